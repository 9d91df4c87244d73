/*
 * Breaks a mahjong hand's tile counts into groups, measures how far it is from a complete hand in
 * the standard form and in several special shapes, collects the waiting tiles and scores each win
 * in han and points. analyzeSuit runs searchMentsu and splitTahtsu (or buildHonorPattern) for one
 * suit, and evaluateShanten combines the four suits' lists into TehaiPattern entries. collectWaits
 * and collectMachi derive the winning tiles. maxScoreForWaits turns each pattern into int group
 * codes for computeMachiScores, which chains calcFu, addTileYaku, addMentsuYaku, sortYaku, calcHan
 * and calcScore. Working state sits in static fields that each call resets and refills, so
 * returned vectors and yakuIds hold only the latest call's results.
 */
package com.cyrito.android.mahjongfree;

// Hand decomposition, shanten search, yaku detection and score calculation
public class HandEvaluator {
    /**
     * Highest count of complete groups (mentsuCounts indexes 0 to 2 summed) reached by any leaf of
     * the current analyzeSuit call. It is seeded from maxOut[0] and written back to it, so it
     * never drops below the value passed in.
     */
    static int maxMentsuCount;
    /**
     * Groups chosen along the current recursion path. searchMentsu and splitTahtsu push a
     * MentsuData before each recursive call and pop it after, so at a leaf the stack holds exactly
     * that decomposition's groups, in the order they were taken.
     */
    static Vector mentsuStack = new Vector();
    /**
     * Leaf decompositions of the suit being analyzed. analyzeSuit resets it and returns this same
     * object, so its contents are replaced at the start of the next analyzeSuit call.
     */
    static Vector mentsuPatterns = new Vector();
    /**
     * One TehaiPattern per cross-suit combination, rebuilt and returned by every evaluateShanten
     * call.
     */
    static Vector tehaiPatterns = new Vector();
    /**
     * Patterns at shanten 0 or less with their waits filled in, rebuilt by every collectWaits
     * call.
     */
    static Vector machiPatterns = new Vector();
    /**
     * Running totals per group type during a search, indexed like the MentsuData types: 0 four of
     * a kind, 1 three of a kind, 2 runs, 3 pairs, 4 two-tile partials, 5 single tiles. Each
     * recursive step increments its counter before descending and decrements it after, and each
     * leaf copies the array into its MentsuPattern.mcnt.
     */
    static int[] mentsuCounts = new int[6];
    /**
     * Yaku ids in display order, written by sortYaku. calcHan reads the first count entries, so
     * the two calls must run back to back.
     */
    static int[] yakuIds = new int[54];
    /**
     * Han of the yakuIds entry at the same index, filled by calcHan.
     */
    static int[] yakuHans = new int[54];
    // Ring buffers of 4096 entries reused for pattern objects
    private static MentsuPattern[] mentsuPool = new MentsuPattern[4096];
    /**
     * Next slot of mentsuPool. It wraps to 0 after slot 4095, so the reference in a slot is
     * replaced 4096 allocations later.
     */
    private static int mentsuPoolIndex = 0;
    /**
     * newTehaiPattern stores each new TehaiPattern here in the same ring order as mentsuPool,
     * tracked by tehaiPoolIndex.
     */
    private static TehaiPattern[] tehaiPool = new TehaiPattern[4096];
    private static int tehaiPoolIndex = 0;
    /**
     * Pairs of {tile index, required count} for patternN when its ruleType is neither 0 nor 1.
     * evaluateShanten sums each tile's shortfall, lists the short tiles and subtracts one to get
     * the shanten.
     */
    static final int[][] fusokuTargets = {{0, 3}, {4, 1}, {5, 2}, {7, 2}, {28, 3}, {30, 3}};
    /**
     * Six alternative target lists of {tile index, required count} for patternN with ruleType 1.
     * evaluateShanten scores each list as its total shortfall minus one and keeps the first list
     * with the lowest value.
     */
    static final int[][][] shantenGroups = {{{0, 2}, {5, 1}, {7, 1}, {9, 1}, {13, 1}, {14, 1}, {16, 1}, {28, 3}, {30, 3}},
            {{0, 2}, {5, 1}, {7, 1}, {18, 1}, {22, 1}, {23, 1}, {25, 1}, {28, 3}, {30, 3}},
            {{9, 2}, {14, 1}, {16, 1}, {0, 1}, {4, 1}, {5, 1}, {7, 1}, {28, 3}, {30, 3}},
            {{9, 2}, {14, 1}, {16, 1}, {18, 1}, {22, 1}, {23, 1}, {25, 1}, {28, 3}, {30, 3}},
            {{18, 2}, {23, 1}, {25, 1}, {0, 1}, {4, 1}, {5, 1}, {7, 1}, {28, 3}, {30, 3}},
            {{18, 2}, {23, 1}, {25, 1}, {9, 1}, {13, 1}, {14, 1}, {16, 1}, {28, 3}, {30, 3}}};
    /**
     * Each row is an ordering of the offsets 0, 9 and 18. Position r contributes tiles base+r,
     * base+r+3 and base+r+6, so row {0, 9, 18} covers indices 0, 3, 6, 10, 13, 16, 20, 23 and 26:
     * in-suit numbers 1-4-7 from offset 0, 2-5-8 from offset 9 and 3-6-9 from offset 18.
     */
    static final int[][] suitBlocks = {{0, 9, 18}, {0, 18, 9}, {9, 0, 18}, {9, 18, 0}, {18, 0, 9}, {18, 9, 0}};
    /**
     * For each row of suitBlocks, how many of its nine tiles are held at least once;
     * evaluateShanten caps the value at 7.
     */
    static int[] suitCounts = new int[HandEvaluator.suitBlocks.length];
    /**
     * Indices 0 to 6 of each block of nine, the tiles patternS needs. runCounts holds how many of
     * them are held.
     */
    static final int[][] suitRuns = {{0, 1, 2, 3, 4, 5, 6}, {9, 10, 11, 12, 13, 14, 15}, {18, 19, 20, 21, 22, 23, 24}};
    static int[] runCounts = new int[HandEvaluator.suitRuns.length];
    /**
     * Fifteen tile indices checked by patternZ: 0-4, 9-13 and 18-22. Tile 9 is treated apart: it
     * counts as held only above two copies, because its first two copies are already counted as a
     * pair.
     */
    static final int[] terminalTiles = {0, 1, 2, 3, 4, 9, 10, 11, 12, 13, 18, 19, 20, 21, 22};
    /**
     * Fixed fu values for seven-pairs scoring in computeAgariScores, picked by ruleValue(254) as
     * index 0, 1 or 2.
     */
    static final int[] scoreBases = {25, 30, 50};

    /**
     * Takes every standard-form pattern and each of its winning tiles, and builds the five group
     * codes of the finished hand: four groups in slots 0 to 3 and the head in slot 4. It scores
     * that hand with computeMachiScores and keeps, per tile in waits, the best value of each of
     * the four ron/tsumo by riichi columns in scores. Returns the highest value left in scores
     * over the first waitCount rows.
     */
    static int maxScoreForWaits(int[] tiles, RoundController controller, int player, Vector patterns, Pai[] waits,
            int waitCount, int[][] scores, int baseDora) {
        FuuroInfo fuuroInfo = controller.getPlayerFuuroInfo(player);
        // Slots 0 to fuuroCount-1 hold the called melds and the concealed groups follow. The array
        // is shared by all patterns and wait tiles, and each overwrites the slots it fills.
        int[] mentsuCodes = new int[5];
        for (int w = 0; w < waitCount; w++) {
            // Only the first waitCount rows are cleared, so scores needs at least that many rows
            // of four columns.
            for (int col = 0; col < 4; col++) {
                scores[w][col] = 0;
            }
        }
        int fuuroCount = fuuroInfo.getLength();
        for (int f = 0; f < fuuroCount; f++) {
            FuuroData fuuroData = fuuroInfo.getFuuro(f);
            int type = fuuroData.type;
            int paiNo;
            // Meld type 1 reads its tile from pai[3]; every other type reads pai[0]. The code for
            // the meld depends on its type: 0 uses encodeTileB, 1 encodeRun, 2 and 3 encodeTileA,
            // and 4 encodeSou.
            if (type == 1) {
                paiNo = fuuroData.pai[3].getNo();
            } else {
                paiNo = fuuroData.pai[0].getNo();
            }
            int suit = TileTable.getPaiType(paiNo);
            // The number is 1-based inside the suit: with a suit offset of 9, tile 13 gives 13 - 9
            // + 1 = 5.
            int number = paiNo - TileTable.suitOffsets[suit] + 1;
            if (type == 0) {
                mentsuCodes[f] = TileEncoder.encodeTileB(suit, number);
            } else if (type == 1) {
                mentsuCodes[f] = TileEncoder.encodeRun(suit, number);
            } else if (type == 2 || type == 3) {
                mentsuCodes[f] = TileEncoder.encodeTileA(suit, number);
            } else if (type == 4) {
                mentsuCodes[f] = TileEncoder.encodeSou(suit, number);
            }
        }
        int size = patterns.size();
        // Head code, declared outside the pattern loop. It is set by a pair when the pattern is
        // not a two-pair wait, or by a leftover single tile, which becomes the head once its match
        // is drawn.
        int atamaCode = 0;
        for (int p = 0; p < size; p++) {
            TehaiPattern pattern = (TehaiPattern) patterns.get(p);
            MachiHai machi = pattern.machi;
            byte machiType = machi.type;
            // For a two-pair wait (machiType 3), holds the suit and number of the first pair at
            // 0-1 and of the second pair at 2-3. For a two-tile partial, holds its type at 0 and
            // its lower number at 1.
            int[] waitInfo = new int[8];
            // Concealed groups are written right after the called melds.
            int codeIndex = fuuroCount;
            int pairIndex = 0;
            for (int suit = 0; suit < 4; suit++) {
                MentsuPattern mentsuPattern = pattern.mpat[suit];
                for (int m = 0; m < mentsuPattern.len; m++) {
                    MentsuData data = mentsuPattern.mdat[m];
                    int type = data.type;
                    int p0 = data.p0;
                    // Group types from the suit search: 1 becomes a set via encodePin, 2 a run via
                    // encodeRun, 3 is a pair, 4 a two-tile partial and 5 a single tile.
                    if (type == 1) {
                        mentsuCodes[codeIndex++] = TileEncoder.encodePin(suit, p0);
                    } else if (type == 2) {
                        mentsuCodes[codeIndex++] = TileEncoder.encodeRun(suit, p0);
                    } else if (type == 3) {
                        if (machiType == 3) {
                            waitInfo[pairIndex++] = suit;
                            waitInfo[pairIndex++] = p0;
                        } else {
                            atamaCode = TileEncoder.encodeMan(suit, p0);
                        }
                    } else if (type == 4) {
                        waitInfo[0] = type;
                        waitInfo[1] = p0;
                    } else if (type == 5) {
                        atamaCode = TileEncoder.encodeMan(suit, p0);
                    }
                }
            }
            // Each winning tile completes the waiting shape differently, so the last group code
            // and the head are rebuilt for every tile before scoring.
            for (int w = 0; w < machi.len; w++) {
                Pai pai = machi.atari[w];
                // Dora for this tile is the caller's base count plus what countDrawMatches reports
                // for the tile.
                int dora = baseDora + controller.countDrawMatches(pai);
                int suit = TileTable.getPaiType(pai.getNo());
                int number = TileTable.getPaiNumber(pai.getNo());
                if (machiType == 3) {
                    // Winning on the first stored pair turns that pair into the completed group
                    // (encodeTileB) and leaves the second pair as the head.
                    if (waitInfo[0] == suit && waitInfo[1] == number) {
                        atamaCode = TileEncoder.encodeMan(waitInfo[2], waitInfo[3]);
                        mentsuCodes[codeIndex] = TileEncoder.encodeTileB(suit, number);
                    } else {
                        atamaCode = TileEncoder.encodeMan(suit, number);
                        mentsuCodes[codeIndex] = TileEncoder.encodeTileB(waitInfo[2], waitInfo[3]);
                    }
                } else if (machiType != 4) {
                    // The run starts at the lower of the partial's first number and the winning
                    // number. A 6-7 partial won on 5 gives a run from 5, won on 8 a run from 6; a
                    // 4-6 partial won on 5 starts at 4.
                    if (waitInfo[1] < number) {
                        number = waitInfo[1];
                    }
                    mentsuCodes[codeIndex] = TileEncoder.encodeRun(suit, number);
                }
                // calcFu and addMentsuYaku read the head from codes[4].
                mentsuCodes[4] = atamaCode;
                // Columns follow computeMachiScores, index r*2+t with t 1 for tsumo and r 1 for
                // riichi: 0 ron, 1 tsumo, 2 riichi ron, 3 riichi tsumo.
                int[] waitScores = new int[4];
                computeMachiScores(tiles, controller, player, mentsuCodes, machiType, pai.getNo(), waitScores, dora);
                // The same tile can finish several patterns, so each matching row keeps the
                // column-wise maximum over all of them.
                for (int k = 0; k < waitCount; k++) {
                    if (waits[k].getNo() == pai.getNo()) {
                        for (int col = 0; col < 4; col++) {
                            if (scores[k][col] < waitScores[col]) {
                                scores[k][col] = waitScores[col];
                            }
                        }
                    }
                }
            }
        }
        // The result stays 0 when no wait produced a score.
        int maxScore = 0;
        for (int k = 0; k < waitCount; k++) {
            for (int col = 0; col < 4; col++) {
                if (maxScore < scores[k][col]) {
                    maxScore = scores[k][col];
                }
            }
        }
        return maxScore;
    }

    // Scores of a seven-pairs hand for the four ron/tsumo x riichi combinations
    static int computeAgariScores(int[] tiles, RoundController controller, int player, TehaiPattern7 pattern,
            int[] scores, int baseDora) {
        Stack stack = new Stack();
        // honba and reabo feed calcScore: honba times drawType gives the 300-point counter bonus,
        // and reabo gives the 1000-point stick bonus.
        int honba = controller.getShibaCount();
        int reabo = controller.getReaboCount();
        // Dealer status comes from getPlayerKanCount returning 0, the same value
        // computeMachiScores uses as the seat. menzen comes from isTenpaiPlayer; it gates riichi
        // and sets the open flag for calcHan.
        boolean dealer = controller.getPlayerKanCount(player) == 0;
        boolean menzen = controller.isTenpaiPlayer(player);
        // Slot 6 receives the winning tile, so pai[0..6] list all seven pair kinds used by every
        // check below.
        pattern.pai[6] = pattern.atari;
        // OR of one encodeMan code per pair kind. addTileYaku only tests flag bits of it, so one
        // code per pair is enough.
        int handBits = 0;
        for (int k = 0; k < 7; k++) {
            int paiNo = pattern.pai[k].getNo();
            handBits |= TileEncoder.encodeMan(TileTable.getPaiType(paiNo), TileTable.getPaiNumber(paiNo));
        }
        stack.reset();
        boolean special;
        // One base yaku is pushed: 225 or 26, depending on ruleValue(254). When getRuleValue101 is
        // non-zero, one of the honor-count checks below can push 100 or 101 in its place.
        if (controller.getRuleValue101() == 0) {
            if (controller.ruleValue(254) == 2) {
                TileEncoder.pushValue(stack, 225);
            } else {
                TileEncoder.pushValue(stack, 26);
            }
            special = false;
        } else {
            if (controller.isRule109Enabled()) {
                // Counts pair kinds among tile indices 31 to 33. All three present pushes 100 and
                // marks special, which suppresses the base yaku and the odd/even checks.
                int dragons = 0;
                for (int k = 0; k < 7; k++) {
                    int paiNo = pattern.pai[k].getNo();
                    if (31 <= paiNo && paiNo < 34) {
                        dragons++;
                    }
                }
                if (dragons == 3) {
                    TileEncoder.pushValue(stack, 100);
                    special = true;
                } else {
                    special = false;
                }
            } else {
                special = false;
            }
            if (!special && controller.isRule110Enabled()) {
                // Runs only when 100 was not pushed; four pair kinds among indices 27 to 30 push
                // 101.
                int winds = 0;
                for (int k = 0; k < 7; k++) {
                    int paiNo = pattern.pai[k].getNo();
                    if (27 <= paiNo && paiNo < 31) {
                        winds++;
                    }
                }
                if (winds == 4) {
                    TileEncoder.pushValue(stack, 101);
                    special = true;
                }
            }
            if (!special) {
                if (controller.ruleValue(254) == 2) {
                    TileEncoder.pushValue(stack, 225);
                } else {
                    TileEncoder.pushValue(stack, 26);
                }
            }
        }
        if (!special) {
            // The odd check (PlayerClass.KisuuTbl, id 162) takes priority; the even check
            // (GuusuuTbl, id 163) runs only when the odd one did not match.
            boolean found = false;
            if (controller.isRuleEnabled(178)) {
                boolean allOdd = true;
                for (int k = 0; k < 7; k++) {
                    if (!PlayerClass.KisuuTbl[pattern.pai[k].getNo()]) {
                        allOdd = false;
                        break;
                    }
                }
                if (allOdd) {
                    TileEncoder.pushValue(stack, 162);
                    found = true;
                }
            }
            if (!found && controller.isRuleEnabled(179)) {
                boolean allEven = true;
                for (int k = 0; k < 7; k++) {
                    if (!PlayerClass.GuusuuTbl[pattern.pai[k].getNo()]) {
                        allEven = false;
                        break;
                    }
                }
                if (allEven) {
                    TileEncoder.pushValue(stack, 163);
                }
            }
        }
        if (controller.isRuleEnabled(180)) {
            // numberCounts[n] counts pair kinds whose number is n+1, whatever their suit, so a
            // value of 3 means that number is paired in three kinds. Two such numbers give 165
            // under rule 181; one or more give 164.
            int[] numberCounts = new int[9];
            for (int k = 0; k < 9; k++) {
                numberCounts[k] = 0;
            }
            for (int k = 0; k < 7; k++) {
                int paiNo = pattern.pai[k].getNo();
                TileTable.getPaiType(paiNo);
                numberCounts[TileTable.getPaiNumber(paiNo) - 1]++;
            }
            int triples = 0;
            for (int k = 0; k < 9; k++) {
                if (numberCounts[k] == 3) {
                    triples++;
                }
            }
            if (controller.isRuleEnabled(181) && triples == 2) {
                TileEncoder.pushValue(stack, 165);
            } else if (1 <= triples) {
                TileEncoder.pushValue(stack, 164);
            } else if (triples == 0 && controller.isRuleEnabled(182)) {
                int pairs = 0;
                int oddNumber = 0;
                for (int k = 0; k < 9; k++) {
                    if (numberCounts[k] == 2) {
                        pairs++;
                    } else if (numberCounts[k] != 0) {
                        oddNumber = k;
                    }
                }
                if (pairs == 3) {
                    // Collects the six pair kinds other than the leftover number, in the order of
                    // pattern.pai.
                    int[] suits = new int[6];
                    int[] numbers = new int[6];
                    int n = 0;
                    for (int k = 0; k < 7; k++) {
                        int paiNo = pattern.pai[k].getNo();
                        int suit = TileTable.getPaiType(paiNo);
                        int number = TileTable.getPaiNumber(paiNo) - 1;
                        if (number != oddNumber) {
                            suits[n] = suit;
                            numbers[n] = number;
                            n++;
                        }
                    }
                    // Accepts when entries 0-1, 2-3 and 4-5 each share a suit and neighbouring
                    // blocks differ in suit. The numbers must also match across blocks in one of
                    // the four listed pairings, for example numbers[0]==numbers[2],
                    // numbers[1]==numbers[4] and numbers[3]==numbers[5].
                    if (suits[0] == suits[1] && suits[2] == suits[3] && suits[4] == suits[5] && suits[0] != suits[2]
                            && suits[2] != suits[4]
                            && (numbers[0] == numbers[2] && numbers[1] == numbers[4] && numbers[3] == numbers[5]
                            || numbers[0] == numbers[2] && numbers[1] == numbers[5] && numbers[3] == numbers[4]
                            || numbers[0] == numbers[4] && numbers[1] == numbers[2] && numbers[3] == numbers[5]
                            || numbers[0] == numbers[4] && numbers[1] == numbers[3] && numbers[2] == numbers[5])) {
                        TileEncoder.pushValue(stack, 166);
                    }
                }
            }
        }
        // Tile-composition yaku are checked next. Rule 161 then needs seven of the tiles listed in
        // PlayerClass.sekaiichiTbl to be held exactly twice.
        boolean yakuman = addTileYaku(controller, player, stack, tiles, handBits);
        if (controller.isRuleEnabled(161)) {
            int pairs = 0;
            for (int k = 0; k < PlayerClass.sekaiichiTbl.length; k++) {
                if (tiles[PlayerClass.sekaiichiTbl[k]] == 2) {
                    pairs++;
                }
            }
            if (pairs == 7) {
                TileEncoder.pushValue(stack, 148);
                yakuman = true;
            }
        }
        // Red-tile and tile-count yaku are only added to non-yakuman hands. The seven-pairs wait
        // is passed as machiType 4, the single-tile wait.
        if (!yakuman) {
            addAkaYaku(controller, stack, player);
            addHaiCountYaku(controller, stack, player, 4, pattern.atari.getNo());
        }
        // drawTypes maps the value of rule 205 to a multiplier applied to the counter count before
        // calcScore adds 300 per unit.
        int drawType = RoundController.drawTypes[controller.mjWork.rules.getValue(205)];
        boolean kazoeRule = controller.isRuleEnabled(221);
        boolean roundingRule = controller.isRuleEnabled(240);
        // sortYaku filters and orders the stack into yakuIds, and calcHan then treats a hand
        // without menzen as open.
        int yakuCount = sortYaku(stack, yakuman);
        int han = calcHan(yakuIds, yakuCount, !menzen);
        int[] limitOut = {0};
        // Yakuman pass fu 0, so calcScore returns han times 48000 or 32000 plus bonuses. The value
        // is the same in all four columns.
        if (yakuman) {
            int score = calcScore(kazoeRule, roundingRule, limitOut, 0, 0, han, dealer, false, baseDora,
                    honba * drawType, reabo);
            for (int k = 0; k < 4; k++) {
                scores[k] = score;
            }
        } else {
            // Column k uses bit 0 for tsumo and bit 1 for riichi. Riichi only counts for menzen,
            // and tsumo adds one han. Example: han 2, k = 3, menzen, no first-tsumo flag gives 2 +
            // 1 + 1 = 4.
            int riichiHan = controller.isFirstTsumo() ? 2 : 1;
            for (int k = 0; k < 4; k++) {
                boolean tsumo = (k & 1) != 0;
                boolean riichi = (k & 2) != 0 && menzen;
                int totalHan;
                if (tsumo) {
                    totalHan = han + 1;
                } else {
                    totalHan = han;
                }
                if (riichi) {
                    totalHan += riichiHan;
                }
                // The fu comes from scoreBases, for example 25 when ruleValue(254) is 0.
                scores[k] = calcScore(kazoeRule, roundingRule, limitOut, scoreBases[controller.ruleValue(254)], 0,
                        totalHan, dealer, tsumo, baseDora, honba * drawType, reabo);
            }
        }
        stack.clear();
        // Results are delivered through scores; the return value is always 0.
        return 0;
    }

    // Scores of a standard hand for the four ron/tsumo x riichi combinations
    static int computeMachiScores(int[] tiles, RoundController controller, int player, int[] mentsuCodes,
            int machiType, int winPai, int[] scores, int dora) {
        Stack stack = new Stack();
        // getPlayerKanCount supplies the seat. It decides dealer status (seat 0) and the wind
        // checks in calcFu and countMentsu.
        int seat = controller.getPlayerKanCount(player);
        int prevailingWind = controller.getPrevailingWind();
        int honba = controller.getShibaCount();
        int reabo = controller.getReaboCount();
        boolean dealer = seat == 0;
        boolean menzen = controller.isTenpaiPlayer(player);
        // A pattern below minHan scores 0; minHan is 2 while isAbortFlag is set, else 1. riichiHan
        // is 2 under isFirstTsumo, else 1.
        int minHan = controller.isAbortFlag() ? 2 : 1;
        int riichiHan = controller.isFirstTsumo() ? 2 : 1;
        // The counter count times drawType becomes calcScore's honbaBonus.
        int drawType = RoundController.drawTypes[controller.mjWork.rules.getValue(205)];
        // All four columns start at 0, and each pass can only raise them.
        for (int k = 0; k < 4; k++) {
            scores[k] = 0;
        }
        // Ron is evaluated before tsumo. On the tsumo pass calcFu clears bit 0x1000 of
        // mentsuCodes[3] in place; the ron pass must not see that change, and it stays in the
        // caller's array afterwards.
        for (int t = 0; t < 2; t++) {
            boolean tsumo = t != 0;
            int[] bitsOut = {0};
            boolean[] pinfuOut = {false};
            int[] bonusOut = {0};
            // calcFu returns the fu. Through the one-element arrays it also returns the OR of all
            // group codes, whether the hand counts as pinfu, and the bonus han passed on to
            // calcScore.
            int fu = calcFu(controller, mentsuCodes, prevailingWind, seat, menzen, tsumo, machiType, bitsOut, pinfuOut,
                    bonusOut);
            int handBits = bitsOut[0];
            boolean pinfu = pinfuOut[0];
            int bonusHan = bonusOut[0];
            // The stack is reset for each pass because yaku such as menzen tsumo differ between
            // ron and tsumo.
            stack.reset();
            // Menzen tsumo pushes id 7.
            if (tsumo && menzen) {
                TileEncoder.pushValue(stack, 7);
            }
            // Pinfu pushes 223 instead of 24 when rule 253 is on for a menzen tsumo. This matches
            // the 10 extra fu calcFu adds in that case.
            if (pinfu) {
                if (controller.isRuleEnabled(253) && tsumo && menzen) {
                    TileEncoder.pushValue(stack, 223);
                } else {
                    TileEncoder.pushValue(stack, 24);
                }
            }
            // The non-short-circuit | makes addMentsuYaku run even when addTileYaku already found
            // a yakuman, so both push their yaku.
            boolean yakuman = addTileYaku(controller, player, stack, tiles, handBits)
                    | addMentsuYaku(controller, player, stack, tiles, mentsuCodes, machiType, winPai, handBits,
                    prevailingWind, seat);
            // The follow-up checks only run when at least one yaku has been pushed.
            if (stack.size() > 0) {
                // Rule 217 adds yakuman 195 when id 39 is present on a menzen tsumo with machiType
                // 4 or 1.
                if (controller.isRuleEnabled(217) && menzen && tsumo && (machiType == 4 || machiType == 1)) {
                    int size = stack.size();
                    for (int k = 0; k < size; k++) {
                        if (((Integer) stack.get(k)).intValue() == 39) {
                            TileEncoder.pushValue(stack, 195);
                            yakuman = true;
                            break;
                        }
                    }
                }
                // Rule 162 needs ids 39, 37 and 32 together. It pushes 150 instead of 149 only
                // when rule 163 is on and the hand is pinfu.
                if (controller.isRuleEnabled(162)) {
                    int size = stack.size();
                    boolean has39 = false;
                    boolean has37 = false;
                    boolean has32 = false;
                    for (int k = 0; k < size; k++) {
                        int id = (Integer) stack.get(k);
                        if (id == 32) {
                            has32 = true;
                        } else if (id == 37) {
                            has37 = true;
                        } else if (id == 39) {
                            has39 = true;
                        }
                    }
                    if (has39 && has37 && has32) {
                        if (controller.isRuleEnabled(163)) {
                            if (pinfu) {
                                TileEncoder.pushValue(stack, 150);
                            } else {
                                TileEncoder.pushValue(stack, 149);
                            }
                        } else {
                            TileEncoder.pushValue(stack, 149);
                        }
                        yakuman = true;
                    }
                }
                // Red-tile and tile-count yaku are skipped for yakuman hands.
                if (!yakuman) {
                    addAkaYaku(controller, stack, player);
                    addHaiCountYaku(controller, stack, player, machiType, winPai);
                }
                // This check runs after those additions, so it fires only when id 204 is still the
                // only yaku. It then adds 205 and makes the hand a yakuman.
                if (controller.isRuleEnabled(226) && stack.size() == 1
                        && ((Integer) stack.get(0)).intValue() == 204) {
                    TileEncoder.pushValue(stack, 205);
                    yakuman = true;
                }
            }
            boolean kazoeRule = controller.isRuleEnabled(221);
            boolean roundingRule = controller.isRuleEnabled(240);
            // yakuIds is static, so calcHan must run right after sortYaku within the same pass.
            int yakuCount = sortYaku(stack, yakuman);
            int han = calcHan(yakuIds, yakuCount, !menzen);
            // Yakuman ignore riichi: both riichi columns of this pass get the same score.
            if (yakuman) {
                int score = calcScore(kazoeRule, roundingRule, new int[]{0}, 0, bonusHan, han, dealer, tsumo, dora,
                        honba * drawType, reabo);
                for (int r = 0; r < 2; r++) {
                    int col = r * 2 + t;
                    if (scores[col] < score) {
                        scores[col] = score;
                    }
                }
            } else {
                for (int r = 0; r < 2; r++) {
                    // han is raised once, for r = 1, and only for menzen; a hand that is not
                    // menzen scores the same in both columns. The added riichi han also count
                    // toward minHan.
                    if (r > 0 && menzen) {
                        han += riichiHan;
                    }
                    int score;
                    if (han < minHan) {
                        score = 0;
                    } else {
                        score = calcScore(kazoeRule, roundingRule, new int[]{0}, fu, bonusHan, han, dealer, tsumo,
                                dora, honba * drawType, reabo);
                    }
                    // col = r*2+t, so the ron pass fills columns 0 and 2 and the tsumo pass fills
                    // 1 and 3.
                    int col = r * 2 + t;
                    if (scores[col] < score) {
                        scores[col] = score;
                    }
                }
            }
        }
        // Results are returned through scores; the return value is always 0.
        stack.clear();
        return 0;
    }

    // Splits the remaining tiles of a suit into tahtsu and tanki
    static void splitTahtsu(int[] counts, int minIndex) {
        // searchMentsu calls this when no set can be taken. It recursively removes two-tile
        // partials (neighbouring numbers or one apart) and records a leaf only when none remain
        // and every leftover tile is a single. minIndex keeps partials in non-decreasing order of
        // their lower tile, so each combination of partials is recorded once.
        int[] work = new int[9];
        boolean split = false;
        for (int i = 0; i < 7; i++) {
            if (counts[i] > 0) {
                for (int gap = 1; gap < 3; gap++) {
                    int other = i + gap;
                    if (counts[other] > 0) {
                        // A partial starting below minIndex would repeat an order already
                        // explored, so the whole call stops without recording a leaf.
                        if (i < minIndex) {
                            return;
                        }
                        // The counter, the work copy and the stack are updated before recursing
                        // and restored after, keeping mentsuCounts and mentsuStack correct for
                        // sibling branches.
                        mentsuCounts[4]++;
                        System.arraycopy(counts, 0, work, 0, 9);
                        work[i]--;
                        work[other]--;
                        MentsuData data = new MentsuData();
                        TileEncoder.addTypeFourMentsu(data, i, other);
                        mentsuStack.push(data);
                        splitTahtsu(work, i);
                        mentsuStack.pop();
                        mentsuCounts[4]--;
                        // Later partials in this loop may not start below i.
                        minIndex = i;
                        split = true;
                    }
                }
            }
        }
        // The loop stops at i = 6, so the partial of indices 7 and 8 is handled here; its
        // recursion starts at minIndex 7.
        if (counts[7] > 0 && counts[8] > 0) {
            mentsuCounts[4]++;
            System.arraycopy(counts, 0, work, 0, 9);
            work[7]--;
            work[8]--;
            MentsuData data = new MentsuData();
            TileEncoder.addTypeFourMentsu(data, 7, 8);
            mentsuStack.push(data);
            splitTahtsu(work, 7);
            mentsuCounts[4]--;
            mentsuStack.pop();
            split = true;
        }
        // Leaf: with no partial left, any count of two or more rejects the branch, since pairs are
        // taken by searchMentsu. Otherwise each remaining tile becomes a type-5 single.
        if (!split) {
            MentsuData[] tanki = new MentsuData[9];
            int tankiCount = 0;
            for (int i = 0; i < 9; i++) {
                if (1 < counts[i]) {
                    return;
                }
                if (counts[i] > 0) {
                    MentsuData data = new MentsuData();
                    TileEncoder.addTypeFiveMentsu(data, i);
                    tanki[tankiCount] = data;
                    tankiCount++;
                }
            }
            // Assigned rather than incremented, because singles are only counted at leaves.
            mentsuCounts[5] = tankiCount;
            // Complete groups are the four-of-a-kind, three-of-a-kind and run counts. The largest
            // total seen goes back to the caller through analyzeSuit.
            int sets = mentsuCounts[0] + mentsuCounts[1] + mentsuCounts[2];
            if (maxMentsuCount < sets) {
                maxMentsuCount = sets;
            }
            // Pattern capacity is the path's groups plus the singles. Path groups are added first,
            // then the singles in number order.
            MentsuPattern pattern = newMentsuPattern();
            pattern.reset(mentsuStack.size() + tankiCount);
            pattern.mcnt.set(mentsuCounts);
            for (int i = 0; i < mentsuStack.size(); i++) {
                pattern.add((MentsuData) mentsuStack.get(i));
            }
            for (int i = 0; i < tankiCount; i++) {
                pattern.add(tanki[i]);
            }
            mentsuPatterns.add(pattern);
        }
    }

    // Yaku decided by the tile composition of the whole hand; returns true for yakuman
    static boolean addTileYaku(RoundController controller, int player, Stack stack, int[] tiles, int handBits) {
        // handBits is the OR of every group code (or of the pair codes for seven pairs), so a flag
        // test is true when at least one group carries that bit and false only when none does.
        // Yaku ids are pushed on stack, and the return value reports whether any pushed yaku is a
        // yakuman.
        boolean yakuman;
        // isSpecialSeat pushes yakuman 84 before any composition check.
        if (controller.isSpecialSeat(player)) {
            TileEncoder.pushValue(stack, 84);
            yakuman = true;
        } else {
            yakuman = false;
        }
        // If no group carries flag 0x4000, id 8 is pushed for players where isTenpaiPlayer holds.
        // Other players also get it when isRule7Enabled, but they get 222 instead when
        // ruleValue(7) is 2.
        if (!TileEncoder.hasFlag4000(handBits)) {
            if (controller.isTenpaiPlayer(player) || controller.isRule7Enabled()) {
                if (!controller.isTenpaiPlayer(player) && controller.ruleValue(7) == 2) {
                    TileEncoder.pushValue(stack, 222);
                } else {
                    TileEncoder.pushValue(stack, 8);
                }
            }
        } else if (!TileEncoder.hasFlag2000(handBits)) {
            // With 0x4000 present but 0x2000 absent, this pushes 37 (0x80 absent, 0x200 present)
            // or yakuman 44 (both absent). With 0x80 and a suit flag it pushes 31 or 36, split on
            // 0x200; with 0x80 and no suit flag it pushes yakuman 48.
            if (!TileEncoder.hasFlag80(handBits)) {
                if (TileEncoder.hasFlag200(handBits)) {
                    TileEncoder.pushValue(stack, 37);
                } else {
                    TileEncoder.pushValue(stack, 44);
                    yakuman = true;
                }
            } else if (TileEncoder.hasAnyFlag70(handBits)) {
                if (!TileEncoder.hasFlag200(handBits)) {
                    TileEncoder.pushValue(stack, 31);
                } else {
                    TileEncoder.pushValue(stack, 36);
                }
            } else {
                TileEncoder.pushValue(stack, 48);
                // Under getRuleValue101, for a tenpai player, all seven honor indices 27 to 33
                // held exactly twice add 91, or 92 when that rule value is not 1.
                if (controller.getRuleValue101() != 0 && controller.isTenpaiPlayer(player)) {
                    int[] counts = new int[34];
                    System.arraycopy(tiles, 0, counts, 0, 34);
                    boolean allHonorPairs = true;
                    for (int k = 0; k < 7; k++) {
                        if (counts[k + 27] != 2) {
                            allHonorPairs = false;
                            break;
                        }
                    }
                    if (allHonorPairs) {
                        if (controller.getRuleValue101() == 1) {
                            TileEncoder.pushValue(stack, 91);
                        } else {
                            TileEncoder.pushValue(stack, 92);
                        }
                    }
                }
                yakuman = true;
            }
        }
        // The suit-flag branches set suitIndex for the single-suit checks below. 0x20 without 0x10
        // and 0x40 gives suit 1, 0x40 without 0x10 and 0x20 gives suit 2, and 0x10 alone gives
        // suit 0. flush is false when two suit flags are present.
        if (TileEncoder.hasAnyFlag70(handBits)) {
            boolean flush;
            int suitIndex;
            if (!TileEncoder.hasFlag10(handBits)) {
                if (!TileEncoder.hasFlag40(handBits)) {
                    // For suit 1, a tenpai hand with no honor group whose suit counts are all 0 or
                    // 2 is tested on its end tiles. Having neither 1 nor 9 gives 55. Otherwise,
                    // when ruleValue(26) allows, missing both 1-2 or both 8-9 gives 54. Failing
                    // that, when ruleValue(174) allows, it gives 157, which rule 175 restricts to
                    // hands lacking 4 and 6.
                    if (controller.isYaku55Enabled() && !TileEncoder.hasFlag80(handBits) && controller.isTenpaiPlayer(player)) {
                        int[] counts = new int[34];
                        System.arraycopy(tiles, 0, counts, 0, 34);
                        int base = TileTable.suitOffsets[1];
                        boolean allPairs = true;
                        for (int k = 0; k < 9; k++) {
                            int count = counts[base + k];
                            if (count != 2 && count != 0) {
                                allPairs = false;
                                break;
                            }
                        }
                        if (allPairs) {
                            boolean matched;
                            if (counts[base] == 0 && counts[base + 8] == 0) {
                                TileEncoder.pushValue(stack, 55);
                                matched = true;
                            } else if (controller.ruleValue(26) == 0) {
                                matched = false;
                            } else if (counts[base] == 0 && counts[base + 1] == 0
                                    || counts[base + 7] == 0 && counts[base + 8] == 0) {
                                TileEncoder.pushValue(stack, 54);
                                matched = true;
                            } else if (controller.ruleValue(174) == 0) {
                                matched = false;
                            } else if (controller.isRuleEnabled(175)) {
                                if (counts[base + 3] == 0 && counts[base + 5] == 0) {
                                    TileEncoder.pushValue(stack, 157);
                                    matched = true;
                                } else {
                                    matched = false;
                                }
                            } else {
                                TileEncoder.pushValue(stack, 157);
                                matched = true;
                            }
                            if (matched) {
                                yakuman = true;
                            }
                        }
                    }
                    // Rule 116: when every held tile is in TileTable.yaku106Tiles, the hand is
                    // yakuman 106, or 107 when each listed kind is held 0 or 2 times.
                    if (controller.isRule116Enabled()) {
                        int[] counts = new int[34];
                        System.arraycopy(tiles, 0, counts, 0, 34);
                        int total = 0;
                        for (int k = 0; k < 34; k++) {
                            total += counts[k];
                        }
                        int sum = 0;
                        boolean allPairs = true;
                        for (int k = 0; k < TileTable.yaku106Tiles.length; k++) {
                            int count = counts[TileTable.yaku106Tiles[k].getData()];
                            if (count != 0 && count != 2) {
                                allPairs = false;
                            }
                            sum += count;
                        }
                        if (sum == total) {
                            if (allPairs) {
                                TileEncoder.pushValue(stack, 107);
                            } else {
                                TileEncoder.pushValue(stack, 106);
                            }
                            yakuman = true;
                        }
                    }
                    flush = true;
                    suitIndex = 1;
                } else if (!TileEncoder.hasFlag20(handBits)) {
                    // Suit 2 repeats the all-pairs shape checks under getRuleValue97 with ids 85,
                    // 86 and 158. Only when none of them matched do the fixed-tile-set checks
                    // below run.
                    boolean chiitoiFlush = false;
                    if (controller.isYaku55Enabled() && controller.getRuleValue97() != 0
                            && !TileEncoder.hasFlag80(handBits) && controller.isTenpaiPlayer(player)) {
                        int[] counts = new int[34];
                        System.arraycopy(tiles, 0, counts, 0, 34);
                        int base = TileTable.suitOffsets[2];
                        boolean allPairs = true;
                        for (int k = 0; k < 9; k++) {
                            int count = counts[base + k];
                            if (count != 2 && count != 0) {
                                allPairs = false;
                                break;
                            }
                        }
                        if (allPairs) {
                            if (counts[base] == 0 && counts[base + 8] == 0) {
                                TileEncoder.pushValue(stack, 85);
                                chiitoiFlush = true;
                            } else if (controller.ruleValue(97) >= 2 && (counts[base] == 0 && counts[base + 1] == 0
                                    || counts[base + 7] == 0 && counts[base + 8] == 0)) {
                                TileEncoder.pushValue(stack, 86);
                                chiitoiFlush = true;
                            } else if (controller.ruleValue(97) == 3) {
                                if (controller.isRuleEnabled(175)) {
                                    if (counts[base + 3] == 0 && counts[base + 5] == 0) {
                                        TileEncoder.pushValue(stack, 158);
                                        chiitoiFlush = true;
                                    }
                                } else {
                                    TileEncoder.pushValue(stack, 158);
                                    chiitoiFlush = true;
                                }
                            }
                            if (chiitoiFlush) {
                                yakuman = true;
                            }
                        }
                    }
                    if (!chiitoiFlush) {
                        // Each following check compares the sum of counts over a TileTable list
                        // with the total tile count, so equality means the hand uses only those
                        // kinds.
                        int[] counts = new int[34];
                        System.arraycopy(tiles, 0, counts, 0, 34);
                        int total = 0;
                        for (int k = 0; k < 34; k++) {
                            total += counts[k];
                        }
                        int greenSum = 0;
                        for (int k = 0; k < 6; k++) {
                            greenSum += counts[TileTable.greenTiles[k].getData()];
                        }
                        // Checks the six greenTiles kinds. In strict mode, 49 also needs index 32
                        // held. Otherwise 232 replaces 49 under rule 243 when index 32 is absent.
                        if (greenSum == total) {
                            if (controller.isYaku49Strict()) {
                                if (counts[32] != 0) {
                                    TileEncoder.pushValue(stack, 49);
                                    yakuman = true;
                                }
                            } else {
                                if (controller.isRuleEnabled(243) && counts[32] == 0) {
                                    TileEncoder.pushValue(stack, 232);
                                } else {
                                    TileEncoder.pushValue(stack, 49);
                                }
                                yakuman = true;
                            }
                        } else {
                            boolean found;
                            // These alternatives are tried in order and stop at the first match:
                            // yaku67Tiles, then yaku89Tiles with index 33 held, then yaku188Tiles,
                            // then the getRule100 shapes.
                            if (controller.isYaku67Enabled()) {
                                int sum = 0;
                                for (int k = 0; k < 5; k++) {
                                    sum += counts[TileTable.yaku67Tiles[k].getData()];
                                }
                                if (sum == total) {
                                    TileEncoder.pushValue(stack, 67);
                                    yakuman = true;
                                    found = true;
                                } else {
                                    found = false;
                                }
                            } else {
                                found = false;
                            }
                            if (!found && controller.hasRule99()) {
                                int sum = 0;
                                for (int k = 0; k < 6; k++) {
                                    sum += counts[TileTable.yaku89Tiles[k].getData()];
                                }
                                if (sum == total && counts[33] > 0) {
                                    TileEncoder.pushValue(stack, 89);
                                    yakuman = true;
                                    found = true;
                                }
                            }
                            if (!found && controller.isRuleEnabled(210)) {
                                int sum = 0;
                                for (int k = 0; k < 7; k++) {
                                    sum += counts[TileTable.yaku188Tiles[k].getData()];
                                }
                                if (sum == total) {
                                    TileEncoder.pushValue(stack, 188);
                                    yakuman = true;
                                    found = true;
                                }
                            }
                            // getRule100 value 2 checks that all held tiles are yaku90Tiles kinds
                            // other than index 32. Value 3 sums the listed kinds only while each
                            // is held exactly twice and needs the sum to reach the total. Other
                            // values push 90 when seven listed kinds are pairs.
                            if (!found && controller.getRule100() != 0) {
                                int rule = controller.getRule100();
                                boolean checkShape;
                                if (rule == 2) {
                                    int sum = 0;
                                    for (int k = 0; k < TileTable.yaku90Tiles.length; k++) {
                                        if (TileTable.yaku90Tiles[k].getData() != 32) {
                                            sum += counts[TileTable.yaku90Tiles[k].getData()];
                                        }
                                    }
                                    checkShape = sum == total;
                                } else if (rule == 3) {
                                    int sum = 0;
                                    for (int k = 0; k < TileTable.yaku90Tiles.length
                                            && counts[TileTable.yaku90Tiles[k].getData()] == 2; k++) {
                                        sum += counts[TileTable.yaku90Tiles[k].getData()];
                                    }
                                    if (sum == total) {
                                        TileEncoder.pushValue(stack, 90);
                                        yakuman = true;
                                    }
                                    checkShape = false;
                                } else {
                                    int pairs = 0;
                                    for (int k = 0; k < TileTable.yaku90Tiles.length; k++) {
                                        if (counts[TileTable.yaku90Tiles[k].getData()] == 2) {
                                            pairs++;
                                        }
                                        int count = counts[TileTable.yaku90Tiles[k].getData()];
                                    }
                                    if (pairs != 7) {
                                        checkShape = true;
                                    } else {
                                        TileEncoder.pushValue(stack, 90);
                                        yakuman = true;
                                        checkShape = false;
                                    }
                                }
                                // The shape test needs index 22 paired and indices 23, 25 and 32
                                // not paired. It also needs either neither 20 nor 21 paired, or
                                // 19, 20 and 21 all paired.
                                if (checkShape && counts[22] == 2 && counts[23] != 2 && counts[25] != 2
                                        && counts[32] != 2 && (counts[20] != 2 && counts[21] != 2
                                        || counts[19] == 2 && counts[20] == 2 && counts[21] == 2)) {
                                    TileEncoder.pushValue(stack, 90);
                                    yakuman = true;
                                }
                            }
                        }
                    }
                    flush = true;
                    suitIndex = 2;
                } else {
                    flush = false;
                    suitIndex = 0;
                }
            } else {
                flush = !TileEncoder.hasFlag40(handBits) && !TileEncoder.hasFlag20(handBits);
                suitIndex = 0;
            }
            // Single-suit hands push 38 when an honor group exists and 39 otherwise, then run the
            // extra yakuman checks for that suit.
            if (flush) {
                if (TileEncoder.hasFlag80(handBits)) {
                    TileEncoder.pushValue(stack, 38);
                    if (controller.isRule51Enabled() && controller.getRuleValue108() == 2
                            && TileEncoder.hasFlag10(handBits)) {
                        int[] counts = new int[34];
                        System.arraycopy(tiles, 0, counts, 0, 34);
                        int base = TileTable.suitOffsets[suitIndex];
                        // weighted is the sum of count times number over the suit; for example two
                        // 1s and a 3 give 1 + 1 + 3 = 5. The honor loop zeroes it when any honor
                        // other than index 32 is held, so 99 needs exactly 35 with at most that
                        // honor.
                        int weighted = 0;
                        for (int k = 0; k < 9; k++) {
                            weighted += counts[base + k] * (k + 1);
                        }
                        for (int k = 0; k < 7; k++) {
                            int index = k + 27;
                            if (index != 32 && counts[index] != 0) {
                                weighted = 0;
                                break;
                            }
                        }
                        if (weighted == 35) {
                            TileEncoder.pushValue(stack, 99);
                            yakuman = true;
                        }
                    }
                    if (controller.isRuleEnabled(229)) {
                        int[] counts = new int[34];
                        System.arraycopy(tiles, 0, counts, 0, 34);
                        // Rule 229: a suit-0 flush holding 31 and 33 and none of 27 to 30 or 32
                        // adds 209.
                        if (TileEncoder.hasFlag10(handBits) && counts[31] > 0 && counts[33] > 0
                                && counts[27] + counts[28] + counts[29] + counts[30] + counts[32] == 0) {
                            TileEncoder.pushValue(stack, 209);
                        }
                    }
                } else {
                    TileEncoder.pushValue(stack, 39);
                    // For tenpai players, three or more of both end tiles plus at least one of
                    // each middle number add 51. With isRule32Set it also needs flag 0x10.
                    if (controller.isTenpaiPlayer(player)) {
                        int[] counts = new int[34];
                        System.arraycopy(tiles, 0, counts, 0, 34);
                        int base = TileTable.suitOffsets[suitIndex];
                        if (counts[base] >= 3 && counts[base + 8] >= 3) {
                            boolean middleFilled = true;
                            for (int k = 1; k < 8; k++) {
                                if (counts[base + k] == 0) {
                                    middleFilled = false;
                                    break;
                                }
                            }
                            if (middleFilled) {
                                if (controller.isRule32Set()) {
                                    if (TileEncoder.hasFlag10(handBits)) {
                                        TileEncoder.pushValue(stack, 51);
                                        yakuman = true;
                                    }
                                } else {
                                    TileEncoder.pushValue(stack, 51);
                                    yakuman = true;
                                }
                            }
                        }
                    }
                    // With flag 0x10, the weighted sum picks a yakuman. 35 gives 99 when
                    // getRuleValue108 is non-zero, and 55 gives 98 under rule 107. 100 or more
                    // gives 70, or 71 when rule 51 is on and the sum is exactly 100.
                    if (controller.isYaku70Enabled() && TileEncoder.hasFlag10(handBits)) {
                        int[] counts = new int[34];
                        System.arraycopy(tiles, 0, counts, 0, 34);
                        int base = TileTable.suitOffsets[suitIndex];
                        int weighted = 0;
                        for (int k = 0; k < 9; k++) {
                            weighted += counts[base + k] * (k + 1);
                        }
                        if (weighted != 35) {
                            if (weighted != 55) {
                                if (100 <= weighted) {
                                    if (controller.isRule51Enabled() && weighted == 100) {
                                        TileEncoder.pushValue(stack, 71);
                                    } else {
                                        TileEncoder.pushValue(stack, 70);
                                    }
                                    yakuman = true;
                                }
                            } else if (controller.isRule107Enabled()) {
                                TileEncoder.pushValue(stack, 98);
                                yakuman = true;
                            }
                        } else if (controller.getRuleValue108() != 0) {
                            TileEncoder.pushValue(stack, 99);
                            yakuman = true;
                        }
                    }
                    // All-pairs shapes for the flush suit under getRuleValue98, mirroring the
                    // suit-1 and suit-2 cases with ids 87, 88 and 159.
                    if (controller.isYaku55Enabled() && controller.getRuleValue98() != 0
                            && TileEncoder.hasFlag10(handBits) && controller.isTenpaiPlayer(player)) {
                        int[] counts = new int[34];
                        System.arraycopy(tiles, 0, counts, 0, 34);
                        int base = TileTable.suitOffsets[suitIndex];
                        boolean allPairs = true;
                        for (int k = 0; k < 9; k++) {
                            int count = counts[base + k];
                            if (count != 2 && count != 0) {
                                allPairs = false;
                                break;
                            }
                        }
                        if (allPairs) {
                            boolean matched;
                            if (counts[base] == 0 && counts[base + 8] == 0) {
                                TileEncoder.pushValue(stack, 87);
                                matched = true;
                            } else if (controller.ruleValue(98) >= 2 && (counts[base] == 0 && counts[base + 1] == 0
                                    || counts[base + 7] == 0 && counts[base + 8] == 0)) {
                                TileEncoder.pushValue(stack, 88);
                                matched = true;
                            } else if (controller.ruleValue(98) != 3) {
                                matched = false;
                            } else if (controller.isRuleEnabled(175)) {
                                if (counts[base + 3] == 0 && counts[base + 5] == 0) {
                                    TileEncoder.pushValue(stack, 159);
                                    matched = true;
                                } else {
                                    matched = false;
                                }
                            } else {
                                TileEncoder.pushValue(stack, 159);
                                matched = true;
                            }
                            if (matched) {
                                yakuman = true;
                            }
                        }
                    }
                }
            } else if ((controller.ruleValue(260) == 2
                    || controller.ruleValue(260) == 1 && controller.isTenpaiPlayer(player))
                    && (!TileEncoder.hasFlag80(handBits) && !TileEncoder.hasFlag10(handBits)
                    || !TileEncoder.hasFlag80(handBits) && !TileEncoder.hasFlag20(handBits)
                    || !TileEncoder.hasFlag80(handBits) && !TileEncoder.hasFlag40(handBits))) {
                // Non-flush hands reach here when ruleValue(260) is 2, or 1 for a tenpai player,
                // and there is no honor group while one suit flag is absent. All counts 0 or 2
                // push 231; otherwise 226 is pushed.
                int[] counts = new int[34];
                System.arraycopy(tiles, 0, counts, 0, 34);
                boolean allPairs = true;
                for (int k = 0; k < 34; k++) {
                    if (counts[k] != 2 && counts[k] != 0) {
                        allPairs = false;
                        break;
                    }
                }
                if (allPairs) {
                    TileEncoder.pushValue(stack, 231);
                } else {
                    TileEncoder.pushValue(stack, 226);
                }
            }
        }
        // tileCounts and tileTotal are built lazily and shared by the next three rule checks;
        // tileTotal -1 means it has not been computed yet.
        int[] tileCounts = null;
        int tileTotal;
        if (controller.isRuleEnabled(148)) {
            tileCounts = new int[34];
            System.arraycopy(tiles, 0, tileCounts, 0, 34);
            tileTotal = 0;
            for (int k = 0; k < 34; k++) {
                tileTotal += tileCounts[k];
            }
            int sum = 0;
            for (int k = 0; k < TileTable.yaku136Tiles.length; k++) {
                sum += tileCounts[TileTable.yaku136Tiles[k].getData()];
            }
            // When every held tile is in yaku136Tiles, this pushes 136. Under rule 149 it pushes
            // 137 with an honor group or 138 without. None of these marks yakuman.
            if (sum == tileTotal) {
                if (controller.isRuleEnabled(149)) {
                    if (TileEncoder.hasFlag80(handBits)) {
                        TileEncoder.pushValue(stack, 137);
                    } else {
                        TileEncoder.pushValue(stack, 138);
                    }
                } else {
                    TileEncoder.pushValue(stack, 136);
                }
            }
        } else {
            tileTotal = -1;
        }
        if (controller.isRuleEnabled(220)) {
            if (tileCounts == null) {
                tileCounts = new int[34];
                System.arraycopy(tiles, 0, tileCounts, 0, 34);
            }
            if (tileTotal == -1) {
                tileTotal = 0;
                for (int k = 0; k < 34; k++) {
                    tileTotal += tileCounts[k];
                }
            }
            int sum = 0;
            int kinds = 0;
            for (int k = 0; k < TileTable.yaku198Tiles.length; k++) {
                int count = tileCounts[TileTable.yaku198Tiles[k].getData()];
                if (count != 0) {
                    kinds++;
                }
                sum += count;
            }
            // All held tiles in yaku198Tiles, with index 31 held, give yakuman: 199 when all seven
            // listed kinds appear and 198 otherwise.
            if (sum == tileTotal && tileCounts[31] > 0) {
                if (kinds == 7) {
                    TileEncoder.pushValue(stack, 199);
                } else {
                    TileEncoder.pushValue(stack, 198);
                }
                yakuman = true;
            }
        }
        if (controller.isRuleEnabled(214)) {
            if (tileCounts == null) {
                tileCounts = new int[34];
                System.arraycopy(tiles, 0, tileCounts, 0, 34);
            }
            if (tileTotal == -1) {
                tileTotal = 0;
                for (int k = 0; k < 34; k++) {
                    tileTotal += tileCounts[k];
                }
            }
            int sum = 0;
            int kinds = 0;
            for (int k = 0; k < TileTable.yaku192Tiles.length; k++) {
                int count = tileCounts[TileTable.yaku192Tiles[k].getData()];
                if (count != 0) {
                    kinds++;
                }
                sum += count;
            }
            // Same rule for yaku192Tiles, with ids 200 and 192.
            if (sum == tileTotal && tileCounts[31] > 0) {
                if (kinds == 7) {
                    TileEncoder.pushValue(stack, 200);
                } else {
                    TileEncoder.pushValue(stack, 192);
                }
                yakuman = true;
            }
        }
        if (controller.isRuleEnabled(213)) {
            if (tileCounts == null) {
                tileCounts = new int[34];
                System.arraycopy(tiles, 0, tileCounts, 0, 34);
            }
            if (tileTotal == -1) {
                tileTotal = 0;
                for (int k = 0; k < 34; k++) {
                    tileTotal += tileCounts[k];
                }
            }
            int sum = 0;
            for (int k = 0; k < TileTable.yaku191Tiles.length; k++) {
                sum += tileCounts[TileTable.yaku191Tiles[k].getData()];
            }
            // A match returns at once, and one of indices 0, 9 or 18 must be held exactly twice.
            if (sum == tileTotal && (tileCounts[0] == 2 || tileCounts[9] == 2 || tileCounts[18] == 2)) {
                TileEncoder.pushValue(stack, 191);
                return true;
            }
            return yakuman;
        }
        return yakuman;
    }

    // Yaku decided by the mentsu composition; returns true for yakuman
    static boolean addMentsuYaku(RoundController controller, int player, Stack stack, int[] tiles, int[] codes,
            int machiType, int winPai, int handBits, int prevailingWind, int seat) {
        // codes[0..3] are the four groups and codes[4] is the head. TileEncoder.lowestNibble gives
        // the 1-based number and middleNibble the suit bit. The checks use 1, 2 and 4 for the
        // number suits and 8 with honor numbers, so ORing suit bits per number and testing for 7
        // means all three suits.
        int[] counts = new int[6];
        // countMentsu fills counts and pushes the wind and dragon yaku. The counts are 0 runs, 1
        // three of a kind, 2 four of a kind, 3 groups where isOpen holds, 4 dragon sets and 5 wind
        // sets. windYaku reports whether a wind yaku was pushed.
        boolean windYaku = countMentsu(controller, codes, stack, counts, prevailingWind, seat);
        int atama = codes[4];
        int shuntsuCount = counts[0];
        int kantsuCount = counts[2];
        int dragonCount = counts[4];
        int windCount = counts[5];
        int concealedCount = counts[3];
        boolean doubleTwoFound;
        boolean yakuman;
        // A hand with no runs pushes 28. A chain of alternatives follows, and each one is skipped
        // once found is true.
        if (shuntsuCount == 0) {
            TileEncoder.pushValue(stack, 28);
            boolean found;
            if (controller.isRule124Enabled()) {
                // Needs at least three of each kind in fuukasetsugetsuTbl, plus three of the
                // prevailing or seat wind, whose index is wind + 27.
                boolean all = true;
                for (int k = 0; k < PlayerClass.fuukasetsugetsuTbl.length; k++) {
                    if (tiles[PlayerClass.fuukasetsugetsuTbl[k]] < 3) {
                        all = false;
                        break;
                    }
                }
                if (!all) {
                    found = false;
                    yakuman = false;
                } else if (3 <= tiles[prevailingWind + 27] || 3 <= tiles[seat + 27]) {
                    TileEncoder.pushValue(stack, 111);
                    found = true;
                    yakuman = true;
                } else {
                    found = false;
                    yakuman = false;
                }
            } else {
                found = false;
                yakuman = false;
            }
            if (!found && controller.isRule125Enabled()) {
                boolean all = true;
                for (int k = 0; k < PlayerClass.kachofuugetsuTbl.length; k++) {
                    if (tiles[PlayerClass.kachofuugetsuTbl[k]] < 3) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    if (3 > tiles[prevailingWind + 27] && 3 > tiles[seat + 27]) {
                        found = false;
                    } else {
                        TileEncoder.pushValue(stack, 112);
                        found = true;
                        yakuman = true;
                    }
                }
            }
            if (!found && controller.isRule126Enabled()) {
                // Counts of each listed kind, capped at 3, must sum to 14, so a kind held four
                // times still counts 3.
                int sum = 0;
                for (int k = 0; k < PlayerClass.touhokujidoushadouTbl.length; k++) {
                    int count = tiles[PlayerClass.touhokujidoushadouTbl[k]];
                    if (4 <= count) {
                        sum += 3;
                    } else {
                        sum += count;
                    }
                }
                if (sum == 14) {
                    TileEncoder.pushValue(stack, 113);
                    found = true;
                    yakuman = true;
                }
            }
            if (!found && controller.isSpecialRuleOn()) {
                // Like the previous sum, but only the first held kind among indices 27 to 30 is
                // added.
                int sum = 0;
                for (int k = 0; k < PlayerClass.aonodoumonTbl.length; k++) {
                    int count = tiles[PlayerClass.aonodoumonTbl[k]];
                    if (4 <= count) {
                        sum += 3;
                    } else {
                        sum += count;
                    }
                }
                for (int k = 0; k < 4; k++) {
                    int count = tiles[k + 27];
                    if (count > 0) {
                        if (4 <= count) {
                            sum += 3;
                        } else {
                            sum += count;
                        }
                        break;
                    }
                }
                if (sum == 14) {
                    TileEncoder.pushValue(stack, 114);
                    found = true;
                    yakuman = true;
                }
            }
            // Rule 136: all four groups carry the honor flag 0x80, giving 124.
            if (!found && controller.isRuleEnabled(136)) {
                boolean allHonor = true;
                for (int k = 0; k < 4; k++) {
                    if (!TileEncoder.hasFlag80(codes[k])) {
                        allHonor = false;
                        break;
                    }
                }
                found = allHonor;
                if (found) {
                    TileEncoder.pushValue(stack, 124);
                }
            }
            // Rules 262 and 263 count non-run groups with flag 0x4000 per suit. Two such groups in
            // each of two suits give 230, which also skips the later check for 229.
            if (!found && controller.isRuleEnabled(262) && controller.isRuleEnabled(263)) {
                int souzu = 0;
                int manzu = 0;
                int pinzu = 0;
                for (int k = 0; k < 4; k++) {
                    int code = codes[k];
                    if ((TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code))
                            && (TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code)) && TileEncoder.hasFlag4000(code)) {
                        if (TileEncoder.hasFlag10(code)) {
                            manzu++;
                        } else if (TileEncoder.hasFlag20(code)) {
                            pinzu++;
                        } else if (TileEncoder.hasFlag40(code)) {
                            souzu++;
                        }
                    }
                }
                if (manzu == 2 && pinzu == 2 || pinzu == 2 && souzu == 2 || souzu == 2 && manzu == 2) {
                    TileEncoder.pushValue(stack, 230);
                    doubleTwoFound = true;
                    found = true;
                } else {
                    doubleTwoFound = false;
                }
            } else {
                doubleTwoFound = false;
            }
            if (!found && controller.isRuleEnabled(137)) {
                // Rule 137: all four groups are non-honor non-runs and exactly two numbers appear
                // twice, for example sets of 3 in two suits and sets of 7 in two suits, giving
                // 125.
                int[] numbers = new int[9];
                boolean ok = true;
                for (int k = 0; k < 4; k++) {
                    int code = codes[k];
                    if (!TileEncoder.hasFlag80(code) && !TileEncoder.hasFlag200(code)) {
                        numbers[TileEncoder.lowestNibble(code) - 1]++;
                    } else {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    int twos = 0;
                    for (int k = 0; k < 9; k++) {
                        if (numbers[k] == 2) {
                            twos++;
                        }
                    }
                    if (twos != 2) {
                        ok = false;
                    } else {
                        TileEncoder.pushValue(stack, 125);
                    }
                }
                found = ok;
            }
            if (!found && controller.isRuleEnabled(197)) {
                // Needs three of every kazanbakuhatsuBTBL kind and three or more of at least one
                // of tiles 8, 17 or 26.
                boolean all = true;
                for (int k = 0; k < PlayerClass.kazanbakuhatsuBTBL.length; k++) {
                    if (tiles[PlayerClass.kazanbakuhatsuBTBL[k]] < 3) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    if (3 > tiles[8] && 3 > tiles[17] && 3 > tiles[26]) {
                        found = false;
                    } else {
                        TileEncoder.pushValue(stack, 181);
                        found = true;
                        yakuman = true;
                    }
                }
            }
            if (!found && controller.isRuleEnabled(198)) {
                // Rule 198 pushes yakuman 182 when none of the kazanbakuhatsuCTBL kinds is held.
                boolean none = true;
                for (int k = 0; k < PlayerClass.kazanbakuhatsuCTBL.length; k++) {
                    if (tiles[PlayerClass.kazanbakuhatsuCTBL[k]] != 0) {
                        none = false;
                        break;
                    }
                }
                if (none) {
                    TileEncoder.pushValue(stack, 182);
                    yakuman = true;
                }
            }
        } else {
            doubleTwoFound = false;
            yakuman = false;
        }
        boolean straightFound;
        // The straight and three-suit checks below only run when isFullFlag70 holds for handBits.
        if (TileEncoder.isFullFlag70(handBits)) {
            if (shuntsuCount >= 3) {
                // suitsByStart[n-1] gathers the suit bits of runs starting at number n. A value of
                // 7 means that start appears in all three suits, and 35 is pushed.
                int[] suitsByStart = new int[9];
                for (int k = 0; k < 4; k++) {
                    int code = codes[k];
                    if (TileEncoder.hasFlag200(code)) {
                        suitsByStart[TileEncoder.lowestNibble(code) - 1] |= TileEncoder.middleNibble(code);
                    }
                }
                boolean sanshoku = false;
                for (int k = 0; k < 9; k++) {
                    if (suitsByStart[k] == 7) {
                        TileEncoder.pushValue(stack, 35);
                        sanshoku = true;
                        break;
                    }
                }
                // Rule 22: runs starting at 1, 4 and 7 with three different, non-empty suit sets
                // whose union is 7 push 64, or 121 under rule 133 with machiType 4.
                if (controller.isRule22Enabled() && !sanshoku && suitsByStart[0] != 0 && suitsByStart[3] != 0
                        && suitsByStart[6] != 0 && (suitsByStart[0] != suitsByStart[3]
                        && suitsByStart[0] != suitsByStart[6] && suitsByStart[3] != suitsByStart[6])) {
                    int first = suitsByStart[0];
                    if ((suitsByStart[3] | first | suitsByStart[6]) == 7) {
                        if (controller.isRuleEnabled(133) && machiType == 4) {
                            TileEncoder.pushValue(stack, 121);
                        } else {
                            TileEncoder.pushValue(stack, 64);
                        }
                    }
                }
                straightFound = false;
            } else if (shuntsuCount <= 1) {
                // With at most one run, the suit bits of non-run non-honor groups are gathered per
                // number. A number present in all three suits pushes 132 under rule 138, or 27
                // otherwise. The exception is when rule 219 finds three four-tile groups of that
                // number, which gives yakuman 197.
                int[] suitsByNumber = new int[9];
                for (int k = 0; k < 4; k++) {
                    int code = codes[k];
                    if (!TileEncoder.hasFlag80(code) && !TileEncoder.hasFlag200(code)) {
                        int index = TileEncoder.lowestNibble(code) - 1;
                        if (index >= 0 && index < 9) {
                            suitsByNumber[TileEncoder.lowestNibble(code) - 1] |= TileEncoder.middleNibble(code);
                        }
                    }
                }
                straightFound = false;
                for (int k = 0; k < 9; k++) {
                    if (suitsByNumber[k] != 7) {
                        continue;
                    }
                    int kanCount;
                    if (controller.isRuleEnabled(219)) {
                        kanCount = 0;
                        for (int m = 0; m < 4; m++) {
                            int code = codes[m];
                            if (TileEncoder.hasFlag800(code) && TileEncoder.lowestNibble(code) - 1 == k) {
                                kanCount++;
                            }
                        }
                        if (kanCount == 3) {
                            TileEncoder.pushValue(stack, 197);
                            yakuman = true;
                        }
                    } else {
                        kanCount = 0;
                    }
                    if (kanCount != 3) {
                        if (controller.isRuleEnabled(138)) {
                            TileEncoder.pushValue(stack, 132);
                        } else {
                            TileEncoder.pushValue(stack, 27);
                        }
                    }
                    straightFound = true;
                    break;
                }
                // Rule 139: sets on three consecutive numbers, each in a different suit, push 127.
                // The loop ends at index 6, so the third number stays at most 9.
                if (!straightFound && controller.isRuleEnabled(139)) {
                    boolean shifted = false;
                    for (int k = 0; k < 7; k++) {
                        int first = suitsByNumber[k];
                        int second = suitsByNumber[k + 1];
                        int third = suitsByNumber[k + 2];
                        if ((first & 1) != 0 && ((second & 2) != 0 && (third & 4) != 0
                                || (second & 4) != 0 && (third & 2) != 0)
                                || (first & 2) != 0 && ((second & 1) != 0 && (third & 4) != 0
                                || (second & 4) != 0 && (third & 1) != 0)
                                || (first & 4) != 0 && ((second & 1) != 0 && (third & 2) != 0
                                || (second & 2) != 0 && (third & 1) != 0)) {
                            shifted = true;
                            break;
                        }
                    }
                    if (shifted) {
                        TileEncoder.pushValue(stack, 127);
                    }
                }
            } else {
                straightFound = false;
            }
        } else {
            straightFound = false;
        }
        // Rule 138 when no straight was found above: with the non-honor head included, non-run
        // groups covering all three suits on one number push 126.
        if (controller.isRuleEnabled(138) && !straightFound && shuntsuCount <= 2 && !TileEncoder.hasFlag80(atama)) {
            int[] suitsByNumber = new int[9];
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (!TileEncoder.hasFlag80(code) && (TileEncoder.hasFlag400(code) || TileEncoder.hasFlag800(code))) {
                    suitsByNumber[TileEncoder.lowestNibble(code) - 1] |= TileEncoder.middleNibble(code);
                }
            }
            suitsByNumber[TileEncoder.lowestNibble(atama) - 1] |= TileEncoder.middleNibble(atama);
            for (int k = 0; k < 9; k++) {
                if (suitsByNumber[k] == 7) {
                    TileEncoder.pushValue(stack, 126);
                    break;
                }
            }
        }
        // Same per-suit count as for 230: two suits with two groups each push 229, and a single
        // suit with two pushes 228.
        if (!doubleTwoFound && controller.isRuleEnabled(262)) {
            int manzu = 0;
            int pinzu = 0;
            int souzu = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if ((TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code))
                        && (TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code)) && TileEncoder.hasFlag4000(code)) {
                    if (TileEncoder.hasFlag10(code)) {
                        manzu++;
                    } else if (TileEncoder.hasFlag20(code)) {
                        pinzu++;
                    } else if (TileEncoder.hasFlag40(code)) {
                        souzu++;
                    }
                }
            }
            if (manzu == 2 && pinzu == 2 || pinzu == 2 && souzu == 2 || souzu == 2 && manzu == 2) {
                TileEncoder.pushValue(stack, 229);
            } else if (manzu == 2 || pinzu == 2 || souzu == 2) {
                TileEncoder.pushValue(stack, 228);
            }
        }
        // Several rules below test exact group codes by suit bit and number, count the matching
        // groups and push their id when the count reaches the required value. Rule 209 counts sets
        // that are either suit-bit-2 sets of 1 or honor sets of 5; two matches add 187.
        if (controller.isRuleEnabled(209) && shuntsuCount <= 2) {
            int matches = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if ((TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code))
                        && (TileEncoder.middleNibble(code) == 2 && TileEncoder.lowestNibble(code) - 1 == 0
                        || TileEncoder.middleNibble(code) == 8 && TileEncoder.lowestNibble(code) - 1 == 4)) {
                    matches++;
                }
            }
            if (matches == 2) {
                TileEncoder.pushValue(stack, 187);
            }
        }
        // Rule 222: for a flagged seat winning on indices 18 to 26, a four-tile honor group of
        // number 7 with isOpen adds 201.
        if (controller.isRuleEnabled(222) && controller.isSeatFlagged(player) && 18 <= winPai && winPai <= 26) {
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (TileEncoder.hasFlag800(code) && TileEncoder.isOpen(code) && TileEncoder.middleNibble(code) == 8
                        && TileEncoder.lowestNibble(code) - 1 == 6) {
                    TileEncoder.pushValue(stack, 201);
                    break;
                }
            }
        }
        // Rule 225 applies for a tenpai hand with machiType 0. A set of honor number 5 or 1
        // together with a head of honor number 5 or 1 adds 204, which computeMachiScores may turn
        // into yakuman 205.
        if (controller.isRuleEnabled(225) && controller.isTenpaiPlayer(player) && machiType == 0) {
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if ((TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code))
                        && (TileEncoder.middleNibble(code) == 8 && TileEncoder.lowestNibble(code) - 1 == 4
                        || TileEncoder.middleNibble(code) == 8 && TileEncoder.lowestNibble(code) - 1 == 0)
                        && (TileEncoder.middleNibble(atama) == 8 && TileEncoder.lowestNibble(atama) - 1 == 4
                        || TileEncoder.middleNibble(atama) == 8 && TileEncoder.lowestNibble(atama) - 1 == 0)) {
                    TileEncoder.pushValue(stack, 204);
                    break;
                }
            }
        }
        // Rule 228: a head with honor number 4 or below plus exactly two honor groups of number 4
        // or below add 208.
        if (controller.isRuleEnabled(228) && shuntsuCount <= 2 && TileEncoder.hasFlag80(atama)
                && TileEncoder.lowestNibble(atama) <= 4) {
            int matches = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (TileEncoder.hasFlag80(code) && TileEncoder.lowestNibble(code) <= 4) {
                    matches++;
                }
            }
            if (matches == 2) {
                TileEncoder.pushValue(stack, 208);
            }
        }
        // Rule 230: two honor groups of number 6 or 7 add 210 for a tenpai player, or 211 under
        // rule 231 otherwise.
        if (controller.isRuleEnabled(230) && shuntsuCount <= 2) {
            int matches = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (TileEncoder.hasFlag80(code) && (TileEncoder.middleNibble(code) == 8 && TileEncoder.lowestNibble(code) - 1 == 5
                        || TileEncoder.middleNibble(code) == 8 && TileEncoder.lowestNibble(code) - 1 == 6)) {
                    matches++;
                }
            }
            if (matches == 2) {
                if (controller.isTenpaiPlayer(player)) {
                    TileEncoder.pushValue(stack, 210);
                } else if (controller.isRuleEnabled(231)) {
                    TileEncoder.pushValue(stack, 211);
                }
            }
        }
        // Rule 237: with a non-honor head of 5, every group must contain a 5, meaning runs
        // starting at 3 to 5 or sets of 5. Four matches add 217, so any honor group rules it out.
        if (controller.isRuleEnabled(237) && !TileEncoder.hasFlag80(atama) && TileEncoder.lowestNibble(atama) == 5) {
            int matches = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (!TileEncoder.hasFlag80(code)) {
                    int number = TileEncoder.lowestNibble(code);
                    if (!TileEncoder.hasFlag800(code) && !TileEncoder.hasFlag400(code) ? 3 <= number && number <= 5
                            : number == 5) {
                        matches++;
                    }
                }
            }
            if (matches == 4) {
                TileEncoder.pushValue(stack, 217);
            }
        }
        // Checks runs starting at k, k+2 and k+4 for k from 0 to 4, i.e. numbers 1-3-5 up to
        // 5-7-9. A shared suit selects rule 236 (216, or 221 for tenpai when the value is 1). All
        // three suits select rule 234 (214 or 219), two suits rule 235 (215 or 220). Example:
        // 1-2-3, 3-4-5 and 5-6-7 in suit bit 1 give an AND of 1.
        if ((controller.ruleValue(234) != 0 || controller.ruleValue(235) != 0
                || controller.ruleValue(236) != 0) && 3 <= shuntsuCount) {
            int[] suitsByStart = new int[9];
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (TileEncoder.hasFlag200(code)) {
                    suitsByStart[TileEncoder.lowestNibble(code) - 1] |= TileEncoder.middleNibble(code);
                }
            }
            for (int k = 0; k < 5; k++) {
                int mid = k + 2;
                int last = k + 4;
                if (suitsByStart[k] != 0 && suitsByStart[mid] != 0 && suitsByStart[last] != 0) {
                    if ((suitsByStart[k] & suitsByStart[mid] & suitsByStart[last]) != 0) {
                        if (controller.ruleValue(236) != 0) {
                            if (controller.ruleValue(236) != 1) {
                                TileEncoder.pushValue(stack, 216);
                                break;
                            }
                            if (controller.isTenpaiPlayer(player)) {
                                TileEncoder.pushValue(stack, 221);
                                break;
                            }
                        }
                    } else {
                        int union = suitsByStart[k] | suitsByStart[mid] | suitsByStart[last];
                        if (union == 7) {
                            if (controller.ruleValue(234) != 0) {
                                if (controller.ruleValue(234) != 1) {
                                    TileEncoder.pushValue(stack, 214);
                                    break;
                                }
                                if (controller.isTenpaiPlayer(player)) {
                                    TileEncoder.pushValue(stack, 219);
                                    break;
                                }
                            }
                        } else if ((union == 3 || union == 5 || union == 6) && controller.ruleValue(235) != 0) {
                            if (controller.ruleValue(235) != 1) {
                                TileEncoder.pushValue(stack, 215);
                                break;
                            }
                            if (controller.isTenpaiPlayer(player)) {
                                TileEncoder.pushValue(stack, 220);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Rule 238: two honor groups of number 5 or 3, with machiType 3 or 4 and winning tile 9,
        // add 218.
        if (controller.isRuleEnabled(238) && shuntsuCount <= 2) {
            int matches = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (TileEncoder.hasFlag80(code) && (TileEncoder.middleNibble(code) == 8 && TileEncoder.lowestNibble(code) - 1 == 4
                        || TileEncoder.middleNibble(code) == 8 && TileEncoder.lowestNibble(code) - 1 == 2)) {
                    matches++;
                }
            }
            if (matches == 2 && (machiType == 3 || machiType == 4) && winPai == 9) {
                TileEncoder.pushValue(stack, 218);
            }
        }
        // Rule 233: at most one run and three honor groups add 213.
        if (controller.isRuleEnabled(233) && shuntsuCount <= 1) {
            int matches = 0;
            for (int k = 0; k < 4; k++) {
                if (TileEncoder.hasFlag80(codes[k])) {
                    matches++;
                }
            }
            if (matches == 3) {
                TileEncoder.pushValue(stack, 213);
            }
        }
        // Rule 232: three groups among honor sets of 5 and suit-bit-2 sets of 1 or 5 add 212.
        if (controller.isRuleEnabled(232)) {
            int matches = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if ((TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code))
                        && (TileEncoder.middleNibble(code) == 8 && TileEncoder.lowestNibble(code) - 1 == 4
                        || TileEncoder.middleNibble(code) == 2 && TileEncoder.lowestNibble(code) == 1
                        || TileEncoder.middleNibble(code) == 2 && TileEncoder.lowestNibble(code) == 5)) {
                    matches++;
                }
            }
            if (matches == 3) {
                TileEncoder.pushValue(stack, 212);
            }
        }
        // ruleValue(144) needs all three suits, one held tile among 27 to 30 and one among 31 to
        // 33. Rule 145 also requires isTenpaiPlayer, 146 an honor head and 147 no runs. Value 1
        // gives 133, value 2 gives 134, and anything else gives yakuman 135.
        int tekiRule = controller.ruleValue(144);
        if (tekiRule != 0 && TileEncoder.isFullFlag70(handBits)
                && (tiles[27] != 0 || tiles[28] != 0 || tiles[29] != 0 || tiles[30] != 0)
                && (tiles[31] != 0 || tiles[32] != 0 || tiles[33] != 0)) {
            boolean allowed;
            if (controller.isRuleEnabled(145) && !controller.isTenpaiPlayer(player)) {
                allowed = false;
            } else {
                allowed = true;
            }
            if (allowed) {
                if (controller.isRuleEnabled(146) && !TileEncoder.hasFlag80(atama)) {
                    allowed = false;
                }
                if (allowed && !(controller.isRuleEnabled(147) && shuntsuCount > 0)) {
                    if (tekiRule == 1) {
                        TileEncoder.pushValue(stack, 133);
                    } else if (tekiRule == 2) {
                        TileEncoder.pushValue(stack, 134);
                    } else {
                        TileEncoder.pushValue(stack, 135);
                        yakuman = true;
                    }
                }
            }
        }
        // Rule 166: a non-honor head of 1 with every group non-honor and numbered 1 gives 151.
        if (controller.isRuleEnabled(166) && !TileEncoder.hasFlag80(atama) && TileEncoder.lowestNibble(atama) == 1) {
            boolean all = true;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (!(!TileEncoder.hasFlag80(code)
                        && (TileEncoder.hasFlag400(code) ? TileEncoder.lowestNibble(code) == 1 : TileEncoder.lowestNibble(code) == 1))) {
                    all = false;
                    break;
                }
            }
            if (all) {
                TileEncoder.pushValue(stack, 151);
            }
        }
        // Rule 167: a head of 9, with every group either a set of 9 or a run starting at 7, gives
        // 152.
        if (controller.isRuleEnabled(167) && !TileEncoder.hasFlag80(atama) && TileEncoder.lowestNibble(atama) == 9) {
            boolean all = true;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (!(!TileEncoder.hasFlag80(code)
                        && (TileEncoder.hasFlag400(code) ? TileEncoder.lowestNibble(code) == 9 : TileEncoder.lowestNibble(code) == 7))) {
                    all = false;
                    break;
                }
            }
            if (all) {
                TileEncoder.pushValue(stack, 152);
            }
        }
        boolean yaku79Added;
        // Run-based yaku need two or more runs; otherwise the set-based checks in the else branch
        // run instead.
        if (shuntsuCount >= 2) {
            boolean found;
            if (4 <= shuntsuCount) {
                // Four identical run codes push yakuman 69.
                if (controller.isYaku69Enabled()) {
                    found = true;
                    for (int k = 1; k < 4; k++) {
                        if (codes[0] != codes[k]) {
                            found = false;
                            break;
                        }
                    }
                    if (found) {
                        TileEncoder.pushValue(stack, 69);
                        yakuman = true;
                    }
                } else {
                    found = false;
                }
                if (!found && controller.isRuleEnabled(218)) {
                    // Rule 218: four runs in one suit whose starts are four consecutive numbers.
                    // mask has a bit for each start index and is shifted down by the lowest one.
                    // Example: starts 3, 4, 5 and 6 set bits 2 to 5, and 0b111100 >> 2 = 15,
                    // giving 196.
                    int commonSuit = 7;
                    int lowest = Integer.MAX_VALUE;
                    int mask = 0;
                    for (int k = 0; k < 4; k++) {
                        int code = codes[k];
                        int number = TileEncoder.lowestNibble(code) - 1;
                        commonSuit &= TileEncoder.middleNibble(code);
                        if (commonSuit == 0) {
                            break;
                        }
                        mask |= 1 << number;
                        if (number < lowest) {
                            lowest = number;
                        }
                    }
                    if (commonSuit != 0 && mask >> lowest == 15) {
                        TileEncoder.pushValue(stack, 196);
                        yakuman = true;
                    }
                }
                // hasRule111 needs all four codes to share a bit of 0xF0. getRuleValue113 value 1
                // also needs the head to share it, and value 2 also needs a head of 5; other
                // values add no head rule. Slots 0 to 3 must then start at 1, 3, 5 and 7, giving
                // yakuman 102.
                if (controller.hasRule111()
                        && (!controller.isRule112Enabled() || controller.isTenpaiPlayer(player))) {
                    int common = 240;
                    for (int k = 0; k < 4; k++) {
                        common &= codes[k];
                    }
                    if (common != 0) {
                        int rule = controller.getRuleValue113();
                        boolean ok;
                        if (rule != 1 ? rule != 2 || (common & atama) != 0 && TileEncoder.lowestNibble(atama) == 5
                                : (common & atama) != 0) {
                            ok = true;
                        } else {
                            ok = false;
                        }
                        if (ok) {
                            for (int k = 0; k < 4; k++) {
                                if (TileEncoder.lowestNibble(codes[k]) != k * 2 + 1) {
                                    ok = false;
                                    break;
                                }
                            }
                            if (ok) {
                                TileEncoder.pushValue(stack, 102);
                                yakuman = true;
                            }
                        }
                    }
                }
            } else {
                found = false;
            }
            // With three or more runs, if one of the first two slots' run code appears twice more
            // in later slots, 68 is pushed.
            if (!found && 3 <= shuntsuCount && controller.isYaku68Enabled()) {
                for (int k = 0; k < 2; k++) {
                    if (TileEncoder.hasFlag200(codes[k])) {
                        int same = 0;
                        for (int m = k + 1; m < 4; m++) {
                            if (TileEncoder.hasFlag200(codes[m]) && codes[k] == codes[m]) {
                                same++;
                            }
                        }
                        if (same == 2) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    TileEncoder.pushValue(stack, 68);
                }
            }
            if (!found) {
                if (controller.isTenpaiPlayer(player)) {
                    // For players where isTenpaiPlayer holds, this counts codes that have a later
                    // duplicate; lastCode stops three equal codes from counting twice. A, A, B, B
                    // gives 2 and A, A, A gives 1. A count of 1 pushes 25 and 2 pushes 32, or 140
                    // under rule 151 when codes 0 and 2 share a number in different suits.
                    int lastCode = -1;
                    int peikou = 0;
                    for (int k = 0; k < 3; k++) {
                        int match = 0;
                        for (int m = k + 1; m < 4; m++) {
                            if (codes[k] != codes[m]) {
                                continue;
                            }
                            if (lastCode != codes[k]) {
                                lastCode = codes[k];
                                match = 1;
                            }
                            break;
                        }
                        peikou += match;
                    }
                    if (peikou > 0) {
                        if (peikou == 1) {
                            TileEncoder.pushValue(stack, 25);
                        } else if (controller.isRuleEnabled(151)) {
                            if (TileEncoder.lowestNibble(codes[0]) == TileEncoder.lowestNibble(codes[2])
                                    && TileEncoder.middleNibble(codes[0]) != TileEncoder.middleNibble(codes[2])) {
                                TileEncoder.pushValue(stack, 140);
                            } else {
                                TileEncoder.pushValue(stack, 32);
                            }
                        } else {
                            TileEncoder.pushValue(stack, 32);
                        }
                    } else {
                        boolean added141;
                        // With no duplicate, rule 152 wants four runs: slots 0-1 with flag 0x10,
                        // slots 2-3 with 0x40 and a head with 0x20. Starts must match across (0
                        // with 2, 1 with 3), with slot 1 starting more than two above slot 0,
                        // giving 141. Otherwise rule 153 wants the same cross matching, with slots
                        // 0-1 and 2-3 each in one suit and the head in a third suit, giving 142.
                        if (controller.isRuleEnabled(152) && shuntsuCount == 4 && TileEncoder.hasFlag20(atama)
                                && TileEncoder.hasFlag10(codes[0]) && TileEncoder.hasFlag10(codes[1])
                                && TileEncoder.hasFlag40(codes[2]) && TileEncoder.hasFlag40(codes[3])
                                && TileEncoder.lowestNibble(codes[0]) == TileEncoder.lowestNibble(codes[2])
                                && TileEncoder.lowestNibble(codes[1]) == TileEncoder.lowestNibble(codes[3])
                                && TileEncoder.lowestNibble(codes[0]) + 2 < TileEncoder.lowestNibble(codes[1])) {
                            TileEncoder.pushValue(stack, 141);
                            added141 = true;
                        } else {
                            added141 = false;
                        }
                        if (controller.isRuleEnabled(153) && !added141 && shuntsuCount == 4
                                && !TileEncoder.hasFlag80(atama)
                                && TileEncoder.middleNibble(atama) != TileEncoder.middleNibble(codes[0])
                                && TileEncoder.middleNibble(atama) != TileEncoder.middleNibble(codes[2])
                                && TileEncoder.middleNibble(codes[0]) != TileEncoder.middleNibble(codes[2])
                                && TileEncoder.middleNibble(codes[0]) == TileEncoder.middleNibble(codes[1])
                                && TileEncoder.middleNibble(codes[2]) == TileEncoder.middleNibble(codes[3])
                                && TileEncoder.lowestNibble(codes[0]) == TileEncoder.lowestNibble(codes[2])
                                && TileEncoder.lowestNibble(codes[1]) == TileEncoder.lowestNibble(codes[3])) {
                            TileEncoder.pushValue(stack, 142);
                        }
                    }
                }
                // Runs starting at 1, 4 and 7 are grouped by number / 3 (1 goes to 0, 4 to 1, 7 to
                // 2). A suit bit present in all three groups means one suit holds runs 1-9, which
                // leads to the special ids below or the plain 34.
                if (shuntsuCount >= 3) {
                    int[] startsByGroup = new int[3];
                    for (int k = 0; k < 4; k++) {
                        int code = codes[k];
                        if (TileEncoder.hasFlag200(code)) {
                            int number = TileEncoder.lowestNibble(code);
                            if (number % 3 == 1) {
                                int group = number / 3;
                                int previous = startsByGroup[group];
                                startsByGroup[group] = TileEncoder.middleNibble(code) | previous;
                            }
                        }
                    }
                    int commonSuit = 7;
                    for (int k = 0; k < 3; k++) {
                        commonSuit &= startsByGroup[k];
                    }
                    if (commonSuit != 0) {
                        boolean special = false;
                        // Rule 150 needs a tenpai player, an honor head of number 1 or 4, and an
                        // honor group of number 1 or 4; it gives yakuman 139. The later rules 212,
                        // 189 and 190 give 190, 171 and 172, each only if no earlier special
                        // matched.
                        if (controller.isRuleEnabled(150) && controller.isTenpaiPlayer(player)
                                && TileEncoder.hasFlag80(atama)) {
                            int atamaNumber = TileEncoder.lowestNibble(atama) - 1;
                            if (atamaNumber == 0 || atamaNumber == 3) {
                                for (int k = 0; k < 4; k++) {
                                    int code = codes[k];
                                    if (TileEncoder.hasFlag80(code)) {
                                        int number = TileEncoder.lowestNibble(code) - 1;
                                        if (number == 0 || number == 3) {
                                            TileEncoder.pushValue(stack, 139);
                                            special = true;
                                            yakuman = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (controller.isRuleEnabled(212) && !special) {
                            if (TileEncoder.hasFlag80(atama) && TileEncoder.lowestNibble(atama) - 1 == 3) {
                                for (int k = 0; k < 4; k++) {
                                    int code = codes[k];
                                    if (TileEncoder.hasFlag800(code) && TileEncoder.isOpen(code)
                                            && TileEncoder.middleNibble(code) == 8 && TileEncoder.lowestNibble(code) - 1 == 5) {
                                        special = true;
                                        break;
                                    }
                                }
                            }
                            if (special) {
                                TileEncoder.pushValue(stack, 190);
                                yakuman = true;
                            }
                        }
                        if (controller.isRuleEnabled(189) && !special && tiles[30] != 0 && tiles[31] != 0) {
                            TileEncoder.pushValue(stack, 171);
                            special = true;
                            yakuman = true;
                        }
                        if (controller.isRuleEnabled(190) && !special && tiles[30] != 0
                                && (!TileEncoder.hasFlag40(handBits) && !TileEncoder.hasFlag20(handBits)
                                || !TileEncoder.hasFlag40(handBits) && !TileEncoder.hasFlag10(handBits)
                                || !TileEncoder.hasFlag10(handBits) && !TileEncoder.hasFlag20(handBits))) {
                            TileEncoder.pushValue(stack, 172);
                            special = true;
                            yakuman = true;
                        }
                        if (!special) {
                            // Rules 155 and 154 need the groups' shared suit bits to come out as
                            // 0, with at most one group carrying flag 0x2000; they push 144 or
                            // 143. Rule 155 forbids honor groups and needs a non-honor head with
                            // 0x4000, while 154 skips honor groups.
                            if (controller.isRuleEnabled(155) && !TileEncoder.hasFlag80(atama)
                                    && TileEncoder.hasFlag4000(atama)) {
                                int sharedSuit = 7;
                                boolean simpleSeen = false;
                                boolean ok = true;
                                for (int k = 0; k < 4; k++) {
                                    int code = codes[k];
                                    if (TileEncoder.hasFlag80(code)) {
                                        ok = false;
                                        break;
                                    }
                                    sharedSuit &= TileEncoder.middleNibble(code);
                                    if (TileEncoder.hasFlag2000(code)) {
                                        if (simpleSeen) {
                                            ok = false;
                                            break;
                                        }
                                        simpleSeen = true;
                                    }
                                }
                                if (ok && sharedSuit == 0) {
                                    TileEncoder.pushValue(stack, 144);
                                    special = true;
                                } else {
                                    special = false;
                                }
                            }
                            if (controller.isRuleEnabled(154) && !special
                                    && (TileEncoder.hasFlag80(atama) || TileEncoder.hasFlag4000(atama))) {
                                int sharedSuit = 7;
                                boolean simpleSeen = false;
                                boolean ok = true;
                                for (int k = 0; k < 4; k++) {
                                    int code = codes[k];
                                    if (TileEncoder.hasFlag80(code)) {
                                        continue;
                                    }
                                    sharedSuit &= TileEncoder.middleNibble(code);
                                    if (TileEncoder.hasFlag2000(code)) {
                                        if (simpleSeen) {
                                            ok = false;
                                            break;
                                        }
                                        simpleSeen = true;
                                    }
                                }
                                if (ok && sharedSuit == 0) {
                                    TileEncoder.pushValue(stack, 143);
                                    special = true;
                                } else {
                                    special = false;
                                }
                            }
                            if (!special) {
                                TileEncoder.pushValue(stack, 34);
                            }
                        }
                        // Rule 132 for machiType 1: winning on number 5 of the straight's suit
                        // adds 120. winPai / 9 selects the suit bit and winPai % 9 == 4 the
                        // number, so tile 13 is suit bit 2, number 5.
                        if (controller.isRuleEnabled(132) && machiType == 1 && commonSuit == 1 << winPai / 9
                                && winPai % 9 == 4) {
                            TileEncoder.pushValue(stack, 120);
                        }
                    }
                }
            }
            yaku79Added = false;
        } else {
            boolean found;
            // With fewer than two runs, isRule27Enabled marks the numbers of non-run groups in any
            // suit holding three or more of them, then finds the longest stretch of consecutive
            // marked numbers. Sets of 3, 4 and 5 in one suit give 3 and push 65. Under
            // isRule28Enabled a stretch of 4 gives yakuman 66, or 155 with rule 170 and four
            // four-tile groups.
            if (controller.isRule27Enabled()) {
                int manzu = 0;
                int pinzu = 0;
                int souzu = 0;
                for (int k = 0; k < 4; k++) {
                    int code = codes[k];
                    if ((TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code)) && TileEncoder.hasAnyFlag70(code)) {
                        if (TileEncoder.hasFlag10(code)) {
                            manzu++;
                        } else if (TileEncoder.hasFlag20(code)) {
                            pinzu++;
                        } else if (TileEncoder.hasFlag40(code)) {
                            souzu++;
                        }
                    }
                }
                boolean[] used = new boolean[9];
                if (3 <= manzu) {
                    for (int k = 0; k < 4; k++) {
                        int code = codes[k];
                        if ((TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code)) && TileEncoder.hasAnyFlag70(code)
                                && TileEncoder.hasFlag10(code)) {
                            used[TileEncoder.lowestNibble(code) - 1] = true;
                        }
                    }
                }
                if (3 <= pinzu) {
                    for (int k = 0; k < 4; k++) {
                        int code = codes[k];
                        if ((TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code)) && TileEncoder.hasAnyFlag70(code)
                                && TileEncoder.hasFlag20(code)) {
                            used[TileEncoder.lowestNibble(code) - 1] = true;
                        }
                    }
                }
                if (3 <= souzu) {
                    for (int k = 0; k < 4; k++) {
                        int code = codes[k];
                        if ((TileEncoder.hasFlag800(code) || TileEncoder.hasFlag400(code)) && TileEncoder.hasAnyFlag70(code)
                                && TileEncoder.hasFlag40(code)) {
                            used[TileEncoder.lowestNibble(code) - 1] = true;
                        }
                    }
                }
                int longest = 0;
                int runStart = -1;
                for (int k = 0; k < 9; k++) {
                    if (used[k]) {
                        if (runStart == -1) {
                            runStart = k;
                        }
                    } else if (runStart != -1) {
                        int length = k - runStart;
                        if (longest < length) {
                            longest = length;
                        }
                        runStart = -1;
                    }
                }
                // A stretch that reaches index 8 is closed here, after the loop.
                if (runStart != -1) {
                    int length = 9 - runStart;
                    if (longest < length) {
                        longest = length;
                    }
                }
                if (controller.isRule28Enabled() && longest == 4) {
                    if (controller.isRuleEnabled(170) && kantsuCount == 4) {
                        TileEncoder.pushValue(stack, 155);
                    } else {
                        TileEncoder.pushValue(stack, 66);
                    }
                    found = true;
                    yakuman = true;
                } else {
                    found = false;
                }
                if (!found && 3 <= longest) {
                    TileEncoder.pushValue(stack, 65);
                    found = true;
                }
            } else {
                found = false;
            }
            int[] koutsuSuits = null;
            // Rule 142 looks for sets in one suit on numbers start, start+2, start+4 and so on.
            // Three steps give 130; four give yakuman 131 under rule 143. Example: sets of 2, 4
            // and 6 in suit bit 4 make run 3.
            if (controller.isRuleEnabled(142) && !found) {
                koutsuSuits = new int[9];
                for (int k = 0; k < 4; k++) {
                    int code = codes[k];
                    if (!TileEncoder.hasFlag80(code) && TileEncoder.hasFlag400(code)) {
                        int index = TileEncoder.lowestNibble(code) - 1;
                        int previous = koutsuSuits[index];
                        koutsuSuits[index] = TileEncoder.middleNibble(code) | previous;
                    }
                }
                for (int start = 1; start <= 5; start++) {
                    int common = koutsuSuits[start - 1];
                    if (common != 0) {
                        int run = 1;
                        for (int next = start + 2; next <= 9; next += 2) {
                            common &= koutsuSuits[next - 1];
                            if (common == 0) {
                                break;
                            }
                            run++;
                        }
                        if (3 <= run) {
                            if (run == 4 && controller.isRuleEnabled(143)) {
                                TileEncoder.pushValue(stack, 131);
                                yakuman = true;
                            } else {
                                TileEncoder.pushValue(stack, 130);
                            }
                            found = true;
                            break;
                        }
                    }
                }
            }
            // Rule 140: sets of 1, 5 and 9 in one suit give 128. koutsuSuits is built here if rule
            // 142 did not build it.
            if (controller.isRuleEnabled(140) && !found) {
                if (koutsuSuits == null) {
                    koutsuSuits = new int[9];
                    for (int k = 0; k < 4; k++) {
                        int code = codes[k];
                        if (!TileEncoder.hasFlag80(code) && TileEncoder.hasFlag400(code)) {
                            int index = TileEncoder.lowestNibble(code) - 1;
                            int previous = koutsuSuits[index];
                            koutsuSuits[index] = TileEncoder.middleNibble(code) | previous;
                        }
                    }
                }
                if ((koutsuSuits[0] & koutsuSuits[4] & koutsuSuits[8]) != 0) {
                    TileEncoder.pushValue(stack, 128);
                    found = true;
                }
            }
            // Rule 141: sets of n, n+3 and n+6 in one suit give 129.
            if (controller.isRuleEnabled(141) && !found) {
                if (koutsuSuits == null) {
                    koutsuSuits = new int[9];
                    for (int k = 0; k < 4; k++) {
                        int code = codes[k];
                        if (!TileEncoder.hasFlag80(code) && TileEncoder.hasFlag400(code)) {
                            int index = TileEncoder.lowestNibble(code) - 1;
                            int previous = koutsuSuits[index];
                            koutsuSuits[index] = TileEncoder.middleNibble(code) | previous;
                        }
                    }
                }
                yaku79Added = false;
                if ((koutsuSuits[0] & koutsuSuits[3] & koutsuSuits[6]) != 0
                        || (koutsuSuits[1] & koutsuSuits[4] & koutsuSuits[7]) != 0
                        || (koutsuSuits[2] & koutsuSuits[5] & koutsuSuits[8]) != 0) {
                    TileEncoder.pushValue(stack, 129);
                }
            } else {
                yaku79Added = false;
            }
        }
        // Rules 215, 211 and 216 each set one mask bit per required group and need all bits. Rule
        // 215 wants an honor set of 6, a suit-bit-2 set of 1 and a suit-bit-4 set other than 1,
        // giving yakuman 193.
        if (controller.isRuleEnabled(215)) {
            int mask = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (TileEncoder.hasFlag400(code) || TileEncoder.hasFlag800(code)) {
                    int number = TileEncoder.lowestNibble(code) - 1;
                    int suitBit = TileEncoder.middleNibble(code);
                    if (suitBit == 8) {
                        if (number == 5) {
                            mask |= 1;
                        }
                    } else if (suitBit == 2) {
                        if (number == 0) {
                            mask |= 2;
                        }
                    } else if (suitBit == 4 && number != 0) {
                        mask |= 4;
                    }
                }
            }
            if (mask == 7) {
                TileEncoder.pushValue(stack, 193);
                yakuman = true;
            }
        }
        // Rule 211 wants a four-tile honor group of 6, an honor set of 1 for which isOpen is
        // false, and a suit-bit-2 set of 1, giving yakuman 189.
        if (controller.isRuleEnabled(211)) {
            int mask = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                int number = TileEncoder.lowestNibble(code) - 1;
                int suitBit = TileEncoder.middleNibble(code);
                if (TileEncoder.hasFlag800(code) && suitBit == 8 && number == 5) {
                    mask |= 1;
                }
                if (TileEncoder.hasFlag400(code) || TileEncoder.hasFlag800(code)) {
                    if (suitBit == 8) {
                        if (!TileEncoder.isOpen(code) && number == 0) {
                            mask |= 2;
                        }
                    } else if (suitBit == 2 && number == 0) {
                        mask |= 4;
                    }
                }
            }
            if (mask == 7) {
                TileEncoder.pushValue(stack, 189);
                yakuman = true;
            }
        }
        // Rule 216 wants honor sets of 6 and 7 and suit-bit-2 sets of 6 and 7, giving yakuman 194.
        if (controller.isRuleEnabled(216)) {
            int mask = 0;
            for (int k = 0; k < 4; k++) {
                int code = codes[k];
                if (TileEncoder.hasFlag400(code) || TileEncoder.hasFlag800(code)) {
                    int number = TileEncoder.lowestNibble(code) - 1;
                    int suitBit = TileEncoder.middleNibble(code);
                    if (suitBit == 8) {
                        if (number == 5) {
                            mask |= 1;
                        } else if (number == 6) {
                            mask |= 2;
                        }
                    } else if (suitBit == 2) {
                        if (number == 5) {
                            mask |= 4;
                        } else if (number == 6) {
                            mask |= 8;
                        }
                    }
                }
            }
            if (mask == 15) {
                TileEncoder.pushValue(stack, 194);
                yakuman = true;
            }
        }
        // Three dragon sets, or two plus a dragon head (honor number above 4). The head case
        // pushes 33 without yakuman. Three sets push yakuman 45, or 153 under rule 168 when all
        // three dragon kinds are held four times.
        if (dragonCount == 3 || dragonCount == 2 && TileEncoder.hasFlag80(atama) && TileEncoder.lowestNibble(atama) > 4) {
            if (TileEncoder.hasFlag80(atama) && TileEncoder.lowestNibble(atama) > 4) {
                TileEncoder.pushValue(stack, 33);
            } else {
                if (controller.isRuleEnabled(168) && tiles[31] == 4 && tiles[32] == 4 && tiles[33] == 4) {
                    TileEncoder.pushValue(stack, 153);
                } else {
                    TileEncoder.pushValue(stack, 45);
                }
                yakuman = true;
            }
        }
        // Four wind sets, or three plus a wind head, are both yakuman: 46 with the head, otherwise
        // 47, or 154 under rule 169 when every wind kind is held four times.
        if (windCount == 4 || windCount == 3 && TileEncoder.hasFlag80(atama) && TileEncoder.lowestNibble(atama) <= 4) {
            if (TileEncoder.hasFlag80(atama) && TileEncoder.lowestNibble(atama) <= 4) {
                TileEncoder.pushValue(stack, 46);
            } else {
                if (controller.isRuleEnabled(169) && tiles[27] == 4 && tiles[28] == 4 && tiles[29] == 4
                        && tiles[30] == 4) {
                    TileEncoder.pushValue(stack, 154);
                } else {
                    TileEncoder.pushValue(stack, 47);
                }
            }
            yakuman = true;
        }
        // Three wind sets without a wind head give 79 when no wind yakuhai was pushed; if 79 was
        // not added, 80 is pushed when its rule is on.
        if (windCount == 3 && (!TileEncoder.hasFlag80(atama) || TileEncoder.lowestNibble(atama) > 4)) {
            if (controller.isYaku79Enabled() && !windYaku) {
                TileEncoder.pushValue(stack, 79);
                yaku79Added = true;
            }
            if (!yaku79Added && controller.isYaku80Enabled()) {
                TileEncoder.pushValue(stack, 80);
            }
        }
        // Groups counted by isOpen: three push 29, four push yakuman 42, and two push 227 under
        // rule 261.
        if (concealedCount == 3) {
            TileEncoder.pushValue(stack, 29);
        } else if (concealedCount == 4) {
            TileEncoder.pushValue(stack, 42);
            yakuman = true;
        } else if (concealedCount == 2 && controller.isRuleEnabled(261)) {
            TileEncoder.pushValue(stack, 227);
        }
        // Three four-tile groups push 30, and four push yakuman 43.
        if (kantsuCount == 3) {
            TileEncoder.pushValue(stack, 30);
        } else if (kantsuCount == 4) {
            TileEncoder.pushValue(stack, 43);
            yakuman = true;
        }
        // Applies with four called melds and no isOpen group; flagged seats qualify only when
        // ruleValue(123) is 2. Winning on index 18 gives 122 under rule 134, winning on 31 gives
        // 123 under rule 135, and otherwise 110 is pushed.
        if (controller.getRuleValue123() != 0 && controller.getPlayerFuuroInfo(player).getLength() == 4
                && concealedCount == 0) {
            if (controller.isSeatFlagged(player)) {
                if (controller.ruleValue(123) == 2) {
                    if (controller.isRuleEnabled(134) && winPai == 18) {
                        TileEncoder.pushValue(stack, 122);
                    } else if (controller.isRuleEnabled(135) && winPai == 31) {
                        TileEncoder.pushValue(stack, 123);
                    } else {
                        TileEncoder.pushValue(stack, 110);
                    }
                }
            } else if (controller.isRuleEnabled(134) && winPai == 18) {
                TileEncoder.pushValue(stack, 122);
            } else if (controller.isRuleEnabled(135) && winPai == 31) {
                TileEncoder.pushValue(stack, 123);
            } else {
                TileEncoder.pushValue(stack, 110);
            }
        }
        return yakuman;
    }

    /**
     * Clears bit 0x1000 of codes[0]. calcFu passes a one-element copy and writes the result back
     * to codes[3].
     */
    static void clearFlagBit(int[] codes) {
        codes[0] &= ~0x1000;
    }

    /**
     * Rule 185 counts the winning tile kind with mjWork.getHaiCount and compares it to a target: 2
     * for machiType 4, 3 for types 1 and 2, plus 1 when the seat is not flagged; other types never
     * match. A match pushes 169, or 170 under rule 186 while the chankan flag is set. Example:
     * unflagged seat, machiType 4, count 3 matches.
     */
    static void addHaiCountYaku(RoundController controller, Stack stack, int player, int machiType, int winPai) {
        if (controller.mjWork.rules.isEnabled(185) && winPai >= 0 && winPai < 34) {
            boolean matched = false;
            int offset = !controller.isSeatFlagged(player) ? 1 : 0;
            if (machiType == 4) {
                if (controller.mjWork.getHaiCount(winPai) == offset + 2) {
                    matched = true;
                }
            } else if (machiType == 1 || machiType == 2) {
                int count = controller.mjWork.getHaiCount(winPai);
                offset += 3;
                if (count == offset) {
                    matched = true;
                }
            }
            if (matched) {
                if (controller.isChankanFlag()) {
                    if (controller.mjWork.rules.isEnabled(186)) {
                        TileEncoder.pushValue(stack, 170);
                    } else {
                        TileEncoder.pushValue(stack, 169);
                    }
                } else {
                    TileEncoder.pushValue(stack, 169);
                }
            }
        }
    }

    // Yaku for the number of red tiles held
    static void addAkaYaku(RoundController controller, Stack stack, int player) {
        // Rule 12 selects the red-tile setup. With rule 76 non-zero, id 81 is pushed when the red
        // tiles in hand and melds equal the length of RoundController.shapePatterns[0][akaRule].
        // Rule 76 value 2 allows any hand; other values need a player who has not called.
        int akaRule = controller.mjWork.rules.getValue(12);
        if (akaRule != 0 && controller.mjWork.rules.getValue(76) != 0) {
            MjWork work = controller.mjWork;
            PWork pwk = work.player[player].pwk;
            if (work.rules.getValue(76) == 2 || !pwk.fuuroFlg) {
                int akaTotal = RoundController.shapePatterns[0][akaRule].length;
                int akaCount = 0;
                for (int k = 0; k < pwk.tehaisu; k++) {
                    if (pwk.tehai[k].getAka()) {
                        akaCount++;
                    }
                }
                FuuroInfo fuuroInfo = controller.getPlayerFuuroInfo(player);
                for (int k = 0; k < fuuroInfo.getLength(); k++) {
                    FuuroData fuuro = fuuroInfo.getFuuro(k);
                    int type = fuuro.type;
                    // Meld types 0 and 1 hold three tiles, the others four.
                    int paiCount = type != 1 && type != 0 ? 4 : 3;
                    for (int m = 0; m < paiCount; m++) {
                        if (fuuro.pai[m].getAka()) {
                            akaCount++;
                        }
                    }
                }
                if (akaCount == akaTotal) {
                    TileEncoder.pushValue(stack, 81);
                }
            }
        }
        // With akaRule 4 and rule 176, exactly three red tiles in hand and melds push 160,
        // independently of the first check.
        if (akaRule == 4 && controller.mjWork.rules.isEnabled(176)) {
            PWork pwk = controller.mjWork.player[player].pwk;
            int akaCount = 0;
            for (int k = 0; k < pwk.tehaisu; k++) {
                if (pwk.tehai[k].getAka()) {
                    akaCount++;
                }
            }
            FuuroInfo fuuroInfo = controller.getPlayerFuuroInfo(player);
            for (int k = 0; k < fuuroInfo.getLength(); k++) {
                FuuroData fuuro = fuuroInfo.getFuuro(k);
                int type = fuuro.type;
                int paiCount = type != 1 && type != 0 ? 4 : 3;
                for (int m = 0; m < paiCount; m++) {
                    if (fuuro.pai[m].getAka()) {
                        akaCount++;
                    }
                }
            }
            if (akaCount == 3) {
                TileEncoder.pushValue(stack, 160);
            }
        }
    }

    /**
     * Always allocates a fresh MentsuPattern, stores it in the current ring slot and advances the
     * index modulo 4096.
     */
    private static MentsuPattern newMentsuPattern() {
        mentsuPool[mentsuPoolIndex] = new MentsuPattern();
        MentsuPattern element = mentsuPool[mentsuPoolIndex];
        mentsuPoolIndex = (mentsuPoolIndex + 1) % 4096;
        return element;
    }

    /**
     * Same as newMentsuPattern, for TehaiPattern objects.
     */
    private static TehaiPattern newTehaiPattern() {
        tehaiPool[tehaiPoolIndex] = new TehaiPattern();
        TehaiPattern element = tehaiPool[tehaiPoolIndex];
        tehaiPoolIndex = (tehaiPoolIndex + 1) % 4096;
        return element;
    }

    // Recursive kantsu/koutsu/shuntsu/toitsu search over one number suit
    static void searchMentsu(int[] counts, int[] minIndexes) {
        // Groups are taken in a fixed type order (four of a kind, three of a kind, runs, then
        // pairs) and within each type in non-decreasing number order. mins holds those lower
        // bounds, so each combination of groups is generated once. mins is a copy, so changes stay
        // in this frame.
        int[] work = new int[9];
        int[] mins = new int[6];
        System.arraycopy(minIndexes, 0, mins, 0, 6);
        boolean found = false;
        // A four of a kind below the bound stops the loop. found marks that a set exists here, so
        // this node records no leaf itself.
        for (int k = 0; k < 9; k++) {
            if (4 <= counts[k]) {
                if (k < mins[0]) {
                    found = true;
                    break;
                }
                // Each choice removes tiles from a copy, pushes the group and recurses, then
                // undoes the counter and the stack push.
                mentsuCounts[0]++;
                System.arraycopy(counts, 0, work, 0, 9);
                work[k] -= 4;
                int saved = mins[0];
                mins[0] = k;
                MentsuData data = new MentsuData();
                TileEncoder.addTypeZeroMentsu(data, k);
                mentsuStack.push(data);
                searchMentsu(work, mins);
                mentsuStack.pop();
                mins[0] = saved;
                mentsuCounts[0]--;
                found = true;
            }
        }
        // Raising mins[0] to 9 after the quad loop forbids quads in the branches opened by later
        // types, which keeps the type order.
        mins[0] = 9;
        for (int k = 0; k < 9; k++) {
            // Any triple held sets found even when it lies below the bound, so only nodes with no
            // possible set become leaves.
            if (3 <= counts[k]) {
                if (k >= mins[1]) {
                    mentsuCounts[1]++;
                    System.arraycopy(counts, 0, work, 0, 9);
                    work[k] -= 3;
                    int saved = mins[1];
                    mins[1] = k;
                    MentsuData data = new MentsuData();
                    TileEncoder.addTypeOneMentsu(data, k);
                    mentsuStack.push(data);
                    searchMentsu(work, mins);
                    mentsuStack.pop();
                    mins[1] = saved;
                    mentsuCounts[1]--;
                }
                found = true;
            }
        }
        mins[1] = 9;
        // Runs start at indices 0 to 6, so k+2 stays within the nine numbers.
        for (int k = 0; k < 7; k++) {
            if (counts[k] > 0 && counts[k + 1] > 0 && counts[k + 2] > 0) {
                if (k >= mins[2]) {
                    mentsuCounts[2]++;
                    System.arraycopy(counts, 0, work, 0, 9);
                    work[k]--;
                    work[k + 1]--;
                    work[k + 2]--;
                    int saved = mins[2];
                    mins[2] = k;
                    MentsuData data = new MentsuData();
                    TileEncoder.addTypeTwoMentsu(data, k);
                    mentsuStack.push(data);
                    searchMentsu(work, mins);
                    mentsuStack.pop();
                    mins[2] = saved;
                    mentsuCounts[2]--;
                }
                found = true;
            }
        }
        mins[2] = 9;
        // Pairs use mins[3] = k + 1, so each kind yields at most one pair and pairs come in
        // strictly increasing order. Pairs do not set found.
        for (int k = 0; k < 9; k++) {
            if (2 <= counts[k]) {
                if (k < mins[3]) {
                    break;
                }
                mentsuCounts[3]++;
                System.arraycopy(counts, 0, work, 0, 9);
                work[k] -= 2;
                int saved = mins[3];
                mins[3] = k + 1;
                MentsuData data = new MentsuData();
                TileEncoder.addTypeThreeMentsu(data, k);
                mentsuStack.push(data);
                searchMentsu(work, mins);
                mentsuStack.pop();
                mins[3] = saved;
                mentsuCounts[3]--;
            }
        }
        // With no set possible, splitTahtsu splits the remainder into partials and singles and
        // records the leaf.
        if (!found) {
            splitTahtsu(counts, 0);
        }
    }

    // Honors cannot form runs, so each tile kind gives exactly one group
    private static void buildHonorPattern(int[] counts) {
        // Produces exactly one pattern: counts of 1, 2, 3 and 4 become a single, a pair, three of
        // a kind and four of a kind, and kinds not held add nothing. mentsuCounts must be zeroed
        // by the caller first, as analyzeSuit does.
        mentsuStack.reset();
        for (int k = 0; k < 7; k++) {
            MentsuData data = new MentsuData();
            switch (counts[k]) {
                case 1:
                    mentsuCounts[5]++;
                    TileEncoder.addTypeFiveMentsu(data, k);
                    mentsuStack.push(data);
                    break;
                case 2:
                    mentsuCounts[3]++;
                    TileEncoder.addTypeThreeMentsu(data, k);
                    mentsuStack.push(data);
                    break;
                case 3:
                    mentsuCounts[1]++;
                    TileEncoder.addTypeOneMentsu(data, k);
                    mentsuStack.push(data);
                    break;
                case 4:
                    mentsuCounts[0]++;
                    TileEncoder.addTypeZeroMentsu(data, k);
                    mentsuStack.push(data);
                    break;
            }
        }
        // Sets found here also raise maxMentsuCount.
        int sets = mentsuCounts[0] + mentsuCounts[1] + mentsuCounts[2];
        if (maxMentsuCount < sets) {
            maxMentsuCount = sets;
        }
        MentsuPattern pattern = newMentsuPattern();
        pattern.reset(mentsuStack.size());
        pattern.mcnt.set(mentsuCounts);
        for (int k = 0; k < mentsuStack.size(); k++) {
            pattern.add((MentsuData) mentsuStack.get(k));
        }
        mentsuPatterns.add(pattern);
    }

    static int calcFu(RoundController controller, int[] codes, int prevailingWind, int seat, boolean menzen,
            boolean tsumo, int machiType, int[] bitsOut, boolean[] pinfuOut, int[] bonusOut) {
        // Takes the head from codes[4] and starts bitsOut with it, so the OR handed to addTileYaku
        // covers the head and all groups.
        int atama = codes[4];
        bitsOut[0] = atama;
        int fu;
        // A dragon pair gives 2. A wind pair gives 2 for the seat or prevailing wind; under
        // isRule29Set it gives 2 for each, so a pair that is both gives 4. Honor numbers
        // 1-4 are compared with seat + 1 and prevailingWind + 1.
        if (TileEncoder.hasFlag80(atama)) {
            int number = TileEncoder.lowestNibble(atama);
            if (number <= 4) {
                if (controller.isRule29Set()) {
                    if (number == seat + 1) {
                        fu = 2;
                    } else {
                        fu = 0;
                    }
                    if (number == prevailingWind + 1) {
                        fu += 2;
                    }
                } else if (number != seat + 1 && number != prevailingWind + 1) {
                    fu = 0;
                } else {
                    fu = 2;
                }
            } else {
                fu = 2;
            }
        } else {
            fu = 0;
        }
        // These kan counters only feed bonus han when rule 239 is on and rule 241 is non-zero.
        // They split four-tile groups by flag 0x4000 and isOpen.
        int simpleKans = 0;
        int openYaochuKans = 0;
        int closedYaochuKans = 0;
        for (int k = 0; k < 4; k++) {
            int code = codes[k];
            bitsOut[0] |= code;
            int mentsuFu;
            // Base fu is 8 for a four-tile group (0x800), 2 for a three-tile one (0x400) and 0 for
            // runs. isOpen and 0x4000 each double it: 0x400 with both gives 2 * 2 * 2 = 8, and
            // 0x800 with both gives 32.
            if (TileEncoder.hasFlag800(code)) {
                mentsuFu = 8;
                if (controller.mjWork.rules.isEnabled(239) && controller.mjWork.rules.getValue(241) != 0) {
                    if (TileEncoder.hasFlag4000(code)) {
                        if (TileEncoder.isOpen(code)) {
                            closedYaochuKans++;
                        } else {
                            openYaochuKans++;
                        }
                    } else {
                        simpleKans++;
                    }
                }
            } else if (TileEncoder.hasFlag400(code)) {
                mentsuFu = 2;
            } else {
                mentsuFu = 0;
            }
            if (mentsuFu != 0) {
                // On tsumo the group in slot 3 loses bit 0x1000 before the isOpen test, and the
                // cleared code is stored back into the caller's codes.
                if (tsumo && k == 3) {
                    int[] holder = {code};
                    clearFlagBit(holder);
                    code = holder[0];
                    codes[k] = code;
                }
                if (TileEncoder.isOpen(code)) {
                    mentsuFu *= 2;
                }
                if (TileEncoder.hasFlag4000(code)) {
                    mentsuFu *= 2;
                }
                fu += mentsuFu;
            }
        }
        // machiType 0 and 3 add nothing; every other wait type adds 2.
        if (machiType != 0 && machiType != 3) {
            fu += 2;
        }
        // No fu so far with menzen makes the hand pinfu, and rule 253 then adds 10 on tsumo. Any
        // other hand gains 2 on tsumo.
        if (fu == 0 && menzen) {
            pinfuOut[0] = true;
            if (controller.mjWork.rules.isEnabled(253) && tsumo) {
                fu += 10;
            }
        } else {
            pinfuOut[0] = false;
            if (tsumo) {
                fu += 2;
            }
        }
        // Menzen ron adds 30 and everything else 20; adding 9 and truncating to tens rounds up.
        // Example: 8 fu of groups on a menzen ron gives 8 + 30 + 9 = 47, rounded to 40. Pinfu ron
        // gives 39, rounded to 30.
        int result = 30;
        if (!tsumo && menzen) {
            fu += 30;
        } else {
            fu += 20;
        }
        fu += 9;
        int rounded = fu / 10 * 10;
        bonusOut[0] = 0;
        // With rule 239 the returned fu is always 30, and bonusOut carries closedYaochuKans plus
        // half of openYaochuKans (rule 241 value 1) or half of openYaochuKans + simpleKans, in
        // integer division.
        if (controller.mjWork.rules.isEnabled(239)) {
            if (controller.mjWork.rules.getValue(241) != 0) {
                bonusOut[0] = closedYaochuKans;
                if (controller.mjWork.rules.getValue(241) == 1) {
                    bonusOut[0] += openYaochuKans / 2;
                } else {
                    bonusOut[0] += (openYaochuKans + simpleKans) / 2;
                }
            }
        } else {
            result = rounded;
        }
        return result;
    }

    private static int calcScore(boolean kazoeCapRule, boolean roundingRule, int[] limitOut, int fu, int bonusHan,
            int han, boolean dealer, boolean tsumo, int dora, int honbaBonus, int riichiSticks) {
        // fu 0 marks a yakuman, scored as han times 48000 for a dealer or 32000 otherwise. Other
        // hands use limit levels 1 to 5 from TileTable.scoreLevels, or the fu-based value when the
        // limit ends at 0. Every result adds 1000 per riichiSticks and 300 per honbaBonus.
        int score;
        if (fu == 0) {
            limitOut[0] = 0;
            score = dealer ? han * 48000 : han * 32000;
        } else {
            // Dora are added to han. bonusHan can raise a total below 5, but to 5 at most; for
            // example 3 han with 4 bonus becomes 3 + 2 = 5.
            int totalHan = han + dora;
            int limit = 5;
            if (bonusHan != 0 && totalHan < 5) {
                totalHan += 5 < totalHan + bonusHan ? 5 - totalHan : bonusHan;
            }
            // Below RoundController.ruleValueA the base is fu * 2^(han+2); 1 << totalHan + 2
            // shifts by totalHan + 2. Example: 30 fu and 3 han give 960, a non-dealer ron pays
            // roundUp100(3840) and a dealer tsumo roundUp100(1920) * 3.
            if (totalHan < RoundController.ruleValueA) {
                limit = 1;
                int base = fu * (1 << totalHan + 2);
                score = 8000;
                if (dealer) {
                    if (tsumo) {
                        score = TileEncoder.roundUp100(base * 2) * 3;
                    } else {
                        score = TileEncoder.roundUp100(base * 6);
                    }
                    // A dealer below 12000 keeps the computed value, unless roundingRule fixes 2
                    // han at 3000, 3 han at 6000, or lifts 4 han to limit level 1. At 12000 or
                    // more, limit level 1 applies.
                    if (score < 12000) {
                        if (roundingRule) {
                            if (totalHan != 2) {
                                if (totalHan != 3) {
                                    if (totalHan == 4) {
                                        score = 12000;
                                    } else {
                                        limit = 0;
                                    }
                                } else {
                                    score = 6000;
                                    limit = 0;
                                }
                            } else {
                                score = 3000;
                                limit = 0;
                            }
                        } else {
                            limit = 0;
                        }
                    } else {
                        limit = 1;
                    }
                } else {
                    int childScore;
                    if (tsumo) {
                        // A non-dealer tsumo adds the dealer's share (base * 2) and two other
                        // shares (base), each rounded separately; a ron pays base * 4.
                        childScore = TileEncoder.roundUp100(base * 2) + TileEncoder.roundUp100(base) * 2;
                    } else {
                        childScore = TileEncoder.roundUp100(base * 4);
                    }
                    // Below 8000 the computed value stands, unless roundingRule sets 3 han to 4000
                    // or lifts 4 han to limit level 1. 8000 or more is limit level 1.
                    if (childScore < 8000) {
                        if (roundingRule) {
                            if (totalHan == 3) {
                                score = 4000;
                                limit = 0;
                            } else if (totalHan == 4) {
                                limit = 1;
                            } else {
                                score = childScore;
                                limit = 0;
                            }
                        } else {
                            score = childScore;
                            limit = 0;
                        }
                    } else {
                        score = childScore;
                        limit = 1;
                    }
                }
            } else if (totalHan < RoundController.ruleValueB) {
                // Higher totals step through ruleValueB, ruleValueC and ruleValueD to levels 2, 3
                // and 4. From ruleValueD on, without kazoeCapRule, the initial level 5 stays.
                score = 0;
                limit = 2;
            } else if (totalHan < RoundController.ruleValueC) {
                score = 0;
                limit = 3;
            } else if (totalHan >= RoundController.ruleValueD && !kazoeCapRule) {
                score = 0;
            } else {
                score = 0;
                limit = 4;
            }
            // Limit levels index scoreLevels from 1. A dealer gets one and a half times the
            // level's value, for example 8000 * 3 / 2 = 12000.
            if (limit > 0) {
                score = TileTable.scoreLevels[limit - 1];
                if (dealer) {
                    score = score * 3 / 2;
                }
            }
            limitOut[0] = limit;
        }
        return score + riichiSticks * 1000 + honbaBonus * 300;
    }

    // Han of each sorted yaku is stored in yakuHans; returns the total
    static int calcHan(int[] ids, int count, boolean open) {
        int total = 0;
        for (int k = 0; k < count; k++) {
            int id = ids[k];
            int han;
            // Listed ids have fixed han, and the cases with two values give one han less when
            // open.
            switch (id) {
                case 58:
                case 186:
                case 223:
                case 224:
                    han = 0;
                    break;
                case 59:
                case 62:
                case 81:
                case 95:
                case 110:
                case 116:
                case 120:
                case 145:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 169:
                case 170:
                case 183:
                case 187:
                case 201:
                case 202:
                case 203:
                case 204:
                case 208:
                case 209:
                case 211:
                case 213:
                case 219:
                case 220:
                case 221:
                case 222:
                case 225:
                case 226:
                case 227:
                case 228:
                case 231:
                    han = 1;
                    break;
                case 60:
                case 63:
                case 65:
                case 80:
                case 97:
                case 115:
                case 117:
                case 118:
                case 119:
                case 122:
                case 123:
                case 124:
                case 125:
                case 126:
                case 127:
                case 128:
                case 129:
                case 130:
                case 133:
                case 142:
                case 166:
                case 167:
                case 180:
                case 184:
                case 210:
                case 212:
                case 218:
                case 229:
                    han = 2;
                    break;
                case 79:
                case 100:
                case 101:
                case 103:
                case 121:
                case 132:
                case 165:
                case 168:
                case 174:
                case 175:
                case 177:
                case 185:
                case 230:
                    han = 3;
                    break;
                case 141:
                case 176:
                    han = 4;
                    break;
                case 134:
                case 140:
                case 178:
                    han = 5;
                    break;
                case 64:
                case 214:
                case 215:
                case 216:
                    han = open ? 1 : 2;
                    break;
                case 68:
                case 136:
                case 137:
                case 143:
                case 217:
                    han = open ? 2 : 3;
                    break;
                case 144:
                    han = open ? 3 : 4;
                    break;
                case 138:
                case 151:
                case 152:
                    han = open ? 5 : 6;
                    break;
                default:
                    // Ids below 40 take their han from TileTable.yakuHanTable, and 34-39 lose one han
                    // when open. Any id of 40 or more not listed above gets 0.
                    if (id < 40) {
                        han = TileTable.yakuHanTable[id];
                        if (open && id >= 34 && id <= 39) {
                            han--;
                        }
                    } else {
                        han = 0;
                    }
                    break;
            }
            yakuHans[k] = han;
            total += han;
        }
        return total;
    }

    // Counts shuntsu/koutsu/kantsu/concealed/dragon/wind groups and adds yakuhai; returns true if a wind yakuhai was added
    static boolean countMentsu(RoundController controller, int[] codes, Stack stack, int[] counts, int prevailingWind,
            int seat) {
        // A run is counted in counts[0] and skips every other test. Non-runs count as 0x800 or
        // 0x400 groups, honor groups as dragons or winds, and groups where isOpen holds in
        // counts[3].
        for (int k = 0; k < 6; k++) {
            counts[k] = 0;
        }
        boolean windYaku = false;
        for (int k = 0; k < 4; k++) {
            int code = codes[k];
            if (TileEncoder.hasFlag200(code)) {
                counts[0]++;
            } else {
                if (TileEncoder.hasFlag800(code)) {
                    counts[2]++;
                } else if (TileEncoder.hasFlag400(code)) {
                    counts[1]++;
                }
                if (TileEncoder.hasFlag80(code)) {
                    // Honor numbers 5 to 7 count as dragons and push 21 to 23 (number - 5 + 21);
                    // numbers 1 to 4 count as winds.
                    int number = TileEncoder.lowestNibble(code);
                    if (number > 4) {
                        counts[4]++;
                        number -= 4;
                        TileEncoder.pushValue(stack, number - 1 + 21);
                    } else {
                        counts[5]++;
                        // A wind matching seat + 1 or prevailingWind + 1 pushes one id. It is 17 +
                        // number - 1 when seat and prevailing wind are equal, 9 + number - 1 for
                        // the prevailing wind, and 13 + number - 1 for the seat wind. Example:
                        // seat 0, prevailing 1, number 2 pushes 10.
                        if (number == seat + 1 || number == prevailingWind + 1) {
                            if (seat == prevailingWind) {
                                TileEncoder.pushValue(stack, number - 1 + 17);
                            } else if (number == prevailingWind + 1) {
                                TileEncoder.pushValue(stack, number - 1 + 9);
                            } else {
                                TileEncoder.pushValue(stack, number - 1 + 13);
                            }
                            windYaku = true;
                        }
                        // Rule 223 adds 202 for the wind of getDiceSeat. Rule 224 adds 203 for the
                        // seat two places on, (diceSeat + 2) & 3; dice seat 3 gives 5 & 3 = 1,
                        // i.e. number 2.
                        int diceSeat = controller.getDiceSeat();
                        if (controller.isRuleEnabled(223) && number == diceSeat + 1) {
                            TileEncoder.pushValue(stack, 202);
                        }
                        if (controller.isRuleEnabled(224)) {
                            diceSeat += 2;
                            if (number == (diceSeat & 3) + 1) {
                                TileEncoder.pushValue(stack, 203);
                            }
                        }
                    }
                }
                if (TileEncoder.isOpen(code)) {
                    counts[3]++;
                }
            }
        }
        return windYaku;
    }

    /**
     * Counts the given tiles of one suit into counts. Suit 3 has 7 kinds and the others 9, and
     * tiles outside that range are skipped. Only the first size entries of counts are cleared.
     */
    static void countSuit(int[] counts, int suit, Pai[] pais, int paiCount) {
        int size;
        if (suit != 3) {
            size = 9;
        } else {
            size = 7;
        }
        for (int k = 0; k < size; k++) {
            counts[k] = 0;
        }
        int base = TileTable.suitOffsets[suit];
        for (int k = 0; k < paiCount; k++) {
            int index = pais[k].getNo() - base;
            if (index >= 0 && index < size) {
                counts[index]++;
            }
        }
    }

    // Collects the winning tiles of every pattern in tenpai; returns a flag set of the pattern kinds
    static int collectMachi(Vector patterns, TehaiPattern7 seven, TehaiPatternK kokushi, TehaiPatternC patternC,
            TehaiPatternS patternS, TehaiPatternN patternN, TehaiPatternG patternG, TehaiPatternZ patternZ,
            TehaiPatternA patternA, Pai[] waits, int[] waitCount) {
        // Standard-form waits come first. Otherwise only the first of seven pairs, kokushi,
        // patternC and patternS, in that order, that is at shanten 0 or less is used. Waits from
        // patternN, patternG, patternZ and patternA are then appended. Each step ends the list
        // with Pai(34), and waitCount[0] holds its length.
        int size = patterns.size();
        int patternFlags;
        if (size > 0) {
            // Distinct winning tiles over all patterns, in at most 13 slots, sorted with
            // PlayerClass.sortValues before being turned into Pai objects.
            int[] found = new int[13];
            for (int k = 0; k < 13; k++) {
                found[k] = 34;
            }
            int count = 0;
            for (int p = 0; p < size; p++) {
                MachiHai machi = ((TehaiPattern) patterns.get(p)).machi;
                for (int w = 0; w < machi.len; w++) {
                    int paiNo = machi.atari[w].getNo();
                    boolean isNew = true;
                    for (int m = 0; m < count; m++) {
                        if (found[m] == paiNo) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        found[count] = paiNo;
                        count++;
                    }
                }
            }
            PlayerClass.sortValues(found, count);
            waitCount[0] = count;
            for (int k = 0; k < waitCount[0]; k++) {
                waits[k] = new Pai(found[k]);
            }
            waits[waitCount[0]] = new Pai(34);
            patternFlags = 1;
        } else if (seven.shanten <= 0) {
            waits[0] = seven.atari;
            waits[1] = new Pai(34);
            waitCount[0] = 1;
            patternFlags = 2;
        } else if (kokushi.shanten <= 0) {
            // kokushi.atari of 34 means no kind was missing, so all 13 kinds of
            // TileTable.terminalSetC are waits.
            if (kokushi.atari.getNo() == 34) {
                for (int k = 0; k < 13; k++) {
                    waits[k] = new Pai(TileTable.terminalSetC[k].getData());
                }
                waitCount[0] = 13;
            } else {
                waits[0] = kokushi.atari;
                waits[1] = new Pai(34);
                waitCount[0] = 1;
            }
            patternFlags = 4;
        } else if (patternC.shanten <= 0) {
            // patternC.atari of 34 means all honors were held, so the missing row tiles stored in
            // patternC.pai are the waits.
            if (patternC.atari.getNo() == 34) {
                for (int k = 0; k < patternC.kind; k++) {
                    waits[k] = patternC.pai[k];
                }
                waits[patternC.kind] = new Pai(34);
                waitCount[0] = patternC.kind;
            } else {
                waits[0] = patternC.atari;
                waits[1] = new Pai(34);
                waitCount[0] = 1;
            }
            patternFlags = 16;
        } else if (patternS.shanten <= 0) {
            waits[0] = patternS.atari;
            waits[1] = new Pai(34);
            waitCount[0] = 1;
            patternFlags = 32;
        } else {
            patternFlags = 0;
        }
        // patternN adds its single atari without a duplicate check and sets flag 8.
        if (patternN.shanten <= 0) {
            waits[waitCount[0]++] = patternN.atari;
            waits[waitCount[0]] = new Pai(34);
            patternFlags |= 8;
        }
        if (patternG.shanten <= 0) {
            // patternG adds its atari, or both tiles of pai for type 1, and sets flag 0x40.
            if (patternG.type == 0) {
                waits[waitCount[0]++] = patternG.atari;
            } else {
                int index = waitCount[0]++;
                Pai[] pai = patternG.pai;
                waits[index] = pai[0];
                waits[waitCount[0]++] = pai[1];
            }
            waits[waitCount[0]] = new Pai(34);
            patternFlags |= 0x40;
        }
        if (patternZ.shanten <= 0) {
            if (patternZ.type == 0) {
                waits[waitCount[0]++] = patternZ.atari;
            } else {
                // patternZ type 1 adds each listed tile unless it is already among the waits
                // collected before it, and sets flag 0x80.
                int before = waitCount[0];
                for (int k = 0; k < patternZ.cnt; k++) {
                    boolean duplicate = false;
                    for (int m = 0; m < before; m++) {
                        if (waits[m].getNo() == patternZ.pai[k].getNo()) {
                            duplicate = true;
                            break;
                        }
                    }
                    if (!duplicate) {
                        waits[waitCount[0]++] = patternZ.pai[k];
                    }
                }
            }
            waits[waitCount[0]] = new Pai(34);
            patternFlags |= 0x80;
        }
        if (patternA.shanten <= 0) {
            // patternA adds its atari only if it is not already listed, and sets flag 0x100 either
            // way.
            int before = waitCount[0];
            boolean duplicate = false;
            for (int m = 0; m < before; m++) {
                if (waits[m].getNo() == patternA.atari.getNo()) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                waits[waitCount[0]++] = patternA.atari;
                waits[waitCount[0]] = new Pai(34);
            }
            return patternFlags | 0x100;
        }
        return patternFlags;
    }

    // Shanten of every hand shape; returns the standard-form combinations
    static Vector evaluateShanten(int[] counts, Vector[] suitPatterns, int fuuroCount, int[] shantenOut,
            int[] normalShantenOut, TehaiPattern7 seven, TehaiPatternK kokushi, TehaiPatternC patternC,
            TehaiPatternS patternS, TehaiPatternN patternN, TehaiPatternG patternG, TehaiPatternZ patternZ,
            TehaiPatternA patternA, FuuroInfo fuuroInfo) {
        // With called melds only the standard form and patternN can apply, so seven pairs and
        // kokushi get 13, the same value as every disabled shape below.
        if (fuuroCount > 0) {
            seven.shanten = 13;
            kokushi.shanten = 13;
        } else {
            // Seven pairs: shanten is 6 minus the kinds held twice or more, raised to 7 minus the
            // number of kinds when fewer than seven kinds are held. Five pairs and three singles
            // give 1. Six pairs and one single give 0, waiting on that single.
            int kinds = 0;
            int pairs = 0;
            int single = 34;
            for (int tile = 0; tile < 34; tile++) {
                if (counts[tile] > 0) {
                    kinds++;
                    if (1 < counts[tile]) {
                        seven.pai[pairs] = new Pai(tile);
                        pairs++;
                    } else {
                        single = tile;
                    }
                }
            }
            seven.cnt = pairs;
            int shanten = 6 - pairs;
            if (kinds < 7) {
                int lack = 7 - kinds;
                if (shanten < lack) {
                    shanten = lack;
                }
            }
            seven.shanten = shanten;
            if (shanten <= 0) {
                seven.atari = new Pai(single);
            }
            // Kokushi: shanten is 13 minus the kinds held among the 13 terminalSetC tiles, minus
            // one more if any is held twice. 12 kinds with a duplicate give 13 - 13 = 0, waiting
            // on the missing kind. 13 single kinds also give 0 but leave missing at 34, which
            // collectMachi reads as a 13-way wait.
            int kokushiKinds = 0;
            int kokushiTotal = 0;
            int missing = 34;
            for (int k = 0; k < 13; k++) {
                int count = counts[TileTable.terminalSetC[k].getData()];
                kokushi.cnt[k] = count;
                if (count > 0) {
                    kokushiKinds++;
                    kokushiTotal += count;
                } else {
                    missing = TileTable.terminalSetC[k].getData();
                }
            }
            kokushi.kind = kokushiKinds;
            kokushi.total = kokushiTotal;
            if ((kokushi.shanten = 13 - (kokushiKinds < kokushiTotal ? kokushiKinds + 1 : kokushiKinds)) <= 0) {
                kokushi.atari = new Pai(missing);
            }
            if (kokushi.disable) {
                kokushi.shanten = 13;
            }
        }
        // patternC: distinct honors plus distinct tiles of the best suitBlocks row (capped at 7),
        // and shanten is 13 minus that sum. At 0 the wait is the first missing honor, or, with all
        // seven honors held, every missing tile of the chosen row.
        if (patternC.onRule && fuuroCount <= 0) {
            int honorKinds = 0;
            for (int tile = 27; tile < 34; tile++) {
                if (counts[tile] > 0) {
                    honorKinds++;
                }
            }
            for (int b = 0; b < suitBlocks.length; b++) {
                suitCounts[b] = 0;
                for (int r = 0; r < 3; r++) {
                    int base = suitBlocks[b][r];
                    for (int c = 0; c < 3; c++) {
                        if (counts[base + r + c * 3] > 0) {
                            suitCounts[b]++;
                        }
                    }
                }
                if (7 < suitCounts[b]) {
                    suitCounts[b] = 7;
                }
            }
            // Ties keep the earlier row; bestBlock stays -1 only when nothing counted.
            int best = 0;
            int bestBlock = -1;
            for (int b = 0; b < suitBlocks.length; b++) {
                if (best < honorKinds + suitCounts[b]) {
                    best = suitCounts[b] + honorKinds;
                    bestBlock = b;
                }
            }
            if (bestBlock == -1) {
                patternC.shanten = 13;
            } else {
                patternC.type = bestBlock;
                if ((patternC.shanten = 13 - best) <= 0) {
                    if (honorKinds != 7) {
                        for (int tile = 27; tile < 34; tile++) {
                            if (counts[tile] == 0) {
                                patternC.atari = new Pai(tile);
                                break;
                            }
                        }
                    } else {
                        patternC.atari = new Pai(34);
                        patternC.kind = 0;
                        for (int r = 0; r < 3; r++) {
                            int base = suitBlocks[bestBlock][r];
                            for (int c = 0; c < 3; c++) {
                                int tile = base + r + c * 3;
                                if (counts[tile] == 0) {
                                    patternC.pai[patternC.kind++] = new Pai(tile);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            patternC.shanten = 13;
        }
        // patternS: distinct honors plus distinct tiles of the best suitRuns row. At 0 the wait is
        // the first missing run tile when all honors are held, otherwise the first missing honor.
        if (patternS.onRule && fuuroCount <= 0) {
            int honorKinds = 0;
            for (int tile = 27; tile < 34; tile++) {
                if (counts[tile] > 0) {
                    honorKinds++;
                }
            }
            for (int r = 0; r < suitRuns.length; r++) {
                runCounts[r] = 0;
                for (int m = 0; m < suitRuns[r].length; m++) {
                    if (counts[suitRuns[r][m]] > 0) {
                        runCounts[r]++;
                    }
                }
            }
            int best = 0;
            int bestRun = -1;
            for (int r = 0; r < suitRuns.length; r++) {
                if (best < runCounts[r] + honorKinds) {
                    best = runCounts[r] + honorKinds;
                    bestRun = r;
                }
            }
            if (bestRun == -1) {
                patternS.shanten = 13;
            } else {
                patternS.type = bestRun;
                if ((patternS.shanten = 13 - best) <= 0) {
                    if (honorKinds == 7) {
                        for (int m = 0; m < suitRuns[bestRun].length; m++) {
                            if (counts[suitRuns[bestRun][m]] == 0) {
                                patternS.atari = new Pai(suitRuns[bestRun][m]);
                                break;
                            }
                        }
                    } else {
                        for (int tile = 27; tile < 34; tile++) {
                            if (counts[tile] == 0) {
                                patternS.atari = new Pai(tile);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            patternS.shanten = 13;
        }
        // patternG: oddCount covers indices 0, 4, 6 and 8, and evenCount covers 1, 2, 3, 5 and 7,
        // where 19, 20, 21, 23 and 25 can stand in for a missing one. Indices 27 and 30 add up to
        // three each, capped at 5 together, and shanten is 13 minus the sum.
        if (patternG.onRule && fuuroCount <= 0) {
            int oddCount;
            if (counts[0] != 0) {
                oddCount = 1;
            } else {
                oddCount = 0;
            }
            if (counts[4] != 0) {
                oddCount++;
            }
            if (counts[6] != 0) {
                oddCount++;
            }
            if (counts[8] != 0) {
                oddCount++;
            }
            int evenCount;
            if (counts[1] != 0) {
                evenCount = 1;
            } else {
                evenCount = 0;
            }
            if (counts[2] != 0) {
                evenCount++;
            }
            if (counts[3] != 0) {
                evenCount++;
            }
            if (counts[5] != 0) {
                evenCount++;
            }
            if (counts[7] != 0) {
                evenCount++;
            }
            if (evenCount == 5) {
                if (counts[19] == 0 && counts[20] == 0 && counts[21] == 0 && counts[23] == 0 && counts[25] == 0) {
                    evenCount--;
                }
            } else if (counts[1] == 0 && counts[19] != 0 || counts[2] == 0 && counts[20] != 0
                    || counts[3] == 0 && counts[21] != 0 || counts[5] == 0 && counts[23] != 0
                    || counts[7] == 0 && counts[25] != 0) {
                evenCount++;
            }
            int honorCount;
            if (3 <= counts[27]) {
                honorCount = 3;
            } else {
                honorCount = counts[27] + 0;
            }
            if (3 <= counts[30]) {
                honorCount = honorCount + 3;
            } else {
                honorCount = honorCount + counts[30];
            }
            if ((patternG.shanten = 13 - (oddCount + evenCount + (5 < honorCount ? 5 : honorCount))) <= 0) {
                patternG.type = 0;
                if (oddCount < 4) {
                    if (counts[0] == 0) {
                        patternG.atari = new Pai(0);
                    } else if (counts[4] == 0) {
                        patternG.atari = new Pai(4);
                    } else if (counts[6] == 0) {
                        patternG.atari = new Pai(6);
                    } else {
                        patternG.atari = new Pai(8);
                    }
                } else if (evenCount < 5) {
                    if (counts[1] == 0 && counts[19] == 0) {
                        patternG.atari = new Pai(19);
                    } else if (counts[2] == 0 && counts[20] == 0) {
                        patternG.atari = new Pai(20);
                    } else if (counts[3] == 0 && counts[21] == 0) {
                        patternG.atari = new Pai(21);
                    } else if (counts[5] == 0 && counts[23] == 0) {
                        patternG.atari = new Pai(23);
                    } else if (counts[7] == 0 && counts[25] == 0) {
                        patternG.atari = new Pai(25);
                    }
                } else if (3 <= counts[27]) {
                    patternG.atari = new Pai(30);
                } else if (3 <= counts[30]) {
                    patternG.atari = new Pai(27);
                } else {
                    patternG.type = 1;
                    patternG.pai[0] = new Pai(27);
                    patternG.pai[1] = new Pai(30);
                }
            }
        } else {
            patternG.shanten = 13;
        }
        // patternZ: pairs of 33 and 9 count up to two each, and kinds from terminalTiles count up
        // to 10, with tile 9 counting only when held three or more times. Example: three of tile 9
        // count 2 as a pair plus 1 as a kind.
        if (patternZ.onRule && fuuroCount <= 0) {
            int pairCount;
            if (2 <= counts[33]) {
                pairCount = 2;
            } else {
                pairCount = counts[33] + 0;
            }
            pairCount = 2 <= counts[9] ? pairCount + 2 : pairCount + counts[9];
            int kinds = 0;
            for (int k = 0; k < terminalTiles.length; k++) {
                if (terminalTiles[k] == 9 ? 2 < counts[terminalTiles[k]] : counts[terminalTiles[k]] > 0) {
                    kinds++;
                }
            }
            // At 0 the wait is 33 or 9 when that pair is short. Otherwise type 1 lists every
            // missing terminalTiles kind, plus tile 9 when it is held exactly twice.
            if ((patternZ.shanten = 13 - (pairCount + (10 < kinds ? 10 : kinds))) <= 0) {
                patternZ.type = 0;
                if (counts[33] < 2) {
                    patternZ.atari = new Pai(33);
                } else if (counts[9] < 2) {
                    patternZ.atari = new Pai(9);
                } else {
                    patternZ.type = 1;
                    int missingCount = 0;
                    for (int k = 0; k < terminalTiles.length; k++) {
                        if (counts[terminalTiles[k]] == 0) {
                            patternZ.pai[missingCount++] = new Pai(terminalTiles[k]);
                        } else if (terminalTiles[k] == 9 && counts[terminalTiles[k]] == 2) {
                            patternZ.pai[missingCount++] = new Pai(terminalTiles[k]);
                        }
                    }
                    patternZ.cnt = missingCount;
                }
            }
        } else {
            patternZ.shanten = 13;
        }
        if (patternA.onRule && fuuroCount <= 0) {
            // tile kinds ordered by descending count
            int[] order = new int[14];
            // patternA: held kinds are inserted into order by descending count, with ties keeping
            // index order. More than 14 kinds give up the shape with shanten 13, as does holding
            // no kind three times.
            int triples = 0;
            int kinds = 0;
            boolean overflow = false;
            for (int tile = 0; tile < 34; tile++) {
                if (counts[tile] <= 0) {
                    continue;
                }
                if (3 <= counts[tile]) {
                    triples++;
                }
                if (kinds == 14) {
                    overflow = true;
                    break;
                }
                int next = kinds + 1;
                order[kinds] = tile;
                for (int m = next - 1; m > 0; m--) {
                    int prev = m - 1;
                    if (counts[order[prev]] < counts[order[m]]) {
                        int swap = order[prev];
                        order[prev] = order[m];
                        order[m] = swap;
                    }
                }
                kinds = next;
            }
            if (overflow) {
                patternA.shanten = 13;
            } else if (triples != 0) {
                // With 1 to 3 kinds held three or more times, the sum covers those kinds plus the
                // next 7 - 2 * triples kinds by count, and shanten is 13 minus the sum. Example:
                // two such kinds sum order[0..1] and order[2..4].
                if (triples != 4) {
                    int sum = 0;
                    for (int m = 0; m < triples; m++) {
                        sum += counts[order[m]];
                    }
                    int limit = 6 - triples;
                    for (int m = triples; m < limit + 1; m++) {
                        sum += counts[order[m]];
                    }
                    if ((patternA.shanten = 13 - sum) <= 0) {
                        patternA.cnt = kinds;
                        for (int m = 0; m < kinds; m++) {
                            patternA.pai[m] = new Pai(order[m]);
                        }
                        patternA.yonCnt = triples;
                        // The wait is the last of the three-or-more kinds, unless it already has
                        // four copies; then it is the kind at position limit.
                        int last = triples - 1;
                        if (counts[order[last]] != 4) {
                            patternA.atari = new Pai(order[last]);
                        } else {
                            patternA.atari = new Pai(order[limit]);
                        }
                    }
                } else if (counts[order[0]] == 4 && counts[order[1]] == 4 && counts[order[2]] == 3
                        && counts[order[0]] == 3) {
                    patternA.shanten = 1;
                } else {
                    patternA.shanten = 13;
                }
            } else {
                patternA.shanten = 13;
            }
        } else {
            patternA.shanten = 13;
        }
        // patternN needs fuuroInfo and a non-zero ruleType, and every meld must be type 4 on tile
        // 28 or 30; no melds at all also qualifies.
        if (fuuroInfo != null && patternN.ruleType != 0) {
            int length = fuuroInfo.getLength();
            boolean has30 = false;
            boolean has28 = false;
            boolean onlyTargetKans = true;
            for (int k = 0; k < length; k++) {
                FuuroData data = fuuroInfo.getFuuro(k);
                if (data.type != 4) {
                    onlyTargetKans = false;
                    break;
                }
                int paiNo = data.pai[0].getNo();
                if (paiNo != 28 && paiNo != 30) {
                    onlyTargetKans = false;
                    break;
                }
                if (paiNo == 28) {
                    has28 = true;
                } else {
                    has30 = true;
                }
            }
            if (!onlyTargetKans) {
                patternN.shanten = 13;
            } else {
                // For melded kinds, the counts of 28 and 30 are set to 4 during the calculation
                // and set to 0 afterwards.
                if (has28) {
                    counts[28] = 4;
                }
                if (has30) {
                    counts[30] = 4;
                }
                // Other ruleTypes total each fusokuTargets shortfall, list the short tiles and
                // subtract one; at 0 the last short tile is the wait. Example: only tile 4 missing
                // once gives 1 - 1 = 0, waiting on 4.
                if (patternN.ruleType != 1) {
                    patternN.shanten = 0;
                    patternN.fusoku = 0;
                    int lastMissing = 34;
                    for (int k = 0; k < fusokuTargets.length; k++) {
                        int tile = fusokuTargets[k][0];
                        int need = fusokuTargets[k][1];
                        if (counts[tile] < need) {
                            patternN.shanten += need - counts[tile];
                            patternN.pai[patternN.fusoku++] = new Pai(tile);
                            lastMissing = tile;
                        }
                    }
                    if (--patternN.shanten <= 0) {
                        patternN.atari = new Pai(lastMissing);
                    }
                } else {
                    // ruleType 1 keeps the first shantenGroups list with the lowest shortfall
                    // minus one and lists its short tiles.
                    int groups = shantenGroups.length;
                    int bestMissing = 34;
                    int bestGroup = -1;
                    int best = 13;
                    for (int g = 0; g < groups; g++) {
                        int lastMissing = 34;
                        int shortage = 0;
                        for (int m = 0; m < shantenGroups[g].length; m++) {
                            int tile = shantenGroups[g][m][0];
                            int need = shantenGroups[g][m][1];
                            if (counts[tile] < need) {
                                shortage += need - counts[tile];
                                lastMissing = tile;
                            }
                        }
                        int value = shortage - 1;
                        if (value < best) {
                            bestMissing = lastMissing;
                            best = value;
                            bestGroup = g;
                        }
                    }
                    patternN.shanten = best;
                    patternN.fusoku = 0;
                    if (bestGroup != -1) {
                        for (int m = 0; m < shantenGroups[bestGroup].length; m++) {
                            int tile = shantenGroups[bestGroup][m][0];
                            int need = shantenGroups[bestGroup][m][1];
                            if (counts[tile] < need) {
                                patternN.pai[patternN.fusoku++] = new Pai(tile);
                            }
                        }
                    }
                    if (patternN.shanten <= 0) {
                        patternN.atari = new Pai(bestMissing);
                    }
                }
                if (has28) {
                    counts[28] = 0;
                }
                if (has30) {
                    counts[30] = 0;
                }
            }
        } else {
            patternN.shanten = 13;
        }
        // Standard form: every combination of one pattern per suit is scored, with list sizes
        // below 1 raised to 1.
        normalShantenOut[0] = 13;
        tehaiPatterns.reset();
        int[] sizes = new int[4];
        int[] strides = new int[4];
        int combinations = 1;
        for (int s = 0; s < 4; s++) {
            int size = suitPatterns[s].size();
            if (size < 1) {
                size = 1;
            }
            sizes[s] = size;
            // strides make combo a mixed-radix number with one digit per suit. Example: sizes 2,
            // 3, 1, 1 and combo 4 select index 4 % 2 = 0 in suit 0 and 4 / 2 % 3 = 2 in suit 1.
            strides[s] = combinations;
            combinations *= size;
        }
        MentsuPattern[] chosen = new MentsuPattern[4];
        for (int combo = 0; combo < combinations; combo++) {
            // Called melds start the set count.
            int koutsu = fuuroCount;
            int kantsuOrShanten = 0;
            int shuntsu = 0;
            int toitsu = 0;
            int tahtsu = 0;
            int tanki = 0;
            for (int s = 0; s < 4; s++) {
                int index = combo / strides[s] % sizes[s];
                MentsuCount mcnt = (chosen[s] = (MentsuPattern) suitPatterns[s].get(index)).mcnt;
                kantsuOrShanten += mcnt.kantsuCnt;
                koutsu += mcnt.koutsuCnt;
                shuntsu += mcnt.shuntsuCnt;
                toitsu += mcnt.toitsuCnt;
                tahtsu += mcnt.tahtsuCnt;
                tanki += mcnt.tankiCnt;
            }
            TehaiPattern pattern = newTehaiPattern();
            for (int s = 0; s < 4; s++) {
                pattern.mpat[s] = chosen[s];
            }
            // One pair serves as the head, and partials are capped so sets plus partials never
            // exceed 4. shanten = 8 - 2 * sets - head - partials, so 3 sets, 1 pair and 1 partial
            // give 8 - 6 - 1 - 1 = 0.
            int sets = koutsu + kantsuOrShanten + shuntsu;
            int partials = toitsu + tahtsu;
            int head;
            if (toitsu > 0) {
                partials--;
                head = 1;
            } else {
                head = 0;
            }
            if (4 < sets + partials) {
                partials = 4 - sets;
            }
            int shanten = 8 - sets * 2 - head - partials;
            // a koutsu whose tile is also held as a tanki cannot be used as counted
            int extra = 0;
            for (int s = 0; s < 4; s++) {
                byte pos = pattern.mpat[s].pos;
                for (int a = 0; a < pos; a++) {
                    if (pattern.mpat[s].mdat[a].type == 1) {
                        for (int b = 0; b < pos; b++) {
                            if (b != a) {
                                MentsuPattern[] mpat = pattern.mpat;
                                if (mpat[s].mdat[b].type == 5 && mpat[s].mdat[b].p0 == mpat[s].mdat[a].p0) {
                                    extra++;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The first value given to mcnt.set is the computed shanten, except when it is 0 and
            // the four counts sum to exactly 4, where the summed kantsu count is kept. The lowest
            // first value becomes normalShantenOut.
            int value = shanten + extra;
            if (value != 0 || sets + toitsu + tahtsu + tanki != 4) {
                kantsuOrShanten = value;
            }
            pattern.mcnt.set(kantsuOrShanten, sets, toitsu, tahtsu, tanki);
            tehaiPatterns.push(pattern);
            if (kantsuOrShanten < normalShantenOut[0]) {
                normalShantenOut[0] = kantsuOrShanten;
            }
        }
        // The overall shanten is the lowest over the standard form and all special shapes.
        shantenOut[0] = normalShantenOut[0];
        if (seven.shanten < shantenOut[0]) {
            shantenOut[0] = seven.shanten;
        }
        if (kokushi.shanten < shantenOut[0]) {
            shantenOut[0] = kokushi.shanten;
        }
        if (patternN.shanten < shantenOut[0]) {
            shantenOut[0] = patternN.shanten;
        }
        if (patternC.shanten < shantenOut[0]) {
            shantenOut[0] = patternC.shanten;
        }
        if (patternS.shanten < shantenOut[0]) {
            shantenOut[0] = patternS.shanten;
        }
        if (patternG.shanten < shantenOut[0]) {
            shantenOut[0] = patternG.shanten;
        }
        if (patternZ.shanten < shantenOut[0]) {
            shantenOut[0] = patternZ.shanten;
        }
        if (patternA.shanten < shantenOut[0]) {
            shantenOut[0] = patternA.shanten;
        }
        return tehaiPatterns;
    }

    // Keeps the tenpai patterns and fills in their waiting tiles
    static Vector collectWaits(Vector patterns) {
        int size = patterns.size();
        machiPatterns.reset();
        for (int k = 0; k < size; k++) {
            TehaiPattern pattern = (TehaiPattern) patterns.get(k);
            MentsuCountEx mcnt = pattern.mcnt;
            // Only patterns at shanten 0 or below are kept. Three sets with two pairs is a
            // two-pair wait (3), three sets with a pair and a partial start as type 0, and
            // anything else starts as a single-tile wait (4).
            if (mcnt.shanten <= 0) {
                byte houtsu = mcnt.houtsu;
                byte toitsu = mcnt.toitsu;
                byte tahtsu = mcnt.tahtsu;
                int waitType;
                if (houtsu == 3 && toitsu == 2) {
                    waitType = 3;
                } else if (houtsu == 3 && toitsu == 1 && tahtsu == 1) {
                    waitType = 0;
                } else {
                    waitType = 4;
                }
                Pai[] waits = {new Pai(), new Pai()};
                int waitCount;
                if (waitType != 3) {
                    waitCount = 0;
                    boolean done = false;
                    // The first partial or single in suit order decides the wait. Neighbouring
                    // numbers wait on both sides, e.g. 4-5 on 3 and 6, but 1-2 waits only on 3 and
                    // 8-9 only on 7 (type 2). A one-gap partial waits on its middle tile (type 1),
                    // and a single waits on itself.
                    for (int suit = 0; suit < 4; suit++) {
                        MentsuPattern mentsuPattern = pattern.mpat[suit];
                        for (int m = 0; m < mentsuPattern.len; m++) {
                            MentsuData data = mentsuPattern.mdat[m];
                            int type = data.type;
                            if (type == 4) {
                                int p0 = data.p0;
                                int p1 = data.p1;
                                if (p1 - p0 == 1) {
                                    if (p0 == 1) {
                                        waits[waitCount++] = TileTable.makePai(suit, 3);
                                        waitType = 2;
                                    } else if (p0 != 8) {
                                        p0--;
                                        waits[waitCount++] = TileTable.makePai(suit, p0);
                                        p1++;
                                        waits[waitCount++] = TileTable.makePai(suit, p1);
                                    } else {
                                        waits[waitCount++] = TileTable.makePai(suit, 7);
                                        waitType = 2;
                                    }
                                } else {
                                    p0++;
                                    waits[waitCount++] = TileTable.makePai(suit, p0);
                                    waitType = 1;
                                }
                            } else if (type == 5) {
                                waits[waitCount] = TileTable.makePai(suit, data.p0);
                                waitCount++;
                            } else {
                                continue;
                            }
                            done = true;
                            break;
                        }
                        if (done) {
                            break;
                        }
                    }
                } else {
                    // A two-pair wait waits on the tiles of the first two pairs found.
                    boolean done = false;
                    waitCount = 0;
                    for (int suit = 0; suit < 4; suit++) {
                        MentsuPattern mentsuPattern = pattern.mpat[suit];
                        for (int m = 0; m < mentsuPattern.len; m++) {
                            MentsuData data = mentsuPattern.mdat[m];
                            if (data.type == 3) {
                                waits[waitCount++] = TileTable.makePai(suit, data.p0);
                                if (waitCount >= 2) {
                                    done = true;
                                    break;
                                }
                            }
                        }
                        if (done) {
                            break;
                        }
                    }
                }
                // MachiHai receives the wait type and up to two waiting tiles.
                pattern.machi.assign(waitType, waits, waitCount);
                machiPatterns.push(pattern);
            }
        }
        return machiPatterns;
    }

    // Lists the tiles whose draw lowers the standard shanten below currentShanten
    static boolean findUsefulTiles(int[][] counts, Vector[] suitPatterns, int fuuroCount, int currentShanten,
            Pai[] result, int[] resultCount) {
        // counts is indexed [tile / 9][tile % 9], so honors are suit 3, numbers 0 to 6. For each
        // kind with fewer than four copies, one tile is added and that suit is re-analyzed while
        // the other suits reuse suitPatterns. The tile is listed when the standard-form shanten
        // drops below currentShanten, and the count is then restored.
        Vector[] trial = new Vector[4];
        // Fresh special-shape objects take evaluateShanten's writes, so the caller's objects are
        // untouched. Only the standard result is read, and passing fuuroInfo as null sets patternN
        // to 13.
        TehaiPattern7 seven = new TehaiPattern7();
        TehaiPatternK kokushi = new TehaiPatternK();
        TehaiPatternC patternC = new TehaiPatternC();
        TehaiPatternS patternS = new TehaiPatternS();
        TehaiPatternN patternN = new TehaiPatternN();
        TehaiPatternG patternG = new TehaiPatternG();
        TehaiPatternZ patternZ = new TehaiPatternZ();
        TehaiPatternA patternA = new TehaiPatternA();
        boolean found = false;
        resultCount[0] = 0;
        for (int tile = 0; tile < 34; tile++) {
            int suit = tile / 9;
            int number = tile % 9;
            if (counts[suit][number] < 4) {
                counts[suit][number]++;
                int[] maxOut = {0};
                Vector patterns = analyzeSuit(counts[suit], suit == 3, maxOut);
                for (int s = 0; s < 4; s++) {
                    if (s == suit) {
                        trial[s] = patterns;
                    } else {
                        trial[s] = suitPatterns[s];
                    }
                }
                int[] normalOut = {0};
                int[] shantenOut = {0};
                // evaluateShanten takes a flat 34-entry array; copyCounts and restoreCounts
                // convert between it and the per-suit rows.
                int[] flat = new int[34];
                PlayerClass.copyCounts(counts, flat);
                evaluateShanten(flat, trial, fuuroCount, shantenOut, normalOut, seven, kokushi, patternC, patternS,
                        patternN, patternG, patternZ, patternA, null);
                PlayerClass.restoreCounts(flat, counts);
                if (normalOut[0] < currentShanten) {
                    result[resultCount[0]++] = new Pai(tile);
                }
                counts[suit][number]--;
            }
        }
        // True when at least one tile was listed.
        return resultCount[0] > 0 ? true : found;
    }

    /**
     * Writes every tile kind held exactly once to pais from offset, in index order. resultCount[0]
     * gets the number, and the return value says whether any were found.
     */
    static boolean listSingles(int[] counts, Pai[] pais, int offset, int[] resultCount) {
        boolean found = false;
        resultCount[0] = 0;
        for (int tile = 0; tile < 34; tile++) {
            if (counts[tile] == 1) {
                pais[resultCount[0]++ + offset] = new Pai(tile);
            }
        }
        return resultCount[0] > 0 ? true : found;
    }

    /**
     * Like listSingles, but also lists kinds held exactly three times.
     */
    static boolean listSinglesAndTriples(int[] counts, Pai[] pais, int offset, int[] resultCount,
            TehaiPatternA patternA) {
        boolean found = false;
        resultCount[0] = 0;
        for (int tile = 0; tile < 34; tile++) {
            if (counts[tile] == 1 || counts[tile] == 3) {
                pais[resultCount[0]++ + offset] = new Pai(tile);
            }
        }
        return resultCount[0] > 0 ? true : found;
    }

    /**
     * Lists the missing honors, then the missing tiles of the patternC.type row of suitBlocks,
     * starting at offset; here the count is stored only at the end.
     */
    static boolean listPatternCWaits(int[] counts, Pai[] pais, int offset, int[] resultCount,
            TehaiPatternC patternC) {
        boolean found = false;
        int count = 0;
        for (int tile = 27; tile < 34; tile++) {
            if (counts[tile] == 0) {
                pais[offset + count] = new Pai(tile);
                count++;
            }
        }
        int type = patternC.type;
        for (int r = 0; r < 3; r++) {
            int base = suitBlocks[type][r];
            for (int c = 0; c < 3; c++) {
                int tile = base + r + c * 3;
                if (counts[tile] == 0) {
                    pais[offset + count] = new Pai(tile);
                    count++;
                }
            }
        }
        resultCount[0] = count;
        return resultCount[0] > 0 ? true : found;
    }

    static boolean listPatternGWaits(int[] counts, Pai[] pais, int offset, int[] resultCount,
            TehaiPatternG patternG) {
        boolean found = false;
        resultCount[0] = 0;
        int count27 = counts[27];
        if (count27 != 0 && count27 != 1) {
            if (count27 == 2 && counts[30] < 3) {
                pais[resultCount[0]++ + offset] = new Pai(27);
            }
        } else {
            pais[resultCount[0]++ + offset] = new Pai(27);
        }
        int count30 = counts[30];
        if (count30 != 0 && count30 != 1) {
            if (count30 == 2 && counts[27] < 3) {
                pais[resultCount[0]++ + offset] = new Pai(30);
            }
        } else {
            pais[resultCount[0]++ + offset] = new Pai(30);
        }
        if (counts[0] == 0) {
            pais[resultCount[0]++ + offset] = new Pai(0);
        }
        if (counts[4] == 0) {
            pais[resultCount[0]++ + offset] = new Pai(4);
        }
        if (counts[6] == 0) {
            pais[resultCount[0]++ + offset] = new Pai(6);
        }
        if (counts[8] == 0) {
            pais[resultCount[0]++ + offset] = new Pai(8);
        }
        if (counts[19] == 0 && counts[20] == 0 && counts[21] == 0 && counts[23] == 0 && counts[25] == 0) {
            pais[resultCount[0]++ + offset] = new Pai(19);
            pais[resultCount[0]++ + offset] = new Pai(20);
            pais[resultCount[0]++ + offset] = new Pai(21);
            pais[resultCount[0]++ + offset] = new Pai(23);
            pais[resultCount[0]++ + offset] = new Pai(25);
            if (counts[1] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(1);
            }
            if (counts[2] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(2);
            }
            if (counts[3] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(3);
            }
            if (counts[5] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(5);
            }
            if (counts[7] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(7);
            }
        } else if (counts[19] != 0) {
            if (counts[2] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(2);
            }
            if (counts[3] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(3);
            }
            if (counts[5] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(5);
            }
            if (counts[7] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(7);
            }
        } else if (counts[20] != 0) {
            if (counts[1] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(1);
            }
            if (counts[3] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(3);
            }
            if (counts[5] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(5);
            }
            if (counts[7] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(7);
            }
        } else if (counts[21] != 0) {
            if (counts[1] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(1);
            }
            if (counts[2] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(2);
            }
            if (counts[5] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(5);
            }
            if (counts[7] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(7);
            }
        } else if (counts[23] != 0) {
            if (counts[1] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(1);
            }
            if (counts[2] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(2);
            }
            if (counts[3] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(3);
            }
            if (counts[7] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(7);
            }
        } else if (counts[25] != 0) {
            if (counts[1] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(1);
            }
            if (counts[2] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(2);
            }
            if (counts[3] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(3);
            }
            if (counts[5] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(5);
            }
        }
        return resultCount[0] > 0 ? true : found;
    }

    /**
     * Lists the missing terminalSetC kinds. When no kind is held twice, all 13 kinds are listed
     * instead, overwriting the entries from offset.
     */
    static boolean listKokushiWaits(int[] counts, Pai[] pais, int offset, int[] resultCount) {
        boolean found = false;
        resultCount[0] = 0;
        boolean hasDuplicate = false;
        for (int k = 0; k < 13; k++) {
            int tile = TileTable.terminalSetC[k].getData();
            int count = counts[tile];
            if (count == 0) {
                pais[resultCount[0]++ + offset] = new Pai(tile);
            } else if (count > 1) {
                hasDuplicate = true;
            }
        }
        if (!hasDuplicate) {
            for (int k = 0; k < 13; k++) {
                pais[offset + k] = new Pai(TileTable.terminalSetC[k].getData());
            }
            resultCount[0] = 13;
        }
        return resultCount[0] > 0 ? true : found;
    }

    /**
     * Copies the short tiles that evaluateShanten stored for patternN.
     */
    static boolean listPatternNWaits(int[] counts, Pai[] pais, int offset, int[] resultCount,
            TehaiPatternN patternN) {
        boolean found = false;
        resultCount[0] = 0;
        for (int k = 0; k < patternN.fusoku; k++) {
            pais[offset + k] = patternN.pai[k];
            resultCount[0]++;
        }
        return resultCount[0] > 0 ? true : found;
    }

    /**
     * Lists the missing honors, then the missing tiles of the patternS.type run when a type is
     * set.
     */
    static boolean listPatternSWaits(int[] counts, Pai[] pais, int offset, int[] resultCount,
            TehaiPatternS patternS) {
        boolean found = false;
        int count = 0;
        for (int tile = 27; tile < 34; tile++) {
            if (counts[tile] == 0) {
                pais[offset + count] = new Pai(tile);
                count++;
            }
        }
        int type = patternS.type;
        if (type != -1) {
            for (int k = 0; k < suitRuns[type].length; k++) {
                if (counts[suitRuns[type][k]] == 0) {
                    pais[offset + count] = new Pai(suitRuns[type][k]);
                    count++;
                }
            }
        }
        resultCount[0] = count;
        return resultCount[0] > 0 ? true : found;
    }

    /**
     * Lists 33 while fewer than two are held, tile 9 while fewer than three, and every other
     * terminalTiles kind that is not held.
     */
    static boolean listPatternZWaits(int[] counts, Pai[] pais, int offset, int[] resultCount,
            TehaiPatternZ patternZ) {
        boolean found = false;
        resultCount[0] = 0;
        if (counts[33] < 2) {
            pais[resultCount[0]++ + offset] = new Pai(33);
        }
        for (int k = 0; k < terminalTiles.length; k++) {
            int tile = terminalTiles[k];
            if (tile == 9) {
                if (counts[tile] < 3) {
                    pais[resultCount[0]++ + offset] = new Pai(tile);
                }
            } else if (counts[tile] == 0) {
                pais[resultCount[0]++ + offset] = new Pai(tile);
            }
        }
        return resultCount[0] > 0 ? true : found;
    }

    // Copies the yaku to yakuIds in sorted order, placing a 58-63 yaku first or second
    static int sortYaku(Stack stack, boolean yakuman) {
        // For a yakuman hand only ids of 40 or more outside the long list pass, which drops every
        // id below 40; other hands keep all ids. Of 58 to 63, only the last one seen is held aside
        // (with yakuman only 61 passes the filter), and the rest are sorted. The held id goes to
        // index 0 for yakuman or index 1 otherwise; sorted 7, 24 with 60 held gives 7, 60, 24.
        int size = stack.size();
        int count = 0;
        if (size > 0) {
            count = 0;
            int fixedYaku = -1;
            for (int k = 0; k < size; k++) {
                int id = (Integer) stack.get(k);
                if (!yakuman || id >= 40 && id != 58 && id != 59 && id != 60 && id != 62
                        && id != 63 && id != 64 && id != 65 && id != 68 && id != 79
                        && id != 80 && id != 81 && id != 100 && id != 101 && id != 95
                        && id != 97 && id != 103 && id != 110 && id != 115 && id != 116
                        && id != 117 && id != 118 && id != 119 && id != 120 && id != 121
                        && id != 122 && id != 123 && id != 124 && id != 125 && id != 126
                        && id != 127 && id != 128 && id != 129 && id != 130 && id != 132
                        && id != 133 && id != 134 && id != 136 && id != 137 && id != 138
                        && id != 140 && id != 141 && id != 142 && id != 143 && id != 144
                        && id != 145 && id != 151 && id != 152 && id != 160 && id != 161
                        && id != 162 && id != 163 && id != 164 && id != 165 && id != 166
                        && id != 167 && id != 168 && id != 169 && id != 170 && id != 174
                        && id != 176 && id != 175 && id != 178 && id != 177 && id != 180
                        && id != 183 && id != 184 && id != 185 && id != 187 && id != 201
                        && id != 202 && id != 203 && id != 204 && id != 208 && id != 209
                        && id != 210 && id != 211 && id != 212 && id != 213 && id != 214
                        && id != 215 && id != 216 && id != 217 && id != 218 && id != 219
                        && id != 220 && id != 221 && id != 224 && id != 225 && id != 222
                        && id != 223 && id != 226 && id != 231 && id != 227 && id != 228
                        && id != 229 && id != 230) {
                    if (58 <= id && id <= 63) {
                        fixedYaku = id;
                    } else {
                        yakuIds[count] = id;
                        count++;
                    }
                }
            }
            PlayerClass.sortValues(yakuIds, count);
            if (fixedYaku != -1) {
                if (yakuman) {
                    if (count > 0) {
                        // Shifts the sorted entries one place right to free index 0; the
                        // non-yakuman branch does the same to free index 1.
                        for (int m = count; 1 <= m; m--) {
                            yakuIds[m] = yakuIds[m - 1];
                        }
                    }
                    yakuIds[0] = fixedYaku;
                } else {
                    if (1 < count) {
                        for (int m = count; 2 <= m; m--) {
                            yakuIds[m] = yakuIds[m - 1];
                        }
                    }
                    yakuIds[1] = fixedYaku;
                }
                count++;
            }
        }
        return count;
    }

    // All decompositions of one suit's tile counts
    static Vector analyzeSuit(int[] counts, boolean honors, int[] maxOut) {
        // Seeds maxMentsuCount from maxOut[0] and zeroes the counters and the result list. It then
        // runs buildHonorPattern for honors or searchMentsu with all lower bounds at 0. The
        // returned vector is the static mentsuPatterns, which is reset at the start of the next
        // call.
        maxMentsuCount = maxOut[0];
        for (int k = 0; k < 6; k++) {
            mentsuCounts[k] = 0;
        }
        mentsuPatterns.reset();
        if (honors) {
            buildHonorPattern(counts);
        } else {
            mentsuStack.reset();
            searchMentsu(counts, new int[6]);
        }
        maxOut[0] = maxMentsuCount;
        return mentsuPatterns;
    }
}

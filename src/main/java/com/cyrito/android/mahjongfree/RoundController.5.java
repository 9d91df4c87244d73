package com.cyrito.android.mahjongfree;

public class RoundController {
    static final int[] penaltyScores = {6000, 12000, 18000, 24000, 30000};
    MjWork mjWork = new MjWork();

    boolean abortFlag;
    int[] pendingPoints;
    int[] playerPayments;
    PlayerClass[] players = new PlayerClass[4];
    GameSaveData saveData = new GameSaveData();
    int roundIndex;
    boolean skipFlag;
    int[] seatOrder;
    GameSaveData saveData2;
    int[] pendingPoints2;
    GameSaveData backupSave;

    /**
     * Returns a four-entry adjustment array. A seat's entry drops by the full penalty when that
     * seat is tenpai, and the penalty is shared among other seats as rule 41 selects. In reverse
     * order, entry i stands for seat-order position seatOrder[i]; otherwise it stands for player
     * i.
     */
    int[] distributeNotenPayments(boolean reverseOrder, int[] scoreBefore, int stayScore, int payDivisor) {
        int[] nokori = new int[4];
        int i, j, tenpaiCount = 0;

        for (i = 0; i < 4; i++) {
            if (isTenpaiSeat(i)) tenpaiCount++;
        }

        // With no tenpai seats or all four tenpai, nothing moves and the array stays all zero.
        if (tenpaiCount > 0 && tenpaiCount < 4) {
            // Worked example: rule 40 = 0 with payDivisor 2 gives 6000 / 2 = 3000.
            int pentyLt = penaltyScores[mjWork.rules.getRule(40)] / payDivisor;

            switch (mjWork.rules.getRule(41)) {
                case 0:
                    // Each of the three other seats gets a third, so 6000 gives 2000 each. Integer
                    // division drops any remainder, so the entries need not sum to zero.
                    int penty = pentyLt / 3;
                    if (reverseOrder) {
                        for (i = 0; i < 4; i++) {
                            if (isTenpaiSeat(seatOrder[i])) {
                                nokori[i] -= pentyLt;
                                for (j = 0; j < 4; j++) {
                                    if (i != j) {
                                        nokori[j] += penty;
                                    }
                                }
                            }
                        }
                    } else {
                        for (i = 0; i < 4; i++) {
                            if (isTenpaiSeat(i)) {
                                nokori[i] -= pentyLt;
                                for (j = 0; j < 4; j++) {
                                    if (i != j) {
                                        nokori[j] += penty;
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 1:
                    int nontenpai = 0;
                    for (i = 0; i < 4; i++) {
                        if (!isTenpaiSeat(i)) nontenpai++;
                    }
                    if (nontenpai > 0) {
                        // With one non-tenpai seat it gets all 6000; with three, each gets 2000.
                        penty = pentyLt / nontenpai;

                        if (reverseOrder) {
                            for (i = 0; i < 4; i++) {
                                if (isTenpaiSeat(seatOrder[i])) {
                                    nokori[i] -= pentyLt;
                                    for (j = 0; j < 4; j++) {
                                        // No i != j test is needed here, because i is tenpai and j
                                        // is not.
                                        if (!isTenpaiSeat(seatOrder[j])) {
                                            nokori[j] += penty;
                                        }
                                    }
                                }
                            }
                        } else {
                            for (i = 0; i < 4; i++) {
                                if (isTenpaiSeat(i)) {
                                    nokori[i] -= pentyLt;
                                    for (j = 0; j < 4; j++) {
                                        if (i != j && !isTenpaiSeat(j)) {
                                            nokori[j] += penty;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 2:
                    // Only non-tenpai seats whose scoreBefore is above stayScore share the
                    // penalty. If there are none, nobody pays.
                    int spntmCount = 0;
                    if (reverseOrder) {
                        for (i = 0; i < 4; i++) {
                            if (!isTenpaiSeat(seatOrder[i])) {
                                if (stayScore < scoreBefore[i]) {
                                    spntmCount++;
                                }
                            }
                        }
                        if (spntmCount > 0) {
                            // Example: pentyLt 6000 with two such seats gives 3000 each.
                            penty = pentyLt / spntmCount;
                            for (i = 0; i < 4; i++) {
                                if (isTenpaiSeat(seatOrder[i])) {
                                    nokori[i] -= pentyLt;
                                    for (j = 0; j < 4; j++) {
                                        if (i != j && !isTenpaiSeat(seatOrder[j])) {
                                            if (stayScore < scoreBefore[j]) {
                                                nokori[j] += penty;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        for (i = 0; i < 4; i++) {
                            if (!isTenpaiSeat(i)) {
                                if (stayScore < scoreBefore[i]) {
                                    spntmCount++;
                                }
                            }
                        }
                        if (spntmCount > 0) {
                            penty = pentyLt / spntmCount;
                            for (i = 0; i < 4; i++) {
                                if (isTenpaiSeat(i)) {
                                    nokori[i] -= pentyLt;
                                    for (j = 0; j < 4; j++) {
                                        if (i != j && !isTenpaiSeat(j)) {
                                            if (stayScore < scoreBefore[j]) {
                                                nokori[j] += penty;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 3:
                    // The whole penalty goes to the seat at seatOrder[0], and only when that seat
                    // is not tenpai. It sits at index 0 in reverse order and at index seatOrder[0]
                    // otherwise.
                    if (!isTenpaiSeat(seatOrder[0])) {
                        if (reverseOrder) {
                            for (i = 0; i < 4; i++) {
                                if (isTenpaiSeat(seatOrder[i])) {
                                    nokori[i] -= pentyLt;
                                    nokori[0] += pentyLt;
                                }
                            }
                        } else {
                            for (i = 0; i < 4; i++) {
                                if (isTenpaiSeat(i)) {
                                    nokori[i] -= pentyLt;
                                    nokori[seatOrder[0]] += pentyLt;
                                }
                            }
                        }
                    }
                    break;

            }
        }

        return nokori;
    }

    /**
     * Fills a 12-slot buffer, or 14 slots when doubleDragonCnt is 2. Unused slots stay null.
     */
    Pai[] buildDrawTiles(boolean drawHai, int position) {
        Pai[] haiBuf;
        int loopCount = 2;

        if (mjWork.doubleDragonCnt == 2) {
            haiBuf = new Pai[14];
        } else {
            haiBuf = new Pai[12];
        }

        int drawTimes;
        int draCount;
        int paiOfs;

        if (isPlayerActive(position)) {
            draCount = mjWork.rules.getRule(11);
        } else {
            draCount = 0;
        }
        // The loop steps i by 2, so this limit visits mjWork.draCount tiles.
        int seatDraCount = 2 * mjWork.draCount;

        if (draCount == 2) {
            drawTimes = seatDraCount;
        } else if (draCount == 1) {
            drawTimes = 2 * getDoubleDragonTurns();
        } else {
            // A single pass reads only the first set of indicators.
            drawTimes = 0;
            loopCount = 1;
        }

        for (int roop = 0; roop < loopCount; roop++) {
            if (5 < mjWork.draCount) {
                // The second pass starts at offset 5, or at draCount when more than 5 are shown.
                // Example: draCount 3 fills slots 0..2, then starts the second set at 5.
                paiOfs = roop * mjWork.draCount;
            } else {
                paiOfs = roop * 5;
            }

            for (int i = 0; i < seatDraCount; i += 2) {
                // Pass 0 reads wall slots 130, 128, 126 and so on; pass 1 reads 131, 129 and so
                // on.
                if (drawHai && !mjWork.haiyama[130 + roop - i].getHana()) {
                    // the indicated tile is the next one of the same group, wrapping to its first
                    int paiNo = mjWork.haiyama[130 + roop - i].getNo();
                    int paiGroup = TileTable.getPaiGroup(paiNo);
                    paiNo++;
                    if (paiNo >= TileTable.suitOffsets[paiGroup + 1])
                        paiNo = TileTable.suitOffsets[paiGroup];
                    haiBuf[paiOfs++] = new Pai(paiNo);
                } else {
                    haiBuf[paiOfs++] = new Pai(mjWork.haiyama[130 + roop - i]);
                }
            }
            // The second pass is limited by drawTimes, chosen above from rule 11.
            seatDraCount = drawTimes;
        }

        return haiBuf;
    }

    int getPlayerChrNo(int pno) {
        return mjWork.playerChrNo[pno];
    }

    void resetPlayers() {
        for (int i = 0; i < 4; i++) {
            mjWork.player[i].reset();
        }
    }

    boolean isRonAble() {
        return mjWork.ronAble;
    }

    /**
     * Returns true only when at least one copied entry is non-zero.
     */
    boolean copyPendingPoints() {
        boolean flag = false;
        for (int i = 0; i < 4; i++) {
            playerPayments[i] = pendingPoints[i];
            if (pendingPoints[i] != 0) flag = true;
        }
        return flag;
    }

    void resetRound() {
        resetRoundState(true);
    }

    Pai getAtariPai() {
        return mjWork.atariHai;
    }

    int getSeatScore(int seat) {
        return mjWork.player[seatOrder[seat]].getScore();
    }

    boolean isAbortFlag() {
        return abortFlag;
    }

    boolean isPlayerReach(int pno) {
        return mjWork.player[pno].isReach();
    }

    /**
     * In state 2, the stored tsumo value overrides actionCode. Otherwise actionCode is recorded
     * and returned unchanged.
     */
    int resolveTsumoAction(int actionCode) {
        int atidx = actionCode;

        if (mjWork.player[mjWork.tsumoban].getState() == 2) {
            atidx = mjWork.player[mjWork.tsumoban].getTsumoValue();
        } else {
            mjWork.player[mjWork.tsumoban].setTsumoAction(atidx);
        }

        return atidx;
    }

    void resetRoundState(boolean dora) {
        mjWork.draListLen = 0;
        mjWork.draCount = 0;
        mjWork.uraDraOn = false;
        mjWork.yamaPos = 0;
        mjWork.hanaCnt = 0;
        mjWork.initHana = false;
        if (mjWork.rules.isRuleOn(92)) {
            // rinshan starts at the last wall index: 135 for 136 tiles, 139 when the four extra
            // tiles are added.
            mjWork.rinshan = 135 + 4;
            mjWork.draHanaList = new Pai[14];
        } else {
            mjWork.rinshan = 135;
        }
        mjWork.doubleDragonCnt = 0;
        mjWork.doubleDragonWanpai = 0;
        mjWork.initHaiInfo();
        mjWork.reachPCnt = 0;
        mjWork.kanPCnt = 0;
        mjWork.kanCount = 0;
        mjWork.kanRepeatCount = 0;
        mjWork.chankanFlg = false;
        // Tile number 34 lies outside the 0..33 range that buildWall creates.
        mjWork.chankanHai = new Pai(34);
        mjWork.kokushiDisable = false;
        mjWork.chishinDisable = false;
        mjWork.firstTsumo = false;
        mjWork.firstKan = false;
        mjWork.lastTsumoF = false;
        mjWork.rinshanTsumo = false;
        // Passing false resets the counters but keeps the current wall.
        if (dora) {
            buildWall(true);
        }
    }

    void declareAbortiveDraw(int pno) {
        mjWork.lastAgari = -1;
        mjWork.ryuukyokuType = 4;
        mjWork.actionPno = pno;
        mjWork.player[pno].setPendingAction(-1);
    }

    int getPlayerPoints2(int position) {
        return mjWork.player[position].getPoints2();
    }

    int[] getPlayerChrNos() {
        return mjWork.playerChrNo;
    }

    boolean canPlayerCallRon(int pno) {
        return mjWork.player[pno].isRonCandidate() && isRenhouEnabled();
    }

    boolean isRuleEnabled(int ruleIdx) {
        return mjWork.rules.isRuleOn(ruleIdx);
    }

    int computeRoundResult(int[] playerStart, int[] stayPoints, int[] haraiPoint) {
        int result;
        int waitCount;
        Pai[] waitPai;

        waitCount = mjWork.player[0].getWaitCount();
        waitPai = mjWork.player[0].getWaitTiles();

        // Players 1..3 settle against player 0's wait count and wait tiles. This is why player 0's
        // wait data is read first.
        for (int i = 1; i <= 3; i++) {
            mjWork.player[i].applyRonPayment(stayPoints, haraiPoint, waitCount, waitPai);
        }

        mjWork.player[0].applyNotenShares(stayPoints);

        // Runs last, after the calls above have updated stayPoints and haraiPoint.
        result = mjWork.player[0].computeResult(playerStart);

        return result;
    }

    void buildWall(boolean dora) {
        int paiLen = 0;

        if (mjWork.rules.isRuleOn(92)) {
            paiLen = 4;
        }
        // Four copies of tiles 0..33 give 136 tiles. Rule 92 adds four more, numbered 0..3 and
        // marked hana, for 140.
        paiLen += 4 * 34;

        Pai[] pais = new Pai[paiLen];
        mjWork.haiyama = new Pai[paiLen];
        mjWork.tenches = new boolean[paiLen];

        int OK = 0;

        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 34; j++) {
                pais[OK++] = new Pai(j);
            }

        if (mjWork.rules.isRuleOn(92)) {
            for (int i = 0; i < 4; i++) {
                pais[OK] = new Pai(i);
                pais[OK++].markHana();
            }
        }

        int redPatNo;
        int redCnt = mjWork.rules.getRule(12);
        // A red count of 7 always uses pattern 0, whatever rule 75 says.
        if (redCnt == 7) {
            redPatNo = 0;
        } else {
            redPatNo = mjWork.rules.getRule(75);
        }

        int[] redNos;
        // These indexes point into the unshuffled array, where copy c of tile n sits at 34 * c +
        // n.
        redNos = shapePatterns[redPatNo][redCnt];
        for (int i = 0; i < redNos.length; i++) {
            pais[redNos[i]].setAka(true);
        }

        redCnt = mjWork.rules.getRule(72);
        // Marks copy i of tile 31. Rule 72 must be at most 4, or 31 + 34 * i passes the array end.
        for (int i = 0; i < redCnt; i++) {
            pais[31 + 34 * i].setPocchi(true);
        }

        byte[] number;
        number = GameState.getInstance().shuffleWall(mjWork.rules.isRuleOn(92));
        for (int i = 0; i < paiLen; i++) {
            // The mask turns the signed byte into 0..255, so indexes above 127 do not go negative.
            mjWork.haiyama[i] = pais[(int) number[i] & 255];
            if (PlayerClass.noTenchi[mjWork.haiyama[i].getNo()]) {
                mjWork.tenches[i] = false;
            } else {
                // Tiles with noTenchi set are never flagged. Every other tile gets an even coin
                // flip.
                mjWork.tenches[i] = (randomInt(2) == 0);
            }
        }
    }

    void checkChankanTiles() {
        mjWork.firstTsumo = false;
        Pai chankanHai = mjWork.player[mjWork.actionPno].processAction(4, -1, new Pai(-1));
        if (mjWork.player[mjWork.actionPno].canChankan(chankanHai)) {
            mjWork.chankanFlg = true;
            mjWork.chankanHai = chankanHai;
        }
        // Both checks store the same tile, so the second one only matters when the first one
        // fails.
        if (mjWork.rules.isRuleOn(18)) {
            if (mjWork.player[mjWork.actionPno].canKanChankan(chankanHai)) {
                mjWork.chankanFlg = true;
                mjWork.chankanHai = chankanHai;
            }
        }
    }

    Pai getLastPai(int position) {
        return mjWork.player[position].getLastPai();
    }

    int getSeatPlayer(int seat) {
        return seatOrder[seat];
    }

    boolean isSpecialRuleOn() {
        return mjWork.rules.isRuleOn(127);
    }

    boolean hasDoubleCallRequest() {
        boolean callFlag = false;
        int callCount = 0;
        for (int i = 0; i < mjWork.actReqCntOld; i++) {
            int temp = TileEncoder.highByte(mjWork.actReqBuf[i]);
            if (temp == 0 ||
                    temp == 7 ||
                    temp == 8 ||
                    temp == 9) {
                callCount++;
            }
        }
        // True only when exactly two buffered requests have type 0, 7, 8 or 9. Three or more give
        // false.
        if (callCount == 2) {
            callFlag = true;
        }
        return callFlag;
    }

    void setPlayerCall(int position, int call) {
        mjWork.player[position].addMeld(new PaiN(call));
    }

    void advanceToDrawPhase() {
        mjWork.firstTsumo = false;
        mjWork.firstKan = false;
        resetPlayers();
        mjWork.player[mjWork.tsumoban].setAction(1);
        mjWork.player[mjWork.actionPno].processAction(1, mjWork.tsumoban, mjWork.lastSutehai);
    }

    int getPrevailingWind() {
        return mjWork.bakaze;
    }

    int getPlayerDiscardCount2(int pno) {
        return mjWork.player[pno].getDiscardCount();
    }

    boolean isTsumoPlayerEligible() {
        return mjWork.player[mjWork.tsumoban].getState() == 2 &&
                !mjWork.player[mjWork.tsumoban].isReachLocked() &&
                !mjWork.player[mjWork.tsumoban].isReach();
    }

    boolean isPaymentModeRule() {
        return mjWork.rules.getRule(31) == 1;
    }

    void setPlayerMeldTile(int position, PaiN pn) {
        mjWork.player[position].setMeldTile(pn);
    }

    boolean checkDiscardCalls() {
        boolean retFlg = false;
        int tsumoban = mjWork.tsumoban;
        mjWork.targetPno = tsumoban;
        mjWork.atariHai = mjWork.lastSutehai;
        boolean cflag = false;
        // When player 0's character number is 0, player 0 is not queued here. Its options are
        // exposed through the kan, pon, chi and ron flags instead.
        if (getPlayerChrNo(0) == 0) {
            cflag = true;
        }
        resetPlayerTurnState(tsumoban);
        int[] mistatus = new int[4];
        for (int i = 0; i < 4; i++) {
            if (i != tsumoban) {
                if (cflag && i == 0) {
                    mistatus[i] = 0;
                } else {
                    mistatus[i] = mjWork.player[i].getCallType(4);
                }
            } else {
                mistatus[i] = 0;
            }
        }
        boolean ronlock = false;
        // Every ron-type caller is queued. Any ron suppresses all pon, chi and kan requests below.
        for (int i = 0; i < 4; i++) {
            if (PlayerClass.getActionType(mistatus[i]) == 7) {
                mjWork.addActReq(i, 0);
                ronlock = true;
            }
        }
        if (!ronlock) {
            for (int i = 0; i < 4; i++) {
                switch (PlayerClass.getActionType(mistatus[i])) {
                    case 1:
                        int ccard = PlayerClass.getActionValue(mistatus[i]);
                        setPlayerMeldTile(i, new PaiN(ccard));
                        mjWork.addActReq(i, 3);
                        break;
                    case 2:
                        int card = PlayerClass.getActionValue(mistatus[i]);
                        setPlayerClaimValue(i, card);
                        mjWork.addActReq(i, 2);
                        break;
                    case 3:
                        mjWork.addActReq(i, 1);
                        break;
                    default:
                        break;
                }
            }
            if (cflag && tsumoban != 0) {
                mjWork.kanAble = mjWork.player[0].canKan(mjWork.lastSutehai);
                // Pon and chi are blocked by furiten on the discarded tile, but kan is not.
                mjWork.ponAble = (mjWork.player[0].canPon(mjWork.lastSutehai) && !mjWork.player[0].isFuriten(mjWork.lastSutehai));
                mjWork.chiAble = (mjWork.player[0].canChi(mjWork.lastSutehai) && !mjWork.player[0].isFuriten(mjWork.lastSutehai));
            } else {
                mjWork.kanAble = false;
                mjWork.ponAble = false;
                mjWork.chiAble = false;
            }
        } else {
            mjWork.kanAble = false;
            mjWork.ponAble = false;
            mjWork.chiAble = false;
        }

        // Set whether or not a ron lock occurred, so player 0 can still ron alongside others.
        if (cflag && tsumoban != 0) {
            mjWork.ronAble = mjWork.player[0].canRon(mjWork.lastSutehai);
        } else {
            mjWork.ronAble = false;
        }
        // In skip mode, only a possible ron makes this return true.
        retFlg = (mjWork.kanAble | mjWork.ponAble | mjWork.chiAble | mjWork.ronAble) &&
                (!mjWork.skipMode || mjWork.ronAble);

        return retFlg;
    }

    Pai getChankanPai() {
        return mjWork.chankanHai;
    }

    int randomInt(int x) {
        return GameState.nextRandom(x);
    }

    boolean isDoubleRonRule() {
        return mjWork.rules.isRuleOn(30);
    }

    boolean isSanchaRule() {
        return mjWork.rules.getRule(52) == 0;
    }

    void setPlayerDiscardFlag(int seat, int flag) {
        mjWork.player[seat].setDiscardFlag(flag);
    }

    boolean checkAnkanChankan() {
        boolean retFlg = false;
        mjWork.targetPno = mjWork.tsumoban;
        mjWork.atariHai = mjWork.chankanHai;
        boolean maestFlg = false;
        if (mjWork.rules.isRuleOn(18)) {
            maestFlg = mjWork.player[mjWork.tsumoban].canKanChankan(mjWork.chankanHai);
        }
        // Cleared first, so flags from an earlier kan do not carry over.
        for (int i = 0; i < 4; i++) {
            mjWork.player[i].pwk.ankanChankanFlg = false;
        }
        for (int i = 1; i < 4; i++) {
            if (i != mjWork.tsumoban) {
                if (PlayerClass.getActionType(mjWork.player[i].getCallType(6)) == 7) {
                    // When rule 18 allows this, a ron without a special yaku sets the flag instead
                    // of queuing request 7.
                    if (maestFlg && !hasSpecialYaku(mjWork.player[i].agariData)) {
                        mjWork.player[i].pwk.ankanChankanFlg = true;
                    } else {
                        mjWork.addActReq(i, 7);
                    }
                }
            }
        }
        // Player 0 is never queued here. The result is true only when player 0 can ron and was not
        // diverted to the flag.
        if (mjWork.tsumoban != 0) {
            boolean lon = mjWork.player[0].canRon(mjWork.chankanHai);
            if (lon && maestFlg && !hasSpecialYaku(mjWork.player[0].agariData)) {
                mjWork.player[0].pwk.ankanChankanFlg = true;
            } else {
                retFlg = lon;
            }
        }
        return retFlg;
    }

    int getPlayerMeldCount(int position) {
        return mjWork.player[position].getMeldCount();
    }

    int getPlayerTsumoCount(int position) {
        return mjWork.player[position].getTsumoCount();
    }

    boolean isChankanFlag() {
        return mjWork.chankanFlg;
    }

    boolean isKanDoraEnabled() {
        return mjWork.rules.isRuleOn(55);
    }

    void resetDealerAndWind() {
        // The dealer seat comes from oyaban, and the prevailing wind is reset to 0.
        mjWork.chicha = mjWork.oyaban;
        mjWork.bakaze = 0;
    }

    void advanceToNextPhase() {
        mjWork.firstTsumo = false;
        mjWork.player[mjWork.tsumoban].setAction(3);
        mjWork.player[mjWork.actionPno].processAction(2, mjWork.tsumoban, mjWork.lastSutehai);
    }

    int getDealerSeat() {
        return mjWork.chicha;
    }

    int[] getSeatOrder() {
        return seatOrder;
    }

    boolean isChiAble() {
        return mjWork.chiAble;
    }

    boolean isRenchanRule() {
        return mjWork.rules.isRuleOn(54);
    }

    void setTsumoPlayerAction(int action) {
        mjWork.player[mjWork.tsumoban].setTsumoAction(action);
    }
}

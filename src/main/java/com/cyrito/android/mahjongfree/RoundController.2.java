package com.cyrito.android.mahjongfree;

/**
 * 局進行を統括する管理クラス。
 */
public class RoundController {
    static final int[] pointTable;
    static final int[] drawTypes;
    static final int[] penaltyTable;
    static final int[][] scoreTransferTable;
    GameSaveData saveData2;
    GameSaveData backupSave;
    int roundIndex;
    boolean skipFlag;
    boolean abortFlag;
    MjWork mjWork = new MjWork();            // 麻雀作業領域
    GameSaveData saveData = new GameSaveData();
    int[] pendingPoints;
    int[] seatOrder;
    int[] pendingPoints2;

    void settleTenpaiPayments() {
        if (mjWork.rules.getValue(36) == 0) {
            return;
        }
        int no = 0;
        for (int pno = 0; pno < 4; pno++) {
            RecordData[] records = mjWork.recordData;
            // A positive data[256] is reset to 1 or 0 from data[253], and data[255] is always
            // rewritten the same way. Both are done before the optional score change from rule 39.
            if (records[pno].data[256] > 0) {
                if (records[pno].data[253] == 0) {
                    records[pno].data[256] = 1;
                } else {
                    records[pno].data[256] = 0;
                }
            }
            RecordData[] records1 = mjWork.recordData;
            if (records1[pno].data[253] == 0) {
                records1[pno].data[255] = 1;
            } else {
                records1[pno].data[255] = 0;
            }
        }
        if (mjWork.rules.getValue(39) == 1) {
            int[] scores = new int[4];
            for (int pno = 0; pno < 4; pno++) {
                scores[pno] = mjWork.player[pno].getScore();
            }
            int[] payments = distributeNotenPayments(false, scores, 30000, 1);
            for (; no < 4; no++) {
                mjWork.player[no].setScore(scores[no] + payments[no]);
            }
        }
    }

    // 順位ごとの得点移動を席順に割り当てる
    void applySeatTable() {
        // Rule 17 is 1-based. seatOrder must list each player once, or some pendingPoints entries
        // keep old values.
        int tableIndex = mjWork.rules.getValue(17) - 1;
        for (int seat = 0; seat < 4; seat++) {
            int pno = seatOrder[seat];
            pendingPoints[pno] = scoreTransferTable[tableIndex][seat];
        }
    }

    void setPlayerParam(int pno, int value) {
        mjWork.player[pno].setParam(value);
    }

    boolean[] getHandMarks(int pno) {
        return mjWork.player[pno].getHandMarks();
    }

    // 目標点と30000点との差（千点単位）
    int getGoalMargin() {
        int result;
        // Rule value 0 means no goal and returns Integer.MAX_VALUE. Example: type 1 with a start
        // score of 25000 gives 50000 - 30000 = 20.
        if (mjWork.rules.getValue(259) == 0) {
            result = Integer.MAX_VALUE;
        } else {
            int goalType = mjWork.rules.getValue(259);
            int goal;
            if (goalType != 1) {
                if (goalType != 2) {
                    if (goalType != 3) {
                        goal = 70000;
                    } else {
                        goal = 60000;
                    }
                } else {
                    goal = 50000;
                }
            } else {
                goal = getRuleScore(2) * 2;
            }
            goal -= 30000;
            result = goal / 1000;
        }
        return result;
    }

    boolean isPlayerReady(int pno) {
        return mjWork.player[pno].isReady();
    }

    void refreshAllPlayers() {
        for (int pno = 0; pno < 4; pno++) {
            refreshPlayer(pno);
        }
    }

    void computePendingPoints() {
        int[] scores = new int[4];
        for (int pno = 0; pno < 4; pno++) {
            scores[pno] = mjWork.player[pno].getScore();
        }
        // This replaces the pendingPoints array; it does not update it in place.
        pendingPoints = distributeNotenPayments(false, scores, 30000, 1);
    }

    // 飛んだプレイヤーから和了者へ罰符を移動する
    void applyBustPenalty(int winner) {
        // Only the first seat found, starting after the winner, pays. Rule 206 counts exactly 0 as
        // bust, otherwise only below 0 counts. The winner's own seat is checked last.
        if (mjWork.rules.getRaw(3) != 0 && mjWork.rules.getValue(164) != 0) {
            int includeZero = mjWork.rules.getValue(206) != 0 ? 1 : 0;
            int pno = winner + 1 & 3;
            for (int count = 0; count < 4; count++) {
                if (includeZero != 0) {
                    if (this.pendingPoints[pno] + getPlayerValue(pno) <= 0) {
                        int penalty = penaltyTable[mjWork.rules.getValue(164)];
                        int[] points = this.pendingPoints;
                        points[pno] -= penalty;
                        points[winner] += penalty;
                        return;
                    }
                } else if (this.pendingPoints[pno] + getPlayerValue(pno) < 0) {
                    int penalty = penaltyTable[mjWork.rules.getValue(164)];
                    int[] points = this.pendingPoints;
                    points[pno] -= penalty;
                    points[winner] += penalty;
                    return;
                }
                pno++;
                pno &= 3;
            }
        }
    }

    boolean[] getCallMarks(int pno) {
        return mjWork.player[pno].getCallMarks();
    }

    /**
     * All entries are clamped to 0..9,999,999, so they are never negative.
     */
    int[] calcFinalScores() {
        // Ranking must come first because every index below is a rank, not a seat. Example: 2
        // reabo, 1 turn count and rate 1 give reaboPoints 2000 and turnPoints 300.
        rankPlayersByScore();
        int[] result = new int[4];
        int reaboPoints = getReaboCount() * 1000;
        int rate = drawTypes[mjWork.rules.getValue(205)];
        int turnPoints = getRoundTurnCount() * 300 * rate;
        int index = 0;
        if (getPlayerValue(getPlayerTsumoCount(0)) == getPlayerValue(getPlayerTsumoCount(3)) || getPlayerTsumoCount(0) != 0) {
            int topValue = getPlayerValue(0);
            int target = 1;
            while (true) {
                if (target >= 4) {
                    target = 1;
                    break;
                }
                if (getPlayerTsumoCount(target) == 0) {
                    break;
                }
                target++;
            }
            int diff = getPlayerValue(target) - topValue - reaboPoints;
            int turnTotal = turnPoints * 2;
            int base = diff - turnTotal;
            for (int pno = 1; pno < 4; pno++) {
                if (getPlayerTsumoCount(pno) == 0) {
                    int half = base / 2;
                    int extra = 0;
                    for (int other = 1; other < 4; other++) {
                        if (other != pno) {
                            int line = topValue + half;
                            if (line < getPlayerValue(other)) {
                                int over = getPlayerValue(other) - line;
                                if (extra < over) {
                                    extra = over;
                                }
                            }
                        }
                    }
                    result[pno] = half + extra;
                } else {
                    result[pno] = base + turnPoints;
                }
            }
            int threshold = reaboPoints + turnTotal / 3;
            int topResult;
            if (getDealerIndex() == 0) {
                int maxShare = -1;
                for (int pno = 1; pno < 4; pno++) {
                    // Integer division truncates toward zero. maxShare starts at -1, so topResult
                    // is at least -3 or -4 before the clamp.
                    int share = (getPlayerValue(pno) - getPlayerValue(0) - threshold) / 4;
                    if (maxShare < share) {
                        maxShare = share;
                    }
                }
                topResult = maxShare * 3;
            } else {
                int maxShare = -1;
                for (int pno = 1; pno < 4; pno++) {
                    int share;
                    if (getDealerIndex() == pno) {
                        share = (getPlayerValue(pno) - getPlayerValue(0) - threshold) / 6;
                    } else {
                        share = (getPlayerValue(pno) - getPlayerValue(0) - threshold) / 5;
                    }
                    if (maxShare < share) {
                        maxShare = share;
                    }
                }
                topResult = maxShare * 4;
            }
            result[0] = topResult;
            for (int n = 0; n < 4; n++) {
                if (9999999 < result[n]) {
                    result[n] = 9999999;
                }
            }
            for (int n = 0; n < 4; n++) {
                if (result[n] < 0) {
                    result[n] = 0;
                }
            }
            return result;
        }
        // In this branch entries are capped at 999,999 and then negated. Values below 2, including
        // result[0], become -1, so every entry is negative.
        result[0] = -1;
        int topValue = getPlayerValue(0);
        for (int pno = 1; pno < 4; pno++) {
            int half = (topValue - getPlayerValue(pno)) / 2;
            int extra = 0;
            for (int other = 1; other < 4; other++) {
                if (other != pno) {
                    int line = topValue - half;
                    if (line < getPlayerValue(other)) {
                        int over = getPlayerValue(other) - line;
                        if (extra < over) {
                            extra = over;
                        }
                    }
                }
            }
            result[pno] = half - extra - reaboPoints - turnPoints * 2;
        }
        for (int n = 0; n < 4; n++) {
            if (999999 < result[n]) {
                result[n] = 999999;
            }
        }
        for (; index < 4; index++) {
            if (result[index] < 2) {
                result[index] = -1;
            } else {
                result[index] = -result[index];
            }
        }
        return result;
    }

    boolean isAssistAgari() {
        int mode = mjWork.rules.getValue(56);
        // Mode 1 turns every assist on. Mode 2 depends on the separate rule flag for each assist.
        return mode == 1 || mode == 2 && mjWork.rules.isEnabled(58);
    }

    void refreshOtherPlayers(int pno) {
        for (int other = 0; other < 4; other++) {
            if (other != pno) {
                refreshPlayer(other);
            }
        }
    }

    void shuffleYama(int count) {
        shufflePais(mjWork.haiyama, count);
    }

    // ドラ表示牌からドラを求めて登録する（mode 0:表のみ 1:裏を追加分だけ 2:裏すべて）
    void registerDora(int mode) {
        boolean hanaOn = this.mjWork.rules.isEnabled(92);
        this.mjWork.uraDraOn = mode != 0;
        MjWork work = this.mjWork;
        int draCount = work.draCount;
        int count = draCount * 2;
        work.draListLen = draCount;
        // Mode 2 reads draCount tiles in each pass. Mode 1 reads getExtraDoraCount() tiles in pass
        // 1. Example: draCount 2 in mode 2 reads 130, 128, 131, 129 and sets draListLen 4.
        int passes = 2;
        int nextCount;
        if (mode == 2) {
            work.draListLen = draCount * 2;
            nextCount = count;
        } else if (mode == 1) {
            int sets = getExtraDoraCount();
            MjWork current = this.mjWork;
            current.draListLen = current.draCount + sets;
            nextCount = sets * 2;
        } else {
            nextCount = 0;
            passes = 1;
        }
        int pass = 0;
        int listPos = 0;
        while (pass < passes) {
            int top = pass + 130;
            for (int offset = 0; offset < count; offset += 2) {
                Pai[] haiyama = this.mjWork.haiyama;
                int pos = top - offset;
                int code = haiyama[pos].getNo();
                int kind = PaiTable.getKind(code);
                // The next code wraps to the start of the same kind when it reaches the next
                // kind's first code.
                int dora = code + 1;
                int[] kindStart = PaiTable.kindStart;
                if (dora >= kindStart[kind + 1]) {
                    dora = kindStart[kind];
                }
                this.mjWork.draList[listPos] = new PaiN(dora);
                // draHanaList gets a copy of the indicator tile itself, not the derived dora.
                if (hanaOn) {
                    MjWork current = this.mjWork;
                    current.draHanaList[listPos] = new Pai(current.haiyama[pos]);
                }
                listPos++;
            }
            pass++;
            count = nextCount;
        }
    }

    boolean[] getDiscardMarks(int pno) {
        return mjWork.player[pno].getDiscardMarks();
    }

    boolean isSkipMode() {
        return mjWork.skipMode;
    }

    boolean isAssistReach() {
        int mode = mjWork.rules.getValue(56);
        return mode == 1 || mode == 2 && mjWork.rules.isEnabled(60);
    }

    void setAction(int actionPno, int actionNo) {
        // Actions 5, 6, 11, 12 and 13 take effect at once. All others are queued for
        // resolveActionRequests.
        if (actionNo != 12 && actionNo != 13 && actionNo != 11 && actionNo != 5 && actionNo != 6) {
            this.mjWork.addActionRequest(actionPno, actionNo);
        } else {
            MjWork work = this.mjWork;
            work.actionPno = actionPno;
            work.actionNo = actionNo;
        }
    }

    /**
     * Copies the first count tiles, then draws one at random from the copies left. The last
     * remaining copy is moved into the drawn slot, so each copy is used once.
     * nextRandom(remaining) must return an index below remaining, and count must not exceed
     * pais.length.
     */
    void shufflePais(Pai[] pais, int count) {
        Pai[] copy = new Pai[count];
        int pos = 0;
        for (int k = 0; k < count; k++) {
            copy[k] = new Pai(pais[k]);
        }
        int remaining = count;
        for (; pos < count; pos++) {
            int pick = nextRandom(remaining);
            remaining--;
            pais[pos] = copy[pick];
            copy[pick] = copy[remaining];
        }
    }

    void registerDoraForPlayer(int pno) {
        registerDora(isPlayerReach(pno) ? mjWork.rules.getValue(11) : 0);
    }

    int getNokoriKyoku() {
        return mjWork.nokoriKyoku;
    }

    int getTsumoban() {
        return mjWork.tsumoban;
    }

    boolean isAssistNaki() {
        int mode = mjWork.rules.getValue(56);
        return mode == 1 || mode == 2 && mjWork.rules.isEnabled(59);
    }

    // 溜まった行動要求から実行する行動を1つ選ぶ
    boolean resolveActionRequests() {
        // Scans the request buffer between lockActions and unlockActions. A win request (type 0,
        // 7, 8 or 9) beats calls. Types 1 and 2 replace any earlier call. Type 3 is taken only
        // when no win or call was found. Type 4 runs processDeclaration only while no win is
        // found. Once a win is chosen, any later type 1 to 4 request ends the scan.
        this.mjWork.lockActions();
        int selPno = -1;
        int pno = 0;
        int selAction = -1;
        int reqIndex = 0;
        int winFound = 0;
        int callFound = 0;
        boolean found;
        while (true) {
            MjWork work = this.mjWork;
            int actReqCnt = work.actReqCnt;
            found = true;
            if (reqIndex >= actReqCnt) {
                break;
            }
            int req = work.actReqBuf[reqIndex];
            int reqPno = ActionReq.getPno(req);
            int reqType = ActionReq.getType(req);
            int stop;
            judged: {
                next: {
                    win: {
                        if (reqType != 0) {
                            if (reqType != 1) {
                                if (reqType != 2) {
                                    if (reqType != 3) {
                                        if (reqType != 4) {
                                            if (reqType != 7 && reqType != 8 && reqType != 9) {
                                                break next;
                                            }
                                            break win;
                                        }
                                        if (winFound == 0) {
                                            processDeclaration(reqPno);
                                            break next;
                                        }
                                    } else if (winFound == 0) {
                                        if (callFound == 0) {
                                            selAction = reqType;
                                            selPno = reqPno;
                                        }
                                        break next;
                                    }
                                    stop = 1;
                                    break judged;
                                }
                                if (winFound != 0) {
                                    stop = 1;
                                    break judged;
                                }
                            } else if (winFound != 0) {
                                stop = 1;
                                break judged;
                            }
                            selAction = reqType;
                            selPno = reqPno;
                            callFound = 1;
                            break next;
                        }
                    }
                    // The first win fixes selAction, and later wins can only change selPno. For
                    // type 8 the seat nearest after oyaban is kept, otherwise the one nearest
                    // after tsumoban. For example, with tsumoban 2, seat 3 (distance 1) beats seat
                    // 0 (distance 2).
                    if (winFound == 0) {
                        selAction = reqType;
                        selPno = reqPno;
                        winFound = 1;
                    } else if (reqType == 8) {
                        int oyaban = this.mjWork.oyaban;
                        if ((selPno - oyaban & 3) > (reqPno - oyaban & 3)) {
                            selPno = reqPno;
                        }
                    } else {
                        int tsumoban = this.mjWork.tsumoban;
                        if ((selPno - tsumoban & 3) > (reqPno - tsumoban & 3)) {
                            selPno = reqPno;
                        }
                    }
                }
                stop = 0;
            }
            if (stop != 0) {
                break;
            }
            reqIndex++;
        }
        // found stays true even for an empty buffer, so only a negative selPno makes the result
        // false.
        if (selPno >= 0) {
            MjWork work = this.mjWork;
            work.actionPno = selPno;
            work.actionNo = selAction;
        } else {
            found = false;
        }
        this.mjWork.unlockActions();
        // Unless replaying, when nothing or a non-win was selected, every seat except targetPno
        // marks the atari tile as seen.
        if (!com.cyrito.android.AppState.replaying && (!found || selAction != 0 && selAction != 7 && selAction != 8 && selAction != 9)) {
            for (; pno < 4; pno++) {
                MjWork work = this.mjWork;
                if (pno != work.targetPno) {
                    work.player[pno].markSeen(work.atariHai.getNo());
                }
            }
        }
        return found;
    }

    void initGame() {
        MjWork work = this.mjWork;
        work.chicha = -1;
        work.oyaban = -1;
        int startScore = getRuleScore(2);
        for (int pno = 0; pno < 4; pno++) {
            this.mjWork.player[pno].setStartScore(startScore);
        }
        // topScore starts at the same value as every player's start score.
        this.mjWork.topScore = startScore;
        initSeats();
        MjWork roundWork = this.mjWork;
        roundWork.roundCnt = 0;
        int length = roundWork.rules.getValue(0);
        // Rule values 0, 1 and 2 give 4, 8 and 16 rounds. Any other value leaves nokoriKyoku
        // unchanged.
        if (length != 0) {
            if (length != 1) {
                if (length == 2) {
                    this.mjWork.nokoriKyoku = 16;
                }
            } else {
                this.mjWork.nokoriKyoku = 8;
            }
        } else {
            this.mjWork.nokoriKyoku = 4;
        }
        MjWork resetWork = this.mjWork;
        resetWork.reaboCnt = 0;
        resetWork.shibaCnt = 0;
        resetWork.oyaban = -1;
        resetWork.bakaze = -1;
        resetWork.extraGame = false;
        resetWork.dobonGame = false;
        resetWork.teppenGame = false;
        abortFlag = false;
    }

    void clearContinueSave() {
        if (saveData2 != null) {
            saveData2 = null;
        }
    }

    int getPhase() {
        return mjWork.getPhase();
    }

    int getExtraDoraCount() {
        return mjWork.doubleDragonCnt + 1;
    }

    boolean isOpenReach(int pno) {
        return mjWork.player[pno].pwk.openReachFlg;
    }

    void applyExtraSettlementIfEnabled() {
        if (mjWork.rules.getValue(118) != 0) {
            applyExtraSettlement();
        }
    }

    void discardTile(boolean auto) {
        MjWork work = this.mjWork;
        // A player with a nonzero dataId always discards automatically, whatever auto says.
        boolean autoDiscard = work.player[work.tsumoban].dataId != 0 ? true : auto;
        MjWork current = this.mjWork;
        current.lastSutehai = current.player[current.tsumoban].discard(autoDiscard);
        // During replay the discard is not registered, and rinshanTsumo and afterDiscard are left
        // untouched.
        if (!com.cyrito.android.AppState.replaying) {
            registerDiscard(this.mjWork.lastSutehai.getNo());
            MjWork after = this.mjWork;
            after.rinshanTsumo = false;
            after.player[after.tsumoban].afterDiscard();
        }
        MjWork check = this.mjWork;
        // Declare state 1 makes the discarder the pending action 4. Otherwise actionPno -1 clears
        // any pending action.
        if (check.player[check.tsumoban].getDeclareState() == 1) {
            MjWork declared = this.mjWork;
            declared.actionPno = declared.tsumoban;
            declared.actionNo = 4;
        } else {
            this.mjWork.actionPno = -1;
        }
    }

    int getActionNo() {
        return mjWork.actionNo;
    }

    boolean isNonRecord() {
        return mjWork.nonRecord;
    }

    int getRecordedScore(int pno) {
        return mjWork.recordData[pno].data[38];
    }

    boolean isKuitanAllowed() {
        return mjWork.rules.isEnabled(50);
    }

    void registerOmoteDora() {
        registerDora(0);
    }

    // 並べ替え表に従って記録データとキャラ番号を入れ替える
    void reorderRecords(int[] order) {
        RecordData temp = new RecordData();
        int pno = 0;
        for (int start = 0; start < 4; start++) {
            if (start != order[start]) {
                temp.copyFrom(this.mjWork.recordData[start]);
                int chrNo = this.mjWork.playerChrNo[start];
                int src = order[start];
                int dst = start;
                int nextSrc;
                for (; src != start; src = nextSrc) {
                    RecordData[] records = this.mjWork.recordData;
                    records[dst].copyFrom(records[src]);
                    int[] playerChrNo = this.mjWork.playerChrNo;
                    playerChrNo[dst] = playerChrNo[src];
                    order[dst] = dst;
                    nextSrc = order[src];
                    dst = src;
                }
                this.mjWork.recordData[dst].copyFrom(temp);
                this.mjWork.playerChrNo[dst] = chrNo;
                order[dst] = dst;
            }
        }
        for (; pno < 4; pno++) {
            MjWork work = this.mjWork;
            work.player[pno].setCharacter(work.playerChrNo[pno]);
        }
    }

    int getActionPno() {
        return mjWork.actionPno;
    }

    // 山の後ろから limit 枚分、待ち牌の残り枚数を数える
    int countVisibleWaits(int pno, int limit) {
        // Counts a run of tiles: the scan stops at the first tile that is not a wait. It also
        // stops at yamaPos or after limit tiles. A limit of 0 or below never matches ++checked, so
        // it scans down to yamaPos.
        this.mjWork.player[pno].updateWaits();
        PlayerClass[] player = this.mjWork.player;
        int[] haiCount = player[pno].pwk.haiCount;
        int hanaCount = player[pno].getHanaWaitCount();
        MjWork work = this.mjWork;
        int draCount = work.draCount;
        // With rule 267 at 0 the dora count is ignored. pos equals 130 - 2 * draCount, so draCount
        // 1 starts at 128 and 0 starts at 130.
        int rule = work.rules.getValue(267);
        int total = 0;
        if (rule == 0) {
            draCount = 0;
        }
        int yamaPos = this.mjWork.yamaPos;
        draCount--;
        int pos = 130 - draCount * 2 - 2;
        int checked = 0;
        while (yamaPos <= pos) {
            Pai pai = this.mjWork.haiyama[pos];
            if (pai.isHana()) {
                if (hanaCount == 0) {
                    return total;
                }
                total += hanaCount;
            } else {
                int code = pai.getNo();
                if (haiCount[code] == 0) {
                    return total;
                }
                total += haiCount[code];
            }
            pos -= 2;
            if (++checked == limit) {
                break;
            }
        }
        return total;
    }

    int getRecordedRank(int pno) {
        return mjWork.recordData[pno].data[39];
    }

    boolean isPonAble() {
        return mjWork.ponAble;
    }

    void clearPlayerCallState(int pno) {
        mjWork.player[pno].clearCallState();
    }

    void setPlayerValues(int pno, int first, int second) {
        mjWork.player[pno].setValues(first, second);
    }

    int[] getPendingPoints() {
        return pendingPoints;
    }

    Pai getWallTile(int index) {
        MjWork work = this.mjWork;
        int draCount = work.draCount;
        if (work.rules.getValue(267) == 0) {
            draCount = 0;
        }
        draCount--;
        // Same start as countVisibleWaits, so index 0 is the first tile that scan looks at, and
        // each index steps two slots back.
        int pos = 130 - draCount * 2 - 2;
        return this.mjWork.haiyama[pos - index * 2];
    }

    boolean[] getPenaltyFlags(int winnerCount, int[] winners) {
        boolean[] flags = new boolean[4];
        if (mjWork.rules.getValue(36) == 1) {
            for (int pno = 0; pno < 4; pno++) {
                if (isPenaltyTarget(pno)) {
                    flags[pno] = true;
                }
            }
        }
        // A winner is cleared even if it was flagged above. Only the first winnerCount entries of
        // winners are checked, and nothing is cleared while lastAgari is negative.
        if (mjWork.lastAgari >= 0) {
            for (int pno = 0; pno < 4; pno++) {
                int k = 0;
                int hit;
                while (true) {
                    if (k >= winnerCount) {
                        hit = 0;
                        break;
                    }
                    if (winners[k] == pno) {
                        hit = 1;
                        break;
                    }
                    k++;
                }
                if (hit != 0) {
                    flags[pno] = false;
                }
            }
        }
        return flags;
    }

    boolean isPlayerReach(int pno) {
        return mjWork.player[pno].isReach();
    }

    void clearFirstTurnFlags() {
        MjWork work = this.mjWork;
        work.initHana = false;
        // initHana is always cleared. firstTsumo and firstKan survive when rule 96 is enabled.
        if (!work.rules.isEnabled(96)) {
            MjWork current = this.mjWork;
            current.firstTsumo = false;
            current.firstKan = false;
        }
    }

    // 手番を進め、親の番になったかを返す
    boolean advanceTurn() {
        nextTsumoban();
        MjWork work = this.mjWork;
        return work.tsumoban == work.oyaban;
    }

    AgariData getAgariData() {
        MjWork work = this.mjWork;
        return work.player[work.actionPno].getAgariData();
    }

    int getHumanHandState() {
        return mjWork.player[0].getHandState();
    }
}

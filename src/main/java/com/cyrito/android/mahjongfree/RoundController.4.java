package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;
import java.lang.reflect.Array;

public class RoundController {
    // Wall positions of replacement tiles, indexed by flower and kan draw count.
    static final int[] pointTableA;
    GameSaveData saveData2;
    GameSaveData backupSaveData;
    boolean stateFlag;
    MjWork mjWork = new MjWork();
    GameSaveData saveData = new GameSaveData();
    int[] pendingPoints;

    /**
     * Draws one replacement tile per flower held by the current player, then one more after
     * finishFlowerDraws unless initHana is set. When initHana is false the loop starts at 1, so
     * that last draw replaces the skipped one. Returns true only when the wall is empty under the
     * rules checked below, and then no tile is drawn.
     */
    boolean processInitialDraws() {
        int firstDrawCount = this.mjWork.player[this.mjWork.tsumoban].getFlowerCount();
        for (int i = !this.mjWork.initHana ? 1 : 0; i < firstDrawCount; i++) {
            int tileIndex;
            if (this.mjWork.getRemainingTiles() == 1 && this.mjWork.rules.getInt(267) == 0 && this.mjWork.rules.isOn(270)) {
                // With one live tile left and these rules, the index is pushed to an odd value:
                // sum 2 gives 3, sum 3 stays 3.
                if ((this.mjWork.hanaCnt + this.mjWork.kanCount) % 2 == 0) {
                    tileIndex = (this.mjWork.hanaCnt + this.mjWork.kanCount) + 1;
                } else {
                    tileIndex = this.mjWork.hanaCnt + this.mjWork.kanCount;
                }
            } else {
                tileIndex = this.mjWork.hanaCnt + this.mjWork.kanCount;
            }
            MjWork mjWork = this.mjWork;
            // rinshan drops once per replacement tile, before the draw.
            mjWork.rinshan--;
            // A null tenches means no tile is flagged. Flower replacements always read four slots
            // past the table position.
            boolean tenchi = this.mjWork.tenches != null && this.mjWork.tenches[pointTableA[tileIndex] + 4];
            this.mjWork.player[this.mjWork.tsumoban].drawTile(this.mjWork.haiyama[pointTableA[tileIndex] + 4], tenchi);
            this.mjWork.hanaCnt++;
        }
        this.mjWork.player[this.mjWork.tsumoban].finishFlowerDraws();
        resetPlayerTurnState(this.mjWork.tsumoban);
        if (!this.mjWork.initHana) {
            int tileIndex2;
            if (this.mjWork.getRemainingTiles() == 0 && (this.mjWork.rules.getInt(95) == 0 || (this.mjWork.rules.getInt(267) == 0 && this.mjWork.rules.isOn(270)))) {
                return true;
            } else {
                if (this.mjWork.getRemainingTiles() == 1 && this.mjWork.rules.getInt(267) == 0 && this.mjWork.rules.isOn(270)) {
                    if ((this.mjWork.hanaCnt + this.mjWork.kanCount) % 2 == 0) {
                        tileIndex2 = (this.mjWork.hanaCnt + this.mjWork.kanCount) + 1;
                    } else {
                        tileIndex2 = this.mjWork.hanaCnt + this.mjWork.kanCount;
                    }
                } else {
                    tileIndex2 = this.mjWork.hanaCnt + this.mjWork.kanCount;
                }
                MjWork mjWork2 = this.mjWork;
                mjWork2.rinshan--;
                boolean tenchi2 = this.mjWork.tenches != null && this.mjWork.tenches[pointTableA[tileIndex2] + 4];
                this.mjWork.player[this.mjWork.tsumoban].drawTile(this.mjWork.haiyama[pointTableA[tileIndex2] + 4], tenchi2);
                this.mjWork.hanaCnt++;
                // Unless rule 96 is on, a replacement draw after flowers ends the first-draw and
                // first-kan state.
                if (!this.mjWork.rules.isOn(96)) {
                    this.mjWork.firstTsumo = false;
                    this.mjWork.firstKan = false;
                    this.mjWork.rinshanTsumo = false;
                    resetPlayers();
                }
            }
        }
        return false;
    }

    /**
     * Unlike flower draws, the +4 wall offset applies here only when rule 92 is on.
     */
    void drawKanTile() {
        int tileIndex;
        // In widescreen mode the kan bookkeeping below is skipped and only the tile is drawn.
        if (!GameActivity.widescreen) {
            this.mjWork.chankanFlg = false;
            resetPlayers();
            if (this.mjWork.player[this.mjWork.tsumoban].getKanState() == 1) {
                this.mjWork.kanPCnt++;
            }
            this.mjWork.chankanHai = new Pai(34);
            this.mjWork.rinshanTsumo = true;
            this.mjWork.kanRepeatCount++;
        }
        if (this.mjWork.getRemainingTiles() == 1 && this.mjWork.rules.getInt(267) == 0 && this.mjWork.rules.isOn(270)) {
            if ((this.mjWork.hanaCnt + this.mjWork.kanCount) % 2 == 0) {
                tileIndex = (this.mjWork.hanaCnt + this.mjWork.kanCount) + 1;
            } else {
                tileIndex = this.mjWork.hanaCnt + this.mjWork.kanCount;
            }
        } else {
            tileIndex = this.mjWork.hanaCnt + this.mjWork.kanCount;
        }
        int sofarOffset = 0;
        if (this.mjWork.rules.isOn(92)) {
            sofarOffset = 4;
        }
        this.mjWork.rinshan--;
        boolean tenchi = this.mjWork.tenches != null && this.mjWork.tenches[pointTableA[tileIndex] + sofarOffset];
        this.mjWork.player[this.mjWork.tsumoban].drawTile(this.mjWork.haiyama[pointTableA[tileIndex] + sofarOffset], tenchi);
        // Counted after the draw so the next replacement uses the following table slot.
        this.mjWork.kanCount++;
        if ((this.mjWork.actionNo == 6 && this.mjWork.player[this.mjWork.tsumoban].pwk.fuuroInfo.isKanPending()) || this.mjWork.rules.getInt(68) == 0) {
            settleIfEnabled();
        }
    }

    void drawNextTile() {
        int tileIndex;
        if (!GameActivity.widescreen) {
            this.mjWork.kanRepeatCount = 0;
            if (this.mjWork.getRemainingTiles() == 1) {
                this.mjWork.lastTsumoF = true;
            }
        }
        // With one live tile left and an odd flower-plus-kan total, the tile one past yamaPos is
        // taken. yamaPos still advances by only one.
        if (this.mjWork.getRemainingTiles() == 1 && this.mjWork.rules.getInt(267) == 0 && this.mjWork.rules.isOn(270)
                && (this.mjWork.hanaCnt + this.mjWork.kanCount) % 2 == 1) {
            tileIndex = this.mjWork.yamaPos + 1;
        } else {
            tileIndex = this.mjWork.yamaPos;
        }
        // The flag is read at tileIndex before yamaPos moves.
        boolean tenchi = this.mjWork.tenches != null && this.mjWork.tenches[tileIndex];
        MjWork mjWork = this.mjWork;
        mjWork.yamaPos++;
        this.mjWork.player[this.mjWork.tsumoban].drawTile(this.mjWork.haiyama[tileIndex], tenchi);
    }

    boolean canPlayerAct(int pno) {
        return this.mjWork.player[pno].canAct();
    }

    void finishPlayerTurn(int pno) {
        this.mjWork.player[pno].finishTurn();
    }

    AgariData getAgariData(int pno) {
        return this.mjWork.player[pno].getAgariData();
    }

    boolean isPlayerWaiting(int pno) {
        return this.mjWork.player[pno].isWaiting();
    }

    /**
     * Returns the seat whose claim index equals rule 85 minus one, or -1 if there is none. With
     * rule 83 at zero, a claim counts only on the dealer's own turn, and the lowest other seat
     * wins. Otherwise only the next seat is checked.
     */
    int findClaimingSeat() {
        int wno = this.mjWork.tsumoban;
        if (this.mjWork.rules.getInt(83) == 0) {
            if (this.mjWork.oyaban == wno) {
                for (int p = 0; p < 4; p++) {
                    if (p != wno) {
                        int tp = this.mjWork.player[p].getClaimIndex();
                        if (tp != -1 && this.mjWork.rules.getInt(85) - 1 == tp) {
                            return p;
                        }
                    }
                }
            }
            return -1;
        }
        // Wraps seats 0 to 3: seat 3 gives 0.
        int posiTsumoban = (wno + 1) & 3;
        int tp2 = this.mjWork.player[posiTsumoban].getClaimIndex();
        if (tp2 == -1) {
            return -1;
        }
        if (this.mjWork.rules.getInt(85) - 1 == tp2) {
            return posiTsumoban;
        }
        return -1;
    }

    /**
     * Deals at most four tiles per call toward a 13-tile hand. For example, a 5-tile hand needs 8
     * but gets 4. Returns true, setting the first-draw flags, once the hand already holds 13 or
     * more.
     */
    boolean fillHandToThirteen(boolean skipwork) {
        int pai_id = this.mjWork.player[this.mjWork.tsumoban].dataId;
        int dranum = 13 - this.mjWork.player[this.mjWork.tsumoban].getHandCount();
        if (dranum <= 0) {
            this.mjWork.firstTsumo = true;
            this.mjWork.firstKan = true;
            return true;
        } else if (dranum > 4) {
            dranum = 4;
        }
        int i = 0;
        while (i < dranum) {
            boolean tenchi = this.mjWork.tenches != null && this.mjWork.tenches[this.mjWork.yamaPos];
            this.mjWork.player[this.mjWork.tsumoban].dealTile(this.mjWork.haiyama[this.mjWork.yamaPos++], tenchi);
            i++;
        }
        advanceTsumoban();
        return false;
    }

    /**
     * Does nothing unless rules 36 and 38 are both set. Records are touched only when no seat can
     * abort, a win was recorded and there is a discarding player.
     */
    void updateFuritenRecords(int json_count, int[] json_p) {
        boolean canJoin;
        if (this.mjWork.rules.getInt(36) == 0) {
            return;
        }
        if (this.mjWork.rules.getInt(38) == 0) {
            return;
        }
        int r = 0;
        while (true) {
            if (r >= 4) {
                canJoin = false;
                break;
            } else if (isPlayerAbortable(r)) {
                canJoin = true;
                break;
            } else {
                r++;
            }
        }
        if (!canJoin && this.mjWork.lastAgari >= 0) {
            if (this.mjWork.furikomiPno >= 0) {
                int i_cnt_fc = 0;
                for (int i_fc = 0; i_fc < json_count; i_fc++) {
                    int k_fc = json_p[i_fc];
                    if (this.mjWork.recordData[k_fc].data[254] == 1) {
                        this.mjWork.recordData[k_fc].data[257] = 1;
                        i_cnt_fc = 1;
                    }
                }
                // The discarding player's record changes only if at least one listed player had
                // flag 254 set.
                if (i_cnt_fc != 0) {
                    this.mjWork.recordData[this.mjWork.furikomiPno].data[253] = 0;
                    this.mjWork.recordData[this.mjWork.furikomiPno].data[258] = 1;
                }
            }
        }
    }

    /**
     * Scans the wall from the far end inward, two slots at a time, and stops before yamaPos. If
     * dranum is 3, ediPos is 126 and slot 124 is read first. If dranum is 0, ediPos is 132 and
     * slot 130 is read first. A wild tile passes only if wildCount is non-zero. Any other tile
     * passes only if its kind has a non-zero count.
     */
    boolean checkRemainingTilesMatch(int[] tile_data, int wildCount) {
        int dranum = this.mjWork.draCount;
        if (this.mjWork.rules.getInt(267) == 0) {
            dranum = 0;
        }
        int pos = this.mjWork.yamaPos;
        int ediPos = 130 - ((dranum - 1) * 2);
        while (pos <= ediPos - 2) {
            Pai tempPi = this.mjWork.haiyama[ediPos - 2];
            if (tempPi.isWild()) {
                if (wildCount == 0) {
                    return false;
                }
            } else if (tile_data[tempPi.getKind()] == 0) {
                return false;
            }
            ediPos -= 2;
        }
        return true;
    }

    /**
     * Same scan as checkRemainingTilesMatch. The result includes the first failing tile. If every
     * tile passes, it is the number of tiles scanned.
     */
    int countDrawsUntilMatch(int[] tile_data, int wild_c) {
        int i = 0;
        int dranum = this.mjWork.draCount;
        if (this.mjWork.rules.getInt(267) == 0) {
            dranum = 0;
        }
        int pos = this.mjWork.yamaPos;
        int ediPos = 130 - ((dranum - 1) * 2);
        while (pos <= ediPos - 2) {
            i++;
            Pai tempPi = this.mjWork.haiyama[ediPos - 2];
            if (tempPi.isWild()) {
                if (wild_c == 0) {
                    return i;
                }
            } else if (tile_data[tempPi.getKind()] == 0) {
                return i;
            }
            ediPos -= 2;
        }
        return i;
    }

    /**
     * Same scan again. Adds each passing tile's count, or wildCount for a wild tile, and stops
     * before the first failing tile.
     */
    int countWallTilesMatching(int[] tile_data, int wildCount) {
        int count = 0;
        int dranum = this.mjWork.draCount;
        if (this.mjWork.rules.getInt(267) == 0) {
            dranum = 0;
        }
        int pos = this.mjWork.yamaPos;
        int ediPos = 130 - ((dranum - 1) * 2);
        while (pos <= ediPos - 2) {
            Pai tempPi = this.mjWork.haiyama[ediPos - 2];
            if (tempPi.isWild()) {
                if (wildCount == 0) {
                    return count;
                }
                count += wildCount;
            } else if (tile_data[tempPi.getKind()] == 0) {
                return count;
            } else {
                count += tile_data[tempPi.getKind()];
            }
            ediPos -= 2;
        }
        return count;
    }

    int getDealerIndex() {
        return this.mjWork.oyaban;
    }

    void resetPlayerTurnState(int pno) {
        this.mjWork.player[pno].resetTurnState();
    }

    int getActionPlayerValue(int id) {
        return this.mjWork.player[this.mjWork.actionPno].getValue(id);
    }

    /**
     * Succeeds when the four players' attempts (255) exceed their already-consumed ones (256) by
     * exactly 4 in total. Unless rule 37 is 2, this can happen only while seat 0 has consumed
     * none.
     */
    boolean checkFourPlayerAbort() {
        if (this.mjWork.rules.getInt(36) != 1 || this.mjWork.rules.getInt(37) == 0) {
            return false;
        }
        if (this.mjWork.rules.getInt(37) != 2 && this.mjWork.recordData[0].data[256] != 0) {
            return false;
        }
        int i2 = 0;
        for (int k = 0; k < 4; k++) {
            i2 += this.mjWork.recordData[k].data[255] - this.mjWork.recordData[k].data[256];
        }
        if (i2 == 4) {
            for (int j = 0; j < 4; j++) {
                MjWork mjWork = this.mjWork;
                mjWork.recordData[j].data[253] = 0;
                MjWork mjWork2 = this.mjWork;
                // Consuming the attempts keeps the same ones from triggering this again.
                mjWork2.recordData[j].data[256] = mjWork2.recordData[j].data[256] + 1;
            }
            return true;
        }
        return false;
    }

    int[][] getRecordSummary() {
        // One row per seat: fields 40, 41 and 253.
        int[][] recordData = (int[][]) Array.newInstance(Integer.TYPE, 4, 3);
        for (int player_i = 0; player_i < 4; player_i++) {
            recordData[player_i][0] = this.mjWork.recordData[player_i].data[40];
            recordData[player_i][1] = this.mjWork.recordData[player_i].data[41];
            recordData[player_i][2] = this.mjWork.recordData[player_i].data[253];
        }
        return recordData;
    }

    boolean restoreGameWork() {
        this.mjWork = this.saveData.gameWork;
        this.saveData2 = new GameSaveData();
        if (this.saveData2 != null) {
            loadSavedGame();
            return true;
        }
        return false;
    }

    boolean isRetryOn() {
        return this.mjWork.retryOn;
    }

    void resetAllPlayers() {
        for (int pno = 0; pno < 4; pno++) {
            resetPlayerTurnState(pno);
            this.mjWork.player[pno].resetRound();
        }
        // Seat 0 is left out of the mode change.
        for (int pno2 = 1; pno2 < 4; pno2++) {
            this.mjWork.player[pno2].setMode(2);
        }
    }

    /**
     * Only the first attempt sets 253 and adds to 255. A repeat clears 254 instead.
     */
    void recordRiichiAttempt(int pno) {
        if (this.mjWork.rules.getInt(36) == 1) {
            if (this.mjWork.recordData[pno].data[253] == 0) {
                this.mjWork.recordData[pno].data[253] = 1;
                this.mjWork.recordData[pno].data[255] = this.mjWork.recordData[pno].data[255] + 1;
                this.mjWork.recordData[pno].data[254] = 1;
                return;
            }
            this.mjWork.recordData[pno].data[254] = 0;
        }
    }

    boolean hasPendingActionRequest(int pno) {
        boolean connectAction = false;
        int i = 0;
        // Scans every buffered request without stopping early. Only action ids 0, 7, 8 and 9
        // count.
        while (i < this.mjWork.actReqCntOld) {
            int w = this.mjWork.actReqBuf[i];
            int actpno = TileEncoder.getPlayer(w);
            int wid = TileEncoder.getAction(w);
            if (pno == actpno && (wid == 0 || wid == 7 || wid == 8 || wid == 9)) {
                connectAction = true;
            }
            i++;
        }
        return connectAction;
    }

    boolean canPlayerCall(int i) {
        return this.mjWork.player[i].canCall();
    }

    /**
     * With retry on, refunds riichi stakes and restores the backed-up records and counters. With
     * retry off, takes that backup. The refund runs before resetRoundState so the restored scores
     * carry into the round.
     */
    void applyRetryState(boolean retrymode, boolean multi_retry, boolean skipOn) {
        this.mjWork.retryOn = retrymode;
        if (retrymode) {
            if (this.mjWork.reachPCnt > 0) {
                for (int p = 0; p < 4; p++) {
                    if (this.mjWork.player[p].isReach()) {
                        MjWork mjWork = this.mjWork;
                        // The stake depends on reachType. houchiFlg adds a further 2000.
                        mjWork.player[p].pwk.score = mjWork.player[p].pwk.score + PlayerClass.POINT_REACH_TYPE[this.mjWork.player[p].pwk.reachType];
                        if (this.mjWork.player[p].pwk.houchiFlg) {
                            MjWork mjWork2 = this.mjWork;
                            mjWork2.player[p].pwk.score = mjWork2.player[p].pwk.score + 2000;
                        }
                    }
                }
            }
            // Only seat 0's record is restored, although all four are backed up.
            this.mjWork.recordData[0].copyFrom(this.mjWork.recordDataBak[0]);
            this.mjWork.reaboCnt = this.mjWork.reaboCntBak;
            this.mjWork.shibaCnt = this.mjWork.shibaCntBak;
        } else {
            for (int k1 = 0; k1 < 4; k1++) {
                this.mjWork.recordDataBak[k1].copyFrom(this.mjWork.recordData[k1]);
            }
            this.mjWork.reaboCntBak = this.mjWork.reaboCnt;
            this.mjWork.shibaCntBak = this.mjWork.shibaCnt;
        }
        resetRoundState(!retrymode || multi_retry);
        for (int i = 0; i < 4; i++) {
            this.mjWork.player[i].setDealer(this.mjWork.oyaban);
        }
        this.mjWork.tsumoban = this.mjWork.oyaban;
        this.mjWork.targetPno = -1;
        this.mjWork.atariHai = new Pai(34);
        // skipOn forces skip mode off. Otherwise the stored setting is reloaded.
        if (skipOn) {
            this.mjWork.skipMode = false;
        } else {
            GameSettings.load();
            this.mjWork.skipMode = GameSettings.getInt(GameSettings.skipModeKey) != 0;
        }
        refreshWork();
        for (int i2 = 1; i2 < 4; i2++) {
            this.mjWork.player[i2].setMode(0);
        }
        this.mjWork.initRound();
        // Cleared after initRound so every seat starts the round with flag 254 at zero.
        for (int i3 = 0; i3 < 4; i3++) {
            this.mjWork.recordData[i3].data[254] = 0;
        }
    }

    /**
     * Moves pending points into scores. Returns true only when nothing was pending, so callers
     * repeat until then. For example, 2500 pending applies 1000, 1000 and 500, and the fourth call
     * returns true.
     */
    boolean applyPendingPoints(boolean isPointFreestyle) {
        boolean pointSuppressed = true;
        for (int i = 0; i < 4; i++) {
            if (this.pendingPoints[i] != 0) {
                pointSuppressed = false;
                int primaryPoints = this.pendingPoints[i];
                // Limit each step to 1000 points unless applied at once
                if (!isPointFreestyle) {
                    if (primaryPoints > 0) {
                        if (primaryPoints > 1000) {
                            primaryPoints = 1000;
                        }
                    } else if (primaryPoints < -1000) {
                        primaryPoints = -1000;
                    }
                }
                int[] iArr = this.pendingPoints;
                iArr[i] = iArr[i] - primaryPoints;
                this.mjWork.player[i].addScore(primaryPoints);
            }
        }
        return pointSuppressed;
    }
}

package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

public class RoundController {
   static boolean[] tileFlags;
   static boolean[] countOnlyTiles;
   static boolean[] multiplierTiles;
   static final int[] pointTableA;
   static final int[] drawTypes;

   GameSaveData saveData;
   int roundIndex;
   int dice2;
   int bonusCount;
   boolean abortFlag;
   boolean skipFlag;
   boolean recordPending;
   int discardTile;
   int discardPlayer;
   MjWork mjWork = new MjWork();
   GameSaveData saveData2 = new GameSaveData();
   int[] pendingPoints;
   int[] pendingPoints2;
   int[] handCounts;
   int[] playerSeatOrder;

    void advanceTurn() {
        mjWork.firstTsumo = false;
        mjWork.firstKan = false;
        resetPlayers();
        mjWork.player[mjWork.tsumoban].setActionState(2);
        mjWork.player[mjWork.actionPno].registerCall(0, mjWork.tsumoban, mjWork.lastSutehai);
    }

    int getPlayerPoint(int playerNo) {
        return mjWork.player[playerNo].getPoint();
    }

    int getReaboCount() {
        return mjWork.reaboCnt;
    }

    boolean isRule22Enabled() {
        return mjWork.rules.isEnabled(22);
    }

    boolean isRule53Enabled() {
        return mjWork.rules.isEnabled(53);
    }

    /**
     * Sets doubleDragonWanpai to twice doubleDragonCnt only when rule 92 is on or the mode's rule
     * (271 for mode 1, 272 for modes 2 and 3) is 1. Otherwise it is left unchanged. Modes other
     * than 1 to 3 change nothing.
     */
    void updateDoubleDragon(int state, int count) {
        int mode = mjWork.rules.getValue(267);
        if (mode == 1) {
            // Mode 1 acts only when rule 268 is on and state equals count. The count is 2 only for
            // state 1 with rule 269 on.
            if (mjWork.rules.isEnabled(268) && state == count) {
                if (state == 1 && mjWork.rules.isEnabled(269)) {
                    mjWork.doubleDragonCnt = 2;
                } else {
                    mjWork.doubleDragonCnt = 1;
                }
                if (!mjWork.rules.isEnabled(92) && mjWork.rules.getValue(271) != 1) {
                    return;
                }
                mjWork.doubleDragonWanpai = mjWork.doubleDragonCnt * 2;
            }
        } else if (mode == 2) {
            mjWork.doubleDragonCnt = 1;
            if (!mjWork.rules.isEnabled(92) && mjWork.rules.getValue(272) != 1) {
                return;
            }
            mjWork.doubleDragonWanpai = mjWork.doubleDragonCnt * 2;
        } else if (mode == 3) {
            mjWork.doubleDragonCnt = 2;
            if (!mjWork.rules.isEnabled(92) && mjWork.rules.getValue(272) != 1) {
                return;
            }
            mjWork.doubleDragonWanpai = mjWork.doubleDragonCnt * 2;
        }
    }

    void settleAgari(boolean isRon, boolean grantReabo, boolean grantShiba, boolean pao) {
        mjWork.lastAgari = mjWork.actionPno;
        mjWork.player[mjWork.actionPno].setSelectedIndex(-1);
        // The rule 11 value is passed only when the winner is an active player; otherwise 0 is
        // passed. The dora list is built before applyAgari runs and before basePoint is read.
        int syanpon = isPlayerActive(mjWork.actionPno) ? mjWork.rules.getValue(11) : 0;
        buildDoraList(syanpon);
        mjWork.player[mjWork.actionPno].applyAgari(mjWork.actionNo);
        int basePoint = getActionAgari().point;
        // The rule 205 value must be a valid index into drawTypes.
        int multiple = drawTypes[mjWork.rules.getValue(205)];
        int shibaTotal = 0;
        if (grantShiba) {
            shibaTotal = (mjWork.shibaCnt * 300) * multiple;
        }
        // Per-payer share when the bonus is split three ways, e.g. shibaCnt 2 and multiple 1 give
        // shibaTotal 600, so each payer pays 200.
        int shibaFrac = shibaTotal / 3;
        int reaboTotal = 0;
        // Reabo is paid only when rule 265 is 0 or the winner is reachDori. In a multi-ron,
        // settleMultiRon also passes grantReabo only for the first winner.
        if ((mjWork.rules.getValue(265) == 0 || mjWork.actionPno == mjWork.reachDori) && grantReabo) {
            reaboTotal = mjWork.reaboCnt * 1000;
        }
        int aliceTotal = 0;
        if (mjWork.rules.getValue(203) == 2 && getActionAgari().isMenzen() && (!mjWork.rules.isEnabled(204) || isPlayerActive(mjWork.actionPno))) {
            aliceTotal = getActionAgari().aliceCnt * 1000;
            // Tripled so that after the three-way split each payer still pays aliceCnt * 1000,
            // e.g. aliceCnt 2 gives aliceTotal 6000 and a share of 2000 each.
            if (isRon) {
                aliceTotal *= 3;
            }
        }
        int aliceFrac = aliceTotal / 3;
        int totalBonus = shibaTotal + aliceTotal;
        int totalDivisor = shibaFrac + aliceFrac;
        // payoutMult is applied only to payments where the human seat is the winner or that payer;
        // with no human seat (humanSeat -1), every payment stays at its base value.
        int payoutMult = 1;
        if (mjWork.rules.isEnabled(64)) {
            if (mjWork.rules.isEnabled(65) && roundIndex == dice2) {
                payoutMult = 4;
            } else {
                payoutMult = 2;
            }
        }
        recordRiver();
        mjWork.player[mjWork.actionPno].recordWinSource(discardPlayer, discardTile, handCounts);
        if (discardPlayer != -1) {
            if (isRon) {
                mjWork.furikomiPno = discardPlayer;
                // Only two or three entries are written below, so the rest must be zeroed first.
                // The branch where discardPlayer is -1 and isRon is set writes all four and skips
                // this.
                for (int i = 0; i < 4; i++) {
                    pendingPoints[i] = 0;
                }
                if (mjWork.lastAgari == GameState.humanSeat || mjWork.furikomiPno == GameState.humanSeat) {
                    pendingPoints[mjWork.lastAgari] = (basePoint * payoutMult) + totalBonus + reaboTotal;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) * payoutMult - totalBonus;
                } else {
                    pendingPoints[mjWork.lastAgari] = basePoint + totalBonus + reaboTotal;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) - totalBonus;
                }
            } else if (mjWork.tsumoban == discardPlayer) {
                mjWork.furikomiPno = discardPlayer;
                for (int i2 = 0; i2 < 4; i2++) {
                    pendingPoints[i2] = 0;
                }
                if (mjWork.lastAgari == GameState.humanSeat || mjWork.furikomiPno == GameState.humanSeat) {
                    pendingPoints[mjWork.lastAgari] = (basePoint * payoutMult) + totalBonus + reaboTotal;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) * payoutMult - totalBonus;
                } else {
                    pendingPoints[mjWork.lastAgari] = basePoint + totalBonus + reaboTotal;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) - totalBonus;
                }
            } else {
                mjWork.furikomiPno = discardPlayer;
                for (int i3 = 0; i3 < 4; i3++) {
                    pendingPoints[i3] = 0;
                }
                if (mjWork.lastAgari == GameState.humanSeat) {
                    pendingPoints[mjWork.lastAgari] = (basePoint * payoutMult) + totalBonus + reaboTotal;
                    // The tsumoban seat pays half plus all bonuses, and furikomiPno pays the other
                    // half. Negating before dividing truncates toward zero, e.g. basePoint 3900
                    // gives -1950 each.
                    pendingPoints[mjWork.tsumoban] = (((-basePoint) / 2) * payoutMult) - totalBonus;
                    pendingPoints[mjWork.furikomiPno] = ((-basePoint) / 2) * payoutMult;
                } else if (mjWork.tsumoban == GameState.humanSeat) {
                    pendingPoints[mjWork.lastAgari] = (basePoint / 2) + ((basePoint / 2) * payoutMult) + totalBonus + reaboTotal;
                    pendingPoints[mjWork.tsumoban] = (((-basePoint) / 2) * payoutMult) - totalBonus;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) / 2;
                } else if (mjWork.furikomiPno == GameState.humanSeat) {
                    pendingPoints[mjWork.lastAgari] = (basePoint / 2) + ((basePoint / 2) * payoutMult) + totalBonus + reaboTotal;
                    pendingPoints[mjWork.tsumoban] = ((-basePoint) / 2) - totalBonus;
                    pendingPoints[mjWork.furikomiPno] = ((-basePoint) / 2) * payoutMult;
                } else {
                    pendingPoints[mjWork.lastAgari] = basePoint + totalBonus + reaboTotal;
                    pendingPoints[mjWork.tsumoban] = ((-basePoint) / 2) - totalBonus;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) / 2;
                }
            }
        } else if (isRon) {
            mjWork.furikomiPno = -1;
            if (mjWork.actionPno == mjWork.oyaban) {
                for (int j3 = 0; j3 < 4; j3++) {
                    if (j3 == mjWork.actionPno) {
                        if (j3 == GameState.humanSeat) {
                            // The winner receives exactly three times the rounded share each loser
                            // pays, so the four entries always sum to zero apart from the bonus
                            // split.
                            pendingPoints[j3] = TileEncoder.roundUp100(basePoint / 3) * 3;
                            pendingPoints[j3] = pendingPoints[j3] * payoutMult;
                        } else if (GameState.humanSeat != -1) {
                            // The human seat is a loser here, so the winner collects that seat's
                            // multiplied share plus two unmultiplied shares, matching what the
                            // losers pay below.
                            pendingPoints[j3] = TileEncoder.roundUp100(basePoint / 3) * (payoutMult + 2);
                        } else {
                            pendingPoints[j3] = TileEncoder.roundUp100(basePoint / 3) * 3;
                        }
                        pendingPoints[j3] = pendingPoints[j3] + totalBonus + reaboTotal;
                    } else {
                        pendingPoints[j3] = -TileEncoder.roundUp100(basePoint / 3);
                        if (mjWork.actionPno == GameState.humanSeat) {
                            pendingPoints[j3] = pendingPoints[j3] * payoutMult;
                        } else if (j3 == GameState.humanSeat) {
                            pendingPoints[j3] = pendingPoints[j3] * payoutMult;
                        }
                        pendingPoints[j3] = pendingPoints[j3] - totalDivisor;
                    }
                }
            } else {
                for (int k3 = 0; k3 < 4; k3++) {
                    if (k3 == mjWork.actionPno) {
                        if (GameState.humanSeat == -1) {
                            // A non-dealer winner gets the dealer's rounded half plus two rounded
                            // quarters. The branches below multiply only the part paid by the
                            // human seat: the half if the human is dealer, otherwise one quarter.
                            pendingPoints[k3] = TileEncoder.roundUp100(basePoint / 2) + (TileEncoder.roundUp100(basePoint / 4) * 2);
                        } else if (k3 == GameState.humanSeat) {
                            pendingPoints[k3] = (TileEncoder.roundUp100(basePoint / 2) + (TileEncoder.roundUp100(basePoint / 4) * 2)) * payoutMult;
                        } else if (mjWork.oyaban == GameState.humanSeat) {
                            pendingPoints[k3] = (TileEncoder.roundUp100(basePoint / 2) * payoutMult) + (TileEncoder.roundUp100(basePoint / 4) * 2);
                        } else {
                            pendingPoints[k3] = TileEncoder.roundUp100(basePoint / 2) + (TileEncoder.roundUp100(basePoint / 4) * payoutMult) + TileEncoder.roundUp100(basePoint / 4);
                        }
                        pendingPoints[k3] = pendingPoints[k3] + totalBonus + reaboTotal;
                    } else {
                        if (k3 == mjWork.oyaban) {
                            pendingPoints[k3] = -TileEncoder.roundUp100(basePoint / 2);
                        } else {
                            pendingPoints[k3] = -TileEncoder.roundUp100(basePoint / 4);
                        }
                        if (k3 == GameState.humanSeat || mjWork.actionPno == GameState.humanSeat) {
                            pendingPoints[k3] = pendingPoints[k3] * payoutMult;
                        }
                        pendingPoints[k3] = pendingPoints[k3] - totalDivisor;
                    }
                }
            }
        } else {
            if (pao) {
                if (mjWork.rules.getValue(83) == 0) {
                    mjWork.furikomiPno = mjWork.oyaban;
                } else {
                    // Subtracting 1 and masking with 3 steps to the previous seat and wraps
                    // around, so a tsumoban of 0 gives seat 3 and 2 gives 1.
                    mjWork.furikomiPno = (mjWork.tsumoban - 1) & 3;
                }
            } else {
                mjWork.furikomiPno = mjWork.tsumoban;
            }
            for (int totalTsumoPoints = 0; totalTsumoPoints < 4; totalTsumoPoints++) {
                pendingPoints[totalTsumoPoints] = 0;
            }
            if (mjWork.lastAgari == GameState.humanSeat || mjWork.furikomiPno == GameState.humanSeat) {
                pendingPoints[mjWork.lastAgari] = (basePoint * payoutMult) + totalBonus + reaboTotal;
                pendingPoints[mjWork.furikomiPno] = (-basePoint) * payoutMult - totalBonus;
                // Returns early so the unmultiplied assignments below do not overwrite these.
                return;
            }
            pendingPoints[mjWork.lastAgari] = basePoint + totalBonus + reaboTotal;
            pendingPoints[mjWork.furikomiPno] = (-basePoint) - totalBonus;
        }
    }

    int getRuleValue97() {
        return mjWork.rules.getValue(97);
    }

    int getPlayerCountValue(int playerNo) {
        return mjWork.player[playerNo].getCountValue();
    }

    /**
     * When rule 267 is 0, this always returns false. The two loops together scan every draList
     * entry below draListLen.
     */
    boolean hasYakuFor(boolean isFuro, Pai pai) {
        if (mjWork.rules.getValue(267) == 0) {
            return false;
        }
        int no = pai.getNo();
        if (isFuro) {
            if (pai.getHana()) {
                return true;
            }
            for (int i = 0; i < mjWork.draCount; i++) {
                // For a called tile, dora entries whose indicator tile is a hana are skipped,
                // while a hana tile itself always counts.
                if (!mjWork.draHanaList[i].getHana() && mjWork.draList[i].getData() == no) {
                    return true;
                }
            }
            for (int i2 = mjWork.draCount; i2 < mjWork.draListLen; i2++) {
                if (!mjWork.draHanaList[i2].getHana() && mjWork.draList[i2].getData() == no) {
                    return true;
                }
            }
            if (pai.getAka() || pai.getPocchiDora() || tileFlags[no] || countOnlyTiles[no] || multiplierTiles[no]) {
                return true;
            }
            return false;
        }
        for (int j = 0; j < mjWork.draCount; j++) {
            if (mjWork.draList[j].getData() == no) {
                return true;
            }
        }
        for (int i3 = mjWork.draCount; i3 < mjWork.draListLen; i3++) {
            if (mjWork.draList[i3].getData() == no) {
                return true;
            }
        }
        if (pai.getAka() || pai.getPocchiDora() || tileFlags[no] || countOnlyTiles[no] || multiplierTiles[no]) {
            return true;
        }
        return false;
    }

    boolean isRule109Enabled() {
        return mjWork.rules.isEnabled(109);
    }

    void applyTenpaiPayment(int tenpaiSeat) {
        buildDoraList(isPlayerActive(tenpaiSeat) ? mjWork.rules.getValue(11) : 0);
    }

    void markAbortedRound() {
        mjWork.lastAgari = -1;
        mjWork.ryuukyokuType = 6;
    }

    int getRuleValue101() {
        return mjWork.rules.getValue(101);
    }

    int getPlayerValue1(int playerNo) {
        return mjWork.player[playerNo].getSecondaryValue();
    }

    boolean isFirstTsumo() {
        return mjWork.firstTsumo;
    }

    boolean isRule51Enabled() {
        return mjWork.rules.isEnabled(51);
    }

    /**
     * Fills 14 entries. Entries 0-6 come from wall indices 130, 128, ..., 118, and entries 7-13
     * come from 131, 129, ..., 119.
     */
    void initDraPai() {
        mjWork.draList = new PaiN[14];
        mjWork.draHanaList = new Pai[14];
        int draIndex = 0;
        for (int pair = 0; pair < 2; pair++) {
            int start = pair + 130;
            for (int i = 0; i < 14; i += 2) {
                int wallIndex = start - i;
                int no = mjWork.haiyama[wallIndex].getNo();
                int group = TileTable.getPaiGroup(no);
                // the dora is the next tile of the same suit, wrapping to its first tile
                int next = no + 1;
                if (next >= TileTable.suitOffsets[group + 1]) {
                    next = TileTable.suitOffsets[group];
                }
                mjWork.draList[draIndex] = new PaiN(next);
                mjWork.draHanaList[draIndex] = new Pai(mjWork.haiyama[wallIndex]);
                draIndex++;
            }
        }
    }

    void dispatchAction() {
        // On widescreen, nothing is dispatched and no penalty is transferred.
        if (GameActivity.widescreen) {
            return;
        }
        boolean useLastAgari = true;
        switch (mjWork.actionNo) {
            case 0:
            case 7:
                settleAgari(false, true, true, false);
                break;
            case 1:
                advanceToNextPhase();
                useLastAgari = false;
                break;
            case 2:
                advanceTurn();
                useLastAgari = false;
                break;
            case 3:
                advanceToDrawPhase();
                useLastAgari = false;
                break;
            case 4:
                useLastAgari = false;
                requestAction(mjWork.actionPno, 4);
                break;
            case 5:
                settleAgari(true, true, true, false);
                break;
            case 6:
                useLastAgari = false;
                checkChankanTiles();
                break;
            case 8:
                settleAgari(true, true, true, false);
                break;
            case 9:
                settleAgari(false, true, true, true);
                break;
            default:
                useLastAgari = false;
                break;
        }
        // transferPenalty runs only after the codes that settle a win: 0, 5, 7, 8 and 9.
        if (useLastAgari) transferPenalty(mjWork.lastAgari);
    }

    int getRuleValue98() {
        return mjWork.rules.getValue(98);
    }

    RecordData getRecordData(int index) {
        return mjWork.recordData[index];
    }

    boolean canPlayerAct2(int playerNo) {
        return mjWork.player[playerNo].canAct();
    }

    boolean isRule28Enabled() {
        return mjWork.rules.isEnabled(28);
    }

    void loadWallFromPais(PaiN[] tiles, int count) {
        for (int i = 0; i < count; i++) {
            mjWork.haiyama[i] = new Pai(tiles[i].getData());
            // Tiles flagged in noTenchi are never marked. Any other tile is marked when
            // randomInt(2) returns 0.
            if (PlayerClass.noTenchi[mjWork.haiyama[i].getNo()]) {
                mjWork.tenches[i] = false;
            } else {
                mjWork.tenches[i] = randomInt(2) == 0;
            }
        }
    }

    void settleMultiRon(int count, int[] seats, boolean positive) {
        // With rule 265 on, reachDori becomes the first winner who is an active player. It stays
        // -1 if none is, so in that case settleAgari pays no reabo.
        mjWork.reachDori = -1;
        if (mjWork.rules.getValue(265) != 0) {
            for (int i = 0; i < count; i++) {
                if (isPlayerActive(seats[i])) {
                    mjWork.reachDori = seats[i];
                    break;
                }
            }
        }
        // playerSeatOrder is the running total across winners, because each settleAgari call
        // overwrites pendingPoints. The sum is copied back into pendingPoints afterwards.
        for (int i2 = 0; i2 < 4; i2++) {
            playerSeatOrder[i2] = 0;
        }
        boolean rule15 = mjWork.rules.getValue(15) == 1;
        for (int i3 = 0; i3 < count; i3++) {
            mjWork.actionPno = seats[i3];
            // Only the first winner gets reabo. Shiba goes to every winner only when rule 15 is 1,
            // otherwise only to the first.
            settleAgari(positive, i3 == 0, rule15 || i3 == 0, false);
            for (int i4 = 0; i4 < 4; i4++) {
                playerSeatOrder[i4] = playerSeatOrder[i4] + pendingPoints[i4];
            }
        }
        for (int i5 = 0; i5 < 4; i5++) {
            pendingPoints[i5] = playerSeatOrder[i5];
        }
        boolean prevAct3 = false;
        int i6 = 0;
        while (true) {
            if (i6 >= count) {
                break;
            } else if (seats[i6] == mjWork.oyaban) {
                prevAct3 = true;
                break;
            } else {
                i6++;
            }
        }
        if (prevAct3) {
            // Rule 16 is used only if the dealer is among the winners. 0 makes the dealer
            // lastAgari, 1 makes the first winner lastAgari, and 2 makes the first non-dealer
            // winner lastAgari, which reads seats[1] and needs count of at least 2. Any other
            // value keeps the last winner set inside settleAgari.
            int rule16 = mjWork.rules.getValue(16);
            if (rule16 != 0) {
                if (rule16 != 1) {
                    if (rule16 == 2) {
                        if (seats[0] == mjWork.oyaban) {
                            mjWork.lastAgari = seats[1];
                        } else {
                            mjWork.lastAgari = seats[0];
                        }
                    }
                } else {
                    mjWork.lastAgari = seats[0];
                }
            } else {
                mjWork.lastAgari = mjWork.oyaban;
            }
        } else {
            mjWork.lastAgari = seats[0];
        }
        transferPenalty(seats[0]);
    }

    Pai[] getPlayerHand(int playerNo) {
        return mjWork.player[playerNo].getHand();
    }

    int getRecordField40(int index) {
        return mjWork.recordData[index].data[40];
    }

    boolean isRule124Enabled() {
        return mjWork.rules.isEnabled(124);
    }

    boolean isRule27Enabled() {
        return mjWork.rules.isEnabled(27);
    }

    void finishPlayerTurn2(int playerNo) {
        mjWork.player[playerNo].finishTurn();
    }

    void revealDora() {
        mjWork.draCount++;
        // draCount is incremented first, so the first reveal reads wall index 130 and the second
        // reads 128, matching the even indices used by initDraPai.
        int dora = mjWork.haiyama[130 - ((mjWork.draCount - 1) * 2)].getNo();
        showCallEffect(dora);
        buildDoraList(0);
    }

    int getDraCount() {
        return mjWork.draCount;
    }

    int getRecordField41(int index) {
        return mjWork.recordData[index].data[41];
    }

    boolean isPlayerReady2(int playerNo) {
        return mjWork.player[playerNo].isReady();
    }

    boolean checkThreePlayerCall() {
        int len = mjWork.actReqCntOld;
        int count = 0;
        for (int i = 0; i < len; i++) {
            int n = TileEncoder.highByte(mjWork.actReqBuf[i]);
            if (n == 0 || n == 7 || n == 8 || n == 9) {
                count++;
            }
        }
        // True only for exactly three matching requests, not for three or more. Only the first
        // actReqCntOld entries are scanned.
        return count == 3;
    }

    void markInitHana() {
        mjWork.initHana = true;
    }


}

package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

/**
 * Holds round state for four seats. playerPayments is read per seat in units of 100 points.
 */
public class RoundController {
    int roundIndex;
    int dice2;
    boolean recordPending;
    MjWork mjWork = new MjWork();
    GameSaveData saveData = new GameSaveData();
    GameSaveData saveData2;
    PlayerClass[] players = new PlayerClass[4];
    GameSaveData backupSave;
    int[] playerPayments;
    int[] pendingPoints;

    /**
     * Updates each of the four seats' RecordData for the round just ended. The first loop runs for
     * every round; the two branches then split on lastAgari. save controls whether mjWork counters
     * and the dealer advance as well.
     */
    void writeRoundRecord(boolean save, int winnerCount, int[] wnList) {
        boolean activeRecorded;
        boolean furikomiFlg;
        int i = 0;
        while (i < 4) {
            RecordData rd = getRecordData(i);
            rd.increment(5);
            if (i == this.mjWork.oyaban) {
                rd.increment(6);
            }
            // Keeps the highest round number and reabo count seen, not a running total.
            rd.updateMax(156, getRoundNumber());
            rd.updateMax(155, getReaboCount());
            int jmax = getFuuroCount(i);
            rd.add(106, jmax);
            // Slots 112 to 116 count rounds by number of calls, so 2 calls lands on 114. A count
            // of 5 would land on 117, the first of the winner slots used at 117 + furoCount.
            rd.increment(jmax + 112);
            for (int j3 = 0; j3 < jmax; j3++) {
                // Call types 0 to 4 map to slots 107 to 111. Other types are not counted.
                switch (getFuuro(i, j3).type) {
                    case 0:
                        rd.increment(107);
                        break;
                    case 1:
                        rd.increment(108);
                        break;
                    case 2:
                        rd.increment(109);
                        break;
                    case 3:
                        rd.increment(110);
                        break;
                    case 4:
                        rd.increment(111);
                        break;
                    default:
                        break;
                }
            }
            i++;
        }
        // A lastAgari of -1 or lower takes the branch without winners, keyed by ryuukyokuType. Any
        // other value is treated as a win, and wnList must then hold winnerCount seats.
        if (-1 >= this.mjWork.lastAgari) {
            int ryuukyokuType = this.mjWork.ryuukyokuType;
            for (i = 0; i < 4; i++) {
                RecordData rd = getRecordData(i);
                rd.increment(141);
                // Each updateMax follows its increment so the stored maximum includes this round.
                // Slot 141 is reset for winners; slot 14 is reset for every seat in the win
                // branch.
                rd.updateMax(142, rd.get(141));
                rd.increment(14);
                rd.updateMax(15, rd.get(14));
                // Slots 40 and 277 are streaks that only winners extend, so a round with no winner
                // breaks them for everyone.
                rd.reset(40);
                rd.reset(277);
                rd.increment(7);
                if (this.mjWork.ryuukyokuType == 6) {
                    rd.increment(222);
                } else if (this.mjWork.ryuukyokuType == 5) {
                    rd.increment(214);
                    if (this.mjWork.player[i].hasDrawFlag()) {
                        rd.increment(215);
                    }
                } else {
                    // Types 5 and 6 are handled above, so they never reach this offset; type 6
                    // here would land on 14, the streak counter. Type 0 maps to 8 and type 3 to
                    // 11.
                    rd.increment(ryuukyokuType + 8);
                }
                if (isPlayerActive(i)) {
                    rd.increment(66);
                }
                if (this.mjWork.ryuukyokuType == 0) {
                    if (this.mjWork.player[i].isTenpai()) {
                        rd.increment(100);
                    }
                    // Only for ryuukyokuType 0. The value is in units of 100 and truncates toward
                    // zero: -1500 gives -15, and 250 gives 2. Slot 137 takes the net, 138 gains,
                    // and 139 losses as a positive number.
                    int value = this.playerPayments[i] / 100;
                    if (value != 0) {
                        rd.add(137, value);
                        if (value > 0) {
                            rd.add(138, value);
                        } else {
                            rd.add(139, -value);
                        }
                    }
                }
            }
            if (save) {
                this.mjWork.incrementHonba();
            }
        } else {
            // set when a single ron leaves another player with a pending action on the same discard
            furikomiFlg = false;
            // The flag is only considered when furikomiPno is a seat and there is exactly one
            // winner. It is set by the first seat other than wnList[0] that still has a pending
            // action request.
            if (!(this.mjWork.furikomiPno < 0 || winnerCount != 1)) {
                i = 0;
                while (i < 4) {
                    if (!hasPendingActionRequest(i) || i == wnList[0]) {
                        i++;
                    } else {
                        furikomiFlg = true;
                        break;
                    }
                }
            }
            // highest han among the winners; a win without fu resets it to zero
            int hanValue = 0;
            for (int i2 = 0; i2 < winnerCount; i2++) {
                AgariData ad = getAgariData(wnList[i2]);
                // Outside debug mode a missing AgariData ends the scan early, so hanValue keeps
                // whatever the earlier winners gave.
                if (!GameActivity.debugMode && ad == null) {
                    break;
                }
                // One winner with fu 0 zeroes hanValue and stops the scan, even if an earlier
                // winner had more han: winners (3 han, 30 fu) then (fu 0) give 0. The payers' han
                // maxima at 50, 53 and 56 read this value.
                if (ad.fu == 0) {
                    hanValue = 0;
                    break;
                }
                if (hanValue < ad.han) {
                    hanValue = ad.han;
                }
            }
            // Set when any winner passes isPlayerActive. It decides the reaboCnt reset at 1073.
            activeRecorded = false;
            for (int n = 0; n < 4; n++) {
                // Payments are kept in units of 100, and integer division truncates toward zero:
                // -8050 gives -80, so the max slots at 49, 52 and 55 record 8000, not 8050.
                // Winners' slots add the value as is; non-winners' slots add its negation.
                int payment = this.playerPayments[n] / 100;
                int furoCount = getFuuroCount(n);
                RecordData rd = getRecordData(n);
                rd.reset(14);
                boolean isWinner = false;
                int kk = 0;
                while (kk < winnerCount) {
                    if (wnList[kk] == n) {
                        isWinner = true;
                        break;
                    }
                    kk++;
                }
                if (isWinner) {
                    // pao credit goes to the record of paoID's seat, not the winner's. Ids 47 and
                    // 75 share slot 261.
                    if (this.mjWork.player[n].paoID != -1) {
                        RecordData pao_rd = getRecordData(this.mjWork.player[n].paoID);
                        pao_rd.increment(259);
                        for (int k = 0; k < this.mjWork.player[n].paoYakuCnt; k++) {
                            switch (this.mjWork.player[n].paoYakuList[k]) {
                                case 43:
                                    pao_rd.increment(262);
                                    break;
                                case 45:
                                    pao_rd.increment(260);
                                    break;
                                case 47:
                                    pao_rd.increment(261);
                                    break;
                                case 66:
                                    pao_rd.increment(263);
                                    break;
                                case 69:
                                    pao_rd.increment(264);
                                    break;
                                case 75:
                                    pao_rd.increment(261);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    recordRiichiAttempt(n);
                    AgariData ad = getAgariData(n);
                    int han = ad.han;
                    int mangan = ad.manganCnt;
                    // Matches the hanValue rule above: a fu-0 win counts as 0 han for the han
                    // slots.
                    if (ad.fu == 0) {
                        han = 0;
                    }
                    rd.increment(16);
                    rd.add(132, payment);
                    rd.reset(141);
                    // Calls 0 to 4 map to winner slots 117 to 121.
                    rd.increment(117 + furoCount);
                    // A negative furikomiPno sends the win to 18 and 133. Otherwise it is counted
                    // in 17 and 134.
                    if (this.mjWork.furikomiPno < 0) {
                        rd.increment(18);
                        rd.add(133, payment);
                        if (ad.hasTsumoBonus()) {
                            rd.increment(283);
                            if (ad.isTsumoBonusMain()) {
                                rd.increment(284);
                            } else {
                                rd.increment(285);
                            }
                        }
                    } else {
                        rd.increment(17);
                        rd.add(134, payment);
                    }
                    // With rule 203 at 1, fu-0 wins are excluded; at 2 they count. Rule 204
                    // further limits counting to seats where isPlayerActive holds.
                    if (this.mjWork.rules.getValue(203) != 0 && ad.isAliceTarget() && ((!this.mjWork.rules.isEnabled(204) || isPlayerActive(n)) && ad.aliceRev != 0 && (this.mjWork.rules.getValue(203) == 2 || ad.fu != 0))) {
                        rd.increment(417);
                        rd.increment(418);
                        rd.updateMax(422, ad.aliceCnt);
                        rd.updateMax(421, ad.aliceRev);
                        rd.add(420, ad.aliceCnt);
                        rd.add(419, ad.aliceRev);
                    }
                    // The option store is reloaded for every winner before the hand-record option
                    // is read.
                    OptionStore.load();
                    if (OptionStore.isOn(OptionStore.handRecordOption)) {
                        int cnt = this.mjWork.player[n].getHandCount();
                        Pai[] cPai = new Pai[40];
                        if (1 < cnt) {
                            int kCnt = 0;
                            int[] stat = this.mjWork.player[n].getHandStates();
                            Pai[] pai = this.mjWork.player[n].getHandPais();
                            for (int i2 = 0; i2 < cnt; i2++) {
                                // Only hand entries with neither of the two low state bits set are
                                // collected. The loop ignores the rest, so kCnt can be smaller
                                // than cnt.
                                if ((stat[i2] & 3) == 0) {
                                    cPai[kCnt] = pai[i2];
                                    kCnt++;
                                }
                            }
                            if (1 < kCnt) {
                                int ponCnt = 0;
                                int ponNo = -1;
                                int chiCnt = 0;
                                // Sizes run from 2 up to kCnt inclusive. Sizes 2 to 19 map to
                                // slots 448 to 465 through 446 + j4, and sizes 20 and above share
                                // 466; 447 is the running total.
                                for (int j4 = 2; j4 <= kCnt; j4++) {
                                    boolean pon = false;
                                    if (this.mjWork.player[n].hasGroupOf(j4, cPai)) {
                                        rd.increment(447);
                                        if (20 <= j4) {
                                            rd.increment(466);
                                        } else {
                                            rd.increment(j4 + 446);
                                        }
                                        ponCnt++;
                                        ponNo = j4;
                                        pon = true;
                                    }
                                    int chiResult = this.mjWork.player[n].findGroupType(true, j4, cPai);
                                    if (chiResult != -1) {
                                        rd.increment(437);
                                        rd.increment(chiResult + 437);
                                        chiCnt++;
                                        // This is only counted when the same size also matched the
                                        // group check above.
                                        if (pon && j4 == 13) {
                                            rd.increment(471);
                                        }
                                    }
                                }
                                if (ponCnt > 0) {
                                    // The loop ascends, so ponNo is the largest size that matched.
                                    rd.updateMax(467, ponNo);
                                    if (1 < ponCnt) {
                                        rd.increment(468);
                                        // Two matches go to 469, and three or more to 470.
                                        if (ponCnt == 2) {
                                            rd.increment(469);
                                        } else {
                                            rd.increment(470);
                                        }
                                    }
                                }
                                // Counts 2 to 6 map to 442 to 446, so 3 gives 443. Counts above 6
                                // are folded into 446 as well.
                                if (1 < chiCnt) {
                                    rd.increment(441);
                                    if (6 < chiCnt) {
                                        rd.increment(446);
                                    } else {
                                        rd.increment(442 + (chiCnt - 2));
                                    }
                                }
                            }
                        }
                    }
                    if (isPlayerActive(n)) {
                        activeRecorded = true;
                    }
                    // Only the first yaku entry is checked. Ids 53 and 83 skip the han, fu and
                    // dora tallies entirely.
                    if (ad.yaku[0] == 53) {
                        rd.increment(90);
                    } else if (ad.yaku[0] == 83) {
                        rd.increment(90);
                    } else {
                        // With fu 0 the han are counted from the yaku list instead. The listed ids
                        // count 2, id 154 counts 3, and all others count 1: yaku {75, 154, 10}
                        // gives 2 + 3 + 1 = 6.
                        if (ad.fu == 0) {
                            int hanTmp = 0;
                            for (int k2 = 0; k2 < ad.yakuCnt; k2++) {
                                switch (ad.yaku[k2]) {
                                    case 71:
                                    case 75:
                                    case 76:
                                    case 77:
                                    case 78:
                                    case 92:
                                    case 105:
                                    case 109:
                                    case 150:
                                    case 153:
                                    case 155:
                                    case 156:
                                    case 232:
                                        hanTmp += 2;
                                        break;
                                    case 154:
                                        hanTmp += 3;
                                        break;
                                    default:
                                        hanTmp++;
                                        break;
                                }
                            }
                            rd.increment(95);
                            // With rule 266 on, only a count of 1 versus more is kept. Otherwise
                            // counts 1 to 4 map to 96 to 99, and 5 and above map from 241 up, so 6
                            // lands on 242.
                            if (this.mjWork.rules.isEnabled(266)) {
                                if (hanTmp == 1) {
                                    rd.increment(96);
                                } else {
                                    rd.increment(504);
                                }
                            } else if (hanTmp <= 4) {
                                rd.increment((hanTmp + 96) - 1);
                            } else {
                                rd.increment((hanTmp + 241) - 5);
                            }
                            if (hasSpecialYaku(ad) && this.mjWork.rules.isEnabled(18) && this.mjWork.chankanFlg) {
                                rd.increment(237);
                            }
                        } else {
                            // Slot 89 + mangan: mangan 1 lands on 90 and mangan 2 on 91. Zero
                            // lands on 89.
                            if (mangan > 0) {
                                rd.increment((mangan + 90) - 1);
                            } else {
                                rd.increment(89);
                            }
                            rd.updateMax(46, han);
                            rd.updateMax(47, ad.fu);
                            rd.updateMax(104, ad.dra);
                            rd.updateMax(105, ad.uraDra);
                            rd.add(101, ad.dra);
                            rd.add(102, ad.uraDra);
                            rd.add(103, ad.akaDra);
                            rd.add(385, ad.mitateDra);
                            rd.add(507, ad.nagataDra);
                            // Slot 68 + han: han 1 lands on 69 and han 13 on 81.
                            rd.increment((han + 69) - 1);
                        }
                        // This sits outside the fu split, so it also runs for fu-0 wins.
                        if (this.mjWork.rules.isEnabled(92)) {
                            rd.increment(310);
                            int yds = ad.hanaDra;
                            rd.add(311, yds);
                            if (yds == 4) {
                                rd.increment(312);
                            }
                        }
                    }
                    // The payment is stored back in points but rounded toward zero to hundreds.
                    rd.updateMax(45, payment * 100);
                    rd.increment(40);
                    rd.updateMax(41, rd.get(40));
                    // Slot 277 grows only on consecutive wins by oyaban. Any other outcome resets
                    // it.
                    if (this.mjWork.oyaban == n) {
                        rd.increment(277);
                    } else {
                        rd.reset(277);
                    }
                    if (ad.yaku[0] == 53) {
                        rd.increment(216);
                    } else if (ad.yaku[0] == 83) {
                        rd.increment(300);
                        rd.increment(292);
                        rd.increment(293);
                        // furikomiPno is used as a seat index here, so this case expects a seat
                        // that dealt in. That seat is credited alongside the winner.
                        RecordData rdF = getRecordData(this.mjWork.furikomiPno);
                        rdF.increment(301);
                        rdF.increment(302);
                    } else {
                        int m;
                        if (this.mjWork.rules.getValue(52) == 0) {
                            rd.increment(282);
                        }
                        int k3 = 0;
                        while (k3 < ad.yakuCnt) {
                            m = ad.yaku[k3];
                            if (m == 0 || m == 1) {
                                rd.increment(63);
                                if (this.mjWork.furikomiPno < 0) {
                                    rd.increment(64);
                                }
                            }
                            if (m == 2) {
                                rd.increment(67);
                                if (this.mjWork.furikomiPno < 0) {
                                    rd.increment(68);
                                }
                            }
                            if (m == 8) {
                                if (isTenpaiPlayer(n)) {
                                    rd.increment(280);
                                } else {
                                    rd.increment(281);
                                }
                            }
                            // These range checks run before the switch, so an id inside a range is
                            // counted both here and by its case below.
                            if (9 <= m && m <= 12) {
                                rd.increment(211);
                            }
                            if (13 <= m && m <= 16) {
                                rd.increment(212);
                            }
                            if (17 <= m && m <= 20) {
                                rd.increment(213);
                            }
                            if (21 <= m && m <= 23) {
                                rd.increment(210);
                            }
                            int v;
                            switch (m) {
                                case 49:
                                    if (this.mjWork.rules.getValue(31) == 1 && checkYakuCondition49(n)) {
                                        rd.increment(251);
                                    }
                                    // Only 49, 51, 132 and 232, plus the default, reach countYaku;
                                    // every other listed id bypasses it. Id 132 is counted as 27
                                    // and id 232 as 49.
                                    rd.countYaku(m);
                                    break;
                                case 51:
                                    if (this.mjWork.rules.getValue(32) == 1 && checkYakuCondition51(n)) {
                                        rd.increment(252);
                                    }
                                    rd.countYaku(m);
                                    break;
                                case 54:
                                    rd.increment(232);
                                    break;
                                case 55:
                                    rd.increment(233);
                                    break;
                                case 56:
                                    rd.increment(235);
                                    break;
                                case 57:
                                    rd.increment(236);
                                    break;
                                case 58:
                                case 59:
                                case 60:
                                    rd.increment(234);
                                    rd.increment(240);
                                    break;
                                case 61:
                                    rd.increment(234);
                                    rd.increment(240);
                                    rd.increment(238);
                                    break;
                                case 62:
                                case 63:
                                    rd.increment(234);
                                    rd.increment(239);
                                    break;
                                case 64:
                                    rd.increment(246);
                                    break;
                                case 65:
                                    rd.increment(247);
                                    break;
                                case 66:
                                    rd.increment(248);
                                    break;
                                case 67:
                                    rd.increment(249);
                                    break;
                                case 68:
                                    rd.increment(265);
                                    break;
                                case 69:
                                    rd.increment(266);
                                    break;
                                case 70:
                                    rd.increment(267);
                                    break;
                                case 71:
                                    rd.increment(268);
                                    rd.increment(267);
                                    rd.increment(273);
                                    break;
                                case 72:
                                    rd.increment(269);
                                    rd.increment(270);
                                    break;
                                case 73:
                                    rd.increment(269);
                                    rd.increment(271);
                                    break;
                                case 74:
                                    rd.increment(269);
                                    rd.increment(272);
                                    break;
                                case 75:
                                    rd.increment(204);
                                    rd.increment(273);
                                    break;
                                case 76:
                                    rd.increment(199);
                                    rd.increment(275);
                                    rd.increment(273);
                                    break;
                                case 77:
                                    rd.increment(207);
                                    rd.increment(276);
                                    rd.increment(273);
                                    break;
                                case 78:
                                    // This checks the same rule and condition as id 51 and shares
                                    // slot 252.
                                    if (this.mjWork.rules.getValue(32) == 1 && checkYakuCondition51(n)) {
                                        rd.increment(252);
                                    }
                                    rd.increment(208);
                                    rd.increment(274);
                                    rd.increment(273);
                                    break;
                                case 79:
                                    rd.increment(278);
                                    break;
                                case 80:
                                    rd.increment(279);
                                    break;
                                case 81:
                                    rd.increment(286);
                                    v = this.mjWork.rules.getValue(12);
                                    // Rule 12 picks the pattern row. Lengths 1 to 4 map to 287 to
                                    // 290, and anything longer goes to 506.
                                    if (4 < shapePatterns[0][v].length) {
                                        rd.increment(506);
                                        break;
                                    } else {
                                        rd.increment((shapePatterns[0][v].length + 287) - 1);
                                        break;
                                    }
                                case 82:
                                    rd.increment(291);
                                    break;
                                case 84:
                                    rd.increment(313);
                                    break;
                                case 85:
                                    rd.increment(314);
                                    break;
                                case 86:
                                    rd.increment(315);
                                    break;
                                case 87:
                                    rd.increment(316);
                                    break;
                                case 88:
                                    rd.increment(317);
                                    break;
                                case 89:
                                    rd.increment(318);
                                    break;
                                case 90:
                                    rd.increment(319);
                                    break;
                                case 91:
                                    rd.increment(320);
                                    break;
                                case 92:
                                    rd.increment(320);
                                    rd.increment(273);
                                    break;
                                case 93:
                                    rd.increment(321);
                                    break;
                                case 94:
                                    rd.increment(322);
                                    break;
                                case 95:
                                    rd.increment(323);
                                    break;
                                case 96:
                                    rd.increment(324);
                                    break;
                                case 97:
                                    rd.increment(325);
                                    break;
                                case 98:
                                    rd.increment(326);
                                    break;
                                case 99:
                                    rd.increment(327);
                                    if (ad.hasExtraCondition()) {
                                        rd.increment(331);
                                        break;
                                    }
                                    break;
                                case 100:
                                    rd.increment(328);
                                    break;
                                case 101:
                                    rd.increment(329);
                                    break;
                                case 102:
                                    rd.increment(330);
                                    if (ad.isAliceTarget()) {
                                        rd.increment(334);
                                    }
                                    if (ad.hasExtraCondition()) {
                                        rd.increment(332);
                                        if (ad.hasExtraLevel(5)) {
                                            rd.increment(333);
                                            break;
                                        }
                                    }
                                    break;
                                case 103:
                                    rd.increment(335);
                                    break;
                                case 104:
                                    rd.increment(336);
                                    break;
                                case 105:
                                    rd.increment(336);
                                    rd.increment(273);
                                    break;
                                case 106:
                                    rd.increment(337);
                                    break;
                                case 107:
                                    rd.increment(337);
                                    rd.increment(338);
                                    break;
                                // Id 109 adds 273 and then also takes every counter of id 108.
                                case 109:
                                    rd.increment(273);
                                    // falls through
                                case 108:
                                    rd.increment(339);
                                    if (this.mjWork.furikomiPno >= 0) {
                                        rd.increment(340);
                                    }
                                    break;
                                case 110:
                                    rd.increment(341);
                                    if (this.mjWork.furikomiPno < 0) {
                                        rd.increment(342);
                                        break;
                                    }
                                    break;
                                case 111:
                                    rd.increment(343);
                                    break;
                                case 112:
                                    rd.increment(344);
                                    break;
                                case 113:
                                    rd.increment(345);
                                    break;
                                case 114:
                                    rd.increment(346);
                                    break;
                                case 115:
                                case 116:
                                    rd.increment(347);
                                    break;
                                case 117:
                                    rd.increment(348);
                                    break;
                                case 118:
                                    rd.increment(349);
                                    break;
                                case 119:
                                    rd.increment(350);
                                    break;
                                case 120:
                                    rd.increment(351);
                                    break;
                                case 121:
                                    rd.increment(352);
                                    break;
                                case 122:
                                    rd.increment(353);
                                    break;
                                case 123:
                                    rd.increment(354);
                                    break;
                                case 124:
                                    rd.increment(355);
                                    break;
                                case 125:
                                    rd.increment(356);
                                    break;
                                case 126:
                                    rd.increment(357);
                                    break;
                                case 127:
                                    rd.increment(358);
                                    break;
                                case 128:
                                    rd.increment(359);
                                    break;
                                case 129:
                                    rd.increment(360);
                                    break;
                                case 130:
                                    rd.increment(361);
                                    break;
                                case 131:
                                    rd.increment(362);
                                    break;
                                case 132:
                                    rd.countYaku(27);
                                    break;
                                case 133:
                                case 134:
                                    rd.increment(363);
                                    break;
                                case 135:
                                    rd.increment(364);
                                    break;
                                case 136:
                                    rd.increment(365);
                                    break;
                                case 137:
                                    rd.increment(365);
                                    rd.increment(366);
                                    break;
                                case 138:
                                    rd.increment(365);
                                    rd.increment(367);
                                    break;
                                case 139:
                                    rd.increment(368);
                                    break;
                                case 140:
                                    rd.increment(369);
                                    break;
                                case 141:
                                    rd.increment(370);
                                    break;
                                case 142:
                                    rd.increment(371);
                                    break;
                                case 143:
                                    rd.increment(372);
                                    break;
                                case 144:
                                    rd.increment(373);
                                    break;
                                case 145:
                                    rd.increment(374);
                                    break;
                                case 146:
                                    rd.increment(375);
                                    break;
                                case 147:
                                    rd.increment(376);
                                    break;
                                case 148:
                                    rd.increment(377);
                                    break;
                                case 149:
                                    rd.increment(378);
                                    break;
                                case 150:
                                    rd.increment(273);
                                    rd.increment(379);
                                    rd.increment(378);
                                    break;
                                case 151:
                                    rd.increment(380);
                                    break;
                                case 152:
                                    rd.increment(381);
                                    break;
                                case 153:
                                    rd.increment(382);
                                    rd.increment(273);
                                    break;
                                case 154:
                                    rd.increment(383);
                                    rd.increment(309);
                                    break;
                                case 155:
                                    rd.increment(384);
                                    rd.increment(273);
                                    break;
                                case 156:
                                    rd.increment(386);
                                    rd.increment(273);
                                    break;
                                case 157:
                                    rd.increment(387);
                                    break;
                                case 158:
                                    rd.increment(388);
                                    break;
                                case 159:
                                    rd.increment(389);
                                    break;
                                case 160:
                                    rd.increment(390);
                                    break;
                                case 161:
                                    rd.increment(391);
                                    break;
                                case 162:
                                    rd.increment(392);
                                    break;
                                case 163:
                                    rd.increment(393);
                                    break;
                                case 164:
                                    rd.increment(394);
                                    break;
                                case 165:
                                    rd.increment(395);
                                    break;
                                case 166:
                                    rd.increment(396);
                                    break;
                                case 167:
                                    rd.increment(397);
                                    rd.increment(391);
                                    break;
                                case 168:
                                    rd.increment(398);
                                    rd.increment(391);
                                    break;
                                case 169:
                                    rd.increment(399);
                                    break;
                                case 170:
                                    rd.increment(400);
                                    break;
                                case 171:
                                    rd.increment(401);
                                    break;
                                case 172:
                                    rd.increment(402);
                                    break;
                                case 173:
                                    rd.increment(403);
                                    break;
                                case 174:
                                    rd.increment(404);
                                    rd.increment(405);
                                    break;
                                case 175:
                                case 176:
                                    rd.increment(404);
                                    rd.increment(406);
                                    break;
                                case 177:
                                case 178:
                                    rd.increment(404);
                                    rd.increment(407);
                                    break;
                                case 179:
                                    rd.increment(404);
                                    rd.increment(407);
                                    rd.increment(408);
                                    break;
                                case 180:
                                    rd.increment(409);
                                    rd.increment(410);
                                    break;
                                case 181:
                                    rd.increment(409);
                                    rd.increment(411);
                                    rd.increment(413);
                                    break;
                                case 182:
                                    rd.increment(409);
                                    rd.increment(412);
                                    rd.increment(413);
                                    break;
                                case 183:
                                    rd.increment(414);
                                    break;
                                case 184:
                                    rd.increment(415);
                                    break;
                                case 185:
                                    rd.increment(416);
                                    break;
                                case 187:
                                    rd.increment(423);
                                    break;
                                case 188:
                                    rd.increment(424);
                                    break;
                                case 189:
                                    rd.increment(425);
                                    break;
                                case 190:
                                    rd.increment(426);
                                    break;
                                case 191:
                                    rd.increment(427);
                                    break;
                                case 192:
                                    rd.increment(428);
                                    break;
                                case 193:
                                    rd.increment(429);
                                    break;
                                case 194:
                                    rd.increment(430);
                                    break;
                                case 195:
                                    rd.increment(431);
                                    break;
                                case 196:
                                    rd.increment(432);
                                    break;
                                case 197:
                                    rd.increment(433);
                                    break;
                                case 198:
                                    rd.increment(434);
                                    break;
                                case 199:
                                    rd.increment(434);
                                    rd.increment(435);
                                    break;
                                case 200:
                                    rd.increment(428);
                                    rd.increment(436);
                                    break;
                                case 201:
                                    rd.increment(472);
                                    break;
                                case 202:
                                    rd.increment(473);
                                    break;
                                case 203:
                                    rd.increment(474);
                                    break;
                                case 204:
                                    rd.increment(475);
                                    break;
                                case 205:
                                    rd.increment(475);
                                    rd.increment(476);
                                    break;
                                case 206:
                                    rd.increment(477);
                                    break;
                                case 207:
                                    rd.increment(478);
                                    rd.increment(431);
                                    break;
                                case 208:
                                    rd.increment(479);
                                    break;
                                case 209:
                                    rd.increment(480);
                                    break;
                                case 210:
                                    rd.increment(481);
                                    break;
                                case 211:
                                    rd.increment(482);
                                    break;
                                case 212:
                                    rd.increment(483);
                                    break;
                                case 213:
                                    rd.increment(484);
                                    break;
                                case 214:
                                    rd.increment(485);
                                    break;
                                case 215:
                                    rd.increment(486);
                                    break;
                                case 216:
                                    rd.increment(487);
                                    break;
                                case 217:
                                    rd.increment(488);
                                    break;
                                case 218:
                                    rd.increment(489);
                                    break;
                                case 222:
                                    rd.increment(165);
                                    rd.increment(490);
                                    break;
                                case 223:
                                    rd.increment(491);
                                    break;
                                case 224:
                                    rd.increment(492);
                                    // A hosei of exactly 1 goes to 493, and any other value to
                                    // 494.
                                    if (ad.hosei != 1) {
                                        rd.increment(494);
                                        break;
                                    } else {
                                        rd.increment(493);
                                        break;
                                    }
                                case 225:
                                    rd.increment(183);
                                    break;
                                case 226:
                                    rd.increment(498);
                                    break;
                                case 227:
                                    rd.increment(499);
                                    break;
                                case 228:
                                    rd.increment(500);
                                    break;
                                case 229:
                                    rd.increment(501);
                                    break;
                                case 230:
                                    rd.increment(502);
                                    break;
                                case 231:
                                    rd.increment(498);
                                    rd.increment(503);
                                    break;
                                case 232:
                                    rd.increment(273);
                                    rd.increment(505);
                                    rd.countYaku(49);
                                    break;
                                default:
                                    rd.countYaku(m);
                                    break;
                            }
                            k3++;
                        }
                    }
                    rd.add(48, payment);
                    // Slot 217 is shared by multiple-winner rounds, single wins with furikomiFlg,
                    // and bystanders with a pending request at 1065.
                    if (1 < winnerCount) {
                        rd.increment(217);
                        if (winnerCount == 2) {
                            rd.increment(220);
                        } else {
                            rd.increment(221);
                        }
                    } else if (furikomiFlg) {
                        rd.increment(217);
                        rd.increment(218);
                    }
                } else {
                    rd.reset(40);
                    rd.reset(277);
                    rd.increment(141);
                    rd.updateMax(142, rd.get(141));
                    // A negative furikomiPno makes every non-winner a payer. The dealer also gets
                    // separate slots 26, 55, 56 and 57.
                    if (this.mjWork.furikomiPno < 0) {
                        rd.increment(25);
                        rd.add(136, -payment);
                        rd.updateMax(52, (-payment) * 100);
                        rd.updateMax(53, hanValue);
                        rd.add(54, -payment);
                        if (this.mjWork.oyaban == n) {
                            rd.increment(26);
                            rd.updateMax(55, (-payment) * 100);
                            rd.updateMax(56, hanValue);
                            rd.add(57, -payment);
                        }
                    } else if (this.mjWork.furikomiPno == n) {
                        if (isPlayerActive(n)) {
                            rd.increment(65);
                        }
                        rd.increment(127 + furoCount);
                        rd.increment(19);
                        rd.add(135, -payment);
                        rd.updateMax(49, (-payment) * 100);
                        rd.updateMax(50, hanValue);
                        rd.add(51, -payment);
                        if (1 < winnerCount) {
                            rd.increment(223);
                            if (winnerCount == 2) {
                                rd.increment(225);
                            } else {
                                rd.increment(226);
                            }
                        } else if (furikomiFlg) {
                            rd.increment(223);
                            rd.increment(224);
                        }
                    } else {
                        // A bystander with a pending request is counted here whatever the number
                        // of winners.
                        if (hasPendingActionRequest(n)) {
                            rd.increment(217);
                            rd.increment(219);
                        }
                        rd.increment(24);
                    }
                }
            }
            if (save) {
                // reaboCnt is cleared when rule 265 is 0, or when any winner was active per
                // isPlayerActive.
                if (this.mjWork.rules.getValue(265) == 0 || activeRecorded) {
                    this.mjWork.reaboCnt = 0;
                }
                // When the dealer wins, honba grows. Otherwise only shibaCnt is cleared, and honba
                // is left unchanged here.
                if (this.mjWork.lastAgari == this.mjWork.oyaban) {
                    this.mjWork.incrementHonba();
                } else {
                    this.mjWork.shibaCnt = 0;
                }
            }
        }
        // This runs after either branch, but only when both save and recordPending are set. With
        // save false only the RecordData counters change; honba, reaboCnt, shibaCnt and the dealer
        // stay as they are.
        if (save && this.recordPending) {
            advanceDealer();
        }
    }
}

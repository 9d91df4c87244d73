package com.cyrito.android.mahjongfree;

public class RoundController
{
    static final int[] penaltyScores = { 6000, 12000, 18000, 24000, 30000 };

    static int flaggedTileCount = 0;
    static int[] flaggedTileIds = null;
    static boolean[] tileFlags;
    static boolean[] countOnlyTiles;
    static boolean[] multiplierTiles;
    static int[] tileMultiplier;

    MjWork mjWork = new MjWork();
    int roundIndex;
    int dice2;
    boolean skipFlag;
    int bonusCount;
    GameSaveData saveData = new GameSaveData();
    GameSaveData backupSave;
    GameSaveData saveData2;
    boolean abortFlag;
    PlayerClass[] players = new PlayerClass[4];
    int[] pendingPoints;
    int[] playerPayments;
    int[] seatOrder;
    int[] playerHandValue;
    int[] pendingPoints2;
    int[] handCounts;
    int[] playerSeatOrder;
    int discardPlayer;
    int discardTile;

    // Orders the seats so that the winds follow each other from the first seat;
    // returns whether any seat had to be swapped.
    boolean sortSeats(int[] seatOrderOut)
    {
        int swapFlag = 0;

        int[] order = new int[4];
        for(int i = 0; i < 4; i++)
        {
            seatOrderOut[i] = i;
            order[i] = mjWork.player[i].getSeatWind().getNo() - 27;
        }

        // The four offsets must be distinct values 0..3. Otherwise a missing wind is never found,
        // no pass completes, and this loop does not end.
        while(true)
        {
            int swapped = 1;
            for(int i = 1; i < 4; i++)
            {
                // Here + binds tighter than &, so this is (order[0] + i) & 3. For example,
                // order[0] = 3 and i = 2 give 5 & 3 = 1.
                int expected = order[0] + i & 3;
                if(order[i] != expected)
                {
                    swapped = 0;
                    for(int j = i+1; j < 4; j++)
                    {
                        if(order[j] == expected)
                        {
                            int temp = order[i];
                            order[i] = order[j];
                            order[j] = temp;

                            temp = seatOrderOut[i];
                            seatOrderOut[i] = seatOrderOut[j];
                            seatOrderOut[j] = temp;

                            swapFlag = 1;
                            break;
                        }
                    }
                }

                // After any mismatch the pass stops and restarts from seat 1, so it only ends
                // after a full pass with every wind in place.
                if(swapped == 0)
                {
                    break;
                }
            }

            if(swapped == 1)
            {
                break;
            }
        }

        return swapFlag == 1;
    }

    Pai[] getDraPais()
    {
        Pai[] result = null;

        if(mjWork.rules.isEnabled(92) == true)
        {
            // The array is 14 long with two doubles and 12 otherwise. Slots from draListLen on
            // stay null, and draListLen must not exceed the length.
            if(mjWork.doubleDragonCnt == 2)
            {
                result = new Pai[14];
            }
            else
            {
                result = new Pai[12];
            }

            for(int i = 0; i < mjWork.draListLen; i++)
            {
                // Under rule 92, flower entries are copied whole so their flower mark is kept.
                if(mjWork.draHanaList[i].getHana() == true)
                {
                    result[i] = new Pai(mjWork.draHanaList[i]);
                }
                else
                {
                    result[i] = new Pai(mjWork.draList[i].getData());
                }
            }
        }
        else
        {
            if(mjWork.doubleDragonCnt == 2)
            {
                result = new Pai[14];
            }
            else
            {
                result = new Pai[12];
            }

            for(int i = 0; i < mjWork.draListLen; i++)
            {
                result[i] = new Pai(mjWork.draList[i].getData());
            }
        }

        return result;
    }

    int ruleValue(
            int index)
    {
        return mjWork.rules.getValue(index);
    }

    boolean hasPlayerTenches(
            int player)
    {
        return mjWork.player[player].hasTenches();
    }

    boolean isSpecialSeat(
            int i)
    {
        if(mjWork.rules.isEnabled(92) == true)
        {
            if(mjWork.rules.getValue(93) == 2)
            {
                if(mjWork.player[i].getDiscardLimit() == 4)
                {
                    return true;
                }
            }
        }
        return false;
    }

    void assignRelativeSeats()
    {
        for(int i = 0; i < 4; i++)
        {
            // The & 3 keeps negative differences in range. For example, i = 1 with oyaban 2 gives
            // -1 & 3 = 3.
            mjWork.player[i].setRelativeSeat(i - mjWork.oyaban & 3);
        }
    }

    boolean drawNextHaiyama()
    {
        int index;

        if(skipFlag == true)
        {
            // With skipFlag set, slots 4, 3, 2, 1 are dealt in turn; otherwise 1, 2, 3, 4. Slots 0
            // and 5 are never dealt here. bonusCount must start at 0, as adjustLiveWall leaves it.
            index = 4 - bonusCount;
        }
        else
        {
            index = 1 + bonusCount;
        }

        // Seats go round from the dealer. For example, oyaban 3 with bonusCount 2 gives (3 + 2) &
        // 3 = 1.
        int pl = mjWork.oyaban + bonusCount & 3;
        mjWork.player[pl].addDealtTile(new PaiN(mjWork.haiyama[index].getNo()));

        // The dealt slot is overwritten with tile 34, the same value countAkaTiles skips, so the
        // tile does not remain in the wall.
        mjWork.haiyama[index] = new Pai(34);

        // This returns true after the fourth call, when every seat has had one tile.
        return ++bonusCount >= 4;
    }

    int getDraListLength()
    {
        return mjWork.draListLen;
    }

    boolean isRuleEnabled(
            int index)
    {
        return mjWork.rules.isEnabled(index);
    }

    boolean isRule116Enabled()
    {
        return mjWork.rules.isEnabled(116);
    }

    boolean isRule29Set()
    {
        return mjWork.rules.getValue(29) == 1;
    }

    void giveTile(
            int i,
            PaiN tileGroup)
    {
        mjWork.player[i].setGivenTile(tileGroup);
    }

    void resetWall()
    {
        // The wall is loaded before it is shuffled, and every seat's call is reset to 34.
        loadWallFromPais(DealTables.dragonSet, 6);
        shuffleWall(6);

        for(int i = 0; i < 4; i++)
        {
            setPlayerCall(i, 34);
        }
    }

    FuuroData getFuuroAt(
            int playerIndex,
            int fuuroIndex)
    {
        return mjWork.player[playerIndex].getFuuro(fuuroIndex);
    }

    int computeRuleValue(
            int index)
    {
        return mjWork.rules.computeValue(index);
    }

    boolean isPlayerFlagged(
            int i)
    {
        return mjWork.player[i].isFlagged();
    }

    boolean isRule110Enabled()
    {
        return mjWork.rules.isEnabled(110);
    }

    void setPlayerStatus(
            int playerIndex,
            int playerState)
    {
        mjWork.player[playerIndex].setStatus(playerState);
    }

    // Makes sure the walls at both ends start with a number tile; once they do,
    // decides the dealing direction and resets the deal counter.
    boolean adjustLiveWall()
    {
        boolean found = false;

        if(mjWork.haiyama[0].getNo() >= 27)
        {
            for(int i = 1; i < 5; i++)
            {
                if(mjWork.haiyama[i].getNo() < 27)
                {
                    TileOps.swapTiles(mjWork.haiyama[i], mjWork.haiyama[0]);
                    
                    // The tenches entry moves with its tile so the two arrays stay paired by slot.
                    boolean tempTench = mjWork.tenches[i];
                    mjWork.tenches[i] = mjWork.tenches[0];
                    mjWork.tenches[0] = tempTench;
                    
                    found = true;
                    break;
                }
            }
        }

        // Slot 5 is only checked when slot 0 needed no swap, so fixing both ends takes two calls.
        if(found == false && mjWork.haiyama[5].getNo() >= 27)
        {
            for(int i = 5 - 1; i > 0; i--)
            {
                if(mjWork.haiyama[i].getNo() < 27)
                {
                    TileOps.swapTiles(mjWork.haiyama[i], mjWork.haiyama[5]);
                    
                    boolean tempTench = mjWork.tenches[i];
                    mjWork.tenches[i] = mjWork.tenches[5];
                    mjWork.tenches[5] = tempTench;
                    
                    found = true;
                    break;
                }
            }
        }

        if(found == false)
        {
            skipFlag = false;
            // The direction depends on the parity of roundIndex + dice2 and on whether slot 0
            // holds tile 9.
            if((roundIndex + dice2) % 2 == 0)
            {
                if(mjWork.haiyama[0].getNo() == 9)
                {
                    skipFlag = true;
                }
            }
            else if(mjWork.haiyama[0].getNo() != 9)
            {
                skipFlag = true;
            }

            bonusCount = 0;
            return true;
        }

        return false;
    }

    FuuroData[] getPlayerFuuros(
            int i)
    {
        return mjWork.player[i].getFuuros();
    }

    ConfRules getRules()
    {
        return mjWork.rules;
    }

    boolean isRule46Enabled()
    {
        return mjWork.rules.isEnabled(46);
    }

    boolean isPlayerChiAble(
            int i)
    {
        return mjWork.player[i].isChiAble();
    }

    void handleExhaustiveDraw()
    {
        if(mjWork.ryuukyokuType == 0)
        {
            if(isSanchaRule() == true && isKanDoraEnabled() == false)
            {
                // Each player is checked on its own, and only those not in tenpai are penalized.
                for(int i = 0; i < 4; i++)
                {
                    if(mjWork.player[i].checkTenpai(false, new Pai(-1), false) == false)
                    {
                        mjWork.player[i].applyNoten();
                    }
                }
            }
        }
    }

    void updateAbortFlag()
    {
        abortFlag = false;

        int maxCount = mjWork.rules.computeValue(10);

        // A negative limit disables the check, leaving abortFlag false. For example, a limit of 3
        // aborts once shibaCnt reaches 3.
        if(maxCount >= 0)
        {
            if(mjWork.shibaCnt >= maxCount)
            {
                abortFlag = true;
            }
        }
    }

    FuuroInfo getPlayerFuuroInfo(
            int i)
    {
        return mjWork.player[i].getFuuroInfo();
    }

    int getRule100()
    {
        return mjWork.rules.getValue(100);
    }

    boolean isRule107Enabled()
    {
        return mjWork.rules.isEnabled(107);
    }

    boolean isRule1Set()
    {
        return mjWork.rules.getValue(1) == 1;
    }

    int loadSavedGame(
            Object obj)
    {
        // The old save is cleared before the new one is taken. A non-GameSaveData argument fails
        // at the cast.
        clearSavedGame();

        saveData2 = (GameSaveData)obj;

        // The rules are upgraded before the records are cleared, and the stored mode is returned.
        saveData2.gameWork.rules.upgradeValues();
        saveData2.gameWork.clearRecords();

        return saveData2.mode;
    }

    void rollAndAdvance(
            int d1,
            int d2)
    {
        setDice(d1, d2);
        // dice2 is read after setDice. For example, oyaban 1, roundIndex 0 and dice2 3 give (1 + 0
        // + 3 - 1) & 3 = 3.
        mjWork.oyaban = (mjWork.oyaban + roundIndex + dice2 - 1) & 3;
    }

    int getSeatValue(
            int i)
    {
        return mjWork.player[i].getSeatValue();
    }

    int getRyuukyokuType()
    {
        return mjWork.ryuukyokuType;
    }

    boolean isRule45Enabled()
    {
        return mjWork.rules.isEnabled(45);
    }

    boolean isRule126Enabled()
    {
        return mjWork.rules.isEnabled(126);
    }

    void setNonRecord(
            boolean b)
    {
        mjWork.nonRecord = b;
        // saveData2 is null until a game has been loaded, and when set it is kept in step with
        // mjWork.
        if(saveData2 != null)
        {
            saveData2.gameWork.nonRecord = b;
        }
    }

    int countAkaTiles(
            Pai[] pais,
            int length)
    {
        int bonus = 0;
        // When rule 267 is 0 nothing is counted. Slots holding 34 are skipped before their aka
        // mark is read.
        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        for(int i = 0; i < length; i++)
        {
            if(pais[i].getNo() != 34)
            {
                if(pais[i].getAka() == true)
                {
                    bonus++;
                }
            }
        }

        return bonus;
    }

    GameSaveData getSaveData()
    {
        return saveData;
    }

    Object getBackupData()
    {
        return backupSave;
    }

    boolean hasInitHana()
    {
        return mjWork.initHana;
    }

    boolean isPlayerFlagSet(
            int i)
    {
        return mjWork.player[i].isFlagSet();
    }

    void setOyaban(
            int i)
    {
        mjWork.oyaban = i;
    }

    int getPlayerSlot(
            int i,
            int j)
    {
        return mjWork.player[i].getSlot(j);
    }

    int getPlayerCode(
            int i)
    {
        return mjWork.player[i].getCode();
    }

    Object getSavedGame()
    {
        return saveData2;
    }

    boolean isRule43Enabled()
    {
        return mjWork.rules.isEnabled(43);
    }

    boolean isPlayerReady(
            int i)
    {
        return mjWork.player[i].isReady();
    }

    // Records the yaku of the current agari that belong to a player other than
    // the acting one; only one such player is kept.
    void collectCallTargets()
    {
        int i;
        discardPlayer = -1;

        if(mjWork.rules.isEnabled(33) == true)
        {
            // discardTile counts the entries written to handCounts, so handCounts needs room for
            // two. When rule 33 is off, discardTile is not reset, but discardPlayer still is.
            discardTile = 0;

            if(mjWork.rules.isEnabled(34) == true)
            {
                boolean flag = hasYakuCode(43);
                if(flag == true)
                {
                    int j = getActionPlayerValue(43);
                    if(mjWork.actionPno != j)
                    {
                        discardPlayer = j;
                        handCounts[discardTile] = 43;
                        discardTile++;
                    }
                }
            }

            // Only the first of these yaku found, in this order, is considered. Rules 35 and 42
            // gate the last three.
            int k = 45;
            boolean nf = hasYakuCode(45);
            int l;
            if(nf == true)
            {
                l = getActionPlayerValue(45);
            }
            else
            {
                nf = hasYakuCode(153);
                if(nf == true)
                {
                    l = getActionPlayerValue(153);
                    k = 153;
                }
                else
                {
                    nf = hasYakuCode(47);
                    if(nf == true)
                    {
                        l = getActionPlayerValue(47);
                        k = 47;
                    }
                    else
                    {
                        nf = hasYakuCode(75);
                        if(nf == true)
                        {
                            l = getActionPlayerValue(75);
                            k = 75;
                        }
                        else
                        {
                            nf = hasYakuCode(154);
                            if(nf == true)
                            {
                                l = getActionPlayerValue(154);
                                k = 154;
                            }
                            else
                            {
                                if((mjWork.rules.isEnabled(35) == true) &&
                                   (hasYakuCode(66) == true))
                                {
                                    l = getActionPlayerValue(66);
                                    k = 66;
                                }
                                else
                                {
                                    if((mjWork.rules.isEnabled(35) == true) &&
                                       (hasYakuCode(155) == true))
                                    {
                                        l = getActionPlayerValue(155);
                                        k = 155;
                                    }
                                    else
                                    {
                                        if((mjWork.rules.isEnabled(42) == true) &&
                                           (hasYakuCode(69) == true))
                                        {
                                            l = getActionPlayerValue(69);
                                            k = 69;
                                        }
                                        else
                                        {
                                            k = -1;
                                            l = -1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A second entry is recorded only for the player already chosen under rule 34, or when
            // none was. A different non-acting player is dropped.
            if(l != -1)
            {
                if(mjWork.actionPno != l)
                {
                    i = discardPlayer;
                    if(i == -1)
                    {
                        discardPlayer = l;
                        handCounts[discardTile] = k;
                        discardTile++;
                    }
                    else if(i == l)
                    {
                        handCounts[discardTile] = k;
                        discardTile++;
                    }
                }
            }
        }
    }

    int sumDrawValues(
            int[] a,
            boolean top)
    {
        int start;
        int end;

        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        int total = 0;

        // top sums indicators draCount..draListLen - 1, and otherwise 0..draCount - 1. For
        // example, draCount 2 and length 5 make top sum indices 2, 3 and 4.
        if(top == true)
        {
            start = mjWork.draCount;
            end = mjWork.draListLen;
        }
        else
        {
            start = 0;
            end = mjWork.draCount;
        }

        for(int i = start; i < end; i++)
        {
            // a is indexed by tile data, so it must cover every value that can appear in draList.
            total += a[mjWork.draList[i].getData()];
        }

        return total;
    }

    int getOrderedPlayerCode(
            int i)
    {
        // seatOrder maps a position to a player index, as filled by sortSeats.
        int index = seatOrder[i];
        return mjWork.player[index].getCode();
    }

    int getSavedMode()
    {
        return saveData2.mode;
    }

    boolean isRule43And44Enabled()
    {
        return mjWork.rules.isEnabled(43) &&
               mjWork.rules.isEnabled(44);
    }

    boolean isRule32Set()
    {
        return mjWork.rules.getValue(32) == 1;
    }

    void setRecordValues(
            int[][] recordValues)
    {
        for(int i = 0; i < 4; i++)
        {
            mjWork.recordData[i].data[40] = recordValues[i][0];
            mjWork.recordData[i].data[41] = recordValues[i][1];
            // Each recordValues row needs at least three entries. data[253] is also read by
            // isRule36SetForSeat.
            mjWork.recordData[i].data[253] = recordValues[i][2];
        }
    }

    int sumDrawValuesWithHana(
            int[] a,
            int j,
            boolean top)
    {
        int start;
        int end;

        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        int total = 0;
        if(top == true)
        {
            start = mjWork.draCount;
            end = mjWork.draListLen;
        }
        else
        {
            start = 0;
            end = mjWork.draCount;
        }

        for(int i = start; i < end; i++)
        {
            // A flower adds the fixed amount j instead of a table lookup.
            if(mjWork.draHanaList[i].getHana() == true)
            {
                total += j;
            }
            else
            {
                total += a[mjWork.draList[i].getData()];
            }
        }

        return total;
    }

    Pai[] getHaiyama()
    {
        return mjWork.haiyama;
    }

    int getSeatCode(
            int i)
    {
        return mjWork.player[i].getSeatCode();
    }

    boolean isRule61Enabled()
    {
        return mjWork.rules.isEnabled(61);
    }

    boolean isRule36SetForSeat(
            int i)
    {
        return mjWork.rules.getValue(36) == 1 &&
               mjWork.recordData[i].data[253] == 0;
    }

    void setPlayerChrNo(
            int i,
            int j)
    {
        // These three copies of the character number must stay in step.
        mjWork.playerChrNo[i] = j;
        mjWork.player[i].setChrNo(j);
        mjWork.recordData[i].setChrNo(j);
    }

    int countTileMatches(
            boolean flag,
            int i,
            Pai inPai)
    {
        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        int inPaiNo = inPai.getNo();
        int total;

        if(flag == true)
        {
            if(inPai.getHana() == true)
            {
                // A flower returns before the aka, pocchi and table bonuses below, and with i == 4
                // it is a fixed 2.
                if(i == 4)
                {
                    return 2;
                }

                // A flower tile counts itself plus every flower among the dora indicators
                total = 1;

                for(int j = 0; j < mjWork.draCount; j++)
                {
                    if(mjWork.draHanaList[j].getHana() == true)
                    {
                        total++;
                    }
                }

                for(int j = mjWork.draCount; j < mjWork.draListLen; j++)
                {
                    if(mjWork.draHanaList[j].getHana() == true)
                    {
                        total++;
                    }
                }

                return total;
            }

            total = 0;
            for(int j = 0; j < mjWork.draCount; j++)
            {
                if(mjWork.draHanaList[j].getHana() != true)
                {
                    if(mjWork.draList[j].getData() == inPaiNo)
                    {
                        total++;
                    }
                }
            }

            for(int j = mjWork.draCount; j < mjWork.draListLen; j++)
            {
                if(mjWork.draHanaList[j].getHana() != true)
                {
                    if(mjWork.draList[j].getData() == inPaiNo)
                    {
                        total++;
                    }
                }
            }
        }
        else
        {
            // Without the flag, flower indicators are compared by their data like any other.
            total = 0;
            for(int j = 0; j < mjWork.draCount; j++)
            {
                if(mjWork.draList[j].getData() == inPaiNo)
                {
                    total++;
                }
            }

            for(int j = mjWork.draCount; j < mjWork.draListLen; j++)
            {
                if(mjWork.draList[j].getData() == inPaiNo)
                {
                    total++;
                }
            }
        }

        if(inPai.getAka() == true)
        {
            total++;
        }

        if(inPai.getPocchiDora() == true)
        {
            total++;
        }

        // inPaiNo indexes the static tables, so they must be filled and long enough for every tile
        // number before any count. For example, a tile matching two indicators, with aka and a
        // multiplier of 3, counts 2 + 1 + 3 = 6.
        if(tileFlags[inPaiNo] == true)
        {
            total++;
        }

        if(countOnlyTiles[inPaiNo] == true)
        {
            total++;
        }

        if(multiplierTiles[inPaiNo] == true)
        {
            total += tileMultiplier[inPaiNo];
        }

        return total;
    }

    int getHanaCount()
    {
        return mjWork.hanaCnt;
    }

    int[] getPlayerCodes(
            boolean flag)
    {
        if(flag == true)
        {
            // This returns the field itself, so changes by the caller alter playerHandValue. The
            // other path returns a new array.
            return playerHandValue;
        }

        int[] a = new int[4];
        for(int i = 0; i < 4; i++)
        {
            a[i] = getSeatCode(i);
        }

        return a;
    }

    boolean isRule125Enabled()
    {
        return mjWork.rules.isEnabled(125);
    }

    boolean isRule36Set()
    {
        return mjWork.rules.getValue(36) == 1;
    }

    void setPlayerFlag(
            int i,
            int j)
    {
        mjWork.player[i].setFlag(j);
    }

    int countDrawMatches(
            Pai inPai)
    {
        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        // This gives the same result as countTileMatches with flag false.
        int inPaiNo = inPai.getNo();
        int total = 0;

        for(int i = 0; i < mjWork.draCount; i++)
        {
            if(mjWork.draList[i].getData() == inPaiNo)
            {
                total++;
            }
        }

        for(int i = mjWork.draCount; i < mjWork.draListLen; i++)
        {
            if(mjWork.draList[i].getData() == inPaiNo)
            {
                total++;
            }
        }

        if(inPai.getAka() == true)
        {
            total++;
        }

        if(inPai.getPocchiDora() == true)
        {
            total++;
        }

        if(tileFlags[inPaiNo] == true)
        {
            total++;
        }

        if(countOnlyTiles[inPaiNo] == true)
        {
            total++;
        }

        if(multiplierTiles[inPaiNo] == true)
        {
            total += tileMultiplier[inPaiNo];
        }

        return total;
    }

    FuuroData[] getFuuroList(
            int i)
    {
        return mjWork.player[i].getFuuroList();
    }

    int getSeatDiscardCount(
            int i)
    {
        return mjWork.player[i].getDiscardCount();
    }

    boolean isKanAble()
    {
        return mjWork.kanAble;
    }

    boolean hasYakuCode(
            int yakuCode)
    {
        AgariData agariData = getActionAgari();

        boolean rc = false;
        // Only the first yakuLen entries are valid.
        for(int i = 0; i < agariData.yakuLen; i++)
        {
            if(agariData.yaku[i] == yakuCode)
            {
                rc = true;
                break;
            }
        }

        return rc;
    }

    void setPlayerState(
            int i,
            int j)
    {
        mjWork.player[i].setState(j);
    }

    int getPlayerStateValue(
            int i,
            int j)
    {
        return mjWork.player[i].getStateValue(j);
    }

    int getPlayerDiscardLimit(
            int i)
    {
        return mjWork.player[i].getDiscardLimit();
    }

    int getMinShanten()
    {
        return mjWork.player[0].pwk.shantensuMin;
    }

    boolean isPlayerLocked(
            int i)
    {
        return mjWork.player[i].isLocked();
    }

    // Returns 13 when the action ends the turn, 0 otherwise.
    int resolveTsumoAction(
            int id,
            boolean flag)
    {
        if(flag == true)
        {
            if(mjWork.player[mjWork.tsumoban].getActionMode() == 2)
            {
                if(mjWork.player[mjWork.tsumoban].isLocked() == true || 
                   mjWork.player[mjWork.tsumoban].isHolding() == true)
                {
                    // A locked or holding player can end the turn only with id 3.
                    if(id == 3)
                    {
                        return 13;
                    }
                    else
                    {
                        return 0;
                    }
                }
                else
                {
                    // In this branch id is ignored. Each call uses up one pending count and
                    // returns 0. For example, a count of 2 gives 0, 0, then 13.
                    if(pendingPoints2[0] > 0)
                    {
                        pendingPoints2[0]--;
                        return 0;
                    }
                    else
                    {
                        return 13;
                    }
                }
            }
        }

        switch(id)
        {
            case 1:
                mjWork.player[mjWork.tsumoban].adjustCounter(-1);
                break;
            case 2:
                mjWork.player[mjWork.tsumoban].adjustCounter(1);
                break;
            case 3:
                return 13;
        }

        return 0;
    }

    void applyLastDiscardToFirst()
    {
        mjWork.player[0].setLastDiscard(mjWork.lastSutehai);
    }

    // Compares the dora indicator position with the tiles taken from the dead wall.
    void checkWallCount()
    {
        // The result is draCount - 1 - doubleDragonCnt - rinshan - hanaCnt, compared with 139 when
        // rule 92 is on and 135 otherwise. For example, draCount 137, rinshan 1 and no doubles or
        // flowers give 135, and nothing is revealed under the 136 count.
        int shoudoralen = mjWork.draCount - 1;
        if(mjWork.rules.getValue(118) == 0)
        {
            return;
        }

        int j;

        if(mjWork.rules.isEnabled(92) == true)
        {
            j = 140;
        }
        else
        {
            j = 136;
        }

        shoudoralen -= mjWork.doubleDragonCnt;

        j--;

        shoudoralen -= (mjWork.rinshan + mjWork.hanaCnt);
        if(shoudoralen != j)
        {
            revealDora();
        }
    }

    int getFirstRecordValue()
    {
        return mjWork.recordData[0].data[1];
    }

    int getShibaCount()
    {
        return mjWork.shibaCnt;
    }

    boolean isRule112Enabled()
    {
        return mjWork.rules.isEnabled(112);
    }

    boolean initPlayers()
    {
        for(int i = 0; i < 4; i++)
        {
            // Every players slot must be filled before this call, since the array starts with
            // nulls.
            players[i].init(i, this);
            mjWork.playerChrNo[i] = i;
            players[i].setChrNo(i);
            mjWork.player[i] = players[i];
        }

        return true;
    }

    void applyLastDiscardTo(
            int i)
    {
        mjWork.player[i].setLastDiscard(mjWork.lastSutehai);
    }
}

/*
 * Records one player's per-turn working state so that a replay can put that player back exactly as
 * they were on that turn. captureHand copies the hand tiles and their display arrays. captureState
 * copies the meld, discard, call-check, riichi and win data from the player's PWork, PlayerClass
 * and GameState, and restoreState writes all of it back into the same player slot. restoreState
 * reads tehai, which only captureHand fills, so both capture methods must run on a snapshot before
 * it is restored. The class is Serializable so that snapshots can be stored with the replay.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class ReplayMemberTurnSaveData implements Serializable {
    private static final long serialVersionUID = 1;
    boolean afterFuuro;
    AgariData agariData;
    int chiChkCnt0;

    int[] chiChkList;
    int[] dispIndex;
    boolean doubleReachFlg;
    FuData fuData;
    boolean furitenFlg;
    boolean fuuroFlg;
    int fuuroLen;
    int hanaLen;
    boolean houchiFlg;
    boolean isTsumo;
    /**
     * One flag per meld slot, true when that meld was type 3 at capture time.
     */
    boolean[] kakanFlag;
    boolean kanAble;
    int kanChkCnt0;
    int[] kanChkList;
    int[] moveIndex;
    int nakiCurPos;
    boolean openReachFlg;
    int ponChkCnt0;
    int[] ponChkList;
    int reachChk;
    int reachIndex;
    boolean ripaiMode;
    boolean ronAble;
    int score;
    int shantensuMin;
    int suteLen;
    /**
     * Option value of the last discard, or -1 when the discard list was empty.
     */
    int suteOption;
    Pai[] tehai;
    int tehaisu;

    boolean[] tenchi;

    boolean tenpaiFlg;
    int reachType;

    /**
     * n indexes mjWork.player. When z is false, ripaiMode is forced to true instead of taking the
     * saved value. Tiles and win data are rebuilt as new objects, so later play cannot change the
     * snapshot.
     */
    void restoreState(GameState g, int n, boolean z) {
        PlayerClass p = g.mahjong.mjWork.player[n];
        PWork pwk = p.pwk;
        if (z) {
            g.ripaiMode = this.ripaiMode;
        } else {
            g.ripaiMode = true;
        }
        pwk.tehaisu = this.tehaisu;
        pwk.tehaisu = this.tehaisu;
        // tehai holds the 14 slots copied by captureHand, so pwk.tehai needs at least 14 entries.
        for (int i = 0; i < this.tehai.length; i++) {
            pwk.tehai[i] = new Pai(this.tehai[i]);
        }
        // The display arrays are only present when the player had them at capture time, so they
        // are restored only in that case.
        if (this.dispIndex != null) {
            for (int i2 = 0; i2 < this.dispIndex.length; i2++) {
                pwk.moveIndex[i2] = this.moveIndex[i2];
                pwk.dispIndex[i2] = this.dispIndex[i2];
                pwk.tenchi[i2] = this.tenchi[i2];
            }
        }
        // fuuroInfo.length is char-typed, so the saved int is cast back.
        pwk.fuuroInfo.length = (char) this.fuuroLen;
        if (pwk.fuuroInfo.hanas != null) {
            pwk.fuuroInfo.hanas[0].flen = this.hanaLen;
        }
        pwk.suteInfo.length = this.suteLen;
        // -1 marks an empty discard list, where suteLen - 1 would not be a valid index. With
        // suteLen 5, the option goes to index 4.
        if (this.suteOption != -1) {
            pwk.suteInfo.option[this.suteLen - 1] = this.suteOption;
        }
        pwk.afterFuuro = this.afterFuuro;
        pwk.openReachFlg = this.openReachFlg;
        pwk.houchiFlg = this.houchiFlg;
        pwk.reachType = this.reachType;
        pwk.score = this.score;
        pwk.nakiCurPos = this.nakiCurPos;
        pwk.chiChkCnt0 = this.chiChkCnt0;
        pwk.ponChkCnt0 = this.ponChkCnt0;
        pwk.kanChkCnt0 = this.kanChkCnt0;
        // When this player has no pon list, nothing is written to it, and the snapshot's list
        // stays all zeros.
        for (int i3 = 0; i3 < 3; i3++) {
            if (pwk.ponChkList != null) {
                pwk.ponChkList[i3] = this.ponChkList[i3];
            }
            pwk.kanChkList[i3] = this.kanChkList[i3];
        }
        for (int i4 = 0; i4 < 5; i4++) {
            pwk.chiChkList[i4] = this.chiChkList[i4];
        }
        // Each meld that exists after fuuroLen is restored is set or cleared as an added kan. This
        // reverses any upgrade to kan made after the snapshot.
        for (int i5 = 0; i5 < pwk.fuuroInfo.length; i5++) {
            if (this.kakanFlag[i5]) {
                pwk.fuuroInfo.data[i5].kakan();
            } else {
                pwk.fuuroInfo.data[i5].undoKakan();
            }
        }
        pwk.isTsumo = this.isTsumo;
        pwk.fuuroFlg = this.fuuroFlg;
        // A null saved agariData leaves the player's current agariData untouched.
        if (this.agariData != null) {
            p.agariData = new AgariData(this.agariData);
            if (this.fuData != null) {
                p.agariData.fuData = new FuData(this.fuData);
            }
        }
        pwk.shantensuMin = this.shantensuMin;
        pwk.tenpaiFlg = this.tenpaiFlg;
        pwk.reachChk = this.reachChk;
        pwk.reachIndex = this.reachIndex;
        pwk.furitenFlg = this.furitenFlg;
        pwk.kanAble = this.kanAble;
        pwk.ronAble = this.ronAble;
        pwk.doubleReachFlg = this.doubleReachFlg;
    }

    /**
     * Mirrors restoreState field for field, and applies the same z rule to ripaiMode.
     */
    void captureState(GameState g, int n, boolean z) {
        PlayerClass p = g.mahjong.mjWork.player[n];
        PWork pwk = p.pwk;
        if (z) {
            this.ripaiMode = g.ripaiMode;
        } else {
            this.ripaiMode = true;
        }
        this.fuuroLen = pwk.fuuroInfo.length;
        if (pwk.fuuroInfo.hanas != null) {
            this.hanaLen = pwk.fuuroInfo.hanas[0].flen;
        } else {
            this.hanaLen = 0;
        }
        this.suteLen = pwk.suteInfo.length;
        if (this.suteLen == 0) {
            this.suteOption = -1;
        } else {
            this.suteOption = pwk.suteInfo.option[this.suteLen - 1];
        }
        this.afterFuuro = pwk.afterFuuro;
        this.openReachFlg = pwk.openReachFlg;
        this.houchiFlg = pwk.houchiFlg;
        this.reachType = pwk.reachType;
        this.score = pwk.score;
        this.nakiCurPos = pwk.nakiCurPos;
        this.chiChkCnt0 = pwk.chiChkCnt0;
        this.ponChkCnt0 = pwk.ponChkCnt0;
        this.kanChkCnt0 = pwk.kanChkCnt0;
        // New arrays are allocated on every capture, so no two snapshots share storage.
        this.ponChkList = new int[3];
        this.kanChkList = new int[3];
        for (int i2 = 0; i2 < 3; i2++) {
            if (pwk.ponChkList != null) {
                this.ponChkList[i2] = pwk.ponChkList[i2];
            }
            this.kanChkList[i2] = pwk.kanChkList[i2];
        }
        this.chiChkList = new int[5];
        for (int i3 = 0; i3 < 5; i3++) {
            this.chiChkList[i3] = pwk.chiChkList[i3];
        }
        // Holds four slots, one per meld. A slot stays false unless that meld has type 3.
        this.kakanFlag = new boolean[4];
        int i4 = 0;
        while (i4 < pwk.fuuroInfo.length) {
            // meld type 3 is an added kan
            if (pwk.fuuroInfo.data[i4].type == 3) {
                this.kakanFlag[i4] = true;
            }
            i4++;
        }
        this.isTsumo = pwk.isTsumo;
        this.fuuroFlg = pwk.fuuroFlg;
        // Copy constructors are used so that later changes to the live win data do not reach the
        // snapshot.
        if (p.agariData != null) {
            this.agariData = new AgariData(p.agariData);
            if (this.agariData.fuData != null) {
                this.fuData = new FuData(p.agariData.fuData);
            }
        }
        this.shantensuMin = pwk.shantensuMin;
        this.tenpaiFlg = pwk.tenpaiFlg;
        this.reachChk = pwk.reachChk;
        this.reachIndex = pwk.reachIndex;
        this.furitenFlg = pwk.furitenFlg;
        this.kanAble = pwk.kanAble;
        this.ronAble = pwk.ronAble;
        this.doubleReachFlg = pwk.doubleReachFlg;
    }

    /**
     * Copies all 14 tile slots whatever tehaisu is. The tile count is saved separately, so
     * restoreState knows how many slots are live.
     */
    void captureHand(GameState g, int n) {
        PlayerClass p = g.mahjong.mjWork.player[n];
        PWork pwk = p.pwk;
        this.tehaisu = pwk.tehaisu;
        this.tehai = new Pai[14];
        for (int i = 0; i < 14; i++) {
            this.tehai[i] = new Pai(pwk.tehai[i]);
        }
        // If the player has no dispIndex, the three display arrays stay null, and restoreState
        // skips them.
        if (pwk.dispIndex != null) {
            this.dispIndex = new int[14];
            this.moveIndex = new int[14];
            this.tenchi = new boolean[14];
            for (int i2 = 0; i2 < 14; i2++) {
                this.dispIndex[i2] = pwk.dispIndex[i2];
                this.moveIndex[i2] = pwk.moveIndex[i2];
                this.tenchi[i2] = pwk.tenchi[i2];
            }
        }
    }
}

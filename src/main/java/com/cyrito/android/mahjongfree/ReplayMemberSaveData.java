/*
 * Serializable snapshot of one player's saved state. store and restore move three recordData slots
 * in opposite directions. capture records the player's current melds and discards from PWork.
 * restore writes all of it back, building new FuuroInfo and SutehaiInfo objects from the saved
 * ones.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/** プレイヤーごとの保存情報. */
class ReplayMemberSaveData implements Serializable {
    private static final long serialVersionUID = 1L;
    int seriesCnt;
    int seriesMax;
    boolean yakitoriFlg;
    FuuroInfo fuuroInfo;// 鳴き
    SutehaiInfo suteInfo;// 捨牌

    /** 保存した情報を対局情報にもどす.
     * @param gs ゲーム状態
     * @param pl プレイヤー番号
     */
    void restore(GameState gs, int pl) {
        MjWork mj = gs.mahjong.mjWork;

        // Slot 253 is stored inverted: store reads 0 as true, so restore writes 0 for true and 1
        // for false; any nonzero value comes back as 1.
        mj.recordData[pl].data[253] = yakitoriFlg == false ? 1 : 0;
        mj.recordData[pl].data[40] = seriesCnt;
        mj.recordData[pl].data[41] = seriesMax;
        PWork pw = mj.player[pl].pwk;
        // A null meld snapshot means capture saw no melds; it is replaced by a cleared FuuroInfo
        // before being copied.
        if (this.fuuroInfo == null) {
            this.fuuroInfo = new FuuroInfo();
            this.fuuroInfo.clear();
        }
        pw.fuuroInfo = new FuuroInfo(this.fuuroInfo);
        pw.suteInfo = new SutehaiInfo(this.suteInfo);
    }

    /** 対局情報の記録値を保存.
     * @param gs ゲーム状態
     * @param pl プレイヤー番号 */
    void store(GameState gs, int pl) {
        MjWork mj = gs.mahjong.mjWork;
        this.yakitoriFlg = mj.recordData[pl].data[253] == 0 ? true : false;
        this.seriesCnt = mj.recordData[pl].data[40];
        this.seriesMax = mj.recordData[pl].data[41];
    }

    /** 現在の鳴きと捨牌を保存.
     * @param gs ゲーム状態
     * @param pl プレイヤー番号 */
    void capture(GameState gs, int pl) {
        PWork pw = gs.mahjong.mjWork.player[pl].pwk;
        // Melds are kept only if there is at least one meld or the first hana entry has a nonzero
        // flen; otherwise the field becomes null.
        if (pw.fuuroInfo.length != 0 || pw.fuuroInfo.hanas != null && pw.fuuroInfo.hanas[0].flen != 0) {
            this.fuuroInfo = new FuuroInfo(pw.fuuroInfo);
        } else {
            this.fuuroInfo = null;
        }
        this.suteInfo = new SutehaiInfo(pw.suteInfo);
    }

}

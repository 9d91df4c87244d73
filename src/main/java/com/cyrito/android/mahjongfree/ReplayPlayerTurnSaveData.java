/*
 * Extends the per-turn snapshot with the assist data shown to the human player: the tenpai guide,
 * the NG tile markers, the atari status and the static assist hint arrays held in GameState. Each
 * override calls the base method first. That way tenpaiFlg is already captured or restored before
 * it decides whether the guide array is copied. The assist hints are static on GameState, so
 * restoring them changes shared state rather than per-player state.
 */
package com.cyrito.android.mahjongfree;

class ReplayPlayerTurnSaveData extends ReplayMemberTurnSaveData {
    private static final long serialVersionUID = 1;
    int assistAgariType;
    int assistShantensuu;
    int atariStat;
    int[] paiNGs;
    int[] paiOKs;
    int[] paiXXs;
    boolean[] tehaiNGlist;
    int tehaiNGcount;
    boolean[] tenpaiGuide;

    @Override // com.cyrito.android.mahjongfree.ReplayMemberTurnSaveData
    void restoreState(GameState g, int n, boolean z) {
        super.restoreState(g, n, z);
        PlayerClass p = g.mahjong.mjWork.player[n];
        PWork pwk = p.pwk;
        // tenpaiFlg was just restored by super. The guide is only saved when the player was
        // tenpai, so otherwise p.tenpaiGuide is left as it is.
        if (this.tenpaiFlg) {
            for (int i = 0; i < 14; i++) {
                p.tenpaiGuide[i] = this.tenpaiGuide[i];
            }
        }
        for (int i2 = 0; i2 < 14; i2++) {
            pwk.tehaiNGlist[i2] = this.tehaiNGlist[i2];
        }
        pwk.tehaiNGcount = this.tehaiNGcount;
        p.atariStat = this.atariStat;
        // An assist type of -1 is treated as having no hint. In that case the static assist arrays
        // keep whatever they currently hold.
        if (this.assistAgariType != -1) {
            GameState.assistAgariType = this.assistAgariType;
            GameState.assistShantensuu = this.assistShantensuu;
            for (int i3 = 0; i3 < 14; i3++) {
                GameState.assistPaiOk[i3] = this.paiOKs[i3];
                GameState.assistPaiNg[i3] = this.paiNGs[i3];
                GameState.assistPaiXx[i3] = this.paiXXs[i3];
            }
        }
    }

    @Override // com.cyrito.android.mahjongfree.ReplayMemberTurnSaveData
    void captureState(GameState g, int n, boolean z) {
        super.captureState(g, n, z);
        PlayerClass p = g.mahjong.mjWork.player[n];
        PWork pwk = p.pwk;
        if (this.tenpaiFlg) {
            this.tenpaiGuide = new boolean[14];
            for (int i = 0; i < 14; i++) {
                this.tenpaiGuide[i] = p.tenpaiGuide[i];
            }
        }
        this.tehaiNGlist = new boolean[14];
        for (int i2 = 0; i2 < 14; i2++) {
            this.tehaiNGlist[i2] = pwk.tehaiNGlist[i2];
        }
        this.tehaiNGcount = pwk.tehaiNGcount;
        this.atariStat = p.atariStat;
        // The static assist values are captured whatever their state, including -1, which
        // restoreState checks before writing anything back.
        this.assistAgariType = GameState.assistAgariType;
        this.assistShantensuu = GameState.assistShantensuu;
        this.paiOKs = new int[14];
        this.paiNGs = new int[14];
        this.paiXXs = new int[14];
        for (int i3 = 0; i3 < 14; i3++) {
            this.paiOKs[i3] = GameState.assistPaiOk[i3];
            this.paiNGs[i3] = GameState.assistPaiNg[i3];
            this.paiXXs[i3] = GameState.assistPaiXx[i3];
        }
    }

    /**
     * Reads the snapshot's saved atari status, not the live player value.
     */
    int getAtariStat() {
        return this.atariStat;
    }
}

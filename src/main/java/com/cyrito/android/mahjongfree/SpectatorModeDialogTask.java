/*
 * Runnable that asks GameState to confirm before spectator mode starts. The dialog warns that the
 * player cannot play and that no records are kept, and offers start and back buttons.
 */
package com.cyrito.android.mahjongfree;

class SpectatorModeDialogTask implements Runnable {

    final GameState activity;

    SpectatorModeDialogTask(GameState activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showConfirmDialog("観戦モード確認",
                "　「観戦対象者」が設定されています。" +
                        "このモードはプレイヤーの麻雀プレイに関する操作は" +
                        "できず、また、戦績も記録されません。\n" +
                        "\n" +
                        "　「観戦モード」を開始してよろしいですか？",
                "このまま始める", "戻る");
    }
}

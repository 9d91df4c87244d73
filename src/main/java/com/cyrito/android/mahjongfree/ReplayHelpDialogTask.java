/*
 * Shows a help dialog saying playback speed is set with the controller's plus and minus buttons.
 * The text names game-record playback when GameActivity.recordMode is set and replay otherwise,
 * and notes the other works the same way.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

class ReplayHelpDialogTask implements Runnable {

    final GameState activity;

    ReplayHelpDialogTask(GameState activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (GameActivity.recordMode) {
            this.activity.showHelpDialog(
                    "ご案内",
                    "　「牌譜再生」のスピードは、コントローラーの（＋）（－）で調整できます。詳しくは「ガイド」をご覧ください。\n\n※「リプレイ」も同様の操作です。",
                    "閉じる");
        } else {
            this.activity.showHelpDialog(
                    "ご案内",
                    "　「リプレイ」の再生スピードは、コントローラーの（＋）（－）で調整できます。詳しくは「ガイド」をご覧ください。\n\n※「牌譜再生」も同様の操作です。",
                    "閉じる");
        }
    }
}

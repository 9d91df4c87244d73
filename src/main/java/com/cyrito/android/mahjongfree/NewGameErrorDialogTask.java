/*
 * Runnable that asks GameState to show an alert dialog when run. The dialog says a new challenge
 * cannot start because every challenge record is protected, and it has one OK button.
 */
package com.cyrito.android.mahjongfree;

class NewGameErrorDialogTask implements Runnable {

    final GameState activity;

    NewGameErrorDialogTask(GameState activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showAlertDialog(android.R.drawable.ic_dialog_alert,
                "新規対局エラー",
                "　全てのチャレンジ記録が保護されている為、" +
                        "新しくチャレンジを始められません！\n" +
                        "\n" +
                        "　戦績画面へ移り、少なくとも１つ、" +
                        "チャレンジデータの保護を解除して下さい。",
                "ＯＫ");
    }
}

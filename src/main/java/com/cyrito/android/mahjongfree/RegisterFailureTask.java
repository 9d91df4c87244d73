/*
 * Runnable that has its GameState show an alert dialog with the platform's alert icon, a title, a
 * message and one button label.
 */
package com.cyrito.android.mahjongfree;

class RegisterFailureTask implements Runnable
{
    final GameState activity;

    RegisterFailureTask(GameState activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.showAlertDialog(android.R.drawable.ic_dialog_alert, "登録失敗", "　これ以上、「お気に入り」に追加できません。空き領域を増やして再度実行してください。", "ＯＫ");
    }
}

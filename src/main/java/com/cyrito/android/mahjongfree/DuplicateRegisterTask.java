/*
 * Runnable that has its GameState show an alert dialog with the platform's alert icon, a title, a
 * message and one button label.
 */
package com.cyrito.android.mahjongfree;

class DuplicateRegisterTask implements Runnable
{
    final GameState activity;

    DuplicateRegisterTask(GameState activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.showAlertDialog(android.R.drawable.ic_dialog_alert, "登録失敗", "　同じ牌譜が「お気に入り」に登録されています。同じ牌譜は複数登録できません。", "ＯＫ");
    }
}

/*
 * Runnable that asks its GameState to show a confirm dialog with a title, a message and two button
 * labels.
 */
package com.cyrito.android.mahjongfree;

class DeleteRuleConfirmTask implements Runnable
{
    final GameState activity;

    DeleteRuleConfirmTask(GameState activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.showConfirmDialog("牌譜の削除", "　この牌譜を削除します。\n\n　よろしいですか？", "はい", "いいえ");
    }
}

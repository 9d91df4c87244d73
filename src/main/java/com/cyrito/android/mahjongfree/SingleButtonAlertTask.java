/*
 * Runnable that asks GameState to show a one-button warning that no more favourites can be added
 * until space is freed.
 */
package com.cyrito.android.mahjongfree;

class SingleButtonAlertTask implements Runnable {
    SingleButtonAlertTask(GameState w) { owner = w; }

    @Override
    public void run() {
        owner.showAlert(android.R.drawable.ic_dialog_alert, "ご注意", "　これ以上、「お気に入り」に追加できません。空き領域を増やして再度実行してください。", "ＯＫ");
    }

    final GameState owner;
}

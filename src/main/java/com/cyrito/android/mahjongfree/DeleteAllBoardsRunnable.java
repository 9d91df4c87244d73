/*
 * Runnable that asks the host GameState for a yes/no confirmation before deleting every stored
 * game record.
 */
package com.cyrito.android.mahjongfree;

// Runnable
class DeleteAllBoardsRunnable implements Runnable {
    final GameState host;

    DeleteAllBoardsRunnable(GameState gameactivity) {
        host = gameactivity;
    }

    public void run() {
        host.showConfirmDialog("牌譜の全削除", "　全ての牌譜を削除します。\n\n　よろしいですか？", "はい", "いいえ");
    }
}

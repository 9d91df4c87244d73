package com.cyrito.android.mahjongfree;

// Runnable
class BoardOptionsRunnable implements Runnable {
    final GameState host;

    BoardOptionsRunnable(GameState gameactivity) {
        host = gameactivity;
    }

    public void run() {
        // Offers GameState.defaultLabel with a cancel button.
        host.showListDialog("牌譜操作", GameState.defaultLabel, "キャンセル", true);
    }
}

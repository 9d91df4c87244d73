package com.cyrito.android.mahjongfree;

// Runnable
class BoardOptionsRunnable implements Runnable {
    final GameActivity host;

    BoardOptionsRunnable(GameActivity gameactivity) {
        host = gameactivity;
    }

    public void run() {
        // Offers GameActivity.boardOptions with a cancel button.
        host.showOptionsDialog("牌譜操作", GameActivity.boardOptions, "キャンセル", true);
    }
}

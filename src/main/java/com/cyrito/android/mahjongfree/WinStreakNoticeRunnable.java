/*
 * Runnable that shows the congratulation notice for reaching streakTitle in 100 consecutive
 * matches, followed by GameState.congratsText.
 */
package com.cyrito.android.mahjongfree;

// Runnable
class WinStreakNoticeRunnable implements Runnable {
    final GameState host;

    WinStreakNoticeRunnable(GameState gameactivity) {
        host = gameactivity;
    }

    public void run() {
        host.showMessageDialog("お知らせ", "　１００試合連続で" + GameState.streakTitle + "になりました！！\n\n　『勝ち抜き戦』の制覇、おめでとうございます！" + GameState.congratsText, "ＯＫ", false);
    }
}

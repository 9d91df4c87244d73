/*
 * Runnable that shows a notice that streakTitle was reached and the win-streak run may continue,
 * with one OK button.
 */
package com.cyrito.android.mahjongfree;

// Runnable
class StreakContinueRunnable implements Runnable {
    final GameState host;

    StreakContinueRunnable(GameState gameactivity) {
        host = gameactivity;
    }

    public void run() {
        // matchCount is shown plus one, so a count of 0 reads as one match.
        String title = new String("（ " + GameState.formatCount("" + (GameState.matchCount + 1)) + "試合経過 ）");
        host.showMessageDialog("お知らせ" + title, "　" + GameState.streakTitle + "になりました！\n\n　" + '『' + "勝ち抜き戦" + '』' + "を続けることができます。" + GameState.congratsText, "ＯＫ", false);
    }
}

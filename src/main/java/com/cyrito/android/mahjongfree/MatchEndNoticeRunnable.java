/*
 * Runnable that shows a notice that streakTitle was not reached and that the win-streak run ends
 * here, with one OK button.
 */
package com.cyrito.android.mahjongfree;

// Runnable
class MatchEndNoticeRunnable implements Runnable {
    final GameState host;

    MatchEndNoticeRunnable(GameState gameactivity) {
        host = gameactivity;
    }

    public void run() {
        // matchCount is shown plus one, so a count of 0 reads as one match.
        String title = new String("（ " + GameState.formatCount("" + (GameState.matchCount + 1)) + "試合経過 ）");
        host.showMessageDialog("お知らせ" + title, "　" + GameState.streakTitle + "になれませんでした。。。\n\n　これにて、今回の" + '『' + "勝ち抜き戦" + '』' + "を終了します。" + GameState.congratsText, "ＯＫ", false);
    }
}

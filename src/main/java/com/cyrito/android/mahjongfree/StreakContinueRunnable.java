package com.cyrito.android.mahjongfree;

// Runnable
class StreakContinueRunnable implements Runnable {
    final GameActivity host;

    StreakContinueRunnable(GameActivity gameactivity) {
        host = gameactivity;
    }

    public void run() {
        // matchCount is shown plus one: with matchCount 4, the title reads 5 matches played.
        String title = new String("（ " + GameActivity.formatCount("" + (GameActivity.matchCount + 1)) + "試合経過 ）");
        host.showNotice("お知らせ" + title, "　" + GameActivity.streakTitle + "になりました！\n\n　" + '『' + "勝ち抜き戦" + '』' + "を続けることができます。" + GameActivity.congratsText, "ＯＫ", false);
    }
}

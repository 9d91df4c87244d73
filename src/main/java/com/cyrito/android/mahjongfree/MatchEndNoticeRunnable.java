package com.cyrito.android.mahjongfree;

// Runnable
class MatchEndNoticeRunnable implements Runnable {
    final GameActivity host;

    MatchEndNoticeRunnable(GameActivity gameactivity) {
        host = gameactivity;
    }

    public void run() {
        // matchCount is shown plus one, as in the continuing-streak notice.
        String title = new String("（ " + GameActivity.formatCount("" + (GameActivity.matchCount + 1)) + "試合経過 ）");
        host.showNotice("お知らせ" + title, "　" + GameActivity.streakTitle + "になれませんでした。。。\n\n　これにて、今回の" + '『' + "勝ち抜き戦" + '』' + "を終了します。" + GameActivity.congratsText, "ＯＫ", false);
    }
}

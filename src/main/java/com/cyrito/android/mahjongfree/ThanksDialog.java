/*
 * A Runnable that asks the host GameState to show a fixed thank-you notice. The portrait and
 * landscape texts differ only in which top corner they name for the guide icon.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

class ThanksDialog implements Runnable {
    final GameState host;

    ThanksDialog(GameState a_host) {
        host = a_host;
    }

    @Override
    public void run() {
        // Orientation is checked at each run, so the text matches the layout at the time it is
        // shown.
        if (GameActivity.isPortraitMode()) host.showMessageDialog("ご案内",
                "\u3000弊社アプリ『四人麻雀』をダウンロードいただき、誠にありがとうございます。\n\n　アプリの概要は、ガイド（トップメニュー表示時の右上の「開いた本のマーク」）にてご確認ください。\n\n　なお、当アプリは広告掲載により完全無料で提供しております。ご理解いただけますと幸いです。",
                "閉じる");
        else host.showMessageDialog(
                "ご案内",
                "\u3000弊社アプリ『四人麻雀』をダウンロードいただき、誠にありがとうございます。\n\n　アプリの概要は、ガイド（トップメニュー表示時の左上の「開いた本のマーク」）にてご確認ください。\n\n　なお、当アプリは広告掲載により完全無料で提供しております。ご理解いただけますと幸いです。",
                "閉じる");
    }
}

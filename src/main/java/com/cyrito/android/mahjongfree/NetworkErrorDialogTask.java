/*
 * Shows an alert dialog with a fixed Japanese notice: the network for fetching ads could not be
 * reached, the connection settings should be checked, and the app cannot be used without it. The
 * button label means quit app.
 */
package com.cyrito.android.mahjongfree;

class NetworkErrorDialogTask implements Runnable {

    final GameState activity;

    NetworkErrorDialogTask(GameState activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showMessageDialog(android.R.drawable.ic_dialog_alert,
                "大切なお知らせ", "　広告を取得する為のネットワークへ接続できませんでした。\n　端末の接続設定をご確認ください。\n\n　ネットワークへ接続できない場合は、このアプリを利用することができません。\n\n　『 四人麻雀 』は、広告掲載をすることにより完全無料での提供を維持することができます（よりご満足いただける様なバージョンアップにも繋がります）。\n\n　ご理解の程、宜しくお願い申し上げます。", "アプリ終了");
    }
}

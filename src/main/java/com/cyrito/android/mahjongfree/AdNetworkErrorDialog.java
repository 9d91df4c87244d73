/*
 * Runnable that, when run, asks the GameState host to show an alert-icon dialog explaining that
 * the ad network connection failed, with one close button.
 */
package com.cyrito.android.mahjongfree;

// 広告ネットワーク接続失敗のお知らせダイアログ表示用Runnable
class AdNetworkErrorDialog implements Runnable {
	final GameState host;
	AdNetworkErrorDialog(GameState host) { this.host = host; }
	@Override
	public void run() {
		host.showAlertDialog(android.R.drawable.ic_dialog_alert, "大切なお知らせ",
			"　広告を取得する為のネットワークへ接続できませんでした。"
			+ "\n\n　端末の接続設定をご確認ください（制限を求められている場所での「機内モード」設定はこの限りではありません）。"
			+ "\n\n　『 四人麻雀 』は、広告掲載をすることにより完全無料での提供を維持することができます"
			+ "（よりご満足いただける様なバージョンアップにも繋がります）。"
			+ "\n\n　ご理解の程、宜しくお願い申し上げます。",
			"閉じる");
	}
}

/*
 * Runnable that asks the GameState host for a confirm dialog, with connect and cancel buttons,
 * before opening a homepage.
 */
package com.cyrito.android.mahjongfree;

// 接続確認ダイアログ表示用Runnable
class ConnectConfirmDialog implements Runnable {
	final GameState host;
	ConnectConfirmDialog(GameState host) { this.host = host; }
	@Override
	public void run() {
		host.showConfirmDialog( "接続確認",
			"　「エグザンプル商会」のホームページへ接続します。"
			+ "\n\n　よろしいですか？"
			, "接続する", "キャンセル" );
	}
}

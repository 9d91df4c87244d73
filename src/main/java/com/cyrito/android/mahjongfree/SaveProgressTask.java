/*
 * Asks the game state to show a progress dialog saying game record data is being saved.
 */
package com.cyrito.android.mahjongfree;

/**
 * 牌譜データ保存中（保存中ダイアログを出す）
 */
class SaveProgressTask implements Runnable {
	final GameState host;

	SaveProgressTask(GameState self) {
		host = self;
	}

	@Override
	public void run() {
		host.showProgressDialog(
				"牌譜データ保存中",
				"データ保存中です。\n"
						+ "しばらくお待ち下さい。");
	}
}

/*
 * Asks the game state to confirm resetting all elimination match records with yes/no, while
 * challenge records are kept.
 */
package com.cyrito.android.mahjongfree;

/**
 * 戦績の初期化（確認ダイアログを出す）
 */
class ResetRecordTask implements Runnable {
	final GameState host;

	ResetRecordTask(GameState self) {
		host = self;
	}

	@Override
	public void run() {
		host.showConfirmDialog(
				"戦績の初期化",
				"　「勝ち抜き戦」の全対局記録に関する戦績を初期化します。\n"
						+ "\n" + "　よろしいですか？\n" + "\n" + "※チャレンジに関する記録は初期化されません。",
				"はい", "いいえ");
	}
}

/*
 * Asks the held game state to show a yes/no dialog confirming that only this challenge is removed
 * from the elimination ranking.
 */
package com.cyrito.android.mahjongfree;

/**
 * チャレンジの削除（確認ダイアログを出す）
 */
class DeleteChapterTask implements Runnable {
	final GameState host;

	DeleteChapterTask(GameState self) {
		host = self;
	}

	@Override
	public void run() {
		host.showConfirmDialog(
				"チャレンジの削除",
				"　「勝ち抜き戦」のランキングに関して、このチャレンジだけを削除します。"
						+ "\n" + "\n" + "　よろしいですか？" + "\n" + "\n"
						+ "※他のチャレンジは削除されません。", "はい", "いいえ");
	}
}

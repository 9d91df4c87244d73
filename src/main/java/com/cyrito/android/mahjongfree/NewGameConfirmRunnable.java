/*
 * When run, shows the owner's yes/no confirm dialog about discarding the unfinished match for a
 * new one.
 */
package com.cyrito.android.mahjongfree;

class NewGameConfirmRunnable implements Runnable {
	final GameState owner;

	NewGameConfirmRunnable(GameState owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showConfirmDialog("新規対局確認", "　試合途中のデータを破棄して、新しく対局を開始します。\n\n　よろしいですか？", "はい", "いいえ");
	}
}

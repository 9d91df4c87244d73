/*
 * Asks the GameState to show the app-exit confirmation dialog, with an exit button and a cancel
 * button.
 */
package com.cyrito.android.mahjongfree;

class ExitConfirmRunnable implements Runnable {
	final GameState activity;

	ExitConfirmRunnable(GameState gameState) {
		activity = gameState;
	}

	@Override
	public void run() {
		activity.showConfirmDialog("アプリ終了確認", "このアプリを終了しますか？", "アプリ終了", "キャンセル");
	}
} // end ExitConfirmRunnable

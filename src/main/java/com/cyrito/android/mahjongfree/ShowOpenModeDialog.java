/*
 * Runnable that uses GameState's choice dialog to confirm turning on open mode, with a warning
 * that match results stop being saved.
 */
package com.cyrito.android.mahjongfree;

//オープンモード選択時ダイアログ
class ShowOpenModeDialog implements Runnable {
	final GameState owner;
	ShowOpenModeDialog(GameState refObj) {
		owner = refObj;
	}
	@Override
	public void run() {
		owner.showChoiceDialog("オープンモード", "　一度「オープンモード」をオンにすると、その試合の戦績はセーブされなくなります。\n\n　よろしいですか？", "オンにする", "やめる");
	}
}

/*
 * Opens the owner's list dialog over GameState.recordModeItems, passing a fixed title, a cancel
 * label and true as the last argument.
 */
package com.cyrito.android.mahjongfree;

class DialogShowRunnable implements Runnable {

	final GameState owner;

	DialogShowRunnable(GameState gamestate) {
		owner = gamestate;
	}

	@Override
	public void run() {
		owner.showListDialog("\u6226\u7e3e\u5207\u66ff", GameState.recordModeItems, "\u30ad\u30e3\u30f3\u30bb\u30eb", true);
	}
}

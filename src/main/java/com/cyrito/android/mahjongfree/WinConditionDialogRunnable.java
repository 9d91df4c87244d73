/*
 * When run, opens the owner's list dialog of GameState.winConditionItems with a cancel button and
 * flag true.
 */
package com.cyrito.android.mahjongfree;

class WinConditionDialogRunnable implements Runnable {
	final GameState owner;

	WinConditionDialogRunnable(GameState owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showListDialog("勝ち抜き条件選択", GameState.winConditionItems, "キャンセル", true);
	}
}

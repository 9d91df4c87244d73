/*
 * When run, opens the owner's list dialog of GameState.sortOrderItems with a cancel button and
 * flag true.
 */
package com.cyrito.android.mahjongfree;

class SortOrderDialogRunnable implements Runnable {
	final GameState owner;

	SortOrderDialogRunnable(GameState owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showListDialog("並び順選択", GameState.sortOrderItems, "キャンセル", true);
	}
}

package com.cyrito.android.mahjongfree;

class LeaveMatchConfirmRunnable implements Runnable {
	final GameState owner;

	LeaveMatchConfirmRunnable(GameState owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Asks before the match is left; it stays saved for 続きから.
		owner.showConfirmDialog("対局中断確認", "　試合を中断して、ホームに戻ります。\n\n※「続きから」で、この局の始めから再開できます。\n\n　よろしいですか？", "はい", "いいえ");
	}
}

package com.cyrito.android.mahjongfree;

class InputDialogRunnable implements Runnable {

	final GameState owner;

	InputDialogRunnable(GameState gamestate) {
		owner = gamestate;
	}

	@Override
	public void run() {
		// mode is set before the dialog opens. The memo is limited to 200 characters, and
		// input type 131073 is TYPE_CLASS_TEXT with the multi-line flag.
		owner.mode = 1;
		owner.showInputDialog("\u30e1\u30e2\u5165\u529b", "\u3000\u3053\u306e\u30c1\u30e3\u30ec\u30f3\u30b8\u3078\u306e\u30e1\u30e2\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\uff08\u6700\u5927\uff12\uff10\uff10\u6587\u5b57\uff09\u3002", owner.getComment(), 200, 131073);
	}
}

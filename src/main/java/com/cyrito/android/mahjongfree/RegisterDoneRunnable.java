/*
 * When run, has the owning GameState show a message that the currently playing record was added to
 * favorites.
 */
package com.cyrito.android.mahjongfree;

class RegisterDoneRunnable implements Runnable {
	final GameState owner;
	RegisterDoneRunnable(GameState g) {
		owner = g;
	}
	@Override
	public void run() {
		owner.showMessageDialog("登録完了",
				"　現在再生中の牌譜を「お気に入り」に登録しました。", "ＯＫ");
	}
}

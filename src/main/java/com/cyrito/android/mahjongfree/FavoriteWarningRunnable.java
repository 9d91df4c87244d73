/*
 * When run, has the owning GameState show an alert saying the same game record is already in
 * favorites and cannot be added twice.
 */
package com.cyrito.android.mahjongfree;

class FavoriteWarningRunnable implements Runnable {
	final GameState owner;
	FavoriteWarningRunnable(GameState g) {
		owner = g;
	}
	@Override
	public void run() {
		owner.showAlertDialog(android.R.drawable.ic_dialog_alert,
				"ご注意", "　同じ牌譜が「お気に入り」に登録されています。同じ牌譜は複数登録できません。", "ＯＫ");
	}
}

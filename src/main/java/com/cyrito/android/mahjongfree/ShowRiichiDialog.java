/*
 * Runnable that uses GameState's choice dialog to confirm a retry, with a warning that the match
 * record stops being saved.
 */
package com.cyrito.android.mahjongfree;

//リトライ確認ダイアログ
class ShowRiichiDialog implements Runnable {
	final GameState owner;
	ShowRiichiDialog(GameState refObj) {
		owner = refObj;
	}
	@Override
	public void run() {
		owner.showChoiceDialog("リトライ", "　一度リトライを行うと、その試合の戦績はセーブされなくなります。\n\n　よろしいですか？", "リトライする", "やめる");
	}
}

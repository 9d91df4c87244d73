/*
 * Shows a help message through GameState saying that tapping any item ranks every member by that
 * item.
 */
package com.cyrito.android.mahjongfree;

class ScoreboardHelpTask implements Runnable {
	final GameState owner;
	ScoreboardHelpTask(GameState owner) { this.owner = owner; }
	public void run() {
		owner.showMessage( "ご案内", "　各項目をタップすると、対象メンバー全員の項目内容をランキング形式で確認することができます。", "閉じる" );
	}
}

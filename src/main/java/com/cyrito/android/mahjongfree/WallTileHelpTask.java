/*
 * Shows a help message through GameState saying that only dead-wall tiles are shown here, and that
 * tapping shows the wall while tiles remain.
 */
package com.cyrito.android.mahjongfree;

class WallTileHelpTask implements Runnable {
	final GameState owner;
	WallTileHelpTask(GameState owner) { this.owner = owner; }
	public void run() {
		owner.showMessage( "ご案内", "　ここで表示されている牌は王牌のみです。残り牌（卓中央の小さい牌の右隣の数字）が０でない場合、タップすると牌山が表示されます。", "閉じる" );
	}
}

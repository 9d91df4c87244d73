/*
 * Shows a help message through the owning GameState explaining that tapping the dora display
 * switches among three display modes.
 */
package com.cyrito.android.mahjongfree;

class DisplayModeHelpTask implements Runnable {
	final GameState owner;
	DisplayModeHelpTask(GameState owner) { this.owner = owner; }
	public void run() {
		owner.showMessage( "ご案内", "ドラが表示されている部分をタップすると以下の状態に切り替えることができます。\n（１）表示牌（王牌の該当箇所をそのまま表示）\n（２）現物牌（王牌の該当箇所を現物に変換して表示）\n（３）現物牌（ドラのみを現物に変換して表示：以前のバージョンの表示）\n※タップすると切り替えることができ、最後の状態は今後も維持されます（次からも変更が可能です）。", "閉じる" );
	}
}

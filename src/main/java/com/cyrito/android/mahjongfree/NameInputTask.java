/*
 * Resets nameState to 0, then opens a name input dialog prefilled with the current field text,
 * capped at 8 characters.
 */
package com.cyrito.android.mahjongfree;

class NameInputTask implements Runnable {
	final GameState owner;
	NameInputTask(GameState owner) { this.owner = owner; }
	public void run() {
		owner.nameState = 0;
		owner.showInputDialog( "名前入力", "　アプリ内で使用する名前を入力して下さい（最大８文字）。", owner.inputField.getText(), 8, 1 );
	}
}

/*
 * Asks, in a GameState confirm dialog with yes and no buttons, whether to reset all game records.
 */
package com.cyrito.android.mahjongfree;

class StatsResetPromptTask implements Runnable {
	final GameState owner;
	StatsResetPromptTask(GameState owner) { this.owner = owner; }
	public void run() {
		owner.showConfirmDialog( "戦績の初期化", "　全ての戦績を初期化します。\n\n　よろしいですか？", "はい", "いいえ" );
	}
}

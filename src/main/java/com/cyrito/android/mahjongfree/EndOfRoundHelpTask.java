/*
 * Shows a help message through GameState describing what can be revealed by tapping the table and
 * hands after each round ends.
 */
package com.cyrito.android.mahjongfree;

class EndOfRoundHelpTask implements Runnable {
	final GameState owner;
	EndOfRoundHelpTask(GameState owner) { this.owner = owner; }
	public void run() {
		owner.showMessage( "ご案内", "各局終了時（流局時含む）\n１）卓中央をタップすると、王牌の１４枚（設定により１６枚）を見ることができます\n２）さらに王牌をタップすると、残りの牌山を全て見ることができます\n３）伏せてある手牌をタップすると手の内を見ることができます", "閉じる" );
	}
}

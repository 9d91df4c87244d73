/*
 * Shows a help message through GameState explaining what assist mode shows in the hand display
 * area once it is turned on.
 */
package com.cyrito.android.mahjongfree;

class HandDisplayHelpTask implements Runnable {
	final GameState owner;
	HandDisplayHelpTask(GameState owner) { this.owner = owner; }
	public void run() {
		owner.showMessage( "ご案内", "　「アシストモード」をオンにすると、手牌表示の位置に、他家それぞれの「非安全牌」と手作りを進める際の「必要牌」などが表示されます。\n　詳しくは「ガイド」をご確認下さい。", "閉じる" );
	}
}

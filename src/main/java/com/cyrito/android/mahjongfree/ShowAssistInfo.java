/*
 * Runnable that opens GameState's info dialog explaining assist mode, with a single close button.
 */
package com.cyrito.android.mahjongfree;

//アシストモード案内ダイアログ
class ShowAssistInfo implements Runnable {
	final GameState owner;
	ShowAssistInfo(GameState refObj) {
		owner = refObj;
	}
	@Override
	public void run() {
		owner.showInfoDialog("ご案内", "　「アシストモード」をオンにすると、手牌表示の位置に、他家それぞれの「非安全牌」と手作りを進める際の「必要牌」などが表示されます。\n　詳しくは「ガイド」をご確認下さい。", "閉じる");
	}
}

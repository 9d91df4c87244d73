/*
 * Runnable showing an info dialog about replaying the previous hand after each hand, or the whole
 * match from its start.
 */
package com.cyrito.android.mahjongfree;

class ReplayHelpTask implements Runnable{
	final GameState host;
	ReplayHelpTask(GameState host) {
		this.host = host;
	}
	@Override
	public void run() {
        host.showInfoDialog("ご案内",
				"　各局終了後に、直前の局をリプレイで確認することができます。「リプレイ」ボタンをタップすると対局を初めから観ることができます。\n"+
						"\n"+
						"※操作方法は、ガイド内の「リプレイ」の項をご覧ください。","閉じる");
	}
}

/*
 * When run, shows the owner's one-button message dialog explaining the app's term for
 * auto-playable replay data.
 */
package com.cyrito.android.mahjongfree;

class ReplayInfoRunnable implements Runnable {
	final GameState owner;

	ReplayInfoRunnable(GameState owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showMessageDialog("ご案内", "　当アプリでは、「REPLAYデータを自動再生できるデータ」のことを「牌譜」と呼んでいます。", "閉じる");
	}
}

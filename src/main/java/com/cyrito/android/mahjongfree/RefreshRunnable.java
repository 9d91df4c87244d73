/*
 * Wraps GameState.refreshState in a Runnable so the redraw can be posted to a handler.
 */
package com.cyrito.android.mahjongfree;

//画面全体を表示し直すRunnable
class RefreshRunnable implements Runnable {
	final GameState owner;
	RefreshRunnable(GameState refObj) {
		owner = refObj;
	}
	@Override
	public void run() {
		owner.refreshState();
	}
}

/*
 * Stamps the current time into the owner's play-clock slot, refreshes the GameState and redraws
 * it, without any delay.
 */
package com.cyrito.android.mahjongfree;

class UpdateStateRunnable implements Runnable {

	final GameState owner;

	UpdateStateRunnable(GameState gamestate) {
		owner = gamestate;
	}

	@Override
	public void run() {
		GameState.playClock.record(java.lang.System.currentTimeMillis(), owner.clockSlot);
		owner.updateState();
		owner.redraw();
	}
}

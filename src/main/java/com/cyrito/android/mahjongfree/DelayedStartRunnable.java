/*
 * Waits 10 ms, ignoring an interrupted sleep, then stamps the current time into the owner's
 * play-clock slot, refreshes the GameState and continues the game.
 */
package com.cyrito.android.mahjongfree;

class DelayedStartRunnable implements Runnable {

	final GameState owner;

	DelayedStartRunnable(GameState gamestate) {
		owner = gamestate;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(10L);
		} catch (Exception exception) {
		}
		GameState.playClock.record(java.lang.System.currentTimeMillis(), owner.clockSlot);
		owner.updateState();
		owner.continueGame();
	}

}

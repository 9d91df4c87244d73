/*
 * When run, shows the app's exit dialog if the game state reports its data is not ready.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

class StartupCheckTask implements Runnable {
	final GameState host;

	StartupCheckTask(GameState self) {
		host = self;
	}

	@Override
	public void run() {
		if (!host.isDataReady()) {
			GameActivity.showExitDialog();
		}
	}
}

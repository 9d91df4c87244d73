/*
 * Runnable that marks the game state busy before loading saved state through its mahjong object.
 */
package com.cyrito.android.mahjongfree;

class ReloadTask
	implements Runnable
{
	ReloadTask(GameState p0)
	{
		host = p0;
	}
	
	public void run()
	{
		host.setBusy(true);
		host.mahjong.loadGameState();
	}

	private final GameState host;
}

/*
 * Runnable that marks the game state busy and then redraws it.
 */
package com.cyrito.android.mahjongfree;

class ReloadAndShowTask
	implements Runnable
{
	ReloadAndShowTask(GameState p0)
	{
		host = p0;
	}
	
	public void run()
	{
		host.setBusy(true);
		host.redraw();
	}

	private final GameState host;
}

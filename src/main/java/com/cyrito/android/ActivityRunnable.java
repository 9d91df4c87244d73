package com.cyrito.android;

/**
 * Runs setupAds on the thread that runs this runnable.
 */
class ActivityRunnable implements Runnable
{
	final GameActivity activity;
	
	ActivityRunnable(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.setupAds();
	}
}

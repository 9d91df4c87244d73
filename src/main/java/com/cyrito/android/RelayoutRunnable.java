package com.cyrito.android;

/**
 * Posted by applyRelayout once the sizes are recomputed: lays the activity's views out again
 * on the UI thread.
 */
class RelayoutRunnable implements Runnable
{
	final GameActivity activity;
	
	RelayoutRunnable(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.getWindow().getDecorView().requestLayout();
	}
}

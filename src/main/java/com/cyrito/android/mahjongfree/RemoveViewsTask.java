package com.cyrito.android.mahjongfree;

class RemoveViewsTask
	implements Runnable
{
	RemoveViewsTask(RecordPanel p0)
	{
		host = p0;
	}
	
	/**
	 * Removes all four panels that LayoutSetupTask added, then calls host.destroy.
	 */
	public void run()
	{
		for(int i = 0; i < 4; i++) {
			host.adContainer2.removeView(host.tabPanels[i]);
		}
		host.destroy();
	}

	private final RecordPanel host;
}

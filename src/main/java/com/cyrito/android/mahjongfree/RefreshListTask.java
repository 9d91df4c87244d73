/*
 * Runnable that invalidates the current mode's list and tells the personal adapter that its data
 * changed.
 */
package com.cyrito.android.mahjongfree;

class RefreshListTask
	implements Runnable
{
	RefreshListTask(RecordPanel p0)
	{
		host = p0;
	}
	
	public void run()
	{
		host.listViews[host.mode].invalidate();
		host.personalAdapter.notifyDataSetChanged();
	}

	private final RecordPanel host;
}

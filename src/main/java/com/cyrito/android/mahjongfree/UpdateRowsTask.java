/*
 * Runnable that refreshes the first visible collapsed row of the current mode's list and then
 * notifies the personal adapter. Only on-screen children are checked, each must carry a
 * PersonalViewHolder tag, and rows that are not collapsed are skipped.
 */
package com.cyrito.android.mahjongfree;

import android.view.View;

class UpdateRowsTask
	implements Runnable
{
	UpdateRowsTask(RecordPanel p0)
	{
		host = p0;
	}
	
	public void run()
	{
		int i = host.listViews[host.mode].getChildCount();
		for(int j = 0; j < i; j++)
		{
			View view = host.listViews[host.mode].getChildAt(j);
			PersonalViewHolder personalviewholder = (PersonalViewHolder)view.getTag();
			ListItem listitem = personalviewholder.item;
			if(!listitem.collapsed) {
				continue;
			}
			host.bindRecordRow(personalviewholder, listitem);
			host.updateRecordRowColor(personalviewholder);
			view.invalidate();
			// The loop stops after the first collapsed row, so at most one row is rebound per run.
			break;
		}

		// This runs even when no row matched.
		host.personalAdapter.notifyDataSetChanged();
	}

	private final RecordPanel host;
}

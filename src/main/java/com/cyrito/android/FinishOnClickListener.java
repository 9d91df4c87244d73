/*
 * Dialog button listener that finishes the activity, whichever button was pressed.
 */
package com.cyrito.android;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
	final GameActivity activity;
	
	FinishOnClickListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
    }
}

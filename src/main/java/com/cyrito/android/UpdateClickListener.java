package com.cyrito.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/* Opens the store page of Google Play services, then ends the activity */
class UpdateClickListener implements DialogInterface.OnClickListener
{
	final GameActivity activity;
	
	UpdateClickListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
		}
		catch (Exception e)
		{
			// no store app on this device: the activity ends all the same
		}
		activity.finish();
	}
}

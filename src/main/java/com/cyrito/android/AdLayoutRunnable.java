/*
 * Sizes the ad area after a banner loads, posted to the main handler by the banner listener. It
 * reads the current orientation and gives the ad area full width and the matching banner height,
 * which that listener stored in pixels from the banner's AdSize.
 */
package com.cyrito.android;

import android.content.res.Configuration;
import android.widget.LinearLayout;

class AdLayoutRunnable implements Runnable
{
	final BannerAdListener adListener;
	
	AdLayoutRunnable(BannerAdListener adListener)
	{
		this.adListener = adListener;
	}
	
	@Override
	public void run()
	{
		/* Determine which orientation the device is currently using and set its height */
		Configuration config = GameActivity.instance.getResources().getConfiguration();
		int orientation = config.orientation;
		LinearLayout.LayoutParams layoutParams;
		
		// Any orientation other than landscape, including an undefined one, falls through to the
		// portrait height.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				adListener.activity.landscapeBannerHeight);
			GameActivity.adArea.setLayoutParams(layoutParams);
		}
		else
		{
			layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				adListener.activity.portraitBannerHeight);
			GameActivity.adArea.setLayoutParams(layoutParams);
		}
	}
}

package com.cyrito.android;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/* Determine if an ad was loaded and handle it */
class BannerAdListener extends AdListener
{
	final GameActivity activity;
	
	BannerAdListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAdLoaded()
	{
		AdSize adSize;
		
		// One class serves both banners. Matching landscapeBannerListener selects the landscape banner, and
		// only that case sets extraState true.
		if (this == activity.landscapeBannerListener)
		{
			activity.extraState = true;
			adSize = GameActivity.landscapeBanner.getAdSize();
			activity.landscapeBannerHeight = adSize.getHeightInPixels(GameActivity.instance);
			activity.extraIndex = adSize.getWidthInPixels(GameActivity.instance);
		}
		else
		{
			activity.extraState = false;
			adSize = GameActivity.portraitBanner.getAdSize();
			activity.portraitBannerHeight = adSize.getHeightInPixels(GameActivity.instance);
			activity.extraCount = adSize.getWidthInPixels(GameActivity.instance);
		}
		
		// The layout is applied later through a posted runnable, not inside this callback.
		GameActivity.mainHandler.post(new AdLayoutRunnable(this));
	}
}

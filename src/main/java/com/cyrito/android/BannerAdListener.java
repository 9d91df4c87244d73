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
	public void U()
	{
		AdSize adSize;
		
		// One class serves both banners. Matching bannerListener selects the landscape banner, and
		// only that case sets adLoaded true.
		if (this == activity.bannerListener)
		{
			activity.adLoaded = true;
			adSize = GameActivity.bannerLandscape.b();
			activity.bannerLandscapeHeight = adSize.b(GameActivity.instance);
			activity.unusedInt = adSize.d(GameActivity.instance);
		}
		else
		{
			activity.adLoaded = false;
			adSize = GameActivity.bannerPortrait.b();
			activity.bannerPortraitHeight = adSize.b(GameActivity.instance);
			activity.unusedCounter = adSize.d(GameActivity.instance);
		}
		
		// The layout is applied later through a posted runnable, not inside this callback.
		GameActivity.mainHandler.post(new AdLayoutRunnable(this));
	}
}

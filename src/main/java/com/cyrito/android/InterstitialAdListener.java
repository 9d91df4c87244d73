package com.cyrito.android;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/* Reset flags to prepare for next interstitial ad */
final class InterstitialAdListener extends AdListener
{
	@Override
	public void onAdClosed()
	{
		// Audio comes back by one of two paths, depending on soundOn. adClosed is cleared
		// before the superclass call.
		if (!GameActivity.soundOn)
		{
			GameActivity.unmuteAudio();
		}
		else
		{
			GameActivity.callRestoreVolume();
		}
		
		GameActivity.adClosed = false;
		super.onAdClosed();
	}

	@Override
	public void onAdFailedToLoad(LoadAdError error)
	{
		// A failed load also sets interstitialLoaded; only interstitialShown tells failure from
		// success.
		GameActivity.interstitialLoaded = true;
		GameActivity.interstitialShown = false;
		super.onAdFailedToLoad(error);
	}
	
	@Override
	public void onAdLoaded()
	{
		// Mark the ad as loaded successfully
		GameActivity.interstitialLoaded = true;
		GameActivity.interstitialShown = true;
		super.onAdLoaded();
	}
	
	@Override
	public void onAdOpened()
	{
		super.onAdOpened();
	}
}

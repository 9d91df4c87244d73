/*
 * Builds a fresh interstitial when run, same as LoadInterstitialRunnable.
 */
package com.cyrito.android;

final class LoadInterstitialAltRunnable implements Runnable
{
	@Override
	public void run()
	{
		GameActivity.createInterstitial();
	}
}

/*
 * Builds a fresh interstitial through GameActivity when run.
 */
package com.cyrito.android;

final class LoadInterstitialRunnable implements Runnable
{
	@Override
	public void run()
	{
		/* Load the interstitial */
		GameActivity.createInterstitial();
	}
}

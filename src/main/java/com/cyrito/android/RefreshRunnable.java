package com.cyrito.android;

final class RefreshRunnable implements Runnable
{
	@Override
	public void run()
	{
		// Audio is silenced or scaled before show() is called on the interstitial.
		if (!GameActivity.soundOn)
		{
			GameActivity.callMuteAudio();
		}
		else
		{
			GameActivity.lowerVolume(GameActivity.interstitialWait);
		}
		
		GameActivity.interstitialAd.show();
	}
}

package com.cyrito.android;

final class RefreshRunnable implements Runnable
{
	@Override
	public void run()
	{
		// Audio is silenced or scaled before h() is called on the interstitial.
		if (!GameActivity.volumeMuted)
		{
			GameActivity.muteAudio();
		}
		else
		{
			GameActivity.setVolumeScaled(GameActivity.fadeAmount);
		}
		
		GameActivity.interstitial.h();
	}
}

package com.cyrito.android.mahjongfree;

/**
 * 失敗時のリスナ
 */
class AdFailedListener extends com.google.android.gms.ads.b_2
{
	/**
	 * Load failures are ignored and nothing retries. holder is unused.
	 */
	AdFailedListener(NativeAdHolder holder)
	{
	}
	
	@Override
	public void H(com.google.android.gms.ads.m error)
	{
	}
}

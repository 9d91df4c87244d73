/*
 * Ad listener that silently drops native ad load failures; both its constructor and its failure
 * callback are empty.
 */
package com.cyrito.android.mahjongfree;

/**
 * 失敗時のリスナ
 */
class AdFailedListener extends com.google.android.gms.ads.AdListener
{
	AdFailedListener(NativeAdHolder holder)
	{
	}
	
	@Override
	public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error)
	{
	}
}

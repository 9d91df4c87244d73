package com.cyrito.android.mahjongfree;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class NativeAdLoadedListener
	implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
	final NativeAdHolder owner;
	NativeAdLoadedListener(NativeAdHolder i){
		owner = i;
	}
	
	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd)
	{
		// You must call destroy on old ads when you are done with them,
		// otherwise you will have a memory leak.
		if(owner.nativeAd != null)
			owner.nativeAd.destroy();
		
		owner.nativeAd = unifiedNativeAd;
		// Inflated with no parent. It is attached only if a container exists.
		owner.adView = (UnifiedNativeAdView)owner.activity.getLayoutInflater()
                .inflate(R.layout.ad_unified, null);
		
		owner.populateView(unifiedNativeAd, owner.adView);
		
		LinearLayout container = owner.adContainer;
		// With no container, the ad is filled in but not shown.
		if(container != null){
			// Keeps exactly one ad view in the container.
			container.removeAllViews();
		    owner.adContainer.addView(owner.adView);
		    owner.adContainer.invalidate();// 広告を再描画
		}
	}
}

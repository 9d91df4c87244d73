/*
 * When a native ad loads, it destroys the host's previous ad and stores the new one. If the
 * activity has the placeholder frame, it inflates the ad layout, binds the ad to it and replaces
 * the frame's children with it.
 */
package com.cyrito.android.mahjongfree;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class NativeAdLoadedListener2 implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
	final BaseScreenPanel host;
	NativeAdLoadedListener2(BaseScreenPanel panel) {
		host = panel;
	}
	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
		if(host.nativeAd != null){
			host.nativeAd.destroy();   // 旧データの消去
		}
		// Stored even without a placeholder, so the next load still destroys this ad.
		host.nativeAd = nativeAd;//配置広告のデータを退避

		FrameLayout amv = (FrameLayout)host.activity.findViewById(R.id.fl_adplaceholder);
		if(amv != null){//配置指定が有り

			UnifiedNativeAdView adView = (UnifiedNativeAdView) host.activity.getLayoutInflater()
					.inflate(R.layout.ad_unified, null);// 広告を入れ込むXMLのレイアウトをＩＤ指定
			host.bindNativeAd(nativeAd, adView);// XMLのレイアウトに情報を格納
			amv.removeAllViews();//元のViewを破棄
			amv.addView(adView);//レイアウトに反映
			amv.invalidate();
		}
	}
}

package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyrito.android.GameActivity;

/**
 * ネイティブ広告を管理するクラス
 *
 */
public abstract class NativeAdHolder
{
	Activity activity;
	UnifiedNativeAd nativeAd;
	UnifiedNativeAdView adView;
	
	LinearLayout adContainer;
	
	/**
	 * The ad starts loading during construction, and initAd clears adView and adContainer.
	 */
	NativeAdHolder(Activity context, int d)
	{
		activity = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		initAd();
	}
	
	/**
	 * Asset views are registered first, then filled in. Any optional asset that is null is hidden.
	 */
	final void populateView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// Register the view for each asset.
		adView.o((MediaView)adView.findViewById(R.id.ad_media));
		adView.m(adView.findViewById(R.id.ad_headline));
		adView.k(adView.findViewById(R.id.ad_body));
		adView.l(adView.findViewById(R.id.ad_call_to_action));
		adView.n(adView.findViewById(R.id.ad_app_icon));
		adView.q(adView.findViewById(R.id.ad_price));
		adView.r(adView.findViewById(R.id.ad_stars));
		adView.s(adView.findViewById(R.id.ad_store));
		adView.j(adView.findViewById(R.id.ad_advertiser));

		// The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
		((TextView) adView.d()).setText(nativeAd.getHeadline());
		adView.f().a(nativeAd.getMediaContent());

		// These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
		// check before trying to display them.
		if (nativeAd.getBody() == null) {
			adView.b().setVisibility(View.INVISIBLE);
		} else {
			adView.b().setVisibility(View.VISIBLE);
			((TextView) adView.b()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.c().setVisibility(View.INVISIBLE);
		} else {
			adView.c().setVisibility(View.VISIBLE);
			((Button) adView.c()).setText(nativeAd.getCallToAction());
		}

		if (nativeAd.getIcon() == null) {
		    // The icon uses GONE. The other assets use INVISIBLE, which keeps their layout space.
		    adView.e().setVisibility(View.GONE);
		} else {
		    ((ImageView) adView.e()).setImageDrawable(
		            nativeAd.getIcon().getDrawable());
		    adView.e().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getPrice() == null) {
			adView.g().setVisibility(View.INVISIBLE);
		} else {
			adView.g().setVisibility(View.VISIBLE);
			((TextView) adView.g()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStore() == null) {
			adView.i().setVisibility(View.INVISIBLE);
		} else {
			adView.i().setVisibility(View.VISIBLE);
			((TextView) adView.i()).setText(nativeAd.getStore());
		}

		if (nativeAd.getStarRating() == null) {
			adView.h().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.h()).setRating(nativeAd.getStarRating().floatValue());
			adView.h().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.a().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.a()).setText(nativeAd.getAdvertiser());
			adView.a().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.p(nativeAd);
	}
	
	private void initAd()
	{
		adView = null;
		adContainer = null;
		
		AdLoader.Builder builder = new AdLoader.Builder(activity, "ca-app-pub-0000000000000000/0000000000");
		builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
		
		VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
		videoOptionsBuilder.setStartMuted(true);
		VideoOptions videoOptions = videoOptionsBuilder.build();
		
		NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
		adOptions.setVideoOptions(videoOptions);
		builder.withNativeAdOptions(adOptions.build());
		
		builder.withAdListener(new AdFailedListener(this));
		builder.build().loadAd(GameActivity.getAdRequest());
	}
	
	/**
	 * Does nothing until an ad has loaded. References are dropped before the ad is released.
	 */
	void destroy()
	{
		if(nativeAd != null){
			adView = null;
			adContainer = null;
			nativeAd.destroy();
			nativeAd = null;
		}
	}
}

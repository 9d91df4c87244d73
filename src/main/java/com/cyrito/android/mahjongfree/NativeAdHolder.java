/*
 * Loads a native ad as soon as it is constructed and fills an ad view with it. The constructor
 * starts an AdLoader set for muted video. NativeAdLoadedListener receives the ad, inflates the
 * view, calls populateView and attaches the view to adContainer if one is set; AdFailedListener
 * gets failures. populateView binds each asset view, hides those whose asset is missing and
 * finally registers the ad with the view. destroy releases the ad and drops the view and container
 * references.
 */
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
	/**
	 * Used by the loaded listener to inflate the ad layout.
	 */
	Activity activity;
	/**
	 * Set by NativeAdLoadedListener, which destroys any previous ad before replacing it.
	 */
	UnifiedNativeAd nativeAd;
	UnifiedNativeAdView adView;
	
	/**
	 * While this is null, a loaded ad view is built but not attached anywhere.
	 */
	LinearLayout adContainer;
	
	/**
	 * Loading starts during construction, so an ad can arrive before any container is assigned.
	 */
	NativeAdHolder(Activity context, int d)
	{
		activity = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		initAd();
	}
	
	/**
	 * Every asset view is registered first, because the checks below read the views back through
	 * adView's getters.
	 */
	final void populateView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// Register the view for each asset.
		adView.setMediaView((MediaView)adView.findViewById(R.id.ad_media));
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		// The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

		// These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
		// check before trying to display them.
		if (nativeAd.getBody() == null) {
			// Missing text assets use INVISIBLE, so they keep their layout space.
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		if (nativeAd.getIcon() == null) {
		    // The icon is the one asset whose absence uses GONE, which frees its space.
		    adView.getIconView().setVisibility(View.GONE);
		} else {
		    ((ImageView) adView.getIconView()).setImageDrawable(
		            nativeAd.getIcon().getDrawable());
		    adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}

		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);
	}
	
	private void initAd()
	{
		// Cleared before loading, so a load never starts with an old view or container attached.
		adView = null;
		adContainer = null;
		
		// The native-ad callback and the failure listener registered below both receive this
		// holder.
		AdLoader.Builder builder = new AdLoader.Builder(activity, "ca-app-pub-0000000000000000/0000000000");
		builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
		
		VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
		// Video ads start muted.
		videoOptionsBuilder.setStartMuted(true);
		VideoOptions videoOptions = videoOptionsBuilder.build();
		
		NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
		adOptions.setVideoOptions(videoOptions);
		builder.withNativeAdOptions(adOptions.build());
		
		builder.withAdListener(new AdFailedListener(this));
		// loadAd returns at once; the result arrives later through the listeners registered above.
		builder.build().loadAd(GameActivity.getAdRequest());
	}
	
	void destroy()
	{
		// Does nothing when no ad is held, leaving adView and adContainer untouched.
		if(nativeAd != null){
			adView = null;
			adContainer = null;
			// The SDK ad is destroyed after the view references are dropped, and nativeAd is
			// nulled, so a second call does nothing.
			nativeAd.destroy();
			nativeAd = null;
		}
	}
}

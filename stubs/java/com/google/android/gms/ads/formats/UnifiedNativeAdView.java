/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * The frame of a native ad: it only remembers the asset views it is given and the ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View advertiserView;
    private View bodyView;
    private View callToActionView;
    private View headlineView;
    private View iconView;
    private MediaView mediaView;
    private View priceView;
    private View starRatingView;
    private View storeView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View a() {
        return advertiserView;
    }

    public View b() {
        return bodyView;
    }

    public View c() {
        return callToActionView;
    }

    public View d() {
        return headlineView;
    }

    public View e() {
        return iconView;
    }

    public MediaView f() {
        return mediaView;
    }

    public View g() {
        return priceView;
    }

    public View h() {
        return starRatingView;
    }

    public View i() {
        return storeView;
    }

    public void j(View view) {
        advertiserView = view;
    }

    public void k(View view) {
        bodyView = view;
    }

    public void l(View view) {
        callToActionView = view;
    }

    public void m(View view) {
        headlineView = view;
    }

    public void n(View view) {
        iconView = view;
    }

    public void o(MediaView view) {
        mediaView = view;
    }

    /** setNativeAd */
    public void p(UnifiedNativeAd ad) {
        nativeAd = ad;
    }

    public void q(View view) {
        priceView = view;
    }

    public void r(View view) {
        starRatingView = view;
    }

    public void s(View view) {
        storeView = view;
    }
}

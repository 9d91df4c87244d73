/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * A native ad; no instance is ever made, since no native ad ever loads.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd extends q {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * Listener for a loaded native ad (obfuscated name); with this stand-in no ad ever loads.
 */
package com.google.android.gms.ads.formats;

public interface p {
    /** onUnifiedNativeAdLoaded */
    void t(q ad);
}

/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * An interstitial that never loads: every load fails through the listener, so there is never
 * anything to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdListener.postFailure(listener);
    }

    /** Nothing was loaded, so nothing shows (the real SDK also ignores it then). */
    public void show() {
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * Ad events; with this stand-in a load only ever ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Reports a failed load on the main looper, as the SDK reports its results there. */
    static void postFailure(AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError()));
        }
    }
}

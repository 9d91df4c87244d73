/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * A native ad loader builder (obfuscated name of AdLoader.Builder). The loader it builds never
 * loads an ad: every load fails through the b_2 listener, on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.e;
import com.google.android.gms.ads.formats.p;

public class c {
    private b_2 listener;

    public c(Context context, String adUnitId) {
    }

    /** forUnifiedNativeAd */
    public c e(p listener) {
        return this;
    }

    /** forUnifiedNativeAd */
    public c e(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        return this;
    }

    /** withAdListener */
    public c f(b_2 listener) {
        this.listener = listener;
        return this;
    }

    /** withNativeAdOptions */
    public c g(e options) {
        return this;
    }

    /** build */
    public Loader a() {
        return new Loader(listener);
    }

    public static final class Loader {
        private final b_2 listener;

        Loader(b_2 listener) {
            this.listener = listener;
        }

        /** loadAd */
        public void a(AdRequest request) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.H(new m()));
            }
        }
    }
}

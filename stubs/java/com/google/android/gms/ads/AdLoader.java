/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * A native ad loader and its builder. The loader never loads an ad: every load fails through the
 * b_2 listener, on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.p;

public class AdLoader {
    private final b_2 listener;

    AdLoader(b_2 listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.H(new m()));
        }
    }

    public static class Builder {
        private b_2 listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(p listener) {
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}

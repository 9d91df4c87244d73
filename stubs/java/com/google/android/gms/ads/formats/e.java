/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * Native ad options builder (obfuscated name of NativeAdOptions.Builder); the built options are
 * the builder itself, as nothing reads them.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.x;

public class e {
    /** setVideoOptions */
    public e f(x videoOptions) {
        return this;
    }

    /** build */
    public e a() {
        return this;
    }
}

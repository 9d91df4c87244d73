/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * A native ad (obfuscated name of UnifiedNativeAd). No instance is ever made, since no native ad
 * ever loads.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class q {
    /** destroy */
    public abstract void a();

    public abstract void destroy();

    /** getAdvertiser */
    public abstract String b();

    /** getBody */
    public abstract String c();

    /** getCallToAction */
    public abstract String d();

    /** getHeadline */
    public abstract String e();

    /** getIcon */
    public abstract Image f();

    /** getMediaContent */
    public abstract MediaContent h();

    /** getPrice */
    public abstract String i();

    /** getStarRating */
    public abstract Double j();

    /** getStore */
    public abstract String k();

    public abstract static class Image {
        /** getDrawable */
        public abstract Drawable a();
    }

    public interface MediaContent {
    }
}

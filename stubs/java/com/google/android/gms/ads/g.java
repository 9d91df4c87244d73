/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * The ad sizes the app names (obfuscated name of the AdSize constants).
 */
package com.google.android.gms.ads;

public class g {
    /** Medium rectangle, 300x250 dp (exit dialog). */
    public static final AdSize k = new AdSize(300, 250);
    /** Banner across the screen width, 50 dp high. */
    public static final AdSize m = new AdSize(-1, 50);
}

/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * Video options builder (obfuscated name of VideoOptions.Builder).
 */
package com.google.android.gms.ads;

public class w {
    /** setStartMuted */
    public w b(boolean startMuted) {
        return this;
    }

    /** build */
    public x a() {
        return new x();
    }
}

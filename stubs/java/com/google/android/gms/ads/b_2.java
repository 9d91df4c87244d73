/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * The failure listener of a native ad loader (obfuscated name).
 */
package com.google.android.gms.ads;

public abstract class b_2 {
    /** onAdFailedToLoad */
    public void H(m error) {
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * The error a b_2 listener gets when a native ad load fails (obfuscated name); it carries nothing.
 */
package com.google.android.gms.ads;

public class m {
}

/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * Video options (obfuscated name of VideoOptions); they carry nothing.
 */
package com.google.android.gms.ads;

public class x {
}

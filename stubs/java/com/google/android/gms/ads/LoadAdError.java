/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * The error an AdListener gets when a load fails; it carries nothing.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}

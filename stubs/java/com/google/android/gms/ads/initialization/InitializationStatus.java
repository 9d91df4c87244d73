/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * The status given on completion of MobileAds.initialize; it carries nothing.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

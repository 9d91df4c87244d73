/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * An ad request carries nothing; no ad is ever fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

package com.cyrito.android.mahjongfree;

/**
 * Keeps no reference to the panel, and the onAdFailedToLoad override is empty.
 */
class AdLoadListener extends com.google.android.gms.ads.AdListener {
    AdLoadListener(BaseScreenPanel panel) {
    }
    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
    }
}

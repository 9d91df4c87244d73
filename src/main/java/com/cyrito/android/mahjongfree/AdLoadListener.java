package com.cyrito.android.mahjongfree;

/**
 * Keeps no reference to the panel, and the H override is empty.
 */
class AdLoadListener extends com.google.android.gms.ads.b_2 {
    AdLoadListener(BaseScreenPanel panel) {
    }
    @Override
    public void H(com.google.android.gms.ads.m error) {
    }
}

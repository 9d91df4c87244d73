/*
 * Runnable whose only action is calling hideAd on the HelpPanel it was built with.
 */
package com.cyrito.android.mahjongfree;

// Runnable
class DeferredRunnable implements Runnable {
    final HelpPanel host;

    DeferredRunnable(HelpPanel helppanel) {
        host = helppanel;
    }

    public void run() {
        host.hideAd();
    }
}

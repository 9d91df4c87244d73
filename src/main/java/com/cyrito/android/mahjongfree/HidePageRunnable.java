/*
 * Wraps a call to target.onHide() in a Runnable, so it runs on whichever thread executes it.
 */
package com.cyrito.android.mahjongfree;

class HidePageRunnable implements Runnable {

    final RuleSettingsPage target;

    HidePageRunnable(RuleSettingsPage target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.onHide();
    }

}

/*
 * Dialog button handler that plays sound 1 and clears the settings page's dialogOpen flag when any
 * button is pressed.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    DismissListener(RuleSettingsPage y) { owner = y; }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        SoundManager.getInstance().playSound(1);
        owner.dialogOpen = false;
    }

    final RuleSettingsPage owner;
}

/*
 * Click handler for a dialog owned by RuleSettingsScreen: any button clears the owner's dialogOpen
 * flag, then plays sound 2 through SoundManager.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DismissFlagDialogListener implements DialogInterface.OnClickListener {

    final RuleSettingsScreen owner;

    DismissFlagDialogListener(RuleSettingsScreen owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialogOpen = false;
        SoundManager.getInstance().playSound(2);
    }
}

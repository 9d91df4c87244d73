/*
 * Dialog click handler for RuleSettingsPage. Whichever button is pressed, it plays sound 2, clears
 * the owner's dialogOpen flag, and drops its colorEdit and colorDisp references.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetGameDialogListener implements DialogInterface.OnClickListener {

    final RuleSettingsPage owner;

    ResetGameDialogListener(RuleSettingsPage owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playSound(2);
        owner.dialogOpen = false;

        owner.colorEdit = null;
        owner.colorDisp = null;
    }
}

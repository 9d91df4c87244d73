/*
 * Dialog button handler for RuleSettingsScreen that only clears dialogOpen and plays sound 2,
 * leaving every setting unchanged.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {

    final RuleSettingsScreen game;

    ResetDialogListener(RuleSettingsScreen game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.game.dialogOpen = false;
        SoundManager.getInstance().playSound(2);
    }
}

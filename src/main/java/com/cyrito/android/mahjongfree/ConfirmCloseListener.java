/*
 * Runs when any button of the close-confirmation dialog is pressed, whichever it is: clears the
 * settings screen's dialog-open flag and plays sound 2.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

/** ダイアログのボタン押下時の処理. */
class ConfirmCloseListener implements DialogInterface.OnClickListener {
    private final RuleSettingsScreen owner;

    /**
     * @param owner outer instance
     */
    ConfirmCloseListener(RuleSettingsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.dialogOpen = false;
        SoundManager.getInstance().playSound(2);
    }
}

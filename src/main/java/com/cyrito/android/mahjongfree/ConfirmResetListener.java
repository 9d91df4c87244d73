/*
 * Runs on any button press of the reset-confirmation dialog: clears the owner's dialog flag, plays
 * sound 4, drops the local-rule-edited flag, then redraws the owner screen.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

/** ダイアログのボタン押下時の処理. */
class ConfirmResetListener implements DialogInterface.OnClickListener {
    private final RuleSettingsScreen owner;

    /**
     * @param owner outer instance
     */
    ConfirmResetListener(RuleSettingsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.dialogOpen = false;
        SoundManager.getInstance().playSound(4);
        this.owner.localRuleEdited = false;
        owner.refresh();
    }
}

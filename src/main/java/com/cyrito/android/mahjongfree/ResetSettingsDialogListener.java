/*
 * Dialog click handler that commits the dialog's choices on RuleSettingsScreen. It copies
 * roleDialogChecked into roleChecked for each tileLabels entry, then rebuilds the summary text and
 * saves, so both use the copied values.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetSettingsDialogListener implements DialogInterface.OnClickListener {

    final RuleSettingsScreen owner;

    ResetSettingsDialogListener(RuleSettingsScreen owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.dialogOpen = false;

        for (int cnt = 0; cnt < RuleSettingsScreen.tileLabels.length; cnt++) {
            owner.roleChecked[cnt] = owner.roleDialogChecked[cnt];
        }

        owner.customNameText.setText(owner.buildSelectedSummary());
        owner.saveSettings();
    }
}

/*
 * Dialog click handler that clears RuleSettingsPage.dialogOpen and then calls onSettingChanged,
 * whatever button index arrives.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

// DialogInterface.OnClickListener
class ResumeDialogListener implements DialogInterface.OnClickListener {
    final RuleSettingsPage host;

    ResumeDialogListener(RuleSettingsPage rulesettingspage) {
        host = rulesettingspage;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Cleared first, so the flag is already false during onSettingChanged.
        host.dialogOpen = false;
        host.onSettingChanged();
    }
}

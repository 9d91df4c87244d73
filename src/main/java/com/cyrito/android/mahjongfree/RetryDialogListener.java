/*
 * Dialog click handler that clears the settings page's dialogOpen flag and plays sound 1.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

// DialogInterface.OnClickListener
class RetryDialogListener implements DialogInterface.OnClickListener {
    final RuleSettingsPage host;

    RetryDialogListener(RuleSettingsPage rulesettingspage) {
        host = rulesettingspage;
    }

    /**
     * The button index is ignored, so every button wired to this listener acts the same.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        host.dialogOpen = false;
        SoundManager.getInstance().playSound(1);
    }
}

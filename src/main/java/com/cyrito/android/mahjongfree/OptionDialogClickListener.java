/*
 * Handles a click in the rule-settings dialog by marking the dialog closed, flipping the open-mode
 * checkbox to its other state and playing sound 2.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;
import android.widget.CheckBox;

class OptionDialogClickListener implements DialogInterface.OnClickListener {
	final RuleSettingsPage activity;

	OptionDialogClickListener(RuleSettingsPage activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.dialogOpen = false;
		CheckBox openModeCheck = activity.openModeCheck;
		openModeCheck.setChecked(!openModeCheck.isChecked());
		SoundManager.getInstance().playSound(2);
	}

}

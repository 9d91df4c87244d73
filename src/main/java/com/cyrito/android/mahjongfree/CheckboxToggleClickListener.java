/*
 * Dialog button handler that marks the rule settings page's dialog as closed, inverts its
 * open-mode checkbox and plays sound 1.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class CheckboxToggleClickListener implements DialogInterface.OnClickListener {

	final RuleSettingsPage dialog;

	CheckboxToggleClickListener(RuleSettingsPage dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dialogOpen = false;
		// Negates the current state rather than setting a fixed value, so each click flips it.
		dialog.openModeCheck.setChecked(!dialog.openModeCheck.isChecked());
		SoundManager.getInstance().playSound(1);
	}
}

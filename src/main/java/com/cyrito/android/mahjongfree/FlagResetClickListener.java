/*
 * Dialog button handler that clears the settings page's dialogOpen flag and plays sound 1, leaving
 * the checkbox unchanged.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class FlagResetClickListener implements DialogInterface.OnClickListener {

	final RuleSettingsPage dialog;

	FlagResetClickListener(RuleSettingsPage dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dialogOpen = false;
		SoundManager.getInstance().playSound(1);
	}
}

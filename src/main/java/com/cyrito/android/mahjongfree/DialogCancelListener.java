/*
 * Handles a dialog button press by clearing the owner's dialogOpen flag and playing sound 1
 * through SoundManager.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final RuleSettingsScreen owner;

	DialogCancelListener(RuleSettingsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialogOpen = false;
		SoundManager.getInstance().playSound(1);
	}
}

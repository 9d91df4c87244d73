/*
 * Dialog click handler that clears the owning rule screen's dialogOpen flag, then plays sound
 * number 1 through the shared SoundManager.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class MenuDismissListener implements DialogInterface.OnClickListener {
	final RuleSettingsScreen owner;
	MenuDismissListener(RuleSettingsScreen owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialogOpen = false;
		SoundManager.getInstance().playSound(1);
	}
}

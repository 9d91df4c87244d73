/*
 * On a dialog click, plays sound 1 and clears the owning RuleSettingsPage's dialogOpen flag,
 * marking its dialog as no longer open.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final RuleSettingsPage owner;
	DismissClickListener(RuleSettingsPage p) {
		owner = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SoundManager.getInstance().playSound(1);
		owner.dialogOpen = false;
	}
}

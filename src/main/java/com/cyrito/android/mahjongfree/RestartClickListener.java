/*
 * Dialog confirm handler that resets the rule page to defaults, recomputes its changed flag before
 * refreshing the save button, plays sound 26, then disables the center button.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class RestartClickListener implements DialogInterface.OnClickListener {
	final RuleSettingsPage owner;
	RestartClickListener(RuleSettingsPage owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialogOpen = false;
		owner.resetToDefaults();
		owner.changed = owner.hasChanges();
		owner.updateSaveButton();
		SoundManager.getInstance().playSound( 26 );
		owner.centerButton.setClickable( false );
		owner.centerButton.setEnabled( false );
	}
}

/*
 * Dialog button handler that clears the settings page's dialogOpen flag, plays sound effect 2 and
 * removes colorPicker from its parent.
 */
package com.cyrito.android.mahjongfree;

class SecondaryDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final RuleSettingsPage host;

	SecondaryDialogClickListener(RuleSettingsPage host) {
		this.host = host;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		this.host.dialogOpen = false;
		SoundManager.getInstance().playSound(2);
		this.host.colorPicker.removeFromParent();
	}
}

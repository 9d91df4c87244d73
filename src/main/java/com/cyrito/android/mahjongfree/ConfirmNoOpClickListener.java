/*
 * Dialog button handler that clears the settings page's dialogOpen flag and plays sound effect 1,
 * changing nothing else.
 */
package com.cyrito.android.mahjongfree;

class ConfirmNoOpClickListener implements android.content.DialogInterface.OnClickListener {
	final RuleSettingsPage host;

	ConfirmNoOpClickListener(RuleSettingsPage host) {
		this.host = host;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		this.host.dialogOpen = false;
		SoundManager.getInstance().playSound(1);
	}
}

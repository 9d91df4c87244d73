/*
 * Handles a click on any dialog button by playing sound 1 and clearing the owning rule settings
 * page's dialogOpen flag.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	/** ルール設定ページ */
	final RuleSettingsPage page;

	OkClickListener(RuleSettingsPage owner) {
		page = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SoundManager.getInstance().playSound(1);
		page.dialogOpen = false;
	}
}

/*
 * Dialog button handler for a RuleSettingsPage: it clears the page's dialogOpen flag and plays
 * sound 1, the same effect DialogOkListener2 has for its button.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DialogCancelListener2 implements android.content.DialogInterface.OnClickListener {

	final RuleSettingsPage owner;

	DialogCancelListener2(RuleSettingsPage rulesettingspage) {
		owner = rulesettingspage;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		owner.dialogOpen = false;
		SoundManager.getInstance().playSound(1);
	}
}

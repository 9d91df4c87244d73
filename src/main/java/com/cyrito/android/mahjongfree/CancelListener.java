/*
 * Dialog button handler that marks the settings page's dialog as closed and plays sound 2, saving
 * nothing.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

// キャンセル時のリスナ
class CancelListener
	implements DialogInterface.OnClickListener
{
	final RuleSettingsPage owner;
	
	CancelListener(RuleSettingsPage y){
		owner = y;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Only the open-dialog flag is cleared; changed and the page's settings are left as they
		// are.
		owner.dialogOpen = false;
		SoundManager.getInstance().playSound(2);
	}
}

/*
 * OK handler for the settings page's text dialog: it plays sound 1, passes the entered text to
 * SettingsCodec.applySavedState, and on success marks the page changed and refreshes its save
 * button.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class NameConfirmListener2
	implements DialogInterface.OnClickListener
{
	final RuleSettingsPage owner;
	
	NameConfirmListener2(RuleSettingsPage y)
	{
		owner = y;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		SoundManager.getInstance().playSound(1);
		
		boolean success = SettingsCodec.applySavedState(owner, owner.inputEdit.getText().toString());
		if(success){
			owner.changed = true;
			owner.updateSaveButton();
		}
		
		// Cleared whether or not the text was applied.
		owner.dialogOpen = false;
	}
}

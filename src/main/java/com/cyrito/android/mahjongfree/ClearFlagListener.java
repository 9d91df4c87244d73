/*
 * Dialog button handler for the rule settings screen that clears its dialogOpen flag and plays
 * sound 1. It ignores the dialog and button index.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ClearFlagListener
	implements android.content.DialogInterface.OnClickListener
{
	ClearFlagListener(RuleSettingsScreen p0)
	{
		host = p0;
	}
	
	public void onClick(DialogInterface dialoginterface, int i)
	{
		host.dialogOpen = false;
		SoundManager.getInstance().playSound(1);
	}

	private final RuleSettingsScreen host;
}

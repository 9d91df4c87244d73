/*
 * Dialog button handler that clears the game state's dialogOpen flag first and then calls its
 * resumeAfterDialog.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class CancelListener2
	implements android.content.DialogInterface.OnClickListener
{
	CancelListener2(GameState p0)
	{
		host = p0;
	}
	
	public void onClick(DialogInterface dialoginterface, int i)
	{
		host.dialogOpen = false;
		host.resumeAfterDialog();
	}

	private final GameState host;
}

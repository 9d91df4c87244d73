/*
 * Dialog button handler that only plays sound 2. The ColorPickerPanel passed to the constructor is
 * not kept.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class LogClickListener
	implements android.content.DialogInterface.OnClickListener
{
	LogClickListener(ColorPickerPanel p0)
	{
	}
	
	public void onClick(DialogInterface dialoginterface, int i)
	{
		SoundManager.getInstance().playSound(2);
	}
}

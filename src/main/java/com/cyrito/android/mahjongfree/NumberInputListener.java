package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class NumberInputListener
	implements android.content.DialogInterface.OnClickListener
{
	NumberInputListener(ColorPickerPanel p0)
	{
		host = p0;
	}
	
	public void onClick(DialogInterface dialoginterface, int i)
	{
		SoundManager.getInstance().playSound(1);
		// Empty or non-numeric text is ignored. Values above 255 are clamped to
		// 255.
		int j;
		try {
			j = Integer.valueOf(host.inputField.getText().toString());
		} catch(NumberFormatException e) {
			return;
		}
		if(255 < j) {
			j = 255;
		}
		host.seekBars[host.selectedIndex].setProgress(j);
		host.digitFields[host.selectedIndex].setText((new Integer(j)).toString());
		// Indices 0 to 2 are hsv components, entered on the 0 to 255 scale of their bars as the
		// bars set them; index 3 and up map to rgb 0 to 2.
		if(host.selectedIndex < 3) {
			host.hsv[host.selectedIndex] = j * ColorPickerPanel.maxValues[host.selectedIndex] / 255;
		} else {
			host.rgb[host.selectedIndex - 3] = j;
		}
		host.refreshViews(host.selectedIndex);
	}

	private final ColorPickerPanel host;
}

/*
 * Holds six colour ints in static fields that are filled once, when the class loads, from
 * ColorHelper.rgb.
 */
package com.cyrito.android.mahjongfree;

public class ColorPalette
{
	static int colorWhite;
	static int colorYellow;
	static int colorIvory;
	static int colorPaleGreen;
	static int colorLightGreen;
	static int colorGreen;

	/**
	 * Runs once at class initialisation, so every read of these fields after the class is loaded
	 * sees the computed values.
	 */
	static
	{
		ColorHelper.rgb(255, 255, 255);
		ColorHelper.rgb(23, 93, 51);// 0x175d33
		ColorHelper.rgb(255, 252, 0);// 0xfffc00
		ColorHelper.rgb(255, 0, 0);
		colorWhite = ColorHelper.rgb(255, 255, 255);//  0xFFFFFF
		colorYellow = ColorHelper.rgb(255, 255, 0);
		int black = ColorHelper.black;
		colorIvory = ColorHelper.rgb(255, 255, 255);
		colorPaleGreen = ColorHelper.rgb(228, 255, 179);
		colorLightGreen = ColorHelper.rgb(196, 255, 90);
		colorGreen = ColorHelper.rgb(164, 255, 0);
	}
}

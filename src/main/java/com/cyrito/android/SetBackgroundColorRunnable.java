package com.cyrito.android;

final class SetBackgroundColorRunnable implements Runnable
{
	@Override
	public void run()
	{
		/* Combine the alpha and color parts into the filter view's background color */
		long prep = ((long)GameActivity.syncX) << 24L | GameActivity.syncY;
		// syncX must fit in 8 bits and syncY in 24 bits, or their bits overlap. Example: 128 and
		// 0xFF0000 give 0x80FF0000, half-transparent red.
		int finalPrep;
		
		finalPrep = (int)prep;

		GameActivity.filterView.setBackgroundColor(finalPrep);
		GameActivity.filterView.invalidate();
		// Set only after the color has been applied and the view invalidated.
		GameActivity.syncDone = true;
	}
}

package com.cyrito.android;

import android.widget.FrameLayout;

final class SetAdLayoutHeightRunnable implements Runnable
{
	@Override
	public void run()
	{
		/* Limit the drawing surface to the view height */
		FrameLayout.LayoutParams layoutParams;
		
		// surfaceHeight is taken as pixels, since these layout params use pixel sizes.
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				GameActivity.surfaceHeight);
		GameActivity.surfaceView.setLayoutParams(layoutParams);
	}
}

package com.cyrito.android;

import android.widget.FrameLayout;

final class SetAdLayoutHeightRunnable implements Runnable
{
	@Override
	public void run()
	{
		/* Limit the drawing surface to the view height */
		FrameLayout.LayoutParams layoutParams;
		
		// viewHeight is taken as pixels, since these layout params use pixel sizes.
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				GameActivity.viewHeight);
		GameActivity.surfaceView.setLayoutParams(layoutParams);
	}
}

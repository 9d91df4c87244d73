/*
 * Lets the drawing surface fill its parent again. It is the counterpart of
 * SetAdLayoutHeightRunnable, which caps the surface's height.
 */
package com.cyrito.android;

import android.widget.FrameLayout;

final class FillAdLayoutRunnable implements Runnable
{
	@Override
	public void run()
	{
		/* Let the drawing surface fill its parent */
		FrameLayout.LayoutParams layoutParams;
		
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		GameActivity.surfaceView.setLayoutParams(layoutParams);
	}
}

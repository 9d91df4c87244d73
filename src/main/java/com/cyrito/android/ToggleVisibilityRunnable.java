package com.cyrito.android;

import android.widget.LinearLayout;

final class ToggleVisibilityRunnable implements Runnable
{
	@Override
	public void run()
	{
		/* Show or hide the ad area depending on the pending value */
		if (GameActivity.requestCode == 0)
		{
			// GONE also frees the layout space that INVISIBLE would keep.
			GameActivity.adArea.setVisibility(LinearLayout.VISIBLE);
			GameActivity.divider.setVisibility(LinearLayout.VISIBLE);
		}
		else
		{
			GameActivity.adArea.setVisibility(LinearLayout.GONE);
			GameActivity.divider.setVisibility(LinearLayout.GONE);
		}
	}
}

package com.cyrito.android;

import android.widget.LinearLayout;

import com.cyrito.android.mahjongfree.GameState;

final class UpdateVisibilityRunnable implements Runnable
{
	@Override
	public void run()
	{
		/* Enable or disable the ad area depending on the set ad mode */
		int val = GameState.getAdMode();
		
		// Unlike FullscreenSetupRunnable, a nonzero ad mode here also hides the area along with
		// the divider.
		if (val == 0)
		{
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

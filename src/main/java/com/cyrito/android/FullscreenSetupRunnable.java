/*
 * Applies the window settings chosen in GameState. It sets or clears the fullscreen flag to show
 * or hide the status bar and hides the keyboard. It shows the ad area in ad mode 0, and shows or
 * hides the navigation bar where the device has one to manage.
 */
package com.cyrito.android;

import android.os.Build;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyrito.android.mahjongfree.GameState;

/* Apply the window's fullscreen and system UI settings */
class FullscreenSetupRunnable implements Runnable
{
	final GameActivity activity;
	
	FullscreenSetupRunnable(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		/* Keep the content out of the display cutout */
		if (Build.VERSION.SDK_INT >= 28)
		{
			// This field only exists from API 28, hence the version guard.
			activity.getWindow().getAttributes().layoutInDisplayCutoutMode = 2;
		}
		
		if (GameState.showsStatusBar())
		{
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		activity.hideKeyboard();
		
		// Only mode 0 changes visibility here; other modes leave the ad area as it was.
		if (GameState.getAdMode() == 0)
		{
			/* Show the ad area */
			GameActivity.adArea.setVisibility(LinearLayout.VISIBLE);
			GameActivity.divider.setVisibility(LinearLayout.VISIBLE);
		}
		
		/* Set the navigation bar if necessary */
		if (!GameActivity.deviceModel.equals("HTL21") &&
			!GameActivity.deviceModel.equals("KYY24_jp_kdi") &&
			!ViewConfiguration.get(activity).hasPermanentMenuKey())
		{
			// A system UI visibility of 0 clears every hide flag, so the bars reappear.
			if (GameState.showsNavigationBar())
			{
				activity.getWindow().getDecorView().setSystemUiVisibility(0);
			}
			else
			{
				GameActivity.hideSystemUi();
			}
		}	
	}
}

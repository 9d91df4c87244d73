/*
 * Makes the GuidePanel's root view full size and hides it, then calls GameActivity.fillSurface. It
 * either hides the system bars or clears their hide flags, clears GameActivity.showSystemUi and
 * calls the panel's destroyAd.
 */
package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;

class FullscreenRunnable2 implements Runnable {

	final GuidePanel owner;

	FullscreenRunnable2(GuidePanel guidepanel) {
		owner = guidepanel;
	}

	@Override
	public void run() {
		// -1 is MATCH_PARENT for both width and height.
		owner.rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		GameActivity.fillSurface();
		// 8 is View.GONE.
		owner.rootView.setVisibility(8);
		String s = Build.PRODUCT;
		// These devices, and those with a hardware menu key, keep the system bars.
		if (!s.equals("HTL21") && !s.equals("KYY24_jp_kdi") && !ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey() && !GameState.showsNavigationBar()) {
			GameActivity.hideSystemUi();
		} else {
			// 0 is SYSTEM_UI_FLAG_VISIBLE, so any hide flags are dropped and the bars show.
			GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);
		}
		GameActivity.showSystemUi = false;
		owner.destroyAd();
	}

}

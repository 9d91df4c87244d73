/*
 * Restores full-size layout params, calls fillSurface, then hides the rule list's root view before
 * choosing how the system UI is shown.
 */
package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;

/**
 * Hides the rule list and restores the system UI. It always clears showSystemUi and destroys the
 * ad afterwards.
 */
class ScreenHideRunnable implements Runnable {
	final RuleListView owner;
	ScreenHideRunnable(RuleListView o) {
		owner = o;
	}
	@Override
	public void run() {
		owner.rootView.setLayoutParams(
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
		GameActivity.fillSurface();
		owner.rootView.setVisibility(View.GONE);

		String model = Build.PRODUCT;

		// System UI is hidden only when the product is neither listed model, the device has no
		// permanent menu key and GameState reports no navigation bar; otherwise it is set visible.
		if(!model.equals("HTL21") &&
				!model.equals("KYY24_jp_kdi") &&
				!ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey() &&
				!GameState.showsNavigationBar()) {
			GameActivity.hideSystemUi();
		}
		else {
			GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}

		GameActivity.showSystemUi = false;
		owner.destroyAd();
	}
}

/*
 * Shows the rule list's root view as a column centered over the drawing surface, picks a portrait
 * or landscape wallpaper, and resets title, left button, scroll position and width.
 */
package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;
import com.cyrito.android.DrawingSurfaceView;

class ScreenLayoutRunnable implements Runnable {
	final RuleListView owner;
	ScreenLayoutRunnable(RuleListView o) {
		owner = o;
	}
	@Override
	public void run() {
		// The view is reset to full size before fillSurface. It is then narrowed to width w
		// below.
		owner.rootView.setLayoutParams(
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
		GameActivity.fillSurface();
		if(GameActivity.isPortraitMode()) {
			owner.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		}
		else {
			owner.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		}
		// Column width in pixels, truncated: touchWidth 480 with scale 1.5 gives 720.
		int w = (int)(GameActivity.touchWidth*GameActivity.scale);

		String model = Build.PRODUCT;

		// System UI is forced visible only once the owner is loaded and the device passes the same
		// product, menu-key and navigation-bar checks that ScreenHideRunnable uses.
		if(owner.loaded &&
			!model.equals("HTL21") &&
			!model.equals("KYY24_jp_kdi") &&
			!ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey() &&
			!GameState.showsNavigationBar()) {
			GameActivity.showSystemUi = true;
			GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}

		SurfaceView screen = (DrawingSurfaceView)owner.activity.findViewById(R.id.screen);
		FrameLayout.LayoutParams p;
		// Both branches give the same size: width w by the screen view's current height.
		if(!model.equals("HTL21") &&
				!model.equals("KYY24_jp_kdi") &&
				!ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) {
			p = new FrameLayout.LayoutParams(w, screen.getHeight());
		}
		else {
			p = new FrameLayout.LayoutParams(w, screen.getHeight());
		}
		p.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
		owner.rootView.setLayoutParams(p);
		owner.rootView.setVisibility(View.VISIBLE);
		// layoutMain and setWidth receive the same w used as the root's width.
		owner.layoutMain(w);
		owner.setTitle("ルールリスト");
		owner.setLeftButtonText("戻る");
		// maxScrollY and the scroll position return to 0, so each showing starts at the top.
		owner.maxScrollY = 0;
		owner.setWidth(w);

		owner.leftButton.setOnClickListener(owner);
		owner.scrollView.scrollTo(0, 0);
	}
}

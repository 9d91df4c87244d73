/*
 * Lays out the help panel's root view and makes it visible. It first stretches the view to fill
 * the screen and sets a wallpaper chosen by orientation. It may then restore the system UI. Next
 * it narrows the view to a scaled touch width at the drawing surface's height and sets up its
 * title, left button and scroll limit. The host HelpPanel supplies every view and field it
 * changes.
 */
package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class ScrollRunnable implements Runnable {
	final HelpPanel host;

	ScrollRunnable(HelpPanel host) {
		this.host = host;
	}

	public void run() {
		host.rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		GameActivity.fillSurface();
		if (GameActivity.isPortraitMode()) {
			host.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		} else {
			host.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		}
		String localProduct = Build.PRODUCT;

		// The system UI is restored, with all visibility flags cleared, only when four things
		// hold: the panel has loaded, the product is neither of the two listed, the device has no
		// permanent menu key, and no navigation bar is shown.
		if (host.loaded && !localProduct.equals("HTL21") && !localProduct.equals("KYY24_jp_kdi")
				&& !(ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) && !GameState.showsNavigationBar()) {
			GameActivity.showSystemUi = true;
			GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);
		}
		DrawingSurfaceView mainView = (DrawingSurfaceView) host.activity.findViewById(R.id.screen);
		float touchWidth;

		if (GameActivity.isPortraitMode()) {
			touchWidth = GameActivity.touchWidth;
		} else {
			touchWidth = GameActivity.touchWidth;
		}
		// Panel width in pixels: a touchWidth of 320 at scale 2.0 gives 640.
		int widthPx = (int) (touchWidth * GameActivity.scale);
		FrameLayout.LayoutParams layoutParams;

		if (localProduct.equals("HTL21") || localProduct.equals("KYY24_jp_kdi")
				|| (ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey())) {
			layoutParams = new FrameLayout.LayoutParams(widthPx, mainView.getHeight());
		} else {
			layoutParams = new FrameLayout.LayoutParams(widthPx, mainView.getHeight());
		}
		// 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL (48 | 1), which pins the narrowed panel to
		// the top centre of the frame.
		layoutParams.gravity = 49;
		host.rootView.setLayoutParams(layoutParams);
		host.rootView.setVisibility(View.VISIBLE);
		// The same pixel width goes to layoutMain and setWidth, so the content matches the root
		// view's width.
		host.layoutMain(widthPx);
		host.setTitle("\u30d8\u30eb\u30d7\u30bb\u30f3\u30bf\u30fc");
		host.setLeftButtonText("\u30db\u30fc\u30e0");
		host.leftButton.setOnClickListener(host);
		host.maxScrollY = 0;
		host.setWidth(widthPx);
		if (!host.loaded) {
		}
	}

}

/*
 * Builds and shows the version info page on the UI thread. It attaches the view, chooses a
 * wallpaper for the orientation and turns on system UI when an ad is loaded on an ordinary device.
 * It then sizes the root view from the scaled touch width and the surface height. The same width
 * goes to layoutMain and setWidth. After that it fills the title, the button and the info texts,
 * zeroes the scroll state and shows the ad with the final layout params.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class MainMenuLayoutRunnable implements Runnable {
	final VersionInfoPage host;

	MainMenuLayoutRunnable(VersionInfoPage host) {
		this.host = host;
	}

	@Override
	public void run() {
		// The view must be attached before the background, layout params and button listeners
		// below are applied to it.
		this.host.attachView();
		this.host.setClickListener(this.host);
		if (GameActivity.isPortraitMode()) this.host.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		else this.host.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		final String product = android.os.Build.PRODUCT;
		// HTL21 and KYY24_jp_kdi are handled like devices with a hardware menu key
		if (this.host.loaded
			&& !product.equals("HTL21")
			&& !product.equals("KYY24_jp_kdi")
			&& !android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()
			&& !GameState.isWideLayout()) {
			// Reached only with a loaded ad, on a device outside the listed codes, with no menu
			// key and without the wide layout. That is the same case whose size is reduced by the
			// display rect further down.
			GameActivity.showSystemUi = true;
			final android.view.Window window = GameActivity.instance.getWindow();
			window.getDecorView().setSystemUiVisibility(0);
		}
		final DrawingSurfaceView screen = (DrawingSurfaceView) this.host.activity.findViewById(R.id.screen);
		// Width in pixels is touchWidth times scale, e.g. 360 * 2.0 gives 720.
		final float scaledWidth = (GameActivity.isPortraitMode() ? GameActivity.touchWidth : GameActivity.touchWidth) * GameActivity.scale;
		int layoutWidth = (int) scaledWidth;
		final android.widget.FrameLayout.LayoutParams rootParams;
		// Menu-key devices and the wide layout keep the full scaled width and the surface height.
		// All other devices subtract the display rect's right and bottom edges.
		if (product.equals("HTL21") || product.equals("KYY24_jp_kdi") || android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		} else if (GameState.isWideLayout()) {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		} else {
			final android.graphics.Rect visibleBounds = VersionInfoPage.getDisplayRect(this.host.activity);
			// The subtraction is done in float and then truncated, e.g. 720.0 minus a right edge
			// of 48 gives 672. layoutWidth is updated so later calls get the reduced width.
			layoutWidth = (int) (scaledWidth - visibleBounds.right);
			rootParams = new android.widget.FrameLayout.LayoutParams((int) (scaledWidth - visibleBounds.right), screen.getHeight() - visibleBounds.bottom);
		}
		// A root narrower than the surface is pinned to the top and centred horizontally.
		rootParams.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
		this.host.rootView.setLayoutParams(rootParams);
		this.host.rootView.setVisibility(android.view.View.VISIBLE);
		// layoutMain and setWidth below both get layoutWidth, so the content and the width the
		// page keeps agree.
		this.host.layoutMain(layoutWidth);
		this.host.setTitle("\u66f4\u65b0\u60c5\u5831");
		this.host.setLeftButtonText("\u30db\u30fc\u30e0");
		this.host.leftButton.setOnClickListener(this.host);
		// Info texts are filled after the title and the left button are set up.
		this.host.fillInfoTexts();
		// Scroll bounds start at zero before setWidth and resetScroll run.
		this.host.maxScrollY = 0;
		this.host.setWidth(layoutWidth);
		this.host.resetScroll();
		// The ad receives the same params that were applied to the root view.
		this.host.showAd(this.host.loaded, rootParams);
	}
}

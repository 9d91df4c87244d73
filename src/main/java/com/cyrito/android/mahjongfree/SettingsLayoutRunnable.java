/*
 * Builds and shows the settings page on the UI thread. It attaches the view, sets the wallpaper
 * for the orientation and turns on system UI when an ad is loaded on an ordinary device. It sizes
 * the root from the scaled touch width, minus the display rect where needed. It then lays out the
 * content, sets the title and three buttons with the page as their listener, and loads the saved
 * settings. The centre button is enabled only when the settings differ from the defaults, and the
 * ad is shown last with the root's params.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class SettingsLayoutRunnable implements Runnable {
	final RuleSettingsPage host;

	SettingsLayoutRunnable(RuleSettingsPage host) {
		this.host = host;
	}

	@Override
	public void run() {
		// Attach first; every view change below assumes the root is in the hierarchy.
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
			// Only with a loaded ad, outside the listed codes, with no menu key and without the
			// wide layout. That is the same case that subtracts the display rect below.
			GameActivity.showSystemUi = true;
			final android.view.Window window = GameActivity.instance.getWindow();
			window.getDecorView().setSystemUiVisibility(0);
		}
		final float scaleDensity = GameActivity.scale;
		final DrawingSurfaceView screen = (DrawingSurfaceView) this.host.activity.findViewById(R.id.screen);
		// Scaled width in pixels, e.g. touchWidth 320 at scale 2.25 gives 720.
		final float scaledWidth = (GameActivity.isPortraitMode() ? GameActivity.touchWidth : GameActivity.touchWidth) * scaleDensity;
		int layoutWidth = (int) scaledWidth;
		final android.widget.FrameLayout.LayoutParams rootParams;
		// Menu-key devices and the wide layout take the full width and the surface height
		// unchanged.
		if (product.equals("HTL21") || product.equals("KYY24_jp_kdi") || android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		} else if (GameState.isWideLayout()) {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		} else {
			final android.graphics.Rect visibleBounds = VersionInfoPage.getDisplayRect(this.host.activity);
			// The float result is truncated, e.g. 720.0 minus a right edge of 96 gives 624. The
			// same reduced value is kept in layoutWidth for layoutMain and setWidth.
			layoutWidth = (int) (scaledWidth - visibleBounds.right);
			rootParams = new android.widget.FrameLayout.LayoutParams((int) (scaledWidth - visibleBounds.right), screen.getHeight() - visibleBounds.bottom);
		}
		// A narrower root is pinned to the top and centred horizontally.
		rootParams.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
		final boolean adLoaded = this.host.loaded;
		this.host.rootView.setLayoutParams(rootParams);
		this.host.rootView.setVisibility(android.view.View.VISIBLE);
		// Content is laid out with the width given to setWidth further down, so the two agree.
		this.host.layoutMain(layoutWidth);
		this.host.setTitle("\u5404\u7a2e\u8a2d\u5b9a");
		// Three labels go to the three buttons, and each button then gets the page as its click
		// listener.
		this.host.setButtonTexts("\u66f4\u65b0", "\u521d\u671f\u5316", "\u623b\u308b");
		this.host.rightButton.setOnClickListener(this.host);
		this.host.leftButton.setOnClickListener(this.host);
		this.host.centerButton.setOnClickListener(this.host);
		this.host.maxScrollY = 0;
		this.host.setWidth(layoutWidth);
		// Settings must be loaded before isDefault is checked, or the check would see the state
		// before loading.
		this.host.loadSettings();
		// Clickable and enabled are both set, so the centre button's look and its response to taps
		// change together.
		if (this.host.isDefault()) {
			this.host.centerButton.setClickable(false);
			this.host.centerButton.setEnabled(false);
		} else {
			this.host.centerButton.setClickable(true);
			this.host.centerButton.setEnabled(true);
		}
		this.host.showAd(this.host.loaded, rootParams);
	}
}

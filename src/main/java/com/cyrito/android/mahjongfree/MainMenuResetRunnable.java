/*
 * Re-lays out the version info page without attaching it again. It first resets the root view to
 * match its parent and calls GameActivity.fillSurface. It then picks the wallpaper, may turn on
 * system UI for a loaded ad, and gives the root the full scaled width and the surface height on
 * every device. Finally it sets the title and the left button and zeroes maxScrollY before passing
 * the width to setWidth. Unlike the layout runnable, it does not fill the info texts, reset
 * scrolling or show an ad.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class MainMenuResetRunnable implements Runnable {
	final VersionInfoPage host;

	MainMenuResetRunnable(VersionInfoPage host) {
		this.host = host;
	}

	@Override
	public void run() {
		// The match-parent reset and fillSurface run first, so the sizing below starts from a
		// full-surface view.
		this.host.rootView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		GameActivity.fillSurface();
		if (GameActivity.isPortraitMode()) this.host.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		else this.host.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		final String product = android.os.Build.PRODUCT;
		// HTL21 and KYY24_jp_kdi are handled like devices with a hardware menu key
		if (this.host.loaded
			&& !product.equals("HTL21")
			&& !product.equals("KYY24_jp_kdi")
			&& !android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()
			&& !GameState.isWideLayout()) {
			// Shows system UI only for a loaded ad on a device outside the listed codes, with no
			// menu key and without the wide layout.
			GameActivity.showSystemUi = true;
			final android.view.Window window = GameActivity.instance.getWindow();
			window.getDecorView().setSystemUiVisibility(0);
		}
		final DrawingSurfaceView screen = (DrawingSurfaceView) this.host.activity.findViewById(R.id.screen);
		final float scaledWidth = (GameActivity.isPortraitMode() ? GameActivity.touchWidth : GameActivity.touchWidth) * GameActivity.scale;
		// There is no display rect adjustment here. Width is touchWidth times scale, truncated,
		// e.g. 480 * 1.5 gives 720.
		final int layoutWidth = (int) scaledWidth;
		final android.widget.FrameLayout.LayoutParams rootParams;
		// Both branches build the same params, so menu-key devices and all others get identical
		// sizes here.
		if (product.equals("HTL21") || product.equals("KYY24_jp_kdi") || android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		} else {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		}
		// A root narrower than the surface is pinned to the top and centred horizontally.
		rootParams.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
		this.host.rootView.setLayoutParams(rootParams);
		this.host.rootView.setVisibility(android.view.View.VISIBLE);
		// layoutMain and setWidth get the same width, so the content matches the width the page
		// keeps.
		this.host.layoutMain(layoutWidth);
		this.host.setTitle("\u66f4\u65b0\u60c5\u5831");
		this.host.setLeftButtonText("\u30db\u30fc\u30e0");
		// The left button's listener is the page itself, as in the full layout path.
		this.host.leftButton.setOnClickListener(this.host);
		this.host.maxScrollY = 0;
		this.host.setWidth(layoutWidth);
		final boolean adLoaded = this.host.loaded;
	}
}

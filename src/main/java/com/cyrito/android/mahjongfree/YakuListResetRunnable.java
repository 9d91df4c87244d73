/*
 * Re-lays out the yaku list without attaching the view or rebuilding the list. It first resets the
 * root to match its parent and calls fillSurface. It then picks the wallpaper, may turn on system
 * UI and gives the root the full scaled width and the surface height on every device. It lays out
 * the content and sets titles and buttons from hasPendingChanges. The total label reuses the
 * stored yakuCount, and the scroll state, width and button listeners are reset without showing an
 * ad.
 */
package com.cyrito.android.mahjongfree;

import android.widget.TextView;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class YakuListResetRunnable implements Runnable {
	final RuleSettingsActivity host;

	YakuListResetRunnable(RuleSettingsActivity activity) {
		this.host = activity;
	}

	@Override
	public void run() {
		// The match-parent reset and fillSurface come before sizing, so the new size starts from a
		// full-surface view.
		this.host.rootView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		GameActivity.fillSurface();
		if (GameActivity.isPortraitMode()) this.host.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		else this.host.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		// Scaled width is computed before the system UI check, e.g. 400 * 1.8 gives 720.
		final float scaledWidth = (GameActivity.isPortraitMode() ? GameActivity.touchWidth : GameActivity.touchWidth) * GameActivity.scale;
		final String product = android.os.Build.PRODUCT;
		// HTL21 and KYY24_jp_kdi are handled like devices with a hardware menu key
		if (this.host.loaded
			&& !product.equals("HTL21")
			&& !product.equals("KYY24_jp_kdi")
			&& !android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()
			&& !GameState.isWideLayout()) {
			// Requires a loaded ad, a device outside the listed codes, no menu key and no wide
			// layout.
			GameActivity.showSystemUi = true;
			final android.view.Window window = GameActivity.instance.getWindow();
			window.getDecorView().setSystemUiVisibility(0);
		}
		final DrawingSurfaceView screen = (DrawingSurfaceView) this.host.activity.findViewById(R.id.screen);
		final int layoutWidth = (int) scaledWidth;
		final android.widget.FrameLayout.LayoutParams rootParams;
		// Both branches give the same size, so no display rect is subtracted on any device here.
		if (product.equals("HTL21") || product.equals("KYY24_jp_kdi") || android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		} else {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		}
		// Pinned to the top and centred horizontally when narrower than the surface.
		rootParams.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
		this.host.rootView.setLayoutParams(rootParams);
		this.host.rootView.setVisibility(android.view.View.VISIBLE);
		this.host.layoutMain(layoutWidth);
		// Titles and labels follow hasPendingChanges in the same way as the refresh path, with a
		// null third button label.
		if (RuleSettingsActivity.hasPendingChanges) {
			this.host.setTitles("\u5f79 \u4e00 \u89a7", "\u30ed\u30fc\u30ab\u30eb\u5f79");
			this.host.setButtonTexts("\u623b\u308b", "\u6a19\u6e96\u5f79", null);
		} else {
			this.host.setTitles("\u5f79 \u4e00 \u89a7", "\u6a19\u6e96\u5f79");
			this.host.setButtonTexts("\u623b\u308b", "\u30ed\u30fc\u30ab\u30eb\u5f79", null);
		}
		// The count shown is whatever yakuCount holds from the last buildYakuList, because this
		// path does not rebuild the list.
		final TextView totalCount = (TextView) this.host.rootView.findViewById(R.id.yaku_all_kind);
		totalCount.setText("\u5168 " + this.host.yakuCount + " \u7a2e");
		totalCount.setVisibility(android.view.View.VISIBLE);
		// Scroll bounds are zeroed before setWidth gets the same width that layoutMain received.
		this.host.maxScrollY = 0;
		this.host.setWidth(layoutWidth);
		// Listeners are set again on the left and centre buttons only.
		this.host.leftButton.setOnClickListener(this.host);
		this.host.centerButton.setOnClickListener(this.host);
	}
}

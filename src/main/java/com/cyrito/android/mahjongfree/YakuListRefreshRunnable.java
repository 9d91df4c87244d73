/*
 * Builds and shows the yaku list on the UI thread. It attaches the view, builds the list and
 * stores the count it returns, then sets the wallpaper and may turn on system UI. It sizes the
 * root as the other pages do and lays out the content. It then sets titles and button labels from
 * RuleSettingsActivity.hasPendingChanges, shows the total count, resets maxScrollY and the width,
 * wires the left and centre buttons, and shows the ad.
 */
package com.cyrito.android.mahjongfree;

import android.widget.TextView;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class YakuListRefreshRunnable implements Runnable {
	final RuleSettingsActivity host;

	YakuListRefreshRunnable(RuleSettingsActivity activity) {
		this.host = activity;
	}

	@Override
	public void run() {
		// Attaching comes first because buildYakuList and the views below work on the attached
		// root.
		this.host.attachView();
		this.host.setClickListener(this.host);
		// The static hasPendingChanges chooses which list is built. The returned count is stored
		// and shown in the total-count label below.
		this.host.yakuCount = this.host.buildYakuList(RuleSettingsActivity.hasPendingChanges);
		if (GameActivity.isPortraitMode()) this.host.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		else this.host.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		final float scaleDensity = GameActivity.scale;
		final String product = android.os.Build.PRODUCT;
		// HTL21 and KYY24_jp_kdi are handled like devices with a hardware menu key
		if (this.host.loaded
			&& !product.equals("HTL21")
			&& !product.equals("KYY24_jp_kdi")
			&& !android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()
			&& !GameState.isWideLayout()) {
			// Shown only for a loaded ad on a device outside the listed codes, with no menu key
			// and without the wide layout.
			GameActivity.showSystemUi = true;
			final android.view.Window window = GameActivity.instance.getWindow();
			window.getDecorView().setSystemUiVisibility(0);
		}
		final DrawingSurfaceView screen = (DrawingSurfaceView) this.host.activity.findViewById(R.id.screen);
		final float scaledMinWidth = (GameActivity.isPortraitMode() ? GameActivity.touchWidth : GameActivity.touchWidth) * scaleDensity;
		int layoutWidth = (int) scaledMinWidth;
		final android.widget.FrameLayout.LayoutParams rootParams;
		// Menu-key devices and the wide layout keep the full scaled width and the surface height;
		// other devices subtract the display rect.
		if (product.equals("HTL21") || product.equals("KYY24_jp_kdi") || android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		} else if (GameState.isWideLayout()) {
			rootParams = new android.widget.FrameLayout.LayoutParams(layoutWidth, screen.getHeight());
		} else {
			final android.graphics.Rect visibleBounds = VersionInfoPage.getDisplayRect(this.host.activity);
			// Example: touchWidth 480 at scale 1.5 gives 720. A display rect right of 48 leaves
			// 672, and a height of 1280 minus a bottom of 96 gives 1184.
			layoutWidth = (int) (scaledMinWidth - visibleBounds.right);
			rootParams = new android.widget.FrameLayout.LayoutParams((int) (scaledMinWidth - visibleBounds.right), screen.getHeight() - visibleBounds.bottom);
		}
		// A narrower root stays at the top and is centred horizontally.
		rootParams.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
		this.host.rootView.setLayoutParams(rootParams);
		this.host.rootView.setVisibility(android.view.View.VISIBLE);
		// layoutMain gets the reduced width in the display-rect case, matching the value later
		// passed to setWidth.
		this.host.layoutMain(layoutWidth);
		// The second title names the list that hasPendingChanges selected, and the centre button
		// is labelled with the other list. The third button label is null.
		if (RuleSettingsActivity.hasPendingChanges) {
			this.host.setTitles("\u5f79 \u4e00 \u89a7", "\u30ed\u30fc\u30ab\u30eb\u5f79");
			this.host.setButtonTexts("\u623b\u308b", "\u6a19\u6e96\u5f79", null);
		} else {
			this.host.setTitles("\u5f79 \u4e00 \u89a7", "\u6a19\u6e96\u5f79");
			this.host.setButtonTexts("\u623b\u308b", "\u30ed\u30fc\u30ab\u30eb\u5f79", null);
		}
		// The label reads the count stored after buildYakuList, e.g. 40 entries give the prefix,
		// 40 and the suffix.
		final TextView totalCount = (TextView) this.host.rootView.findViewById(R.id.yaku_all_kind);
		totalCount.setText("\u5168 " + this.host.yakuCount + " \u7a2e");
		totalCount.setVisibility(android.view.View.VISIBLE);
		// Scroll bounds restart at zero before the width is set.
		this.host.maxScrollY = 0;
		this.host.setWidth(layoutWidth);
		// Only the left and centre buttons get the listener, matching the two non-null labels.
		this.host.leftButton.setOnClickListener(this.host);
		this.host.centerButton.setOnClickListener(this.host);
		// The ad receives the loaded flag and the params used for the root.
		this.host.showAd(this.host.loaded, rootParams);
	}
}

/*
 * Re-lays out the guide panel of a GameGuideDialog. It stretches the root view, refills the
 * surface, picks the wallpaper for the current orientation and may make the system bars visible.
 * It then sizes the panel to touchWidth times scale by the screen view's height. It shows the
 * game-mode panels that match the watch and new-mode state, sets the titles, buttons and scroll
 * bound, and shows or hides the beta watch sections by watch type. Unlike LayoutRunnable, it does
 * not attach the view, subtract display insets or show an ad.
 */
package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class LayoutRefreshRunnable implements Runnable {
	final GameGuideDialog owner;

	LayoutRefreshRunnable(GameGuideDialog guide) {
		owner = guide;
	}

	@Override
	public void run() {
		// These match-parent params only hold until the sized params computed below replace them.
		owner.rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		GameActivity.fillSurface();
		if (GameActivity.isPortraitMode()) {
			owner.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		}
		else {
			owner.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		}
		String product = Build.PRODUCT;
		// The system bars are made visible only when the guide is loaded, the product is neither
		// of the two listed ids, the device has no permanent menu key and the layout is not wide;
		// a visibility of 0 clears every system UI hiding flag.
		if (owner.loaded) {
			if (!(product.equals("HTL21"))) {
				if (!(product.equals("KYY24_jp_kdi"))) {
					if (!(ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey())) {
						if (!(GameState.isWideLayout())) {
							GameActivity.showSystemUi = true;
							GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);
						}
					}
				}
			}
		}
		// The width in pixels is touchWidth times scale, truncated to an int; for example, 360 ×
		// 2.0 gives 720.
		float scale = GameActivity.scale;
		DrawingSurfaceView screenView = (DrawingSurfaceView)owner.activity.findViewById(R.id.screen);
		float width;
		if (GameActivity.isPortraitMode()) {
			width = (GameActivity.touchWidth * scale);
		}
		else {
			width = (GameActivity.touchWidth * scale);
		}
		int widthPx = (int)width;
		FrameLayout.LayoutParams params;
		// The panel takes widthPx by the screen view's current height, which is 0 if that view has
		// not been laid out yet.
		if (!(product.equals("HTL21"))) {
			if (!(product.equals("KYY24_jp_kdi"))) {
				if (!(ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey())) {
					params = new FrameLayout.LayoutParams(widthPx, screenView.getHeight());
				}
				else {
					params = new FrameLayout.LayoutParams(widthPx, screenView.getHeight());
				}
			}
			else {
				params = new FrameLayout.LayoutParams(widthPx, screenView.getHeight());
			}
		}
		else {
			params = new FrameLayout.LayoutParams(widthPx, screenView.getHeight());
		}
		// Pins the panel to the top of its FrameLayout parent and centers it horizontally.
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// All mode panels are hidden before the ones for the knockout's state (not yet addable,
		// addable, added) are shown.
		if (owner.loaded) {
			((LinearLayout)owner.rootView.findViewById(R.id.gamemode_off_close)).setVisibility(View.GONE);
			((LinearLayout)owner.rootView.findViewById(R.id.gamemode_off_open)).setVisibility(View.GONE);
			((LinearLayout)owner.rootView.findViewById(R.id.gamemode_on)).setVisibility(View.GONE);
			((LinearLayout)owner.rootView.findViewById(R.id.gamemode_kachinuki)).setVisibility(View.GONE);
			// When watch is the default, the on and kachinuki panels both show. Otherwise, an
			// enabled new mode shows the open panel with the image for the current orientation and
			// wires appendBT, and a disabled new mode shows the closed panel.
			if (!GameState.isWatchDefault()) {
				if (GameState.isNewModeEnabled()) {
					((LinearLayout)owner.rootView.findViewById(R.id.gamemode_off_open)).setVisibility(View.VISIBLE);
					if (GameActivity.isPortraitMode()) {
						owner.rootView.findViewById(R.id.newmode_iv).setVisibility(View.VISIBLE);
						owner.rootView.findViewById(R.id.newmode_ih).setVisibility(View.GONE);
					}
					else {
						owner.rootView.findViewById(R.id.newmode_ih).setVisibility(View.VISIBLE);
						owner.rootView.findViewById(R.id.newmode_iv).setVisibility(View.GONE);
					}
					owner.kachinukiButton = (Button)owner.rootView.findViewById(R.id.appendBT);
					owner.kachinukiButton.setOnClickListener(owner);
				}
				else {
					((LinearLayout)owner.rootView.findViewById(R.id.gamemode_off_close)).setVisibility(View.VISIBLE);
				}
			}
			else {
				((LinearLayout)owner.rootView.findViewById(R.id.gamemode_on)).setVisibility(View.VISIBLE);
				((LinearLayout)owner.rootView.findViewById(R.id.gamemode_kachinuki)).setVisibility(View.VISIBLE);
			}
		}
		// The sized params replace the match-parent ones before the view is made visible, and
		// layoutMain receives the same widthPx.
		owner.rootView.setLayoutParams(params);
		owner.rootView.setVisibility(View.VISIBLE);
		owner.layoutMain(widthPx);
		owner.setTitles("ガ イ ド", "アプリ全般");
		// keepOpen chooses between live buttons and disabled ones; in both cases leftButton then
		// gets owner as its listener and is labelled as the back button.
		if (owner.keepOpen) {
			owner.setupButtons(owner, 0);
		}
		else {
			owner.setupDisabledButtons();
		}
		owner.leftButton.setOnClickListener(owner);
		owner.setButtonTexts("戻る", null, null);
		owner.maxScrollY = 0;
		owner.setWidth(widthPx);
		// Watch type 0 is promoted to 1 when watch is the default, so the switch below shows the
		// watch button box instead of hiding the beta sections.
		if (GameActivity.getWatchType() == 0) {
			if (GameState.isWatchDefault()) {
				GameActivity.setWatchType(1);
			}
		}
		// Type 2 shows the beta sections without the button box, type 0 hides both sections, and
		// type 1 shows everything and wires watchBT to owner; any other value leaves these views
		// unchanged.
		switch (GameActivity.getWatchType()) {
		case 2:
			((LinearLayout)owner.rootView.findViewById(R.id.betaViewTitle)).setVisibility(View.VISIBLE);
			((LinearLayout)owner.rootView.findViewById(R.id.betaViewBody)).setVisibility(View.VISIBLE);
			((LinearLayout)owner.rootView.findViewById(R.id.watchButtonBox)).setVisibility(View.GONE);
			break;
		case 0:
			((LinearLayout)owner.rootView.findViewById(R.id.betaViewTitle)).setVisibility(View.GONE);
			((LinearLayout)owner.rootView.findViewById(R.id.betaViewBody)).setVisibility(View.GONE);
			break;
		case 1:
			((LinearLayout)owner.rootView.findViewById(R.id.betaViewTitle)).setVisibility(View.VISIBLE);
			((LinearLayout)owner.rootView.findViewById(R.id.betaViewBody)).setVisibility(View.VISIBLE);
			((LinearLayout)owner.rootView.findViewById(R.id.watchButtonBox)).setVisibility(View.VISIBLE);
			owner.addModeButton = (Button)owner.rootView.findViewById(R.id.watchBT);
			owner.addModeButton.setOnClickListener(owner);
			break;
		}
		boolean loaded = owner.loaded;
	}
}

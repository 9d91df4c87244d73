/*
 * Lays out a GameGuideDialog's guide panel from scratch. It attaches the view, registers the
 * dialog as click listener, picks the orientation wallpaper and may make the system bars visible.
 * It sizes the panel from touchWidth times scale and trims the display insets on narrow layouts.
 * It then shows the game-mode panels, titles, buttons and beta watch sections. Finally it passes
 * the loaded flag and the final layout params to showAd.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class LayoutRunnable implements Runnable {
	final GameGuideDialog owner;

	LayoutRunnable(GameGuideDialog guide) {
		owner = guide;
	}

	@Override
	public void run() {
		owner.attachView();
		owner.setClickListener(owner);
		if (GameActivity.isPortraitMode()) {
			owner.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		}
		else {
			owner.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		}
		String product = Build.PRODUCT;
		// The system bars are shown only for a loaded guide, outside the two listed product ids,
		// with no permanent menu key and on a layout that is not wide; a visibility of 0 clears
		// all hiding flags.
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
		// For example, a touchWidth of 360 at a scale of 2.0 gives a panel 720 pixels wide.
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
		if (!(product.equals("HTL21"))) {
			if (!(product.equals("KYY24_jp_kdi"))) {
				if (!(ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey())) {
					// On a narrow layout the panel gives up the display insets: the width shrinks
					// by insets.right and the height by insets.bottom. For example, 720 − 48 gives
					// 672. widthPx is recomputed so that layoutMain and setWidth use the trimmed
					// width.
					if (GameState.isWideLayout()) {
						params = new FrameLayout.LayoutParams(widthPx, screenView.getHeight());
					}
					else {
						Rect insets = VersionInfoPage.getDisplayRect(owner.activity);
						width = (width - insets.right);
						widthPx = (int)(width);
						params = new FrameLayout.LayoutParams((int)(width), screenView.getHeight() - insets.bottom);
					}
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
		// Pins the panel to the top and centers it horizontally.
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		if (owner.loaded) {
			((LinearLayout)owner.rootView.findViewById(R.id.gamemode_off_close)).setVisibility(View.GONE);
			((LinearLayout)owner.rootView.findViewById(R.id.gamemode_off_open)).setVisibility(View.GONE);
			((LinearLayout)owner.rootView.findViewById(R.id.gamemode_on)).setVisibility(View.GONE);
			((LinearLayout)owner.rootView.findViewById(R.id.gamemode_kachinuki)).setVisibility(View.GONE);
			// When watch is the default, the on and kachinuki panels show. Otherwise the new-mode
			// flag chooses between the open panel, with its orientation image, and the closed
			// panel.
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
					// kachinukiButton gets its listener only while the knockout may be added.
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
		// This same params object is handed to showAd at the end.
		owner.rootView.setLayoutParams(params);
		owner.rootView.setVisibility(View.VISIBLE);
		owner.layoutMain(widthPx);
		owner.setTitles("ガ イ ド", "アプリ全般");
		// keepOpen chooses between live and disabled buttons; either way, leftButton then gets
		// owner as its listener.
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
		// Promotes watch type 0 to 1 when watch is the default, so the watch button box is shown.
		if (GameActivity.getWatchType() == 0) {
			if (GameState.isWatchDefault()) {
				GameActivity.setWatchType(1);
			}
		}
		// Type 2 hides only the button box, type 0 hides the beta sections, and type 1 shows all
		// of them and wires watchBT; any other value changes nothing.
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
		// showAd runs last, after the panel is sized and visible, and receives the loaded flag
		// with the root view's params.
		owner.showAd(owner.loaded, params);
	}
}

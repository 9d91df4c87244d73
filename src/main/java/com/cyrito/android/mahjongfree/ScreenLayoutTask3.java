/*
 * Sets up the guide panel's screen by attaching its view, choosing the portrait or landscape
 * wallpaper and sizing the panel from the scaled touch width and the drawing surface's height. It
 * then lays out content, titles and buttons and shows an ad. The device type decides whether
 * system UI flags are cleared and whether the panel is shrunk by the display rect.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

/**
 * 画面を構成する（各種設定）
 */
class ScreenLayoutTask3 implements Runnable {

	final GuidePanel screen;

	ScreenLayoutTask3(GuidePanel target) {
		this.screen = target;
	}

	@Override
	public void run() {
		// コンテントビューを生成
		screen.attachView();

		// イベントリスナ登録
		screen.setClickListener(screen);

		// 画面の向きに応じて背景を設定
		if (GameActivity.isPortraitMode()) {
			screen.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		} else {
			screen.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		}

		String productName = Build.PRODUCT;
		// Flags are cleared only once the panel has loaded, and only on a device without a
		// permanent menu key that is neither of the two listed builds nor in wide layout.
		if (screen.loaded) {
			if ((!productName.equals("HTL21"))
					&& !productName.equals("KYY24_jp_kdi")
					&& !ViewConfiguration.get(GameActivity.instance)
							.hasPermanentMenuKey() && !GameState.isWideLayout()) {
				GameActivity.showSystemUi = true;
				// システムUIの表示フラグをクリアする
				GameActivity.instance.getWindow().getDecorView()
						.setSystemUiVisibility(0);
			}
		}

		// タッチレスポンスエリア変更(幅と高さ）
		float scale = GameActivity.scale;
		DrawingSurfaceView surface = (DrawingSurfaceView) (screen.activity
				.findViewById(R.id.screen));
		// Panel width comes from the scaled touch width, for example scale 1.5 and touch width 480
		// give 720.
		float responseWidth = scale
				* (GameActivity.isPortraitMode() ? GameActivity.touchWidth
						: GameActivity.touchWidth);
		int width = (int) responseWidth;
		FrameLayout.LayoutParams param;
		// 機種とメニューキーの有無に応じて大きさを決める
		if ((productName.equals("HTL21"))
				|| productName.equals("KYY24_jp_kdi")
				|| ViewConfiguration.get(GameActivity.instance)
						.hasPermanentMenuKey()) {
			param = new FrameLayout.LayoutParams(width, surface.getHeight());
		} else {
			if (GameState.isWideLayout()) {
				param = new FrameLayout.LayoutParams(width, surface.getHeight());
			} else {
				// Without a menu key and outside wide layout, width and height are reduced by the
				// display rect's right and bottom values, for example 720 with a right of 96 gives
				// 624.
				Rect r = VersionInfoPage.getDisplayRect(screen.activity);
				width = (int) (responseWidth - r.right);
				param = new FrameLayout.LayoutParams(
						(int) (responseWidth - r.right), surface.getHeight()
								- r.bottom);
			}
		}
		// Pins the panel to the top, centered horizontally.
		param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		screen.rootView.setLayoutParams(param);
		screen.rootView.setVisibility(View.VISIBLE);
		// 画面要素を配置
		screen.layoutMain(width);

		// タイトルを設定
		screen.setTitles("ガ イ ド", "対局全般");

		// ボタンに文字列を指定
		screen.setButtonTexts("戻る", null, null);
		// pending2 decides whether the buttons get this panel as handler with parameter 2 or are
		// all disabled; the back button's listener is set below either way.
		if (screen.pending2) {
			// ボタンのOnClick呼び出し先とパラメータを設定
			screen.setupButtons(screen, 2);
		} else {
			screen.setupDisabledButtons();
		}

		screen.maxScrollY = 0;

		// 行幅を設定
		screen.setWidth(width);

		// ボタン押下時に呼び出すイベントリスナをセット
		screen.leftButton.setOnClickListener(screen);

		// 広告を表示
		screen.showAd(screen.loaded, param);
	}

}

/*
 * Sets up the guide panel's screen without attaching its view or showing an ad. It first stretches
 * the panel to fill the parent and lets GameActivity adjust the surface, then chooses the
 * wallpaper and may clear system UI flags. Finally it resizes the panel to the scaled touch width
 * and surface height and lays out titles and buttons.
 */
package com.cyrito.android.mahjongfree;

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
class SimpleScreenLayoutTask implements Runnable {

	final GuidePanel screen;

	SimpleScreenLayoutTask(GuidePanel target) {
		this.screen = target;
	}

	@Override
	public void run() {
		// レイアウトを画面全体に広げる
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Full-size params apply only until the fixed-size params set further down replace them.
		screen.rootView.setLayoutParams(layoutParam);

		// サーフェスビューの調整
		GameActivity.fillSurface();

		// リソースにセットされた画像で背景を書き換える
		if (GameActivity.isPortraitMode()) {
			screen.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		} else {
			screen.rootView.setBackgroundResource(R.drawable.wallpaper_h);
		}

		String productName = Build.PRODUCT;
		// Same condition as elsewhere: loaded, no permanent menu key, neither listed build, and
		// not wide layout.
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

		// タッチレスポンス領域を変更（横幅）
		float scale = GameActivity.scale;
		DrawingSurfaceView surface = (DrawingSurfaceView) (screen.activity
				.findViewById(R.id.screen));
		float responseWidth = scale
				* (GameActivity.isPortraitMode() ? GameActivity.touchWidth
						: GameActivity.touchWidth);
		int width = (int) responseWidth;
		// Both branches use the scaled touch width and the surface height, so no display rect is
		// subtracted here.
		FrameLayout.LayoutParams param;
		if ((productName.equals("HTL21"))
				|| productName.equals("KYY24_jp_kdi")
				|| ViewConfiguration.get(GameActivity.instance)
						.hasPermanentMenuKey()) {
			param = new FrameLayout.LayoutParams(width, surface.getHeight());
		} else {
			param = new FrameLayout.LayoutParams(width, surface.getHeight());
		}
		param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		screen.rootView.setLayoutParams(param);
		screen.rootView.setVisibility(View.VISIBLE);

		// 画面要素を配置
		screen.layoutMain(width);

		// タイトルを設定
		screen.setTitles("ガ イ ド", "対局全般");

		// ボタンに文字列を指定
		screen.setButtonTexts("戻る", null, null);
		// With pending2 the buttons call this panel with parameter 2; otherwise they are disabled.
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

		boolean loaded = screen.loaded;
	}

}

/*
 * Builds and shows the help panel's FAQ screen. It attaches the view, sets a portrait or landscape
 * wallpaper and may reveal the system UI. It then sizes the root view from the drawing surface and
 * fills in the title, buttons and views. Finally it scrolls to the top and shows an ad with the
 * same layout params.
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

class ShowFaqRunnable implements Runnable {

	final HelpPanel panel;

	ShowFaqRunnable(HelpPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.attachView();
		panel.setClickListener(panel);

		if (GameActivity.isPortraitMode())
			panel.rootView.setBackgroundResource(R.drawable.wallpaper_v);
		else
			panel.rootView.setBackgroundResource(R.drawable.wallpaper_h);

		String s = Build.PRODUCT;

		// The system UI is made visible only when the panel is loaded, the product is neither
		// listed model, the device has no hardware menu key, and the game is not fullscreen.
		if(panel.loaded && !s.equals("HTL21") && !s.equals("KYY24_jp_kdi")
				&& !ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()
				&& !GameState.isFullScreenMode()){
			GameActivity.showSystemUi= true;
			GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);
		}

		DrawingSurfaceView surfaceView = (DrawingSurfaceView) panel.activity.findViewById(R.id.screen);
		// The width is the touch width times GameActivity.scale in either orientation.
		float w = GameActivity.isPortraitMode() ? GameActivity.touchWidth : GameActivity.touchWidth;
		w = w * GameActivity.scale;

		FrameLayout.LayoutParams param;
		int width= (int)w;
		// Devices with a hardware menu key (or listed models) keep the full width
		if(s.equals("HTL21") || s.equals("KYY24_jp_kdi") || ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()){
			param = new FrameLayout.LayoutParams(width, surfaceView.getHeight());
		}
		else{
	        if(GameState.isFullScreenMode())
	        	param = new FrameLayout.LayoutParams(width, surfaceView.getHeight());
	        else{
	        	// Outside fullscreen, width and height shrink by the display rect's right and
	        	// bottom. For example, w=1080 with right=120 gives 960, and width keeps that value
	        	// for layoutMain and setWidth.
	        	Rect rect= VersionInfoPage.getDisplayRect(panel.activity);
				width= (int)(w - rect.right);
		        param = new FrameLayout.LayoutParams(
	                 (int)(w - rect.right) ,
	                 surfaceView.getHeight() - rect.bottom
		        );
	        }
		}

		param.gravity= Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		panel.rootView.setLayoutParams(param);
		panel.rootView.setVisibility(View.VISIBLE);

		panel.layoutMain(width);
		panel.setTitle("ヘルプセンター");
		panel.setLeftButtonText("ホーム");
		panel.leftButton.setOnClickListener(panel);
		panel.initViews();
		panel.maxScrollY= 0;
		panel.setWidth(width);
		panel.scrollToTop();
		panel.showAd(panel.loaded, param);
	}

}

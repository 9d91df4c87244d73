/*
 * Lays out the rule settings page when run. It picks the wallpaper by orientation and sizes the
 * root view to the scaled touch width and the drawing surface's height, centered at the top. It
 * then sets the title, the three button labels, and the page itself as their click handler. The
 * center button is enabled only when the page's settings are not at their defaults.
 */
package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;
import com.cyrito.android.DrawingSurfaceView;

class WallpaperLayoutTask implements Runnable {
	final RuleSettingsPage owner;
	
	WallpaperLayoutTask(RuleSettingsPage owner) {
		this.owner = owner;
	}
	
	@Override
    public void run() {
		RuleSettingsPage x = owner;
		// -1 is MATCH_PARENT in both directions; the sized parameters set further down replace
		// these.
		x.rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    	GameActivity.fillSurface();
        if (GameActivity.isPortraitMode())
            x.rootView.setBackgroundResource(R.drawable.wallpaper_v);
        else
            x.rootView.setBackgroundResource(R.drawable.wallpaper_h);
        String s = Build.PRODUCT;
        // System UI is made visible (flag 0) only under four conditions. The page must be loaded
        // and the device must have no permanent menu key. showsNavigationBar must also be false,
        // and the product must be neither of the two excluded identifiers.
        if (x.loaded && !s.equals("HTL21") && !s.equals("KYY24_jp_kdi") && !ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey() && !GameState.showsNavigationBar()) {
        	GameActivity.showSystemUi = true;
        	GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);
        }
        float f = GameActivity.scale;
        DrawingSurfaceView drawingsurfaceview = (DrawingSurfaceView)x.activity.findViewById(R.id.screen);
        int i;
        // Width is touchWidth times GameActivity.scale, truncated, e.g. 480 × 1.5 = 720.
        // layoutMain and setWidth receive it as well.
        if (GameActivity.isPortraitMode())
            i = (int)((float)GameActivity.touchWidth * f);
        else
            i = (int)((float)GameActivity.touchWidth * f);
        FrameLayout.LayoutParams l;
        if (s.equals("HTL21") || s.equals("KYY24_jp_kdi") || ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) {
        	l = new FrameLayout.LayoutParams(i, drawingsurfaceview.getHeight());
        } else {
        	l = new FrameLayout.LayoutParams(i, drawingsurfaceview.getHeight());
        }
        // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL (48 | 1).
        l.gravity = 49;
        if (x.loaded)
        	drawingsurfaceview = null;
        x.rootView.setLayoutParams(l);
        x.rootView.setVisibility(View.VISIBLE);
        x.layoutMain(i);
        x.setTitle("各種設定");
        x.setButtonTexts("更新", "初期化", "戻る");
        x.rightButton.setOnClickListener(x);
        x.leftButton.setOnClickListener(x);
        x.centerButton.setOnClickListener(x);
        x.centerButton.setVisibility(View.VISIBLE);
        if (x.isDefault()) {
        	x.centerButton.setClickable(false);
        	x.centerButton.setEnabled(false);
        } else {
        	x.centerButton.setClickable(true);
        	x.centerButton.setEnabled(true);
        }
        x.maxScrollY = 0;
        x.setWidth(i);
        if (x.loaded)
        	return;
    }
	
	
}

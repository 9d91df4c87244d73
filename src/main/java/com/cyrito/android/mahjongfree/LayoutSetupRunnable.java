/*
 * Runnable that lays out the BeginnerRuleList screen. It attaches and builds the list and picks a
 * wallpaper by orientation. It sizes the root view from the scaled touch width and the drawing
 * surface's height. It then sets titles and buttons and shows the ad with the same layout params.
 * Devices that allow immersive mode lose the navigation-bar inset from that size. When the screen
 * is loaded, those devices also get their system bars made visible.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class LayoutSetupRunnable implements Runnable {

  final BeginnerRuleList screen;

  LayoutSetupRunnable(BeginnerRuleList g1) {
    screen = g1;
  }

  @Override
  public void run() {
    screen.attachView();
    screen.setClickListener(screen);
    screen.buildList();
    if (GameActivity.isPortraitMode()) {
      screen.rootView.setBackgroundResource(R.drawable.wallpaper_v);
    } else {
      screen.rootView.setBackgroundResource(R.drawable.wallpaper_h);
    }
    float scale = GameActivity.scale;
    String deviceName = Build.PRODUCT;
    // Only when loaded and immersive mode is allowed: showSystemUi is set true while the UI flags
    // are set visible.
    if (screen.loaded) {
      if (deviceName.equals("HTL21")
          || deviceName.equals("KYY24_jp_kdi")
          || ViewConfiguration.get(GameActivity.instance)
              .hasPermanentMenuKey()
          || GameState.isImmersiveModeDisabled()) {
        ;
      } else {
        GameActivity.showSystemUi = true;
        GameActivity.instance.getWindow().getDecorView()
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      }
    }
    // Only this surface's current height is used, as the root view's height.
    SurfaceView view =
        (DrawingSurfaceView) screen.activity.findViewById(
            R.id.screen);
    float width;
    if (GameActivity.isPortraitMode()) {
      width = GameActivity.touchWidth;
    } else {
      width = GameActivity.touchWidth;
    }
    // Example: touchWidth 720 and scale 1.5 give 1080.0, so fullWidth is 1080 unless the inset
    // branch below trims it.
    float scaledWidth = width * scale;
    FrameLayout.LayoutParams params = null;
    int fullWidth = (int) scaledWidth;
    if (deviceName.equals("HTL21")
        || deviceName.equals("KYY24_jp_kdi")
        || ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) {
      params = new FrameLayout.LayoutParams(
          fullWidth, view.getHeight());
    } else if (GameState.isImmersiveModeDisabled()) {
      params = new FrameLayout.LayoutParams(
          fullWidth, view.getHeight());
    } else {
      // leave room for the navigation bar
      Rect displayRect =
          VersionInfoPage.getDisplayRect(screen.activity);
      // fullWidth is recomputed here so layoutMain and setWidth get the same trimmed width as
      // params; e.g. 1080 minus a right inset of 96 gives 984.
      fullWidth = (int) (scaledWidth - displayRect.right);
      params = new FrameLayout.LayoutParams(
          (int) (scaledWidth - displayRect.right),
          view.getHeight() - displayRect.bottom);
    }
    // Centered horizontally and pinned to the top, so a trimmed width leaves equal margins on both
    // sides.
    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    screen.rootView.setLayoutParams(params);
    screen.rootView.setVisibility(View.VISIBLE);
    screen.layoutMain(fullWidth);
    screen.setTitles("ガ イ ド", "ルール設定");
    screen.setButtonTexts("戻る", null, null);
    screen.maxScrollY = 0;
    screen.setWidth(fullWidth);
    // autoStart chooses between active buttons wired to this screen with argument 1 and the
    // disabled button set.
    if (screen.autoStart) {
      screen.setupButtons(screen, 1);
    } else {
      screen.setupDisabledButtons();
    }
    screen.leftButton.setOnClickListener(screen);
    // showAd receives the loaded flag and the exact params object applied to rootView.
    screen.showAd(screen.loaded, params);
  }
}

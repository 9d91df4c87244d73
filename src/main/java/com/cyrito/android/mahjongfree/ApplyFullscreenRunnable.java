/*
 * Runnable that takes down the GameGuideDialog layer. It stretches the dialog's root view to fill
 * its parent, calls GameActivity.fillSurface, then hides the view. It then picks the system UI
 * mode, clears GameActivity.showSystemUi, and finally destroys the dialog's ad.
 */
package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;

class ApplyFullscreenRunnable implements Runnable {

  final GameGuideDialog host;

  ApplyFullscreenRunnable(GameGuideDialog d) {
    host = d;
  }

  @Override
  public void run() {
    host.rootView.setLayoutParams(
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    GameActivity.fillSurface();
    host.rootView.setVisibility(View.GONE);
    String deviceName = Build.PRODUCT;
    // Two specific Build.PRODUCT values, a hardware menu key or disabled immersive mode keep the
    // system bars visible; every other device goes back to hidden bars through hideSystemUi.
    if (deviceName.equals("HTL21")
        || deviceName.equals("KYY24_jp_kdi")
        || ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()
        || GameState.isImmersiveModeDisabled()) {
      GameActivity.instance.getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    } else {
      GameActivity.hideSystemUi();
    }
    GameActivity.showSystemUi = false;
    host.destroyAd();
  }
}

package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;

// Runnable
class ImmersiveModeRunnable implements Runnable {
    final HelpPanel host;

    ImmersiveModeRunnable(HelpPanel helppanel) {
        host = helppanel;
    }

    public void run() {
        host.rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        GameActivity.fillSurface();
        // 8 is View.GONE, so the content view also gives up its layout space.
        host.rootView.setVisibility(8);
        // On the listed products, or with a permanent menu key or physical keys, system UI flags
        // are reset to 0. Otherwise system UI is hidden. showSystemUi ends false either way.
        if (Build.PRODUCT.equals("HTL21") || Build.PRODUCT.equals("KYY24_jp_kdi") || ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey() || 
            GameState.showsNavigationBar())
            GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);
        else
            GameActivity.hideSystemUi();
        GameActivity.showSystemUi = false;
        host.destroyAd();
    }
}

package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;

class FullscreenSetupTask implements Runnable
{
    final RuleSettingsActivity hostScreen;

    FullscreenSetupTask(RuleSettingsActivity host)
    {
        this.hostScreen = host;
    }

    public void run()
    {
        // -1 is MATCH_PARENT for both width and height.
        this.hostScreen.rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        GameActivity.fillSurface();
        this.hostScreen.rootView.setVisibility(View.GONE);
        String device = Build.PRODUCT;

        // System UI stays visible on these two products, on devices with a permanent menu key, or
        // when showsNavigationBar() is true. Otherwise it is hidden.
        if (device.equals("HTL21") || device.equals("KYY24_jp_kdi") || ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey() || GameState.showsNavigationBar())
        {
            GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        else
        {
            GameActivity.hideSystemUi();
        }

        GameActivity.showSystemUi = false;
        this.hostScreen.destroyAd();
    }
}

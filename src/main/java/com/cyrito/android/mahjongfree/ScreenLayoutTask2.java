/*
 * Runnable that lays out and shows the rule settings screen. It attaches the view, picks a
 * portrait or landscape wallpaper and sizes the root view from GameActivity.scale times
 * touchWidth. On non-tablet devices without a permanent menu key it shrinks that size by the
 * display-rect insets. It sets the title and button labels by the editable flag, then wires the
 * three buttons, restores the scroll position and passes the layout params to showAd. A screen
 * whose loaded flag is set also gets the system UI shown, its controls refreshed, any pending
 * rules applied and its rule views redrawn.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class ScreenLayoutTask2 implements Runnable {
   final RuleSettingsScreen screen;

   ScreenLayoutTask2(RuleSettingsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void run() {
      this.screen.attachView();
      this.screen.setClickListener(this.screen);
      if(GameActivity.isPortraitMode()) {
         this.screen.rootView.setBackgroundResource(R.drawable.wallpaper_v);
      } else {
         this.screen.rootView.setBackgroundResource(R.drawable.wallpaper_h);
      }

      String product = Build.PRODUCT;
      // The system UI is shown again only when the screen is loaded, the product is neither of the
      // two excluded names, there is no permanent menu key and the layout is not a tablet one;
      // setSystemUiVisibility(0) clears every hide flag.
      if(this.screen.loaded && !product.equals("HTL21") && !product.equals("KYY24_jp_kdi") && !ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey() && !GameState.isTabletLayout()) {
         GameActivity.showSystemUi = true;
         GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);
      }

      float width = GameActivity.scale;
      if(GameActivity.isPortraitMode()) {
         width *= GameActivity.touchWidth;
      } else {
         width *= GameActivity.touchWidth;
      }

      // Truncated to whole pixels; for example scale 1.5 and touchWidth 480 give 720.
      int viewWidth = (int)width;
      SurfaceView screenView = (DrawingSurfaceView)this.screen.activity.findViewById(R.id.screen);
      FrameLayout.LayoutParams params;
      // Without a hardware menu key the panel is shrunk by the system bar insets (except on tablets).
      if(!product.equals("HTL21") && !product.equals("KYY24_jp_kdi") && !ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()) {
         if(GameState.isTabletLayout()) {
            VersionInfoPage.getDisplayRect(this.screen.activity);
            params = new FrameLayout.LayoutParams(viewWidth, screenView.getHeight());
         } else {
            Rect insets = VersionInfoPage.getDisplayRect(this.screen.activity);
            // viewWidth gets the same right-inset cut as the params, so layoutButtons and setWidth
            // below use the narrowed width; for example width 720 and insets.right 48 give 672.
            viewWidth = (int)(width - insets.right);
            params = new FrameLayout.LayoutParams((int)(width - insets.right), screenView.getHeight() - insets.bottom);
         }
      } else {
         params = new FrameLayout.LayoutParams(viewWidth, screenView.getHeight());
      }

      // Runs after the inset adjustment, so the buttons are laid out with the final width.
      this.screen.layoutButtons(true, viewWidth);
      if(this.screen.editable) {
         this.screen.setTitle("\u30eb\u30fc\u30eb\u8a2d\u5b9a");
         this.screen.setButtonTexts("\u66f4\u65b0", "\u4fdd\u5b58\u30ea\u30b9\u30c8", "\u623b\u308b");
      } else {
         this.screen.setTitle("\u30eb\u30fc\u30eb\u78ba\u8a8d");
         // In read-only mode only the third label is non-null.
         this.screen.setButtonTexts((String)null, (String)null, "\u623b\u308b");
      }

      this.screen.updateButtonEnabled();
      this.screen.maxScrollY = 0;
      this.screen.setWidth(viewWidth);
      if(this.screen.loaded) {
         this.screen.refreshControls();
         // Only a loaded screen with pendingRules set gets RuleSettingsScreen.currentConfig
         // applied, and this happens after refreshControls.
         if(this.screen.pendingRules) {
            this.screen.applyRules(RuleSettingsScreen.currentConfig);
         }
      }

      // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL (48 | 1), which pins the root view to the
      // top and centers it horizontally.
      params.gravity = 49;
      this.screen.rootView.setLayoutParams(params);
      // 0 is View.VISIBLE.
      this.screen.rootView.setVisibility(0);
      if(this.screen.loaded) {
         this.screen.refreshRuleViews();
         this.screen.rootView.invalidate();
      }

      this.screen.leftButton.setOnClickListener(this.screen);
      this.screen.rightButton.setOnClickListener(this.screen);
      this.screen.centerButton.setOnClickListener(this.screen);
      // The vertical scroll offset comes from the static RuleSettingsScreen.counter.
      this.screen.scrollView.scrollTo(0, RuleSettingsScreen.counter);
      this.screen.showAd(this.screen.loaded, params);
   }
}

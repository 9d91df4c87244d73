package com.cyrito.android.mahjongfree;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.AppState;
import com.cyrito.android.DrawingSurfaceView;

// 基本画面のレイアウト
class ScreenLayoutTask implements Runnable {
    ScreenLayoutTask(RuleListView i) { owner = i; }

    @Override
    public void run() {
        owner.prepareLayout();
        owner.bindListener( owner );

        // 画面の向きに合わせて背景を設定する。
        if( AppState.isPortrait() )
            owner.backgroundView.setBackgroundResource( R.drawable.wallpaper_v );
        else
            owner.backgroundView.setBackgroundResource( R.drawable.wallpaper_h );

        // The cast truncates the width, so 719.6 becomes 719.
        float lineWidth = AppState.scale * AppState.baseWidth;
        int loc0W = (int)lineWidth;

        owner.setUnitSize(owner.host.getResources().getDimensionPixelSize(R.dimen.dp1));

        String PRODUCT = Build.PRODUCT;

        if( owner.immersive ) {
            // Immersive mode resets the system UI flags only under the opposite of the full-width
            // conditions below.
            if( !PRODUCT.equals("HTL21") && !PRODUCT.equals("KYY24_jp_kdi") && !ViewConfiguration.get( AppState.activity ).hasPermanentMenuKey() && !GameState.isFullScreen() ) {
                AppState.systemUiReset = true;
                AppState.activity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }

        // 一部機種と常設メニューキーのある端末は全幅、それ以外は画面の余白を差し引く。
        FrameLayout.LayoutParams fp;
        DrawingSurfaceView surface = (DrawingSurfaceView) owner.host.findViewById( R.id.screen );
        // The listed products and menu-key devices take the full width before the full-screen
        // check.
        if(PRODUCT.equals("HTL21") || PRODUCT.equals("KYY24_jp_kdi")|| ViewConfiguration.get( AppState.activity ).hasPermanentMenuKey()) {
            fp = new FrameLayout.LayoutParams( loc0W, surface.getHeight() );
        }else if( GameState.isFullScreen() ){
            fp = new FrameLayout.LayoutParams( loc0W, surface.getHeight() );
        } else {
            Rect padding = LayoutUtil.getInsets( owner.host );
            // loc0W must shrink too, because layoutContent and setWidth use it; a width of 1080
            // with a right inset of 48 gives 1032.
            loc0W = (int) (lineWidth - padding.right);
            fp = new FrameLayout.LayoutParams((int)(lineWidth - padding.right), surface.getHeight()- padding.bottom);
        }

        fp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        owner.backgroundView.setLayoutParams( fp );
        owner.backgroundView.setVisibility( View.VISIBLE );
        owner.layoutContent(loc0W);

        owner.setTitles("保存リスト", "設定ルール");
        owner.setBackText("戻る");
        owner.maxScrollY = 0;
        owner.setWidth(loc0W);
        owner.backButton.setOnClickListener( owner );

        owner.showAd(owner.immersive, fp);

        // スクロールの状態もリセットする。
        owner.scrollView.scrollTo( 0, 0 );
    }

    final RuleListView owner;
}

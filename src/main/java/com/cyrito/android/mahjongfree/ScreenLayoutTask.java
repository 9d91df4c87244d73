/*
 * Runnable that lays out the rule list screen. It attaches the view, picks a portrait or landscape
 * wallpaper, and sizes the root view from the scaled touch width and the drawing surface height.
 * Then it sets the titles, back button, width and ad, and scrolls to the top. Width and height
 * lose the display padding unless the product is one of two listed ones, the device has a
 * permanent menu key, or the game is full screen.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;
import com.cyrito.android.DrawingSurfaceView;

// 基本画面のレイアウト
class ScreenLayoutTask implements Runnable {
    ScreenLayoutTask(RuleListView i) { owner = i; }

    @Override
    public void run() {
        owner.attachView();
        owner.setClickListener( owner );

        // 画面の向きに合わせて背景を設定する。
        if( GameActivity.isPortraitMode() )
            owner.rootView.setBackgroundResource( R.drawable.wallpaper_v );
        else
            owner.rootView.setBackgroundResource( R.drawable.wallpaper_h );

        // Truncated pixel width; the same value is later passed to layoutMain and setWidth.
        float lineWidth = GameActivity.scale * GameActivity.touchWidth;
        int loc0W = (int)lineWidth;

        owner.populate(owner.activity.getResources().getDimensionPixelSize(R.dimen.dp1));

        String PRODUCT = Build.PRODUCT;

        if( owner.loaded ) {
            // Once loaded, on devices outside those exceptions and when not full screen, flag
            // value 0 shows the system bars again and showSystemUi records that.
            if( !PRODUCT.equals("HTL21") && !PRODUCT.equals("KYY24_jp_kdi") && !ViewConfiguration.get( GameActivity.instance ).hasPermanentMenuKey() && !GameState.isFullScreen() ) {
                GameActivity.showSystemUi = true;
                GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }

        // 一部機種と常設メニューキーのある端末は全幅、それ以外は画面の余白を差し引く。
        FrameLayout.LayoutParams fp;
        DrawingSurfaceView surface = (DrawingSurfaceView) owner.activity.findViewById( R.id.screen );
        if(PRODUCT.equals("HTL21") || PRODUCT.equals("KYY24_jp_kdi")|| ViewConfiguration.get( GameActivity.instance ).hasPermanentMenuKey()) {
            fp = new FrameLayout.LayoutParams( loc0W, surface.getHeight() );
        }else if( GameState.isFullScreen() ){
            fp = new FrameLayout.LayoutParams( loc0W, surface.getHeight() );
        } else {
            Rect padding = VersionInfoPage.getDisplayRect( owner.activity );
            // loc0W is narrowed here too, so layoutMain and setWidth match the layout params
            // width.
            loc0W = (int) (lineWidth - padding.right);
            fp = new FrameLayout.LayoutParams((int)(lineWidth - padding.right), surface.getHeight()- padding.bottom);
        }

        fp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        owner.rootView.setLayoutParams( fp );
        owner.rootView.setVisibility( View.VISIBLE );
        owner.layoutMain(loc0W);

        owner.setTitles("保存リスト", "設定ルール");
        owner.setLeftButtonText("戻る");
        owner.maxScrollY = 0;
        owner.setWidth(loc0W);
        owner.leftButton.setOnClickListener( owner );

        owner.showAd(owner.loaded, fp);

        // スクロールの状態もリセットする。
        owner.scrollView.scrollTo( 0, 0 );
    }

    final RuleListView owner;
}

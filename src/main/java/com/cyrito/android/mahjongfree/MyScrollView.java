/*
 * A scroll view that records when it last scrolled and, on each draw, sets a static scrollIdle
 * flag once scrolling is judged finished. That flag is shared by every instance: resetScrollIdle
 * clears it and isScrollIdle reads it. Scroll changes are also passed on to an optional listener.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
    long lastChangeTime;
    long lastScrollTime;
    static boolean scrollIdle;

    public MyScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    private boolean isScrolling() {   // スクロール完了かどうかの判定処理
        long now = System.currentTimeMillis();
        // Returns true, meaning scrolling is finished, when the last change's drawing time is
        // older than the current one or more than 1000 ms have passed since the last scroll.
        if (lastChangeTime < getDrawingTime() || lastScrollTime + 1000 < now){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isScrollIdle() {    // スクロール完了判定の返答メソッド
        return scrollIdle;
    }

    public static void resetScrollIdle() {    // スクロール完了判定のリセットメソッド
        scrollIdle = false;
    }

    private ScrollListener scrollListener = null;

    public void setScrollListener(ScrollListener listener){
        this.scrollListener = listener;
    }

    // 描画時に呼び出されるメソッド
    @Override
    protected void dispatchDraw(Canvas canvas){
        super.dispatchDraw(canvas);
        if (isScrolling()) {
            scrollIdle = true;    // スクロール完了判定ＯＮ
        }
    }

    // スクロールする度に呼び出されるメソッド
    @Override
    protected void onScrollChanged (int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Both timestamps are taken here, so dispatchDraw can compare them against the next frame.
        lastChangeTime = getDrawingTime();
        lastScrollTime = System.currentTimeMillis();

        if(this.scrollListener != null){
            scrollListener.onScrollChanged(this,l,t,oldl,oldt);
        }
    }
}

/*
 * An image view whose measured height follows the drawable's aspect ratio at the width the parent
 * allows; without a drawable it measures normally.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

    final RectF bounds = new RectF();

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 200 by 100 drawable measured at width 600 gives height 600 * 100 / 200 =
            // 300.
            int height = (int) (width * bounds.height() / bounds.width());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * ImageView that takes its measured size from its drawable, scaled by the activity's density and
 * scale, rather than from the measure specs.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyrito.android.GameActivity;

public class GuideImageView extends ImageView {

	public GuideImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new RectF();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if(d != null){
			// Pixels are divided by density, multiplied by scale and 480/720, and then 3 density
			// units are added. Example: 300 px at density 2 and scale 1.5 gives 150 * 1.5 * 0.667
			// + 6 = 156.
			final int width = (int)((float)d.getIntrinsicWidth() / GameActivity.density
					 * GameActivity.scale * 480f / 720F + 3f * GameActivity.density);
			final int height = (int)((float)d.getIntrinsicHeight() / GameActivity.density
					 * GameActivity.scale * 480F / 720F + 3f * GameActivity.density);
			setMeasuredDimension(width, height);
		}
		else{
			// With no drawable, normal measurement applies.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}

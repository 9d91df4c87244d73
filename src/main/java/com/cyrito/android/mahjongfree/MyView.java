package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour filter laid over the game screen (R.id.filter); GameActivity sets its colour and
 * shows or hides it.
 */
public class MyView extends View {

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

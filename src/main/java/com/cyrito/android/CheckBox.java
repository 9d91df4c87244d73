/*
 * A checkbox that also disables itself whenever it is made non-clickable; making it clickable
 * again does not re-enable it.
 */
package com.cyrito.android;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox
{
	public CheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void setClickable(boolean clickable)
	{
		super.setClickable(clickable);

		if (!clickable)
		{
			setEnabled(false);
		}
	}
}

/*
 * Spinner wired to GameActivity's focus tracking and system UI handling. A touch release starts
 * focus tracking, and each selection call stops it. It consumes the back key, disables itself when
 * made non-clickable, and reports a reselected item to its listener.
 */
package com.cyrito.android;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatSpinner;

import com.cyrito.android.mahjongfree.R;

@SuppressWarnings("deprecation")
public class Spinner extends AppCompatSpinner
{
	public Spinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setPopupBackgroundResource(android.R.color.background_light);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Key code 4 is KeyEvent.KEYCODE_BACK. It is always consumed and never reaches the
		// superclass; the system UI is re-hidden only on devices without a permanent menu key.
		if (keyCode == 4)
		{
			boolean hasPermanentMenuKey = ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey();
			
			if (!hasPermanentMenuKey)
			{
				GameActivity.hideSystemUi();
			}
			
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A non-clickable spinner ignores touches entirely, so its popup cannot open.
		if (isClickable())
		{
			int action = event.getAction();
			action &= MotionEvent.ACTION_MASK;
			
			if (action == MotionEvent.ACTION_UP)
			{
				GameActivity.startFocusTracking();
			}
						
			return super.onTouchEvent(event);
		}
		else
		{
			return false;
		}
	}

	@Override
	public void setClickable(boolean clickable)
	{
		super.setClickable(clickable);
		
		// The custom background is applied only from API 23 (M) onward.
		if (clickable && Build.VERSION_CODES.M <= Build.VERSION.SDK_INT)
		{
			setBackgroundResource(R.drawable.spinner_bg);
		}
		
		if (!clickable)
		{
			setEnabled(false);
		}
	}

	@Override
	public void setSelection(int position, boolean animate)
	{
		GameActivity.stopFocusTracking();
		
		// The framework does not notify for an unchanged selection, so the listener is called here
		// instead. With item 2 selected, setSelection(2) makes sel true and invokes onItemSelected
		// once.
		boolean sel = position == getSelectedItemPosition();
		super.setSelection(position, animate);
		
		if (sel && getOnItemSelectedListener() != null)
		{
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}

	@Override
	public void setSelection(int position)
	{
		GameActivity.stopFocusTracking();
		
		boolean sel = position == getSelectedItemPosition();
		super.setSelection(position);
		
		if (sel && getOnItemSelectedListener() != null)
		{
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}
}

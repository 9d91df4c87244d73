/*
 * Surface view whose holder callbacks drive a RenderThread. Creating the surface starts a new
 * thread, each nonzero-height size change is queued to it, and destroying the surface blocks until
 * that thread has exited.
 */
package com.cyrito.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawingSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	public SurfaceHolder holder;
	public RenderThread renderThread;
	
	public DrawingSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initHolder(context);
	}
	
	void initHolder(Context context)
	{
		holder = getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w,
			int h)
	{
		if (renderThread != null)
		{
			// A zero height is dropped, so the render thread never builds a surface for it.
			if (h != 0)
			{
				renderThread.enqueueSize(w, h);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		renderThread = new RenderThread(this);
		// Daemon, so a live render thread does not keep the process running.
		renderThread.setDaemon(true);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		renderThread.requestStop();
		renderThread = null;
	}

}

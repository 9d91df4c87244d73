/*
 * Renders with OpenGL ES 1.x on its own thread at up to about 20 frames a second. Sizes arrive
 * from the surface callbacks through a 16-slot ring buffer. When one is pending, the loop rebuilds
 * the EGL window surface and GL state, then lets GameActivity lay out for the newest size. Each
 * frame GameActivity draws, and buffers are swapped only when it reports something drawn.
 * requestStop ends the loop, then run() releases all EGL objects.
 */
package com.cyrito.android;

import android.app.Activity;
import android.content.Context;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

class RenderThread extends Thread
{
	final DrawingSurfaceView surfaceView;
	volatile boolean stopRequested = false;
	/**
	 * Ring buffer indices, wrapped with & 0xF. Equal indices mean no pending size; the writer
	 * advances writeIndex under the lock, and the reader only advances readIndex.
	 */
	int readIndex = 0, writeIndex = 0;
	int[] widths = new int[16], heights = new int[16];
	
	RenderThread(DrawingSurfaceView surfaceView)
	{
		this.surfaceView = surfaceView;
	}
	
	public void enqueueSize(int w, int h)
	{
		synchronized (this)
		{
			widths[writeIndex] = w;
			heights[writeIndex] = h;
			writeIndex = (writeIndex + 1) & 0xF;
		}
	}
	
	public void requestStop()
	{
		stopRequested = true;
		// exiting stays true only while the caller waits for run() to exit, then returns to its
		// prior value.
		boolean exitingPrevious = GameActivity.exiting;
		GameActivity.exiting = true;
		
		try
		{
			// Blocks until run() finishes its current frame, sees the flag and tears down EGL.
			join();
		}
		catch (InterruptedException e){}
		
		GameActivity.exiting = exitingPrevious;
	}
	
	@Override
	public void run()
	{
		EGL10 egl = (EGL10)EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int[] version  = new int[2];
		egl.eglInitialize(display, version);
		// Asks for an RGB 5-6-5 colour buffer and takes the first matching config.
		int[] attrs = new int[] {
			EGL10.EGL_RED_SIZE, 5,
			EGL10.EGL_GREEN_SIZE, 6,
			EGL10.EGL_BLUE_SIZE, 5,
			EGL10.EGL_NONE
		};
		EGLConfig[] configs = new EGLConfig[1];
		int[] num_config = new int[1];
		egl.eglChooseConfig(display, attrs, configs, 1, num_config);
		EGLConfig config = configs[0];
		EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
		EGLSurface surface = null;
		GL10 gl = null;
		long lastFrameTime = 0;
		
		while (!stopRequested)
		{
			long targetTime = 50;
			// Paces frames to 50 ms; with the last frame 30 ms ago this sleeps 20 ms. On the first
			// pass lastFrameTime is 0, so it does not sleep.
			long sleepTime = targetTime - (System.currentTimeMillis() - lastFrameTime);
			if (0 < sleepTime)
			{
				try
				{
					Thread.sleep(sleepTime);
				}
				catch (Exception e) { }
			}
			lastFrameTime = System.currentTimeMillis();
			
			if (writeIndex != readIndex)
			{
				int width, height;
				
				if (surface != null)
				{
					egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
					egl.eglDestroySurface(display, surface);
				}
				
				// A size change recreates the window surface and resets GL state, so the old
				// surface is detached and destroyed first.
				surface = egl.eglCreateWindowSurface(display, config, surfaceView.holder, null);
				egl.eglMakeCurrent(display, surface, surface, context);
				
				gl = (GL10)context.getGL();
				
				gl.glDisable(GL10.GL_DITHER);
				
				gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
				gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
				
				gl.glClearColor(1.0f,1.0f,1.0f,1.0f);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
				
				gl.glEnable(GL10.GL_CULL_FACE);
				gl.glFrontFace(GL10.GL_CCW);
				gl.glDisable(GL10.GL_DEPTH_TEST);
				gl.glShadeModel(GL10.GL_FLAT);
				
				// Drain the queue, keeping only the most recent size
				do
				{
					// With readIndex 14 and writeIndex 1 this reads slots 14, 15 and 0, keeps slot
					// 0's size and leaves readIndex at 1.
					width = widths[readIndex];
					height = heights[readIndex];
				}
				while (writeIndex != ((readIndex = (readIndex+1) & 0xF)));
				
				GameActivity.updateLayout(gl, width, height);
				
				gl.glViewport(0, 0, GameActivity.surfaceWidth, GameActivity.surfaceHeight);
				gl.glMatrixMode(GL10.GL_PROJECTION);
				gl.glLoadIdentity();
				
				// A 1080 by 1920 surface gives a ratio of 0.5625, so the frustum spans -0.5625 to
				// 0.5625 across.
				float ratio = (float)GameActivity.surfaceWidth / GameActivity.surfaceHeight;
				gl.glFrustumf(-ratio, ratio, -1, 1, 2, 10);
			}
			
			// Until the first size arrives, gl and surface are still null when this is called.
			if (GameActivity.instance.onDrawFrame(gl))
			{
				egl.eglSwapBuffers(display, surface);
				
				GameActivity.instance.applyRelayout();
				
				if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST)
				{
					Context c = surfaceView.getContext();
					if (c instanceof Activity)
					{
						((Activity)c).finish();
					}
				}
			}
		}
		
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		
		try
		{
			// Wrapped because surface is still null if no size ever arrived.
			egl.eglDestroySurface(display, surface);
		}
		catch (Exception e) { }
		
		try
		{
			egl.eglDestroyContext(display, context);
		}
		catch (Exception e) { }
		
		egl.eglTerminate(display);
	}

}

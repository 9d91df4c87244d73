/*
 * Keeps the shared drawing surface in static fields: a white-filled ARGB bitmap, the Canvas that
 * draws into it, and the Context used to read raw resources. createCanvasTexture must run before
 * PageRenderer.drawFrame, which paints on this canvas and uploads the bitmap into the texture name
 * returned here.
 */
package com.cyrito.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class CanvasManager {

	/**
	 * Must be set before loadBitmap runs, because its resources are read with no null check.
	 */
	static Context context;
	public static Canvas canvas;
	static Bitmap canvasBitmap;
	
	/**
	 * Copies the raw resource into memory 1024 bytes at a time, then decodes the whole array; an
	 * exception or error while reading ends the copy, and the bytes gathered so far are decoded.
	 */
	public static Bitmap loadBitmap(int resource) {
		InputStream is = context.getResources().openRawResource(resource);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int nread;
		byte[] buf = new byte[1024];
		try {
			while((nread = is.read(buf)) > 0) os.write(buf, 0, nread);
		} catch (Exception ex) {
		} catch (Error ex) {
		}
		byte[] bytes = os.toByteArray();
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {}
		}
	}
	
	static int createCanvasTexture(GL10 gl, int width, int height) {
		
		if(CanvasManager.canvasBitmap != null) {
			CanvasManager.canvasBitmap.recycle();
		}
		
		CanvasManager.canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		CanvasManager.canvas = new Canvas(CanvasManager.canvasBitmap);
		{
			Paint bg = new Paint();
			bg.setColor(0xffffffff);
			Rect r = new Rect(0, 0, CanvasManager.canvas.getWidth(), CanvasManager.canvas.getHeight());
			CanvasManager.canvas.drawRect(r, bg);
		}

		// Only reserves a texture name here; drawFrame uploads the bitmap's pixels to it on every
		// frame.
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		return textures[0];

	}
}

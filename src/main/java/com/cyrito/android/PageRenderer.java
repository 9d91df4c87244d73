/*
 * Renders one frame in two stages: it paints the page into the shared CanvasManager bitmap, then
 * uploads that bitmap as a texture onto a single quad turned about the y axis by the page's slide
 * offset. The canvas stage takes one of two paths. The overlay path fills a white card sized from
 * the image aspect, with rounded corners, a faded cutout path and an optional arrow. The other
 * path clips to the touch area and lets GameActivity.instance draw into it. The texture
 * coordinates then select the same region that was painted, and all buffers, rects and paints are
 * static and rewritten on every call.
 */
package com.cyrito.android;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

// 描画用のバッファとRectを static で保持
public class PageRenderer {
	
	/**
	 * Direct buffers are allocated once in the static block and refilled from vertexCoords and
	 * texCoordInts each frame.
	 */
	static IntBuffer vertexBuffer;
	static IntBuffer texCoordBuffer;
	/**
	 * Degrees about the z axis, applied last to the quad in drawFrame.
	 */
	public static float rotation;

	/**
	 * Used as clip rectangles; drawFrame overwrites all four edges from the touch size before each
	 * use.
	 */
	static Rect landscapeBounds = new Rect(0, 0, 840, 450);
	static Rect portraitBounds = new Rect(0, 0, 480, 740);
	
	/**
	 * Scratch rectangle shared by every fill and clip in drawFrame, reset before each use.
	 */
	static Rect scratchRect = new Rect(0, 0, 0, 0);
	/**
	 * Colour, alpha and style change throughout drawFrame; the cutout branch puts the style back
	 * to FILL and the colour back to white after stroking.
	 */
	static Paint fillPaint = new Paint();
	static Paint bitmapPaint = new Paint();
	
	static {
		// 4 vertices × 3 coordinates × 4 bytes = 48 bytes; native byte order is what GL expects
		// for client arrays.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 3 * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asIntBuffer();
		
		// 4 vertices × 2 texture coordinates × 4 bytes = 32 bytes.
		byteBuffer = ByteBuffer.allocateDirect(4 * 2 * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		texCoordBuffer = byteBuffer.asIntBuffer();
	}
	
	/**
	 * Expects CanvasManager.canvas and canvasBitmap to exist, nonzero image sizes, and cursorPage
	 * in range of GameActivity's per-page arrays. The annotation silences lint for the newer
	 * Canvas and Path calls used below, such as clipOutPath.
	 */
	@SuppressLint("NewApi")
	static void drawFrame(GL10 gl, int canvasTexture,
			int imageWidth, int imageHeight, int canvasWidth, int canvasHeight, int orientation,
			int cursorPage, float origin_x, float origin_y,
			Bitmap slideArrow, boolean overlayMode, int overlayAlpha) {

		int slideOffset = 0;
		int alpha = 0;
		
		// Orientation 0 takes a y-axis turn in degrees per page; orientation 1 takes a white wash
		// alpha instead. Any other value leaves both at 0.
		switch (orientation) {
		case 0:
			slideOffset = GameActivity.slideOffsets[cursorPage];
			break;
		case 1:
			slideOffset = 0;
			alpha = GameActivity.slideAlphas[cursorPage];
			break;
		}

		// 回転中は背景をクリア
		if (slideOffset != 0) {
			gl.glClearColor(0, 0, 0, 0);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		}

		// Matched by the restore after the if/else, so every clip set inside is dropped before the
		// wash and the upload.
		CanvasManager.canvas.save();
		
		if (overlayMode) {
			fillPaint.setColor(0xffffffff);
			fillPaint.setAntiAlias(true); // オーバーレイ描画のみアンチエイリアスを有効化
			bitmapPaint.setColor(Color.argb(overlayAlpha, 0xff, 0xff, 0xff));
			
			if(GameActivity.orientationState == 1) {
				// Image height scaled to a 480-pixel width with integer division, e.g. a 960×1440
				// image gives 720.
				int height = imageHeight*480/imageWidth;

				scratchRect.left = 0; scratchRect.top = 0;
				scratchRect.right = CanvasManager.canvas.getWidth(); scratchRect.bottom = CanvasManager.canvas.getHeight();
				CanvasManager.canvas.clipRect(scratchRect);
				
				scratchRect.left = 0; scratchRect.top = 0;
				scratchRect.right = 480; scratchRect.bottom = height;

				if(slideOffset != 0) {
					// Black fill first, then white rounded rects over it, so only the corners stay
					// black; each pass is clipped to its own half.
					if(GameActivity.cornerRadiusTop != 0 || GameActivity.cornerRadiusBottom != 0) {
						// 黒地の上に白の角丸矩形を描いて角を丸める
						fillPaint.setColor(Color.BLACK);
						CanvasManager.canvas.drawRect(scratchRect, fillPaint);
						fillPaint.setColor(0xffffffff);
						CanvasManager.canvas.save();
						
						// Clips to the top half while drawing a full-height round rect, so only
						// the top corners use cornerRadiusTop; e.g. height 720 clips rows 0–360.
						scratchRect.bottom = height/2;
						CanvasManager.canvas.clipRect(scratchRect);
						scratchRect.bottom = height;
						
						CanvasManager.canvas.drawRoundRect(scratchRect.left,scratchRect.top,scratchRect.right,scratchRect.bottom,
								GameActivity.cornerRadiusTop, GameActivity.cornerRadiusTop, fillPaint);
						
						CanvasManager.canvas.restore();
						CanvasManager.canvas.save();
						
						// Same as above for the bottom half, so the bottom corners take
						// cornerRadiusBottom.
						scratchRect.bottom = height;
						scratchRect.top = height/2;
						CanvasManager.canvas.clipRect(scratchRect);
						scratchRect.top = 0;
						
						CanvasManager.canvas.drawRoundRect(scratchRect.left,scratchRect.top,scratchRect.right,scratchRect.bottom,
								GameActivity.cornerRadiusBottom, GameActivity.cornerRadiusBottom, fillPaint);
	
						CanvasManager.canvas.restore();
					}
					
					// 切り抜きパスを半透明の黒で塗り、灰色の輪郭線を描く
					if (GameActivity.cutoutPath != null) {
						// Converts a percentage to 0–255 alpha, e.g. 50 gives 127.
						int fadeAlpha = 255 * GameActivity.fadeLevels[cursorPage] / 100;
						fillPaint.setColor(Color.argb(fadeAlpha, 0, 0, 0));
						fillPaint.setStyle(Paint.Style.FILL);
						CanvasManager.canvas.drawPath(GameActivity.cutoutPath, fillPaint);
						fillPaint.setStyle(Paint.Style.STROKE);
						fillPaint.setStrokeWidth(2);
						fillPaint.setColor(Color.argb(fadeAlpha, 128, 128, 128)); // 輪郭線
						CanvasManager.canvas.drawPath(GameActivity.cutoutPath, fillPaint);
						fillPaint.setStyle(Paint.Style.FILL);
						fillPaint.setColor(0xffffffff);
					}
				} else {
					CanvasManager.canvas.drawRect(scratchRect, fillPaint);
				}
				// Centres the arrow across the 480-pixel width.
				if(slideArrow != null) CanvasManager.canvas.drawBitmap(slideArrow, (480 - slideArrow.getWidth())/2, (height - 96)/2, bitmapPaint);
			} else {
				// Image width scaled to a 480-pixel height, e.g. 1280×720 gives 853.
				int width = imageWidth*480/imageHeight;

				scratchRect.left = 0; scratchRect.top = 0;
				scratchRect.right = CanvasManager.canvas.getWidth(); scratchRect.bottom = CanvasManager.canvas.getHeight();
				CanvasManager.canvas.clipRect(scratchRect);

				scratchRect.left = 0; scratchRect.top = 0;
				scratchRect.right = width; scratchRect.bottom = 480;

				CanvasManager.canvas.drawRect(scratchRect, fillPaint);
				if(slideArrow != null) CanvasManager.canvas.drawBitmap(slideArrow, (width - slideArrow.getWidth())/2, 192, bitmapPaint);
			}
		} else {
			// When the page is turned by −90 degrees or more, the whole canvas is filled black
			// instead of drawing the frame; the rect reaches one pixel past the canvas size.
			if(slideOffset <= -90) {
				fillPaint.setColor(0xff000000);
				scratchRect.left = 0; scratchRect.top = 0;
				scratchRect.right = canvasWidth + 1; scratchRect.bottom = canvasHeight + 1;
				CanvasManager.canvas.clipRect(scratchRect);
				CanvasManager.canvas.drawRect(scratchRect, fillPaint);
			} else {
				CanvasManager.canvas.save();
				
				// A 12-pixel inset on each side; the texture region below uses 24, so it spans the
				// margin on both sides.
				int offset = (GameActivity.paddedMode || GameActivity.paddedModeAlt) ? 12 : 0;
				
				if(GameActivity.orientationState == 1) {
					portraitBounds.left = offset; portraitBounds.top = offset;
					portraitBounds.right = GameActivity.touchWidth + offset;
					portraitBounds.bottom = GameActivity.touchHeight + offset;
					CanvasManager.canvas.clipRect(portraitBounds);
				} else {
					landscapeBounds.left = offset; landscapeBounds.top = offset;
					landscapeBounds.right = GameActivity.touchWidth + offset;
					landscapeBounds.bottom = GameActivity.touchHeight + offset;
					CanvasManager.canvas.clipRect(landscapeBounds);
				}
				
				GameActivity.instance.drawFrame(CanvasManager.canvas);
				// Paints black outside the rounded outline, limited to a strip radius + 1 pixels
				// tall at the top and at the bottom of the bounds clipped above.
				if (slideOffset != 0 && (GameActivity.cornerRadiusTop != 0 || GameActivity.cornerRadiusBottom != 0)) {
					// The chosen rect's top or bottom is changed for each strip and then put back,
					// so the next frame's clip starts from intact values.
					Rect bounds = (GameActivity.orientationState == 1) ? portraitBounds : landscapeBounds;
					fillPaint.setColor(Color.BLACK);
					if (GameActivity.cornerRadiusTop != 0) {
						int tempHeight = bounds.bottom;
						CanvasManager.canvas.save();
						
						Path path = new Path();
						path.addRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom,
								GameActivity.cornerRadiusTop, GameActivity.cornerRadiusTop, Path.Direction.CW);
						CanvasManager.canvas.clipOutPath(path);
						// E.g. top 12 and radius 20 give a strip from 12 to 33.
						bounds.bottom = bounds.top + (int)(GameActivity.cornerRadiusTop  + 1);
						CanvasManager.canvas.drawRect(bounds, fillPaint);
						bounds.bottom = tempHeight;
						
						CanvasManager.canvas.restore();
					}
					// This pass has no save of its own; its clipOutPath lasts until the restore
					// that follows it.
					if (GameActivity.cornerRadiusBottom != 0) {
						int tempTop = bounds.top;
						Path path = new Path();
						path.addRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom,
								GameActivity.cornerRadiusBottom, GameActivity.cornerRadiusBottom, Path.Direction.CW);
						CanvasManager.canvas.clipOutPath(path);
						// E.g. bottom 752 and radius 20 give a strip from 731 to 752.
						bounds.top = bounds.bottom - (int)(GameActivity.cornerRadiusBottom + 1);
						CanvasManager.canvas.drawRect(bounds, fillPaint);
						bounds.top = tempTop;
					}
				}
				
				CanvasManager.canvas.restore();
			}
		}
		
		CanvasManager.canvas.restore();
		
		// Runs after the outer restore, so the white wash covers the whole canvas regardless of
		// earlier clips.
		if(alpha != 0) {
			fillPaint.setColor(0xffffffff);
			fillPaint.setAlpha(alpha);
			scratchRect.left = 0; scratchRect.top = 0;
			scratchRect.right = canvasWidth + 1; scratchRect.bottom = canvasHeight + 1;
			CanvasManager.canvas.save();
			CanvasManager.canvas.clipRect(scratchRect);
			CanvasManager.canvas.drawRect(scratchRect, fillPaint);
			CanvasManager.canvas.restore();
		}

		// Four (u, v) pairs in the same vertex order as vertexCoords. The vertex at y = +1 maps to
		// v = 0, the bitmap's top row, so the page is not flipped.
		float[] texCoords = null;
		
		if (overlayMode) {
			if(GameActivity.orientationState == 1) {
				// A new array is built each frame and stored in the static field. E.g. a 960×1440
				// image gives max_y 720, which over a textureHeight of 1024 is about 0.703.
				portraitFrameCoords = new float[8];
				portraitFrameCoords[0] = 480f/GameActivity.textureWidth;
				portraitFrameCoords[1] = 0f/GameActivity.textureHeight;
				portraitFrameCoords[2] = 0f/GameActivity.textureWidth;
				portraitFrameCoords[3] = 0f/GameActivity.textureHeight;
				portraitFrameCoords[4] = 480f/GameActivity.textureWidth;
				float max_y = (float)imageHeight/imageWidth*480f;
				portraitFrameCoords[5] = max_y/GameActivity.textureHeight;
				portraitFrameCoords[6] = 0f/GameActivity.textureWidth;
				portraitFrameCoords[7] = max_y/GameActivity.textureHeight;
				texCoords = portraitFrameCoords;
			} else {
				landscapeFrameCoords = new float[8];
				float max_x = (float)imageWidth/imageHeight*480f;
				landscapeFrameCoords[0] = max_x/GameActivity.textureWidth;
				landscapeFrameCoords[1] = 0f/GameActivity.textureHeight;
				landscapeFrameCoords[2] = 0f/GameActivity.textureWidth;
				landscapeFrameCoords[3] = 0f/GameActivity.textureHeight;
				landscapeFrameCoords[4] = max_x/GameActivity.textureWidth;
				landscapeFrameCoords[5] = 480f/GameActivity.textureHeight;
				landscapeFrameCoords[6] = 0f/GameActivity.textureWidth;
				landscapeFrameCoords[7] = 480f/GameActivity.textureHeight;
				texCoords = landscapeFrameCoords;
			}
		} else {
			int offset = (GameActivity.paddedMode || GameActivity.paddedModeAlt) ? 24 : 0;
			if(GameActivity.orientationState == 1) {
				portraitTexCoords = new float[8];
				portraitTexCoords[0] = (480f-0.5f)/GameActivity.textureWidth;
				portraitTexCoords[1] = 0f/GameActivity.textureHeight;
				portraitTexCoords[2] = 0f/GameActivity.textureWidth;
				portraitTexCoords[3] = 0f/GameActivity.textureHeight;
				portraitTexCoords[4] = (480f-0.5f)/GameActivity.textureWidth;
				portraitTexCoords[5] = (740f-0.5f)/GameActivity.textureHeight;
				portraitTexCoords[6] = 0f/GameActivity.textureWidth;
				portraitTexCoords[7] = (740f-0.5f)/GameActivity.textureHeight;
				// The right and bottom edges come from the touch size plus padding, pulled in half
				// a texel; e.g. touchWidth 480, offset 24 and textureWidth 1024 give 503.5/1024.
				portraitTexCoords[0] = (GameActivity.touchWidth + offset - 0.5f)/GameActivity.textureWidth;
				portraitTexCoords[4] = portraitTexCoords[0];
				portraitTexCoords[5] = (GameActivity.touchHeight + offset - 0.5f)/GameActivity.textureHeight;
				portraitTexCoords[7] = portraitTexCoords[5];
				texCoords = portraitTexCoords;
			} else {
				landscapeTexCoords = new float[8];
				landscapeTexCoords[0] = (840f-0.5f)/GameActivity.textureWidth;
				landscapeTexCoords[1] = 0f/GameActivity.textureHeight;
				landscapeTexCoords[2] = 0f/GameActivity.textureWidth;
				landscapeTexCoords[3] = 0f/GameActivity.textureHeight;
				landscapeTexCoords[4] = (840f-0.5f)/GameActivity.textureWidth;
				landscapeTexCoords[5] = (450f-0.5f)/GameActivity.textureHeight;
				landscapeTexCoords[6] = 0f/GameActivity.textureWidth;
				landscapeTexCoords[7] = (450f-0.5f)/GameActivity.textureHeight;
				landscapeTexCoords[0] = (GameActivity.touchWidth + offset - 0.5f)/GameActivity.textureWidth;
				landscapeTexCoords[4] = landscapeTexCoords[0];
				landscapeTexCoords[5] = (GameActivity.touchHeight + offset - 0.5f)/GameActivity.textureHeight;
				landscapeTexCoords[7] = landscapeTexCoords[5];
				texCoords = landscapeTexCoords;
			}
		}
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, canvasTexture);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		// Uploads the canvas bitmap into the bound texture on every frame, so it must follow all
		// the canvas drawing above.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, CanvasManager.canvasBitmap, 0);
		
		// 視点を設定
		GLU.gluLookAt(gl, 0, 0, 4, 0, 0, 0, 0, 1, 0);

		gl.glMatrixMode(GL11.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();

		// The quad spans −1..1, so x is scaled by twice the aspect and y by 2; e.g. 1280×720 gives
		// 3.56 by 2.
		float ratio = 2f*imageWidth/imageHeight;

		float scale_x = ratio;
		float scale_y = 2f;
		
		if(!overlayMode && GameActivity.orientationState == 1) {
			float scale = GameActivity.touchHeight*GameActivity.scale/GameActivity.surfaceHeight;
			// Clamped so that the portrait quad is only ever enlarged, never shrunk.
			if(scale < 1.0f) scale = 1.0f;
			scale_x *= scale;
			scale_y *= scale;
		}

		// GL applies these to vertices in reverse: the scale first, then the y-axis page turn,
		// then the z rotation.
		gl.glRotatef(PageRenderer.rotation, 0.0f, 0.0f, 1.0f); // 画面回転
		gl.glTranslatef((0+0), (0-0), 0); // 平行移動なし
		gl.glRotatef(slideOffset, 0.0f, 1.0f, 0.0f);
		gl.glScalef(scale_x, scale_y, 1.0f);

		// put leaves the position at the end. Resetting it to 0 lets GL read from the start and
		// lets the next frame's put fit in the 12-int capacity.
		vertexBuffer.put(vertexCoords);
		((Buffer) vertexBuffer).position(0);
		gl.glVertexPointer(3, GL11.GL_FIXED, 0, vertexBuffer);

		for(int i = 0; i < texCoords.length; i++) {
			// Converts to 16.16 fixed point for GL_FIXED, e.g. 503.5/1024 becomes 32224.
			texCoordInts[i] = (int)(texCoords[i]*0x10000);
		}
		
		texCoordBuffer.put(texCoordInts);
		((Buffer) texCoordBuffer).position(0);
		gl.glTexCoordPointer(2, GL11.GL_FIXED, 0, texCoordBuffer);
		
		if (slideOffset != 0) {
			// Turns a percentage into a fixed-point grey level, e.g. 50 gives 0x8000.
			int fade = (int)(0x10000 * GameActivity.fadeAlphas[cursorPage] / 100);
			gl.glColor4x(fade, fade, fade, 0x10000);
		} else {
			gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);
		}
		
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		
		// Four strip vertices form the two triangles of the quad.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glPopMatrix();
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	/**
	 * The corners ±1.0 in 16.16 fixed point at z 0, ordered to form a strip: top right, top left,
	 * bottom right, bottom left.
	 */
	final static int[] vertexCoords = {
		0x10000, 0x10000,  0x00000,
		-0x10000, 0x10000,  0x00000,
		0x10000,  -0x10000,  0x00000,
		-0x10000, -0x10000,  0x00000
	};
	
	/**
	 * Reused each frame; it holds exactly one 8-value texture coordinate set.
	 */
	static int[] texCoordInts = new int[8]; // 固定小数点テクスチャ座標の作業用バッファ

	/**
	 * Starting values assume a 1024×1024 texture; drawFrame replaces these arrays with ones sized
	 * from GameActivity.textureWidth and textureHeight.
	 */
	static float[] portraitTexCoords = {(480f-0.5f)/1024f, 0f/1024f, 0f/1024f, 0f/1024f, (480f-0.5f)/1024f, (740f-0.5f)/1024f, 0f/1024f, (740f-0.5f)/1024f};
	static float[] landscapeTexCoords = {(840f-0.5f)/1024f, 0f/1024f, 0f/1024f, 0f/1024f, (840f-0.5f)/1024f, (450f-0.5f)/1024f, 0f/1024f, (450f-0.5f)/1024f};
	
	static float[] portraitFrameCoords = {(480f)/1024f, 0f/1024f, 0f/1024f, 0f/1024f, (480f)/1024f, 0f/1024f, 0f/1024f, 0f/1024f};
	static float[] landscapeFrameCoords = {(740f)/1024f, 0f/1024f, 0f/1024f, 0f/1024f, (740f)/1024f, 0f/1024f, 0f/1024f, 0f/1024f};

}

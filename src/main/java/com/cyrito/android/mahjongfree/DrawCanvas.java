/*
 * Draws sprites, tile sheets, text, filled rectangles and touch effects onto an Android Canvas
 * taken from CanvasManager, through one shared instance. Most methods take logical coordinates and
 * multiply them by 3/2 to get physical pixels. Others, such as pushClip, drawTextMetrics and the
 * Raw variants, use pixels as given. Sprites are five-int records loaded by loadSpriteTable, which
 * must run before any sprite draw; they point into bitmap slots filled by loadImage or
 * defineSprite, while tile sheets are cut into tiles[] by loadTiles or loadTilesFull and drawn by
 * index, optionally rotated. The scratch rectangles, matrix and paints are overwritten by every
 * call, clips are tracked as a stack of up to four rectangles beside the canvas's own save stack,
 * and only the touch-point ring is guarded by a lock.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.cyrito.android.CanvasManager;
import com.cyrito.android.GameActivity;

import java.util.HashMap;
import java.util.Map;

public class DrawCanvas {
    /**
     * Shared instance created lazily by getInstance and dropped by releaseInstance; a later
     * getInstance builds a fresh one, which reads CanvasManager.canvas again.
     */
    static DrawCanvas instance;

    static DrawCanvas getInstance() {
        if (instance == null) {
            instance = new DrawCanvas();
        }
        return instance;
    }

    /**
     * Calls release, which does nothing here, then clears the field so the next getInstance
     * constructs anew.
     */
    static void releaseInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /**
     * Repoints the shared instance at whatever canvas CanvasManager holds now, creating the
     * instance first if there is none.
     */
    public static void resetCanvas() {
        DrawCanvas inst = getInstance();
        if (inst != null) {
            inst.canvas = CanvasManager.canvas;
        }
    }

    /**
     * Target of every draw; starts as CanvasManager.canvas, but tintBitmap and makeBitmapMutable
     * switch it to a canvas over a new bitmap, and refreshCanvas or resetCanvas switch it back.
     */
    Canvas canvas;
    /**
     * Image slots, 61 of them, addressed by the first entry of each sprite record and by frame
     * slot; null until loaded.
     */
    Bitmap[] bitmaps;
    /**
     * Per slot, the tiles cut from a sheet by loadTiles or loadTilesFull, in row-major order.
     */
    Bitmap[][] tiles;
    /**
     * Shared by the fillRect methods, the tinted tile draws and drawSpriteFitColored; each sets
     * color and then alpha before use.
     */
    Paint colorPaint;
    /**
     * Carries the cached LightingColorFilter and the alpha for tinted bitmap draws; bitmap
     * filtering smooths sprites drawn at a changed size.
     */
    Paint bitmapPaint;
    // five ints per sprite: bitmap index, clip x, clip y, clip width, clip height
    int[] spriteData;
    /**
     * Metrics for the current font size; null until setFontSize runs, and both text methods read
     * its top, so setFontSize must come first.
     */
    Paint.FontMetrics fontMetrics;
    /**
     * Rotation per orientation code: 0 none, 1 is 270 degrees, 2 is 180 and 3 is 90, all about the
     * origin.
     */
    Matrix[] rotations;
    Paint spritePaint;
    Paint fontPaint;
    /**
     * Scratch rectangles reused by each draw and by the clip pushes; every call overwrites what
     * the previous one left.
     */
    Rect srcRect;
    RectF dstRect;
    /**
     * Physical text size set by setFontSize (logical size times 3/2) and applied to textPaint on
     * each text draw; starts at 16.
     */
    int textSize;
    Paint textPaint;

    /**
     * Clip stack with four ints per level (x, y, width, height in physical pixels) and room for
     * four levels; clipDepth counts the levels in use.
     */
    int[] clipRects;
    int clipDepth;
    Region.Op[] clipOps;

    /**
     * Scratch matrix for rotations and tile placement; beginRotation and beginTranslation install
     * it with setMatrix, which replaces the canvas matrix rather than adding to it.
     */
    Matrix matrix;

    /**
     * Static cache of filters keyed by packed RGB, shared by all instances and never cleared, so
     * each distinct tint color is built only once.
     */
    static Map colorFilterCache = new HashMap();
    LightingColorFilter lastColorFilter;

    /**
     * The filter multiplies each channel by the color's component over 255 and adds nothing:
     * rgb(255, 128, 0) keeps red, halves green and drops blue, while white leaves the image
     * unchanged.
     */
    static LightingColorFilter colorFilterFor(int color) {
        LightingColorFilter flt;
        if (colorFilterCache.containsKey(color)) {
            flt = (LightingColorFilter) colorFilterCache.get(color);
        } else {
            flt = new LightingColorFilter(color, 0);
            colorFilterCache.put(color, flt);
        }
        return flt;
    }

    /**
     * Font metrics per logical font size, 100 entries, so setFontSize needs a size from 0 to 99.
     */
    Paint.FontMetrics[] metricsCache;
    boolean[] metricsCached;

    /**
     * Extra translation per orientation for the Raw tile draws; only orientation 1 moves, one
     * pixel right and one pixel up.
     */
    static final int[][] rotationOffsets = {
        {0, 0},
        {1, -1},
        {0, 0},
        {0, 0}
    };

    /**
     * Builds the fixed-size tables and paints; spriteData stays null until loadSpriteTable runs.
     */
    public DrawCanvas() {
        canvas = CanvasManager.canvas;
        bitmaps = new Bitmap[61];
        tiles = new Bitmap[61][];

        rotations = new Matrix[4];
        for (int i = 0; i < 4; i++) {
            rotations[i] = new Matrix();
        }
        // setRotate(270) maps (x, y) to (y, -x), so a w by h tile drawn with it covers x 0..h and
        // y -w..0 around its placement point; 180 covers -w..0 by -h..0, and 90 covers -h..0 by
        // 0..w.
        rotations[0].setRotate(0.0f);
        rotations[1].setRotate(270.0f);
        rotations[2].setRotate(180.0f);
        rotations[3].setRotate(90.0f);

        clipRects = new int[4 * 4];
        clipOps = new Region.Op[4];

        textSize = 16;

        colorPaint = new Paint();
        colorPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        // 0xFFFFFF carries zero alpha; each draw through this paint sets its own alpha first.
        bitmapPaint.setColor(0xFFFFFF);
        bitmapPaint.setAntiAlias(false);
        bitmapPaint.setFilterBitmap(true);

        spritePaint = new Paint();
        spritePaint.setAntiAlias(true);
        spritePaint.setColor(0xFFFFFF);
        spritePaint.setAlpha(255);

        srcRect = new Rect(0, 0, 0, 0);
        dstRect = new RectF(0, 0, 0, 0);
        fontPaint = new Paint();

        metricsCached = new boolean[100];
        metricsCache = new Paint.FontMetrics[100];

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        matrix = new Matrix();
        new Matrix();
    }

    /**
     * タッチエフェクト: the last touch points (game units) in a ring, the time each came, and
     * whether it began a touch (none came just before it). GestureTracker gives each one.
     */
    static final int TOUCH_POINTS = 16, TOUCH_MS = 500;
    final float[] touchX = new float[TOUCH_POINTS];
    final float[] touchY = new float[TOUCH_POINTS];
    final long[] touchTime = new long[TOUCH_POINTS];
    final boolean[] touchStart = new boolean[TOUCH_POINTS];
    /**
     * Slot the next point goes into; it wraps after 16, so the ring holds the latest 16 points.
     */
    int touchNext;
    final Paint effectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stores one touch point under the touchTime lock, which drawTouchEffect also takes, so a
     * point is never read half written.
     */
    void setPivot(PointF pivot) {
        synchronized (touchTime) {
            long now = System.currentTimeMillis();
            // A point starts a touch when the previous slot is more than 150 ms old: after a point
            // at 1000 ms, one at 1100 ms continues the touch and one at 1200 ms starts a new one.
            // Slots begin at time 0, so the very first point starts one.
            touchStart[touchNext] = now - touchTime[(touchNext + TOUCH_POINTS - 1) % TOUCH_POINTS] > 150;
            touchX[touchNext] = pivot.x;
            touchY[touchNext] = pivot.y;
            touchTime[touchNext] = now;
            touchNext = (touchNext + 1) % TOUCH_POINTS;
        }
    }

    /** タッチエフェクト: a ring widening where a touch began (タッチ), and dots fading along the finger's way (軌跡). */
    void drawTouchEffect(boolean touch, boolean trace) {
        // Points 500 ms old or more are skipped, so only recent ones draw.
        long now = System.currentTimeMillis();
        synchronized (touchTime) {
            for (int i = 0; i < TOUCH_POINTS; i++) {
                long age = now - touchTime[i];
                if (age >= TOUCH_MS) {
                    continue;
                }
                // Points are stored in logical units and scaled to pixels here.
                float x = touchX[i] * 1.5f, y = touchY[i] * 1.5f;
                // left falls from 1 to 0 as a point ages: at 250 ms it is 0.5, giving a ring of
                // radius 20 + 60 * 0.5 = 50 at alpha 127 and a dot of radius 4 + 10 * 0.5 = 9 at
                // alpha 100.
                float left = (TOUCH_MS - age) / (float) TOUCH_MS;
                if (touch && touchStart[i]) {
                    effectPaint.setStyle(Paint.Style.STROKE);
                    effectPaint.setStrokeWidth(6);
                    effectPaint.setColor(Color.argb((int) (255 * left), 255, 220, 80));
                    canvas.drawCircle(x, y, 20 + 60 * (1 - left), effectPaint);
                }
                if (trace) {
                    effectPaint.setStyle(Paint.Style.FILL);
                    effectPaint.setColor(Color.argb((int) (200 * left), 120, 220, 255));
                    canvas.drawCircle(x, y, 4 + 10 * left, effectPaint);
                }
            }
        }
    }

    public void release() {
    }

    /**
     * Points draws back at CanvasManager's canvas, for example after tintBitmap or
     * makeBitmapMutable has moved it.
     */
    void refreshCanvas() {
        canvas = CanvasManager.canvas;
    }

    /**
     * Returns false for a sheet slot once loadTiles or loadTilesFull has cut it up, since those
     * clear the slot.
     */
    boolean hasBitmap(int index) {
        return bitmaps[index] != null;
    }

    // Same as pushClip, but takes logical coordinates that are scaled by 3/2.
    void pushClipScaled(int x, int y, int w, int h, Region.Op op) {
        // The save comes before the depth check, so every push, even one past four levels that
        // adds no clip, pairs with one restore in popClip.
        canvas.save();
        // At four levels the rectangle is neither stored nor applied.
        if (clipDepth >= 4) return;
        Rect r = srcRect;
        // Scaling truncates toward zero: 7 becomes 10, and -3 becomes -4.
        x = x * 3 / 2;
        y = y * 3 / 2;
        w = w * 3 / 2;
        h = h * 3 / 2;
        // The new rectangle is cut to the one below it in the stack, whatever its op: with (10,
        // 10, 100, 50) below, (0, 20, 50, 100) becomes (10, 20, 40, 40); widths and heights that
        // go negative become 0.
        if (clipDepth > 0) {
            int prevI = (clipDepth - 1) * 4;
            int intLeft = clipRects[prevI];
            int intRight = intLeft + clipRects[prevI + 2];
            int intTop = clipRects[prevI + 1];
            int intBottom = intTop + clipRects[prevI + 3];
            if (x < intLeft) { w += x - intLeft; x = intLeft; }
            if (x + w > intRight) w = intRight - x;
            if (y < intTop) { h += y - intTop; y = intTop; }
            if (y + h > intBottom) h = intBottom - y;
            if (w < 0) w = 0;
            if (h < 0) h = 0;
        }
        // The stored values are physical and already intersected, and the next push measures
        // against them.
        int idx = clipDepth * 4;
        clipRects[idx] = x;
        clipRects[idx + 1] = y;
        clipRects[idx + 2] = w;
        clipRects[idx + 3] = h;
        clipOps[clipDepth] = op;
        clipDepth++;
        r.left = x;
        r.top = y;
        r.right = x + w;
        r.bottom = y + h;
        // REPLACE goes through clipRect(Rect), which intersects with the clip saved above; for
        // other ops, removal uses clipOutRect from API 26, and older versions pass the op to
        // clipRect.
        if (op == Region.Op.REPLACE) {
            canvas.clipRect(r);
        } else if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipOutRect(r);
        } else {
            canvas.clipRect(r, op);
        }
    }

    /**
     * Saves the canvas, then replaces its whole matrix with a rotation about the origin followed
     * by a move to the scaled point less GameActivity.touchOffsetX. Any transform already on the
     * canvas is dropped until endTransform restores it.
     */
    void beginRotation(int x, int y, int degrees) {
        canvas.save();
        matrix.reset();
        matrix.setRotate(degrees);
        // For example, x 20 and y 10 move the origin to (30 - touchOffsetX, 15).
        matrix.postTranslate(x * 3 / 2 - GameActivity.touchOffsetX, y * 3 / 2);
        canvas.setMatrix(matrix);
    }

    /**
     * Pairs with beginRotation or beginTranslation; each restore undoes one save, so calls must
     * balance.
     */
    void endTransform() {
        canvas.restore();
    }

    void clipDifference(int x, int y, int w, int h) {
        pushClipScaled(x, y, w, h, Region.Op.DIFFERENCE);
    }

    /**
     * Copies a sub-rectangle of the sprite, offset from the sprite's corner in its bitmap, to
     * physical pixels at (dstX, dstY) at the same size. It uses no paint, so there is no tint or
     * fade.
     */
    void drawSpriteClipped(int index, int srcOffX, int srcOffY, int srcW, int srcH, int dstX, int dstY, int reserved, boolean filter) {
        Rect r = srcRect;
        r.left = spriteData[index * 5 + 1] + srcOffX;
        r.top = spriteData[index * 5 + 2] + srcOffY;
        r.right = spriteData[index * 5 + 1] + srcOffX + srcW;
        r.bottom = spriteData[index * 5 + 2] + srcOffY + srcH;

        dstRect.left = dstX;
        dstRect.top = dstY;
        dstRect.right = dstX + srcW;
        dstRect.bottom = dstY + srcH;

        canvas.drawBitmap(bitmaps[spriteData[index * 5 + 0]], srcRect, dstRect, null);
    }

    /**
     * Physical height, as stored by loadSpriteTable or defineSprite.
     */
    int getSpriteHeight(int index) {
        return spriteData[index * 5 + 4];
    }

    /**
     * Metrics are looked up by the logical size, while the paint gets the physical one: size 16
     * gives 24.
     */
    void setFontSize(int size) {
        int physicalSize = size * 3 / 2;
        fontPaint.setTextSize(physicalSize);
        textSize = physicalSize;
        // Cached metrics were measured at size * 3/2 the first time, so they match the paint size
        // set above.
        if (metricsCached[size]) {
            fontMetrics = metricsCache[size];
        } else {
            fontMetrics = fontPaint.getFontMetrics();
            metricsCache[size] = fontMetrics;
            metricsCached[size] = true;
        }
    }

    /**
     * Passes anchor 0 to drawSpriteScaled, which scales the position and draws with the tint and
     * alpha.
     */
    void drawSpriteColored(int index, int x, int y, int r, int g, int b, int a) {
        drawSpriteScaled(index, x, y, r, g, b, a, 0);
    }

    void drawSpriteRegion(int index, int srcOffX, int srcOffY, int srcW, int srcH, int dstX, int dstY) {
        drawSpriteClipped(index, srcOffX, srcOffY, srcW, srcH, dstX, dstY, 0, true);
    }

    void drawSpriteRaw(int index, int x, int y) {
        drawSpriteRawAnchored(index, x, y, 0, true);
    }

    /**
     * Coordinates are physical pixels, and the sprite draws at its stored size through
     * spritePaint, untinted. When extractHighBits gives 8 the point is the vertical centre, and 4
     * makes it the bottom edge; when extractLowBits gives 2 it is the horizontal centre, and 1
     * makes it the right edge. Other values leave the point at the top left, and a 30-wide sprite
     * centred at x 100 starts at 85.
     */
    void drawSpriteRawAnchored(int index, int x, int y, int anchor, boolean flag) {
        int imgIdx = spriteData[index * 5 + 0];
        int clipX = spriteData[index * 5 + 1];
        int clipY = spriteData[index * 5 + 2];
        int clipW = spriteData[index * 5 + 3];
        int clipH = spriteData[index * 5 + 4];
        int alignH = BitFieldUtil.extractLowBits(anchor);
        int alignV = BitFieldUtil.extractHighBits(anchor);
        int drawX = x;
        int drawY = y;
        if (alignV == 8) {
            drawY = y - clipH/2;
        } else if (alignV == 4) {
            drawY = y - clipH;
        }
        if (alignH == 2) {
            drawX = x - clipW/2;
        } else if (alignH == 1) {
            drawX = x - clipW;
        }
        srcRect.left = clipX;
        srcRect.top = clipY;
        srcRect.right = clipX + clipW;
        srcRect.bottom = clipY + clipH;
        dstRect.left = drawX;
        dstRect.top = drawY;
        dstRect.right = drawX + clipW;
        dstRect.bottom = drawY + clipH;
        canvas.drawBitmap(bitmaps[imgIdx], srcRect, dstRect, spritePaint);
    }

    void drawImage(int index, int x, int y) {
        drawImageAt(index, x, y, 0, true);
    }

    void drawImageAnchored(int index, int x, int y, int anchor) {
        drawImageAt(index, x, y, anchor, true);
    }

    /**
     * Anchors as drawSpriteRawAnchored does, but x and y are logical and scaled first, and the
     * sprite draws with no paint. Its size stays as stored, already physical: at y 20, a 40-high
     * sprite anchored at the bottom gets drawY 30 - 40 = -10.
     */
    void drawImageAt(int index, int x, int y, int anchor, boolean flag) {
        int imgIdx = spriteData[index * 5 + 0];
        int clipX = spriteData[index * 5 + 1];
        int clipY = spriteData[index * 5 + 2];
        int clipW = spriteData[index * 5 + 3];
        int clipH = spriteData[index * 5 + 4];
        int drawX = x * 3 / 2;
        int drawY = y * 3 / 2;
        int alignH = BitFieldUtil.extractLowBits(anchor);
        int alignV = BitFieldUtil.extractHighBits(anchor);
        if (alignV == 4) {
            drawY -= clipH;
        } else if (alignV == 8) {
            drawY -= clipH / 2;
        }
        if (alignH == 1) {
            drawX -= clipW;
        } else if (alignH == 2) {
            drawX -= clipW / 2;
        }
        srcRect.left = clipX;
        srcRect.top = clipY;
        srcRect.right = clipX + clipW;
        srcRect.bottom = clipY + clipH;
        dstRect.left = drawX;
        dstRect.top = drawY;
        dstRect.right = drawX + clipW;
        dstRect.bottom = drawY + clipH;
        canvas.drawBitmap(bitmaps[imgIdx], srcRect, dstRect, null);
    }

    /**
     * Bakes a tint into the image: draws the slot through the cached color filter into a new
     * ARGB_8888 bitmap and stores that bitmap in the slot. It also leaves canvas pointing at the
     * new bitmap, so screen draws need refreshCanvas or resetCanvas first.
     */
    void tintBitmap(int index, int r, int g, int b) {
        lastColorFilter = colorFilterFor(Color.rgb(r, g, b));
        bitmapPaint.setColorFilter(lastColorFilter);
        bitmapPaint.setAlpha(255);
        Bitmap src = bitmaps[index];
        Bitmap copy = Bitmap.createBitmap(
            src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(copy);
        canvas.drawBitmap(src, 0, 0, bitmapPaint);
        bitmaps[index] = copy;
    }

    /**
     * Physical coordinates with tint and alpha, passing anchor 0 on to drawSpriteAt.
     */
    void drawSprite(int index, int x, int y, int r, int g, int b, int a) {
        drawSpriteAt(index, x, y, r, g, b, a, 0);
    }

    /**
     * Unpacks ARGB; >>> keeps a set top bit from spreading, so 0x80FF0000 gives a 128, r 255, g 0
     * and b 0.
     */
    void fillRectArgb(int argb, int x, int y, int w, int h) {
        int r = (argb & 0xFF0000) >> 16;
        int g = (argb & 0xFF00) >> 8;
        int b = argb & 0xFF;
        int a = (argb >>> 24) & 0xFF;
        fillRectScaled(x, y, w, h, r, g, b, a);
    }

    /**
     * Works as beginRotation does, but the point is used as given in pixels, not scaled.
     */
    void beginTranslation(int x, int y, int degrees) {
        canvas.save();
        matrix.reset();
        matrix.setRotate(degrees);
        matrix.postTranslate(x - GameActivity.touchOffsetX, y);
        canvas.setMatrix(matrix);
    }

    /**
     * Physical coordinates with the same anchoring as drawSpriteRawAnchored, then a tinted, faded
     * draw through drawSpriteWithFilter, which receives the bitmap slot from the sprite record.
     */
    void drawSpriteAt(int index, int x, int y, int r, int g, int b, int a, int anchor) {
        int imgIdx = spriteData[index * 5 + 0];
        int clipX = spriteData[index * 5 + 1];
        int clipY = spriteData[index * 5 + 2];
        int clipW = spriteData[index * 5 + 3];
        int clipH = spriteData[index * 5 + 4];
        int alignH = BitFieldUtil.extractLowBits(anchor);
        int alignV = BitFieldUtil.extractHighBits(anchor);
        int drawX = x;
        int drawY = y;
        if (alignV == 8) {
            drawY = y - clipH/2;
        } else if (alignV == 4) {
            drawY = y - clipH;
        }
        if (alignH == 2) {
            drawX = x - clipW/2;
        } else if (alignH == 1) {
            drawX = x - clipW;
        }
        drawSpriteWithFilter(imgIdx, clipX, clipY, clipW, clipH, drawX, drawY, r, g, b, a);
    }

    /**
     * Replaces the slot with an untinted ARGB_8888 copy drawn through a new canvas; like
     * tintBitmap, it leaves canvas on that copy until refreshCanvas or resetCanvas.
     */
    void makeBitmapMutable(int index) {
        Bitmap src = bitmaps[index];
        Bitmap newBmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(newBmp);
        canvas.drawBitmap(src, 0, 0, null);
        bitmaps[index] = newBmp;
    }

    /**
     * index here is a bitmap slot, not a sprite. Clip and destination are physical and equal in
     * size, and the color filter and alpha come through bitmapPaint.
     */
    void drawSpriteTinted(int index, int clipX, int clipY, int clipW, int clipH, int destX, int destY, int r, int g, int b, int a) {
        srcRect.left = clipX;
        srcRect.top = clipY;
        srcRect.right = clipX + clipW;
        srcRect.bottom = clipY + clipH;
        int colorInt = Color.rgb(r, g, b);
        lastColorFilter = colorFilterFor(colorInt);
        bitmapPaint.setColorFilter(lastColorFilter);
        bitmapPaint.setAlpha(a);
        dstRect.left = destX;
        dstRect.top = destY;
        dstRect.right = destX + clipW;
        dstRect.bottom = destY + clipH;
        canvas.drawBitmap(bitmaps[index], srcRect, dstRect, bitmapPaint);
    }

    /**
     * Does the same work as drawSpriteTinted; index is again a bitmap slot.
     */
    void drawSpriteWithFilter(int index, int clipX, int clipY, int clipW, int clipH, int destX, int destY, int r, int g, int b, int a) {
        srcRect.left = clipX;
        srcRect.top = clipY;
        srcRect.right = clipX + clipW;
        srcRect.bottom = clipY + clipH;
        int colorInt = Color.rgb(r, g, b);
        lastColorFilter = colorFilterFor(colorInt);
        bitmapPaint.setColorFilter(lastColorFilter);
        bitmapPaint.setAlpha(a);
        dstRect.left = destX;
        dstRect.top = destY;
        dstRect.right = destX + clipW;
        dstRect.bottom = destY + clipH;
        canvas.drawBitmap(bitmaps[index], srcRect, dstRect, bitmapPaint);
    }

    /**
     * Loads the resource into bitmap slot index and makes sprite slot describe the whole image.
     * spriteData must already exist and have room for slot, and the size recorded is the loaded
     * size, not scaled by 3/2.
     */
    void defineSprite(int resId, int index, int slot) {
        bitmaps[index] = CanvasManager.loadBitmap(resId);
        spriteData[slot * 5 + 0] = index;
        spriteData[slot * 5 + 1] = 0;
        spriteData[slot * 5 + 2] = 0;
        spriteData[slot * 5 + 3] = bitmaps[index].getWidth();
        spriteData[slot * 5 + 4] = bitmaps[index].getHeight();
    }

    /**
     * Applies one scale to both axes, then draws tinted through drawSpriteScaledTinted.
     */
    void drawSpriteScaledAll(int index, float x, float y, float scale, int align, int r, int g, int b, int a) {
        drawSpriteScaledTinted(index, x, y, scale, scale, align, r, g, b, a);
    }

    /**
     * Hands anchor 10 on to drawSpriteScaledAll.
     */
    void drawSpriteScaledDefault(int index, float x, float y, float s, int r, int g, int b, int al) {
        drawSpriteScaledAll(index, x, y, s, 10, r, g, b, al);
    }

    /**
     * Turns the stored physical width back into logical units, rounding down: a table entry of 33,
     * stored as 49, comes back as 32.
     */
    int getScaledWidth(int index) {
        return (int)(spriteData[index * 5 + 3]*2/3);
    }

    /**
     * Untinted scaled draw with anchor 10, through drawSpriteUniform.
     */
    void drawSpriteScaledCentered(int index, float x, float y, float s) {
        drawSpriteUniform(index, x, y, s, 10);
    }

    void drawSpriteUniform(int index, float x, float y, float scale, int anchor) {
        drawSpriteAligned(index, x, y, scale, scale, anchor);
    }

    /**
     * Scales the position by 1.5 as floats, so nothing truncates. When extractHighBits gives 8,
     * the scaled image stays centred where the unscaled one would sit: h 40 at scale 1.5 gives top
     * dy - 10 and bottom dy + 50, and every other value puts the top at dy. Horizontally, 2
     * centres the same way, 1 ends at dx and 0 starts at dx. Draws through spritePaint, untinted.
     */
    void drawSpriteAligned(int index, float x, float y, float scaleW, float scaleH, int anchor) {
        int imgIdx = spriteData[index * 5 + 0];
        int clipX = spriteData[index * 5 + 1];
        int clipY = spriteData[index * 5 + 2];
        int clipW = spriteData[index * 5 + 3];
        int clipH = spriteData[index * 5 + 4];
        srcRect.left = clipX;
        srcRect.top = clipY;
        srcRect.right = clipX + clipW;
        srcRect.bottom = clipY + clipH;
        float dx = x * 1.5f;
        float dy = y * 1.5f;
        int alignH = BitFieldUtil.extractLowBits(anchor);
        int alignV = BitFieldUtil.extractHighBits(anchor);
        if (alignV == 8) {
            dstRect.top = dy + clipH / 2.0f - (clipH * scaleH) / 2.0f;
            dstRect.bottom = dstRect.top + clipH * scaleH;
        } else {
            dstRect.top = dy;
            dstRect.bottom = dy + clipH * scaleH;
        }
        if (alignH == 2) {
            dstRect.left = dx + clipW / 2.0f - (clipW * scaleW) / 2.0f;
            dstRect.right = dstRect.left + clipW * scaleW;
        } else if (alignH == 1) {
            dstRect.left = dx - clipW * scaleW;
            dstRect.right = dx;
        } else if (alignH == 0) {
            dstRect.left = dx;
            dstRect.right = dx + clipW * scaleW;
        }
        canvas.drawBitmap(bitmaps[imgIdx], srcRect, dstRect, spritePaint);
    }

    /**
     * A null paint means no tint and no fade.
     */
    void drawSpriteFitDefault(int index, int x, int y, float scale, int anchor) {
        drawSpriteFit(index, x, y, scale, anchor, true, null);
    }

    /**
     * Physical pixels. Color.rgb gives full alpha and setColor sets alpha too, so a is applied
     * afterwards.
     */
    void fillRectRaw(int x, int y, int w, int h, int r, int g, int b, int a) {
        int colorInt = Color.rgb(r, g, b);
        colorPaint.setColor(colorInt);
        colorPaint.setAlpha(a);
        canvas.drawRect(x, y, x + w, y + h, colorPaint);
    }

    /**
     * Recycles and clears every bitmap slot and every cut tile; any later draw of those needs them
     * loaded again.
     */
    void recycleAll() {
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                bitmaps[i].recycle();
                bitmaps[i] = null;
            }
        }
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null) {
                for (int j = 0; j < tiles[i].length; j++) {
                    if (tiles[i][j] != null) {
                        tiles[i][j].recycle();
                        tiles[i][j] = null;
                    }
                }
                tiles[i] = null;
            }
        }
    }

    void releaseBitmap(int index) {
        if (bitmaps[index] != null) {
            bitmaps[index].recycle();
            bitmaps[index] = null;
        }
    }

    /**
     * Hands colorPaint to drawSpriteFit, where its alpha fades the sprite.
     */
    void drawSpriteFitColored(int imageIdx, int x, int y, float scale, int r, int g, int b, int a, int anchor) {
        int colorInt = Color.rgb(r, g, b);
        colorPaint.setColor(colorInt);
        colorPaint.setAlpha(a);
        drawSpriteFit(imageIdx, x, y, scale, anchor, true, colorPaint);
    }

    // Offsets are converted to physical pixels (x 3/2) unless given as negative values,
    // which are taken as already-physical magnitudes; bitmap indices are kept as is.
    void loadSpriteTable(int[] table, int pos) {
        // Example: {3, 10, -7, 20, 33} becomes {3, 15, 7, 30, 49}. The table length sets
        // spriteData's size, so sprite i needs entries 5i to 5i + 4.
        spriteData = new int[table.length];
        for (int i = 0; i < table.length; i++) {
            if (i % 5 == 0) {
                spriteData[i] = table[i];
            } else {
                int val = table[i];
                if (val < 0) {
                    spriteData[i] = -val;
                } else {
                    spriteData[i] = val * 3 / 2;
                }
            }
        }
    }

    /**
     * Only the bookkeeping goes to zero; the canvas saves made by earlier pushes stay on the
     * canvas's stack.
     */
    void resetClipDepth() {
        clipDepth = 0;
    }

    /**
     * Works as pushClipScaled does, but the coordinates are physical pixels used as given.
     */
    void pushClip(int x, int y, int w, int h, Region.Op op) {
        canvas.save();
        if (clipDepth >= 4) return;
        Rect r = srcRect;
        if (clipDepth > 0) {
            int prevI = (clipDepth - 1) * 4;
            int intLeft = clipRects[prevI];
            int intRight = intLeft + clipRects[prevI + 2];
            int intTop = clipRects[prevI + 1];
            int intBottom = intTop + clipRects[prevI + 3];
            if (x < intLeft) { w += x - intLeft; x = intLeft; }
            if (x + w > intRight) w = intRight - x;
            if (y < intTop) { h += y - intTop; y = intTop; }
            if (y + h > intBottom) h = intBottom - y;
            if (w < 0) w = 0;
            if (h < 0) h = 0;
        }
        int idx = clipDepth * 4;
        clipRects[idx] = x;
        clipRects[idx + 1] = y;
        clipRects[idx + 2] = w;
        clipRects[idx + 3] = h;
        clipOps[clipDepth] = op;
        clipDepth++;
        r.left = x;
        r.top = y;
        r.right = x + w;
        r.bottom = y + h;

        if (op == Region.Op.REPLACE) {
            canvas.clipRect(r);
        } else if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipOutRect(r);
        } else {
            canvas.clipRect(r, op);
        }
    }

    /**
     * Full-alpha text at logical coordinates, anchor 0.
     */
    void drawText(String text, int x, int y, int color) {
        drawTextAlignedDefault(text, x, y, color, 0);
    }

    void drawTextAlignedDefault(String text, int x, int y, int color, int anchor) {
        drawTextAligned(text, x, y, color, 255, anchor);
    }

    /**
     * Drops one level, never below zero, and restores the canvas once, matching the save that each
     * push makes even past four levels.
     */
    void popClip() {
        if (clipDepth > 1) {
            clipDepth--;
        } else {
            clipDepth = 0;
        }
        canvas.restore();
    }

    public boolean isCacheable() {
        return true;
    }

    /**
     * The resource id comes from MahjongFrameTables.currentFrameIds at the same slot.
     */
    void loadImage(int slot) {
        bitmaps[slot] = CanvasManager.loadBitmap(MahjongFrameTables.currentFrameIds[slot]);
    }

    /**
     * Tile sizes are physical, and tiles are cut row by row, left to right, dropping leftover
     * strips smaller than a tile. A 360 by 120 sheet with 30 by 40 tiles gives 12 across and 3
     * down, 36 tiles, matching the 12 columns drawTile assumes. The sheet is then recycled and its
     * slot cleared, so only tiles[slot] keeps the images.
     */
    void loadTilesFull(int slot, int tileW, int tileH) {
        bitmaps[slot] = CanvasManager.loadBitmap(MahjongFrameTables.currentFrameIds[slot]);
        int tilesAcross = bitmaps[slot].getWidth();
        int tilesUp = bitmaps[slot].getHeight();
        tiles[slot] = new Bitmap[tilesAcross / tileW * (tilesUp / tileH)];
        int i = 0;
        for (int y = 0; y + tileH <= tilesUp; y += tileH) {
            for (int x = 0; x + tileW <= tilesAcross; x += tileW) {
                tiles[slot][i++] = Bitmap.createBitmap(bitmaps[slot], x, y, tileW, tileH);
            }
        }
        bitmaps[slot].recycle();
        bitmaps[slot] = null;
    }

    void clipReplaceRect(int x, int y, int w, int h) {
        pushClipScaled(x, y, w, h, Region.Op.REPLACE);
    }

    /**
     * Tile sizes are logical. The sheet is measured in logical units by /3*2, which floors first,
     * so 541 pixels give 180 * 2 = 360. Each tile is cut at x * 3/2 with width tileW * 3/2, so
     * tileW 30 cuts 45-pixel tiles at 0, 45, 90 and so on.
     */
    void loadTiles(int slot, int tileW, int tileH) {
        bitmaps[slot] = CanvasManager.loadBitmap(MahjongFrameTables.currentFrameIds[slot]);
        int w = bitmaps[slot].getWidth() / 3 * 2;
        int h = bitmaps[slot].getHeight() / 3 * 2;
        tiles[slot] = new Bitmap[(w / tileW) * (h / tileH)];
        int i = 0;
        for (int y = 0; y + tileH <= h; y += tileH) {
            for (int x = 0; x + tileW <= w; x += tileW) {
                tiles[slot][i++] = Bitmap.createBitmap(
                    bitmaps[slot],
                    x * 3 / 2, y * 3 / 2,
                    tileW * 3 / 2, tileH * 3 / 2
                );
            }
        }
        bitmaps[slot].recycle();
        bitmaps[slot] = null;
    }

    /**
     * Physical width, as stored.
     */
    int getSpriteWidth(int index) {
        return spriteData[index * 5 + 3];
    }

    /**
     * Places the sprite as drawSpriteAligned does, then draws through bitmapPaint with a cached
     * color filter and the given alpha.
     */
    void drawSpriteScaledTinted(int index, float x, float y, float scaleW, float scaleH, int anchor, int r, int g, int b, int alpha) {
        int imgIdx = spriteData[index * 5 + 0];
        int clipX = spriteData[index * 5 + 1];
        int clipY = spriteData[index * 5 + 2];
        int w = spriteData[index * 5 + 3];
        int h = spriteData[index * 5 + 4];
        srcRect.left = clipX;
        srcRect.top = clipY;
        srcRect.right = clipX + w;
        srcRect.bottom = clipY + h;

        float dstX = x * 1.5f;
        float dstY = y * 1.5f;

        int alignH = BitFieldUtil.extractLowBits(anchor);
        int alignV = BitFieldUtil.extractHighBits(anchor);

        if (alignV == 8) {
            float halfH = h * scaleH / 2.0f;
            dstRect.top = dstY + h / 2.0f - halfH;
            dstRect.bottom = dstRect.top + h * scaleH;
        } else {
            dstRect.top = dstY;
            dstRect.bottom = dstY + h * scaleH;
        }
        if (alignH == 2) {
            float halfW = w * scaleW / 2.0f;
            dstRect.left = dstX + w / 2.0f - halfW;
            dstRect.right = dstRect.left + w * scaleW;
        } else if (alignH == 1) {
            dstRect.left = dstX - w * scaleW;
            dstRect.right = dstX;
        } else if (alignH == 0) {
            dstRect.left = dstX;
            dstRect.right = dstX + w * scaleW;
        }
        int colorInt = Color.rgb(r, g, b);
        lastColorFilter = colorFilterFor(colorInt);
        bitmapPaint.setColorFilter(lastColorFilter);
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmaps[imgIdx], srcRect, dstRect, bitmapPaint);
    }

    /**
     * Logical coordinates. The baseline is set from fontMetrics.top so that, with no vertical
     * flag, the text's top sits at y. With textSize 24, a top of -25.3 and y 10, the default
     * baseline is 15 + 25 = 40, flag 4 gives 15 - 24 + 25 = 16, and flag 8 gives 15 + 25 - 12 =
     * 28. Horizontally, 1 ends the text at x and 2 centres it on its measured width.
     */
    void drawTextAligned(String text, int x, int y, int rgb, int alpha, int align) {
        textPaint.setColor(rgb);
        // setColor also sets alpha, so alpha must come after it.
        textPaint.setAlpha(alpha);
        // The size from setFontSize is applied here, because textPaint is separate from fontPaint.
        textPaint.setTextSize(textSize);

        int hFlag = BitFieldUtil.extractLowBits(align);
        int vFlag = BitFieldUtil.extractHighBits(align);

        int textWidth = (int) textPaint.measureText(text);

        int ascent = (int) -fontMetrics.top;
        int drawX = x * 3 / 2;
        int drawY;

        if (vFlag == 4) {
            drawY = y * 3 / 2 - textSize + ascent;
        } else if (vFlag == 8) {
            drawY = y * 3 / 2 + ascent - textSize / 2;
        } else {
            drawY = y * 3 / 2 + ascent;
        }

        if (hFlag == 1) {
            drawX = x * 3 / 2 - textWidth;
        } else if (hFlag == 2) {
            drawX = x * 3 / 2 - textWidth / 2;
        }

        canvas.drawText(text, drawX, drawY, textPaint);
    }

    /**
     * Physical-pixel clip, pushed with REPLACE.
     */
    void setClipRegionRaw(int x, int y, int w, int h) {
        pushClip(x, y, w, h, Region.Op.REPLACE);
    }

    void drawTextMetricsRgb(String text, int x, int y, int r, int g, int b, int alpha, int align) {
        int color = Color.rgb(r, g, b);
        drawTextMetrics(text, x, y, color, alpha, align);
    }

    /**
     * Tile sizes are physical; nothing is scaled here.
     */
    void loadImageWithScale(int slot, int tileW, int tileH) {
        loadTilesFull(slot, tileW, tileH);
    }

    void drawTextRgb(String text, int x, int y, int r, int g, int b, int alpha) {
        drawTextRgbAligned(text, x, y, r, g, b, alpha, 0);
    }

    void drawTextRgbAligned(String text, int x, int y, int r, int g, int b, int alpha, int align) {
        int color = Color.rgb(r, g, b);
        drawTextAligned(text, x, y, color, alpha, align);
    }

    /**
     * Works as drawTextAligned does, but x and y are physical pixels.
     */
    void drawTextMetrics(String text, int x, int y, int rgb, int alpha, int align) {
        textPaint.setColor(rgb);
        textPaint.setAlpha(alpha);
        textPaint.setTextSize(textSize);

        int hFlag = BitFieldUtil.extractLowBits(align);
        int vFlag = BitFieldUtil.extractHighBits(align);

        int textWidth = (int) textPaint.measureText(text);

        int ascent = (int) -fontMetrics.top;

        int drawX = x;
        int drawY;

        if (vFlag == 4) {
            drawY = y - textSize + ascent;
        } else if (vFlag == 8) {
            drawY = y + ascent - textSize / 2;
        } else {
            drawY = y + ascent;
        }

        if (hFlag == 1) {
            drawX = x - textWidth;
        } else if (hFlag == 2) {
            drawX = x - textWidth / 2;
        }

        canvas.drawText(text, drawX, drawY, textPaint);
    }

    // Draws the sprite at logical coordinates, grown or shrunk around its centre by scale.
    void drawSpriteFit(int index, int destX, int destY, float scale, int align, boolean fill, Paint paint) {
        // After anchoring as in drawImageAt, growX and growY spread the size change evenly on both
        // sides. A 40 by 20 sprite at scale 1.5 gains 10 and 5 per side and is drawn 60 by 30;
        // scale 1 draws at stored size, and below 1 it shrinks.
        int imgIdx = spriteData[index * 5 + 0];
        int clipX = spriteData[index * 5 + 1];
        int clipY = spriteData[index * 5 + 2];
        int clipW = spriteData[index * 5 + 3];
        int clipH = spriteData[index * 5 + 4];
        int tx = destX * 3 / 2;
        int ty = destY * 3 / 2;
        int hAlign = BitFieldUtil.extractLowBits(align);
        int vAlign = BitFieldUtil.extractHighBits(align);
        if (vAlign == 8) {
            ty -= clipH / 2;
        } else if (vAlign == 4) {
            ty -= clipH;
        }
        if (hAlign == 1) {
            tx -= clipW;
        } else if (hAlign == 2) {
            tx -= clipW / 2;
        }
        srcRect.left = clipX;
        srcRect.top = clipY;
        srcRect.right = clipX + clipW;
        srcRect.bottom = clipY + clipH;
        float growX = clipW * (scale - 1.0f) / 2.0f;
        float growY = clipH * (scale - 1.0f) / 2.0f;
        dstRect.left = tx - growX;
        dstRect.top = ty - growY;
        dstRect.right = tx + clipW + growX;
        dstRect.bottom = ty + clipH + growY;
        canvas.drawBitmap(bitmaps[imgIdx], srcRect, dstRect, paint);
    }

    /**
     * Picks the tile from a sheet 12 tiles wide: source (90, 80) with 30 by 40 tiles is column 3,
     * row 2, index 27. tileKind is a slot cut by loadTiles or loadTilesFull, and the destination
     * is logical and scaled. Nonzero orientations rotate about the tile's corner, so the tile
     * extends up or left from the point, as worked out at the rotations table.
     */
    void drawTile(int tileKind, int sourceX, int sourceY, int sourceW, int sourceH, int destX, int destY, int orientation) {
        int SHEET_COLS = 12;

        int col = sourceX / sourceW;
        int row = sourceY / sourceH;
        int tileIdx = row * SHEET_COLS + col;
        Bitmap tileBmp;

        if (orientation == 0) {
            tileBmp = tiles[tileKind][tileIdx];
            canvas.drawBitmap(tileBmp, destX * 3 / 2, destY * 3 / 2, null);
        } else {
            tileBmp = tiles[tileKind][tileIdx];
            matrix.set(rotations[orientation]);
            matrix.postTranslate(destX * 3 / 2, destY * 3 / 2);
            canvas.drawBitmap(tileBmp, matrix, null);
        }
    }

    /**
     * Uses the same tile lookup and placement as drawTile, drawn through colorPaint so that its
     * alpha fades the tile.
     */
    void drawTileTinted(int tileKind, int sourceX, int sourceY, int sourceW, int sourceH, int destX, int destY, int orientation, int colorR, int colorG, int colorB, int alpha) {
        int SHEET_COLS = 12;
        int colorRGB = Color.rgb(colorR, colorG, colorB);

        colorPaint.setColor(colorRGB);
        colorPaint.setAlpha(alpha);

        int col = sourceX / sourceW;
        int row = sourceY / sourceH;
        int tileIdx = row * SHEET_COLS + col;
        Bitmap tileBmp;

        if (orientation == 0) {
            tileBmp = tiles[tileKind][tileIdx];
            canvas.drawBitmap(tileBmp, destX * 3 / 2, destY * 3 / 2, colorPaint);
        } else {
            tileBmp = tiles[tileKind][tileIdx];
            matrix.set(rotations[orientation]);
            matrix.postTranslate(destX * 3 / 2, destY * 3 / 2);
            canvas.drawBitmap(tileBmp, matrix, colorPaint);
        }
    }

    /**
     * Physical destination drawn through spritePaint; rotated tiles also get the rotationOffsets
     * shift.
     */
    void drawTileRaw(int tileKind, int sourceX, int sourceY, int sourceW, int sourceH, int destX, int destY, int orientation) {
        int SHEET_COLS = 12;

        int col = sourceX / sourceW;
        int row = sourceY / sourceH;
        int tileIdx = row * SHEET_COLS + col;
        Bitmap tileBmp;

        if (orientation == 0) {
            tileBmp = tiles[tileKind][tileIdx];
            canvas.drawBitmap(tileBmp, destX, destY, spritePaint);
        } else {
            tileBmp = tiles[tileKind][tileIdx];
            matrix.set(rotations[orientation]);
            // per-rotation pixel offset
            matrix.postTranslate(destX + rotationOffsets[orientation][0], destY + rotationOffsets[orientation][1]);
            canvas.drawBitmap(tileBmp, matrix, spritePaint);
        }
    }

    /**
     * Physical-pixel counterpart of drawTileTinted, with the same rotationOffsets shift as
     * drawTileRaw.
     */
    void drawTileTintedRaw(int tileKind, int sourceX, int sourceY, int sourceW, int sourceH, int destX, int destY, int orientation, int colorR, int colorG, int colorB, int alpha) {
        int SHEET_COLS = 12;
        int colorRGB = Color.rgb(colorR, colorG, colorB);

        colorPaint.setColor(colorRGB);
        colorPaint.setAlpha(alpha);

        int col = sourceX / sourceW;
        int row = sourceY / sourceH;
        int tileIdx = row * SHEET_COLS + col;
        Bitmap tileBmp;

        if (orientation == 0) {
            tileBmp = tiles[tileKind][tileIdx];
            canvas.drawBitmap(tileBmp, destX, destY, colorPaint);
        } else {
            tileBmp = tiles[tileKind][tileIdx];
            matrix.set(rotations[orientation]);
            // per-rotation pixel offset
            matrix.postTranslate(destX + rotationOffsets[orientation][0], destY + rotationOffsets[orientation][1]);
            canvas.drawBitmap(tileBmp, matrix, colorPaint);
        }
    }

    /**
     * White at full alpha makes the cached filter leave the colors as they are.
     */
    void tileSprite(int index, int x, int y, int w, int h) {
        tileSpriteTinted(index, x, y, w, h, 255, 255, 255, 255);
    }

    void tileSpriteRaw(int index, int x, int y, int w, int h) {
        tileSpriteTintedRaw(index, x, y, w, h, 255, 255, 255, 255);
    }

    // Repeats the sprite over the area given in logical coordinates, cropping the last row and column.
    void tileSpriteTinted(int index, int x, int y, int w, int h, int r, int g, int b, int alpha) {
        // The area is converted to pixels, and cells are cut from the sprite's top left: a
        // 100-wide area with a 40-wide sprite draws cells 40, 40 and 20 wide. Zero or negative
        // width or height draws nothing.
        lastColorFilter = colorFilterFor(Color.rgb(r, g, b));
        bitmapPaint.setColorFilter(lastColorFilter);
        bitmapPaint.setAlpha(alpha);
        int left = x * 3 / 2;
        int drawY = y * 3 / 2;
        int width = w * 3 / 2;
        int height = h * 3 / 2;
        int imgIdx = spriteData[index * 5 + 0];
        int clipX = spriteData[index * 5 + 1];
        int clipY = spriteData[index * 5 + 2];
        int clipW = spriteData[index * 5 + 3];
        int clipH = spriteData[index * 5 + 4];
        int right = width + left;
        int bottom = height + drawY;
        for (; drawY < bottom; drawY += clipH) {
            int remainH = bottom - drawY;
            // clipH shrinks only for the last row, after which the loop ends.
            if (clipH > remainH) {
                clipH = remainH;
            }
            int drawX = left;
            // cellW resets for each row, so only the last column of each row is narrowed.
            int cellW = clipW;
            while (drawX < right) {
                int remainW = right - drawX;
                if (cellW > remainW) {
                    cellW = remainW;
                }
                srcRect.left = clipX;
                srcRect.top = clipY;
                srcRect.right = clipX + cellW;
                srcRect.bottom = clipY + clipH;
                dstRect.left = drawX;
                dstRect.top = drawY;
                drawX += cellW;
                dstRect.right = drawX;
                dstRect.bottom = drawY + clipH;
                canvas.drawBitmap(bitmaps[imgIdx], srcRect, dstRect, bitmapPaint);
            }
        }
    }

    // Repeats the sprite over the area given in physical pixels, cropping the last row and column.
    void tileSpriteTintedRaw(int index, int x, int y, int w, int h, int r, int g, int b, int alpha) {
        // The walk is the same as in tileSpriteTinted, with x, y, w and h in pixels; the y
        // parameter itself advances.
        lastColorFilter = colorFilterFor(Color.rgb(r, g, b));
        bitmapPaint.setColorFilter(lastColorFilter);
        bitmapPaint.setAlpha(alpha);
        int imgIdx = spriteData[index * 5 + 0];
        int clipX = spriteData[index * 5 + 1];
        int clipY = spriteData[index * 5 + 2];
        int clipW = spriteData[index * 5 + 3];
        int clipH = spriteData[index * 5 + 4];
        int right = x + w;
        int bottom = y + h;
        for (; y < bottom; y += clipH) {
            int remainH = bottom - y;
            if (clipH > remainH) {
                clipH = remainH;
            }
            int drawX = x;
            int cellW = clipW;
            while (drawX < right) {
                int remainW = right - drawX;
                if (cellW > remainW) {
                    cellW = remainW;
                }
                srcRect.left = clipX;
                srcRect.top = clipY;
                srcRect.right = clipX + cellW;
                srcRect.bottom = clipY + clipH;
                dstRect.left = drawX;
                dstRect.top = y;
                drawX += cellW;
                dstRect.right = drawX;
                dstRect.bottom = y + clipH;
                canvas.drawBitmap(bitmaps[imgIdx], srcRect, dstRect, bitmapPaint);
            }
        }
    }

    /**
     * Corners are scaled rather than the width, so rectangles that meet in logical units meet in
     * pixels too: x 1 with w 1 spans 1 to 3, and x 2 with w 1 spans 3 to 4.
     */
    void fillRectScaled(int x, int y, int w, int h, int r, int g, int b, int a) {
        int colorInt = Color.rgb(r, g, b);
        colorPaint.setColor(colorInt);
        colorPaint.setAlpha(a);
        canvas.drawRect(x * 3 / 2, y * 3 / 2, (x + w) * 3 / 2, (y + h) * 3 / 2, colorPaint);
    }

    /**
     * Only the position is scaled; the sprite keeps its stored physical size. Anchoring works as
     * in drawImageAt, then drawSpriteTinted draws from the record's bitmap slot.
     */
    void drawSpriteScaled(int index, int destX, int destY, int colorR, int colorG, int colorB, int alpha, int anchorFlag) {
        int imgIdx = spriteData[index * 5 + 0];
        int clipX = spriteData[index * 5 + 1];
        int clipY = spriteData[index * 5 + 2];
        int clipW = spriteData[index * 5 + 3];
        int clipH = spriteData[index * 5 + 4];
        int dstX = destX * 3 / 2;
        int dstY = destY * 3 / 2;
        int hAlign = BitFieldUtil.extractLowBits(anchorFlag);
        int vAlign = BitFieldUtil.extractHighBits(anchorFlag);
        if (vAlign == 8) {
            dstY -= clipH / 2;
        } else if (vAlign == 4) {
            dstY -= clipH;
        }
        if (hAlign == 1) {
            dstX -= clipW;
        } else if (hAlign == 2) {
            dstX -= clipW / 2;
        }
        drawSpriteTinted(imgIdx, clipX, clipY, clipW, clipH, dstX, dstY, colorR, colorG, colorB, alpha);
    }
}

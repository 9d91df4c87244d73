/*
 * Keeps a stack of up to four TileRow slots, where count says how many are active and the top is
 * slots[count - 1]. A dimming overlay fades in over four ticks once start is called. Callers push
 * and pop rows, and can read or set the top row's selection. They call tick each frame so every
 * row animates and the fade advances, then draw, which paints the overlay and then all four rows.
 * The static drawShape helpers paint a scaled nine-part frame from consecutive sprite indices.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

public class EffectStack {

	DrawCanvas renderer;
	TileRow[] slots = new TileRow[4];
	/**
	 * Number of active slots, 0 to 4. Slots at index count and above are inactive but are still
	 * ticked and drawn.
	 */
	int count;
	/**
	 * Overlay fade level from 0 to 4. Each tick moves it one step toward 4 while fading is set,
	 * and toward 0 otherwise.
	 */
	int fadeStep;
	float scale;
	boolean fading;
	TileSlots clock;

	static {
		ColorHelper.rgb(236, 143, 174);
    }

	public EffectStack() {
		for (int i = 0; i < 4; i++)
			slots[i] = new TileRow();

	}

	// Draws a nine-part frame with all coordinates scaled by 3/2.
	static void drawShape(DrawCanvas renderer, ScoreTriple scoreTriple, 
			int x, int y, int width, int height, int color) {
		// Coordinates and corner sizes are scaled by 3/2 with integer truncation, e.g. x = 5
		// becomes 7.
		int sx = x * 3 / 2;
		int sy = y * 3 / 2;
		int sw = width * 3 / 2;
		int sh = height * 3 / 2;
		int ex = sx + sw;
		int ey = sy + sh;
		// first is the sprite index of the top-left part, and the other eight follow at +1 to +8
		// in row order. second and third give the corner width and height.
		int baseIdx = scoreTriple.first;
		int ww = scoreTriple.second * 3 / 2;
		int hh = scoreTriple.third * 3 / 2;

		// When the frame is too short for two corner heights, the top row is drawn at half height
		// and the bottom row is clipped to the lower half. For example, height 20 with corner
		// height 12 gives sh 30, hh 18 and halfH 15. halfH rounds up, so an odd sh of 31 gives 16
		// and the halves overlap by one row instead of leaving a gap.
		if (sh <= 2 * hh) {
			int halfH = (sh + 1) / 2;
			renderer.tileSpriteTintedRaw(baseIdx, sx, sy, ww, halfH, color, color, color, color);
			renderer.tileSpriteTintedRaw(baseIdx + 1, sx + ww, sy, sw - ww * 2, halfH,
					color, color, color, color);
			renderer.tileSpriteTintedRaw(baseIdx + 2, ex - ww, sy, ww, halfH,
					color, color, color, color);
			renderer.clipReplaceRect(sx, ey - halfH, sw, halfH);
			renderer.drawSprite(baseIdx + 6, sx, ey - hh,
					color, color, color, color);
			renderer.tileSpriteTintedRaw(baseIdx + 7, sx + ww, ey - hh,
					sw - ww * 2, hh, color, color, color, color);
			renderer.drawSprite(baseIdx + 8, ex - ww, ey - hh,
					color, color, color, color);
			// Pairs with the clipReplaceRect above; an unmatched push would clip every later draw.
			renderer.popClip();			
		} else {
			renderer.drawSprite(baseIdx, sx, sy,
					color, color, color, color);
			renderer.tileSpriteTintedRaw(baseIdx + 1, sx + ww, sy,
					sw - ww * 2, hh, color, color, color, color);
			renderer.drawSprite(baseIdx + 2, ex - ww, sy,
					color, color, color, color);
			renderer.tileSpriteTintedRaw(baseIdx + 3, sx, sy + hh,
					ww, sh - hh * 2, color, color, color, color);
			renderer.tileSpriteTintedRaw(baseIdx + 4, sx + ww, sy + hh,
					sw - ww * 2, sh - hh * 2, color, color, color, color);
			renderer.tileSpriteTintedRaw(baseIdx + 5, ex - ww, sy + hh,
					ww, sh - hh * 2, color, color, color, color);
			renderer.drawSprite(baseIdx + 6, sx, ey - hh,
					color, color, color, color);
			renderer.tileSpriteTintedRaw(baseIdx + 7, sx + ww, ey - hh,
					sw - ww * 2, hh, color, color, color, color);
			renderer.drawSprite(baseIdx + 8, ex - ww, ey - hh,
					color, color, color, color);
		}
	}

	// Same frame as drawShape, but without the center part and with a separate last color value.
	static void drawShapeFlipped(DrawCanvas renderer, ScoreTriple scoreTriple, 
			int x, int y, int width, int height, int color, int shadow) {
		int sx = x * 3 / 2;
		int sy = y * 3 / 2;
		int sw = width * 3 / 2;
		int sh = height * 3 / 2;
		int ex = sx + sw;
		int ey = sy + sh;
		int baseIdx = scoreTriple.first;
		int ww = scoreTriple.second * 3 / 2;
		int hh = scoreTriple.third * 3 / 2;

		if (sh <= 2 * hh) {
			int halfH = (sh + 1) / 2;
			// shadow goes only into the fourth color argument of each call; the first three get
			// color.
			renderer.tileSpriteTintedRaw(baseIdx, sx, sy, ww, halfH,
					color, color, color, shadow);
			renderer.tileSpriteTintedRaw(baseIdx + 1, sx + ww, sy, sw - ww * 2, halfH,
					color, color, color, shadow);
			renderer.tileSpriteTintedRaw(baseIdx + 2, ex - ww, sy, ww, halfH,
					color, color, color, shadow);
			renderer.clipReplaceRect(sx, ey - halfH, sw, halfH);
			renderer.drawSprite(baseIdx + 6, sx, ey - hh,
					color, color, color, shadow);
			renderer.tileSpriteTintedRaw(baseIdx + 7, sx + ww, ey - hh,
					sw - ww * 2, hh, color, color, color, shadow);
			renderer.drawSprite(baseIdx + 8, ex - ww, ey - hh,
					color, color, color, shadow);
			renderer.popClip();
		} else {
			renderer.drawSprite(baseIdx, sx, sy,
					color, color, color, shadow);
			renderer.tileSpriteTintedRaw(baseIdx + 1, sx + ww, sy,
					sw - ww * 2, hh, color, color, color, shadow);
			renderer.drawSprite(baseIdx + 2, ex - ww, sy,
					color, color, color, shadow);
			renderer.tileSpriteTintedRaw(baseIdx + 3, sx, sy + hh,
					ww, sh - hh * 2, color, color, color, shadow);
			renderer.tileSpriteTintedRaw(baseIdx + 5, ex - ww, sy + hh,
					ww, sh - hh * 2, color, color, color, shadow);
			renderer.drawSprite(baseIdx + 6, sx, ey - hh,
					color, color, color, shadow);
			renderer.tileSpriteTintedRaw(baseIdx + 7, sx + ww, ey - hh,
					sw - ww * 2, hh, color, color, color, shadow);
			renderer.drawSprite(baseIdx + 8, ex - ww, ey - hh,
					color, color, color, shadow);
		}
	}

	/**
	 * Gives the top row's pickIndex for the clock's active and changed masks, or -1 on an empty
	 * stack. The masks are read even when the stack is empty, so clock must already be set.
	 */
	int popValue() {
		int activeMask = clock.getActiveMask();
		int flags = clock.getChangedMask();
		return count > 0 ? slots[count - 1].pickIndex(activeMask, flags) : -1;
	}

	/**
	 * Clears and activates the next slot. With all four active, it returns the current top without
	 * clearing it, so a fifth push reuses slot 3 as it is.
	 */
	TileRow push() {
		if (count < 4) {
			slots[count].clear();
			count++;
		}
		return slots[count - 1];
	}

	/**
	 * Tests the first inactive slot, not the top, and is false when all four are active.
	 */
	boolean topIsReady() {		
		return count < 4 ? slots[count].isClosed() : false;
	}

	boolean popReady() {		
		return count > 0 ? slots[count - 1].isOpening() : false;
	}

	/**
	 * Resets all four rows, inactive ones included, whereas clearAll closes only the active rows
	 * from the top down.
	 */
	void clear() {
		for (int i = 0; i < 4; i++)
			slots[i].reset();

		count = 0;
		fading = false;
	}

	/**
	 * Precondition: count > 0. On an empty stack this indexes slots[-1] and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	void confirmTop() {
		slots[count - 1].clearSelection();
	}

	/**
	 * Closes the old top. Emptying the stack also clears fading, so later ticks wind fadeStep back
	 * to 0 and the overlay disappears.
	 */
	void pop() {
		if (count > 0) {
			count--;
			slots[count].close();
			if (count == 0)
				fading = false;
		}
	}

	void clearAll() {
		for (int i = count - 1; i >= 0; i--)
			slots[i].close();

		count = 0;
		fading = false;
	}

	void draw() {
		drawAll(false, false);
	}

	void drawAll(boolean showText, boolean transparent) {
		// The overlay is drawn only while fadeStep > 0. In padded mode it extends 12 pixels past
		// each side of the touch area and starts at y = -12, e.g. touchWidth 480 gives width 504.
		if (fadeStep > 0) {
			int inset = GameActivity.paddedModeAlt ? 12 : 0;
			int dx = GameActivity.touchOffsetX - inset;
			int dy = 0 - inset;
			int width = GameActivity.touchWidth + inset * 2;
			int height = GameActivity.touchHeight + inset * 2;
			int alpha = computeAlpha();
			renderer.clipReplaceRect(dx, dy, width, height);
			renderer.fillRectRaw(dx, dy, width, height, 0, 0, 0, alpha);
			renderer.popClip();
		}
		for (int i = 0; i < 4; i++)
			slots[i].draw(renderer, showText, transparent);

	}

	TileRow peek() {
		return count > 0 ? slots[count - 1] : null;
	}

	/**
	 * scale times the fade fraction fadeStep / 4, times 255, floored. Scale 1 with fadeStep 2
	 * gives 127, and scale 0.5 with fadeStep 4 also gives 127.
	 */
	int computeAlpha() {
		return (int) Math.floor(scale * fadeStep / 4.0F * 255.0F);
	}

	int topValue() {
		return count > 0 ? slots[count - 1].getSelected() : -1;
	}

	/**
	 * Must run before draw or popValue, since renderer and clock are assigned only here.
	 */
	void reset() {
		renderer = DrawCanvas.getInstance();
		clock = TileSlots.getInstance();
		clear();
		fading = false;
	}

	/**
	 * True when any of the four slots, active or not, is still showing.
	 */
	boolean anyReady() {
		for (int i = 0; i < 4; i++)
			if (slots[i].isShowing())
				return true;

		return false;
	}

	void tick() {
		if (fading) {
			if (fadeStep < 4)
				fadeStep++;
		} else if (fadeStep > 0)
			fadeStep--;
		// Only the top row, index count - 1, gets true; on an empty stack no row does.
		for (int i = 0; i < 4; i++)
			slots[i].tick(i == count - 1);

	}

	/**
	 * Ignored on an empty stack. Otherwise the fade restarts from 0, even if it was already
	 * running.
	 */
	void start(float scale) {
		if (count > 0) {
			this.scale = scale;
			fadeStep = 0;
			fading = true;
		}
	}

	void setTop(int index) {
		if (count > 0)
			slots[count - 1].select(index);
	}
}

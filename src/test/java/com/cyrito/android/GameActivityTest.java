/*
 * Checks two static helpers of GameActivity: a bracketed text code that carries a byte payload
 * with two header numbers, and the layout step that turns a screen size into a scale, a touch area
 * and a horizontal offset. The payload test reads the shared decodeStatus after each decode, so
 * each decode and the status check after it must stay in that order. The layout test sets
 * GameActivity.instance before it calls updateLayout.
 */
package com.cyrito.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void payloadRoundTripsAndEachErrorHasItsStatus() {
        // The payload holds a byte above 127, which is negative once cast, and a zero, so the
        // round trip covers both.
        byte[] data = {1, 2, 3, (byte) 200, 0, 77, 9};
        String code = GameActivity.encodePayload(5, 3, data, 0, data.length);
        assertEquals('[', code.charAt(0));
        assertEquals(']', code.charAt(code.length() - 1));
        // Text around the brackets is skipped: the code is found inside a longer string.
        assertArrayEquals(data, GameActivity.decodePayload(5, 3, "text " + code + " text"));
        // A successful decode leaves -1.
        assertEquals(-1, GameActivity.decodeStatus);

        // Without its brackets the code fails with 1; a code cut short gives 2, a wrong first
        // header number 3, a wrong second one 4.
        assertNull(GameActivity.decodePayload(5, 3, code.substring(1, code.length() - 1)));
        assertEquals(1, GameActivity.decodeStatus);
        assertNull(GameActivity.decodePayload(5, 3, "[" + code.substring(1, 6) + "]"));
        assertEquals(2, GameActivity.decodeStatus);
        assertNull(GameActivity.decodePayload(4, 3, code));
        assertEquals(3, GameActivity.decodeStatus);
        assertNull(GameActivity.decodePayload(5, 2, code));
        assertEquals(4, GameActivity.decodeStatus);
        // one payload character changed: the length and header still match, the checksums do not
        char[] chars = code.toCharArray();
        // Three from the end lands inside the payload, before the closing bracket; the swap always
        // gives a character that differs from the one there.
        int last = chars.length - 3;
        chars[last] = chars[last] == 't' ? '-' : 't';
        assertNull(GameActivity.decodePayload(5, 3, new String(chars)));
        assertEquals(5, GameActivity.decodeStatus);
    }

    @Test
    public void layoutFitsTheWidthOrLetterboxesTheSides() {
        GameActivity.instance = Robolectric.buildActivity(Host.class).get();

        // portrait, narrower than 480:740: the width fits and the height runs on
        GameActivity.updateLayout(null, 1080, 1920);
        // 1080 / 480 = 2.25, so the touch height is 1920 / 2.25 = 853.3, cut to 853.
        assertEquals(2.25f, GameActivity.scale, 1e-4f);
        assertEquals(0, GameActivity.touchOffsetX);
        assertEquals(480, GameActivity.touchWidth);
        assertEquals(853, GameActivity.touchHeight);

        // portrait, wider than 480:740: the height fits and the sides are letterboxed
        GameActivity.updateLayout(null, 1200, 1600);
        assertEquals(1038 / 480f, GameActivity.scale, 1e-4f);
        // The offset is half the gap between the 480 design width and the touch width: (480 − 554)
        // / 2 = −37.
        assertEquals(-37, GameActivity.touchOffsetX);
        assertEquals(554, GameActivity.touchWidth);
        assertEquals(740, GameActivity.touchHeight);

        // landscape 16:9 is narrower than 840:450: the width fits
        GameActivity.updateLayout(null, 1920, 1080);
        assertEquals(1920 / 840f, GameActivity.scale, 1e-4f);
        assertEquals(840, GameActivity.touchWidth);
        // 1080 / (1920 / 840) = 472.5, cut to 472.
        assertEquals(472, GameActivity.touchHeight);

        // landscape longer than 2:1: letterboxed, on a 2048-wide texture
        GameActivity.updateLayout(null, 2340, 1080);
        // 2.4 = 1080 / 450, so the height fits; the offset is (840 − 974) / 2 = −67.
        assertEquals(2.4f, GameActivity.scale, 1e-4f);
        assertEquals(-67, GameActivity.touchOffsetX);
        assertEquals(974, GameActivity.touchWidth);
        assertEquals(2048, GameActivity.textureWidth);
    }

    /** The smallest concrete activity: the layout maths only needs its resources and display. */
    public static class Host extends GameActivity {
        @Override protected boolean shouldFinish() { return false; }
        @Override protected void initGame() { }
        @Override protected void tickGame() { }
        @Override protected void initAssets() { }
        @Override protected void releaseResources() { }
        @Override protected void onTouchCancel(int i, PointF p) { }
        @Override protected void onTouchUp(int i, PointF p) { }
        @Override protected void drawFrame(android.graphics.Canvas c) { }
        @Override protected void onTouchMove(int i, PointF p) { }
        @Override protected void onTouchDown(int i, PointF p) { }
    }
}

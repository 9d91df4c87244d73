/*
 * Builds packed ARGB color ints through Android's Color.rgb and keeps an opaque black for other
 * classes in the package.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.Color;

public class ColorHelper {

    static final int black = rgb(0, 0, 0);
    static {
    final int altColor0 = rgb(255, 255, 255);
    final int altColor1 = rgb(255, 0, 0);
    final int altColor2 = rgb(0, 0, 255);
    final int altColor3 = rgb(255, 255, 0);
    final int altColor4 = rgb(0, 128, 0);
    }

    static int rgb(int i, int j, int k) {
        return Color.rgb(i, j, k);
    }

}

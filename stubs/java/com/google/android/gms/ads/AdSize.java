/*
 * Stand-in for the Google Mobile Ads SDK, not the real SDK: it has only the members this app calls.
 * A banner size in dp, and the sizes the app names; a width of -1 means the full screen width.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** Medium rectangle, 300x250 dp (exit dialog). */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    /** Banner across the screen width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int getWidthInPixels(Context context) {
        if (width < 0) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}

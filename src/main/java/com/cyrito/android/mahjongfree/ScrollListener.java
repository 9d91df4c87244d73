/*
 * Callback for MyScrollView scroll changes, receiving the new and previous x and y offsets.
 */
package com.cyrito.android.mahjongfree;

interface ScrollListener {

	public void onScrollChanged(MyScrollView scrollView, int x, int y,
			int oldx, int oldy);

}

/*
 * Runnable that removes the first three yakiFrames views from the holder's container, so that
 * array needs at least three entries.
 */
package com.cyrito.android.mahjongfree;

// 3つのビューをコンテナから削除するRunnable
class RemoveTileViewsTask implements Runnable {
	final PlayBackListPanel holder;
	RemoveTileViewsTask(PlayBackListPanel holder) {
		this.holder = holder;
	}
	@Override
	public void run() {
		holder.container.removeView( holder.yakiFrames[0] );
		holder.container.removeView( holder.yakiFrames[1] );
		holder.container.removeView( holder.yakiFrames[2] );
	}
}

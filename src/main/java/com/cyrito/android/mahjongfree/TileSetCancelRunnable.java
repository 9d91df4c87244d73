/*
 * Asks GameState.showListDialog to open a list dialog. It passes a fixed title, the shared
 * GameState.defaultLabel, a fixed label and true.
 */
package com.cyrito.android.mahjongfree;

class TileSetCancelRunnable implements Runnable {
	final GameState host;

	TileSetCancelRunnable(GameState host) {
		this.host = host;
	}

	@Override
	public void run() {
		this.host.showListDialog("\u724c\u8b5c\u64cd\u4f5c", GameState.defaultLabel, "\u30ad\u30e3\u30f3\u30bb\u30eb", true);
	}
}

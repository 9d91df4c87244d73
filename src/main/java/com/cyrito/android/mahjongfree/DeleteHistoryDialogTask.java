/*
 * Runnable that asks its GameState host to show a confirmation dialog with a fixed title, a fixed
 * message and two fixed button labels each time it runs.
 */
package com.cyrito.android.mahjongfree;

class DeleteHistoryDialogTask implements Runnable {
	final GameState host;

	DeleteHistoryDialogTask(GameState state) {
		host = state;
	}

	public void run() {
		host.showConfirmDialog("\u724c\u8b5c\u724c\u8b5c\u306e\u5168\u524a\u9664",
				"\u3000\u5168\u3066\u306e\u724c\u8b5c\u5c65\u6b74\u3092\u524a\u9664\u3057\u307e\u3059\u3002\n\n\u3000\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", "\u306f\u3044",
				"\u3044\u3044\u3048");
	}
}

/*
 * Asks GameState.showConfirm to show a fixed confirmation. The call passes four strings: a title,
 * a message split into two lines by its newline, and two button labels. The runnable keeps no
 * state beyond the GameState it was built with.
 */
package com.cyrito.android.mahjongfree;

class OptionModeDialogRunnable implements Runnable {
	final GameState host;

	OptionModeDialogRunnable(GameState host) {
		this.host = host;
	}

	@Override
	public void run() {
		this.host.showConfirm(
				"\u30aa\u30fc\u30d7\u30f3\u30e2\u30fc\u30c9\u6709\u52b9",
				"\u3000\u300c\u30aa\u30fc\u30d7\u30f3\u30e2\u30fc\u30c9\u300d\u304c\u300c\u30aa\u30f3\u300d\u306b\u306a\u3063\u3066\u3044\u307e\u3059\u3002\n\u3000\u6226\u7e3e\u304c\u53cd\u6620\u3055\u308c\u306a\u304f\u306a\u308a\u307e\u3059\u304c\u3001\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f",
				"\u3053\u306e\u307e\u307e\u59cb\u3081\u308b",
				"\u30aa\u30d5\u306b\u3059\u308b");
	}
}

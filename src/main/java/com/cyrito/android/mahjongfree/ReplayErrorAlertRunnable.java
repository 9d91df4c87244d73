/*
 * Asks GameState.showAlert to show a fixed alert. It passes the platform's standard alert icon, a
 * title, a message whose double newline splits it into two paragraphs, and a single button label.
 */
package com.cyrito.android.mahjongfree;

class ReplayErrorAlertRunnable implements Runnable {
	final GameState host;

	ReplayErrorAlertRunnable(GameState host) {
		this.host = host;
	}

	@Override
	public void run() {
		this.host.showAlert(
				android.R.drawable.ic_dialog_alert,
				"\u518d\u958b\u4e0d\u80fd",
				"\u3000\u7d42\u4e86\u3057\u305f\u8a66\u5408\u3092\u9078\u629e\u3057\u307e\u3057\u305f\u3002\n\n"
						+ "\u203b\u8a66\u5408\u9014\u4e2d\u306e\u9805\u76ee\u3092\u9577\u62bc\u3057\u3059\u308b\u3068\u3001\u4e2d\u65ad\u3057\u3066\u3044\u308b\u8a66\u5408\u3092\u518d\u958b\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002",
				"\uff2f\uff2b");
	}
}

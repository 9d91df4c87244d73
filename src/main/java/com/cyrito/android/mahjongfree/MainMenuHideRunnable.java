/*
 * Hides the version info page. It resets the root view to fill its parent, calls
 * GameActivity.fillSurface and sets the view to GONE. On the two listed product codes, on devices
 * with a permanent menu key, or in the wide layout, the decor view's system UI flags go back to
 * zero; elsewhere GameActivity.hideSystemUi runs. Both paths end with showSystemUi false and the
 * page's ad destroyed.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

class MainMenuHideRunnable implements Runnable {
	final VersionInfoPage host;

	MainMenuHideRunnable(VersionInfoPage host) {
		this.host = host;
	}

	@Override
	public void run() {
		this.host.rootView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		GameActivity.fillSurface();
		this.host.rootView.setVisibility(android.view.View.GONE);
		final String product = android.os.Build.PRODUCT;
		if (product.equals("HTL21") || product.equals("KYY24_jp_kdi") || android.view.ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey()
			|| GameState.isWideLayout()) {
			final android.view.Window window = GameActivity.instance.getWindow();
			window.getDecorView().setSystemUiVisibility(0);
		} else {
			GameActivity.hideSystemUi();
		}
		// Set after either branch, so the flag is false even where system UI flags were only reset
		// to zero.
		GameActivity.showSystemUi = false;
		this.host.destroyAd();
	}
}

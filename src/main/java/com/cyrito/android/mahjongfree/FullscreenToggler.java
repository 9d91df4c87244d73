/*
 * Applies display setting confDisps[10]: true clears FLAG_FULLSCREEN and false sets it. Then, only
 * in immersive mode, the system UI is restored when a navigation bar is shown and hidden
 * otherwise.
 */
package com.cyrito.android.mahjongfree;

import android.view.WindowManager;

final class FullscreenToggler implements Runnable{

	@Override
	public void run() {
		if(GameState.getSettings().confDisps[10] == true){
			com.cyrito.android.GameActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			com.cyrito.android.GameActivity.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if(GameState.useImmersiveMode()){
			if(GameState.showsNavigationBar()){
				com.cyrito.android.GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);//restore
			} else {
				com.cyrito.android.GameActivity.hideSystemUi();
			}
		}
	}

}

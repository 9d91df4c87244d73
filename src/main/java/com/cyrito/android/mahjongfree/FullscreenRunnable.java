/*
 * Applies GameState's display settings to the window: fullScreen true clears the fullscreen flag
 * and false adds it. With immersive mode in use, hideNavigation and fullScreen both true reset
 * system UI visibility to 0, and any other case calls GameActivity.hideSystemUi.
 */
package com.cyrito.android.mahjongfree;

import android.view.WindowManager;

import com.cyrito.android.GameActivity;

final class FullscreenRunnable implements Runnable {

    @Override
    public void run() {
        if (GameState.fullScreen) {
            GameActivity.instance
                    .getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            GameActivity.instance
                    .getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (GameState.useImmersiveMode()) {
            // On booleans, & evaluates both operands; the result is the same as &&.
            if (GameState.hideNavigation & GameState.fullScreen) {
                GameActivity.instance
                        .getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(0);
            } else {
                GameActivity.hideSystemUi();
            }
        }
    }
}

/*
 * Shows a centred toast saying that some rules are set to special values and that this notice can
 * be turned off in the settings. It is shifted down by a third of touchHeight minus logicalHeight
 * (1280 and 1200 give 26) and kept in game.toast.
 */
package com.cyrito.android.mahjongfree;

import android.view.Gravity;
import android.widget.Toast;

class SpecialRuleToastRunnable implements Runnable {

	final GameState game;

	SpecialRuleToastRunnable(GameState gameState) {
		game = gameState;
	}

	public void run() {
		int paddingTop = (com.cyrito.android.GameActivity.touchHeight - com.cyrito.android.GameActivity.logicalHeight) / 3;
		game.toast = Toast.makeText(game.activity, "一部ルールが特殊な設定になっています。\n\n※この通知は「各種設定」内の「ルール設定アラート（通知）」で無効にできます。", 2000);
		game.toast.setGravity(Gravity.CENTER, 0, paddingTop);
		game.toast.show();

	}
}

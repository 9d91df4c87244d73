/*
 * Ends the match with code 2, clears the game state, and only then marks the game as no longer
 * running.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

//ダイアログボタン押下リスナー
class EndGameListener implements DialogInterface.OnClickListener {
	final GameState owner;
	EndGameListener(GameState refObj) {
		owner = refObj;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		owner.endMatch(2);
		
		//ゲーム状態をクリア
		owner.clearState();
		
		//動作状態を「実行中でない」に設定
		owner.running = false;
	}
}

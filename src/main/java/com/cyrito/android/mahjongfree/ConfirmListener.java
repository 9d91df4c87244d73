/*
 * Confirm button handler for a game dialog: it ends the match with code 2 and then clears the game
 * state, in that order.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

//ダイアログボタン押下リスナー
class ConfirmListener implements DialogInterface.OnClickListener {
	final GameState owner;
	ConfirmListener(GameState refObj) {
		owner = refObj;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		owner.endMatch(2);
		
		//ゲーム状態をクリア
		owner.clearState();
	}
}

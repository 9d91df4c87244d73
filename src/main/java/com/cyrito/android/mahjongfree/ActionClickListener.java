/*
 * Forwards a click on any button of the dialog to the held GameState's handleDialogAction,
 * ignoring which button.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
	final GameState gameState;

	ActionClickListener(GameState win) {
		gameState = win;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		gameState.handleDialogAction();
	}
}

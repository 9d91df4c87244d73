/*
 * Dialog click listener that forwards every button press, whatever its which value, to the owning
 * GameState's handleDialogChoice.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DialogChoiceListener implements DialogInterface.OnClickListener {

	final GameState owner;

	DialogChoiceListener(GameState owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.handleDialogChoice();
	}

}

/*
 * Dialog click handler that stores the chosen item index on the game state, then runs its
 * post-selection step.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ChoiceListener
	implements DialogInterface.OnClickListener
{
	final GameState owner;
	ChoiceListener(GameState w){
		owner = w;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stored before afterSelection runs, so that step sees this choice.
		owner.selectedChoice = which;
		owner.afterSelection();	//選択後の処理
	}
}

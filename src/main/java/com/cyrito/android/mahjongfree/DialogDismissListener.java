/*
 * Dialog click handler that ignores which button was pressed and only runs the game state's
 * post-selection step, leaving selectedChoice unchanged.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DialogDismissListener
	implements DialogInterface.OnClickListener
{
	final GameState owner;
	DialogDismissListener(GameState w){
		owner = w;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.afterSelection();	//選択後の処理
	}
}

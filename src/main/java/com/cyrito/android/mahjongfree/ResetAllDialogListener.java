/*
 * Dialog button listener that marks the GameGuideDialog's dialog as closed, plays sound 34, sets
 * the watch type to 2 and hides the guide.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

import com.cyrito.android.GameActivity;

class ResetAllDialogListener implements DialogInterface.OnClickListener {
	final GameGuideDialog owner;
	ResetAllDialogListener(GameGuideDialog owner) { this.owner = owner; }
	public void onClick( DialogInterface bx, int index ) {
		owner.dialogOpen = false;
		SoundManager.getInstance().playSound( 34 );
		GameActivity.setWatchType( 2 );
		owner.onHide();
	}
}

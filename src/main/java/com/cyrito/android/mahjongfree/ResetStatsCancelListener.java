/*
 * Dialog button listener that only marks the dialog as closed and plays sound 2; unlike the other
 * listeners, it does not call onHide.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetStatsCancelListener implements DialogInterface.OnClickListener {
	final GameGuideDialog owner;
	ResetStatsCancelListener(GameGuideDialog owner) { this.owner = owner; }
	public void onClick( DialogInterface bx, int index ) {
		owner.dialogOpen = false;
		SoundManager.getInstance().playSound( 2 );
	}
}

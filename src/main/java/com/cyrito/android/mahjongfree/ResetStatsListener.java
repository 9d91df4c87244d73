/*
 * Dialog button listener that marks the GameGuideDialog's dialog as closed, plays sound 1 and then
 * hides the guide through onHide.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetStatsListener implements DialogInterface.OnClickListener {
	final GameGuideDialog owner;
	ResetStatsListener(GameGuideDialog owner) { this.owner = owner; }
	public void onClick( DialogInterface bx, int index ) {
		owner.dialogOpen = false;
		SoundManager.getInstance().playSound( 1 );
		owner.onHide();
	}
}

/*
 * Dialog handler on the rule list that plays sound 2, reselects the current slot and marks the
 * input dialog as closed, discarding the entered text.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class RuleResetListener
	implements DialogInterface.OnClickListener
{
	final RuleListView owner;
	
	RuleResetListener(RuleListView i){
		owner = i;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id){
		SoundManager.getInstance().playSound(2);
		owner.selectRule(owner.selectedSlot);
		owner.inputShown = false;
	}
};

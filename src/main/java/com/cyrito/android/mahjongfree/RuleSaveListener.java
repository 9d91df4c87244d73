/*
 * OK handler that writes the entered text into the selected rule slot, as its title when
 * pendingAction is 0 and otherwise as its memo.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class RuleSaveListener
	implements DialogInterface.OnClickListener
{
	final RuleListView owner;
	
	RuleSaveListener(RuleListView i){
		owner = i;
	}
	
	// OKボタンクリック時
	@Override
	public void onClick(DialogInterface dialog, int id){
		SoundManager.getInstance().playSound(1);
		if(owner.pendingAction == 0){
			owner.ruleSlots[owner.selectedSlot].setTitle(owner.inputField.getText().toString());
		}
		else{
			owner.ruleSlots[owner.selectedSlot].setMemo(owner.inputField.getText().toString());
		}
		// The slot is saved before it is reselected, under rulelist_ plus its index; for example,
		// slot 2 is written as rulelist_2.
		owner.writeSerializable(owner.ruleSlots[owner.selectedSlot], "rulelist_" + owner.selectedSlot);
		owner.selectRule(owner.selectedSlot);
		owner.inputShown = false;
	}
}

/*
 * Carries out the confirmed save or delete of the rule slot at RuleListView.selectedSlot. Either
 * way it persists the slot under rulelist_ plus the slot number and reselects it.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class RuleSaveClickListener implements android.content.DialogInterface.OnClickListener {
	
	final RuleListView owner;
	
	RuleSaveClickListener(RuleListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogYN, int arg) {
		// pendingAction 2 means save: the slot takes the current rule options, then a title dialog
		// (30 characters max) opens with its title filled in. Any other value deletes the slot.
		if (RuleListView.pendingAction == 2) {
			SoundManager.getInstance().playSound(4);
			RuleListView.ruleSlots[RuleListView.selectedSlot].update(RuleSettingsScreen.defaultConfig, GameState.getRuleOptions());
			owner.writeSerializable(RuleListView.ruleSlots[RuleListView.selectedSlot], "rulelist_" + RuleListView.selectedSlot);
			owner.selectRule(RuleListView.selectedSlot);
			RuleListView.pendingAction = 0;
			owner.showInputDialog("タイトル入力", "　保存するルール設定のタイトル名を入力して下さい（最大３０文字）。",
					RuleListView.ruleSlots[RuleListView.selectedSlot].title, 30, 1);
		} else {
			SoundManager.getInstance().playSound(30);
			RuleListView.ruleSlots[RuleListView.selectedSlot].markDeleted();
			owner.writeSerializable(RuleListView.ruleSlots[RuleListView.selectedSlot], "rulelist_" + RuleListView.selectedSlot);
			owner.selectRule(RuleListView.selectedSlot);
		}
		// confirmShown is cleared on both paths, but pendingAction is reset only when saving.
		owner.confirmShown = false;		
	}

}

/*
 * Handles a button on a rule settings screen dialog by clearing the owner's dialogOpen flag, so
 * another dialog can open, and then playing sound 1.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

//ダイアログボタン押下リスナー
class CancelClickListener implements DialogInterface.OnClickListener {
	final RuleSettingsScreen owner;
	CancelClickListener(RuleSettingsScreen refObj) {
		owner = refObj;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		owner.dialogOpen = false;
		//効果音を鳴らす
		SoundManager.getInstance().playSound(1);
	}
}

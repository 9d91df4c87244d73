/*
 * Dismiss handler for a rule settings screen dialog that clears the owner's dialogOpen flag and
 * plays sound 2.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

//ダイアログボタン押下リスナー
class DismissListener2 implements DialogInterface.OnClickListener {
	final RuleSettingsScreen owner;
	DismissListener2(RuleSettingsScreen refObj) {
		owner = refObj;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		owner.dialogOpen = false;
		//効果音を鳴らす
		SoundManager.getInstance().playSound(2);
	}
}

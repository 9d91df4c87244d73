/*
 * Cancel handler for a rule settings page dialog: it clears the page's dialogOpen flag and plays
 * sound 2, leaving the settings as they are.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

//ダイアログボタン押下リスナー
class ResetCancelListener implements DialogInterface.OnClickListener {
	final RuleSettingsPage owner;
	ResetCancelListener(RuleSettingsPage refObj) {
		owner = refObj;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		//ダイアログクローズ時の処理
		owner.dialogOpen = false;
		//効果音を鳴らす
		SoundManager.getInstance().playSound(2);
	}
}

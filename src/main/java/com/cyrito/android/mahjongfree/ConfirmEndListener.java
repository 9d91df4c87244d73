/*
 * Confirms leaving the rule settings page. It clears the dialog flag, plays a sound, drops the
 * page's changed and ready flags, reverts the preview and then hides the ad.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

//ダイアログボタン押下時リスナー
class ConfirmEndListener implements DialogInterface.OnClickListener {
	final RuleSettingsPage owner;
	ConfirmEndListener(RuleSettingsPage refObj) {
		owner = refObj;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		owner.dialogOpen = false;
		//効果音を鳴らす
		SoundManager.getInstance().playSound(1);

		//設定を反映
		owner.changed = false;
		owner.ready = false;
		owner.revertPreview();

		owner.hideAd();
	}
}

package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

// ダイアログ終了時のリスナ
class ExitConfirmListener
	implements DialogInterface.OnClickListener
{
	final RuleSettingsPage owner;
	
	ExitConfirmListener(RuleSettingsPage y){
		owner = y;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		owner.dialogOpen = false;
		SoundManager.getInstance().playSound(4);
		// Flags are cleared, then the view is read before saving, so the saved settings match the
		// screen.
		owner.changed = false;
		owner.ready = false;
		owner.captureSettings();
		owner.saveSettings();
		owner.hideAd();
	}
}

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
		// The view is read before saving, so the saved settings match the screen. ready is cleared
		// only after the save: the page counts as closed from then on, and the theme it saved is
		// what the close loads.
		owner.changed = false;
		owner.captureSettings();
		owner.saveSettings();
		owner.ready = false;
		owner.hideAd();
	}
}

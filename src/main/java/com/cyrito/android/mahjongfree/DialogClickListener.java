/*
 * Handles a dialog button press by clearing dialogOpen on the RuleSettingsPage given at
 * construction, then plays sound 2.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

	final RuleSettingsPage pageMetaAction;

	DialogClickListener( RuleSettingsPage pageNow ) {
		super();
		pageMetaAction = pageNow;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		pageMetaAction.dialogOpen = false;
		SoundManager.getInstance().playSound( 2 );
	}
}

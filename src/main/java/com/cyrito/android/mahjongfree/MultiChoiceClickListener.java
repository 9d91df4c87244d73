/*
 * Plays sound 1 whenever a multi-choice dialog item is toggled, whatever the item or its new
 * state.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {

	MultiChoiceClickListener(RuleSettingsScreen info) {
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {

		SoundManager.getInstance().playSound(1);
	}
}

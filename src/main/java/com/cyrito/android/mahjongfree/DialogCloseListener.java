/*
 * Click handler for the close button of the rule-settings notice; it clears dialogOpen on the
 * screen behind its NoticeDialogRunnable and plays sound 1.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
	final NoticeDialogRunnable owner;

	DialogCloseListener(NoticeDialogRunnable runnable) {
		owner = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.dialogOpen = false;
		SoundManager.getInstance().playSound(1);
	}
}

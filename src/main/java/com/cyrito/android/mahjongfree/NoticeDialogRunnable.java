/*
 * Builds and shows a notice on the rule settings screen saying that items marked with a red
 * asterisk can be tapped to see their description; HTML formatting colors the asterisk.
 */
package com.cyrito.android.mahjongfree;

import android.app.AlertDialog;

import androidx.core.text.HtmlCompat;

class NoticeDialogRunnable implements Runnable {
	final RuleSettingsScreen owner;

	NoticeDialogRunnable(RuleSettingsScreen screen) {
		owner = screen;
	}

	@Override
	public void run() {
		owner.dialog = new AlertDialog.Builder(owner.activity).setTitle("ご案内").setMessage(HtmlCompat.fromHtml(new String("<b>　</b>項目に"
				+ " <font color=#c00000>*</font> " + "が付いている箇所をタップすると、項目内容" + "の説明が表示されます。"), HtmlCompat.FROM_HTML_MODE_COMPACT))
				.setPositiveButton("閉じる", new DialogCloseListener(this)).setCancelable(false).create();
		// The dialog is not cancelable, so it is dismissed through its close button, whose
		// DialogCloseListener clears dialogOpen.
		owner.dialog.show();
	}
} // end NoticeDialogRunnable

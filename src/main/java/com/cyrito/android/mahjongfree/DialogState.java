/*
 * Plain holder for one dialog's texts and cancel setting. show overwrites every field and clears
 * dismissed; dismiss sets dismissed again and keeps the texts.
 */
package com.cyrito.android.mahjongfree;

class DialogState {
	boolean cancellable;
	String title;
	String message;
	String positiveText;
	String negativeText;
	boolean dismissed;

	DialogState(DialogListAdapter adapter) {}

	void dismiss() {
		this.dismissed = true;
	}

	void show(boolean cancellable, String title, String messageText, String positiveText, String negativeText) {
		this.cancellable = cancellable;
		this.title = title;
		this.message = messageText;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.dismissed = false;
	}
}

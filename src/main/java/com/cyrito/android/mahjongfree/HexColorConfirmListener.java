/*
 * Handles OK on the hex color dialog by reading the host page's input. A valid six-digit hex value
 * is copied into the host's color field and swatch, and the page is marked changed if it differs
 * from the saved code. The dialog state is cleared whether or not the value is valid.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

/**
 * ヘキサカラーの確認ダイアログでOKを押したときの処理
 */
class HexColorConfirmListener implements DialogInterface.OnClickListener {
	final RuleSettingsPage host;

	HexColorConfirmListener(RuleSettingsPage self) {
		host = self;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		SoundManager.getInstance().playSound(1);
		String hexColor = host.inputEdit.getText().toString();
		int colorValue = -1;
		try {
			// The length and sign checks reject text such as "-12345" that parseInt would accept;
			// a failed parse leaves -1, so nothing is applied.
			if (hexColor.length() == 6 && hexColor.charAt(0) != '-') {
				colorValue = Integer.parseInt(hexColor, 0x10);
			}
		} catch (Exception e) {
		}
		if (colorValue != -1) {
			host.colorEdit.setText(hexColor);
			host.colorDisp.setBackgroundColor(0xff000000 | colorValue);
			if (!host.colorCodeBefore.equals(hexColor)) {
				host.changed = true;
				host.updateSaveButton();
			}
		}
		// ダイアログを閉じる処理
		host.dialogOpen = false;
		host.colorEdit = null;
		host.colorDisp = null;
	}
}

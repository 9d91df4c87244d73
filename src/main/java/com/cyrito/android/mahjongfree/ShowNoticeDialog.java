/*
 * Builds and shows a non-cancelable notice on a rule settings page saying that starred items can
 * be tapped for an explanation. The dialog is stored in the page's dialog field, and its close
 * button, CloseTipListener, clears the page's dialogOpen flag.
 */
package com.cyrito.android.mahjongfree;

import android.app.AlertDialog;
import android.text.Html;

import androidx.core.text.HtmlCompat;

//設定項目説明の案内ダイアログ表示ハンドラ
class ShowNoticeDialog implements Runnable {
	final RuleSettingsPage owner;
	ShowNoticeDialog(RuleSettingsPage refObj) {
		owner = refObj;
	}
	@Override
	public void run() {
		// The message is HTML, parsed in compact mode so the bold space and the red asterisk show
		// as markup.
		StringBuffer buf = new StringBuffer("<b>　</b>項目に <font color=#c00000>*</font> が付いている箇所をタップすると、項目内容の説明が表示されます。");
		owner.dialog = new AlertDialog.Builder(owner.activity).setTitle("ご案内")
			.setMessage(HtmlCompat.fromHtml(new String(buf), Html.FROM_HTML_MODE_COMPACT))
			.setPositiveButton("閉じる", new CloseTipListener(this))
			.setCancelable(false)
			.create();
		owner.dialog.show();
	}
}

/*
 * Closes the notice that ShowNoticeDialog builds. It reaches through that runnable's owner page to
 * clear the page's dialogOpen flag, then plays sound 1.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

//案内ダイアログクローズボタン押下リスナー
class CloseTipListener implements DialogInterface.OnClickListener {
	final ShowNoticeDialog owner;
	CloseTipListener(ShowNoticeDialog refObj) {
		owner = refObj;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		owner.owner.dialogOpen = false;
		//効果音を鳴らす
		SoundManager.getInstance().playSound(1);
	}
}

/*
 * Runnable that shows a one-button rule-settings guidance message, choosing the text by
 * GameActivity.isPortraitMode: portrait points to the lower-right rules button, landscape to the
 * right side; nothing else differs.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

// ルール設定案内ダイアログ表示用Runnable
class RuleInfoDialog implements Runnable {
	final GameState host;
	RuleInfoDialog(GameState host) { this.host = host; }
	@Override
	public void run() {
		if( GameActivity.isPortraitMode() ) {
			host.showMessageDialog( "ご案内",
				"　ルール設定は、対局開始前に右下の「ルール」設定により変更することができます。"
				+ "\n\n※対局中の設定変更はできませんが、内容の確認はできます。"
				, "閉じる" );
		} else {
			host.showMessageDialog( "ご案内",
				"　ルール設定は、対局開始前に右側の「ルール」設定により変更することができます。"
				+ "\n\n※対局中の設定変更はできませんが、内容の確認はできます。"
				, "閉じる" );
		}
	}
}

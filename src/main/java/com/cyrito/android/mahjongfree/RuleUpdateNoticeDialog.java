/*
 * Runnable that shows a one-button notice saying a new "top two" winning condition was added
 * alongside "first place only".
 */
package com.cyrito.android.mahjongfree;

// 勝ち抜き条件追加の案内ダイアログ表示用Runnable
class RuleUpdateNoticeDialog implements Runnable {
	final GameState host;
	RuleUpdateNoticeDialog(GameState host) { this.host = host; }
	@Override
	public void run() {
		host.showMessageDialog( "ご案内",
			"　勝ち抜き条件の「１位限定」に加え、"
			+ "新しい条件「２位以内」が追加されました。「条件変更」ボタンで条件変更できます。"
			+ "\n\n※この条件では、新しい武将は追加されません。"
			, "閉じる" );
	}
}

/*
 * Runnable that opens a yes/no dialog on the game state asking whether to replace the customised
 * theme with the seasonal one.
 */
package com.cyrito.android.mahjongfree;

class ThemeChangeNotice
	implements Runnable
{
	final GameState owner;
	ThemeChangeNotice(GameState w){
		owner = w;
	}
	@Override
	public void run(){
		owner.showConfirmDialog("変更確認",
				"　現在のテーマは「カスタマイズ」設定されています。\n\n　季節のテーマに変更してもよろしいですか？",
				"はい", "いいえ");
	}
};

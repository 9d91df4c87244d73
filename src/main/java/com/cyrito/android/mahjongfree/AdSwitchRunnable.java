/*
 * Shows a confirm dialog through the GameState that compares ad type A (a constant banner plus one
 * full-screen ad per match) with type B (one full-screen ad per hand) and offers a switch to B.
 */
package com.cyrito.android.mahjongfree;

class AdSwitchRunnable implements Runnable {
	final GameState activity;

	AdSwitchRunnable(GameState gameState) {
		activity = gameState;
	}

	@Override
	public void run() {
		String intro = "　現在表示されている広告タイプの変更を行います。\n";
		String withTypeA = (intro + "\n") + "（Ａ）「アプリ実行時に画面上部に常にバナー広告を表示する」"
				+ "かつ「１試合（東風戦、半荘、一荘）ごとに１回、全画面に広告を表示する」\n";
		String message = (withTypeA + "（Ｂ）「１局（「東一局」等の単位、「流局」を含む）ごとに１回、全画面に広告を表示する」（※バナー表示はありません）\n") + "\n"
				+ "※現在は、Ａタイプの広告表示です。なお、アプリ終了時のダイアログ内広告は何れも表示されます。";
		activity.showConfirmDialog("広告切替", message, "Ｂタイプに切替", "Ａタイプのまま");
	}
}

/*
 * Runnable that opens GameState's info dialog explaining that the shown points leave out riichi
 * deposit and counter bonuses.
 */
package com.cyrito.android.mahjongfree;

//点数表示の案内ダイアログ
class ShowScoreInfo implements Runnable {
	final GameState owner;
	ShowScoreInfo(GameState refObj) {
		owner = refObj;
	}
	@Override
	public void run() {
		owner.showInfoDialog("ご案内", "　ここで表示される点数は、供託リーチ棒や積み棒による加算分を差し引いて実際の和了点を表現しています（その分の計算は考慮せずに済みます）ので、参考にする際はご注意ください。\n\n※詳しくは「ガイド」の「点数表示」をご覧ください。", "閉じる");
	}
}

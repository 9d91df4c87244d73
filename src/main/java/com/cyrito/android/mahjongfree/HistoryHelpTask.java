/*
 * Runnable showing an info dialog on how registered games are replayed or annotated, and how to
 * reach match history.
 */
package com.cyrito.android.mahjongfree;

class HistoryHelpTask implements Runnable{
	final GameState host;
	HistoryHelpTask(GameState host) {
		this.host = host;
	}

	@Override
	public void run() {
        host.showInfoDialog("ご案内",
				"　ここで登録した対局を選ぶと、牌譜を再生したり、メモ等を入力したりできます。\n"+
						"　また、「試合履歴」ボタンをタップすると、試合履歴画面へ進むことができます。そこでは、過去の対局を「お気に入り」へ登録することができます。","閉じる");
	}
}

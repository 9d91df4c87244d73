/*
 * Runnable showing an info dialog: each hand of a match can be favourited, up to 100.
 */
package com.cyrito.android.mahjongfree;

class MatchDetailHelpTask implements Runnable{
	final GameState host;
	MatchDetailHelpTask(GameState host) {
		this.host = host;
	}

	@Override
	public void run() {
        host.showInfoDialog("ご案内",
				"　それぞれの試合を選ぶと、その試合詳細が表示され、１局単位で「お気に入り」へ最大１００件まで登録することができます。","閉じる");
	}
}

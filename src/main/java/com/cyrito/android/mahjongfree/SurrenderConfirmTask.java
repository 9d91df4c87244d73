/*
 * When run, has GameState show a confirmation for surrendering the current match, with the point
 * penalty explained.
 */
package com.cyrito.android.mahjongfree;

class SurrenderConfirmTask implements Runnable {

	final GameState owner;

	SurrenderConfirmTask(GameState owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showConfirmDialog("降参確認",
				"　この試合を降参し、「勝ち抜き戦」を終了しますか？\n\n※前回の試合までの連勝数となります。\nまた、この試合は、現時点の得点に、\n・プレイヤーが－３０００００点\n・他家全員が＋１０００００点\nが加算されて終了となります。",
				"降参する", "やめる");
	}

}

/*
 * Runnable that shows an info dialog saying only dead-wall tiles are shown and that tapping
 * reveals the wall while tiles remain.
 */
package com.cyrito.android.mahjongfree;

class TileHintTask
	implements Runnable
{
	TileHintTask(GameState p0)
	{
		host = p0;
	}
	
	public void run()
	{
		host.showInfoDialog("ご案内", "　ここで表示されている牌は王牌のみです。残り牌（卓中央の小さい牌の右隣の数字）が０でない場合、タップすると牌山が表示されます。", "閉じる");
	}

	private final GameState host;
}

/*
 * Runnable that asks the game state to show a progress dialog saying play data is being unpacked.
 */
package com.cyrito.android.mahjongfree;

class DataLoadingTask
	implements Runnable
{
	DataLoadingTask(GameState p0)
	{
		host = p0;
	}
	
	public void run()
	{
		host.showProgressDialog("プレイデータ展開中", "データ展開中です。\nしばらくお待ち下さい。");
	}

	private final GameState host;
}

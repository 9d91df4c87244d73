/*
 * Runnable that asks the game state for a yes/no confirmation before resetting all 「フリー対戦」 game
 * statistics.
 */
package com.cyrito.android.mahjongfree;

class ResultResetTask implements Runnable
{
	ResultResetTask(GameState p0)
	{
		host = p0;
	}
	
	public void run()
	{
		host.showConfirmDialog("戦績の初期化", "　「フリー対戦」の全対局記録に関する戦績を初期化します。\n\n　よろしいですか？", "はい", "いいえ");
	}

	private final GameState host;
}

/*
 * Runnable that asks the game state for a yes/no confirmation before deleting all 「勝ち抜き戦」
 * challenges.
 */
package com.cyrito.android.mahjongfree;

class DeleteAllTask
	implements Runnable
{
	DeleteAllTask(GameState p0)
	{
		host = p0;
	}
	
	public void run()
	{
		host.showConfirmDialog("全件削除", "　「勝ち抜き戦」のチャレンジを全て削除します。\n\n　よろしいですか？\n\n\u203b保護されているものや、挑戦中のものは削除されません。また、全対局記録に関する記録は初期化されません。", "はい", "いいえ");
	}

	private final GameState host;
}

/*
 * Snapshot of a game: one MjWork, four PWork entries and a mode. The copy constructor builds new
 * work objects from the source, while assign shares the source's objects, so later changes show on
 * both sides.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * ゲームの状態を保持しておくデータクラス
 */
class GameSaveData implements Serializable
{
	private static final long serialVersionUID = 1;
	
	/**
	 * 退避ワーク
	 */
	MjWork gameWork = new MjWork();
	PWork pWork[] = new PWork[4];
	
	int mode;
	
	public GameSaveData(GameSaveData model)
	{
		for(int i=0;i<4;i++){
			pWork[i] = new PWork();
		}
		if(model != null){
			this.mode = model.mode;
			this.gameWork = new MjWork(model.gameWork);
			// This replaces the array filled above; with a null source array, all four entries
			// stay null.
			this.pWork = new PWork[4];
			if(model.pWork != null){
				for(int i=0;i<4;i++){
					pWork[i] = new PWork(model.pWork[i]);
				}
			}
		}
	}
	
	static GameSaveData copyOf(GameSaveData observer)
	{
		return new GameSaveData(observer);
	}
	
	public GameSaveData()
	{
		for(int i=0;i<4;i++){
			pWork[i] = new PWork();
		}
	}
	
	void assign(GameSaveData observer)
	{
		this.mode = observer.mode;
		this.gameWork = observer.gameWork;
		this.pWork = observer.pWork;
	}
}

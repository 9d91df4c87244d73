/*
 * Holds one called meld: a type code, a direction, up to four tiles and the number of red tiles
 * among them. setup fills it from hand tiles and a claimed discard, placing the discard at a slot
 * derived from the direction. kakan, kakanWith and undoKakan switch between a three-tile type 0
 * and a four-tile type 3 while keeping akaCnt in step. addPai appends tiles one at a time. Both
 * copy paths build new Pai objects for all four slots.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class FuuroData implements Serializable
{
	private static final long serialVersionUID = 1;
	
	/**
	 * タイプ
	 */
	int type;
	/**
	 * 方向
	 */
	int dir;
	
	/**
	 * 赤牌の数
	 */
	int akaCnt;
	
	/**
	 * 副露に含まれるPaiの数
	 */
	int flen;
	
	/**
	 * 副露データ Pai
	 */
	Pai pai[] = new Pai[4];
	
	public FuuroData()
	{
	}
	
	/**
	 * コピーを作る
	 * @param from コピー元
	 */
	FuuroData(FuuroData from)
	{
		// A null source leaves the default fields and the four-slot array from the field
		// initialiser.
		if(from != null){
			type = from.type;
			dir = from.dir;
			akaCnt = from.akaCnt;
			flen = from.flen;
			pai = new Pai[4];
			// A source without an array leaves the copy with four null slots.
			if(from.pai != null){
				for(int i=0;i<4;i++)
					pai[i] = new Pai(from.pai[i]);
			}
		}
	}
	
	/**
	 * 牌を加える
	 * @param p 牌
	 */
	void addPai(Pai p)
	{
		// An empty entry is reset to type 5, direction 10 and no red tiles before its first tile;
		// addPai itself never changes akaCnt.
		if(flen == 0){
			type = 5;
			dir = 10;
			akaCnt = 0;
		}
			
		// flen is both the tile count and the next free slot.
		pai[flen++] = p;
	}
	
	/**
	 * 加槓にする
	 */
	void kakan()
	{
		// The type check stops a second call from counting the fourth tile's red mark twice;
		// pai[3] must already hold a tile.
		if(type != 3){
			flen = 4;
			type = 3;
			if(pai[3].getAka()) akaCnt++;
		}
	}
	/**
	 * 加槓の副露を作成
	 */
	void kakanWith(Pai p)
	{
		// The added tile goes into slot 3, so slots 0-2 keep the pon tiles and getTile still reads
		// slot 0.
		type = 3;
		flen = 4;
		pai[3] = p;
		if(p.getAka()) akaCnt++;
	}
	
	/**
	 * 副露の牌Noを取得
	 */
	int getTile()
	{
		// For type 1, setup puts p[2] in slot 3, and that tile's number is what is returned.
		if(type == 1)
			return pai[3].getNo();
		else
			return pai[0].getNo();
	}
	
	/**
	 * 副露が指定した牌のポンか？
	 * @param n 牌No
	 * @return true or false
	 */
	boolean isPonOf(int n)
	{
		return (type == 0 && pai[0].getNo() == n);
	}
	
	boolean isYaochu()
	{
		// A type 1 meld counts when its slot 3 tile has number 1 or 7 per TileTable.getPaiNumber;
		// other types use TileTable.isYaochu on slot 0.
		if(type == 1){
			int num = TileTable.getPaiNumber(pai[3].getNo());
			return (num == 1 || num == 7);
		}
		else
			return (TileTable.isYaochu(pai[0].getNo()));
	}
	
	/**
	 * FuuroDataから自身に内容をコピーする
	 * @param from コピー元
	 */
	void copyFrom(FuuroData from)
	{
		if(from == null) return;
		
		type = from.type;
		dir = from.dir;
		akaCnt = from.akaCnt;
		flen = from.flen;
		if(from.pai != null){
			for(int i=0;i<4;i++)
				pai[i] = new Pai(from.pai[i]);
		}
	}
	
	/**
	 * 副露をセット
	 * @param ft Fuuro Type
	 * @param p 4つまでのPai
	 * @param t 捨て牌
	 * @param d 方向
	 */
	void setup(int ft, Pai[] p, Pai t, int d)
	{
		flen = 3;
		type = ft;
		dir = d;
		// The discard goes to slot 0 and three hand tiles fill slots 1-3, but flen stays 3, so the
		// red count below checks only t, p[0] and p[1].
		if(ft == 1){	//チー
			pai[0] = t;
			pai[1] = p[0];
			pai[2] = p[1];
			pai[3] = p[2];
		}
		else if(ft == 0){
			// The discard lands in slot 3 - d: d = 1 puts t in slot 2 with p[0] and p[1] in slots
			// 0 and 1. For d = 0 the slot is 3, which this loop never reaches, so only p[0..2] are
			// stored.
			for(int i=0,cnt=0;i<flen;i++){
				if(i == 3 - dir)
					pai[i] = t;
				else
					pai[i] = p[cnt++];
			}
		}
		else{
			flen = 4;
			// All four hand tiles are kept and dir becomes -1; a red p[3] rotates the order to
			// p[1], p[2], p[3], p[0].
			if(ft == 4){
				dir = -1;
				// 最後の牌が赤牌なら並びを変える
				if(p[3].getAka()){
					pai[0] = p[1];
					pai[1] = p[2];
					pai[2] = p[3];
					pai[3] = p[0];
				}
				else{
					pai[0] = p[0];
					pai[1] = p[1];
					pai[2] = p[2];
					pai[3] = p[3];
				}
			}
			else{
				// dir now holds a slot, not the input direction: 3 - d, with 2 moved to 3.
				// Example: d = 1 gives 2, then 3, so t goes last and p[0..2] fill slots 0-2; d = 3
				// puts t in slot 0.
				dir = 3 - d;
				if(dir == 2) dir = 3;
				for(int i=0,cnt=0;i<flen;i++){
					if(i == dir)
						pai[i] = t;
					else
						pai[i] = p[cnt++];
				}
			}
		}
		// Red tiles are recounted over the first flen slots only.
		akaCnt = 0;
		for(int i=0;i<flen;i++){
			if(pai[i].getAka()) akaCnt++;
		}
	}
	/**
	 * 副露データがチーか？
	 * @return true or false
	 */
	boolean isChii()
	{
		return (type == 1);
	}
	
	/**
	 * 加槓を元に戻す
	 */
	void undoKakan()
	{
		// Only type 3 is reverted, to a three-tile type 0, removing the fourth tile's red count;
		// slot 3 keeps its tile.
		if(type == 3){
			flen = 3;
			type = 0;
			if(pai[3].getAka()) akaCnt--;
		}
	}
	
}

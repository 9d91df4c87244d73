package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * Melds plus running counters that only addFuuro updates.
 */
class FuuroInfo implements Serializable
{
	private static final long serialVersionUID = 1;
	
	/**
	 * 手牌に対しての副露データ FuuroData
	 */
	FuuroData[] data;
	
	/**
	 * 副露の数 char
	 */
	char length;
	
	/**
	 * 花牌のデータ FuuroData[1]
	 */
	FuuroData[] hanas;

	/**
	 * グループごとの副露の数 char
	 */	
	char count[];
	
	/**
	 * 順子の数 char
	 */
	char shuntsuCnt;
	
	/**
	 * 刻子の数 char
	 */
	char kohtsuCnt;
	
	/**
	 * 槓子の数 char
	 */
	char kantsuCnt;
	
	/**
	 * 么九牌を含む副露の数 char
	 */
	char yaochuCnt;
	
	/**
	 * 么九牌の刻子・槓子の数 char
	 */
	char routouCnt;
	
	/**
	 * 字牌の刻子・槓子の数 char
	 */
	char jihaiCnt;
	
	/**
	 * 副露の色数 char
	 */
	char colorCnt;
	
	/**
	 * コンストラクタ
	 */
	public FuuroInfo()
	{
	}
	
	/**
	 * クローンを作る
	 */
	FuuroInfo(FuuroInfo model){
		// Deep copy. With a non-null model, data always gets four entries and count five. hanas is
		// copied only if present.
		if(model != null){
			data = new FuuroData[4];
			if(model.data != null){
				for(int i=0;i<4;i++){
					data[i] = new FuuroData(model.data[i]);
				}
			}
			length = model.length;
			if(model.hanas != null){
				hanas = new FuuroData[1];
				if(model.hanas[0] != null){
					hanas[0] = new FuuroData(model.hanas[0]);
				}
			}
			count = new char[5];
			if(model.count != null){
				System.arraycopy(model.count, 0, count, 0, 5);
			}
			shuntsuCnt = model.shuntsuCnt;
			kohtsuCnt = model.kohtsuCnt;
			kantsuCnt = model.kantsuCnt;
			yaochuCnt = model.yaochuCnt;
			routouCnt = model.routouCnt;
			jihaiCnt = model.jihaiCnt;
			colorCnt = model.colorCnt;
		}
	}
	
	/**
	 * Must run before addFuuro, because the default constructor leaves data and count null.
	 */
	void reset()
	{
		data = new FuuroData[4];
		for(int i=0;i<4;i++) data[i] = new FuuroData();
		length = 0;
		hanas = null;
		count = new char[5];
		shuntsuCnt = 0;
		kohtsuCnt = 0;
		kantsuCnt = 0;
		yaochuCnt = 0;
		routouCnt = 0;
		jihaiCnt = 0;
		colorCnt = 0;
	}
	
	/**
	 * セット
	 * @param ft Fuuro Type
	 * @param p 4つまでのPai
	 * @param t 捨て牌
	 * @param d 方向
	 */
	void addFuuro(int ft, Pai[] p, Pai t, int d)
	{
		// For an added kan, one kohtsu becomes a kantsu. The tile is unchanged, so color and
		// yaochu counts stay as they were.
		if(ft == 3){	//加槓
			for(int i=0;i<length;i++){
				if(data[i].isPonOf(t.getNo())){
					data[i].kakanWith(t);
					break;
				}
			}
			kohtsuCnt--;	//ポンが槓になるので刻子を減らす
			kantsuCnt++;
		}
		else{
			data[length++].setup(ft, p, t, d);
			// count is indexed by tile group, one of five slots.
			count[TileTable.getPaiType(t.getNo())]++;
			// Honor melds leave colorCnt as it was. Only groups 0 to 2 count as colors.
			if(!TileTable.isHonor(t.getNo())){
				colorCnt = 0;
				for(int i=0;i<3;i++){
					if(count[i] > 0) colorCnt++;
				}
			}
			if(ft == 1){	//チーの時
				shuntsuCnt += 1;
				// A sequence is tested through its own meld, not through the called tile.
				if(data[length - 1].isYaochu()) yaochuCnt++;
			}
			else{
				if(ft == 0) kohtsuCnt += 1;
				else kantsuCnt += 1;
				// A yaochu pon or kan raises yaochuCnt and routouCnt, and an honor tile also
				// raises jihaiCnt.
				if(TileTable.isYaochu(t.getNo())){
					yaochuCnt += 1;
					routouCnt += 1;
					if(TileTable.isHonor(t.getNo())) jihaiCnt += 1;
				}
			}
		}
	}
	
	/**
	 * All flowers go into the single FuuroData in hanas[0], which is created on first use.
	 */
	void addHana(Pai p){
		if(hanas == null){
			hanas = new FuuroData[1];
		}
		if(hanas[0] == null){
			hanas[0] = new FuuroData();
		}
		
		hanas[0].addPai(p);
	}
	
	void clear()
	{
		reset();
	}
	
	/**
	 * 指定したインデックスの副露を返す
	 * @param n インデックス
	 * @return 副露
	 */
	FuuroData getFuuro(int n)
	{
		return data[n];
	}
	
	/**
	 * Returns the live array, so caller changes affect this object.
	 */
	FuuroData[] getFuuroArray(){
		return this.data;
	}
	
	FuuroData[] getHanas(){
		return this.hanas;
	}
	
	/**
	 * 副露数を得る
	 * @return 副露数
	 */
	int getLength()
	{
		return length;
	}
	
	/**
	 * 指定してインデックスにある牌を取得
	 * @param n インデックス
	 * @return 牌
	 */
	int getTile(int n)
	{
		return data[n].getTile();
	}
	
	/**
	 * 最後の副露が暗槓か？
	 * @return true or false
	 */
	boolean endsWithType4()
	{
		// False when there are no melds.
		return ((length > 0) && (data[length - 1].type == 4));
	}
	
	/**
	 * 順子がないか？
	 * @return true or false
	 */
	boolean noShuntsu()
	{
		return (shuntsuCnt == 0);
	}
	
	/**
	 * 么九牌を含む副露がないか？
	 * @return true or false
	 */
	boolean noYaochu()
	{
		return (yaochuCnt == 0);
	}
	
	/**
	 * インデックスの位置にあるのがチーか？
	 * @param n インデックス
	 * @return true or false
	 */
	boolean isChiiAt(int n)
	{
		return data[n].isChii();
	}
	
	/**
	 * 指定した色のみか？
	 * @param n 色
	 * @return true or false
	 */
	boolean isOnlyColor(int n)
	{
		// True when there are no melds. Honor groups are ignored.
		if(length > 0){
			for(int i=0;i<3;i++){
				if(i != n && count[i] > 0)
					return false;
			}
		}
		return true;
	}
	
	/**
	 * 全副露に么九牌が含まれるか？
	 * @return true or false
	 */
	boolean allYaochu()
	{
		// Also true when length is 0.
		return (yaochuCnt == length);
	}
}

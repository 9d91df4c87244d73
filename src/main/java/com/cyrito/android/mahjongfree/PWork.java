/*
 * Holds one seat's working state for a round: the hand tiles, per-slot display and move indexes,
 * wait tiles, call-check lists, shanten counts, dora counts and many strategy and yaku flags.
 * initRound allocates every array and resets the round fields. After that, addDrawnTile or
 * appendTile add tiles at slot tehaisu. The copy constructor makes a deep copy of a populated
 * instance. encodeState and decodeState pack and restore the last-discard position and the 14
 * per-slot move, display and tenchi values in a 44-byte array, so decodeState expects bytes laid
 * out by encodeState and arrays already allocated by initRound.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

// 実行時ワークエリア
class PWork implements Serializable {
private static final long serialVersionUID = 1L;		// シリアライズ

Pai tehai[];		// 手牌
/**
 * Per hand slot, the display position. initRound sets it to the identity, and encodeState writes
 * it as the second byte of each slot triple.
 */
int dispIndex[];	// 手牌を表示する際のtehaiのインデックス
/**
 * Per hand slot, a movement index. decodeState uses it to remap the last-discard position in
 * relative mode.
 */
int moveIndex[];	// tehaiのインデックスの動き
/**
 * Per hand slot flag, taken from addDrawnTile's tenchiFlg and stored as the third byte of each
 * slot triple.
 */
boolean tenchi[];
Pai atarihai[];		// 待ち牌
Pai lastSute;		// 最後に捨てた牌
Pai lastTsumo;		// 最後に引いた牌
Pai lastCheck;
SutehaiInfo suteInfo;		// 捨て牌情報
int atarihaiLen;	// 待ち牌の数
int haiCount[];		// 牌種ごとの枚数
FuuroInfo fuuroInfo;		// 鳴き情報
int chiChkList[];	// チーするとき用
/**
 * Transient, so Java serialization does not write it. Both constructors and initRound allocate it
 * with 3 elements.
 */
transient int ponChkList[];	// ポンするとき用
int kanChkList[];	// カンするとき用
boolean furitenChk[];		// フリテンチェック用
boolean furitenChkR[];
boolean furitenChk2[];
boolean nakiCursor[];		// 鳴き選択時のカーソル
int tehaisu;		// 手牌の数
int reachChk;		// リーチ可否
transient boolean openReachFlg;	// オープンリーチか
transient int reachIndex;	// リーチ宣言牌index
boolean houchiFlg;
int reachType;		// リーチ種類

int score;			// スコア
int rank;			// 順位

int chiChkCnt0;		// チー数
transient int ponChkCnt0;		// ポン数
int kanChkCnt0;		// カン数
/**
 * Holds a hand index or a display index, depending on whether updateSuteCurPos or decodeState has
 * converted it. -1 marks that there is no last discard.
 */
int suteCurPos;		// 最後の捨て牌がある位置(-1＝最後の捨て牌無し)
int nakiCurPos;		// 鳴きカーソルの位置
int shantensu;		// 一般形シャンテン数
int shantensu7;		// 七対子シャンテン数
int shantensuK;		// 国士シャンテン数
int shantensuC;
int shantensuS;
int shantensuN;
int shantensuG;
int shantensuZ;
int shantensuA;
int shantensuMin;	// 最小シャンテン数
int jikaze;			// 自風
int mentsuMax;      // メンツ最大数
int omoteDra;		// 表ドラ
int uraDra;			// 裏ドラ
int akaDra;			// 赤ドラ
int mitateDra;
int nagataDra;
int hanaDra;		// 花牌
int yakuhaiAnko;	// 役牌暗刻
int yakuhaiMinko;	// 役牌明刻
boolean fuuroFlg;
boolean tenpaiFlg;	// テンパイ
boolean chiitoiFlg;        // 七対子
boolean kokushiFlg;      // 国士
boolean chishinFlg;
boolean sevenFlg;
boolean nanbokuFlg;     // 南北
transient boolean sisanputouFlg;
boolean sisanushiFlg;
boolean sisurenkanFlg;
boolean greenFlg;
boolean kazanFlg;
boolean americanFlg;
boolean furitenFlg;		// フリテン
boolean ankanChankanFlg;	// 暗カン牌チャンカン
boolean ippatsuFlg;		// 一発あり
boolean doubleReachFlg;	// ダブルリーチ
boolean isTsumo;	// ツモあがり
boolean kanAble;	// カン可
boolean ronAble;    // ロン可
boolean betaoriBrain;	// ベタ降り
boolean goinBrain;		// ゴイン
boolean isshikiBrain;	// 一色狙い
boolean toitoiBrain;	// 対々狙い
boolean tanyaoBrain;	// 断ヤオ狙い
boolean yaochuBrain;	// ヤオチュウ狙い
int randNum;		// 乱数
boolean afterFuuro;		// 鳴いた後
boolean tehaiNGlist[];		// 手牌でNGのところ
int tehaiNGcount;		// tehaiNGlistのtrueの総数
int sutehaiPatNo[];		// 捨て牌パターン
int sutehaiPatChk[][];
int sutehaiPatChkLast[][];
int sutehaiShonpaiCnt[];
int sutehaiMinColor[];
int sutehaiPoint[];
int sutehaiNdChk[];
boolean sutehaiDrChk[];

int maneType;
int lastMane;
int maneIndex;
int aiteIndex;
int maneCnt;

/**
 * Allocates only ponChkList. Every other array stays null until initRound runs, and the tile
 * methods index those arrays.
 */
public PWork() {
	ponChkList = new int[3];
}

/**
 * Deep-copies obj so that later changes to either instance do not reach the other. A null obj
 * leaves only ponChkList allocated. Source arrays must be at least as long as the fixed sizes used
 * here, because the loops read exactly that many elements. They must also not be longer, because
 * arraycopy copies the whole source into a fixed-size target.
 */
PWork(final PWork obj) {
int i;
	ponChkList = new int[3];

	if(obj == null) { return; }

	if(obj.tehai != null) {
		tehai = new Pai[14];
		// Each tile is a new Pai. A null source slot becomes a default Pai, because Pai's copy
		// constructor returns early on null.
		for(i = 0; i < 14; i++) { tehai[i] = new Pai(obj.tehai[i]); }
	}
	if(obj.dispIndex != null) {
		dispIndex = new int[14];
		for(i = 0; i < 14; i++) { dispIndex[i] = obj.dispIndex[i]; }
	}
	if(obj.moveIndex != null) {
		moveIndex = new int[14];
		for(i = 0; i < 14; i++) { moveIndex[i] = obj.moveIndex[i]; }
	}
	if(obj.tenchi != null) {
		tenchi = new boolean[14];
		for(i = 0; i < 14; i++) { tenchi[i] = obj.tenchi[i]; }
	}
	if(obj.atarihai != null) {
		atarihai = new Pai[13];
		for(i = 0; i < 13; i++) { atarihai[i] = new Pai(obj.atarihai[i]); }
	}

	// These three are never null after copying, since Pai(null) yields a default-valued tile.
	// Pai's copy constructor does not carry over pocchiDora.
	lastSute = new Pai(obj.lastSute);
	lastTsumo = new Pai(obj.lastTsumo);
	lastCheck = new Pai(obj.lastCheck);

	// dup SutehaiInfo
	suteInfo = new SutehaiInfo(obj.suteInfo);

	atarihaiLen = obj.atarihaiLen;

	if(obj.haiCount != null) {
		haiCount = new int[34];
		System.arraycopy(obj.haiCount, 0, haiCount, 0, obj.haiCount.length);
	}
	fuuroInfo = new FuuroInfo(obj.fuuroInfo);
	if(obj.chiChkList != null) {
		chiChkList = new int[5];
		System.arraycopy(obj.chiChkList, 0, chiChkList, 0, obj.chiChkList.length);
	}
	// Reallocated even though it was already allocated above, so the copy always has a 3-element
	// ponChkList even when the source's is null.
	ponChkList = new int[3];
	if(obj.ponChkList != null) {
		System.arraycopy(obj.ponChkList, 0, ponChkList, 0, obj.ponChkList.length);
	}
	if(obj.kanChkList != null) {
		kanChkList = new int[3];
		System.arraycopy(obj.kanChkList, 0, kanChkList, 0, obj.kanChkList.length);
	}
	if(obj.furitenChk != null) {
		furitenChk = new boolean[34];
		System.arraycopy(obj.furitenChk, 0, furitenChk, 0, obj.furitenChk.length);
	}
	if(obj.furitenChkR != null) {
		furitenChkR = new boolean[34];
		System.arraycopy(obj.furitenChkR, 0, furitenChkR, 0, obj.furitenChkR.length);
	}
	if(obj.furitenChk2 != null) {
		furitenChk2 = new boolean[34];
		System.arraycopy(obj.furitenChk2, 0, furitenChk2, 0, obj.furitenChk2.length);
	}
	if(obj.nakiCursor != null) {
		nakiCursor = new boolean[14];
		System.arraycopy(obj.nakiCursor, 0, nakiCursor, 0, obj.nakiCursor.length);
	}
	tehaisu = obj.tehaisu;
	reachChk = obj.reachChk;
	// Transient fields are copied here too, so an in-memory copy keeps reach and pon state that
	// serialization would drop.
	openReachFlg = obj.openReachFlg;
	reachIndex = obj.reachIndex;
	houchiFlg = obj.houchiFlg;
	reachType = obj.reachType;
	score = obj.score;
	rank = obj.rank;
	chiChkCnt0 = obj.chiChkCnt0;
	ponChkCnt0 = obj.ponChkCnt0;
	kanChkCnt0 = obj.kanChkCnt0;
	suteCurPos = obj.suteCurPos;
	nakiCurPos = obj.nakiCurPos;
	shantensu = obj.shantensu;
	shantensu7 = obj.shantensu7;
	shantensuK = obj.shantensuK;
	shantensuC = obj.shantensuC;
	shantensuS = obj.shantensuS;
	shantensuN = obj.shantensuN;
	shantensuG = obj.shantensuG;
	shantensuZ = obj.shantensuZ;
	shantensuA = obj.shantensuA;
	shantensuMin = obj.shantensuMin;
	jikaze = obj.jikaze;
	mentsuMax = obj.mentsuMax;
	omoteDra = obj.omoteDra;
	uraDra = obj.uraDra;
	akaDra = obj.akaDra;
	mitateDra = obj.mitateDra;
	nagataDra = obj.nagataDra;
	hanaDra = obj.hanaDra;
	yakuhaiAnko = obj.yakuhaiAnko;
	yakuhaiMinko = obj.yakuhaiMinko;
	fuuroFlg = obj.fuuroFlg;
	tenpaiFlg = obj.tenpaiFlg;
	chiitoiFlg = obj.chiitoiFlg;
	kokushiFlg = obj.kokushiFlg;
	chishinFlg = obj.chishinFlg;
	sevenFlg = obj.sevenFlg;
	nanbokuFlg = obj.nanbokuFlg;
	sisanputouFlg = obj.sisanputouFlg;
	sisanushiFlg = obj.sisanushiFlg;
	sisurenkanFlg = obj.sisurenkanFlg;
	greenFlg = obj.greenFlg;
	kazanFlg = obj.kazanFlg;
	americanFlg = obj.americanFlg;
	furitenFlg = obj.furitenFlg;
	ankanChankanFlg = obj.ankanChankanFlg;
	ippatsuFlg = obj.ippatsuFlg;
	doubleReachFlg = obj.doubleReachFlg;
	isTsumo = obj.isTsumo;
	kanAble = obj.kanAble;
	ronAble = obj.ronAble;
	betaoriBrain = obj.betaoriBrain;
	goinBrain = obj.goinBrain;
	isshikiBrain = obj.isshikiBrain;
	toitoiBrain = obj.toitoiBrain;
	tanyaoBrain = obj.tanyaoBrain;
	yaochuBrain = obj.yaochuBrain;
	randNum = obj.randNum;
	afterFuuro = obj.afterFuuro;
	if(obj.tehaiNGlist != null) {
		tehaiNGlist = new boolean[14];
		System.arraycopy(obj.tehaiNGlist, 0, tehaiNGlist, 0, obj.tehaiNGlist.length);
	}
	tehaiNGcount = obj.tehaiNGcount;
	if(obj.sutehaiPatNo != null) {
		sutehaiPatNo = new int[4];
		System.arraycopy(obj.sutehaiPatNo, 0, sutehaiPatNo, 0, obj.sutehaiPatNo.length);
	}
	if(obj.sutehaiPatChk != null) {
		// Copied element by element into fresh rows so that no row array is shared with the
		// source.
		sutehaiPatChk = new int[4][10];
		for(i = 0; i < 4; i++) {
		int j;
			for(j = 0; j < 10; j++) {
				sutehaiPatChk[i][j] = obj.sutehaiPatChk[i][j];
			}
		}
	}
	if(obj.sutehaiPatChkLast != null) {
		sutehaiPatChkLast = new int[4][6];
		for(i = 0; i < 4; i++) {
		int j;
			for(j = 0; j < 6; j++) {
				sutehaiPatChkLast[i][j] = obj.sutehaiPatChkLast[i][j];
			}
		}
	}
	if(obj.sutehaiShonpaiCnt != null) {
		sutehaiShonpaiCnt = new int[4];
		System.arraycopy(obj.sutehaiShonpaiCnt, 0, sutehaiShonpaiCnt, 0, obj.sutehaiShonpaiCnt.length);
	}
	if(obj.sutehaiMinColor != null) {
		sutehaiMinColor = new int[4];
		System.arraycopy(obj.sutehaiMinColor, 0, sutehaiMinColor, 0, obj.sutehaiMinColor.length);
	}
	if(obj.sutehaiPoint != null) {
		sutehaiPoint = new int[4];
		System.arraycopy(obj.sutehaiPoint, 0, sutehaiPoint, 0, obj.sutehaiPoint.length);
	}
	if(obj.sutehaiNdChk != null) {
		sutehaiNdChk = new int[4];
		System.arraycopy(obj.sutehaiNdChk, 0, sutehaiNdChk, 0, obj.sutehaiNdChk.length);
	}
	if(obj.sutehaiDrChk != null) {
		sutehaiDrChk = new boolean[4];
		System.arraycopy(obj.sutehaiDrChk, 0, sutehaiDrChk, 0, obj.sutehaiDrChk.length);
	}
	maneType = obj.maneType;
	lastMane = obj.lastMane;
	maneIndex = obj.maneIndex;
	aiteIndex = obj.aiteIndex;
	maneCnt = obj.maneCnt;
} // end of PWork(obj)

// 最後の捨て牌位置情報更新
void updateSuteCurPos(boolean reflesh) {
	// Converts a hand index into a display index only when reflesh is true and a discard exists;
	// -1 is left as is. Example: suteCurPos 5 with dispIndex[5] = 2 becomes 2.
	if(suteCurPos != -1) {
		if(reflesh == true) {
			// 最後の捨て牌位置を表示位置に変換
			suteCurPos = dispIndex[suteCurPos];
		}
	}
} // end of updateSuteCurPos(boolean reflesh)

// 自摸った(引いた)後の手牌データ更新
void addDrawnTile(Pai tsumo, boolean tenchiFlg) {
	// The index arrays are updated only once initRound has allocated them. The new slot gets
	// identity display and move indexes. Example: with tehaisu 13 the tile goes to slot 13 and
	// tehaisu becomes 14. A further call would exceed the 14-slot array and throw.
	if(dispIndex != null) {
		dispIndex[tehaisu] = tehaisu;
		moveIndex[tehaisu] = tehaisu;
		tenchi[tehaisu] = tenchiFlg;
	}
	tehai[tehaisu++] = tsumo;
	lastTsumo = tsumo;
} // end of addDrawnTile(tsumo, tenchiFlg)

// 手牌に牌を追加する
void appendTile(Pai pai) {
	// Unlike addDrawnTile, this leaves dispIndex, moveIndex and tenchi untouched for the new slot.
	tehai[tehaisu++] = pai;
	lastTsumo = pai;
} // end of appendTile(pai)

// 捨て牌位置と手牌の位置情報をバイト列にする
byte[] encodeState(boolean isSuteAbsoluteX, boolean isTehaiAbsoluteX, boolean hasTehaiData) {
// Layout: byte 0 is the last-discard position and byte 1 is the hand-data flag. Bytes 2 to 43 hold
// 14 triples of move index, display index and tenchi.
byte[] ba = new byte[44];		// 2Byte(最後の捨て牌位置、手牌情報有無) + 14枚 x 3Byte
int i, j;

	// Three cases. If both flags are absolute, the raw suteCurPos is stored. If only the discard
	// is absolute, suteCurPos is mapped through dispIndex unless it is -1. Otherwise the raw value
	// is stored. Example: suteCurPos 3, dispIndex[3] = 7, isSuteAbsoluteX true and
	// isTehaiAbsoluteX false give ba[0] = 7.
	if(isSuteAbsoluteX == true) {
		if(isTehaiAbsoluteX == true) {
			// -1 is stored as byte 0xFF, which decodeState reads back as -1 because Java bytes are
			// signed.
			ba[0] = (byte)(suteCurPos);
		} else {
			if(suteCurPos == -1) {
				ba[0] = (byte)(suteCurPos);
			} else {
				ba[0] = (byte)(dispIndex[suteCurPos]);
			}
		}
	} else {
		ba[0] = (byte)(suteCurPos);
	}

	if(hasTehaiData == true) {
		ba[1] = 1;
		i = 2;
		if(isTehaiAbsoluteX == true) {
			// 絶対位置
			for(j = 0; j < 14; j++) {
				// Absolute mode ignores the arrays and writes identity indexes with tenchi
				// cleared.
				ba[i++] = (byte)(j);
				ba[i++] = (byte)(j);
				ba[i++] = 0;
			}
		} else {
			// 相対位置
			for(j = 0; j < 14; j++) {
				ba[i++] = (byte)(moveIndex[j]);
				ba[i++] = (byte)(dispIndex[j]);
				ba[i++] = (byte)((tenchi[j] == true) ? 1 : 0);
			}
		}
	} else {
		// Bytes 2 to 43 stay zero, and decodeState skips them because it checks this flag.
		ba[1] = 0;
	}

	return ba;
} // end of encodeState(isSuteAbsoluteX, isTehaiAbsoluteX, hasTehaiData)

// 局開始情報を設定する
void initRound(int seat, int oya) {
int i;

	tehai = new Pai[14];
	for(i = 0; i < 14; i++) { tehai[i] = new Pai(); }

	tenchi = new boolean[14];
	dispIndex = new int[14];
	moveIndex = new int[14];
	for(i = 0; i < 14; i++) {
		dispIndex[i] = i;
		moveIndex[i] = i;
	}
	atarihai = new Pai[13];
	for(i = 0; i < 13; i++) { atarihai[i] = new Pai(); }
	lastCheck = new Pai();

	suteInfo = new SutehaiInfo();
	suteInfo.reset();
	haiCount = new int[34];
	fuuroInfo = new FuuroInfo();
	chiChkList = new int[5];
	ponChkList = new int[3];
	kanChkList = new int[3];
	furitenChk = new boolean[34];
	furitenChkR = new boolean[34];
	furitenChk2 = new boolean[34];
	nakiCursor = new boolean[14];

	chiChkCnt0 = 0;
	ponChkCnt0 = 0;
	kanChkCnt0 = 0;
	nakiCurPos = 0;
	shantensu7 = 0;
	shantensuK = 0;
	shantensuC = 0;
	shantensuS = 0;
	shantensuN = 0;
	shantensuG = 0;
	shantensuZ = 0;
	shantensuA = 0;
	shantensuMin = 0;
	mentsuMax = 0;
	omoteDra = 0;
	uraDra = 0;
	akaDra = 0;
	mitateDra = 0;
	nagataDra = 0;
	hanaDra = 0;
	yakuhaiAnko = 0;
	yakuhaiMinko = 0;
	kanAble = false;
	ronAble = false;
	randNum = 0;
	tehaiNGlist = new boolean[14];
	tehaiNGcount = 0;
	sutehaiPatNo = new int[4];
	sutehaiPatChk = new int[4][10];
	sutehaiPatChkLast = new int[4][6];
	sutehaiShonpaiCnt = new int[4];
	sutehaiMinColor = new int[4];
	sutehaiPoint = new int[4];
	sutehaiNdChk = new int[4];
	sutehaiDrChk = new boolean[4];

	suteInfo.clear();
	fuuroInfo.clear();
	lastTsumo = new Pai(34);
	lastSute = new Pai(34);
	suteCurPos = -1;
	tehaisu = 0;
	shantensu = 13;
	// 自風は親からの席の順番(0～3)
	jikaze = (seat - oya) & 0x03;
	atarihai[0] = new Pai(34);
	atarihaiLen = 0;
	reachChk = 0;
	houchiFlg = false;
	reachType = 0;
	openReachFlg = false;
	reachIndex = 0;
	fuuroFlg = false;
	tenpaiFlg = false;
	chiitoiFlg = false;        // 七対子
	kokushiFlg = false;      // 国士
	chishinFlg = false;
	sevenFlg = false;
	nanbokuFlg = false;     // 南北

	sisanputouFlg = false;
	sisanushiFlg = false;
	sisurenkanFlg = false;
	greenFlg = false;
	kazanFlg = false;
	americanFlg = false;

	furitenFlg = false;
	ankanChankanFlg = false;
	ippatsuFlg = false;
	isTsumo = false;
	doubleReachFlg = false;

	betaoriBrain = false;	// ベタ降り
	goinBrain = false;		// ゴイン
	isshikiBrain = false;	// 一色狙い
	toitoiBrain = false;	// 対々狙い
	tanyaoBrain = false;	// 断ヤオ狙い
	yaochuBrain = false;	// ヤオチュウ狙い
	afterFuuro = false;
} // end of initRound(seat, oya)

// バイト列から捨て牌位置と手牌の位置情報を復元する
void decodeState(boolean isSuteAbsoluteX, byte[] ba) {
int i, j;

	// Triples are restored only when the flag byte is non-zero. The three arrays must already
	// exist.
	if(ba[1] != 0) {
		i = 2;
		for(j = 0; j < 14; j++) {
			moveIndex[j] = ba[i++];
			dispIndex[j] = ba[i++];
			tenchi[j] = (ba[i++] != 0);
		}

	}
	// The hand triples are restored above first, because the relative branch below reads the
	// freshly restored moveIndex.
	if(ba[0] != -1) {
		if(isSuteAbsoluteX == true) {
			suteCurPos = ba[0];
		} else {
			// Relative mode treats ba[0] as a slot index. Example: ba[0] = 4 with moveIndex[4] = 6
			// sets suteCurPos to 6.
			suteCurPos = moveIndex[ba[0]];
		}
	} else {
		// 最後の捨て牌なし
		if(isSuteAbsoluteX == true) {
			suteCurPos = ba[0];
		} else {
			// With no discard in the bytes and relative mode, the existing suteCurPos is remapped
			// through moveIndex rather than cleared.
			if(suteCurPos != -1) {
				suteCurPos = moveIndex[suteCurPos];
			}
		}
	}
} // end of decodeState(isSuteAbsoluteX, ba)

} // end of class PWork

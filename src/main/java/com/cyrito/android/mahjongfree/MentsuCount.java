/*
 * A serializable set of six byte counters, kantsuCnt through tankiCnt. The default constructor
 * leaves them at zero, the copy constructor copies all six, and set fills them from an int array.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class MentsuCount implements Serializable {
	//クラス変数
	private static final long serialVersionUID = 1L;
	//インスタンス変数
	byte kantsuCnt, koutsuCnt, shuntsuCnt, toitsuCnt, tahtsuCnt, tankiCnt;

	//コンストラクタ
	public MentsuCount() {/*ゼロクリア*/}
	MentsuCount(MentsuCount src) {
		// A null source leaves every counter at zero.
		if(src != null) {
			kantsuCnt = src.kantsuCnt;
			koutsuCnt = src.koutsuCnt;
			shuntsuCnt = src.shuntsuCnt;
			toitsuCnt = src.toitsuCnt;
			tahtsuCnt = src.tahtsuCnt;
			tankiCnt = src.tankiCnt;
			}
		}

	//インスタンスメソッド
	void clear() {kantsuCnt = koutsuCnt = shuntsuCnt = toitsuCnt = tahtsuCnt = tankiCnt = 0;}
	/**
	 * cnt needs at least six entries, read in field order from index 0 to 5. Each value is cast to
	 * byte, so 130 is stored as -126.
	 */
	void set(int[] cnt) {
		kantsuCnt = (byte)cnt[0];
		koutsuCnt = (byte)cnt[1];
		shuntsuCnt = (byte)cnt[2];
		toitsuCnt = (byte)cnt[3];
		tahtsuCnt = (byte)cnt[4];
		tankiCnt = (byte)cnt[5];
		}
	}

/*
 * A serializable record of five byte values: shanten, houtsu and the toitsu, tahtsu and tanki
 * counts. It has a copy constructor that accepts null and a set method that takes all five at
 * once.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class MentsuCountEx implements Serializable {
	//クラス変数
	private static final long serialVersionUID = 1L;
	byte shanten;
	byte houtsu;
	byte toitsu; //対子面子数
	byte tahtsu; //搭子的な面子(例えば二萬二萬や二萬五萬)数
	byte tanki; //単騎面子の数

	//コンストラクタ
	MentsuCountEx(MentsuCountEx src) {
		if(src != null) {
			shanten = src.shanten;
			houtsu = src.houtsu;
			toitsu = src.toitsu;
			tahtsu = src.tahtsu;
			tanki = src.tanki;
			}
		}

	//インスタンスメソッド
	void set(int sh, int ho, int to, int ta, int ta2) {
		// The arguments go in order to shanten, houtsu, toitsu, tahtsu and tanki. Each is narrowed
		// to byte, so values outside -128..127 wrap.
		shanten = (byte)sh;
		houtsu = (byte)ho;
		toitsu = (byte)to;
		tahtsu = (byte)ta;
		tanki = (byte)ta2;
		}

	public MentsuCountEx() {}
	}

/*
 * Holds up to two winning tiles and a type byte, where len counts how many atari entries are
 * valid. It is Serializable and can be copied from another instance or filled through assign.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

//待ち牌クラス
class MachiHai implements Serializable {
	private static final long serialVersionUID = 1L;
	Pai[] atari = new Pai[2];
	byte type;
	//atariの有効数
	byte len;
	
	//コピーコンストラクタ
	MachiHai(MachiHai src) {
		// Each slot starts as a new Pai, so a null source still leaves two Pai objects in place.
		for (int i = 0; i < 2; i++) atari[i] = new Pai();

		int i = 0;
		if (src != null) {
			type = src.type;
			len = src.len;
			atari = new Pai[2];
			if (src.atari != null) {
				for (i = 0; i < 2; i++) atari[i] = new Pai(src.atari[i]);
			}
		}
	}
	
	//値セッター
	void assign(int type_, Pai[] p, int len_) {
		type=(byte)type_;
		len=(byte)len_;
		// Stores the passed references as they are; only the first len_ entries change, so len_
		// must be at most 2 and at most p.length.
		for (int i = 0; i < len_; i++) atari[i] = p[i];
	}
	
	//コンストラクタ
	public MachiHai() {
		for (int i = 0; i < 2; i++) atari[i] = new Pai();
	}
}

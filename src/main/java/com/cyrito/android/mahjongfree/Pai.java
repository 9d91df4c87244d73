package com.cyrito.android.mahjongfree;

import java.io.Serializable;

// 麻雀牌1枚分
class Pai implements Serializable {
private static final long serialVersionUID = 1L;	// シリアライズ

boolean aka;	// 牌が赤かどうかのフラグ
int no;			// 牌の種類
boolean pocchi;
boolean hana;	// 花牌
transient boolean pocchiDora;

/**
 * 牌の数字(1-9)を返す
 * @return 牌の数字(1-9)
 */
    int getNumber() {
        // Number within a suit, e.g. no 12 gives 12 % 9 + 1 = 4.
        return no % 9 + 1;
    }

/**
* @return pocchiDora
*/
    boolean getPocchiDora() {
        return pocchiDora;
    }

/**
* @return no
*/
    int getNo() {
        return no;
    }

/**
* @return aka
*/
    boolean getAka() {
        return aka;
    }

// get hana
    boolean getHana() {
        return hana;
    }

// get pocchi
    boolean getPocchi() {
        return pocchi;
    }

void setAkaAndNo(boolean aka, int no) {
	this.aka = aka;
	this.no = no;
} // end of setAkaAndNo(aka, no)

void setAka(boolean aka) {
	this.aka = aka;
} // end of setAka(aka)

// 花牌設定
void markHana() {
	hana = true;
} // end of markHana()

void setPocchi(boolean pocchi) {
	this.pocchi = pocchi;
} // end of setPocchi(pocchi)

/**
* @param pocchiDora pocchiDora
*/
void setPocchiDora(boolean pocchiDora) {
	this.pocchiDora = pocchiDora;
} // end of setPocchiDora(pocchiDora)

Pai() {
} // end of Pai()

/**
 * A null obj gives a default tile (no 0, all flags false). pocchiDora is never copied.
 */
Pai(final Pai obj) {
	if(obj == null) { return; }
	aka = obj.aka;
	no = obj.no;
	pocchi = obj.pocchi;
	hana = obj.hana;
} // end of Pai(obj)

/**
 * Creates a plain tile of kind no with every flag cleared.
 */
Pai(int no) {
	aka = false;
	this.no = no;
	pocchi = false;
	hana = false;
} // end of Pai(no)

} // end of class Pai

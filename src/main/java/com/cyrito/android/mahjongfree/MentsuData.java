/*
 * A serializable triple made of a type and two int values p0 and p1. The copy constructor leaves
 * all three at zero when its source is null.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class MentsuData implements Serializable {
	private static final long serialVersionUID = 1L;

	int type, p0, p1;

	void set(int t, int f, int s) {type = t; p0 = f; p1 = s;}
	MentsuData() {type = p0 = p1 = 0;} //ゼロクリア
	MentsuData(MentsuData src) {
		if(src != null) {
			type = src.type;
			p0 = src.p0;
			p1 = src.p1;
			}
		}
	}

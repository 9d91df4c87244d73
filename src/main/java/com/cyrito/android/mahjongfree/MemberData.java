/*
 * Holds one member's name, comment, rank, point and score, with display strings that default to a
 * full-width dash until setData fills them.
 */
package com.cyrito.android.mahjongfree;

class MemberData {

	String name = new String("－");

	String comment = new String("－");

	int rank;

	int point;

	boolean hasScore = false;

	int score = 0;

	String scoreText = new String("－");

	String matchText = new String("－");

	int position;

	MemberData(CharacterSelectPanel o) {
	}

	/**
	 * Looks each character up in "-0123456789" and takes the character at the same index in the
	 * full-width string, so -12 becomes －１２; any other character makes indexOf return -1 and
	 * charAt throw.
	 */
	String toFullWidth(String s) {
		char[] c = new char[s.length()];
		for(int i=0, max=s.length(); i<max; i++) {
			c[i] = s.charAt(i);
			c[i] = "－０１２３４５６７８９".charAt("-0123456789".indexOf(c[i]));
		}
		return new String(c, 0, s.length());
	}

	void setData(int p, int r, String n, String c, int s, int m, int rank, int point) {
		name = n;
		comment = c;
		// Integer.MIN_VALUE marks a missing score; both texts then return to the dash and m is
		// ignored.
		hasScore = s!=Integer.MIN_VALUE? true: false;
		score = s;
		this.rank = rank;
		this.point = point;
		if(hasScore) {
			scoreText = toFullWidth("" + score);
			matchText = toFullWidth("" + m);
		}
		else {
			scoreText = new String("－");
			matchText = new String("－");
		}
	}
}

/*
 * Holds three public ints, set once by the constructor from its first three arguments.
 */
package com.cyrito.android.mahjongfree;

//3つの数値を保持するクラス
public class ScoreTriple {
	public int first;
	public int second;
	public int third;

	ScoreTriple(int first, int second, int third, int furo, int fuurooFlag, int hans, int fu) {
		this.first=first;
		this.second=second;
		this.third=third;
	}
}

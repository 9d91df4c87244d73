package com.cyrito.android.mahjongfree;

/**
 * Builds the stacked-wall data (積み込みデータ) that MjWork copies into its tsumikomi fields: a wall
 * of 136 tile kinds in dealing order, the dead wall, and the starting dealer and prevailing wind.
 */
class WallGenerator {
	int[] dat;      // 牌山（配牌・ツモ順の牌種）
	int[] dat2;     // 王牌の牌種
	int chicha;     // 起家
	int oyaban;     // 親番
	int bakaze;     // 場風

	/**
	 * The wall holds four of each kind in kind order, starting from kind type % 34, and its last 14
	 * tiles form the dead wall. The low two bits of type pick the starting dealer, who is also the
	 * first dealer, under the east round.
	 */
	void generate(int type) {
		dat = new int[136 - 14];
		dat2 = new int[14];
		for (int i = 0; i < 136; i++) {
			int kind = (type + i / 4) % 34;
			if (i < dat.length) {
				dat[i] = kind;
			} else {
				dat2[i - dat.length] = kind;
			}
		}
		chicha = type & 3;
		oyaban = chicha;
		bakaze = 0;
	}
}

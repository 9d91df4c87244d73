package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * 戦績データ: one player's statistics counters, kept in data[] by slot number. The slots that
 * RoundController writes are, for example:
 * 0/1 games, 2-4 games by match length, 5/6 rounds (as dealer), 7-12 draws by type, 14/15 draw
 * streak (max), 16-19 wins (ron, tsumo) and deal-ins, 24-26 other losses, 27-33 points and scores
 * (see addRecordPoints, addScoreDelta), 34-37 finishes by rank, 38/39 top streak (max), 40/41 win
 * streak (max), 42-44 bust and extra games, 45-57 best and worst payments, 58-68 riichi, 69-99
 * han, limit and yakuman counts, 100-156 rates, calls, income and per-game maxima, 157-209 yaku
 * counts (see countYaku), 210-507 local yaku and rule counters. 253-258 are the per-match
 * yakitori flags.
 */
class RecordData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Number of counter slots; RoundController and RecordPanel use slots up to 507. */
	static final int DATA_MAX = 508;

	/** Slot of the first yaku counter; yaku id n is counted in YAKU_BASE + n. */
	static final int YAKU_BASE = 157;
	/** Yaku ids below this have a counter of their own (0 to 52, dora included). */
	static final int YAKU_COUNT = 53;

	int[] data;

	/** キャラクター番号 */
	int chrNo;

	RecordData() {
		data = new int[DATA_MAX];
	}

	/**
	 * Deep copy. A null source gives an all-zero record.
	 */
	RecordData(RecordData src) {
		data = new int[DATA_MAX];
		if (src != null) {
			copyFrom(src);
		}
	}

	/** Copies every counter and the character number. */
	void copyFrom(RecordData src) {
		System.arraycopy(src.data, 0, data, 0, DATA_MAX);
		chrNo = src.chrNo;
	}

	/** Zeroes every counter; the character number is kept. */
	void clear() {
		for (int i = 0; i < data.length; i++) {
			data[i] = 0;
		}
	}

	/** Zeroes one counter. */
	void clear(int index) {
		data[index] = 0;
	}

	void reset(int index) {
		clear(index);
	}

	/** A fresh record for the given character. */
	void initialize(int no) {
		clear();
		setChrNo(no);
	}

	void increment(int index) {
		data[index]++;
	}

	void add(int index, int value) {
		data[index] += value;
	}

	/** Keeps the larger of the stored value and value. */
	void updateMax(int index, int value) {
		if (data[index] < value) {
			data[index] = value;
		}
	}

	int get(int index) {
		return data[index];
	}

	int getStat(int index) {
		return get(index);
	}

	int getRecord(int index) {
		return get(index);
	}

	int getValue(int index) {
		return get(index);
	}

	/**
	 * Counts one win with the yaku. Ids 0 to 52 go to slots 157 to 209; RoundController counts the
	 * other ids in slots of their own, so they are not counted here.
	 */
	void countYaku(int yakuId) {
		if (yakuId < YAKU_COUNT) {
			increment(YAKU_BASE + yakuId);
		}
	}

	/**
	 * Records the points of one finished game in the best (27) and worst (28) slots. The caller
	 * counts the game in slot 1 first and adds the points to slot 29 itself, so the first game sets
	 * both slots.
	 */
	void addRecordPoints(int points) {
		if (data[1] <= 1 || data[27] < points) {
			data[27] = points;
		}
		if (data[1] <= 1 || points < data[28]) {
			data[28] = points;
		}
	}

	/**
	 * Records the final score of one finished game in the best (30) and worst (31) slots, in the
	 * same way as addRecordPoints. Slot 32 keeps the total in units of 100, added by the caller.
	 */
	void addScoreDelta(int score) {
		if (data[1] <= 1 || data[30] < score) {
			data[30] = score;
		}
		if (data[1] <= 1 || score < data[31]) {
			data[31] = score;
		}
	}

	/** Total of the final scores, from slot 32 (kept in units of 100). */
	int getScore() {
		return data[32] * 100;
	}

	void setChrNo(int no) {
		chrNo = no;
	}

	void setCharacterNo(int no) {
		setChrNo(no);
	}
}

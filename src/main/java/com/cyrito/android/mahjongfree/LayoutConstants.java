/*
 * Holds fixed screen coordinates and sizes, mostly arrays read at index 0 and 1, with many fields
 * derived at class load from earlier ones, so each derived field sits after the fields it reads.
 * Static helpers turn an index into a pixel position: some scale the index by a step and add a
 * base, others fold indices 4 and 5 back onto 2 and 1 before adding an offset.
 */
package com.cyrito.android.mahjongfree;

public class LayoutConstants {

	static final int[] PAI_SIZE_SMALL = { 75, 23 };
	static final int[] PAI_SIZE_LARGE = { 88, 68 };

	static final int[] ORIGIN_TOP = { 5, 315 };
	static final int[] ORIGIN_BOTTOM = { 272 + 1, 7 };

	static final int[] FRAME_SIZE = { 155 * 2, 77 * 2 };
	static final int[] FRAME_ORIGIN = { 76 * 2, 136 * 2 };
	static final int[] FRAME_PADDING = { 8 * 2, 8 * 2 };
	/**
	 * Frame minus padding on both sides: {310 - 32, 154 - 32} = {278, 122}.
	 */
	static final int[] INNER_SIZE = {
		FRAME_SIZE[0] - FRAME_PADDING[0] * 2,
		FRAME_SIZE[1] - FRAME_PADDING[1] * 2
	};

	static final int[] ICON_SIZE = { 50, 50 };
	static final int[] ICON_SIZE_LARGE = { ICON_SIZE[0] + 4, ICON_SIZE[1] + 4 };
	/**
	 * Room left in FRAME_ORIGIN after one normal and one enlarged icon: {152 - 50 - 54, 272 - 50 -
	 * 54} = {48, 168}.
	 */
	static final int[] INNER_GAP = {
		FRAME_ORIGIN[0] - ICON_SIZE[0] - ICON_SIZE_LARGE[0],
		FRAME_ORIGIN[1] - ICON_SIZE[1] - ICON_SIZE_LARGE[1]
	};

	static final int[] ORIGIN_LEFT = { ORIGIN_TOP[0], ORIGIN_TOP[1] };
	static final int[] INNER_ORIGIN = {
		ORIGIN_LEFT[0] + FRAME_PADDING[0],
		ORIGIN_LEFT[1] + FRAME_PADDING[1]
	};
	static final int[] INNER_END = {
		ORIGIN_LEFT[0] + FRAME_SIZE[0] - FRAME_PADDING[0],
		ORIGIN_LEFT[1] + FRAME_SIZE[1] - FRAME_PADDING[1]
	};
	static final int[] ORIGIN_ROW2 = { ORIGIN_BOTTOM[0], ORIGIN_BOTTOM[1] };
	static final int[] ORIGIN_ROW2_ICON = {
		ORIGIN_ROW2[0] + ICON_SIZE[0],
		ORIGIN_ROW2[1] + ICON_SIZE[1]
	};
	static final int[] ORIGIN_ROW2_END = {
		ORIGIN_ROW2[0] + FRAME_ORIGIN[0] - ICON_SIZE_LARGE[0],
		ORIGIN_ROW2[1] + FRAME_ORIGIN[1] - ICON_SIZE_LARGE[1]
	};
	static final int[] POINT_R = { 40, 326 };
	/**
	 * With ORIGIN_BOTTOM = {273, 7}, this is {277, 22}; slotPositionAt counts its steps from here.
	 */
	static final int[] OFFSET_S = {
		ORIGIN_BOTTOM[0] + 4,
		ORIGIN_BOTTOM[1] + 4 + 4 + 7
	};
	/**
	 * Evaluates to {273 + 152 - 4, 7 + 272 - 4 + 7} = {421, 282}.
	 */
	static final int[] OFFSET_T = {
		ORIGIN_BOTTOM[0] + FRAME_ORIGIN[0] - 4,
		ORIGIN_BOTTOM[1] + FRAME_ORIGIN[1] - 4 + 7
	};
	/**
	 * Distance from OFFSET_S to OFFSET_T: {144, 260}.
	 */
	static final int[] SPAN_U = {
		OFFSET_T[0] - OFFSET_S[0],
		OFFSET_T[1] - OFFSET_S[1]
	};
	static final int[] DIVISOR_V = { 24, 48 };
	static final int[] OFFSET_W = { 0, 24 };
	static final int[] POS_X = { 237, 412 };
	static final int[] POS_Y = { 258, 434 };
	/**
	 * Evaluates to 273 - 24 = 249, as the -1 and +1 cancel.
	 */
	static final int ORIGIN_Z = ORIGIN_BOTTOM[0] - 24 - 1 + 1;
	static final int[] POS_A = { 277, 278 };
	static final int[] POS_B = { 285, 441 };
	static final int[] POS_C = { 278, 10 };
	static final int[] POS_D = { 411, 262 };
	static final int[] POS_E = { 148, 150 };
	/**
	 * Evaluates to {274, 165}.
	 */
	static final int[] POS_F = { ORIGIN_BOTTOM[0] + 1, ORIGIN_BOTTOM[0] + 1 - 115 + 6 };
	static final int[] POS_G = { POS_A[0], POS_A[1] };
	static final int[] POS_H = { POS_F[0] + 5 + 3, POS_F[1] + 5 + 3 };
	static final int[] POS_I = { POS_A[0] + 1, POS_A[1] + 1 };
	static final int[] POS_J = { POS_I[0] - 53 + 6, POS_I[1] - 53 + 6 };
	static final int[] POS_K = { POS_J[0] - 64 + 2, POS_J[1] - 64 + 2 };
	static final int[] POS_L = { POS_H[0] + 26 - 2, POS_H[1] + 26 - 2 };
	static final int[] POS_M = { POS_A[0] + 1, POS_A[1] + 1 };
	static final int[] POS_N = { POS_J[0], POS_J[1] };
	static final int[] POS_O = { POS_N[0] - 42 - 3, POS_N[1] - 42 - 3 };
	static final int[] POS_P = { POS_L[0] + 26 - 1, POS_L[1] + 26 - 1 };

	static final int[] ROW_Q = { 45 * 2, 35 * 2, 335 };
	static final int[] ROW_R = { 215, 80 };
	/**
	 * Integer division truncates: {144 / 24, 260 / 48} = {6, 5}, since 260 / 48 is about 5.4.
	 */
	static final int[] SPAN_S = { SPAN_U[0] / DIVISOR_V[0], SPAN_U[1] / DIVISOR_V[1] };

	static final int[] TILE_T = { 37, 77 };
	static final int[] TILE_U = { 173 * 2, 150 * 2 };
	static final int[] TILE_V = { 297, 416 };
	static final int[] TILE_W = { 312, 220 };

	static final int[] TILE_X = { 274, 390 };
	static final int[] TILE_Y = { 44, 2 };
	static final int[] TILE_Z = { 0, 42 };

	/**
	 * Evaluates to {79, 13}.
	 */
	static final int[] DEFAULT_SIZE = { 39 * 2 + 1, 6 * 2 + 1 };

	/**
	 * Each OFFSET_FROM_ value is a fixed number minus one element of a TILE_ or DEFAULT_ array: T
	 * gives 0, U gives 337 - 346 = -9 and DEFAULT gives 72 - 79 = -7.
	 */
	static final int OFFSET_FROM_T = 37 - TILE_T[0];
	static final int OFFSET_FROM_U = 337 - TILE_U[0];
	static final int OFFSET_FROM_V = 301 - TILE_V[0];
	static final int OFFSET_FROM_W = 305 - TILE_W[0];
	static final int OFFSET_FROM_X = 266 - TILE_X[0];
	static final int OFFSET_FROM_Y = 41 - TILE_Y[0];
	static final int OFFSET_FROM_Z = 4 - TILE_Z[0];
	static final int OFFSET_FROM_DEFAULT = 72 - DEFAULT_SIZE[0];

	static final int[] EXTRA_J = { TILE_V[0], 441 };
	static final int[] EXTRA_K = { 48, 0 };
	static final int[] EXTRA_L = { 5, 94 };
	static final int[] EXTRA_M = { TILE_Y[0] - 20, 0 };
	static final int[] EXTRA_N = { TILE_Z[0], 17 };
	static final int[] EXTRA_O = { 341, 228 };

	static final int[] EXTRA_P = { 21, 161, 0, 0 };
	static final int[] EXTRA_Q = { 526, 378, 378, 378 };

	/**
	 * Each _A and _BASE field adds 0 to P or takes 9 from Q (526 - 12 + 3 = 517); each _SCALED
	 * field keeps two thirds with truncation, e.g. 161 * 2 / 3 = 107 and 378 * 2 / 3 = 252.
	 */
	static final int EXTRA_P0_A = EXTRA_P[0] + 0;
	static final int EXTRA_Q0_A = EXTRA_Q[0] - 12 + 3;
	static final int EXTRA_P1_SCALED = EXTRA_P[1] * 2 / 3;
	static final int EXTRA_Q1_SCALED = EXTRA_Q[1] * 2 / 3;
	static final int EXTRA_P1_BASE = EXTRA_P[1] + 0;
	static final int EXTRA_Q1_BASE = EXTRA_Q[1] - 12 + 3;
	static final int EXTRA_P2_SCALED = EXTRA_P[2] * 2 / 3;
	static final int EXTRA_Q2_SCALED = EXTRA_Q[2] * 2 / 3;
	static final int EXTRA_P2_BASE = EXTRA_P[2] + 0;
	static final int EXTRA_Q2_BASE = EXTRA_Q[2] - 12 + 3;
	static final int EXTRA_P3_SCALED = EXTRA_P[3] * 2 / 3;
	static final int EXTRA_Q3_SCALED = EXTRA_Q[3] * 2 / 3;
	static final int EXTRA_P3_BASE = EXTRA_P[3] + 0;
	static final int EXTRA_Q3_BASE = EXTRA_Q[3] - 12 + 3;
	static final int[] EXTRA_F = { 462, 674, 840, 840 };
	static final int[] EXTRA_G = { 574, 411, 412, 397 };

	static int columnOffset(int index) {
		return 199 + index;
	}

	static int rowOffset(int index) {
		return 203 + index;
	}

	/**
	 * orientation must be 0 or 1 or the array read throws; orientation 0 with index 2 gives 75 +
	 * 88 * 2 = 251.
	 */
	static int baseOffset(int index, int orientation) {
		return PAI_SIZE_SMALL[orientation] + PAI_SIZE_LARGE[orientation] * index;
	}

	/**
	 * The multiply runs before the divide, so index 0 gives 80 / 3 = 26, index 2 gives 112 + 16 =
	 * 128 and index 5 gives 280.
	 */
	static int stackedOffset(int index) {
		return index * 56 + (5 - index) * 16 / 3;
	}

	/**
	 * Steps from OFFSET_S by 24 on index 0 or 48 on index 1; orientation 1 with index 2 gives 22 +
	 * 96 = 118.
	 */
	static int slotPositionAt(int index, int orientation) {
		return OFFSET_S[orientation] + DIVISOR_V[orientation] * index;
	}

	static int slotPosition(int index, int orientation) {
		return slotPositionAt(index, orientation);
	}

	/**
	 * Indices 4 and 5 fold to 2 and 1, so 0 through 5 map to 203, 204, 205, 206, 205, 204.
	 */
	static int rowAt(int index) {
		return rowOffset(index >= 4 ? 6 - index : index);
	}

	/**
	 * Wraps with % 6 first, so 7 gives rowAt(1) = 204; a negative index keeps a negative remainder
	 * and is not folded, so -1 gives 202.
	 */
	static int mirroredRow(int index) {
		return rowAt(index % 6);
	}

	/**
	 * Same folding as rowAt on base 199: indices 0 through 5 give 199, 200, 201, 202, 201, 200.
	 */
	static int columnAt(int index) {
		return columnOffset(index >= 4 ? 6 - index : index);
	}

	static int mirroredColumn(int index) {
		return columnAt(index % 6);
	}

	/**
	 * Index 3 gives 110 + 204 = 314.
	 */
	static int scaledOffset(int index) {
		return 110 + 68 * index;
	}
}

/*
 * Bit-packing helpers for tile and meld codes, plus small numeric utilities. encodeSlot sets the
 * layout: code in bits 0 to 3, a one-hot 1 << grp in bits 4 to 7 for grp 0 to 3, and the tile
 * argument in bits 8 to 12. Bit 0x2000 or 0x4000 is chosen by kind. The nibble and flag readers
 * take these fields back apart.
 */
package com.cyrito.android.mahjongfree;

public class TileEncoder {
	static int encodeTileA(int tile, int grp) {
		return encodeTile(24, tile, grp);
	}

	static int encodeTileB(int tile, int grp) {
		return encodeTile(20, tile, grp);
	}

	/**
	 * kind is 1 when tile is 3 or grp is 1 or 9. tile lands in encodeSlot's grp position and grp
	 * in its code position, so encodeMan(2, 5) becomes encodeSlot(0, 1, 2, 5) = 0x2145.
	 */
	static int encodeTile(int base, int tile, int grp) {
		return encodeSlot(isTile3(tile) | isEndTile9(grp), base, tile, grp);
	}


	static int encodeRun(int tile, int grp) {
		return encodeSlot((isEndTile7(grp)), 2, tile, grp);
	}

	static void addMentsu(MentsuData md, int type, int tile, int code) {
		md.set(type, tile, code);
	}

	static void addTypeZeroMentsu(MentsuData md, int tile) {
		addMentsu(md, 0, tile + 1, 0);
	}

	static void addTypeOneMentsu(MentsuData md, int tile) {
		addMentsu(md, 1, tile + 1, 0);
	}

	static void addTypeTwoMentsu(MentsuData md, int tile) {
		addMentsu(md, 2, tile + 1, 0);
	}

	static void addTypeFourMentsu(MentsuData md, int tile, int code) {
		addMentsu(md, 4, tile + 1, code + 1);
	}

	static void addTypeFiveMentsu(MentsuData md, int tile) {
		addMentsu(md, 5, tile + 1, 0);
	}

	static void addTypeThreeMentsu(MentsuData md, int tile) {
		addMentsu(md, 3, tile + 1, 0);
	}

	static void swapTiles(Pai a, Pai b) {
		Pai x = new Pai(a);
		Pai y = new Pai(b);
		a.setAkaAndNo(y.aka, y.no);
		b.setAkaAndNo(x.aka, x.no);
	}

	static void pushValue(Stack dst, int value) {
		dst.push(value);
	}

	/**
	 * Adds 90, then truncates to hundreds. 1210 gives 1300 and 1200 stays 1200, but 1205 gives
	 * 1200, so only a remainder of at least 10 rounds up.
	 */
	static int roundUp100(int amount) {
		return ((amount + 90) / 100) * 100;
	}

	static int encodeSou(int tile, int grp) {
		return encodeTile(8, tile, grp);
	}

	static int encodePin(int tile, int grp) {
		return encodeTile(4, tile, grp);
	}

	static int encodeMan(int tile, int grp) {
		return encodeTile(1, tile, grp);
	}

	/**
	 * j must be 0 to 255 for lowByte to recover it; highByte then returns i.
	 */
	static int packPair(int i, int j) {
		return i << 8 | j;
	}

	static int absValue(int i) {
		return i >= 0 ? i : -i;
	}

	static int highByte(int i) {
		return i >> 8;
	}

	/**
	 * The j of packPair: the player of an action request.
	 */
	static int lowByte(int i) {
		return i & 0xff;
	}

	static int lowNibble(int i) {
		return i & 0xf;
	}

	static int middleNibble(int i) {
		return (i >> 4) & 0xf;
	}

	static int lowestNibble(int i) {
		return i & 0xf;
	}

	/**
	 * The bases 24 and 20 used by encodeTileA and encodeTileB have bit 4 set, which lands on
	 * 0x1000, so their codes never test as open.
	 */
	static boolean isOpen(int i) {
		return (i & 0x1000) == 0;
	}

	static boolean hasFlag2000(int i) {
		return (i & 0x2000) != 0;
	}

	static boolean hasFlag80(int i) {
		return (i & 0x80) != 0;
	}

	static boolean hasFlag800(int i) {
		return (i & 0x800) != 0;
	}

	static boolean hasAnyFlag70(int i) {
		return (i & 0x70) != 0;
	}

	static boolean hasFlag400(int i) {
		return (i & 0x400) != 0;
	}

	static boolean hasFlag20(int i) {
		return (i & 0x20) != 0;
	}

	static boolean isFullFlag70(int i) {
		return (i & 0x70) == 112;
	}

	static boolean hasFlag200(int i) {
		return (i & 0x200) != 0;
	}

	static boolean hasFlag40(int i) {
		return (i & 0x40) != 0;
	}

	static boolean hasFlag10(int i) {
		return (i & 0x10) != 0;
	}

	static boolean hasFlag4000(int i) {
		return (i & 0x4000) != 0;
	}

	// Packs the kind flags, the base value, the group bit and the code into one int.
	static int encodeSlot(int kind, 
					int tile, int grp, int code) {
		// kind ^ 1 | kind << 1 is 1 for kind 0 and 2 for kind 1. After the later shifts, kind 0
		// sets 0x2000 and kind 1 sets 0x4000, so kind must be 0 or 1.
		return (((kind ^ 1 | kind << 1) << 5 | tile) << 4 | 
			1 << grp) << 4 | code;
	}

	static int isEndTile9(int tile) {
		return (tile == 1 || tile == 9) ? 1 : 0;
	}

	static int isEndTile7(int tile) {
		return (tile == 1 || tile == 7) ? 1 : 0;
	}

	static int isTile3(int tile) {
		return tile == 3 ? 1 : 0;
	}

}

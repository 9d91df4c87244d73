/*
 * Records the fu components found for a winning hand. fuList holds component kinds in the order
 * they were added, starting with FU_FUTEI, while the other fields hold the detail for each kind.
 * Each add method appends one kind and stores its detail, and sortFuList reorders the kinds only
 * for fuType_NORMAL. The copy constructor fills fresh arrays, so changing a copy leaves the source
 * untouched.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class FuData implements Serializable {

	static final int FU_FUTEI = 0;
	static final int FU_AGARI = 1;
	static final int FU_MENTSU = 2;
	static final int FU_ATAMA = 3;
	static final int FU_MACHI = 4;
	static final int fuType_NORMAL = 0;
	static final int fuType_7 = 1;
	static final int fuType_KUIPINFU = 2;
	static final int fuType_PINDUMO = 3;
	static final int fuType_YAKUMAN = 4;
	static final int fuType_NAGASHI = 5;
	static final int fuType_KAZAN = 6;
	static final int fuType_noPINDUMO = 7;
	static final int agariType_OTHER = 0;
	static final int agariType_MENZEN = 1;
	static final int agariType_TSUMO = 2;
	static final int mentsuType_OTHER = 0;
	static final int mentsuType_MINKO = 1;
	static final int mentsuType_ANKO = 2;
	static final int mentsuType_MINKAN = 3;
	static final int mentsuType_ANKAN = 4;
	static final int mentsuKind_CHUJAN = 0;
	static final int mentsuKind_YAOCHU = 1;
	static final int machiType_OTHER = 0;
	static final int machiType_PEN = 1;
	static final int machiType_KAN = 2;
	static final int machiType_TANKI = 3;
	static final int atamaType_OTHER = 0;
	static final int atamaType_SOU = 1;
	static final int atamaType_MON = 2;
	static final int atamaType_REN = 3;
	static final int atamaType_SAN = 4;
	private static final long serialVersionUID = 1L;
	int fuType;
	int[] fuList;
	int fuCnt;
	int agariType;
	int machiType;
	int atamaType;
	int atamaPai;
	int mentsuType[];
	int mentsuKind[];
	int mentsuCnt;
	int mentsuPai[];

	FuData() {
		// fuList holds 8 kinds: the fixed FU_FUTEI plus 7 adds. The mentsu arrays hold 4 entries.
		// Nothing checks bounds, so one add beyond these throws ArrayIndexOutOfBoundsException.
		fuList = new int[8];
		mentsuType = new int[4];
		mentsuKind = new int[4];
		mentsuPai = new int[4];
		fuList[0] = FU_FUTEI;
		fuCnt = 1;
	}
	
	FuData(FuData fuData) {
		fuList = new int[8];
		mentsuType = new int[4];
		mentsuKind = new int[4];
		mentsuPai = new int[4];
		fuType = fuData.fuType;
		fuCnt = fuData.fuCnt;
		for (int i = 0; i < 8; i++)
			fuList[i] = fuData.fuList[i];

		agariType = fuData.agariType;
		atamaType = fuData.atamaType;
		atamaPai = fuData.atamaPai;
		machiType = fuData.machiType;
		mentsuCnt = fuData.mentsuCnt;
		for (int i = 0; i < 4; i++) {
			mentsuType[i] = fuData.mentsuType[i];
			mentsuKind[i] = fuData.mentsuKind[i];
			mentsuPai[i] = fuData.mentsuPai[i];
		}

	}

	void addAgariFu(int agariType) {
		fuList[fuCnt++] = FU_AGARI;
		this.agariType = agariType;
	}

	void addAtamaFu(int atamaType, int atamaPai) {
		fuList[fuCnt++] = FU_ATAMA;
		this.atamaType = atamaType;
		this.atamaPai = atamaPai;
	}

	void addMachiFu(int machiType) {
		fuList[fuCnt++] = FU_MACHI;
		this.machiType = machiType;
	}

	void addMentsuFu(int mentsuTypeVal, int mentsuPaiVal) {
		fuList[fuCnt++] = FU_MENTSU;
		mentsuType[mentsuCnt] = mentsuTypeVal;
		// Bit 0x4000 is the flag that TileEncoder.encodeSlot sets when its kind argument is 1.
		if (TileEncoder.hasFlag4000(mentsuPaiVal))
			mentsuKind[mentsuCnt] = mentsuKind_YAOCHU;
		else
			mentsuKind[mentsuCnt] = mentsuKind_CHUJAN;
		// The low nibble holds the number 1 to 9. The middle nibble holds a one-hot group bit 1,
		// 2, 4 or 8, which is mapped to 0 to 3; any other value counts as 3.
		int no = TileEncoder.lowestNibble(mentsuPaiVal) - 1;
		int n = 0;
		switch (TileEncoder.middleNibble(mentsuPaiVal)) {
		case 1:
			n = 0;
			break;

		case 2:
			n = 1;
			break;

		case 4:
			n = 2;
			break;

		case 8:
		default:
			n = 3;
			break;
		}
		// Index 0 to 35 in groups of nine. For example, code 0x2145 gives no 4 and n 2, so
		// mentsuPai is 22.
		mentsuPai[mentsuCnt] = n * 9 + no;
		mentsuCnt++;
	}

	void setFuType(int fuTypeParam) {
		fuType = fuTypeParam;
	}

	/**
	 * Exchange sort by kind constant, ascending, giving the order FUTEI, AGARI, MENTSU, ATAMA,
	 * MACHI. Other fu types keep the order of addition.
	 */
	void sortFuList() {
		if (fuType == fuType_NORMAL) {
			for (int i = 0; i < fuCnt - 1; i++) {
				for (int j = i + 1; j < fuCnt; j++)
					if (fuList[j] < fuList[i]) {
						int tmp = fuList[i];
						fuList[i] = fuList[j];
						fuList[j] = tmp;
					}

			}

		}
	}
}

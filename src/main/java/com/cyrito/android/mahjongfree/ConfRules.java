/*
 * Holds 277 integer rule settings, indexed by rule number, in one serializable array. The
 * constructors fill defaults through setDefaults, and the copy constructor first runs
 * upgradeValues on its source, so a shorter array read from older saved data is widened to 277
 * before it is copied. upgradeValues fills the slots the old array lacked, block by block
 * according to the old length, and derives some of them from slots already present. ruleTable
 * gives each rule a value type, and computeValue uses that type to turn a stored value into a
 * score through scoreFor.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class ConfRules implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Arrays restored from older saved data can be shorter than 277, and needsUpgrade checks for
	 * that. The current length is 277.
	 */
	int value[] = new int[277];
	//旧形式（要素数不足）のデータか
	boolean needsUpgrade(){
		// A null array returns false here, and upgradeValues also leaves a null array untouched.
		return value != null && value.length < 277;
	}
	//値をコピーし、変更があれば true
	boolean mergeFrom(ConfRules from){
		boolean modified = false;
		// Reads 277 entries from both arrays, so both must already hold the full length. The
		// result is true if at least one entry changed.
		for(int n = 0; n < 277; ++n){
			if(value[n] != from.value[n]){
				value[n] = from.value[n];
				modified = true;
			}
		}
		return modified;
	}
	//旧形式のデータを現在の要素数に拡張
	void upgradeValues(){
		// Null arrays and arrays already of full length are left as they are.
		if(value == null || value.length >= 277)
			return;
		// The new array starts all zero. Entries below the old length are copied, and each block
		// below sets the slots that a given old length lacked.
		int old[] = new int[277];
		for(int i = 0; i < value.length; ++i)
			old[i] = value[i];
		// A block runs when the old length is at most its bound, and every later block with a
		// larger bound runs too. For example, an array of length 30 skips the blocks up to 27 and
		// runs each block from the one bounded by 32 onward. That block also sets the copied
		// old[31].
		if(value.length <= 14){
			old[14] = 0;
			old[15] = 0;
			old[16] = 1;
		}
		if(value.length <= 17){
			old[17] = 0;
			old[18] = 0;
			old[19] = 0;
			old[20] = 0;
			old[21] = 0;
			old[22] = 0;
			old[23] = 0;
			old[24] = 1;
			old[25] = 1;
			old[26] = 1;
		}
		if(value.length <= 27){
			old[27] = 0;
			old[28] = 0;
			old[29] = 1;
			old[30] = 0;
		}
		if(value.length <= 32){
			old[31] = 0;
			old[32] = 0;
		}
		if(value.length <= 41){
			old[33] = 0;
			old[34] = 1;
			old[35] = 1;
			old[36] = 0;
			old[38] = 1;
			old[37] = 2;
			old[39] = 1;
			old[40] = 4;
			old[41] = 1;
		}
		if(value.length <= 44){
			old[42] = 1;
			old[43] = 0;
			old[44] = 1;
		}
		if(value.length <= 49){
			old[45] = 0;
			old[46] = 0;
			old[49] = 0;
			old[47] = 0;
			old[48] = 0;
		}
		if(value.length <= 51){
			old[50] = 0;
			old[51] = 0;
		}
		if(value.length <= 55){
			old[52] = 1;
			old[53] = 1;
			old[54] = 1;
			old[55] = 1;
		}
		if(value.length <= 62){
			old[56] = 1;
			old[57] = 0;
			old[58] = 0;
			old[59] = 0;
			old[60] = 0;
			old[61] = 1;
			old[62] = 0;
		}
		if(value.length <= 68){
			old[63] = 1;
			old[64] = 0;
			old[65] = 0;
			old[66] = 0;
			old[67] = 0;
			old[68] = 0;
		}
		if(value.length <= 70){
			old[69] = 0;
			old[70] = 1;
		}
		if(value.length <= 71){
			old[71] = 0;
		}
		if(value.length <= 74){
			old[72] = 0;
			old[73] = 0;
			old[74] = 0;
		}
		if(value.length <= 76){
			// For data of length 76 or less, the old value[12] is remapped through
			// akaLoadAdjustTBL. It reads value[12] from the old array, so that entry must exist
			// and lie between 0 and 6. Values 4 and 5 swap and the others stay the same; for
			// example, 4 becomes 5.
			old[12] = akaLoadAdjustTBL[value[12]];
			old[75] = 1;
			old[76] = 0;
		}
		if(value.length <= 79){
			old[77] = 0;
			old[78] = 1;
			old[79] = 1;
		}
		if(value.length <= 80){
			old[80] = 0;
		}
		if(value.length <= 81){
			old[81] = 0;
			old[82] = 1;
			old[83] = 0;
			old[84] = 0;
			old[85] = 5;
			old[86] = 7;
			old[87] = 9;
			old[88] = 11;
			old[89] = 13;
			old[90] = 15;
			old[91] = 17;
		}
		if(value.length <= 96){
			old[92] = 0;
			old[93] = 2;
			old[94] = 0;
			old[95] = 1;
			old[96] = 1;
		}
		if(value.length <= 101){
			old[97] = 0;
			old[98] = 0;
			old[99] = 0;
			old[100] = 0;
			old[101] = 0;
		}
		if(value.length <= 113){
			old[102] = 0;
			old[103] = 0;
			old[104] = 0;
			old[105] = 0;
			old[106] = 0;
			old[107] = 0;
			old[108] = 0;
			old[109] = 0;
			old[110] = 0;
			old[111] = 0;
			old[112] = 0;
			old[113] = 0;
		}
		if(value.length <= 119){
			// old[117] and old[118] are derived from old[11]. For example, old[11]=2 gives 1 and
			// 2, and old[11]=0 gives 0 and 1.
			old[117] = (old[11]==0)?0:1;
			old[118] = (old[11]==2)?2:1;
			old[114] = 0;
			old[115] = 0;
			old[116] = 0;
			old[119] = 0;
		}
		if(value.length <= 123){
			old[120] = 0;
			old[121] = 0;
			old[122] = 0;
			old[123] = 0;
		}
		if(value.length <= 127){
			old[124] = 0;
			old[125] = 0;
			old[126] = 0;
			old[127] = 0;
		}
		if(value.length <= 135){
			old[128] = 0;
			old[129] = 0;
			old[130] = 0;
			old[131] = 0;
			old[132] = 0;
			old[133] = 0;
			old[134] = 0;
			old[135] = 0;
		}
		if(value.length <= 143){
			old[136] = 0;
			old[137] = 0;
			old[138] = 0;
			old[139] = 0;
			old[140] = 0;
			old[141] = 0;
			old[142] = 0;
			old[143] = 0;
		}
		if(value.length <= 155){
			old[144] = 0;
			old[145] = 0;
			old[146] = 0;
			old[147] = 0;
			old[148] = 0;
			old[149] = 0;
			old[150] = 0;
			old[151] = 0;
			old[152] = 0;
			old[153] = 0;
			old[154] = 0;
			old[155] = 0;
		}
		if(value.length <= 159){
			old[156] = 0;
			old[157] = 0;
			old[158] = 0;
			old[159] = 0;
		}
		if(value.length <= 160){
			old[160] = 0;
		}
		if(value.length <= 165){
			old[161] = 0;
			old[162] = 0;
			old[163] = 1;
			old[164] = 0;
			old[165] = 0;
		}
		if(value.length <= 167){
			old[166] = 0;
			old[167] = 0;
		}
		if(value.length <= 170){
			old[168] = 0;
			old[169] = 0;
			old[170] = 0;
		}
		if(value.length <= 172){
			old[171] = 0;
			old[172] = 0;
		}
		if(value.length <= 173){
			old[173] = 0;
		}
		if(value.length <= 182){
			old[174] = 0;
			old[175] = 0;
			old[176] = 0;
			old[177] = 0;
			old[178] = 0;
			old[179] = 0;
			old[180] = 0;
			old[181] = 0;
			old[182] = 0;
		}
		if(value.length <= 184){
			old[183] = 0;
			old[184] = 0;
		}
		if(value.length <= 186){
			old[185] = 0;
			old[186] = 0;
		}
		if(value.length <= 190){
			old[187] = 0;
			old[188] = 0;
			old[189] = 0;
			old[190] = 0;
		}
		if(value.length <= 198){
			old[191] = 0;
			old[192] = 0;
			old[193] = 0;
			old[194] = 0;
			old[195] = 0;
			old[196] = 0;
			old[197] = 0;
			old[198] = 0;
		}
		if(value.length <= 202){
			old[199] = 0;
			old[200] = 0;
			old[201] = 0;
			old[202] = 0;
		}
		if(value.length <= 204){
			old[203] = 0;
			old[204] = 0;
		}
		if(value.length <= 206){
			old[205] = 0;
			old[206] = 0;
		}
		if(value.length <= 210){
			old[207] = 0;
			old[208] = 0;
			old[209] = 0;
			old[210] = 0;
		}
		if(value.length <= 220){
			old[211] = 0;
			old[212] = 0;
			old[213] = 0;
			old[214] = 0;
			old[215] = 0;
			old[216] = 0;
			old[217] = 0;
			old[218] = 0;
			old[219] = 0;
			old[220] = 0;
		}
		if(value.length <= 227){
			old[221] = 0;
			old[222] = 0;
			old[223] = 0;
			old[224] = 0;
			old[225] = 0;
			old[226] = 0;
			old[227] = 0;
		}
		if(value.length <= 238){
			old[228] = 0;
			old[229] = 0;
			old[230] = 0;
			old[231] = 0;
			old[232] = 0;
			old[233] = 0;
			old[234] = 0;
			old[235] = 0;
			old[236] = 0;
			old[237] = 0;
			old[238] = 0;
		}
		// This block shares the bound of 238 with the one above it, so both run together and fill
		// slots 228 to 256.
		if(value.length <= 238){
			old[239] = 0;
			old[240] = 0;
			old[241] = 0;
			old[242] = 0;
			old[243] = 0;
			old[244] = 0;
			old[245] = 0;
			old[246] = 0;
			old[247] = 0;
			old[248] = 0;
			old[250] = 0;
			old[251] = 0;
			old[252] = 0;
			old[253] = 0;
			old[254] = 0;
			old[255] = 0;
			old[249] = 0;
			old[256] = 0;
		}
		if(value.length <= 263){
			old[258] = 0;
			old[259] = 0;
			old[257] = 0;
			old[260] = 0;
			old[261] = 0;
			old[262] = 0;
			old[263] = 0;
		}
		if(value.length <= 272){
			old[264] = 0;
			old[265] = 0;
			old[266] = 0;
			old[268] = 0;
			old[269] = 0;
			old[270] = 0;
			old[271] = 1;
			old[272] = 1;
			// old[267] is chosen from old[207], old[77] and old[78], and old[79] may move into
			// old[271] or old[272]. For example, old[207]=0, old[77]=1, old[78]=0 and old[79]=3
			// give old[267]=1, old[268]=1, old[271]=3 and old[272]=1.
			if(old[207] != 0)
				old[267] = 0;
			else if(old[77] != 0){
				if(old[78] == 1){
					old[267] = 2;
					old[272] = old[79];
				}else{
					old[267] = 1;
					old[268] = 1;
					old[271] = old[79];
				}
			}else
				old[267] = 1;
			// For data of length 206 or less, the block above has just set old[205] to 0, so it
			// ends at 1. For lengths from 207 to 272, the copied value grows by one.
			++old[205];
			// Only a value of 1 is changed here; every other value of old[260] is kept.
			if(old[260] == 1)
				old[260] = 2;
		}
		if(value.length <= 276){
			// Slots 273 to 275 all take 1 when old[47] is nonzero, and 0 otherwise.
			if(old[47] != 0){
				old[273] = 1;
				old[274] = 1;
				old[275] = 1;
			}else{
				old[273] = 0;
				old[274] = 0;
				old[275] = 0;
			}
			old[276] = 0;
		}
		// The upgrade replaces this object's own array. Because of that, the copy constructor
		// changes the object it copies from.
		value = old;
	}
	
	//ルールごとに3要素 2番目が値の種別
	static final int ruleTable[] = {
		265, 1, 3,
		299, 0, 0,
		287, 2, 0,
		293, 0, 0,
		284, 3, 0,
		294, 0, 0,
		269, 1, 4,
		292, 0, 0,
		274, 1, 3,
		300, 0, 0,
		289, 3, 0,
		295, 1, 3,
		278, 1, 5,
		-1, 1, 3,
		-1, 1, 4,
		-1, 1, 2,
		-1, 1, 3,
		-1, 1, 3,
		-1, 0, 0,
		-1, 1, 3,
		-1, 1, 5,
		-1, 0, 0,
		-1, 0, 0,
		-1, 1, 2,
		-1, 1, 3,
		-1, 1, 2,
		-1, 1, 3,
		-1, 0, 0,
		-1, 0, 0,
		-1, 1, 2,
		-1, 0, 0,
	};

	/**
	 * Indexed by an old stored value of rule 12 and used only in upgradeValues.
	 */
	static final int akaLoadAdjustTBL[] = {0, 1, 2, 3, 5, 4, 6};

	boolean isEnabled(int rHeader){
		// Rule numbers out of range count as disabled, as does a stored value of 0.
		if(rHeader < 0 || rHeader >= 277 || value[rHeader] == 0)
			return false;
		return true;
	}

	//種別に応じた値の換算
	int computeValue(int rHeader){
		// A type 3 value of 0 gives -1, and a positive value v gives scoreFor(v - 1). A type 2
		// value goes straight to scoreFor, and any other type is returned unchanged. For example,
		// rule 2 is type 2, so its default value of 10 gives 20000 + 1000*10 = 30000. Rule 4 is
		// type 3, so a value of 5 gives 30000 + 100*4 = 30400, and a value of 0 gives -1.
		int v = getValue(rHeader), type;
		type = getType(rHeader);
		if(type == 3){
			if(v > 0)
				v = scoreFor(rHeader, v - 1);
			else
				v = -1;
		}else if(type == 2)
			v = scoreFor(rHeader, v); 
		return v;
	}

	/////////////////

	public ConfRules() {
		// The field initializer has already allocated 277 zeros, and setDefaults overwrites them.
		setDefaults();
	}

	//既定値を設定
	void setDefaults(){
		// Upgraded data does not always match these defaults. value[37] and value[38] are 0 here,
		// while upgradeValues fills them with 2 and 1, and value[68] is 1 here but 0 after an
		// upgrade.
		value[0] = 0;
		value[6] = 3;
		value[4] = 0;
		value[3] = 1;
		value[5] = 1;
		value[1] = 0;
		value[2] = 10;
		value[7] = 1;
		value[8] = 2;
		value[52] = 1;
		value[53] = 1;
		value[54] = 1;
		value[55] = 1;
		value[10] = 0;
		value[12] = 0;
		value[11] = 2;
		value[9] = 1;
		value[13] = 0;
		value[14] = 0;
		value[15] = 0;
		value[16] = 1;
		value[17] = 0;
		value[18] = 0;
		value[19] = 0;
		value[20] = 0;
		value[21] = 0;
		value[22] = 0;
		value[23] = 0;
		value[24] = 1;
		value[25] = 1;
		value[26] = 1;
		value[27] = 0;
		value[28] = 0;
		value[29] = 1;
		value[30] = 0;
		value[31] = 0;
		value[32] = 0;
		value[33] = 0;
		value[34] = 1;
		value[35] = 1;
		value[36] = 0;
		value[37] = 0;
		value[38] = 0;
		value[39] = 1;
		value[40] = 4;
		value[41] = 1;
		value[42] = 1;
		value[43] = 0;
		value[44] = 1;
		value[45] = 0;
		value[46] = 0;
		value[49] = 0;
		value[47] = 0;
		value[48] = 0;
		value[50] = 0;
		value[51] = 0;
		value[56] = 1;
		value[57] = 0;
		value[58] = 0;
		value[59] = 0;
		value[60] = 0;
		value[61] = 1;
		value[62] = 0;
		value[63] = 1;
		value[64] = 0;
		value[65] = 0;
		value[66] = 0;
		value[67] = 0;
		value[68] = 1;
		value[69] = 0;
		value[70] = 1;
		value[71] = 0;
		value[72] = 0;
		value[73] = 0;
		value[74] = 0;
		value[12] = 0;
		value[75] = 1;
		value[76] = 0;
		value[77] = 0;
		value[78] = 1;
		value[79] = 1;
		value[80] = 0;
		value[81] = 0;
		value[82] = 1;
		value[83] = 0;
		value[84] = 0;
		value[85] = 5;
		value[86] = 7;
		value[87] = 9;
		value[88] = 11;
		value[89] = 13;
		value[90] = 15;
		value[91] = 17;
		value[92] = 0;
		value[93] = 2;
		value[94] = 0;
		value[95] = 1;
		value[96] = 1;
		value[97] = 0;
		value[98] = 0;
		value[99] = 0;
		value[100] = 0;
		value[101] = 0;
		value[102] = 0;
		value[103] = 0;
		value[104] = 0;
		value[105] = 0;
		value[106] = 0;
		value[107] = 0;
		value[108] = 0;
		value[109] = 0;
		value[110] = 0;
		value[111] = 0;
		value[112] = 0;
		value[113] = 0;
		value[114] = 0;
		value[115] = 0;
		value[116] = 0;
		value[117] = 1;
		value[118] = 2;
		value[119] = 0;
		value[120] = 0;
		value[121] = 0;
		value[122] = 0;
		value[123] = 0;
		value[124] = 0;
		value[125] = 0;
		value[126] = 0;
		value[127] = 0;
		value[128] = 0;
		value[129] = 0;
		value[130] = 0;
		value[131] = 0;
		value[132] = 0;
		value[133] = 0;
		value[134] = 0;
		value[135] = 0;
		value[136] = 0;
		value[137] = 0;
		value[138] = 0;
		value[139] = 0;
		value[140] = 0;
		value[141] = 0;
		value[142] = 0;
		value[143] = 0;
		value[144] = 0;
		value[145] = 0;
		value[146] = 0;
		value[147] = 0;
		value[148] = 0;
		value[149] = 0;
		value[150] = 0;
		value[151] = 0;
		value[152] = 0;
		value[153] = 0;
		value[154] = 0;
		value[155] = 0;
		value[156] = 0;
		value[157] = 0;
		value[158] = 0;
		value[159] = 0;
		value[160] = 0;
		value[161] = 0;
		value[162] = 0;
		value[163] = 1;
		value[164] = 0;
		value[165] = 0;
		value[166] = 0;
		value[167] = 0;
		value[168] = 0;
		value[169] = 0;
		value[170] = 0;
		value[171] = 0;
		value[172] = 0;
		value[173] = 0;
		value[174] = 0;
		value[175] = 0;
		value[176] = 0;
		value[177] = 0;
		value[178] = 0;
		value[179] = 0;
		value[180] = 0;
		value[181] = 0;
		value[182] = 0;
		value[183] = 0;
		value[184] = 0;
		value[185] = 0;
		value[186] = 0;
		value[187] = 0;
		value[188] = 0;
		value[189] = 0;
		value[190] = 0;
		value[191] = 0;
		value[192] = 0;
		value[193] = 0;
		value[194] = 0;
		value[195] = 0;
		value[196] = 0;
		value[197] = 0;
		value[198] = 0;
		value[199] = 0;
		value[200] = 0;
		value[201] = 0;
		value[202] = 0;
		value[203] = 0;
		value[204] = 0;
		value[205] = 1;
		value[206] = 0;
		value[207] = 0;
		value[208] = 0;
		value[209] = 0;
		value[210] = 0;
		value[211] = 0;
		value[212] = 0;
		value[213] = 0;
		value[214] = 0;
		value[215] = 0;
		value[216] = 0;
		value[217] = 0;
		value[218] = 0;
		value[219] = 0;
		value[220] = 0;
		value[221] = 0;
		value[222] = 0;
		value[223] = 0;
		value[224] = 0;
		value[225] = 0;
		value[226] = 0;
		value[227] = 0;
		value[228] = 0;
		value[229] = 0;
		value[230] = 0;
		value[231] = 0;
		value[232] = 0;
		value[233] = 0;
		value[234] = 0;
		value[235] = 0;
		value[236] = 0;
		value[237] = 0;
		value[238] = 0;
		value[239] = 0;
		value[240] = 0;
		value[241] = 0;
		value[242] = 0;
		value[243] = 0;
		value[244] = 0;
		value[245] = 0;
		value[246] = 0;
		value[247] = 0;
		value[248] = 0;
		value[249] = 0;
		value[250] = 0;
		value[251] = 0;
		value[252] = 0;
		value[253] = 0;
		value[254] = 0;
		value[255] = 0;
		value[256] = 0;
		value[258] = 0;
		value[259] = 0;
		value[257] = 0;
		value[260] = 0;
		value[261] = 0;
		value[262] = 0;
		value[263] = 0;
		value[264] = 0;
		value[265] = 0;
		value[266] = 0;
		value[268] = 0;
		value[269] = 0;
		value[270] = 0;
		value[271] = 1;
		value[272] = 1;
		value[267] = 1;
		value[273] = 0;
		value[274] = 0;
		value[275] = 0;
		value[276] = 0;
	}

	//ルール番号に応じた点数換算
	static int scoreFor(int rHeader, int coff){
		// Rule 2 uses a base of 20000 and a step of 1000, rule 4 a base of 30000 and a step of
		// 100, and rule 10 a step of 1 with no base. Every other rule gives 0 whatever coff is.
		// For example, rule 10 with coff 3 gives 3.
		int score = 0, mult;
		if(rHeader == 2){
			score = 20000;
			mult = 1000;
		}else if(rHeader == 4){
			score = 30000;
			mult = 100;
		}else if(rHeader == 10)
			mult = 1;
		else
			mult = 0;
		return score + mult * coff;
	}
	
	//値の種別を取得
	int getType(int rHeader){
		// ruleTable holds 31 rows of 3, with rule n at index 3n. Rules 31 and above, and any rule
		// out of range, are type 0, so computeValue returns them unchanged.
		if(rHeader < 0  || rHeader >= 277 || 3 * rHeader + 1 >= ruleTable.length)
			return 0;
		else
			return ruleTable[ 3 * rHeader + 1 ];
	}

	//値の取得
	int getValue(int rHeader){
		// Out-of-range rule numbers read as 0 instead of throwing.
		if(rHeader < 0  || rHeader >= 277)
			return 0;
		else
			return value[rHeader];
	}

	public ConfRules(ConfRules copy) {
		// The defaults stay only when the source array is null. Otherwise the upgraded source
		// replaces every entry.
		setDefaults();
		copy.upgradeValues();
		if(copy.value != null){
			value = new int[277];
			// Copies 277 entries, the length of the new array, which upgradeValues has made the
			// source hold as well.
			System.arraycopy(copy. value, 0, value, 0, value.length);
		}
	}
}

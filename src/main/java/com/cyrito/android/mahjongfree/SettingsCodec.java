/*
 * Converts the theme and goods settings of a RuleSettingsPage to and from an encoded string.
 * buildSaveData packs sixteen spinner or checkbox bytes and nine 24-bit colors into a 43-byte
 * record and passes it to GameActivity.encodePayload with the app's version code; applySavedState
 * decodes such a string with GameActivity.decodePayload, checks every index against its spinner
 * before touching the page, then restores selections, color swatches and hex fields. readPackedInt
 * and writePackedInt are the matching three-byte little-endian reader and writer that both sides
 * share.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.cyrito.android.GameActivity;

class SettingsCodec {

	/**
	 * Returns true only when the string decoded and every stored index fit its spinner; otherwise
	 * the page is left untouched.
	 */
	static boolean applySavedState(RuleSettingsPage page, String saveKey) {
		int versionCode = 0;
		try {
			// The installed version code is the first argument to decodePayload, as buildSaveData
			// passes the same code when encoding.
			versionCode = (int) PackageInfoCompat.getLongVersionCode(page.activity.getPackageManager().getPackageInfo("com.cyrito.android.mahjongfree", PackageManager.GET_META_DATA));
		} catch (Exception e) {
			// the version code stays 0 when the package info is unavailable
		}
		// A null result means the string could not be decoded; the method returns false without
		// setting decodeStatus here.
		byte[] data = GameActivity.decodePayload(versionCode, 0, saveKey);
		if (data == null) {
			return false;
		}
		byte rulePathID = data[0];
		byte designID = data[1];
		byte bgmID = data[2];
		byte tableID = data[3];
		byte boardID = data[4];
		// Any nonzero byte counts as checked; buildSaveData writes only 0 or 1.
		boolean thememark = data[5] != 0;
		byte frameID = data[6];
		byte infoID = data[7];
		byte paiID = data[8];
		byte paiMojiWID = data[9];
		byte paiMojiBID = data[10];
		byte goodsID = data[11];
		byte diceID = data[12];
		byte tenboID = data[13];
		byte chichaID = data[14];
		byte yakitoriID = data[15];
		// colors are stored as 3-byte little-endian values. On the page the nine slots are, in
		// order, the main, sub, board, frame, info, base, oya, digit and pai colors.
		int colorPaiFace = SettingsCodec.readPackedInt(data, 16);
		int colorPaiEdge = SettingsCodec.readPackedInt(data, 19);
		int colorPaiShadow = SettingsCodec.readPackedInt(data, 22);
		int colorPaiBack = SettingsCodec.readPackedInt(data, 25);
		int colorTable = SettingsCodec.readPackedInt(data, 28);
		int colorBase = SettingsCodec.readPackedInt(data, 31);
		int colorGoodsPai = SettingsCodec.readPackedInt(data, 34);
		int colorGoodsDice = SettingsCodec.readPackedInt(data, 37);
		int colorGoodsTenbo = SettingsCodec.readPackedInt(data, 40);
		// Each color becomes six lowercase hex digits: with colorBase 0x00ff00, toHexString gives
		// "ff00", the padded "00000ff00" is cut to its last six characters, "00ff00". Five zeros
		// suffice because toHexString yields at least one digit and readPackedInt never exceeds
		// six.
		String hexBase = "00000" + Integer.toHexString(colorBase);
		String strBase = hexBase.substring(hexBase.length() - 6);
		String hexPaiFace = "00000" + Integer.toHexString(colorPaiFace);
		String strPaiFace = hexPaiFace.substring(hexPaiFace.length() - 6);
		String hexPaiEdge = "00000" + Integer.toHexString(colorPaiEdge);
		String strPaiEdge = hexPaiEdge.substring(hexPaiEdge.length() - 6);
		String hexPaiShadow = "00000" + Integer.toHexString(colorPaiShadow);
		String strPaiShadow = hexPaiShadow.substring(hexPaiShadow.length() - 6);
		String hexPaiBack = "00000" + Integer.toHexString(colorPaiBack);
		String strPaiBack = hexPaiBack.substring(hexPaiBack.length() - 6);
		String hexTable = "00000" + Integer.toHexString(colorTable);
		String strTable = hexTable.substring(hexTable.length() - 6);
		String hexGoodsPai = "00000" + Integer.toHexString(colorGoodsPai);
		String strGoodsPai = hexGoodsPai.substring(hexGoodsPai.length() - 6);
		String hexGoodsDice = "00000" + Integer.toHexString(colorGoodsDice);
		String strGoodsDice = hexGoodsDice.substring(hexGoodsDice.length() - 6);
		String hexGoodsTenbo = "00000" + Integer.toHexString(colorGoodsTenbo);
		String strGoodsTenbo = hexGoodsTenbo.substring(hexGoodsTenbo.length() - 6);
		// One out-of-range index rejects the whole save before anything is applied, and
		// GameActivity.decodeStatus is set to 6. The theme spinner needs more than six items because
		// position 6 is forced below.
		if (page.themeSpinner.getCount() <= 6 || page.themeTableSpinner.getCount() <= tableID || page.themeDesignSpinner.getCount() <= designID || page.themeBgmSpinner.getCount() <= bgmID || page.themeBoardSpinner.getCount() <= boardID || page.themeFrameSpinner.getCount() <= frameID || page.themeInfoSpinner.getCount() <= infoID || page.themePaiSpinner.getCount() <= paiID || page.paiMojiWSpinner.getCount() <= paiMojiWID || page.paiMojiBSpinner.getCount() <= paiMojiBID || page.goodsSpinner.getCount() <= goodsID || page.goodsDiceSpinner.getCount() <= diceID || page.goodsTenboSpinner.getCount() <= tenboID || page.goodsChichaSpinner.getCount() <= chichaID || page.goodsYakitoriSpinner.getCount() <= yakitoriID) {
			GameActivity.decodeStatus = 6;
			return false;
		}
		// Listeners are detached while saved positions are applied and reattached only after every
		// field is set; the second argument false asks for no selection animation.
		page.setSpinnerListeners(null);
		page.themeSpinner.setSelection(6, false);
		page.themeTableSpinner.setSelection(tableID, false);
		page.themeDesignSpinner.setSelection(designID, false);
		page.themeBgmSpinner.setSelection(bgmID, false);
		page.themeBoardSpinner.setSelection(boardID, false);
		page.themeFrameSpinner.setSelection(frameID, false);
		page.themeInfoSpinner.setSelection(infoID, false);
		page.themePaiSpinner.setSelection(paiID, false);
		page.paiMojiWSpinner.setSelection(paiMojiWID, false);
		page.paiMojiBSpinner.setSelection(paiMojiBID, false);
		page.goodsSpinner.setSelection(goodsID, false);
		page.goodsDiceSpinner.setSelection(diceID, false);
		page.goodsTenboSpinner.setSelection(tenboID, false);
		page.goodsChichaSpinner.setSelection(chichaID, false);
		page.goodsYakitoriSpinner.setSelection(yakitoriID, false);
		page.themeMarkCheck.setChecked(thememark);
		// Stored colors hold only 24 bits, so OR-ing 0xff000000 makes each swatch fully opaque:
		// 0x336699 becomes 0xff336699.
		page.baseColorDisp.setBackgroundColor(colorBase | 0xff000000);
		page.mainColorDisp.setBackgroundColor(colorPaiFace | 0xff000000);
		page.subColorDisp.setBackgroundColor(colorPaiEdge | 0xff000000);
		page.boardColorDisp.setBackgroundColor(colorPaiShadow | 0xff000000);
		page.frameColorDisp.setBackgroundColor(colorPaiBack | 0xff000000);
		page.infoColorDisp.setBackgroundColor(colorTable | 0xff000000);
		page.oyaColorDisp.setBackgroundColor(colorGoodsPai | 0xff000000);
		page.digitColorDisp.setBackgroundColor(colorGoodsDice | 0xff000000);
		page.paiColorDisp.setBackgroundColor(colorGoodsTenbo | 0xff000000);
		// baseColorEdit holds the base color, and buildSaveData reads it back as colorBase.
		page.baseColorEdit.setText(strBase);
		page.mainColorEdit.setText(strPaiFace);
		page.subColorEdit.setText(strPaiEdge);
		page.boardColorEdit.setText(strPaiShadow);
		page.frameColorEdit.setText(strPaiBack);
		page.infoColorEdit.setText(strTable);
		page.oyaColorEdit.setText(strGoodsPai);
		page.digitColorEdit.setText(strGoodsDice);
		page.paiColorEdit.setText(strGoodsTenbo);
		// updateVisibility runs after the check box and spinners hold their restored values.
		page.updateVisibility();
		page.setSpinnerListeners(page);
		// applyThemeColors receives the theme, design and bgm positions now shown, with theme
		// being 6 from above.
		page.applyThemeColors(page.themeSpinner.getSelectedItemPosition(), page.themeDesignSpinner.getSelectedItemPosition(), page.themeBgmSpinner.getSelectedItemPosition());
		return true;
	}

	/**
	 * Returns the encoded string for the page's current state; the byte layout is exactly what
	 * applySavedState reads back.
	 */
	static String buildSaveData(Activity activity, RuleSettingsPage page) {
		int selTheme = page.themeSpinner.getSelectedItemPosition();
		int selDesign = page.themeDesignSpinner.getSelectedItemPosition();
		int selBgm = page.themeBgmSpinner.getSelectedItemPosition();
		int selTable = page.themeTableSpinner.getSelectedItemPosition();
		int selBoard = page.themeBoardSpinner.getSelectedItemPosition();
		int selTheMark = page.themeMarkCheck.isChecked() ? 1 : 0;
		int selFrame = page.themeFrameSpinner.getSelectedItemPosition();
		int selInfo = page.themeInfoSpinner.getSelectedItemPosition();
		int selPai = page.themePaiSpinner.getSelectedItemPosition();
		int selGoods = page.goodsSpinner.getSelectedItemPosition();
		int selDice = page.goodsDiceSpinner.getSelectedItemPosition();
		int selTenbo = page.goodsTenboSpinner.getSelectedItemPosition();
		int selChicha = page.goodsChichaSpinner.getSelectedItemPosition();
		int selYakitori = page.goodsYakitoriSpinner.getSelectedItemPosition();
		int selPaiMojiW = page.paiMojiWSpinner.getSelectedItemPosition();
		int selPaiMojiB = page.paiMojiBSpinner.getSelectedItemPosition();
		String strPai = page.mainColorEdit.getText().toString();
		String strPaiEdge = page.subColorEdit.getText().toString();
		String strPaiShadow = page.boardColorEdit.getText().toString();
		String strPaiBack = page.frameColorEdit.getText().toString();
		String strTable = page.infoColorEdit.getText().toString();
		String strGoods = page.oyaColorEdit.getText().toString();
		String strDice = page.digitColorEdit.getText().toString();
		String strTenbo = page.paiColorEdit.getText().toString();
		String strBase = page.baseColorEdit.getText().toString();
		// Hex text is parsed without a catch, so an empty or non-hex field throws
		// NumberFormatException to the caller. Only the low 24 bits are stored: "1ff0000" parses
		// to 0x1ff0000 but is saved and read back as 0xff0000.
		int colorPai = Integer.parseInt(strPai, 16);
		int colorPaiEdge = Integer.parseInt(strPaiEdge, 16);
		int colorPaiShadow = Integer.parseInt(strPaiShadow, 16);
		int colorPaiBack = Integer.parseInt(strPaiBack, 16);
		int colorTable = Integer.parseInt(strTable, 16);
		int colorGoods = Integer.parseInt(strGoods, 16);
		int colorDice = Integer.parseInt(strDice, 16);
		int colorTenbo = Integer.parseInt(strTenbo, 16);
		int colorBase = Integer.parseInt(strBase, 16);
		// Only the first offset26 bytes of this buffer are encoded: 16 single bytes plus nine
		// 3-byte colors make 43.
		byte[] rawData = new byte[1024];
		int versionCode;
		// A lookup failure writes version code 0 rather than aborting the save.
		try {
			versionCode = (int) PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo("com.cyrito.android.mahjongfree", PackageManager.GET_META_DATA));
		} catch (Exception e) {
			versionCode = 0;
		}
		// Each step stores at the current offset and advances by one, so the sixteen indices land
		// at 0 through 15 in the order applySavedState reads them; the byte cast keeps only their
		// low eight bits.
		int offset = 0;
		int offset2 = offset + 1;
		rawData[offset] = (byte) selTheme;
		int offset3 = offset2 + 1;
		rawData[offset2] = (byte) selDesign;
		int offset4 = offset3 + 1;
		rawData[offset3] = (byte) selBgm;
		int offset5 = offset4 + 1;
		rawData[offset4] = (byte) selTable;
		int offset6 = offset5 + 1;
		rawData[offset5] = (byte) selBoard;
		int offset7 = offset6 + 1;
		rawData[offset6] = (byte) selTheMark;
		int offset8 = offset7 + 1;
		rawData[offset7] = (byte) selFrame;
		int offset9 = offset8 + 1;
		rawData[offset8] = (byte) selInfo;
		int offset10 = offset9 + 1;
		rawData[offset9] = (byte) selPai;
		int offset11 = offset10 + 1;
		rawData[offset10] = (byte) selPaiMojiW;
		int offset12 = offset11 + 1;
		rawData[offset11] = (byte) selPaiMojiB;
		int offset13 = offset12 + 1;
		rawData[offset12] = (byte) selGoods;
		int offset14 = offset13 + 1;
		rawData[offset13] = (byte) selDice;
		int offset15 = offset14 + 1;
		rawData[offset14] = (byte) selTenbo;
		int offset16 = offset15 + 1;
		rawData[offset15] = (byte) selChicha;
		int offset17 = offset16 + 1;
		rawData[offset16] = (byte) selYakitori;
		// Colors start at offset 16; base is written sixth, at offset 31, matching its read
		// position rather than its place among the edit fields.
		int offset18 = SettingsCodec.writePackedInt(rawData, offset17, colorPai);
		int offset19 = SettingsCodec.writePackedInt(rawData, offset18, colorPaiEdge);
		int offset20 = SettingsCodec.writePackedInt(rawData, offset19, colorPaiShadow);
		int offset21 = SettingsCodec.writePackedInt(rawData, offset20, colorPaiBack);
		int offset22 = SettingsCodec.writePackedInt(rawData, offset21, colorTable);
		int offset23 = SettingsCodec.writePackedInt(rawData, offset22, colorBase);
		int offset24 = SettingsCodec.writePackedInt(rawData, offset23, colorGoods);
		int offset25 = SettingsCodec.writePackedInt(rawData, offset24, colorDice);
		int offset26 = SettingsCodec.writePackedInt(rawData, offset25, colorTenbo);
		return GameActivity.encodePayload(versionCode, 0, rawData, 0, offset26);
	}

	/**
	 * Assembles three bytes low first; masking with 0xff stops sign extension, so bytes 0x34,
	 * 0x12, 0xab give 0xab1234 and the result always lies between 0 and 0xffffff.
	 */
	static int readPackedInt(byte[] data, int offset) {
		int result = data[offset + 0] & 0xff | (data[offset + 1] & 0xff) << 8;
		result |= (data[offset + 2] & 0xff) << 16;
		return result;
	}

	/**
	 * Writes the low three bytes of value, low first, and returns the offset just past them,
	 * offset plus 3; 0xab1234 is stored as 0x34, 0x12, 0xab and any higher bits are dropped.
	 */
	static int writePackedInt(byte[] data, int offset, int value) {
		int offset2 = offset + 1;
		data[offset] = (byte) (value & 0xff);
		int offset3 = offset2 + 1;
		data[offset2] = (byte) (value >> 8 & 0xff);
		data[offset3] = (byte) (value >> 16 & 0xff);
		return offset3 + 1;
	}
}

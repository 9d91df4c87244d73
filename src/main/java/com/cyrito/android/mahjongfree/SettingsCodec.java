package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.cyrito.android.AppCommon;

/**
 * Saves the rule-settings page to save data and restores it from save data. The layout is sixteen
 * one-byte fields at offsets 0–15, then nine 3-byte colors at offsets 16–42, 43 bytes in all.
 */
class SettingsCodec {

	/**
	 * Returns false if nothing decodes, or if a stored index does not fit its spinner. In both
	 * cases no spinner or color on the page is changed.
	 */
	static boolean applySavedState(RuleSettingsPage page, String saveKey) {
		int versionCode = 0;
		try {
			versionCode = (int) PackageInfoCompat.getLongVersionCode(page.activity.getPackageManager().getPackageInfo("com.cyrito.android.mahjongfree", PackageManager.GET_META_DATA));
		} catch (Exception e) {
			// the version code stays 0 when the package info is unavailable
		}
		// Uses the same version-code lookup as buildSaveData, with the same 0 fallback. A null
		// result means there is nothing to restore.
		byte[] data = AppCommon.decodeSaveData(versionCode, 0, saveKey);
		if (data == null) {
			return false;
		}
		// This byte order must mirror the writes in buildSaveData. Moving one field shifts every
		// later offset.
		byte rulePathID = data[0];
		byte designID = data[1];
		byte bgmID = data[2];
		byte tableID = data[3];
		byte boardID = data[4];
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
		// colors are stored as 3-byte little-endian values
		int colorPaiFace = SettingsCodec.readPackedInt(data, 16);
		int colorPaiEdge = SettingsCodec.readPackedInt(data, 19);
		int colorPaiShadow = SettingsCodec.readPackedInt(data, 22);
		int colorPaiBack = SettingsCodec.readPackedInt(data, 25);
		int colorTable = SettingsCodec.readPackedInt(data, 28);
		// In both read and write order, the base color sits at 31, between the table and goods
		// colors.
		int colorBase = SettingsCodec.readPackedInt(data, 31);
		int colorGoodsPai = SettingsCodec.readPackedInt(data, 34);
		int colorGoodsDice = SettingsCodec.readPackedInt(data, 37);
		int colorGoodsTenbo = SettingsCodec.readPackedInt(data, 40);
		// Pads to six hex digits. 0xff becomes "00000ff", whose last six are "0000ff"; 0xffffff
		// stays "ffffff". readPackedInt never yields more than six digits.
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
		// AppCommon.selectedTab is set to 6. The theme spinner needs more than six items because
		// position 6 is forced below.
		if (page.themeSpinner.getCount() <= 6 || page.tableSpinner.getCount() <= tableID || page.designSpinner.getCount() <= designID || page.bgmSpinner.getCount() <= bgmID || page.boardSpinner.getCount() <= boardID || page.frameSpinner.getCount() <= frameID || page.infoSpinner.getCount() <= infoID || page.paiSpinner.getCount() <= paiID || page.paiMojiWSpinner.getCount() <= paiMojiWID || page.paiMojiBSpinner.getCount() <= paiMojiBID || page.goodsSpinner.getCount() <= goodsID || page.diceSpinner.getCount() <= diceID || page.tenboSpinner.getCount() <= tenboID || page.chichaSpinner.getCount() <= chichaID || page.yakitoriSpinner.getCount() <= yakitoriID) {
			AppCommon.selectedTab = 6;
			return false;
		}
		// Listeners are detached so the restored selections do not trigger them one by one. They
		// are reattached and the theme colors are applied once at the end.
		page.setSpinnerListeners(null);
		page.themeSpinner.setSelection(6, false);
		page.tableSpinner.setSelection(tableID, false);
		page.designSpinner.setSelection(designID, false);
		page.bgmSpinner.setSelection(bgmID, false);
		page.boardSpinner.setSelection(boardID, false);
		page.frameSpinner.setSelection(frameID, false);
		page.infoSpinner.setSelection(infoID, false);
		page.paiSpinner.setSelection(paiID, false);
		page.paiMojiWSpinner.setSelection(paiMojiWID, false);
		page.paiMojiBSpinner.setSelection(paiMojiBID, false);
		page.goodsSpinner.setSelection(goodsID, false);
		page.diceSpinner.setSelection(diceID, false);
		page.tenboSpinner.setSelection(tenboID, false);
		page.chichaSpinner.setSelection(chichaID, false);
		page.yakitoriSpinner.setSelection(yakitoriID, false);
		page.themeMarkCheck.setChecked(thememark);
		// Saved colors hold only 24 RGB bits. OR-ing 0xff000000 makes them opaque; otherwise the
		// alpha would be zero.
		page.colorBase.setBackgroundColor(colorBase | 0xff000000);
		page.colorPaiFace.setBackgroundColor(colorPaiFace | 0xff000000);
		page.colorPaiEdge.setBackgroundColor(colorPaiEdge | 0xff000000);
		page.colorPaiShadow.setBackgroundColor(colorPaiShadow | 0xff000000);
		page.colorPaiBack.setBackgroundColor(colorPaiBack | 0xff000000);
		page.colorTable.setBackgroundColor(colorTable | 0xff000000);
		page.colorGoodsPai.setBackgroundColor(colorGoodsPai | 0xff000000);
		page.colorGoodsDice.setBackgroundColor(colorGoodsDice | 0xff000000);
		page.colorGoodsTenbo.setBackgroundColor(colorGoodsTenbo | 0xff000000);
		// editPaiColor holds the base color, and buildSaveData reads it back as colorBase.
		page.editPaiColor.setText(strBase);
		page.hexPaiFace.setText(strPaiFace);
		page.hexPaiEdge.setText(strPaiEdge);
		page.hexPaiShadow.setText(strPaiShadow);
		page.hexPaiBack.setText(strPaiBack);
		page.hexTable.setText(strTable);
		page.hexGoodsPai.setText(strGoodsPai);
		page.hexDice.setText(strGoodsDice);
		page.hexTenbo.setText(strGoodsTenbo);
		page.updateVisibility();
		page.setSpinnerListeners(page);
		page.applyThemeColors(page.themeSpinner.getSelectedItemPosition(), page.designSpinner.getSelectedItemPosition(), page.bgmSpinner.getSelectedItemPosition());
		return true;
	}

	/**
	 * Writes the page in the layout applySavedState reads and returns the result of
	 * encodeSaveData.
	 */
	static String buildSaveData(Activity activity, RuleSettingsPage page) {
		int selTheme = page.themeSpinner.getSelectedItemPosition();
		int selDesign = page.designSpinner.getSelectedItemPosition();
		int selBgm = page.bgmSpinner.getSelectedItemPosition();
		int selTable = page.tableSpinner.getSelectedItemPosition();
		int selBoard = page.boardSpinner.getSelectedItemPosition();
		int selTheMark = page.themeMarkCheck.isChecked() ? 1 : 0;
		int selFrame = page.frameSpinner.getSelectedItemPosition();
		int selInfo = page.infoSpinner.getSelectedItemPosition();
		int selPai = page.paiSpinner.getSelectedItemPosition();
		int selGoods = page.goodsSpinner.getSelectedItemPosition();
		int selDice = page.diceSpinner.getSelectedItemPosition();
		int selTenbo = page.tenboSpinner.getSelectedItemPosition();
		int selChicha = page.chichaSpinner.getSelectedItemPosition();
		int selYakitori = page.yakitoriSpinner.getSelectedItemPosition();
		int selPaiMojiW = page.paiMojiWSpinner.getSelectedItemPosition();
		int selPaiMojiB = page.paiMojiBSpinner.getSelectedItemPosition();
		String strPai = page.hexPaiFace.getText().toString();
		String strPaiEdge = page.hexPaiEdge.getText().toString();
		String strPaiShadow = page.hexPaiShadow.getText().toString();
		String strPaiBack = page.hexPaiBack.getText().toString();
		String strTable = page.hexTable.getText().toString();
		String strGoods = page.hexGoodsPai.getText().toString();
		String strDice = page.hexDice.getText().toString();
		String strTenbo = page.hexTenbo.getText().toString();
		String strBase = page.editPaiColor.getText().toString();
		// Every hex field must hold valid hex. Empty or other text makes parseInt throw
		// NumberFormatException, and nothing is built.
		int colorPai = Integer.parseInt(strPai, 16);
		int colorPaiEdge = Integer.parseInt(strPaiEdge, 16);
		int colorPaiShadow = Integer.parseInt(strPaiShadow, 16);
		int colorPaiBack = Integer.parseInt(strPaiBack, 16);
		int colorTable = Integer.parseInt(strTable, 16);
		int colorGoods = Integer.parseInt(strGoods, 16);
		int colorDice = Integer.parseInt(strDice, 16);
		int colorTenbo = Integer.parseInt(strTenbo, 16);
		int colorBase = Integer.parseInt(strBase, 16);
		// Only the first 43 bytes are filled and handed to encodeSaveData.
		byte[] rawData = new byte[1024];
		int versionCode;
		try {
			versionCode = (int) PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo("com.cyrito.android.mahjongfree", PackageManager.GET_META_DATA));
		} catch (Exception e) {
			versionCode = 0;
		}
		int offset = 0;
		// Each index is cast to one byte, so only its low 8 bits are kept.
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
		// The nine colors follow from offset 16, three bytes each, so offset26 ends at 16 + 9×3 =
		// 43.
		int offset18 = SettingsCodec.writePackedInt(rawData, offset17, colorPai);
		int offset19 = SettingsCodec.writePackedInt(rawData, offset18, colorPaiEdge);
		int offset20 = SettingsCodec.writePackedInt(rawData, offset19, colorPaiShadow);
		int offset21 = SettingsCodec.writePackedInt(rawData, offset20, colorPaiBack);
		int offset22 = SettingsCodec.writePackedInt(rawData, offset21, colorTable);
		int offset23 = SettingsCodec.writePackedInt(rawData, offset22, colorBase);
		int offset24 = SettingsCodec.writePackedInt(rawData, offset23, colorGoods);
		int offset25 = SettingsCodec.writePackedInt(rawData, offset24, colorDice);
		int offset26 = SettingsCodec.writePackedInt(rawData, offset25, colorTenbo);
		return AppCommon.encodeSaveData(versionCode, 0, rawData, 0, offset26);
	}

	/**
	 * Reads three bytes little-endian into 0..0xffffff, so the result is never negative. Bytes 56
	 * 34 12 give 0x123456. offset + 2 must lie inside data.
	 */
	static int readPackedInt(byte[] data, int offset) {
		int result = data[offset + 0] & 0xff | (data[offset + 1] & 0xff) << 8;
		result |= (data[offset + 2] & 0xff) << 16;
		return result;
	}

	/**
	 * Writes the low 24 bits little-endian and returns offset + 3. 0x123456 becomes 56 34 12, and
	 * any higher bits are dropped.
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

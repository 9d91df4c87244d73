/*
 * Serializable container for persisted game data: volume, switches, user names, display flags,
 * rules, per-player records, design and COM speed; Settings copies a subset of it.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * セーブデータクラス
 */
public class SaveData implements Serializable {

	/** チェックボタン表示数 */
	static final int OPTDISP_MAX = 6;

	/** シリアライズ識別ID */
	private static final long serialVersionUID = 1L;

	/** 音量 */
	int soundVol;

	/** 設定スイッチ */
	boolean[] configSw;

	int[] lastPlayerNo;

	/** ユーザー名 */
	String[] userName;

	/** ルール設定ボタン表示設定 */
	boolean[] confDisps;

	/** ルール設定 */
	ConfRules rules;

	/** 各プレイヤーの記録データ */
	RecordData[] recordData;

	/** デザイン番号 */
	int designNo;

	/** COMの思考速度 */
	int comSpeed;

	/**
	 * コンストラクタ
	 */
	public SaveData() {
		configSw = new boolean[ 2 ];
		lastPlayerNo = new int[ 3 ];
		userName = new String[ 61 ];
		confDisps = new boolean[ OPTDISP_MAX ];
		rules = new ConfRules();

		// All 61 records are created up front, so getRecordScore finds no null entry for rate 0 to
		// 60 after construction.
		recordData = new RecordData[ 61 ];
		for( int i = 0 ; i < recordData.length ; i ++ ) {
			recordData[i] = new RecordData();
		}
	}

	/**
	 * 得点を返す
	 * @param rate
	 * @return 得点
	 */
	int getRecordScore( int rate ) {
		return recordData[rate].getScore();
	}

	/**
	 * ユーザー名をセットする
	 * @param name ユーザー名
	 * @return 正否
	 */
	boolean setUserName( final String name , final int playNo ) {
		boolean result = false;
		// Null or empty names are rejected and leave the slot unchanged; playNo must lie within 0
		// to 60.
		if( null != name && name.length() > 0 ) {
			userName[ playNo ] = name;
			result = true;
		}
		return result;
	}

}

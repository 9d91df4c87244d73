/*
 * Holds the active display flags (confDisps) and numeric option values (confVals) with user name,
 * design, COM speed and volume, built from a SaveData. The constructor copies selected SaveData
 * fields, forces fixed display defaults, rebuilds confVals through ensureValueCount and then
 * overrides several values. fillDefaultDisplays and ensureValueCount upgrade arrays stored at an
 * older, shorter size: each copies the old entries and, for each size threshold the old length is
 * at or below, writes defaults into a fixed group of indices. Until they grow an array, indices up
 * to OPTDISP_MAX or OPTVALS_MAX cannot be read from it.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

// 設定データクラス
public class Settings implements Serializable {

	/** -------------------------------------------
	 * 	各種定数
	 * --------------------------------------------*/
	// ルール設定値のインデックス
	static final int OPTVALS_THEME_DESIGN	= 0;	// デザイン
	static final int OPTVALS_THEME_TABLE	= 1;
	static final int OPTVALS_THEME_BOARD	= 2;
	static final int OPTVALS_THEME_MARK		= 3;
	static final int OPTVALS_THEME_FRAME	= 4;
	static final int OPTVALS_THEME_INFO		= 5;
	static final int OPTVALS_THEME_PAI		= 6;
	static final int OPTVALS_PAISELECT_SE	= 7;	// 牌選択音
	static final int OPTVALS_AGARI_DRA_ASSIST= 8;	// 和了時のドラアシスト
	static final int OPTVALS_TIMELIMIT		= 9;	// 時間制限
	static final int OPTVALS_ASSIST_SAMEPAI	= 10;	// 同牌アシスト
	static final int OPTVALS_EFFECT			= 11;	// エフェクト
	static final int OPTVALS_EFFECT_TOUCH	= 12;	// エフェクト【タッチ】
	static final int OPTVALS_EFFECT_TRACE	= 13;	// エフェクト【軌跡】
	static final int OPTVALS_THEME_PAI_COLOR= 14;	// 牌の色
	static final int OPTVALS_THEME_PAI_MOJIW= 15;	// 牌文字色（白）
	static final int OPTVALS_THEME_PAI_MOJIB= 16;	// 牌文字色（黒）
	static final int OPTVALS_THEME_BGM		= 17;	// BGM
	static final int OPTVALS_THEME_MAIN_COLOR= 18;	// メイン色
	static final int OPTVALS_THEME_SUB_COLOR= 19;	// サブ色
	static final int OPTVALS_THEME_BOARD_COLOR= 20;	// ボード色
	static final int OPTVALS_THEME_FRAME_COLOR= 21;	// 枠色
	static final int OPTVALS_THEME_INFO_COLOR= 22;	// 情報エリア色
	static final int OPTVALS_THEME_GOODS	= 23;
	static final int OPTVALS_THEME_GOODS_DICE= 24;
	static final int OPTVALS_THEME_GOODS_TENBO= 25;
	static final int OPTVALS_THEME_GOODS_CHICHA= 26;
	static final int OPTVALS_THEME_GOODS_YAKITORI= 27;
	static final int OPTVALS_THEME_BUTTON	= 28;
	static final int OPTVALS_THEME_OYA_COLOR = 29;	// 親表示色
	static final int OPTVALS_THEME_DIGIT_COLOR= 30;	// 数値文字色
	static final int OPTVALS_THEME_BUTTON_COLOR= 31;
	static final int OPTVALS_THEME_MOJIW_COLOR= 32;
	static final int OPTVALS_THEME_MOJIB_COLOR= 33;
	static final int OPTVALS_THEME_BASE_COLOR= 34;
	static final int OPTVALS_SE_TIMELIMIT	= 35;
	static final int OPTVALS_SIPAI			= 36;
	static final int OPTVALS_RIPAI			= 37;
	static final int OPTVALS_SE_RIPAI		= 38;
	static final int OPTVALS_RIPAI_BAGIME	= 39;
	static final int OPTVALS_RIPAI_WANPAI	= 40;
	static final int OPTVALS_RIPAI_HAIPAI	= 41;
	static final int OPTVALS_RIPAI_OPEN		= 42;
	static final int OPTVALS_AUTO_AFTERREACH	= 43;
	static final int OPTVALS_PAIHOFFSET	= 44;
	static final int OPTVALS_ALICEHYOUJI	= 45;
	static final int OPTVALS_ALICEHYOUJI_ALL= 46;
	static final int OPTVALS_ALICEHYOUJI_CHECK= 47;
	static final int OPTVALS_OYABANHYOUJI	= 48;
	static final int OPTVALS_SUTEHAIEFFECT	= 49;
	static final int OPTVALS_SUTEHAIEFFECT_REPLAY= 50;
	static final int OPTVALS_SUTEHAIEFFECT_MEMBER= 51;
	static final int OPTVALS_SUTEHAIEFFECT_FUKIDASHI= 52;
	static final int OPTVALS_SUTEHAIEFFECT_BINGO= 53;
	static final int OPTVALS_SUTEHAIEFFECT_KAIBUN= 54;
	static final int OPTVALS_SE_NAKIPASS	= 55;
	static final int OPTVALS_RULE_ALERT_TOAST= 56;
	static final int OPTVALS_NAKISKIP= 57;
	static final int OPTVALS_NAKISKIPPOSITION= 58;
	static final int OPTVALS_WANPAINASHIHYOUJI= 59;
	/**
	 * One past the last index, 59; it sizes confVals and is the target length of ensureValueCount.
	 */
	static final int OPTVALS_MAX			= 60;

	/** 表示設定数 */
	static final int OPTDISP_MAX = 21;
	// 表示設定のインデックス
	static final int OPTDISP_GUIDE			= 0;
	static final int OPTDISP_NAKAREHAI		= 1;	/* 流れ牌表示 */
	static final int OPTDISP_TSUMOGIRI		= 2;	/* ツモギリ表示 */
	static final int OPTDISP_OPENMODE		= 3;	/* オープンモード */
	static final int OPTDISP_SCORE			= 4;	/* 得点表示 */
	static final int OPTDISP_ASSIST			= 5;	/* アシスト表示 */
	static final int OPTDISP_SUTEHAI		= 6;
	static final int OPTDISP_NAVI			= 7;
	static final int OPTDISP_DORA			= 8;
	static final int OPTDISP_TSUMOGIRI2		= 9;
	static final int OPTDISP_NAVI2			= 10;
	static final int OPTDISP_SCORE2			= 11;
	static final int OPTDISP_ASSIST_SHANTEN	= 12;
	static final int OPTDISP_ASSIST_YUUKOU	= 13;
	static final int OPTDISP_ASSIST_ANZENKIKEN= 14;
	static final int OPTDISP_ASSIST_ATARI	= 15;
	static final int OPTDISP_ASSIST_DOUBLEDRA= 16;
	static final int OPTDISP_ASSIST_TSUMOBLINK= 17;
	static final int OPTDISP_ALLLASTHYOUJI		= 18;
	static final int OPTDISP_NEW_TSUMOGIRI	= 19;
	static final int OPTDISP_NEW_TSUMOGIRI_TYPE	= 20;

	/** -------------------------------------------
	 * 	各種変数
	 * --------------------------------------------*/
	/** ユーザー名 */
	String userName;

	/** デザイン番号 */
	int designNo;

	/** COMの思考速度 */
	int comSpeed;

	/** 音量 */
	int soundVol;

	/** 設定スイッチ */
	boolean[] configSw = new boolean[ 2 ];

	/** ルール設定ボタン表示設定 */
	boolean[] confDisps = new boolean[ OPTDISP_MAX ];

	/** ルール設定値 */
	int[] confVals = new int[ OPTVALS_MAX ];

	/** 回文データ */
	String kaibunData;

	/**
	 * コンストラクタ
	 * @param data
	 */
	public Settings( final SaveData data ) {
		/* 使用する値のみ継承 */
		soundVol = data.soundVol;
		// Copies up to the source length, so SaveData.configSw must not hold more than 2 entries.
		for( int i = 0 ; i < data.configSw.length ; i ++ ) { this.configSw[i] = data.configSw[i]; }
		// SaveData's constructor gives confDisps SaveData.OPTDISP_MAX (6) flags, so only indices 0
		// to 5 come across; the rest start false until the overrides below.
		for( int i = 0 ; i < data.confDisps.length ; i ++ ) { this.confDisps[i] = data.confDisps[i]; }
		designNo = data.designNo;
		comSpeed = data.comSpeed;
		// Only the name in slot 0 of SaveData.userName is carried over.
		this.userName = data.userName[0];

		// 最新のデフォルト設定
		this.confDisps[OPTDISP_TSUMOGIRI] = false;
		// Of these fixed defaults, only OPTDISP_TSUMOGIRI (2, on the line above) overlaps the
		// copied range 0 to 5; indices 0, 1, 3, 4 and 5 keep their SaveData values, and 19 and 20
		// stay false.
		this.confDisps[OPTDISP_TSUMOGIRI2] = true;
		this.confDisps[OPTDISP_NAVI] = false;
		this.confDisps[OPTDISP_NAVI2] = false;
		this.confDisps[OPTDISP_SCORE2] = true;
		this.confDisps[OPTDISP_SUTEHAI] = true;
		this.confDisps[OPTDISP_DORA] = true;
		this.confDisps[OPTDISP_ASSIST_SHANTEN] = false;
		this.confDisps[OPTDISP_ASSIST_YUUKOU] = false;
		this.confDisps[OPTDISP_ASSIST_ANZENKIKEN] = false;
		this.confDisps[OPTDISP_ASSIST_ATARI] = false;
		this.confDisps[OPTDISP_ASSIST_DOUBLEDRA] = false;
		this.confDisps[OPTDISP_ASSIST_TSUMOBLINK] = false;
		this.confDisps[OPTDISP_ALLLASTHYOUJI] = true;
		// Drops the 60-value array from the field initialiser so ensureValueCount sees length 0.
		this.confVals = new int[0];	// とりあえずセット

		// With length 0, every threshold in ensureValueCount matches, so all groups get defaults;
		// the lines below then override some, e.g. RIPAI_BAGIME 0 becomes 1, SE_NAKIPASS 1 becomes
		// 0 and NAKISKIPPOSITION 1 becomes 0.
		ensureValueCount();	// デフォルト設定値も一応ここに格納
		// Values not assigned here keep what ensureValueCount wrote, or 0 where no group touches
		// them, such as THEME_DESIGN.
		this.confVals[OPTVALS_RIPAI_BAGIME]= 1;
		this.confVals[OPTVALS_RIPAI_WANPAI]= 0;
		this.confVals[OPTVALS_RIPAI_HAIPAI]= 1;
		this.confVals[OPTVALS_PAISELECT_SE]= 1;
		this.confVals[OPTVALS_PAIHOFFSET]= 1;
		this.confVals[OPTVALS_ALICEHYOUJI]= 1;
		this.confVals[OPTVALS_ALICEHYOUJI_ALL]= 1;
		this.confVals[OPTVALS_ALICEHYOUJI_CHECK]= 1;
		this.confVals[OPTVALS_OYABANHYOUJI]= 1;
		this.confVals[OPTVALS_SUTEHAIEFFECT]= 0;
		this.confVals[OPTVALS_SUTEHAIEFFECT_REPLAY]= 1;
		this.confVals[OPTVALS_SUTEHAIEFFECT_MEMBER]= 1;
		this.confVals[OPTVALS_SUTEHAIEFFECT_FUKIDASHI]= 1;
		this.confVals[OPTVALS_SUTEHAIEFFECT_BINGO]= 0;
		this.confVals[OPTVALS_SUTEHAIEFFECT_KAIBUN]= 0;
		this.confVals[OPTVALS_SE_NAKIPASS]= 0;
		this.confVals[OPTVALS_RULE_ALERT_TOAST]= 1;
		this.confVals[OPTVALS_NAKISKIP]= 1;
		this.confVals[OPTVALS_NAKISKIPPOSITION]= 0;
		this.confVals[OPTVALS_WANPAINASHIHYOUJI]= 1;
	}

	/**
	 * 表示設定数を保証するメソッド
	 * <br>古いデータの表示設定をOPTDISP_MAXまで拡張し、追加分に既定値を入れる
	 */
	void fillDefaultDisplays() {
		final int newSize = OPTDISP_MAX;
		// Only arrays shorter than 21 are rebuilt; a full-size array is left untouched and only
		// confVals is checked below.
		if( this.confDisps.length < newSize ) {
			boolean[] newDisp = new boolean[ newSize ];
			// Old flags keep their positions, and new slots start false until the version blocks
			// below set them.
			for( int i = 0 ; i < this.confDisps.length ; i ++ ) { newDisp[i] = this.confDisps[i]; }
			// The blocks are not exclusive: each runs when the old length is at or below its
			// threshold, so a 6-flag array passes all of them, while length 10 skips the first
			// three and runs the 10, 18 and 20 blocks. A block may overwrite copied flags, e.g.
			// length 7 had index 6 copied yet it is forced true here.
			if( this.confDisps.length <= 7 ) {
				newDisp[OPTDISP_SUTEHAI] = true;
				// The NAVI default comes from GameState.isNaviDisplayDefault rather than a
				// constant.
				newDisp[OPTDISP_NAVI] = GameState.isNaviDisplayDefault();
			}
			if( this.confDisps.length <= 8 ) {
				newDisp[OPTDISP_DORA] = false;
			}
			if( this.confDisps.length <= 9 ) {
				newDisp[OPTDISP_TSUMOGIRI2] = false;
			}
			if( this.confDisps.length <= 10 ) {
				newDisp[OPTDISP_NAVI2] = true;
				newDisp[OPTDISP_SCORE2] = false;
			}
			// For old lengths up to 18, the six assist detail flags (12 to 17) all copy the old
			// OPTDISP_ASSIST flag and ALLLASTHYOUJI copies OPTDISP_SCORE, overwriting any of them
			// that lengths 13 to 18 had copied.
			if( this.confDisps.length <= 18 ) {
				if( newDisp[OPTDISP_ASSIST] ) {
					newDisp[OPTDISP_ASSIST_SHANTEN] = true;
					newDisp[OPTDISP_ASSIST_YUUKOU] = true;
					newDisp[OPTDISP_ASSIST_ANZENKIKEN] = true;
					newDisp[OPTDISP_ASSIST_ATARI] = true;
					newDisp[OPTDISP_ASSIST_DOUBLEDRA] = true;
					newDisp[OPTDISP_ASSIST_TSUMOBLINK] = true;
				} else {
					newDisp[OPTDISP_ASSIST_SHANTEN] = false;
					newDisp[OPTDISP_ASSIST_YUUKOU] = false;
					newDisp[OPTDISP_ASSIST_ANZENKIKEN] = false;
					newDisp[OPTDISP_ASSIST_ATARI] = false;
					newDisp[OPTDISP_ASSIST_DOUBLEDRA] = false;
					newDisp[OPTDISP_ASSIST_TSUMOBLINK] = false;
				}
				if( newDisp[OPTDISP_SCORE] ) {
					newDisp[OPTDISP_ALLLASTHYOUJI] = true;
				} else {
					newDisp[OPTDISP_ALLLASTHYOUJI] = false;
				}
			}
			if( this.confDisps.length <= 20 ) {
				// Merges the two old tsumogiri flags: TSUMOGIRI false and TSUMOGIRI2 true gives
				// NEW_TSUMOGIRI true and TYPE false. A 6-flag array arrives with TSUMOGIRI2 forced
				// false by the block above, so NEW_TSUMOGIRI copies TSUMOGIRI and TYPE becomes
				// true.
				newDisp[OPTDISP_NEW_TSUMOGIRI] = newDisp[OPTDISP_TSUMOGIRI] | newDisp[OPTDISP_TSUMOGIRI2];
				newDisp[OPTDISP_NEW_TSUMOGIRI_TYPE] = !newDisp[OPTDISP_TSUMOGIRI2];
			}

			// The reference is swapped only after every block has read and written newDisp; any
			// other holder of the old array keeps the short one.
			this.confDisps = newDisp;
		}
		// A null confVals becomes empty so ensureValueCount can read its length and apply every
		// default group instead of throwing.
		if( null == confVals )
		{
			this.confVals = new int[ 0 ];
		}
		ensureValueCount();
	}

	/**
	 * 回文データを返す
	 * @return 回文データ（未設定時は空文字列）
	 */
	String getKaibunData() {
		// Null and empty both yield a fresh empty string, so callers never receive null.
		if( null != kaibunData && 0 != kaibunData.length( ) ) {
			return kaibunData;
		} else {
			return new String( "" );
		}
	}

	/**
	 * ユーザー名を取得
	 * @return ユーザー名
	 */
	String getUserName() {
		return this.userName;
	}

	/**
	 * 拡張対応
	 * <br>設定値の数をOPTVALS_MAXまで拡張し、追加分に既定値を入れる
	 */
	void ensureValueCount()
	{
		final int newSize = OPTVALS_MAX;
		// Only arrays shorter than 60 are rebuilt, and confVals must not be null here;
		// fillDefaultDisplays and the constructor guarantee that.
		if( this.confVals.length < newSize ) {
			int[] newVals = new int[ newSize ];
			for( int i = 0 ; i < this.confVals.length ; i ++ ) { newVals[i] = this.confVals[i]; }
			// Thresholds apply cumulatively: an old 48-value array skips the 8 to 47 blocks and
			// runs those for 48, 54, 55, 56 and 59. A block can overwrite copied entries, e.g. an
			// 8-value array had index 7 copied, yet PAISELECT_SE is reset to 0.
			if( this.confVals.length <= 8 ) {
				newVals[OPTVALS_PAISELECT_SE] = 0;
				newVals[OPTVALS_AGARI_DRA_ASSIST] = 1;
			}
			if( this.confVals.length <= 35 ) {
				newVals[OPTVALS_ASSIST_SAMEPAI] = 0;
				newVals[OPTVALS_EFFECT] = 0;
				newVals[OPTVALS_EFFECT_TOUCH] = 0;
				newVals[OPTVALS_EFFECT_TRACE] = 0;
				newVals[OPTVALS_THEME_PAI_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_PAI_MOJIW] = 0;
				newVals[OPTVALS_THEME_PAI_MOJIB] = 0;
				// Migrates the tile theme for old data: value 5 becomes 6 with MOJIB 0, any value
				// above 5 keeps its number and sets MOJIB 1, e.g. 7 stays 7 with MOJIB 1; values
				// below 5 are left as copied.
				if( 5 <= newVals[OPTVALS_THEME_PAI] ) {
					if( 5 == newVals[OPTVALS_THEME_PAI] ) { newVals[OPTVALS_THEME_PAI] = 6; newVals[OPTVALS_THEME_PAI_MOJIB] = 0; }
					else { newVals[OPTVALS_THEME_PAI_MOJIB] = 1; }
				}
				newVals[OPTVALS_THEME_MAIN_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_SUB_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_BOARD_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_FRAME_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_INFO_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_OYA_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_DIGIT_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_BUTTON_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_MOJIW_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_MOJIB_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_THEME_BASE_COLOR] = 0xFFFFFF;
				newVals[OPTVALS_SE_TIMELIMIT] = 1;
			}
			if( this.confVals.length <= 36 ) {
				newVals[OPTVALS_SIPAI] = 1;
			}
			if( this.confVals.length <= 43 ) {
				newVals[OPTVALS_RIPAI] = 1;
				newVals[OPTVALS_SE_RIPAI] = 1;
				// The three RIPAI sub-values default to 0 for upgraded data, while the constructor
				// afterwards sets BAGIME and HAIPAI to 1 for newly built settings.
				newVals[OPTVALS_RIPAI_BAGIME]= 0;
				newVals[OPTVALS_RIPAI_WANPAI]= 0;
				newVals[OPTVALS_RIPAI_HAIPAI]= 0;
				newVals[OPTVALS_RIPAI_OPEN]= 1;
				newVals[OPTVALS_AUTO_AFTERREACH]= 1;
			}
			if( this.confVals.length <= 44 ) {
				newVals[OPTVALS_PAIHOFFSET]= 1;
			}
			if( this.confVals.length <= 47 ) {
				newVals[OPTVALS_ALICEHYOUJI]= 1;
				newVals[OPTVALS_ALICEHYOUJI_ALL]= 1;
				newVals[OPTVALS_ALICEHYOUJI_CHECK]= 1;
			}
			if( this.confVals.length <= 48 ) {
				newVals[OPTVALS_OYABANHYOUJI]= 0;
			}
			if( this.confVals.length <= 54 ) {
				newVals[OPTVALS_SUTEHAIEFFECT]= 0;
				newVals[OPTVALS_SUTEHAIEFFECT_REPLAY]= 1;
				newVals[OPTVALS_SUTEHAIEFFECT_MEMBER]= 1;
				newVals[OPTVALS_SUTEHAIEFFECT_FUKIDASHI]= 1;
				newVals[OPTVALS_SUTEHAIEFFECT_BINGO]= 0;
				newVals[OPTVALS_SUTEHAIEFFECT_KAIBUN]= 0;
			}
			if( this.confVals.length <= 55 ) {
				newVals[OPTVALS_SE_NAKIPASS]= 1;
			}
			if( this.confVals.length <= 56 ) {
				newVals[OPTVALS_RULE_ALERT_TOAST]= 0;
			}
			if( this.confVals.length <= 59 ) {
				newVals[OPTVALS_NAKISKIP]= 1;
				newVals[OPTVALS_NAKISKIPPOSITION]= 1;
				newVals[OPTVALS_WANPAINASHIHYOUJI]= 1;
			}
			// The array is replaced only after all matching groups have been written into newVals.
			this.confVals = newVals;
		}
	}


	/**
	 * 回文データを設定
	 * @param data 回文データ
	 */
	void setKaibunData( final String data ) {
		// Passing null throws NullPointerException from the String copy constructor, unlike
		// getKaibunData, which tolerates a null field.
		kaibunData = new String( data );
	}

	/**
	 * ユーザー名を設定
	 * @param name ユーザー名
	 */
	void setUserName( final String name ) {
		// As with setKaibunData, a null name throws here, while an empty name is stored as is.
		this.userName = new String( name );
	}
}

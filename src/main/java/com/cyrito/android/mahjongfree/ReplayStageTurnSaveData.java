package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * Snapshot of one turn. Seat 0 is kept in playerData and seats 1 to 3 in memberData[0..2].
 */
class ReplayStageTurnSaveData implements Serializable {

	private static final long serialVersionUID = 1;

	/**
	 * TEHAI and TYANKANMAE both equal 3, so a switch cannot tell them apart.
	 */
	static final int
		REPLAYDATA_START			=			0,
		REPLAYDATA_SUTERUMAE		=			REPLAYDATA_START + 1,
		REPLAYDATA_SUTETAATO		=			REPLAYDATA_START + 2,
		REPLAYDATA_TEHAI			=			REPLAYDATA_START + 3,
		REPLAYDATA_TYANKANMAE		=			REPLAYDATA_START + 3,
		REPLAYDATA_RINSHANMAE		=			REPLAYDATA_START + 4,
		REPLAYDATA_ANKANATO			=			REPLAYDATA_START + 5,
		REPLAYDATA_FINISH			=			REPLAYDATA_START + 6,
		REPLAYDATA_RINSHAN_HANAMAE	=			REPLAYDATA_START + 7;

	/**
	 * Reply types used to pick the action, option or check field.
	 */
	static final int
	REPLAYDATA_ACTION	=			REPLAYDATA_START,
	REPLAYDATA_OPTION	=			REPLAYDATA_START + 1,
	REPLAYDATA_CHECK	=			REPLAYDATA_START + 2;


	//各局面ごとのターンデータ定義
	int scene,				//シーン番号
	subMode,			//サブモード

	//アクションパラメータ
	action,				//アクション
	option,				//オプション
	check,				//チェック

	//以下局面復帰専用データ

	tsumoban,


	actionPno,			//アクション元プレイヤー
	targetPno;			//アクション対象プレイヤー


	Pai	chankanHai,
	atariHai,
	lastSutehai;

	int	yamaPos,
	rinshan,

		draCount,
		draListLen,

		reaboCnt,
		reachPCnt,
		kanPCnt,

		kanCount,
		kanRepeatCount,

		hanaCnt,
		actionNo,
		waremePno,

		actReqCnt,
		actReqCntOld,
		actReqBuf[] = new int[4];

	boolean
		firstTsumo,
		firstKan,

		rinshanTsumo,
		lastTsumoF,

		initHana,

		saveFlag;

	//その他情報を確保しておく
	ReplayMemberTurnSaveData memberData[];		//ここでターンごと
	ReplayPlayerTurnSaveData playerData;

	ReplayStageTurnSaveData(){
	}

	int getPlayerCondition(){
		return playerData.getAtariStat();
	}


	/**
	 * captureFrom must have run first, or memberData and playerData are null.
	 */
	void applyTo( GameState gameState, boolean ripaiEnable ){
		gameState.mahjong.work.tsumoban			=	this.tsumoban;
		gameState.mahjong.work.yamaPos	 		=	this.yamaPos;
		gameState.mahjong.work.rinshan			=	this.rinshan;

		gameState.mahjong.work.draCount 		= 	this.draCount;
		gameState.mahjong.work.draListLen 		= 	this.draListLen;

		gameState.mahjong.work.reaboCnt		 	= 	this.reaboCnt;
		gameState.mahjong.work.reachPCnt 		= 	this.reachPCnt;
		gameState.mahjong.work.kanPCnt 			= 	this.kanPCnt;

		gameState.mahjong.work.kanCount 		= 	this.kanCount;
		gameState.mahjong.work.kanRepeatCount 	= 	this.kanRepeatCount;

		gameState.mahjong.work.hanaCnt 			= 	this.hanaCnt;
		gameState.mahjong.work.initHana			=	this.initHana;

		// waremePno is static on GameState, not held per game.
		GameState.waremePno	 				= 	waremePno;

		gameState.mahjong.work.actReqCnt 		= 	this.actReqCnt;
		gameState.mahjong.work.actReqCntOld 	= 	this.actReqCntOld;

		gameState.mahjong.work.targetPno 		= 	this.targetPno;
		gameState.mahjong.work.actionPno 		= 	this.actionPno;
		gameState.mahjong.work.actionNo 		= 	this.actionNo;
		for(int an=0; an<4; an++){
			gameState.mahjong.work.actReqBuf[an]= this.actReqBuf[an];
		}

		gameState.mahjong.work.lastSutehai 		= 	this.lastSutehai;
		gameState.mahjong.work.chankanHai 		= 	this.chankanHai;
		gameState.mahjong.work.atariHai 		= 	this.atariHai;

		gameState.mahjong.work.firstTsumo 		= 	this.firstTsumo;
		gameState.mahjong.work.firstKan 		= 	this.firstKan;

		gameState.mahjong.work.rinshanTsumo 	= 	this.rinshanTsumo;
		gameState.mahjong.work.lastTsumoF 		= 	this.lastTsumoF;

		for(int an=0; an<3; an++){
			memberData[an].restoreState(gameState, an+1, ripaiEnable);
		}
		playerData.restoreState(gameState, 0, ripaiEnable);
	}

	void captureFrom( GameState gameState, boolean ripaiEnable ){
		tsumoban 	=	gameState.mahjong.work.tsumoban;
		yamaPos	 	=	gameState.mahjong.work.yamaPos;
		rinshan	 	=	gameState.mahjong.work.rinshan;

		draCount 	= 	gameState.mahjong.work.draCount;
		draListLen 	= 	gameState.mahjong.work.draListLen;

		reaboCnt 	= 	gameState.mahjong.work.reaboCnt;
		reachPCnt 	= 	gameState.mahjong.work.reachPCnt;
		kanPCnt 	= 	gameState.mahjong.work.kanPCnt;

		kanCount 	= 	gameState.mahjong.work.kanCount;
		kanRepeatCount = 	gameState.mahjong.work.kanRepeatCount;

		hanaCnt 	= 	gameState.mahjong.work.hanaCnt;
		initHana	=	gameState.mahjong.work.initHana;

		waremePno	= 	GameState.waremePno;

		actReqCnt = 	gameState.mahjong.work.actReqCnt;
		actReqCntOld = 	gameState.mahjong.work.actReqCntOld;

		targetPno 	= 	gameState.mahjong.work.targetPno;
		actionPno 	= 	gameState.mahjong.work.actionPno;
		actionNo 	= 	gameState.mahjong.work.actionNo;
		for(int an=0; an<4; an++){
			actReqBuf[an] = gameState.mahjong.work.actReqBuf[an];
		}

		lastSutehai = 	gameState.mahjong.work.lastSutehai;
		chankanHai = 	gameState.mahjong.work.chankanHai;
		atariHai = 		gameState.mahjong.work.atariHai;

		firstTsumo = 	gameState.mahjong.work.firstTsumo;
		firstKan = 		gameState.mahjong.work.firstKan;

		rinshanTsumo = 	gameState.mahjong.work.rinshanTsumo;
		lastTsumoF = 		gameState.mahjong.work.lastTsumoF;

		// Arrays and entries are created only once and reused on every later capture.
		if(memberData==null) memberData = new ReplayMemberTurnSaveData[3];
		for(int an=0; an<3; an++){
			if(memberData[an]==null){
				memberData[an] = new ReplayMemberTurnSaveData();
			}
			memberData[an].captureState(gameState, an+1, ripaiEnable);
		}
		if(playerData==null){
			playerData = new ReplayPlayerTurnSaveData();
		}
		playerData.captureState(gameState, 0, ripaiEnable);
	}

	/**
	 * Needs captureFrom to have created memberData and playerData first.
	 */
	void captureMemberData(GameState gameState){
		for(int an=0; an<3; an++){
			memberData[an].captureHand(gameState, an+1);
		}
		playerData.captureHand(gameState, 0);
	}

}

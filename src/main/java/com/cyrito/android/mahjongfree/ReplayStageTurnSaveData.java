/*
 * Snapshot of the game state at one replay turn. captureFrom copies counters, wall position,
 * pending action requests and key tiles from gameState.mahjong.mjWork and the static
 * GameState.waremePno, plus per-seat state. captureMemberData then records hands and needs
 * captureFrom to have created the seat objects first. applyTo writes the same fields back.
 * ReplayStageSaveData fills in scene, subMode and the reply fields, and uses saveFlag to track
 * whether the turn has been written to storage.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class ReplayStageTurnSaveData implements Serializable {

	private static final long serialVersionUID = 1;

	/**
	 * Scene markers; REPLAYDATA_TEHAI and REPLAYDATA_TYANKANMAE share the value 3, so code cannot
	 * tell them apart by value.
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
	 * Selectors 0 to 2 that ReplayStageSaveData uses to choose which reply field, action, option
	 * or check, is written or read.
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

	/**
	 * saveFlag is set by ReplayStageSaveData when it writes the turn during play; a turn written
	 * by saveTurnsToFile keeps it clear.
	 */
	boolean
		firstTsumo,
		firstKan,

		rinshanTsumo,
		lastTsumoF,

		initHana,

		saveFlag;

	//その他情報を確保しておく
	ReplayMemberTurnSaveData memberData[];		//ここでターンごと
	/**
	 * Seat 0 is kept in playerData, and seats 1 to 3 in memberData[0] to memberData[2]; applyTo
	 * and both capture methods use that mapping.
	 */
	ReplayPlayerTurnSaveData playerData;

	ReplayStageTurnSaveData(){
	}

	/**
	 * Needs playerData, which captureFrom creates.
	 */
	int getPlayerCondition(){
		return playerData.getAtariStat();
	}


	/**
	 * Mirror of captureFrom. It writes the static GameState.waremePno, which is shared by every
	 * GameState, and restores seats 1 to 3 before seat 0.
	 */
	void applyTo( GameState gameState, boolean ripaiEnable ){
		gameState.mahjong.mjWork.tsumoban			=	this.tsumoban;
		gameState.mahjong.mjWork.yamaPos	 		=	this.yamaPos;
		gameState.mahjong.mjWork.rinshan			=	this.rinshan;

		gameState.mahjong.mjWork.draCount 		= 	this.draCount;
		gameState.mahjong.mjWork.draListLen 		= 	this.draListLen;

		gameState.mahjong.mjWork.reaboCnt		 	= 	this.reaboCnt;
		gameState.mahjong.mjWork.reachPCnt 		= 	this.reachPCnt;
		gameState.mahjong.mjWork.kanPCnt 			= 	this.kanPCnt;

		gameState.mahjong.mjWork.kanCount 		= 	this.kanCount;
		gameState.mahjong.mjWork.kanRepeatCount 	= 	this.kanRepeatCount;

		gameState.mahjong.mjWork.hanaCnt 			= 	this.hanaCnt;
		gameState.mahjong.mjWork.initHana			=	this.initHana;

		GameState.waremePno	 				= 	waremePno;

		gameState.mahjong.mjWork.actReqCnt 		= 	this.actReqCnt;
		gameState.mahjong.mjWork.actReqCntOld 	= 	this.actReqCntOld;

		gameState.mahjong.mjWork.targetPno 		= 	this.targetPno;
		gameState.mahjong.mjWork.actionPno 		= 	this.actionPno;
		gameState.mahjong.mjWork.actionNo 		= 	this.actionNo;
		for(int an=0; an<4; an++){
			gameState.mahjong.mjWork.actReqBuf[an]= this.actReqBuf[an];
		}

		gameState.mahjong.mjWork.lastSutehai 		= 	this.lastSutehai;
		gameState.mahjong.mjWork.chankanHai 		= 	this.chankanHai;
		gameState.mahjong.mjWork.atariHai 		= 	this.atariHai;

		gameState.mahjong.mjWork.firstTsumo 		= 	this.firstTsumo;
		gameState.mahjong.mjWork.firstKan 		= 	this.firstKan;

		gameState.mahjong.mjWork.rinshanTsumo 	= 	this.rinshanTsumo;
		gameState.mahjong.mjWork.lastTsumoF 		= 	this.lastTsumoF;

		for(int an=0; an<3; an++){
			memberData[an].restoreState(gameState, an+1, ripaiEnable);
		}
		playerData.restoreState(gameState, 0, ripaiEnable);
	}

	void captureFrom( GameState gameState, boolean ripaiEnable ){
		tsumoban 	=	gameState.mahjong.mjWork.tsumoban;
		yamaPos	 	=	gameState.mahjong.mjWork.yamaPos;
		rinshan	 	=	gameState.mahjong.mjWork.rinshan;

		draCount 	= 	gameState.mahjong.mjWork.draCount;
		draListLen 	= 	gameState.mahjong.mjWork.draListLen;

		reaboCnt 	= 	gameState.mahjong.mjWork.reaboCnt;
		reachPCnt 	= 	gameState.mahjong.mjWork.reachPCnt;
		kanPCnt 	= 	gameState.mahjong.mjWork.kanPCnt;

		kanCount 	= 	gameState.mahjong.mjWork.kanCount;
		kanRepeatCount = 	gameState.mahjong.mjWork.kanRepeatCount;

		hanaCnt 	= 	gameState.mahjong.mjWork.hanaCnt;
		initHana	=	gameState.mahjong.mjWork.initHana;

		waremePno	= 	GameState.waremePno;

		actReqCnt = 	gameState.mahjong.mjWork.actReqCnt;
		actReqCntOld = 	gameState.mahjong.mjWork.actReqCntOld;

		targetPno 	= 	gameState.mahjong.mjWork.targetPno;
		actionPno 	= 	gameState.mahjong.mjWork.actionPno;
		actionNo 	= 	gameState.mahjong.mjWork.actionNo;
		for(int an=0; an<4; an++){
			actReqBuf[an] = gameState.mahjong.mjWork.actReqBuf[an];
		}

		lastSutehai = 	gameState.mahjong.mjWork.lastSutehai;
		chankanHai = 	gameState.mahjong.mjWork.chankanHai;
		atariHai = 		gameState.mahjong.mjWork.atariHai;

		firstTsumo = 	gameState.mahjong.mjWork.firstTsumo;
		firstKan = 		gameState.mahjong.mjWork.firstKan;

		rinshanTsumo = 	gameState.mahjong.mjWork.rinshanTsumo;
		lastTsumoF = 		gameState.mahjong.mjWork.lastTsumoF;

		// Seat objects are created on first capture and reused afterwards, so recapturing a turn
		// in setLastTurnResponse updates them in place.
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
	 * Refreshes only the hands; it throws NullPointerException if captureFrom has not run, since
	 * memberData and playerData are created there.
	 */
	void captureMemberData(GameState gameState){
		for(int an=0; an<3; an++){
			memberData[an].captureHand(gameState, an+1);
		}
		playerData.captureHand(gameState, 0);
	}

}

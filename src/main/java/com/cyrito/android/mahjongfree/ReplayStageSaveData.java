/*
 * Records one stage of a game for replay and plays it back. Recording starts with setupReplay,
 * which copies the stage's opening state from GameState. Each beginTurn then snapshots a
 * ReplayStageTurnSaveData into the turnData buffer and writes the previous turn to storage through
 * gameState.saveObject. setLastTurnResponse overwrites the latest snapshot with the reply given,
 * and saveState and recordFinish store the result. Playback restores the opening state with
 * restoreState and walks turns with advanceTurn or seekTurn, loading any missing turn through
 * gameState.loadObject under fileName plus its index. dataPntr is the next free slot, lastPntr the
 * turn last written or applied, and dataSize the turn count.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class ReplayStageSaveData implements Serializable {

	private static final long serialVersionUID = 1;

	/**
	 * Capacity of the turn buffer and of skipTBL; hasCapacity compares dataPntr with the buffer
	 * length so callers can avoid writing past it.
	 */
	static final int SIZE_saveBuffer = 200;

	static final int REPLAYDATA_VERSION = 2;

	/**
	 * Transient fields are not serialized: gameState must be set again with attach or
	 * attachAndReset after reading, and turnData comes back from saveTurnData or from storage.
	 */
	transient GameState gameState;

	int
		version,
		dataPntr,
		dataSize,
		lastPntr,
		stageNo,			//局番号
		matchNo,			//対戦番号
		shibaCnt,

		saikoro1type,
		saikoro1,
		saikoro1front,
		saikoro2type,
		saikoro2,
		saikoro2front,

		chicha,
		bakaze,
		oyaban,
		agariCnt,
		nokoriKyoku,

		paoID,
		paoYakuCnt,

		kantsuHosei,

		lastAgari,
		ryuukyokuType,

		kachinukiCount,
		draCount,
		aliceCount,
		aliceReverse,
		furikomiPno,

		doubleDragonCnt,
		doubleDragonWanpai,
		reachDori;

	int

		memberChr[] = new int[4],

		scores[]	= new int[4],
		addScore[],

		yakuList[],
		paoYakuList[],
		agariList[],

		gameMode,
		condition;

	ConfRules	rules;				//ルールデータもコピーしちゃう

	boolean
		ripaiEnable,
		ripaiMode,
		ripaiOpenMode,
		tenchiBagimeMode,
		tenchiWanpaiMode,
		tenchiHaipaiMode,
		yakumanFlag;

	boolean

		tenches[],

		yakitori[] = new boolean[4];

	Pai	haiyama[];

	long
		startTime,
		finishTime;

	transient String fileName;

	//メンバーデータ
	ReplayMemberSaveData memberData[] = new ReplayMemberSaveData[4];

	//ターンデータ
	transient ReplayStageTurnSaveData turnData[];

	//スキップテーブル
	boolean skipTBL[] = new boolean[SIZE_saveBuffer];

	/**
	 * Progress of loadStep: loadPntr is the next index to examine, and loadFinishFlag turns true
	 * once loadPntr reaches dataSize.
	 */
	transient boolean loadFinishFlag;
	transient int loadPntr;

	/**
	 * Non-transient reference to turnData set by recordFinish, so a finished stage serializes its
	 * turns with it; resetLoad(null) points turnData back at it.
	 */
	ReplayStageTurnSaveData saveTurnData[];		//ターンデータのコピー

	/**
	 * Starts with a fresh 200-slot turn buffer via attach; setupReplay must run before beginTurn,
	 * because it creates the memberData entries that beginTurn captures into.
	 */
	ReplayStageSaveData ( GameState state ) {
		attach(state);
	}


	/**
	 * Loads at most one missing turn per call and skips turns already in memory. Example: with
	 * loadPntr 0, turn 0 present and turn 1 missing, the call loads turn 1 and leaves loadPntr at
	 * 2 for the next call; once loadPntr reaches dataSize the load counts as finished.
	 */
	void loadStep(){
		int cnt;
		if(!loadFinishFlag){//読み込み済みでなければ
			for(cnt=0; loadPntr<dataSize; loadPntr++){
				if(turnData[loadPntr]==null){
					loadTurnFromFile();
					cnt++;
				}
				if(cnt==1){
					// The break skips the for-increment, so this step moves loadPntr past the turn
					// just loaded.
					loadPntr++;
					break;
				}
			}
			if(loadPntr== dataSize){
				loadFinishFlag=true;
			}
		}
	}

	/**
	 * Reads the turn at loadPntr from storage under fileName followed by the decimal index.
	 */
	void loadTurnFromFile(){
		turnData[loadPntr] = (ReplayStageTurnSaveData)gameState.loadObject(fileName+ loadPntr);
	}

	//ターンセーブデータからリプレイ情報をアップデートセット
	void setLastTurnResponse ( int reqType, int code ){
		// For any reqType except REPLAYDATA_TYANKANMAE (3), the whole snapshot at lastPntr is
		// retaken from the current state, including hands unless the scene is 2. Then reqType 0, 1
		// or 2 selects whether code lands in action, option or check; any other value writes no
		// reply. For 3, only the hands are retaken.
		if(reqType!= ReplayStageTurnSaveData.REPLAYDATA_TYANKANMAE){
			//メンバー状態をセット
			for ( int cnt=0; cnt<4; cnt++ ){
				memberData[cnt].capture(gameState, cnt);
			}

			turnData[lastPntr].captureFrom(gameState, ripaiEnable);//リプレイ用に必要なデータをセット
			if(turnData[lastPntr].scene!=2){
				turnData[lastPntr].captureMemberData(gameState);
			}


			//各応答値を正規の位置に上書き
			switch ( reqType ) {
			case ReplayStageTurnSaveData.REPLAYDATA_ACTION:
				turnData[lastPntr].action = code;
				break;
			case ReplayStageTurnSaveData.REPLAYDATA_OPTION:
				turnData[lastPntr].option = code;
				break;
			case ReplayStageTurnSaveData.REPLAYDATA_CHECK:
				turnData[lastPntr].check = code;
				break;
			}
		}else{
			turnData[lastPntr].captureMemberData(gameState);
		}

	}

	//セーブした得点をメンバー得点に代入
	void applyScores(){
		// Writes the scores stored by captureScores back to the four players' work data.
		for( int cnt=0; cnt<4; cnt++ ){
			gameState.mahjong.mjWork.player[cnt].pwk.score = scores[cnt];
		}
	}

	//対戦終了時のデータをセーブ
	void recordFinish(long finishTime, AgariData agariData){
		// Runs after the last beginTurn, so saveTurnData then refers to the full turn buffer that
		// is serialized with this object.
		this.finishTime 	=	finishTime;
		this.saveTurnData	=	turnData;

		yakumanFlag = false;	//とりま

		lastAgari = gameState.mahjong.mjWork.lastAgari;
		reachDori = gameState.mahjong.mjWork.reachDori;

		// A lastAgari of -1 marks a stage with no winner; yakuList becomes an empty array and
		// ryuukyokuType comes from the game.
		if(lastAgari==-1){	//流局の場合
			yakuList = new int[0];
			ryuukyokuType = gameState.mahjong.mjWork.ryuukyokuType;
		}
		else{				//流局以外の場合
			// On a win, ryuukyokuType is set to -1 so the two results stay exclusive, and yakuList
			// is sized exactly to agariData.yakuCnt.
			agariCnt = gameState.agariCnt;

			yakuList = new int[agariData.yakuCnt];
			for(int cnt=0; cnt<agariData.yakuCnt; cnt++){
				yakuList[cnt] = agariData.yaku[cnt];
			}
			draCount	= 	agariData.dra;
			aliceCount	=	agariData.aliceCnt;
			aliceReverse=	agariData.aliceRev;

			kantsuHosei =	agariData.hosei;

			ryuukyokuType = -1;
			furikomiPno = gameState.mahjong.mjWork.furikomiPno;

			//符が0なら役満
			if(agariData.fu==0){
				yakumanFlag = true;
			}
		}


	}

	//メンバーデータとゲームデータがセットされた状態で、ターン情報再生成
	void beginTurn ( int scene, int subMode ){
		//1つ前のターン情報をストレージに保存
		if(lastPntr>0){
			// Before the next turn is built, the previous turn at lastPntr is written to storage
			// once. saveFlag prevents a second write, and it is set before saving so the stored
			// copy carries it. This runs only when lastPntr is above 0.
			if(!turnData[lastPntr].saveFlag){
				turnData[lastPntr].saveFlag = true;//忘れずに.
				gameState.saveObject(turnData[lastPntr],GameState.replayFileNames[GameState.replaySlot]+lastPntr);
			}
		}
		// The new turn goes in slot dataPntr, and only indexes below 200 fit the buffer. After
		// storing, the pointers advance: with dataPntr 5, lastPntr becomes 5, and dataPntr and
		// dataSize become 6.
		turnData[dataPntr] = new ReplayStageTurnSaveData();

		int cnt;

		//とりま内容に関わらず各メンバーのステータスは即時保存
		for ( cnt=0; cnt<4; cnt++ ){
			memberData[cnt].capture(gameState, cnt);
		}

		turnData[dataPntr].captureFrom(gameState, ripaiEnable);//リプレイ用に必要なデータをセット
		turnData[dataPntr].captureMemberData(gameState);//リプレイ用に必要なデータをセット

		turnData[dataPntr].scene		=	scene;
		turnData[dataPntr].subMode		=	subMode;
		//シーン0と6は即時保存
		if( scene == 0 || scene == 6 ){
			turnData[dataPntr].saveFlag=true;//BackUp
			gameState.saveObject(turnData[dataPntr],GameState.replayFileNames[GameState.replaySlot]+dataPntr);
		}

		//カウンタを一つ進めておく
		dataSize = dataPntr = (1 + (lastPntr = dataPntr));
	}



	//和了情報を保存
	void saveState(){
		// Copies the win results into fresh int arrays, so later changes to gameState's arrays do
		// not alter them; restoreAgari writes them back.
		agariCnt = gameState.agariCnt;

		agariList = new int[gameState.agariList.length];
		for(int cnt=0; cnt<agariList.length; cnt++){
			agariList[cnt] = gameState.agariList[cnt];
		}

		addScore = new int[gameState.mahjong.pendingPoints.length];
		for(int cnt=0; cnt<addScore.length; cnt++){
			addScore[cnt] = gameState.mahjong.pendingPoints[cnt];
		}
		lastAgari = gameState.mahjong.mjWork.lastAgari;
		reachDori = gameState.mahjong.mjWork.reachDori;

	}

	//リプレイデータセーブ
	void setupReplay ( boolean ripaiEnable, int matchNo, ConfRules rules, int shibaCnt, int scores[], long startTime, int gameMode, int condition, int kachinuki ){
		int cnt;
		//対戦情報を取得
		this.version		=	REPLAYDATA_VERSION;
		this.ripaiEnable 	= 	ripaiEnable;
		this.ripaiMode		=	gameState.ripaiMode;
		// The three tenchi flags hold only when ripaiEnable is set and either confVals[37] is 0 or
		// their own setting (39, 40 or 41) is nonzero. ripaiOpenMode instead needs confVals[37] to
		// be 0 and confVals[42] to be nonzero.
		this.tenchiBagimeMode	=	ripaiEnable && ( gameState.settings.confVals[ 37 ] == 0 || gameState.settings.confVals[ 39 ] != 0 );
		this.tenchiWanpaiMode	=	ripaiEnable && ( gameState.settings.confVals[ 37 ] == 0 || gameState.settings.confVals[ 40 ] != 0 );
		this.tenchiHaipaiMode	=	ripaiEnable && ( gameState.settings.confVals[ 37 ] == 0 || gameState.settings.confVals[ 41 ] != 0 );
		this.ripaiOpenMode		=	ripaiEnable && gameState.settings.confVals[ 37 ] == 0 && gameState.settings.confVals[ 42 ] != 0;

		this.chicha			=	gameState.mahjong.mjWork.chicha;
		this.bakaze			=	gameState.mahjong.mjWork.bakaze;
		this.oyaban			=	gameState.mahjong.mjWork.oyaban;
		this.shibaCnt		=	gameState.mahjong.mjWork.shibaCnt;
		this.nokoriKyoku	=	gameState.mahjong.mjWork.nokoriKyoku;

		// A new array is made, but its Pai elements are the same objects as in the live wall.
		this.haiyama 		= 	new Pai[gameState.mahjong.mjWork.haiyama.length];
		for(cnt=0; cnt<haiyama.length; cnt++){
			this.haiyama[cnt] 	= 	gameState.mahjong.mjWork.haiyama[cnt];
		}

		// With no tenches array in the game, an all-false array as long as the wall is stored, so
		// tenches is not null after this method.
		if(gameState.mahjong.mjWork.tenches!=null){
			this.tenches 		= 	new boolean[gameState.mahjong.mjWork.tenches.length];
			for(cnt=0; cnt<gameState.mahjong.mjWork.tenches.length; cnt++){
				this.tenches[cnt] = 	gameState.mahjong.mjWork.tenches[cnt];
			}
		}else{
			this.tenches 		= 	new boolean[gameState.mahjong.mjWork.haiyama.length];
		}
		this.doubleDragonCnt	=	gameState.mahjong.mjWork.doubleDragonCnt;
		this.doubleDragonWanpai	=	gameState.mahjong.mjWork.doubleDragonWanpai;

		this.saikoro1		=	gameState.saikoro1;
		this.saikoro2		=	gameState.saikoro2;
		this.saikoro1type	=	gameState.saikoro1type;
		this.saikoro2type	=	gameState.saikoro2type;
		this.saikoro1front	=	gameState.saikoro1front;
		this.saikoro2front	=	gameState.saikoro2front;

		//メンバーデータをセット
		for ( cnt=0; cnt<4; cnt++ ){
			// Each member slot is recreated here; the captures in beginTurn and
			// setLastTurnResponse rely on these entries existing.
			memberData[cnt] = new ReplayMemberSaveData();
			memberData[cnt].store(gameState, cnt );
		}

		//ポインタを初期化
		this.dataPntr		=	0;
		this.dataSize		=	0;

		this.matchNo		=	matchNo;

		for ( cnt=0; cnt<4;cnt++ ){
			this.memberChr[cnt]	=	scores[cnt];
		}

		this.rules = new ConfRules(rules);//データ上書き対策

		// stageNo is the offset of oyaban from chicha modulo 4, plus 4 per roundCnt when
		// rules.getValue(1) returns 1. Example: oyaban 1 and chicha 3 give (1-3+4)&3 = 2, and with
		// roundCnt 1 this becomes 6.
		if(gameState.mahjong.mjWork.rules.getValue(1)==1){
			this.stageNo		=	( ( gameState.mahjong.mjWork.oyaban - gameState.mahjong.mjWork.chicha + 4 ) & 3 ) + ( gameState.mahjong.mjWork.roundCnt * 4 ) ;
		}else{
			this.stageNo		=	( ( gameState.mahjong.mjWork.oyaban - gameState.mahjong.mjWork.chicha + 4 ) & 3 ) ;
		}


		this.startTime 		=	startTime;
		this.finishTime		=	0;

		this.gameMode		=	gameMode;
		this.condition		=	condition;
		this.kachinukiCount	=	kachinuki;

		// saveTurnData stays null until recordFinish, so an unfinished stage serializes without
		// its turns.
		this.saveTurnData	=	null;

	}

	void saveTurnsToFile( String fileName ){
		// Kept for later loads by seekTurn, advanceTurn, getLastReply and getCurrentTurnPno.
		this.fileName = fileName;
		int cnt;
		// Walks back from the newest turn, saving each one until it meets an empty slot or a turn
		// whose saveFlag is set. It does not set saveFlag, so the files it writes load with the
		// flag clear; loadTurnsBackward uses that to know where to stop.
		for( cnt= dataPntr-1; cnt>=0; cnt-- ){//バックアップが取られていないところまでセーブ
			if(turnData[cnt]==null||turnData[cnt].saveFlag){
				break;
			}
			gameState.saveObject(turnData[cnt],this.fileName+cnt);
		}
	}

	//stepNumで指定したターンに巻き戻す
	int seekTurn( int stepNum ){
		// Loads the turn if absent and applies it, then sets the pointers so the next advanceTurn
		// continues after it: stepNum 4 gives lastPntr 4 and dataPntr 5.
		if(turnData[stepNum]==null){
			turnData[stepNum] = (ReplayStageTurnSaveData)gameState.loadObject(fileName+stepNum);
		}
		turnData[stepNum].applyTo( gameState, ripaiEnable );
		dataPntr = stepNum + 1;
		lastPntr = stepNum;
		return turnData[stepNum].subMode;
	}

	//リプレイルール変更
	void setRules ( ConfRules rules ){
		this.rules = new ConfRules(rules);						//ルールデータ変更
	}

	//リプレイモード中のスキップターンのマーク
	void markSkipTurn(){
		// Marks the turn last written or applied; isTurnSkipped reads the mark back.
		skipTBL[lastPntr]	= true;
	}

	//解析済みの焼き鳥データをセーブ
	void setYakitori ( boolean yakitori[], int score[], boolean flag ){
		// With flag false, a player keeps the mark only at a score of 0 or less: true with score 0
		// stays true, and true with score 1000 becomes false.
		if(flag){
			for ( int cnt=0; cnt<4; cnt++ ) this.yakitori[cnt] = yakitori[cnt];
		}else{
			for ( int cnt=0; cnt<4; cnt++ ) this.yakitori[cnt] = yakitori[cnt] && ( score[cnt] <= 0 );
		}
	}

	void rewindOne(){
		// Steps back one turn: dataPntr 6 and lastPntr 5 become dataPntr and dataSize 5 and
		// lastPntr 4, and the skip mark on turn 4 is cleared.
		dataSize = -- dataPntr;
		skipTBL[-- lastPntr] = false;
	}

	void captureScores(){
		for ( int cnt=0; cnt<4; cnt++ ){
			PWork pWork = gameState.mahjong.mjWork.player[cnt].pwk;
			this.scores[cnt]	= pWork.score;
		}
	}

	int getCurrentTurnPno(){
		// Reads the turn at dataPntr, the one not yet applied, loading it first if needed, and
		// returns the getAtariStat value of its player data.
		if(turnData[dataPntr]==null){
			turnData[dataPntr] = (ReplayStageTurnSaveData)gameState.loadObject(fileName+dataPntr);
		}
		return turnData[dataPntr].getPlayerCondition();
	}

	int getCondition(){
		return condition;
	}

	int getLastReply ( int type ){
		// Type 0, 1 or 2 picks action, option or check from the turn at lastPntr, loading that
		// turn if needed; any other type gives -1.
		if(turnData[lastPntr]==null){
			turnData[lastPntr] = (ReplayStageTurnSaveData)gameState.loadObject(fileName+lastPntr);
		}
		switch ( type ) {
		case ReplayStageTurnSaveData.REPLAYDATA_ACTION:	return turnData[lastPntr].action;
		case ReplayStageTurnSaveData.REPLAYDATA_OPTION:	return turnData[lastPntr].option;
		case ReplayStageTurnSaveData.REPLAYDATA_CHECK:	return turnData[lastPntr].check;
		}
		return -1;
	}

	int countUnloaded(){
		int unloadCnt=0;
		// loadPntr serves as the loop variable, so this leaves it equal to dataSize; resetLoad
		// sets it back to 0.
		for(loadPntr=0; loadPntr<dataSize; loadPntr++){
			if(turnData[loadPntr]==null){
				unloadCnt++;
			}
		}
		return unloadCnt;
	}

	int	getMemberChr( int pno ){
		return memberChr[pno];
	}

	ConfRules getRules (){
		// Returns a new ConfRules built from the stored one rather than the stored object itself.
		return new ConfRules(rules);				//指定された対戦のリプレイルールを取得
	}

	void	copyScores( int scores[] ){
		for ( int cnt=0; cnt<4; cnt++ ) scores[cnt]= this.scores[cnt];
	}

	void	copyYakitori( boolean yakitori[] ){
		for ( int cnt=0; cnt<4; cnt++ ) yakitori[cnt] = this.yakitori[cnt];
	}

	void attach ( GameState gs ) {
		// Gives a fresh, empty 200-slot turn buffer and discards any turns held before.
		gameState 		= 	gs;
		turnData		=	new ReplayStageTurnSaveData[SIZE_saveBuffer];	//ターンデータバッファ
	}

	boolean hasCapacity() {
		return turnData != null && dataPntr < turnData.length;	//サイズ値チェックより
	}

	void attachAndReset ( GameState gs ) {
		// For an object read back from storage: restores the transient gameState, then
		// resetLoad(null) takes the turns serialized in saveTurnData.
		gameState 		= 	gs;
		resetLoad(null);
	}

	void resetLoad(String str){
		// A null name switches turnData to the serialized saveTurnData. A non-null name keeps
		// turnData as it is and makes later loads read files under that name.
		fileName = str;
		loadFinishFlag = false;
		loadPntr = 0;
		if(str==null){
			turnData	=	saveTurnData;
		}
	}

	boolean isLoadFinished(){
		return loadFinishFlag;
	}

	void loadTurnsBackward(String fileName){
		this.fileName = fileName;
		// Loads from the newest turn backwards and stops after the first loaded turn whose
		// saveFlag is set. beginTurn sets that flag before writing, while saveTurnsToFile writes
		// without setting it.
		for(int cnt=dataPntr-1; cnt>=0; cnt--){
			turnData[cnt] = (ReplayStageTurnSaveData)gameState.loadObject(this.fileName+cnt);
			if(turnData[cnt].saveFlag){
				break;
			}
		}
	}
	boolean isLoadDone(){
		return loadFinishFlag;
	}

	boolean isRipaiEnabledOnly(){
		return ripaiEnable && !ripaiMode;
	}

	boolean isRipaiOpenMode(){
		return ripaiOpenMode;
	}

	boolean isTurnSkipped ( int turn ){
		return skipTBL[turn];
	}

	boolean isTenchiBagimeMode(){
		return tenchiBagimeMode;
	}

	boolean isTenchiHaipaiMode(){
		return tenchiHaipaiMode;
	}

	boolean isTenchiWanpaiMode(){
		return tenchiWanpaiMode;
	}

	//リプレイモード - 次のターンに進めてそのサブモードを返す
	int advanceTurn(int turn){
		// Applies the turn at dataPntr, loading it if needed; afterwards lastPntr names that turn
		// and dataPntr the next one, so dataPntr 3 gives lastPntr 3 and dataPntr 4.
		if(turnData[dataPntr]==null){
			turnData[dataPntr] = (ReplayStageTurnSaveData)gameState.loadObject(fileName+dataPntr);
		}
		lastPntr = dataPntr;
		turnData[dataPntr++].applyTo( gameState, ripaiEnable );//本当は常にlastpntrを使えばいいんだけどな
		return turnData[lastPntr].subMode;
	}

	//保存した和了情報を戻す
	void restoreAgari(){
		// Writes into gameState's existing arrays using the saved lengths, so those arrays must be
		// at least as long; saveState must have run first, or agariList and addScore are null.
		gameState.agariCnt = agariCnt;
		for(int cnt=0; cnt<agariList.length; cnt++){
			gameState.agariList[cnt] = agariList[cnt];
		}
		for(int cnt=0; cnt<addScore.length; cnt++){
			gameState.mahjong.pendingPoints[cnt] = addScore[cnt];
		}
		gameState.mahjong.mjWork.lastAgari = lastAgari;
		gameState.mahjong.mjWork.reachDori = reachDori;
	}

	//セットした局データによって各メンバーのステータスを書き換え
	void restoreState(){
		int cnt;

		// Reverses the capture in setupReplay: the game gets a new wall array sharing the same Pai
		// objects and a new tenches array, and then each member is restored from memberData.
		gameState.mahjong.mjWork.chicha	= chicha;
		gameState.mahjong.mjWork.bakaze	= bakaze;
		gameState.mahjong.mjWork.oyaban	= oyaban;
		gameState.mahjong.mjWork.shibaCnt	= shibaCnt;
		gameState.mahjong.mjWork.nokoriKyoku = nokoriKyoku;

		gameState.mahjong.mjWork.haiyama 	= 	new Pai[haiyama.length];
		for(cnt=0; cnt<haiyama.length; cnt++){
			gameState.mahjong.mjWork.haiyama[cnt] 	= 	haiyama[cnt];
		}

		if(tenches!=null){
			gameState.mahjong.mjWork.tenches 		= 	new boolean[tenches.length];
			for(cnt=0; cnt<tenches.length; cnt++){
				gameState.mahjong.mjWork.tenches[cnt] = 	tenches[cnt];
			}
		}else{
			gameState.mahjong.mjWork.tenches 		= 	new boolean[haiyama.length];
		}
		gameState.mahjong.mjWork.doubleDragonCnt	= doubleDragonCnt;
		gameState.mahjong.mjWork.doubleDragonWanpai=doubleDragonWanpai;

		gameState.saikoro1		=	saikoro1;
		gameState.saikoro2		=	saikoro2;
		gameState.saikoro1type	=	saikoro1type;
		gameState.saikoro2type	=	saikoro2type;
		gameState.saikoro1front	=	saikoro1front;
		gameState.saikoro2front	=	saikoro2front;

		//メンバーデータをセット

		for ( cnt=0; cnt<4; cnt++ ){
			memberData[cnt].restore( gameState, cnt );
		}
	}

}

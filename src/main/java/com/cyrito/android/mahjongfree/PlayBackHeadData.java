/*
 * Holds the summary of one recorded hand of a replay log, serializable so it can be stored inside
 * the match history. The first constructor derives every field from a ReplayStageSaveData and
 * takes the end-of-hand values from its last turn record. The second copies another header under a
 * new file name with a fresh write time. The text methods turn the stored yaku codes, wind and
 * hand numbers into display strings, and toZenkaku converts their digits to full-width.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

//対局ログの詳細内容クラス（１局分）

public class PlayBackHeadData implements Serializable{

	private static final long serialVersionUID = 1L;

	//コンストラクター
	public PlayBackHeadData( String a_fileName,int a_recData[][],int a_addScores[],boolean a_nonRecFlag, ReplayStageSaveData a_repStg){
		fileName =a_fileName;
		// writeTime is the moment this header is built; the hand's own times come from startTime
		// and finishTime.
		writeTime = System.currentTimeMillis();
		startTime = a_repStg.startTime;
		finishTime = a_repStg.finishTime;
		gameMode = a_repStg.gameMode;
		matchCount = a_repStg.matchNo;
		// matchType is taken from rule index 0 of the stage's rule set.
		matchType = a_repStg.rules.getValue(0);
		kachinukiCount = a_repStg.kachinukiCount;
		bakaze= a_repStg.bakaze;
		kyokusuu = a_repStg.stageNo;
		shibaCnt = a_repStg.shibaCnt;
		ryuukyokuType = a_repStg.ryuukyokuType;
		agariCnt = a_repStg.agariCnt;
		furikomiPno = a_repStg.furikomiPno;
		lastAgari = a_repStg.lastAgari;
		oyaban = a_repStg.oyaban;
		chicha = a_repStg.chicha;
		draCount = a_repStg.draCount;
		aliceCount = a_repStg.aliceCount;
		kantsuHosei = a_repStg.kantsuHosei;
		yakumanFlag = a_repStg.yakumanFlag;
		nonRecFlag = a_nonRecFlag;
		// A fixed 4x3 copy, so a_recData needs at least 4 rows of 3 entries. The arrays are copied
		// so that later changes to the sources do not reach this header.
		recData = new int[4][3];
		for(int i=0; i<4; i++){
			for(int j=0; j<3; j++) recData[i][j]=a_recData[i][j]; }
		memberChr= new int[4];
		addScores= new int[4];
		for(int i=0; i<4; i++){
			memberChr[i] = a_repStg.memberChr[i];
			addScores[i] =a_addScores[i]; }
		int yCnt = a_repStg.yakuList.length;
		yakuList = new int[yCnt];
		for(int i=0; i< yCnt; i++) yakuList[i] = a_repStg.yakuList[i];
		// A null agariList becomes an empty array, so agariList is never null after construction
		// and the copy constructor can read its length.
		if(a_repStg.agariList != null){
			agariList = new int[a_repStg.agariList.length];
			for(int i=0; i<a_repStg.agariList.length; i++) agariList[i] = a_repStg.agariList[i]; }
		else agariList = new int[0];
		// The last turn record, at dataSize-1, holds the end-of-hand state, so dataSize must be at
		// least 1.
		ReplayStageTurnSaveData fTurnData = a_repStg.turnData[a_repStg.dataSize-1];
		reaboCnt = fTurnData.reaboCnt;
		waremePno =fTurnData.waremePno;
		tsumoban = fTurnData.tsumoban;
        tenpaiFlg = new boolean[4];
        // Seat 0 is read from playerData, and memberData entries 0..2 of the turn record fill
        // seats 1..3.
        tenpaiFlg[0] = fTurnData.playerData .tenpaiFlg;
        for(int i=0; i<3; i++) tenpaiFlg[i+1] = fTurnData.memberData [i] .tenpaiFlg;
		nagashimanganF = new boolean[4];
		// Here a_repStg.memberData is indexed by seat 0..3 directly, unlike the turn record's
		// memberData, which is offset by one.
		for(int pno=0; pno<4; pno++){
			if(a_repStg.memberData [pno].suteInfo .isAllYaochu()) nagashimanganF[pno] = true; }
		point = new int[4];
		points =0;
		// With more than one winner, each seat in the first agariCnt entries of agariList gets its
		// own point, and points is their sum. For example, agariCnt 2 with agariList {1,3} reads
		// memberData[0] and memberData[2] and adds both. With one winner, only lastAgari is used,
		// and with lastAgari -1 every point stays 0.
		if(1 < agariCnt){
			for(int aNo=0; aNo<agariCnt; aNo++){
				int pno = agariList[aNo];
				if(pno==0) point[pno] = fTurnData.playerData .agariData .point;
				else point[pno] = fTurnData.memberData [pno-1].agariData .point;
				points += point[pno]; }}
		else if(lastAgari!=-1){
			if(lastAgari==0) point[lastAgari] = fTurnData .playerData .agariData .point;
			else point[lastAgari] = fTurnData .memberData [lastAgari-1].agariData .point;
			points =point[lastAgari]; }
		//大割れ目フラグの取得
		oowaremeFlag = false;
		// The flag is set only when rule 65 is enabled and both dice show the same value.
		if(a_repStg.rules .isEnabled(65)){
		    oowaremeFlag = a_repStg.saikoro1 == a_repStg.saikoro2; }
		existFlag = true;
		lockFlag = false;
		// The text fields start empty, and the setters change them later.
		title = new String("");
		memo = new String("");
		category = new String("");
	}
	/**
	 * Copy constructor. Every array is copied element by element, while the immutable String
	 * fields are shared. ID is copied here; the first constructor leaves it at 0.
	 */
	public PlayBackHeadData( String a_fileName,PlayBackHeadData a_repStgHead){
		fileName = a_fileName;
		writeTime = System.currentTimeMillis();
		existFlag = a_repStgHead.existFlag;
		lockFlag = a_repStgHead.lockFlag;
		nonRecFlag = a_repStgHead.nonRecFlag;
		recData = new int[4][3];
		for(int i=0; i<4; i++){
			for(int j=0; j<3; j++) recData[i][j]= a_repStgHead.recData[i][j]; }
		startTime = a_repStgHead.startTime;
		finishTime = a_repStgHead.finishTime;
		gameMode = a_repStgHead.gameMode;
		matchCount = a_repStgHead.matchCount;
		matchType = a_repStgHead.matchType;
		kachinukiCount = a_repStgHead.kachinukiCount;
		bakaze= a_repStgHead.bakaze;
		kyokusuu = a_repStgHead.kyokusuu;
		shibaCnt = a_repStgHead.shibaCnt;
		title = a_repStgHead.title;
		memo = a_repStgHead.memo;
		category= a_repStgHead.category;
		ryuukyokuType = a_repStgHead.ryuukyokuType;
		agariCnt = a_repStgHead.agariCnt;
		furikomiPno = a_repStgHead.furikomiPno;
		lastAgari = a_repStgHead.lastAgari;
		oyaban = a_repStgHead.oyaban;
		chicha = a_repStgHead.chicha;
		draCount = a_repStgHead.draCount;
		aliceCount = a_repStgHead.aliceCount;
		kantsuHosei = a_repStgHead.kantsuHosei;
		yakumanFlag = a_repStgHead.yakumanFlag;
		ID = a_repStgHead.ID;
		memberChr= new int[4];
		tenpaiFlg= new boolean[4];
		nagashimanganF = new boolean[4];
		point= new int[4];
		addScores= new int[4];
		for(int i=0; i<4; i++){
			memberChr[i] = a_repStgHead.memberChr[i];
			tenpaiFlg[i] = a_repStgHead.tenpaiFlg[i];
			nagashimanganF[i] = a_repStgHead.nagashimanganF[i];
			point[i] = a_repStgHead.point[i];
			addScores[i] = a_repStgHead.addScores[i]; }
		int yCnt = a_repStgHead.yakuList.length;
		yakuList = new int[yCnt];
		for(int i=0; i< yCnt; i++) yakuList[i] = a_repStgHead.yakuList[i];
		agariList = new int[a_repStgHead.agariList.length];
		for(int i=0; i<a_repStgHead.agariList.length; i++) agariList[i] = a_repStgHead.agariList[i];
		reaboCnt = a_repStgHead.reaboCnt;
		tsumoban = a_repStgHead.tsumoban;
		waremePno =a_repStgHead.waremePno;
		oowaremeFlag = a_repStgHead.oowaremeFlag;
	    points = a_repStgHead.points;
	}
	String fileName;		//対局のファイル名
	public String getFileName(){ return fileName; }
	
	boolean existFlag;
	boolean lockFlag;
	boolean nonRecFlag;
	long writeTime;
	int[][] recData;
	public int[][] getRecData(){ return recData; }
	long startTime;			//開始時間
	long finishTime;		//終了時間
	int gameMode;
	public int getGameMode(){ return gameMode; }
	int matchCount;
	int matchType;
	int kachinukiCount;
	public int getKachinukiCount(){ return kachinukiCount; }
	//場風/局数/本場数
	int bakaze;
	/**
	 * kyokusuu is zero-based, so the round texts show kyokusuu+1.
	 */
	int kyokusuu;
	int shibaCnt;
	String title;
	public String getTitle(){ return title; }
	String memo;
	public String getMemo(){ return memo; }
	String category;
	public String getCategory(){ return category; }
	int ryuukyokuType;
	//和了数
	int agariCnt;
	int furikomiPno;
	//直前のあがり手
	int lastAgari;
	int oyaban;
	int chicha;
	int draCount;
	int aliceCount;
	int kantsuHosei;
	boolean yakumanFlag;
	int ID;
	//メンバーキャラ
	int[] memberChr;
	boolean[] tenpaiFlg;
	boolean[] nagashimanganF;
	int[]point;
	int addScores[];
	int[]yakuList;
	int[] agariList;
	int reaboCnt;
	int tsumoban;
	int waremePno;
	boolean oowaremeFlag;
	int points;
	/**
	 * Joins the yaku names with 、, mapping each code through PlayerClass.yakuStrCodeTBL into
	 * DealTables.statLabels. Codes 52, 224 and 186 get a full-width count in parentheses, taken
	 * from draCount, kantsuHosei and aliceCount.
	 */
	public String getYakuText(int maxLen){
		//役名の出力文字列
		StringBuffer str =new StringBuffer("");
		for(int yCnt=0; yCnt <yakuList.length; yCnt++){
			if(str.length()!=0) str.append("、");
			str.append(DealTables.statLabels[ PlayerClass.yakuStrCodeTBL[yakuList[yCnt]] ]);
			if(yakuList[yCnt] == 52) str.append("（"+toZenkaku(""+draCount)+"）");
			else if(yakuList[yCnt] == 224) str.append("（"+toZenkaku(""+kantsuHosei)+"）");
			else if(yakuList[yCnt] == 186){
				// For code 186 with a count of 0, yakumanFlag chooses between the two fixed
				// suffixes instead of a number.
				if(aliceCount == 0) { if(yakumanFlag ) str.append("（省略）"); else str.append("（なし）"); }
				else str.append("（"+toZenkaku(""+aliceCount)+"）"); }}
		// Over maxLen, the text is cut to maxLen-1 characters, then back to the last separator,
		// and "、…" is added so no name is shown half cut. If the first name alone reaches the cut,
		// it is cut there and "…" is added.
		if(maxLen < str.length()){
			// For example, maxLen 6 and "AA、BB、CC" (8 chars) are cut to "AA、BB", the last 、 is at
			// index 2, and the result is "AA、…". A maxLen below 1 with non-empty text makes
			// substring throw.
			String strStr = new String(str.toString().substring(0, maxLen-1));
			int tp = strStr.lastIndexOf("、");
			if(tp < 0) return strStr+"…";
			strStr = strStr.substring(0, tp)+"、…";
			return strStr; }
		return str.toString(); }
	static final String hankaku=new String("+-0123456789");
	static final String zenkaku=new String("＋－０１２３４５６７８９");
    /**
     * Each character is mapped through its position in hankaku to the same position in zenkaku, so
     * "-12" becomes "－１２". Any other character gives indexOf -1 and makes charAt throw, so only
     * sign-and-digit text such as integer strings may be passed.
     */
    String toZenkaku(String strV){
		char[] newValue = new char[strV.length()];
		int cnt;
		for(cnt=0; cnt < strV.length(); cnt++) newValue[cnt] = strV.charAt(cnt);
		for(cnt=0; cnt < strV.length(); cnt++){
			newValue[cnt] = zenkaku.charAt(hankaku.indexOf(newValue[cnt])); }
		// After the loop cnt equals strV.length(), so the whole array is used.
		return new String(newValue, 0, cnt); }
	static final String[] gameSizeTBL ={"東風戦","半荘戦","一荘戦"};
	static final String[] bakazeTBL ={"東","南","西","北"};
	public String getRoundName(){
		if(shibaCnt ==0) return
			    new String(bakazeTBL[bakaze]+toZenkaku(""+(kyokusuu+1))+"局");
		return new String(bakazeTBL[bakaze]+toZenkaku(""+(kyokusuu+1))+"局　"+toZenkaku(""+shibaCnt)+"本場"); }
	/**
	 * Same content in parentheses. When shibaCnt is above 0, the numbers stay half-width and a
	 * half-width space is used, unlike getRoundName.
	 */
	public String getRoundLabel(){
		if(shibaCnt ==0) return
			    new String("（"+bakazeTBL[bakaze]+toZenkaku(""+(kyokusuu+1))+"局）");
		return new String("（"+bakazeTBL[bakaze]+(kyokusuu+1)+"局 "+shibaCnt+"本場）"); }
	public void setCategory(String category) { this.category = category; }
	
	public void setLockFlag(boolean lockFlag) { this.lockFlag = lockFlag; }
	
	public boolean isLockFlag() { return lockFlag; }
	
	public void setMemo(String memo) { this.memo = memo; }
	
	public void setTitle(String title) { this.title = title; }
}

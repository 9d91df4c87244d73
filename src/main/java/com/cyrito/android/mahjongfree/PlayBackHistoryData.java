/*
 * Groups the recorded hand headers of one match, together with the match's latest scores and
 * yakitori flags. The header array grows by one PlayBackHeadData for each addHead call. closeTime
 * stays 0 while the match is open. close records final ranks and scores, markAbandoned sets
 * closeType -1, and both stamp closeTime and writeTime. The delete methods remove each header's
 * file through the Activity.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;

import java.io.Serializable;

class PlayBackHistoryData implements Serializable{

	private static final long serialVersionUID = 1L;

	//コンストラクター
	public PlayBackHistoryData(String a_fileName,ReplayStageSaveData a_repStg
       		,int a_recData[][] ,int[] a_addScores ,boolean a_nonRecFlag
       		,boolean a_yakitoriMode ,boolean[] a_yakitori ,int[] a_scores ){
		matchCount= a_repStg.matchNo;
		addHead(a_fileName, a_repStg, a_recData, a_addScores
				,a_nonRecFlag ,a_yakitoriMode ,a_yakitori ,a_scores ); }
	
	public void append(String a_fileName, ReplayStageSaveData a_repStg
      		,int a_recData[][] ,int[] a_addScores ,boolean a_nonRecFlag
      		,boolean a_yakitoriMode ,boolean[] a_yakitori ,int[] a_scores ){
		addHead(a_fileName, a_repStg, a_recData, a_addScores
				,a_nonRecFlag ,a_yakitoriMode ,a_yakitori ,a_scores ); }
	
	public void addHead(String a_fileName, ReplayStageSaveData a_repStg, int a_recData[][],int[] a_addScores,boolean a_nonRecFlag
			       ,boolean a_yakitoriMode ,boolean[] a_yakitori ,int[] a_scores ){
		// Copies into an array one longer each time, so list.length always equals the number of
		// headers added.
		PlayBackHeadData[] tpRepStgHead = new PlayBackHeadData[list.length+1];
		int i;
		for(i=0; i<list.length; i++) tpRepStgHead[i]=list[i];
		tpRepStgHead[i] = new PlayBackHeadData(a_fileName, a_recData, a_addScores, a_nonRecFlag, a_repStg);
		list = tpRepStgHead;
		// nonRecFlag stays true once any added hand had it set.
		nonRecFlag |= a_nonRecFlag;
		writeTime = System.currentTimeMillis();
		yakitoriMode = a_yakitoriMode;
		yakitori= new boolean[4];
		scores= new int[4];
		// scores and yakitori are replaced by the latest hand's values, and a_yakitori and
		// a_scores need at least 4 entries.
		for(i=0; i<4; i++){
			yakitori[i] = a_yakitori[i];
			scores[i] = a_scores[i]; }}
	public void close(int[] a_ranks,int[] a_scores, boolean a_closedFlag){
		// closeType is 0 when a_closedFlag is true and 1 otherwise; -1 comes only from
		// markAbandoned.
		closeTime = writeTime = System.currentTimeMillis();
		if(a_closedFlag) closeType =0;
	    else closeType =1;
		scores= new int[4];
		for(int i=0; i<4; i++) scores[i] = a_scores[i];
		ranks = new int[4];
		for(int i=0; i<4; i++) ranks[i] =a_ranks[i]; }
	/**
	 * Unlike deleteHeadFiles, this skips null slots and nulls each slot after deleting its file.
	 */
	void deleteHeadFilesAndClear(Activity act){
		for(int i=0; i<list.length; i++)
		    if(list[i]!=null){ act.deleteFile(list[i].getFileName() ); list[i]=null; }}
	public void deleteHeadFiles(Activity act){
		// Deletes the files but leaves the headers in list.
		for(int i=0; i<list.length; i++) act.deleteFile( list[i].getFileName() ); }
	public void markAbandoned(){
		closeTime = writeTime = System.currentTimeMillis();
		closeType =-1; }
	
	PlayBackHeadData[] list=new PlayBackHeadData[0];
	boolean nonRecFlag;
	boolean[]yakitori;
	boolean yakitoriMode;
	int[] scores;
	int matchCount;
	long writeTime;
	long closeTime;
	public int getHeadCount(){ return list.length; }
	/**
	 * Read together with closeTime: 0 for a closed match, 1 for the other close, -1 for abandoned.
	 */
	int closeType;		//closeTimeが 0でなければ半荘は終了済み
	int[] ranks;
	public int getCloseType(){ return closeType; }
	public boolean isClosed(){ return (closeTime != 0) ; }
	public boolean hasHead(){
		boolean ret =false;
		for(int i=0; i<list.length; i++){
			if(list[i]!=null){ ret = true; break; }}
		return ret; }}

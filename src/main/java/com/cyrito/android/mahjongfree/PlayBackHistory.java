/*
 * Keeps up to ten match histories, each a PlayBackHistoryData grouping the recorded hands of one
 * match by match number. add files a new hand into its match's entry or opens a new slot. When all
 * slots are full, add evicts one entry and deletes its hand files through the Activity, then
 * re-sorts the slots newest first. closeMatch, closeIncomplete and deleteAll change entries in
 * place, while getCount and hasData only read.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;

import java.io.Serializable;

class PlayBackHistory implements Serializable{

	private static final long serialVersionUID = 1L;

	//コンストラクター
	public PlayBackHistory(){}
	
	static final int SIZE_match=10;
	PlayBackHistoryData[]list= new PlayBackHistoryData[SIZE_match];

	public void add(Activity act,String a_fileName, ReplayStageSaveData a_repStg
   		 ,int a_recData[][],int[] a_addScores,boolean a_nonRecFlag
   		 ,boolean a_yakitoriMode ,boolean[] a_yakitori ,int[] a_scores ){
		int tp =-1;
		// When bakaze, stageNo and shibaCnt sum to zero, no existing entry is searched, so that
		// hand always starts a new entry. Later hands join the entry whose matchCount equals
		// matchNo.
		if((a_repStg.bakaze+a_repStg.stageNo+a_repStg.shibaCnt)!=0){
			for(int i=0; i<SIZE_match; i++){
				if(list[i]!=null)
					if(list[i].matchCount==a_repStg.matchNo){ tp =i; break; }}
			if(tp!=-1) list[tp].append(a_fileName, a_repStg, a_recData, a_addScores
					                ,a_nonRecFlag ,a_yakitoriMode ,a_yakitori ,a_scores ); }
		if(tp==-1){
			for(int i=0; i<SIZE_match; i++) if( list[i]==null ){ tp =i; break; }
			// With no free slot, the closed entry with the earliest closeTime is evicted; if none
			// is closed, the one with the earliest writeTime goes.
			if( tp ==-1){
				long dto =Long.MAX_VALUE;
				for(int i=0; i<SIZE_match; i++){
					if(0<list[i].closeTime){
						if( list[i].closeTime <dto ){ dto =list[i].closeTime; tp =i; }}}
				if( tp ==-1)
					for(int i=0; i<SIZE_match; i++)
						if( list[i].writeTime <dto ){ dto =list[i].writeTime; tp =i; }}
			if( list[tp]!=null ){ list[tp].deleteHeadFiles(act); list[tp]=null; }
			list[tp] = new PlayBackHistoryData(a_fileName, a_repStg, a_recData, a_addScores
					,a_nonRecFlag ,a_yakitoriMode ,a_yakitori ,a_scores ); }
		// Swaps so that a larger writeTime comes first, with null slots counted as 0 so they sink
		// to the end. For example, writeTimes {5, null, 9} become {9, null, 5} and then {9, 5,
		// null}.
		for(int i=0; i<SIZE_match-1; i++){
			tp = i;
			for(int j=i+1; j<SIZE_match; j++)
				if( (list[tp]==null?0:list[tp].writeTime) < (list[j]==null?0:list[j].writeTime) ){
					PlayBackHistoryData tpHistData = list[tp]; list[tp] = list[j]; list[j] = tpHistData; }}}
	/**
	 * Only the first entry with a matching matchCount is closed; with no match, nothing changes.
	 */
	public void closeMatch(int a_matchNo,int[] a_ranks, int[] a_scores, boolean a_closeFlag){
		int sno;
		for(sno=0; sno<SIZE_match; sno++)
			if(list[sno]!=null) if(list[sno].matchCount == a_matchNo) break;
		if(sno <SIZE_match) list[sno].close(a_ranks,a_scores,a_closeFlag); }
	void deleteAll(Activity act){
		for(int i=0; i<SIZE_match; i++){
			if(list[i]!=null){ list[i].deleteHeadFilesAndClear(act); list[i]=null; }}}
	/**
	 * Marks as abandoned each unclosed entry whose first hand has gameMode 0, so list[0] must
	 * exist in every entry.
	 */
	public void closeIncomplete(){
		for(int i=0; i<SIZE_match; i++){
			if(list[i]!=null)
				if( list[i].list[0].gameMode == 0 )
					if(!list[i].isClosed() ) list[i].markAbandoned(); }}
	public int getCount(){
		int ret =0;
		for(int i=0; i<SIZE_match; i++) if(list[i]!=null) ret++;
		return ret; }
	public boolean hasData(){
		boolean ret =false;
		for(int i=0; i<SIZE_match; i++)
			if(list[i]!=null) if(list[i].hasHead()){ ret = true; break; }
		return ret; }
}

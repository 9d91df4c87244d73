package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * One stored rule set. markDeleted clears existFlag but keeps the entry.
 */
class RuleData implements Serializable{


	ConfRules	rules;	// ルールデータ本体
	String	title;	// 項目ごとのタイトルを指定する場合あり
	String	memo;	// メモ

	long	makeTime;	// 作成日時
	long	updateTime;	// 最終更新日時

	int editType;
	boolean existFlag;


	RuleData ( ConfRules confRules, int type ){
		// Copied so later edits to the caller's rules do not change this entry.
		rules	= new ConfRules( confRules );
		title	= new String();
		memo	= new String();

		makeTime = System.currentTimeMillis();
		updateTime = makeTime;
		editType = type;

		existFlag = true;
	}

	int getEditType(){
		return editType;
	}

	ConfRules getRules(){
		// Returns the stored object, not a copy, so changes to it alter this entry.
		return rules;
	}

	void markDeleted(){
		existFlag = false;
	}

	void setMemo ( String memo ) {
		this.memo = memo;
		updateTime = System.currentTimeMillis();	//更新日時
	}

	void setTitle ( String title ) {
		this.title = title;
		updateTime = System.currentTimeMillis();	//更新日時
	}

	void update ( ConfRules confRules, int type ){
		rules 	= new ConfRules( confRules );
		editType = type;
		updateTime = System.currentTimeMillis();	//更新日時		Do not time-stamp makeTime ( createTime ). This field is let to leave as unmodified.
	}

}

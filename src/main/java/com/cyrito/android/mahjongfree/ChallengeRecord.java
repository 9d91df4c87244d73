package com.cyrito.android.mahjongfree;

import java.util.Calendar;
import java.util.Date;

/**
 * Plain holder for one challenge entry, filled by bind(); the panel argument is not kept.
 */
class ChallengeRecord {
	
	/** The battle. */
	boolean battle;
	
	/** The exists. */
	boolean exists;
	
	/** The index. */
	int index;
	
	/** The locked. */
	boolean locked;
	
	/** The win matches. */
	int win_matches;
	
	/** The result. */
	int result;
	
	/** The total point. */
	int total_point;
	
	/** The condition. */
	int condition;
	
	/** The date text. */
	String date_text;
	
	/** The comment. */
	String comment;
	
	ChallengeRecord(RecordPanel panel) {
	}
	
	/**
	 * Toggle lock.
	 */
	void toggleLock(){
		// Flips the lock flag; two calls restore the original value.
		this.locked= locked?false:true;
	}
	
	/**
	 * Checks if is battle.
	 *
	 * @return true, if is battle
	 */
	boolean isBattle(){
		return this.battle;
	}
	
	/**
	 * Checks if is exists.
	 *
	 * @return true, if is exists
	 */
	boolean isExists(){
		return this.exists;
	}
	
	/**
	 * Checks if is locked.
	 *
	 * @return true, if is locked
	 */
	boolean isLocked(){
		return this.locked;
	}
	
	/**
	 * Bind.
	 *
	 * @param index the index
	 * @param extracted the extracted
	 */
	void bind(int index, ChallengeHeadData extracted){
		this.exists= extracted.existFlag;
		this.battle= extracted.battleFlag;
		this.index= index;
		this.exists= extracted.existFlag;
		this.locked= extracted.lockFlag;
		this.win_matches= extracted.winMatches;
		this.result= extracted.result;
		this.total_point= extracted.totalPoint;
		this.comment= extracted.comment;
		this.condition= extracted.condition;
		
		// startTime is read as epoch milliseconds and shown in the device's default time zone.
		Date date= new Date(extracted.startTime);
		Calendar calendar= Calendar.getInstance();
		calendar.setTime(date);
		int year= calendar.get(Calendar.YEAR);
		// Calendar months start at zero, hence the +1.
		int month= calendar.get(Calendar.MONTH) + 1;
		int day= calendar.get(Calendar.DAY_OF_MONTH);
		int hour= calendar.get(Calendar.HOUR_OF_DAY);
		int minute= calendar.get(Calendar.MINUTE);

		// Minutes below 10 get a leading zero, e.g. 9:05; hours are not padded, so 7:30 stays
		// 7:30.
		date_text= (minute < 10)? new String(year + "年" + month + "月" + day + "日 " + hour + ":0" + minute)
							: new String(year + "年" + month + "月" + day + "日 " + hour + ":" + minute);
	}
}

package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * Header of one challenge record. body is transient, so it is not serialized with the header and
 * must be set again through setBody before getConfRules or recordResult are called.
 */
public class ChallengeHeadData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	boolean				existFlag = false;			//データが存在する場合は true
	boolean				battleFlag;					//対局途中の場合に true
	boolean				lockFlag;					//誤消去防止用に trueの時変更できない
	int					members[] = new int[4];		//0:東家, 1:南家, 2:西家, 3:北家
	int					points[] = new int[4];		//同上, 得点
	int					winMatches;					//アガった半荘数 100になったら終了
	int					challengeTimes;				//記録の通し番号
	long				startTime;					//開始日時のミリタイム
	long				finishTime;					//終了日時のミリタイム 未終了時は0
	int					result;
	int					totalPoint;					//1対局の累計獲得得点
	String				comment;					//コメント
	int					condition;					//対局条件
	/**
	 * Holds null after deserialization until setBody runs.
	 */
	transient ChallengeBodyData	body;				//1対局のデータ
	
	//////////結果の定数値//////////
	static final int	RESULT_BATTLE = 0;
	static final int	RESULT_WIN = 1;
	static final int	RESULT_LOSE = 2;
	static final int	RESULT_GIVEUP = 3;
	static final int	RESULT_DRAW = 4;
	/////////////////////////////////////

	//対局途中フラグをクリア
	public void clearBattleFlag(){
		battleFlag = false;
	}

	//順位を比較
	public int compareRank(ChallengeHeadData comp){
		if(!existFlag){
			if(!comp.existFlag)
				return 0;
			else
				return -1;
		}else if(!comp.existFlag)
			return 1;
		else if(this.winMatches != comp.winMatches){
			if(this.winMatches < comp.winMatches)
				return -1;
			else
				return 1;
		}else if(this.totalPoint != comp.totalPoint){
			if(this.totalPoint < comp.totalPoint)
				return -1;
			else
				return 1;
		}else if(this.startTime < comp.startTime)
			return 1;
		else
			return -1;
	}

	public void clearExistFlag(){
		existFlag = false;
	}

	//ルールデータへのアクセス
	public ConfRules getConfRules(){ 
		if(body.confRules == null){
			body.confRules = new ConfRules();
			body.confRules.setDefaults();
		}
		return body.confRules;
	}

	//チャレンジデータの有無を参照
	public boolean isExist(){
		return existFlag;
	}

	//チャレンジ終了の有無を参照
	public boolean isSettled(){
		// Any result other than a win ends the challenge. A win ends it only at 100 won matches.
		if(result != RESULT_WIN)
			return true;

		return (winMatches == 100);
	}

	//変更禁止状態を参照
	public boolean isLocked(){
		return lockFlag;
	}

	//対局途中状態を参照
	public boolean isBattle(){
		return battleFlag;
	}

	//変更可能状態を参照（データ無し or 変更禁止でない）
	public boolean isEditable(){
		// An empty slot is always editable, whatever lockFlag holds.
		if(!existFlag){
			return true;
		}else
			return (!lockFlag);
	}

	//変更禁止状態をトグル
	public void toggleLock(){
		lockFlag = !lockFlag;
	}

	//チャレンジを新規開始
	public void start(int ctype, int cTimes, ConfRules confRules){
		// Clears the lock as well, and finishTime 0 marks the challenge as unfinished.
		existFlag = true;
		battleFlag = true;
		lockFlag = false;
		winMatches = 0;
		result = RESULT_BATTLE;
		totalPoint = 0;
		comment = new String("");
		challengeTimes = cTimes;
		startTime = System.currentTimeMillis();
		finishTime = 0L;
		body = new ChallengeBodyData(confRules);
		condition = ctype;
	}

	//チャレンジ対局情報を設定
	public void setBody(ChallengeBodyData b){
		// A null body gets one built on default rules. Otherwise the rules are rebuilt through the
		// ConfRules copy constructor, which also widens an old rules array to 277 entries.
		if(b == null){
			body = new ChallengeBodyData(new ConfRules());
		}else{
			body = b;
			body.confRules = new ConfRules(body.confRules);
			body.recordData = new RecordData(body.recordData);
		}
	}

	//半荘結果を記録
	public void recordResult(boolean giveUpFlag, int winds[], int rank[], int[] cScores){
		//現在の得点データのWindsを修正しながらコピー
		for(int i = 0; i < 4; ++i){
			// winds gives the seat of each place and rank the character of each seat, so the
			// members go by place. For example, winds[0]=2 with rank[2]=0 gives members[0]=0.
			members[i] = rank[winds[i]];
			points[i] = cScores[i];
		}
		// Overwritten from record slot 29 on every call, not added up here.
		totalPoint = body.recordData.getRecord(29);

		//精算
		if(!giveUpFlag){
			int guestWind;
			// The player's place (members go by place, 0 is first). If the player is not among
			// places 0 to 2, the loop stops at 3, the last place.
			for(guestWind = 0; guestWind < 3; ++guestWind){
				if(members[guestWind] == 0)
					break;
			}
			// Under condition 0 only first place wins. A tie on points with the compared place is
			// a draw.
			if(condition == 0){
				if(members[0] == 0){
					//プレイヤーが1位
					if(points[0] == points[1])
						result = RESULT_DRAW;
					else{
						result = RESULT_WIN;
						++winMatches;
					}
				}else{
					//プレイヤーが1位以外
					if(points[0] == points[guestWind])
						result = RESULT_DRAW;
					else
						result = RESULT_LOSE;
				}
			}else{
				// Under other conditions the first or second place counts as a win.
				if(members[0] == 0){
					result = RESULT_WIN;
					++winMatches;
				}else if(members[1] == 0){
					result = RESULT_WIN;
					++winMatches;
				}else if(points[1] == points[guestWind])
					result = RESULT_DRAW;
				else
					result = RESULT_LOSE;
			}
		}else{
			// Giving up leaves winMatches unchanged.
			result = RESULT_GIVEUP;
		}
		// Set on every call, even while the challenge goes on.
		finishTime = System.currentTimeMillis();
	}
}

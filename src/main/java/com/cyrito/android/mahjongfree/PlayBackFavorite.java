/*
 * Keeps a fixed table of up to 100 saved playback entries, in which null slots are free. addEntry
 * fills the first free slot. The delete methods remove the backing file through the Activity and
 * clear the slot unless the entry is locked. sortEntries orders entries and pushes null slots to
 * the end. The counting and lookup methods scan all slots, so they give correct results whether or
 * not the table has been sorted.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;

import java.io.Serializable;

class PlayBackFavorite implements Serializable {
private static final long serialVersionUID = 1L;		// シリアライズ

// お気に入りの最大件数
static final int SIZE_round = 100;
PlayBackHeadData list[] = new PlayBackHeadData[SIZE_round];

public PlayBackFavorite() {
}

// ファイル・リストへ登録
public void addEntry(int indexFileNow, String playBackName, PlayBackHeadData infoData) {
int i;

	for(i = 0; i < SIZE_round; i++) {
		if(list[i] == null) {
			// 0から順番に空きに入れていく
			list[i] = new PlayBackHeadData(playBackName, infoData);
			list[i].ID = indexFileNow;
			break;
		}
	}
} // end of addEntry(indexFileNow, playBackName, infoData)

// 全削除
public void deleteAll(Activity activity) {
int i;

	// Locked entries survive, so the table may not be empty afterwards.
	for(i = 0; i < SIZE_round; i++) {
		deleteEntry(activity, i);
	}
} // end of deleteAll(activity)

// ファイル・リストから1個削除(保護済みの場合は削除しない)
public void deleteEntry(Activity activity, int i) {
	// i must be in 0 to 99 or the array access throws.
	if(list[i] != null) {
		// 保護状態でなければ
		if(list[i].isLockFlag() == false) {
			activity.deleteFile(list[i].getFileName());
			list[i] = null;
		}
	}
} // end of deleteEntry(activity, i)

// ファイル・リストの件数カウント
public int countSaved() {
int count = 0;
int i;

	for(i = 0; i < SIZE_round; i++) {
		if(list[i] != null) { count++; }
	}

	return count;
} // end of countSaved()

// ファイル・リストの空き有無
public boolean isFull() {
boolean result = false;
int i;

	for(i = 0; i < SIZE_round; i++) {
		if(list[i] == null) {
			// ファイル・リストに空きがある
			return result;
		}
	}

	// ファイル・リストは全部埋まっている
	result = true;

	return result;
} // end of isFull()

// 無保護ファイル有無
public boolean hasDeletable() {
boolean result = false;
int i;

	for(i = 0; i < SIZE_round; i++) {
		// 保護解除状態（無保護）である
		if((list[i] != null) && (list[i].isLockFlag() == false)) {
			result = true;
			break;
		}
	}

	return result;
} // end of hasDeletable()

public boolean contains(PlayBackHeadData tmp) {
boolean result = false;
int i;

	for(i = 0; i < SIZE_round; i++) {
		if(list[i] != null) {
			// Entries match on startTime and finishTime only; every other field is ignored. tmp
			// must not be null.
			if((list[i].startTime == tmp.startTime) && (list[i].finishTime == tmp.finishTime)) {
				// 同じ開始・終了時刻のエントリである
				result = true;
				break;
			}
		}
	}

	return result;
} // end of contains(tmp)

// リスト並び替え(カテゴリ順、タイトル順、書き込み時刻の新しい順。空き枠は後ろへ)
public void sortEntries() {
boolean shouldSort;
PlayBackHeadData tmp;
String strL, strR;
int i, j;

	// Exchange sort over all 100 slots: for each i, any later j that should come first is swapped
	// into i. A null category or title compares as an empty string. Ties on both are broken by
	// putting the larger writeTime first.
	for(i = 0; i < SIZE_round - 1; i++) {
		for (j = i + 1; j < SIZE_round; j++) {
			if (list[j] != null) {
				shouldSort = false;
				// A null list[j] is never moved forward, while a null list[i] is swapped with any
				// later entry, so empty slots drift to the end.
				if(list[i] != null) {
					if(list[i].category == null) {
						strL = "";
					} else {
						strL = list[i].category;
					}
					if(list[j].category == null) {
						strR = "";
					} else {
						strR = list[j].category;
					}
					if(strL.compareTo(strR) > 0) {
						shouldSort = true;
					} else if(strL.compareTo(strR) == 0) {
						// カテゴリが同じ
						if(list[i].title == null) {
							strL = "";
						} else {
							strL = list[i].title;
						}
						if(list[j].title == null) {
							strR = "";
						} else {
							strR = list[j].title;
						}
						if(strL.compareTo(strR) > 0) {
							shouldSort = true;
						} else if(strL.compareTo(strR) == 0) {
							// カテゴリもタイトルも同じ
							if(list[i].writeTime < list[j].writeTime) {
								shouldSort = true;
							}
						}
					}
				} else {
					// 空き枠を後ろへ詰める
					shouldSort = true;
				}
				if(shouldSort == true) {
					tmp = list[i];
					list[i] = list[j];
					list[j] = tmp;
				}
			}
		}
	}
} // end of sortEntries()

} // end of class PlayBackFavorite

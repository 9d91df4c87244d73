/*
 * Turns one PlayBackHistoryData into the display texts of a playback list entry: title, match
 * name, start date, status and color, round result, invalid-record note, and four rows of name,
 * score, yakitori flag and mark summary. loadHistory reads the first round for match settings and
 * the last round for names and the current round. PlayBackListPanel supplies the label tables,
 * name truncation and toFullWidth. A null record only clears valid and leaves every other field as
 * it was.
 */
package com.cyrito.android.mahjongfree;

import java.util.Calendar;
import java.util.Date;

import com.cyrito.android.GameActivity;

class PlaybackRow {
	/**
	 * Provides toFullWidth and truncateName; the label tables are read statically from
	 * PlayBackListPanel.
	 */
	final PlayBackListPanel formatter;

	/**
	 * Set from isClosed; a normal close (close type 0) orders the rows by rank instead of by seat.
	 */
	boolean isFinished;

	boolean valid;

	String title;

	String matchName;

	String dateText;

	String statusText;

	String resultText;

	/**
	 * Plain RGB with no alpha byte: 0xFF0000 for a closed history and 0xFFFF00 for an open one.
	 */
	int statusColor;

	boolean hasResult;

	String nonRecText;

	int nonRecColor;

	boolean yakitoriMode;

	/**
	 * The four-element arrays are indexed by display row, not by player: rows follow rank after a
	 * normal close and seat order from chicha otherwise.
	 */
	String[] seatWinds;

	String[] scoreTexts;

	boolean[] yakitoriFlags;

	String[] playerNames;

	String[] discardSummaries;

	/**
	 * The four per-row arrays are created once here and overwritten by each loadHistory.
	 */
	PlaybackRow(PlayBackListPanel panel) {
		formatter = panel;
		seatWinds = new String[4];
		playerNames = new String[4];
		scoreTexts = new String[4];
		yakitoriFlags = new boolean[4];
		discardSummaries = new String[4];
	}

	/**
	 * A non-null data must have at least one entry in list, because both list[0] and the last
	 * entry are read.
	 */
	void loadHistory(PlayBackHistoryData data) {
		if (data != null) {
			valid = true;
			PlayBackHeadData[] list = data.list;
			int lastIndex = list.length - 1;
			// game mode determines title prefix
			if (data.list[0].gameMode == 0) {
				title = new String("フリー対戦");
			}
			else {
				// For example, a kachinukiCount of 2 gives match number 3, which is passed through
				// toFullWidth.
				title = new String("勝ち抜き戦　第" + formatter.toFullWidth("" + (data.list[0].kachinukiCount + 1)) + "試合");
			}
			// match type mapped to name
			matchName = PlayBackListPanel.matchTypeNames[data.list[0].matchType];
			Date startDate = new Date(data.list[0].startTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startDate);
			// Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
			// MINUTE and SECOND; MONTH counts from 0, hence the + 1.
			int year = calendar.get(1);
			int month = calendar.get(2) + 1;
			int day = calendar.get(5);
			int hour = calendar.get(11);
			int minute = calendar.get(12);
			int second = calendar.get(13);
			// Only minutes and seconds get a leading zero; for example, 9 h 5 min prints as 9:05,
			// and hours are never padded.
			String minutePad = "";
			String secondPad = "";
			if (minute < 10) {
				minutePad = "0";
			}
			if (second < 10) {
				secondPad = "0";
			}
			// Portrait drops the seconds.
			if (GameActivity.isPortraitMode()) {
				dateText = new String(year + "年" + month + "月" + day + "日" + " " + hour + ":" + minutePad + minute);
			}
			else {
				dateText = new String(year + "年" + month + "月" + day + "日" + " " + hour + ":" + minutePad + minute + ":" + secondPad + second);
			}
			// close type
			isFinished = data.isClosed();
			if (isFinished) {
				hasResult = true;
				int closeType = data.getCloseType();
				// A nonzero memberChr[0] selects the spectating wording for -1 and 0. A close type
				// other than -1, 0 or 1 leaves statusText, statusColor and resultText from the
				// previous load.
				switch (closeType) {
				case -1:
					if (data.list[0].memberChr[0] != 0) {
						statusText = new String("観戦中止");
					}
					else {
						statusText = new String("放棄");
					}
					statusColor = 0xFF0000;
					resultText = new String("（\uff5e" + formatter.toFullWidth("" + data.list.length) + "局）");
					break;
				case 1:
					statusText = new String("降参");
					statusColor = 0xFF0000;
					resultText = new String("（\uff5e" + formatter.toFullWidth("" + data.list.length) + "局）");
					break;
				case 0:
					if (data.list[0].memberChr[0] != 0) {
						statusText = new String("観戦終了");
					}
					else {
						statusText = new String("終了");
					}
					statusColor = 0xFF0000;
					resultText = new String("（全" + formatter.toFullWidth("" + data.list.length) + "局）");
					break;
				}
			}
			else {
				hasResult = false;
				// An ongoing match with gameMode 0 uses spectating or playing wording depending on
				// memberChr[0]; any other gameMode uses the challenge wording.
				if (data.list[0].gameMode == 0) {
					if (data.list[0].memberChr[0] != 0) {
						statusText = new String("観戦中");
					}
					else {
						statusText = new String("試合中");
					}
				}
				else {
					statusText = new String("挑戦中");
				}
				// status text
				statusColor = 0xFFFF00;
				// The round text comes from the last list entry: getRoundLabel in portrait, and
				// getRoundName in parentheses in landscape.
				if (GameActivity.isPortraitMode()) {
					resultText = new String(data.list[lastIndex].getRoundLabel());
				}
				else {
					resultText = new String("（" + data.list[lastIndex].getRoundName() + "）");
				}
			}
			// invalid-record marker
			if (data.nonRecFlag) {
				if (data.list[0].memberChr[0] != 0) {
					nonRecColor = 0xFFFFFF;
					nonRecText = new String("");
				}
				else {
					nonRecText = new String("（ 無効");
					nonRecColor = 0xFF0000;
				}
			}
			else {
				nonRecColor = 0xFFFFFF;
				nonRecText = new String("");
			}
			GameState gameState = GameState.getInstance();
			StringBuffer[] marks = new StringBuffer[4];
			for (int index = 0; index < 4; index++) {
				marks[index] = new StringBuffer("");
			}
			for (int index = 0; index < data.list.length; index++) {
				// win and deal-in marks per seat
				if (data.list[index].ryuukyokuType == -1) {
					if (data.list[index].furikomiPno == -1) {
						for (int player = 0; (player < 4); player++) {
							if (player == data.list[index].lastAgari) {
								marks[player].append("\u25a1");
							}
						}
					}
					else if (data.list[index].agariCnt == 1) {
						marks[data.list[index].lastAgari].append("\u3007");
						marks[data.list[index].furikomiPno].append("\uff38");
					}
					else {
						if (data.list[index].agariList == null) {
							marks[data.list[index].lastAgari].append("\u25ce");
						}
						else {
							for (int player = 0; player < data.list[index].agariCnt; player++) {
								marks[data.list[index].agariList[player]].append("\u25ce");
							}
						}
						marks[data.list[index].furikomiPno].append("" + formatter.toFullWidth("" + data.list[index].agariCnt));
					}
				}
			}
			// full-width digits are used only when every final score fits in three digits
			boolean hasLargeScore = true;
			// The labelled block keeps hasLargeScore true by breaking out at the first score above
			// 999 or below -999; finishing the loop, or any result other than a normal close,
			// reaches the false assignment. For example, scores of 350, 120, -80 and -390 give
			// false.
			prepareScores: {
				if (isFinished && data.getCloseType() == 0) {
					for (int seat = 0; (seat < 4); seat++) {
						int score = data.scores[seat];
						if (score > 0) {
							if (999 < score) {}
							else {
								continue;
							}
						}
						else if (score < -999) {}
						else {
							continue;
						}
						break prepareScores;
					}
				}
				hasLargeScore = false;
			}
			yakitoriMode = data.yakitoriMode;
			// Mark summaries fit 7 characters in portrait and 18 in landscape, two fewer in
			// yakitori mode.
			int summaryLimit = 0;
			if (GameActivity.isPortraitMode()) {
				summaryLimit = 7;
			}
			else {
				summaryLimit = 18;
			}
			if (yakitoriMode) {
				summaryLimit -= 2;
			}
			for (int index = 0; index < 4; index++) {
				int player;
				int score;
				// After a normal close, the player comes from ranks while the score is read at the
				// row index. Otherwise row 0 is chicha; for example, a chicha of 2 gives players
				// 2, 3, 0 and 1.
				if (isFinished && data.getCloseType() == 0) {
					seatWinds[index] = PlayBackListPanel.rankLabels[index];
					player = data.ranks[index];
					score = data.scores[index];
				}
				else {
					seatWinds[index] = PlayBackListPanel.seatLabels[index];
					player = ((data.list[0].chicha + index) & 0x3);
					score = data.scores[player];
				}
				// Names come from the last round's memberChr for that player.
				playerNames[index] = formatter.truncateName(gameState.getPlayerName(data.list[lastIndex].memberChr[player]));
				// score text
				if (isFinished && data.getCloseType() == 0) {
					// Positive scores get a plus sign, while zero and negative scores get none.
					// Values beyond ±9999999 are clamped, so 12000000 becomes +9999999. Scores
					// within ±999 go through toFullWidth only when hasLargeScore is false.
					if (score > 0) {
						if (999 < score) {
							if (9999999 < score) {
								score = 9999999;
							}
							scoreTexts[index] = new String("+" + score);
						}
						else {
							scoreTexts[index] = new String("+" + score);
							if (!hasLargeScore) {
								scoreTexts[index] = formatter.toFullWidth(scoreTexts[index]);
							}
						}
					}
					else if (score < -999) {
						if (score < -9999999) {
							score = -9999999;
						}
						scoreTexts[index] = new String("" + score);
					}
					else {
						scoreTexts[index] = new String("" + score);
						if (!hasLargeScore) {
							scoreTexts[index] = formatter.toFullWidth(scoreTexts[index]);
						}
					}
				}
				else {
					// Without a normal close, scores show as plain clamped numbers with no plus
					// sign.
					if (score > 0) {
						if (9999999 < score) {
							score = 9999999;
						}
						scoreTexts[index] = new String("" + score);
					}
					else {
						if (score < -9999999) {
							score = -9999999;
						}
						scoreTexts[index] = new String("" + score);
					}
				}
				yakitoriFlags[index] = data.yakitori[player];
				// result marks, truncated to fit
				if (summaryLimit < marks[player].length()) {
					// A longer summary keeps summaryLimit − 1 marks plus an ellipsis; for example,
					// a limit of 7 with 9 marks gives 6 marks and the ellipsis, 7 characters in
					// all.
					discardSummaries[index] = new String(marks[player].toString().substring(0, summaryLimit - 1) + "\u2026");
				}
				else {
					discardSummaries[index] = marks[player].toString();
				}
			}
		}
		else {
			valid = false;
		}
	}
}

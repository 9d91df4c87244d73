package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

/**
 * 対戦局進行を担うクラス。
 */
public class RoundController {
	MjWork                    mjWork         = new MjWork();
	int                       dice2;
	int                       roundIndex;
	GameSaveData              saveData = new GameSaveData();
	GameSaveData              backupSave;
	GameSaveData              saveData2;
	boolean                   skipFlag;

	PlayerClass[]             players        = new PlayerClass[4];
	int[]                     pendingPoints;
	int[]                     seatOrder;
	int[]                     playerHandValue;
	int[]                     playerSeatWinds;
	int[]                     pendingPoints2;

	static int                flaggedTileCount;
	static int                extraRuleOffset;

	static final int[] pointTableA;
	static final int[] drawTypes;
	static final int[] penaltyTable;

	int getTehaiCount(int playerId) {
		return mjWork.player[playerId].getSutehaiCount();
	}

	/** 親（または上家）の捨て牌と同じ牌を続けて捨てているかの判定 */
	boolean checkSameWinPattern(int pno) {
		int num0 = mjWork.player[pno].getMatchCount();

		if (num0 == -1)
			return false;

		int i;
		// When rule 83 is 0 the dealer's discards are the reference. The dealer itself is disabled
		// for good by setting -1, which the check above then returns on.
		if (mjWork.rules.getValue(83) == 0) {
			if ((i = mjWork.oyaban) == pno) {
				mjWork.player[pno].setMatchCount(-1);
				i = -1;
			}

		} else {
			// Otherwise the reference is the previous seat, wrapping around; seat 0 compares
			// against seat 3.
			i = (pno - 1) & 3;
		}

		if (i != -1) {
			int num1 = mjWork.player[pno].getSutehaiCount();
			int num2 = mjWork.player[i].getSutehaiCount();
			Pai pai[] = mjWork.player[i].getSutehai();
			Pai pai0[] = mjWork.player[pno].getSutehai();
			int j20[] = mjWork.player[i].getSutehaiFlags();
			int j21[] = mjWork.player[pno].getSutehaiFlags();

			boolean done;
			if (mjWork.rules.isEnabled(82) == false) {
				int n5 = mjWork.player[pno].getOwnMatchPos();
				int n6 = mjWork.player[pno].getOyaMatchPos();
				done = true;
				for ( ; n5 < num1; n5++) {
					// Discards with either of the low two flag bits set are skipped on both sides.
					if ((j21[n5] & 3) == 0) {
						for ( ; n6 < num2; n6++) {
							if ((j20[n6] & 3) == 0) {
								if (pai0[n5].getKind() != pai[n6].getKind()) {
									done = false;
									break;
								}
								num0++;
							}
						}
					}
					if (done == false)
						break;
				}
				if (done == true) {
					mjWork.player[pno].setMatchPos(n5, n6);
					mjWork.player[pno].setMatchCount(num0);
				}
			} else if (num1 == num2) {
				int n8 = mjWork.player[pno].getOwnMatchPos();
				do {
					if (n8 >= num1) {
						done = true;
						break;
					}
					if ((j21[n8] & 3) != 0 || (j20[n8] & 3) != 0
							|| pai0[n8].getKind() != pai[n8].getKind()) {
						done = false;
						break;
					}
					num0++;
					n8++;
				} while (true);
				if (done == true) {
					mjWork.player[pno].setMatchPos(num0, num0);
					mjWork.player[pno].setMatchCount(num0);
				}
			} else {
				done = false;
			}

			if (done == true) {
				int i10 = mjWork.player[pno].getMatchLevel();
				int j4;

				if (mjWork.rules.getValue(84) == 0){
					j4 = 0;
				} else {
					j4 = 6;
				}
				// The search starts at level 0 or 6 and steps down. It stops at the first nonzero
				// threshold that num0 reaches, or once it gets down to the player's current level.
				// It returns true only when a higher level than the current one is reached.
				boolean done7 = false;
				// 上の段階から順に、一致数が条件を満たす段階を探す
				while (true) {
					if (i10 >= j4) {
						j4 = -1;
						break;
					}
					int n;
					switch (j4) {
						case 0:
							n = mjWork.rules.getValue(85);
							break;
						case 1:
							n = mjWork.rules.getValue(86);
							break;
						case 2:
							n = mjWork.rules.getValue(87);
							break;
						case 3:
							n = mjWork.rules.getValue(88);
							break;
						case 4:
							n = mjWork.rules.getValue(89);
							break;
						case 5:
							n = mjWork.rules.getValue(90);
							break;
						case 6:
							n = mjWork.rules.getValue(91);
							break;
						default:
							n = 0;
							break;
					}
					if (n != 0) {
						done7=true;
						if (n <= num0) {
							break;
						}
					}
					j4--;
				}

				// When no level above the current one has any threshold set, matching is switched
				// off for this player.
				if (done7 == false) {
					mjWork.player[pno].setMatchCount(-1);
					return false;
				}
				if (j4 != -1) {
					mjWork.player[pno].setMatchLevel(j4);
					return true;
				}
				return false;
			}
			mjWork.player[pno].setMatchCount(-1);
			return done;
		}
		return false;
	}

	/** 順位付け処理 */
	void rankPlayersByScore() {
		boolean ranked[] = new boolean[4];
		for (int i = 0; i < 4; i++) {
			ranked[i] = false;
		}

		for (int i2 = 0, n2 = 0; i2 < 4; i2++) {
			int i21 = (mjWork.chicha + i2) & 3;
			int n3 = mjWork.player[i21].getScore();
			int rank = 0;
			for (int i4 = 0; i4 < 4; i4++) {
				if (n3 < mjWork.player[i4].getScore()) {
					rank++;
				}
			}

			// 同点の場合は起家に近い方を上位にする
			while (ranked[rank]) {
				rank++;
			}

			ranked[rank] = true;
			mjWork.player[i21].setRank(rank);

			if (rank == 0) {
				n2 = n3;
				mjWork.topScore = n2;
			}
			// seatOrder must already hold four entries; it maps a rank to a seat.
			seatOrder[rank] = i21;
		}
	}

	/** 流局支払い計算 */
	void computeDrawPayments() {
		int nTempScore = mjWork.ryuukyokuType;
		if (nTempScore == 0) {
			int tenpaiCount = 0;
			for (int i = 0; i < 4; i++) {
				if (mjWork.player[i].isTenpai()) tenpaiCount++;
				pendingPoints[i] = 0;
			}
			if (tenpaiCount > 0 && tenpaiCount < 4 &&
					!mjWork.rules.isEnabled(208)) {
				// A normal draw splits 3000 points. One player in tenpai gets 3000 and the other
				// three pay 1000 each; two get 1500 each from the other two; three get 1000 each
				// from the one left. Nobody pays when all or none are in tenpai, or when rule 208
				// is on.
				int winnerPay = 3000 / tenpaiCount;
				int loserPay = (3000 / (4 - tenpaiCount));

				for (int i = 0; i < 4; i++) {
					if (mjWork.player[i].isTenpai()) {
						pendingPoints[i] = winnerPay;
					}
					else {
						pendingPoints[i] = -loserPay;
					}
				}
			}
		}
		else if (nTempScore == 5) {
			// 流し満貫の支払い
			for (int j = 0; j < 4; j++) {
				pendingPoints[j] = 0;
			}
			for (int i = 0; i < 4; i++) {
				if (mjWork.player[i].isNagashi()) {
					// Each nagashi player collects from all three others, and the dealer pays
					// double. A dealer collects 4000 × 3 = 12000; a non-dealer collects 2000 +
					// 2000 + 4000 = 8000. Results add up when more than one player qualifies.
					int baseScore = (i == mjWork.oyaban) ? 4000 : 2000;
					for (int j = 0; j < 4; j++) {
						if (i != j) {
							int pt = (j == mjWork.oyaban) ? baseScore * 2 : baseScore;
							pendingPoints[i] += pt;
							pendingPoints[j] -= pt;
						}
					}
				}
			}
			// ノーテン罰符も加算する場合
			if (mjWork.rules.isEnabled(69)) {
				int kiridashiCont = 0;
				for (int i = 0; i < 4; i++) {
					if (mjWork.player[i].isTenpai()) kiridashiCont++;
				}
				if (kiridashiCont > 0 && kiridashiCont < 4 &&
						!mjWork.rules.isEnabled(208)) {
					// Noten payments are added on top of the nagashi amounts here, where a normal
					// draw sets them outright.
					int winnerPay = 3000 / kiridashiCont;
					int loserPay = (3000 / (4 - kiridashiCont));

					for (int i = 0; i < 4; i++) {
						if (mjWork.player[i].isTenpai()) {
							pendingPoints[i] += winnerPay;
						}
						else {
							pendingPoints[i] += -loserPay;
						}
					}
				}
			}
		}
		else {
			// Any other draw type moves no points.
			for (int i = 0; i < 4; i++) {
				pendingPoints[i] = 0;
			}
		}
	}

	/** CPUのターン処理 */
	int runCpuTurn(boolean slowMode) {
		int cpuPlayerId = mjWork.tsumoban;
		PlayerClass cpuPlayer = mjWork.player[cpuPlayerId];

		// Priority: mode 9 overrides everything. After that 5 beats 7, and 7 beats 8; 3 is the
		// default.
		int continuationMode = cpuPlayer.usesThinkMode8() ? 8 : 3;
		if (cpuPlayer.usesThinkMode7()) continuationMode = 7;
		if (cpuPlayer.usesThinkMode5()) continuationMode = 5;
		boolean cursorStart = cpuPlayer.startsCursorMove();

		int com = cpuPlayer.think(cpuPlayer.usesThinkMode9() ? 9 : continuationMode);
		int commandValue = PlayerClass.commandType(com);
		int paramSpeed = PlayerClass.commandParam(com);

		int slowModeValue;
		switch (commandValue) {
			case 0:
				slowModeValue = 0;
				break;
			case 3:
				applyPaiN(cpuPlayerId, new PaiN(paramSpeed));
				slowModeValue = 6;
				break;
			case 4:
				cpuPlayer.pwk.reachType = paramSpeed;
				slowModeValue = 7;
				break;
			case 5:
			{
				int maxTehaiNum = cpuPlayer.getTehaiNum();
				Pai[] paiTehai = cpuPlayer.getTehai();
				int j = cpuPlayer.getCursor();

				// 捨てる牌の位置
				int naki, kui;
				if (slowMode) {
					naki = cpuPlayer.findPaiIndex(paramSpeed);
				} else {
					naki = cpuPlayer.findPaiIndexLast(paramSpeed);
				}

				// カーソル移動の開始時に待ち時間と移動の歩数を決める
				if (cursorStart) {
					// The cursor takes at most 3 steps, and any steps it does not need become wait
					// ticks. For example, with 10 steps and the target 5 tiles away it moves 3
					// times and waits 7 ticks.
					int n2 = GameState.getInstance().getCursorSteps();
					pendingPoints2[cpuPlayerId] = n2;
					int n3 = (naki < j) ? j - naki :
						(naki > j) ? naki - j: 0;
					int n4 = (n3 <= n2) ? n3 : n2;
					if (n4 <= 3) {
						n2 = n4;
					} else {
						n2 = 3;
					}
					playerSeatWinds[cpuPlayerId] = pendingPoints2[cpuPlayerId] - n2;
				}

				// カーソルを目的の牌へ動かす
				if (pendingPoints2[cpuPlayerId] > 0) {
					pendingPoints2[cpuPlayerId]--;
					if (playerSeatWinds[cpuPlayerId] == 0) {
						int n5 = pendingPoints2[cpuPlayerId];
						int n4;
						if (naki < j) {
							// The cursor jumps to half the remaining ticks away from the target,
							// never past its start. After this it only steps left one tile per
							// tick until the tile kind matches.
							if ((n4 = naki + (n5/2)) > j) {
								n4 = j;
							}
							cpuPlayer.setCursor(n4);
						} else if (naki > j) {
							if ((n4 = naki - (n5/2)) < j) {
								n4 = j;
							}
							cpuPlayer.setCursor(n4);
						} else {
							cpuPlayer.setCursor(j);
						}
						// カーソル移動はここまで
						playerSeatWinds[cpuPlayerId] = -1;
					}
					// 移動後、目的の牌に合っていなければカーソルを一つ左へ（左端なら右端へ）
					else if (playerSeatWinds[cpuPlayerId] < 0) {
						if (paiTehai[j].getKind() != paramSpeed) {
							if (j > 0) {
								j--;
							} else {
								// At the left end the cursor wraps to the last tile in the hand.
								j = maxTehaiNum - 1;
							}
							cpuPlayer.setCursor(j);
						}
					} else {
						playerSeatWinds[cpuPlayerId]--;
					}
					slowModeValue = 0;
				}
				// 捨て牌決定
				else {
					// In slow mode the first matching tile is picked, otherwise the last one.
					if (slowMode) {
						kui = cpuPlayer.findPaiIndex(paramSpeed);
						cpuPlayer.setCursor(kui);
					} else {
						kui = cpuPlayer.findPaiIndexLast(paramSpeed);
						cpuPlayer.setCursor(kui);
					}
					slowModeValue = 13;
				}
				break;
			}
			case 6:
				slowModeValue = 10;
				break;
			case 8:
				cpuPlayer.pwk.reachType = paramSpeed;
				slowModeValue = 15;
				break;
			case 9:
				slowModeValue = 16;
				break;
			case 10:
				cpuPlayer.pwk.reachType = paramSpeed;
				slowModeValue = 17;
				break;
			default:
				slowModeValue = 0;
				break;
		}

		// Event data is only posted when not in widescreen.
		if (!GameActivity.widescreen && slowModeValue != 0) {
			if (slowModeValue == 13) {
				GameState.setEventData(0, slowModeValue);
				GameState.setEventData(1, cpuPlayer.findPaiIndex(paramSpeed));
			} else {
				GameState.setEventData(0, slowModeValue);
			}
		}
		// A return of 0 means no action this tick; any other value is the event code posted above.
		return slowModeValue;
	}

	/** 最後にアガった人を返す */
	int getLastAgari() {
		return mjWork.lastAgari;
	}

	/** 手牌を返す */
	Pai[] getHandPais(int pno) {
		return mjWork.player[pno].getTehai();
	}

	boolean isTenpaiPlayer(int pno) {
		return mjWork.player[pno].isWaiting();
	}

	/** 総得点、順位点の清算 */
	void settleRoundScores() {
		int roundMode = mjWork.rules.getValue(264);
		int num = 0;

		for (int i = 3; i > 0; i--) {
			int score = mjWork.player[seatOrder[i]].getScore();

			// 千点単位への端数処理
			switch (roundMode) {
				// Rounding modes: 0 cuts off the remainder, 1 rounds up any remainder, 2 rounds up
				// from 500, and 3 rounds up from 600.
				case 0:
					score /= 1000;
					score *= 1000;
					break;
				case 1:
					if (score % 1000 != 0) {
						score /= 1000;
						score++;
						score *= 1000;
					}
					break;
				case 2:
					if (500 > score % 1000) {
						score /= 1000;
					} else {
						score /= 1000;
						score++;
					}
					score *= 1000;
					break;
				case 3:
					if (600 > score % 1000) {
						score /= 1000;
					} else {
						score /= 1000;
						score++;
					}
					score *= 1000;
					break;
				default:
					break;
			}

			// The result is in thousands relative to 30000. For example, 34600 rounded by mode 2
			// gives +5 and 23400 gives -7.
			score -= 30000;
			score /= 1000;

			mjWork.player[seatOrder[i]].setFinalPoint(score);
			playerHandValue[i] = score;
			num -= score;
		}

		// トップは他家の合計の逆数
		mjWork.player[seatOrder[0]].setFinalPoint(num);
		playerHandValue[0] = num;

		int nGameType = mjWork.rules.getValue(0);
		int nTempScore = mjWork.rules.getValue(259);
		switch (nTempScore) {
			case 0:
			default:
				nTempScore = 0;
				break;
			case 1:
				nTempScore = getPlayerStakes(2);
				nTempScore *= 2;
				break;
			case 2:
				nTempScore = 50000;
				break;
			case 3:
				nTempScore = 60000;
				break;
			case 4:
				nTempScore = 70000;
				break;
		}

		for (int i5 = 0; i5 < 4; i5++) {
			// 成績記録
			RecordData rd = getRecordData(i5);
			rd.increment(0);
			rd.increment(1);
			rd.increment(nGameType + 2);
			int nPlayerScoreDelta = getPlayerScoreDelta(i5);
			rd.addScoreDelta(nPlayerScoreDelta);
			rd.add(32, nPlayerScoreDelta / 100);

			if (mjWork.extraGame) {
				rd.increment(44);
			}

			if (mjWork.dobonGame) {
				rd.increment(42);
				if (nPlayerScoreDelta < 0) {
					rd.increment(43);
				}
			}

			if (mjWork.teppenGame) {
				rd.increment(495);
				if (nTempScore <= nPlayerScoreDelta) {
					rd.increment(496);
				}
			}

			if (mjWork.dobonGame && mjWork.teppenGame) {
				rd.increment(497);
			}

			int nPlayerRecordPoints = getPlayerRecordPoints(i5);
			rd.addRecordPoints(nPlayerRecordPoints);
			rd.add(29, nPlayerRecordPoints);

			int nPlayerTsumoCount = getPlayerTsumoCount(i5);
			rd.add(33, nPlayerTsumoCount + 1);
			rd.increment(nPlayerTsumoCount + 34);

			// Counter 38 is a streak that grows while the count is 0 and is reset otherwise; 39
			// keeps its highest value.
			if (nPlayerTsumoCount == 0) {
				rd.increment(38);
				rd.updateMax(39, rd.get(38));
			} else {
				rd.clear(38);
			}

			int j57 = rd.get(16);
			if (j57 == 0) {
				rd.increment(140);
			}
			rd.updateMax(143, j57);
			rd.updateMax(144, rd.get(17));
			rd.updateMax(145, rd.get(18));
			rd.updateMax(146, rd.get(19));
			rd.updateMax(147, rd.get(25));
			rd.updateMax(148, rd.get(132) * 100);
			rd.updateMax(149, rd.get(134) * 100);
			rd.updateMax(150, rd.get(133) * 100);
			rd.updateMax(151, rd.get(135) * 100);
			rd.updateMax(152, rd.get(136) * 100);
			rd.updateMax(153, rd.get(139) * 100);
			rd.updateMax(154, rd.get(138) * 100);
		}

		// If nobody has won yet, the top-ranked seat is used.
		if (mjWork.lastAgari < 0) {
			mjWork.lastAgari = seatOrder[0];
		}
	}

	/** サイコロの目を設定 */
	void setDice(int roundIndex, int dice2) {
		this.roundIndex = roundIndex;
		this.dice2 = dice2;
		mjWork.saikoro1 = roundIndex;
		mjWork.saikoro2 = dice2;
	}

	void showCallEffect(int pno) {
		if (!GameActivity.widescreen) {
			mjWork.addTile(pno, 1);
		}
	}

	int getKanLimitRule() {
		return mjWork.rules.getValue(62);
	}

	int getDiscardCount(int pno) {
		return mjWork.player[pno].getTehaiNum();
	}

	/** 牌が残っていないとき、流し満貫の者がいるか */
	boolean anyPlayerInRiichi() {
		// Returns true only when the wall is empty and some player has nagashi.
		if (getRemainingTiles() > 0) {
			return false;
		}

		for (int j=0; j < 4; j++) {
			if (mjWork.player[j].isNagashi()) {
				return true;
			}
		}
		return false;
	}

	/** リーチの宣言 */
	void declareReach(int callerId) {
		mjWork.player[callerId].setReach();

		if (!GameActivity.widescreen) {
			mjWork.recordData[callerId].increment(58);
			// The counter is read before it is incremented, so the first declaration records to
			// 59, the second to 60, and so on.
			mjWork.recordData[callerId].increment(mjWork.reachPCnt + 59);
		}
		mjWork.reachPCnt++;
		mjWork.addReabo(mjWork.player[callerId].pwk.reachType,
				mjWork.player[callerId].pwk.houchiFlg);
	}

	/** スキップモードの設定 */
	void setSkipMode(boolean skipMode) {
		mjWork.skipMode = skipMode;
	}

	/** ゲームのロード */
	int loadGameState() {
		mjWork = saveData2.gameWork;
		int mode = saveData2.mode;

		if (saveData2.mode > 0) {
			// ゲーム中のロード

			// セーブデータ引き渡し
			saveData.assign(saveData2);

			for (int i=0; i < 4; i++) {
				// 各playerClassに、セーブデータを引き渡す
				players[i].restore(i, this, saveData);

				players[i].setChrNo(mjWork.playerChrNo[i]);

				mjWork.player[i] = players[i];
			}

			// Seats are set up before player numbers are assigned and the players are rebuilt.
			prepareSeats();

			for (int i=0; i < 4; i++) {
				mjWork.player[i].setPlayerNo(i);
				mjWork.player[i].rebuild();
				// The winning tile is skipped for the target and the current player, and when its
				// kind is 34.
				if (i != mjWork.targetPno &&
					i != mjWork.tsumoban &&
					mjWork.atariHai.getKind() != 34) {

					mjWork.player[i].setAtariPai(mjWork.atariHai);
				}
			}

			rankPlayersByScore();

			for (int i=0; i < 4; i++) {
				mjWork.player[i].think(1);
			}
		} else {
			// 記録にキャラクター番号を設定
			for (int i=0; i < 4; i++) {
				getRecordData(i).setCharacterNo(mjWork.playerChrNo[i]);
			}
		}

		for (int i = 0; i < 4; i++) {
			// Both load paths clear paoID and make sure every hand pattern object exists before
			// refresh.
			mjWork.player[i].paoID = -1;
			if (mjWork.player[i].nanbokuTehai == null) {
				mjWork.player[i].nanbokuTehai = new TehaiPatternN();
			}
			if (mjWork.player[i].greenTehai == null) {
				mjWork.player[i].greenTehai = new TehaiPatternG();
			}
			if (mjWork.player[i].kazanTehai == null) {
				mjWork.player[i].kazanTehai = new TehaiPatternZ();
			}
			if (mjWork.player[i].americanTehai == null) {
				mjWork.player[i].americanTehai = new TehaiPatternA();
			}
			mjWork.player[i].refresh();
		}
		return mode;
	}

	/** 次に一致させる親（または上家）の捨て牌 */
	Pai getCallablePai() {
		int num2 = mjWork.tsumoban;
		int num = mjWork.player[num2].getMatchCount();	// 一致数
		// -1 means matching is off for this player, so there is nothing to call.
		if (num == -1) {
			return null;
		}
		int num1;
		if (mjWork.rules.getValue(83) == 0) {
			// 親基点
			if ((num1 = mjWork.oyaban) != num2) {
			} else num1 = -1;
		} else {	// 上家基点
			num1 = (num2 - 1) & 3;
		}

		Pai pai = null;
		if (num1 != -1) {
			// A tile is returned only when one more match would reach the rule 85 threshold.
			if (mjWork.rules.getValue(85) - 1 == num) {
				Pai[] pai2 = mjWork.player[num1].getSutehai();
				int j = mjWork.player[num2].getOyaMatchPos();
				pai = new Pai(pai2[j].getKind());
			}
		}
		return pai;
	}

	boolean[] getTenches() {
		return mjWork.tenches;
	}

	/** 牌が残っていないとき、流し満貫か */
	boolean canPlayerDeclare(int pno) {
		if (getRemainingTiles() > 0) return false;
		if (mjWork.player[pno].isNagashi())
			return true;
		return false;
	}

	/** ルール17の値を記録 */
	void recordRuleStats() {
		// A rule value of 1 maps to record 228.
		int num = mjWork.rules.getValue(17) - 1;
		for (int i = 0; i < 4; i++) {
			RecordData rd = getRecordData(i);
			rd.increment(227);
			rd.increment(228 + num);
		}
	}

	/** セーブデータを退避 */
	void copySaveData() {
		backupSave = GameSaveData.copyOf(saveData2);
	}

	void resetPlayerTurn(int pno) {
		mjWork.player[pno].resetTurn();
	}

	int getPlayerPoints(int pno) {
		return mjWork.player[pno].getPoints();
	}

	boolean[] getPlayerFlags2(int i) {
		return mjWork.player[i].getFlags();
	}

	boolean isRenhouEnabled() {
		int nTempScore = mjWork.rules.getValue(56);
		boolean result = false;
		switch (nTempScore) {
			case 0:
				result = false;
				break;
			case 1:
				result = true;
				break;
			// Value 2 depends on rule 57; any other value returns false.
			case 2:
				if (mjWork.rules.isEnabled(57)) {
					result = true;
				}
				break;
		}

		return result;
	}

}

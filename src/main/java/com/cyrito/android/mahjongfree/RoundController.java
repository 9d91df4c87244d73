/*
 * Drives a four-seat mahjong game over one shared MjWork: it builds and shuffles the wall, reads
 * dora indicators from the wall's back slots, runs each turn's draws, discards, computer moves and
 * call requests, then settles wins and draws and updates statistics. Settlement methods write
 * per-seat score changes into pendingPoints; applyBustPenalty may adjust them, copyPendingPoints
 * snapshots them for the records and applyPendingPoints drains them into scores, in that order.
 * Normal draws advance yamaPos from the front, replacement draws use slots listed in pointTableA,
 * and indicators sit at slots 130 and 131 downward. Saves flow through saveData, saveData2 and
 * backupSave, and loading replaces mjWork itself. Most outcomes depend on rule values read from
 * mjWork.rules by index.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;
import java.lang.reflect.Array;

/**
 * 対戦局進行を担うクラス。
 * Holds round state for four seats. playerPayments is read per seat in units of 100 points.
 */
public class RoundController {
	/**
	 * Shared round state read and written by nearly every method here. loadGameState and
	 * restoreGameWork replace it with the saved work, so a reference taken before those calls
	 * points to the old state afterwards.
	 */
	MjWork                    mjWork         = new MjWork();
	/**
	 * Second die value from setDice. With roundIndex it feeds rollAndAdvance, the parity test in
	 * adjustLiveWall, setSpecialYakuTiles and the equal-dice test for payoutMult in settleAgari.
	 */
	int                       dice2;
	/**
	 * Holds the first die value set by setDice, mirrored in mjWork.saikoro1; it is not a round
	 * counter.
	 */
	int                       roundIndex;
	/**
	 * Working save. loadGameState assigns saveData2 into it before rebuilding players;
	 * saveAndResetPlayers stamps its mode and pushes it out to saveData2 and backupSave;
	 * restoreGameWork takes mjWork from it.
	 */
	GameSaveData              saveData = new GameSaveData();
	/**
	 * Snapshot made with GameSaveData.copyOf by copySaveData and saveAndResetPlayers, and handed
	 * out by getBackupData.
	 */
	GameSaveData              backupSave;
	/**
	 * Continue save set by loadSavedGame and cleared by clearContinueSave. loadGameState and
	 * getSavedMode read it without a null test, so it must be set before they run.
	 */
	GameSaveData              saveData2;
	/**
	 * Chosen by adjustLiveWall from the dice parity; drawNextHaiyama takes tiles from slot 4
	 * downward when it is true and from slot 1 upward when it is false.
	 */
	boolean                   skipFlag;

	/**
	 * The four PlayerClass objects this controller owns. initPlayers and loadGameState install
	 * them into mjWork.player, so after either call seat i of the work is players[i].
	 */
	PlayerClass[]             players        = new PlayerClass[4];
	/**
	 * Per-seat score change in points. Settlement methods fill it, applyBustPenalty adjusts it,
	 * copyPendingPoints snapshots it into playerPayments and applyPendingPoints drains it into
	 * scores. computePendingPoints replaces the array, so an array obtained earlier from
	 * getPendingPoints stops tracking it.
	 */
	int[]                     pendingPoints;
	/**
	 * Seat numbers by rank, index 0 holding the top seat, written by rankPlayersByScore;
	 * settleRoundScores, applySeatTable and the rank getters read it.
	 */
	int[]                     seatOrder;
	/**
	 * Final game points by rank, not by seat, written by settleRoundScores; index 0 is the top
	 * seat's share, which balances the other three to zero. getPlayerCodes(true) returns this
	 * array itself.
	 */
	int[]                     playerHandValue;
	/**
	 * Used by runCpuTurn as a per-seat cursor timer rather than for winds: a positive value counts
	 * down idle calls, 0 makes the cursor jump near its target and then becomes -1, and a negative
	 * value lets the cursor step one slot per call.
	 */
	int[]                     playerSeatWinds;
	/**
	 * Per-seat budget of calls left before runCpuTurn commits a discard; seat 0's entry also paces
	 * resolveTsumoAction(int, boolean).
	 */
	int[]                     pendingPoints2;
	/**
	 * 14 or 0, set by loadTileRules from rules 267 and 270.
	 */
	static int                extraRuleOffset;

	// Wall positions of replacement tiles, indexed by flower and kan draw count.
	static final int[] pointTableA;
	/**
	 * Multiplier for the 300-point bonus per shibaCnt, indexed by rule 205. For example rule 205
	 * at 2 gives 5, so a shibaCnt of 2 adds 2 × 300 × 5 = 3000 points in settleAgari.
	 */
	static final int[] drawTypes;
	/**
	 * Bust penalty in points, indexed by rule 164; applyBustPenalty reads it only when that rule
	 * is non-zero, so entry 0 is not used there.
	 */
	static final int[] penaltyTable;

    /**
     * Set by updateAbortFlag once shibaCnt reaches the limit computed from rule 10, cleared by
     * initGame and read through isAbortFlag.
     */
    boolean abortFlag;

    /**
     * Whether the deal passes on, as decided by checkRoundEnd; writeRoundRecord calls
     * advanceDealer only when both this and its save argument are true.
     */
    boolean recordPending;
    /**
     * Copy of pendingPoints taken by copyPendingPoints before applyPendingPoints drains it. Values
     * are in points; writeRoundRecord divides them by 100 before adding them to the records.
     */
    int[] playerPayments;

    GameSaveData backupSaveData;
    boolean stateFlag;

    /**
     * Payment base in points, indexed by rule 40 and divided by payDivisor in
     * distributeNotenPayments. Each entry is a multiple of 6000, so with a divisor of 1 the
     * three-way split in its case 0 leaves no remainder.
     */
    static final int[] penaltyScores = {6000, 12000, 18000, 24000, 30000};

   /**
    * Per-tile flags unpacked from rule values by loadTileRules; each flagged tile adds one in
    * countTileMatches and countDrawMatches and counts in hasYakuFor.
    */
   static boolean[] tileFlags;
   /**
    * Tiles picked by setSpecialYakuTiles from the dice sum; each adds one per copy in
    * countBonusTiles and one per tile in countTileMatches. loadTileRules clears it, so it must run
    * before setSpecialYakuTiles refills it.
    */
   static boolean[] countOnlyTiles;
   /**
    * Tiles marked by setDragonTileSets; they add tileMultiplier[tile] in the match counters and
    * count × tileMultiplier in countBonusTiles.
    */
   static boolean[] multiplierTiles;
   /**
    * Tiles dealt by drawNextHaiyama since adjustLiveWall reset it; it runs from 0 to 4 and also
    * picks the receiving seat as oyaban + bonusCount.
    */
   int bonusCount;
   /**
    * Number of valid entries in handCounts, written by collectCallTargets; it is a count, not a
    * tile.
    */
   int discardTile;
   /**
    * Seat other than the winner tied to a winning yaku by collectCallTargets, or -1; settleAgari
    * routes payments through it.
    */
   int discardPlayer;
   /**
    * Yaku codes collected for discardPlayer. collectCallTargets writes at most one code from its
    * rule 34 step and one from its priority chain, so two slots are enough.
    */
   int[] handCounts;
   /**
    * Sums pendingPoints across the winners in settleMultiRon, because each settleAgari call
    * rewrites pendingPoints.
    */
   int[] playerSeatOrder;

    /**
     * Number of leading entries of flaggedTileIds that are valid; loadTileRules rebuilds it.
     */
    static int flaggedTileCount = 0;
    /**
     * Per-tile weight for multiplierTiles; setDragonTileSets adds one for each face dora entry
     * that points at the tile's number.
     */
    static int[] tileMultiplier;

   // Han thresholds set by loadTileRules and read by HandEvaluator and AgariData: haneman (A),
   // baiman (B), sanbaiman (C) and yakuman (D).
   static int ruleValueA;
   static int ruleValueB;
   static int ruleValueC;
   static int ruleValueD;
   /**
    * Marked tile positions by [pattern][count], the pattern from rule 75 and the count from rule
    * 12. Values index buildWall's unshuffled array, where entry i*34+j is copy i of tile j, so 45
    * is the second copy of tile 11. writeRoundRecord also reads the lengths of row 0.
    */
   static final int[][][] shapePatterns;
   /**
    * Tile numbers whose tileFlags bit is set, in tile order; sumFlaggedTiles reads the first
    * flaggedTileCount entries.
    */
   static int[] flaggedTileIds;
   /**
    * Rank settlement in points: the row is rule 17 minus 1 and the column is rank from the top.
    * Each row sums to zero, so applySeatTable moves points without creating any; row 1 gives
    * +20000, +10000, -10000 and -20000.
    */
   static final int[][] scoreTransferTable;

   static {
      // The per-tile arrays take their length from RuleSettingsScreen.tileLabels. countBonusTiles
      // and setSpecialYakuTiles index them up to tile 33, and loadTileRules reads five mask bytes,
      // so that length must lie between 34 and 40.
      shapePatterns = new int[][][]{{new int[0], {11}, {11, 45}, {11, 45, 2}, {11, 2, 20}, {11, 45, 2, 20}, {11, 45, 2, 36, 20, 54}, {11, 2, 20, 13, 4, 22}}, {new int[0], {13}, {13, 47}, {13, 47, 4}, {13, 4, 22}, {13, 47, 4, 22}, {13, 47, 4, 38, 22, 56}}, {new int[0], {15}, {15, 49}, {15, 49, 6}, {15, 6, 24}, {15, 49, 6, 24}, {15, 49, 6, 40, 24, 58}}};
      tileFlags = new boolean[RuleSettingsScreen.tileLabels.length];
      flaggedTileIds = new int[RuleSettingsScreen.tileLabels.length];
      countOnlyTiles = new boolean[RuleSettingsScreen.tileLabels.length];
      multiplierTiles = new boolean[RuleSettingsScreen.tileLabels.length];
      tileMultiplier = new int[RuleSettingsScreen.tileLabels.length];
      pointTableA = new int[]{134, 135, 132, 133, 130, 131, 128, 129};
      drawTypes = new int[]{0, 1, 5};
      penaltyTable = new int[]{0, 10000, 20000, 30000};
      scoreTransferTable = new int[][]{{10000, 5000, -5000, -10000}, {20000, 10000, -10000, -20000}, {30000, 10000, -10000, -30000}, {30000, 20000, -20000, -30000}};
   }

   /**
    * Creates the seat objects and per-seat arrays; mjWork.player is only filled later by
    * initPlayers or loadGameState.
    */
   public RoundController() {
      for (int i = 0; i < 4; i++) {
         this.players[i] = new PlayerClass();
      }

      this.pendingPoints = new int[4];
      this.playerPayments = new int[4];
      this.seatOrder = new int[4];
      this.playerHandValue = new int[4];
      this.pendingPoints2 = new int[4];
      this.playerSeatWinds = new int[4];
      // Two slots, the most collectCallTargets writes.
      this.handCounts = new int[2];
      this.playerSeatOrder = new int[4];
   }

	/**
	 * Returns the discard count from getSutehaiCount, not the hand size.
	 */
	int getTehaiCount(int playerId) {
		return mjWork.player[playerId].getSutehaiCount();
	}

	/** 親（または上家）の捨て牌と同じ牌を続けて捨てているかの判定 */
	boolean checkSameWinPattern(int pno) {
		int num0 = mjWork.player[pno].getMatchCount();

		if (num0 == -1)
			return false;

		int i;
		// With rule 83 at 0 the reference is the dealer, and the dealer itself leaves the check by
		// getting a count of -1; otherwise the reference is the previous seat.
		if (mjWork.rules.getValue(83) == 0) {
			if ((i = mjWork.oyaban) == pno) {
				mjWork.player[pno].setMatchCount(-1);
				i = -1;
			}

		} else {
			// (pno - 1) & 3 wraps seat 0 round to seat 3.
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
			// With rule 82 off, discards are compared in order while entries with flag bit 0 or 1
			// set are skipped on either side. Positions and count are saved only when no mismatch
			// was found.
			if (mjWork.rules.isEnabled(82) == false) {
				int n5 = mjWork.player[pno].getOwnMatchPos();
				int n6 = mjWork.player[pno].getOyaMatchPos();
				done = true;
				for ( ; n5 < num1; n5++) {
					if ((j21[n5] & 3) == 0) {
						// Scans forward to the next unskipped reference discard. When the
						// reference runs out, the own discard passes without a mismatch. Example:
						// own discards 5, 7 and reference 5, 7, 9 from positions 0 and 0 give two
						// matches and saved positions 2 and 2.
						for ( ; n6 < num2; n6++) {
							if ((j20[n6] & 3) == 0) {
								if (pai0[n5].getNo() != pai[n6].getNo()) {
									done = false;
									break;
								}
								num0++;
								n6++;
								break;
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
							|| pai0[n8].getNo() != pai[n8].getNo()) {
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

				// Rule 84 picks the starting level, 0 or 6, and the loop walks down through the
				// levels, each threshold read from rules 85 to 91. The first non-zero threshold
				// the count reaches sets the level; reaching the seat's current level first yields
				// -1, so a level is only ever raised.
				if (mjWork.rules.getValue(84) == 0){
					j4 = 0;
				} else {
					j4 = 6;
				}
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
						// done7 notes that some non-zero threshold was seen above the current
						// level; when none was, the seat leaves the check.
						done7=true;
						if (n <= num0) {
							break;
						}
					}
					j4--;
				}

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
			// A mismatch also takes the seat out of the check by setting its count to -1.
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

			// topScore follows the rank-0 seat so checkRoundEnd can compare it with the target
			// score.
			if (rank == 0) {
				n2 = n3;
				mjWork.topScore = n2;
			}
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
			// The 3000 points move only when some but not all seats are tenpai. One tenpai seat
			// gets +3000 while the others pay 1000 each; two get +1500 against -1500; three get
			// +1000 each against -3000. The divisions are exact for counts 1 to 3.
			if (tenpaiCount > 0 && tenpaiCount < 4 &&
					!mjWork.rules.isEnabled(208)) {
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
					// Each qualifying seat collects from the other three: a dealer takes 4000 from
					// each, a non-dealer takes 2000 from each non-dealer and 4000 from the dealer,
					// so 12000 or 8000 in all. Several qualifying seats add up in the same array.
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
				// Same split as for type 0, added on top of the payouts above.
				if (kiridashiCont > 0 && kiridashiCont < 4 &&
						!mjWork.rules.isEnabled(208)) {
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
			// Other draw types move no points.
			for (int i = 0; i < 4; i++) {
				pendingPoints[i] = 0;
			}
		}
	}

	/** CPUのターン処理 */
	int runCpuTurn(boolean slowMode) {
		int cpuPlayerId = mjWork.tsumoban;
		PlayerClass cpuPlayer = mjWork.player[cpuPlayerId];

		// Think mode precedence is 9 first, then 5, 7 and 8, with 3 as the default.
		int continuationMode = cpuPlayer.usesThinkMode8() ? 8 : 3;
		if (cpuPlayer.usesThinkMode7()) continuationMode = 7;
		if (cpuPlayer.usesThinkMode5()) continuationMode = 5;
		boolean cursorStart = cpuPlayer.startsCursorMove();

		// think packs a command type and a parameter into one int, which commandType and
		// commandParam split.
		int com = cpuPlayer.think(cpuPlayer.usesThinkMode9() ? 9 : continuationMode);
		int commandValue = PlayerClass.commandType(com);
		int paramSpeed = PlayerClass.commandParam(com);

		int slowModeValue;
		switch (commandValue) {
			case 0:
				slowModeValue = 0;
				break;
			// Command 3 hands over a tile and yields 6; commands 4, 8 and 10 store the parameter
			// as reachType and yield 7, 15 and 17; command 6 yields 10, 9 yields 16, and unknown
			// codes yield 0.
			case 3:
				giveTile(cpuPlayerId, new PaiN(paramSpeed));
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
				// The same finder serves the cursor target here and the final slot below, so both
				// agree on which copy of the tile is discarded.
				if (slowMode) {
					naki = cpuPlayer.findPaiIndex(paramSpeed);
				} else {
					naki = cpuPlayer.findPaiIndexLast(paramSpeed);
				}

				// カーソル移動の開始時に待ち時間と移動の歩数を決める
				if (cursorStart) {
					// Example: a budget of 10 with the cursor 6 slots from the target gives min(6,
					// 10, 3) = 3 moving steps, leaving 10 - 3 = 7 idle calls in playerSeatWinds
					// before the cursor jumps.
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
						// The jump lands half the remaining budget away from the target on the old
						// cursor's side, never past the old cursor. Continuing the example, 2
						// calls left and target 8 with the cursor at 2 put the cursor on slot 7.
						int n5 = pendingPoints2[cpuPlayerId];
						int n4;
						if (naki < j) {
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
						if (paiTehai[j].getNo() != paramSpeed) {
							if (j > 0) {
								j--;
							} else {
								j = maxTehaiNum - 1;
							}
							cpuPlayer.setCursor(j);
						}
					} else {
						playerSeatWinds[cpuPlayerId]--;
					}
					// Every movement step returns 0 so the caller keeps calling.
					slowModeValue = 0;
				}
				// 捨て牌決定
				else {
					// Budget spent: the cursor is set on the chosen tile and 13 tells the caller
					// to discard, with the cursor slot posted as event data 1 below.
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

		// Event data is only posted when no replay is playing.
		if (!GameActivity.replayMode && slowModeValue != 0) {
			if (slowModeValue == 13) {
				GameState.setEventData(0, slowModeValue);
				GameState.setEventData(1, cpuPlayer.getCursor());
			} else {
				GameState.setEventData(0, slowModeValue);
			}
		}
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
				// Rule 264 at 0 truncates, 1 rounds up, 2 rounds at 500 and 3 at 600; other values
				// leave the score as it is. Example with rule 264 at 2: 24600 leaves 600, so it
				// becomes 25000 and then (25000 - 30000) / 1000 = -5.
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

			// A seat ending on exactly 30000 after rounding scores 0.
			score -= 30000;
			score /= 1000;

			mjWork.player[seatOrder[i]].setFinalPoint(score);
			playerHandValue[i] = score;
			num -= score;
		}

		// トップは他家の合計の逆数
		mjWork.player[seatOrder[0]].setFinalPoint(num);
		playerHandValue[0] = num;

		// Rule 259 sets the goal score for the counters below: 1 doubles the start score from
		// computeRuleValue(2), 2 to 4 give 50000, 60000 and 70000, and any other value sets 0.
		int nGameType = mjWork.rules.getValue(0);
		int nTempScore = mjWork.rules.getValue(259);
		switch (nTempScore) {
			case 0:
			default:
				nTempScore = 0;
				break;
			case 1:
				nTempScore = computeRuleValue(2);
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
			// getPlayerPoints feeds the score total and, in hundreds, field 32; a negative value
			// counts in field 43 when the game ended on a bust.
			int nPlayerScoreDelta = getPlayerPoints(i5);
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

			// getSeatCode is added to the record points and to field 29.
			int nPlayerRecordPoints = getSeatCode(i5);
			rd.addRecordPoints(nPlayerRecordPoints);
			rd.add(29, nPlayerRecordPoints);

			// The value from getPlayerTsumoCount picks a counter at 34 plus the value and adds
			// value + 1 to field 33. A zero extends the streak in field 38 and its best in 39; any
			// other value clears the streak.
			int nPlayerTsumoCount = getPlayerTsumoCount(i5);
			rd.add(33, nPlayerTsumoCount + 1);
			rd.increment(nPlayerTsumoCount + 34);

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
			// Fields 132 to 139 are summed in hundreds of points, since writeRoundRecord adds
			// playerPayments / 100, so they are scaled back by 100 before the maxima are updated.
			rd.updateMax(148, rd.get(132) * 100);
			rd.updateMax(149, rd.get(134) * 100);
			rd.updateMax(150, rd.get(133) * 100);
			rd.updateMax(151, rd.get(135) * 100);
			rd.updateMax(152, rd.get(136) * 100);
			rd.updateMax(153, rd.get(139) * 100);
			rd.updateMax(154, rd.get(138) * 100);
		}

		// When no seat won the last round, lastAgari is set to the top seat.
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

	/**
	 * Callers pass tile numbers here (discardTile passes the discarded tile, revealDora the new
	 * indicator), which go to mjWork.addTile with 1; nothing happens during a replay.
	 */
	void showCallEffect(int pno) {
		if (!GameActivity.replayMode) {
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
		if (mjWork.getRemainTsumo() > 0) {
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

		if (!GameActivity.replayMode) {
			mjWork.recordData[callerId].increment(58);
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
		// From here every step reads the loaded work.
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

			assignRelativeSeats();

			for (int i=0; i < 4; i++) {
				mjWork.player[i].setPlayerNo(i);
				mjWork.player[i].rebuild();
				// A Pai numbered 34 marks no pending tile, so atariHai is handed only to seats
				// other than the target and the drawer, and only when one is set.
				if (i != mjWork.targetPno &&
					i != mjWork.tsumoban &&
					mjWork.atariHai.getNo() != 34) {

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

		// These steps run for new and mid-game loads alike, so a loaded work whose players lack
		// the pattern objects gets fresh ones.
		for (int i = 0; i < 4; i++) {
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
		if (num == -1) {
			return null;
		}
		int num1;
		if (mjWork.rules.getValue(83) == 0) {
			// 親基点
			if ((num1 = mjWork.oyaban) != num2) {
			} else num1 = -1;
		} else {	// 上家基点
			// As in checkSameWinPattern, a non-zero rule 83 makes the previous seat the reference.
			num1 = (num2 - 1) & 3;
		}

		Pai pai = null;
		if (num1 != -1) {
			if (mjWork.rules.getValue(85) - 1 == num) {
				Pai[] pai2 = mjWork.player[num1].getSutehai();
				int j = mjWork.player[num2].getOyaMatchPos();
				pai = new Pai(pai2[j].getNo());
			}
		}
		return pai;
	}

	boolean[] getTenches() {
		return mjWork.tenches;
	}

	/** 牌が残っていないとき、流し満貫か */
	boolean canPlayerDeclare(int pno) {
		if (mjWork.getRemainTsumo() > 0) return false;
		if (mjWork.player[pno].isNagashi())
			return true;
		return false;
	}

	/** ルール17の値を記録 */
	void recordRuleStats() {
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

	boolean[] getPlayerKeepMask(int i) {
		return mjWork.player[i].getFlags();
	}

	/**
	 * Rule 56 at 1 enables it for all, at 2 defers to rule 57, and any other value disables it.
	 * isAssistAgari, isAssistNaki and isAssistReach follow the same scheme with rules 58, 59 and
	 * 60.
	 */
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
			case 2:
				if (mjWork.rules.isEnabled(57)) {
					result = true;
				}
				break;
		}

		return result;
	}

    /**
     * With rule 36 non-zero, rewrites record fields 255 and 256 from field 253: a zero there gives
     * 1, anything else 0, and field 256 is only rewritten while positive. When rule 39 is 1, the
     * amounts from distributeNotenPayments go straight into scores, bypassing pendingPoints.
     */
    void settleTenpaiPayments() {
        if (mjWork.rules.getValue(36) == 0) {
            return;
        }
        int no = 0;
        for (int pno = 0; pno < 4; pno++) {
            RecordData[] records = mjWork.recordData;
            if (records[pno].data[256] > 0) {
                if (records[pno].data[253] == 0) {
                    records[pno].data[256] = 1;
                } else {
                    records[pno].data[256] = 0;
                }
            }
            RecordData[] records1 = mjWork.recordData;
            if (records1[pno].data[253] == 0) {
                records1[pno].data[255] = 1;
            } else {
                records1[pno].data[255] = 0;
            }
        }
        if (mjWork.rules.getValue(39) == 1) {
            int[] scores = new int[4];
            for (int pno = 0; pno < 4; pno++) {
                scores[pno] = mjWork.player[pno].getScore();
            }
            int[] payments = distributeNotenPayments(false, scores, 30000, 1);
            for (; no < 4; no++) {
                mjWork.player[no].setScore(scores[no] + payments[no]);
            }
        }
    }

    // 順位ごとの得点移動を席順に割り当てる
    void applySeatTable() {
        int tableIndex = mjWork.rules.getValue(17) - 1;
        for (int seat = 0; seat < 4; seat++) {
            int pno = seatOrder[seat];
            pendingPoints[pno] = scoreTransferTable[tableIndex][seat];
        }
    }

    void setPlayerParam(int pno, int value) {
        mjWork.player[pno].setParam(value);
    }

    boolean[] getHandMarks(int pno) {
        return mjWork.player[pno].getHandMarks();
    }

    // 目標点と30000点との差（千点単位）
    int getGoalMargin() {
        int result;
        if (mjWork.rules.getValue(259) == 0) {
            result = Integer.MAX_VALUE;
        } else {
            int goalType = mjWork.rules.getValue(259);
            int goal;
            if (goalType != 1) {
                if (goalType != 2) {
                    if (goalType != 3) {
                        goal = 70000;
                    } else {
                        goal = 60000;
                    }
                } else {
                    goal = 50000;
                }
            } else {
                goal = computeRuleValue(2) * 2;
            }
            goal -= 30000;
            result = goal / 1000;
        }
        return result;
    }

    boolean isPlayerReady(int pno) {
        return mjWork.player[pno].isReady();
    }

    void refreshPlayer(int pno) {
        mjWork.player[pno].refresh();
    }

    void refreshAllPlayers() {
        for (int pno = 0; pno < 4; pno++) {
            refreshPlayer(pno);
        }
    }

    void computePendingPoints() {
        int[] scores = new int[4];
        for (int pno = 0; pno < 4; pno++) {
            scores[pno] = mjWork.player[pno].getScore();
        }
        // Replaces pendingPoints with a fresh array rather than filling the old one.
        pendingPoints = distributeNotenPayments(false, scores, 30000, 1);
    }

    // 飛んだプレイヤーから和了者へ罰符を移動する
    void applyBustPenalty(int winner) {
        if (mjWork.rules.getValue(3) != 0 && mjWork.rules.getValue(164) != 0) {
            int includeZero = mjWork.rules.getValue(206) != 0 ? 1 : 0;
            // Addition binds before &, so this is (winner + 1) & 3.
            int pno = winner + 1 & 3;
            for (int count = 0; count < 4; count++) {
                if (includeZero != 0) {
                    if (this.pendingPoints[pno] + getPlayerPoints(pno) <= 0) {
                        int penalty = penaltyTable[mjWork.rules.getValue(164)];
                        int[] points = this.pendingPoints;
                        points[pno] -= penalty;
                        points[winner] += penalty;
                        return;
                    }
                } else if (this.pendingPoints[pno] + getPlayerPoints(pno) < 0) {
                    int penalty = penaltyTable[mjWork.rules.getValue(164)];
                    int[] points = this.pendingPoints;
                    points[pno] -= penalty;
                    points[winner] += penalty;
                    return;
                }
                pno++;
                pno &= 3;
            }
        }
    }

    boolean[] getCallMarks(int pno) {
        return mjWork.player[pno].getCallMarks();
    }

    /**
     * Calls rankPlayersByScore first, so seatOrder and topScore are current. Bonuses are reaboCnt
     * × 1000 and shibaCnt × 300 × the rule 205 rate. One branch returns non-negative amounts
     * capped at 9999999; the other sets seat 0 to -1 and returns the other seats' amounts negated
     * and capped at 999999, with values under 2 turned into -1.
     */
    int[] calcFinalScores() {
        rankPlayersByScore();
        int[] result = new int[4];
        int reaboPoints = getReaboCount() * 1000;
        int rate = drawTypes[mjWork.rules.getValue(205)];
        int turnPoints = getShibaCount() * 300 * rate;
        int index = 0;
        // The first branch runs when seat 0's getPlayerTsumoCount is non-zero, or when the seats
        // named by seat 0's and seat 3's counts hold equal points.
        if (getPlayerPoints(getPlayerTsumoCount(0)) == getPlayerPoints(getPlayerTsumoCount(3)) || getPlayerTsumoCount(0) != 0) {
            int topValue = getPlayerPoints(0);
            int target = 1;
            // target is the first seat from 1 to 3 whose count is 0, or 1 when none is.
            while (true) {
                if (target >= 4) {
                    target = 1;
                    break;
                }
                if (getPlayerTsumoCount(target) == 0) {
                    break;
                }
                target++;
            }
            int diff = getPlayerPoints(target) - topValue - reaboPoints;
            int turnTotal = turnPoints * 2;
            int base = diff - turnTotal;
            for (int pno = 1; pno < 4; pno++) {
                // A seat with count 0 gets half the base plus the most any other seat from 1 to 3
                // stands above topValue + half; any other seat gets the base plus one turn bonus.
                if (getPlayerTsumoCount(pno) == 0) {
                    int half = base / 2;
                    int extra = 0;
                    for (int other = 1; other < 4; other++) {
                        if (other != pno) {
                            int line = topValue + half;
                            if (line < getPlayerPoints(other)) {
                                int over = getPlayerPoints(other) - line;
                                if (extra < over) {
                                    extra = over;
                                }
                            }
                        }
                    }
                    result[pno] = half + extra;
                } else {
                    result[pno] = base + turnPoints;
                }
            }
            // Seat 0's amount: when it deals, three times the largest quarter of another seat's
            // gap over threshold; otherwise four times the largest share, the dealer's gap divided
            // by 6 and the others' by 5. Example with seat 0 dealing on 20000, another seat on
            // 30000 and no bonuses: (30000 - 20000) / 4 = 2500, giving 7500.
            int threshold = reaboPoints + turnTotal / 3;
            int topResult;
            if (getDealerIndex() == 0) {
                int maxShare = -1;
                for (int pno = 1; pno < 4; pno++) {
                    int share = (getPlayerPoints(pno) - getPlayerPoints(0) - threshold) / 4;
                    if (maxShare < share) {
                        maxShare = share;
                    }
                }
                topResult = maxShare * 3;
            } else {
                int maxShare = -1;
                for (int pno = 1; pno < 4; pno++) {
                    int share;
                    if (getDealerIndex() == pno) {
                        share = (getPlayerPoints(pno) - getPlayerPoints(0) - threshold) / 6;
                    } else {
                        share = (getPlayerPoints(pno) - getPlayerPoints(0) - threshold) / 5;
                    }
                    if (maxShare < share) {
                        maxShare = share;
                    }
                }
                topResult = maxShare * 4;
            }
            result[0] = topResult;
            for (int n = 0; n < 4; n++) {
                if (9999999 < result[n]) {
                    result[n] = 9999999;
                }
            }
            for (int n = 0; n < 4; n++) {
                if (result[n] < 0) {
                    result[n] = 0;
                }
            }
            return result;
        }
        // Example for this branch: seat 0 on 30000, seat 1 on 20000, the others far lower and no
        // bonuses: half is 5000 with no overlap, so seat 1 gets -5000.
        result[0] = -1;
        int topValue = getPlayerPoints(0);
        for (int pno = 1; pno < 4; pno++) {
            int half = (topValue - getPlayerPoints(pno)) / 2;
            int extra = 0;
            for (int other = 1; other < 4; other++) {
                if (other != pno) {
                    int line = topValue - half;
                    if (line < getPlayerPoints(other)) {
                        int over = getPlayerPoints(other) - line;
                        if (extra < over) {
                            extra = over;
                        }
                    }
                }
            }
            result[pno] = half - extra - reaboPoints - turnPoints * 2;
        }
        for (int n = 0; n < 4; n++) {
            if (999999 < result[n]) {
                result[n] = 999999;
            }
        }
        for (; index < 4; index++) {
            if (result[index] < 2) {
                result[index] = -1;
            } else {
                result[index] = -result[index];
            }
        }
        return result;
    }

    boolean isAssistAgari() {
        int mode = mjWork.rules.getValue(56);
        return mode == 1 || mode == 2 && mjWork.rules.isEnabled(58);
    }

    void refreshOtherPlayers(int pno) {
        for (int other = 0; other < 4; other++) {
            if (other != pno) {
                refreshPlayer(other);
            }
        }
    }

    void shuffleYama(int count) {
        // Shuffles the first count wall slots in place with shufflePais.
        shufflePais(mjWork.haiyama, count);
    }

    // ドラ表示牌からドラを求めて登録する（mode 0:表のみ 1:裏を追加分だけ 2:裏すべて）
    void registerDora(int mode) {
        boolean hanaOn = this.mjWork.rules.isEnabled(92);
        this.mjWork.uraDraOn = mode != 0;
        MjWork work = this.mjWork;
        int draCount = work.draCount;
        int count = draCount * 2;
        work.draListLen = draCount;
        int passes = 2;
        int nextCount;
        // Mode 2 reads a second-pass indicator for each first-pass one; mode 1 reads
        // doubleDragonCnt + 1 of them whatever draCount is. Example: draCount 2 in mode 2 reads
        // 130 and 128, then 131 and 129, with draListLen 4.
        if (mode == 2) {
            work.draListLen = draCount * 2;
            nextCount = count;
        } else if (mode == 1) {
            int sets = getExtraDoraCount();
            MjWork current = this.mjWork;
            current.draListLen = current.draCount + sets;
            nextCount = sets * 2;
        } else {
            nextCount = 0;
            passes = 1;
        }
        int pass = 0;
        int listPos = 0;
        while (pass < passes) {
            int top = pass + 130;
            for (int offset = 0; offset < count; offset += 2) {
                Pai[] haiyama = this.mjWork.haiyama;
                int pos = top - offset;
                int code = haiyama[pos].getNo();
                // The dora is the tile after the indicator within its group, wrapping to the
                // group's first tile at the group's end, with TileTable.suitOffsets giving the
                // group starts.
                int kind = TileTable.getPaiType(code);
                int dora = code + 1;
                int[] kindStart = TileTable.suitOffsets;
                if (dora >= kindStart[kind + 1]) {
                    dora = kindStart[kind];
                }
                this.mjWork.draList[listPos] = new PaiN(dora);
                // With rule 92 the indicator itself is kept beside its dora, so flower indicators
                // can be told apart by later counts.
                if (hanaOn) {
                    MjWork current = this.mjWork;
                    current.draHanaList[listPos] = new Pai(current.haiyama[pos]);
                }
                listPos++;
            }
            pass++;
            count = nextCount;
        }
    }

    boolean[] getDiscardMarks(int pno) {
        return mjWork.player[pno].getDiscardMarks();
    }

    boolean isSkipMode() {
        return mjWork.skipMode;
    }

    boolean isAssistReach() {
        int mode = mjWork.rules.getValue(56);
        return mode == 1 || mode == 2 && mjWork.rules.isEnabled(60);
    }

    void setAction(int actionPno, int actionNo) {
        // Codes 5, 6, 11, 12 and 13 take effect at once as the current action; any other code is
        // queued for resolveActionRequests to arbitrate.
        if (actionNo != 12 && actionNo != 13 && actionNo != 11 && actionNo != 5 && actionNo != 6) {
            this.mjWork.addActReq(actionPno, actionNo);
        } else {
            MjWork work = this.mjWork;
            work.actionPno = actionPno;
            work.actionNo = actionNo;
        }
    }

    /**
     * Copies the first count tiles, then draws one at random from the copies left. The last
     * remaining copy is moved into the drawn slot, so each copy is used once.
     * randomInt(remaining) must return an index below remaining, and count must not exceed
     * pais.length.
     */
    void shufflePais(Pai[] pais, int count) {
        Pai[] copy = new Pai[count];
        int pos = 0;
        for (int k = 0; k < count; k++) {
            // The copies are taken first because the loop rewrites pais from the front while
            // drawing from the pool. Example with count 3 and pool A, B, C: picking index 1 places
            // B and moves C into its slot, leaving A and C.
            copy[k] = new Pai(pais[k]);
        }
        int remaining = count;
        for (; pos < count; pos++) {
            int pick = randomInt(remaining);
            remaining--;
            pais[pos] = copy[pick];
            copy[pick] = copy[remaining];
        }
    }

    void registerDoraForPlayer(int pno) {
        // A reaching seat gets second-pass indicators according to rule 11; any other seat gets
        // first-pass dora only.
        registerDora(isPlayerReach(pno) ? mjWork.rules.getValue(11) : 0);
    }

    int getNokoriKyoku() {
        return mjWork.nokoriKyoku;
    }

    int getTsumoban() {
        return mjWork.tsumoban;
    }

    boolean isAssistNaki() {
        int mode = mjWork.rules.getValue(56);
        return mode == 1 || mode == 2 && mjWork.rules.isEnabled(59);
    }

    // 溜まった行動要求から実行する行動を1つ選ぶ
    boolean resolveActionRequests() {
        // Scans the request buffer between sortActReq and clearActReq. A win request (type 0,
        // 7, 8 or 9) beats calls. Types 1 and 2 replace any earlier call. Type 3 is taken only
        // when no win or call was found. Type 4 runs declareReach only while no win is
        // found. Once a win is chosen, any later type 1 to 4 request ends the scan.
        this.mjWork.sortActReq();
        int selPno = -1;
        int pno = 0;
        int selAction = -1;
        int reqIndex = 0;
        int winFound = 0;
        int callFound = 0;
        boolean found;
        while (true) {
            MjWork work = this.mjWork;
            int actReqCnt = work.actReqCnt;
            found = true;
            if (reqIndex >= actReqCnt) {
                break;
            }
            // Each request packs the seat in its low byte and the type in its high byte;
            // sortActReq has set the order, which decides ties between calls.
            int req = work.actReqBuf[reqIndex];
            int reqPno = TileEncoder.lowByte(req);
            int reqType = TileEncoder.highByte(req);
            int stop;
            judged: {
                next: {
                    win: {
                        if (reqType != 0) {
                            if (reqType != 1) {
                                if (reqType != 2) {
                                    if (reqType != 3) {
                                        if (reqType != 4) {
                                            if (reqType != 7 && reqType != 8 && reqType != 9) {
                                                break next;
                                            }
                                            break win;
                                        }
                                        if (winFound == 0) {
                                            declareReach(reqPno);
                                            break next;
                                        }
                                    } else if (winFound == 0) {
                                        if (callFound == 0) {
                                            selAction = reqType;
                                            selPno = reqPno;
                                        }
                                        break next;
                                    }
                                    stop = 1;
                                    break judged;
                                }
                                if (winFound != 0) {
                                    stop = 1;
                                    break judged;
                                }
                            } else if (winFound != 0) {
                                stop = 1;
                                break judged;
                            }
                            selAction = reqType;
                            selPno = reqPno;
                            callFound = 1;
                            break next;
                        }
                    }
                    if (winFound == 0) {
                        selAction = reqType;
                        selPno = reqPno;
                        winFound = 1;
                    } else if (reqType == 8) {
                        int oyaban = this.mjWork.oyaban;
                        if ((selPno - oyaban & 3) > (reqPno - oyaban & 3)) {
                            selPno = reqPno;
                        }
                    } else {
                        int tsumoban = this.mjWork.tsumoban;
                        if ((selPno - tsumoban & 3) > (reqPno - tsumoban & 3)) {
                            selPno = reqPno;
                        }
                    }
                }
                stop = 0;
            }
            if (stop != 0) {
                break;
            }
            reqIndex++;
        }
        if (selPno >= 0) {
            MjWork work = this.mjWork;
            work.actionPno = selPno;
            work.actionNo = selAction;
        } else {
            found = false;
        }
        // The buffer is cleared whether or not anything was selected.
        this.mjWork.clearActReq();
        // Unless a win was chosen, every seat other than the target calls markSeen on the tile at
        // stake; replays skip this.
        if (!GameActivity.replayMode && (!found || selAction != 0 && selAction != 7 && selAction != 8 && selAction != 9)) {
            for (; pno < 4; pno++) {
                MjWork work = this.mjWork;
                if (pno != work.targetPno) {
                    work.player[pno].markSeen(work.atariHai.getNo());
                }
            }
        }
        return found;
    }

    /**
     * Rule 0 sets nokoriKyoku to 4, 8 or 16 for values 0, 1 and 2 and leaves it unchanged
     * otherwise. Dealer, first dealer and wind are left at -1 for later calls to set.
     */
    void initGame() {
        MjWork work = this.mjWork;
        work.chicha = -1;
        work.oyaban = -1;
        int startScore = computeRuleValue(2);
        for (int pno = 0; pno < 4; pno++) {
            this.mjWork.player[pno].setStartScore(startScore);
        }
        this.mjWork.topScore = startScore;
        // Relative seats are computed while oyaban is still -1, giving (i + 1) & 3.
        assignRelativeSeats();
        MjWork roundWork = this.mjWork;
        roundWork.roundCnt = 0;
        int length = roundWork.rules.getValue(0);
        if (length != 0) {
            if (length != 1) {
                if (length == 2) {
                    this.mjWork.nokoriKyoku = 16;
                }
            } else {
                this.mjWork.nokoriKyoku = 8;
            }
        } else {
            this.mjWork.nokoriKyoku = 4;
        }
        MjWork resetWork = this.mjWork;
        resetWork.reaboCnt = 0;
        resetWork.shibaCnt = 0;
        resetWork.oyaban = -1;
        resetWork.bakaze = -1;
        resetWork.extraGame = false;
        resetWork.dobonGame = false;
        resetWork.teppenGame = false;
        abortFlag = false;
    }

    void clearContinueSave() {
        if (saveData2 != null) {
            saveData2 = null;
        }
    }

    int getPhase() {
        return mjWork.roundCnt;
    }

    int getExtraDoraCount() {
        // Number of second-pass indicators used by mode 1 of registerDora.
        return mjWork.doubleDragonCnt + 1;
    }

    boolean isOpenReach(int pno) {
        return mjWork.player[pno].pwk.openReachFlg;
    }

    void applyExtraSettlementIfEnabled() {
        if (mjWork.rules.getValue(118) != 0) {
            checkWallCount();
        }
    }

    void discardTile(boolean auto) {
        MjWork work = this.mjWork;
        // Seats with a non-zero dataId discard automatically whatever auto says.
        boolean autoDiscard = work.player[work.tsumoban].dataId != 0 ? true : auto;
        MjWork current = this.mjWork;
        current.lastSutehai = current.player[current.tsumoban].discard(autoDiscard);
        if (!GameActivity.replayMode) {
            showCallEffect(this.mjWork.lastSutehai.getNo());
            MjWork after = this.mjWork;
            after.rinshanTsumo = false;
            after.player[after.tsumoban].afterDiscard();
        }
        MjWork check = this.mjWork;
        // Declare state 1 sets action 4 for the drawer directly, bypassing the request queue; any
        // other state clears actionPno.
        if (check.player[check.tsumoban].getDeclareState() == 1) {
            MjWork declared = this.mjWork;
            declared.actionPno = declared.tsumoban;
            declared.actionNo = 4;
        } else {
            this.mjWork.actionPno = -1;
        }
    }

    int getActionNo() {
        return mjWork.actionNo;
    }

    boolean isNonRecord() {
        return mjWork.nonRecord;
    }

    int getRecordedScore(int pno) {
        return mjWork.recordData[pno].data[38];
    }

    boolean isKuitanAllowed() {
        return mjWork.rules.isEnabled(50);
    }

    void registerOmoteDora() {
        registerDora(0);
    }

    // 並べ替え表に従って記録データとキャラ番号を入れ替える
    void reorderRecords(int[] order) {
        RecordData temp = new RecordData();
        int pno = 0;
        for (int start = 0; start < 4; start++) {
            if (start != order[start]) {
                temp.copyFrom(this.mjWork.recordData[start]);
                int chrNo = this.mjWork.playerChrNo[start];
                int src = order[start];
                int dst = start;
                int nextSrc;
                for (; src != start; src = nextSrc) {
                    RecordData[] records = this.mjWork.recordData;
                    records[dst].copyFrom(records[src]);
                    int[] playerChrNo = this.mjWork.playerChrNo;
                    playerChrNo[dst] = playerChrNo[src];
                    order[dst] = dst;
                    nextSrc = order[src];
                    dst = src;
                }
                this.mjWork.recordData[dst].copyFrom(temp);
                this.mjWork.playerChrNo[dst] = chrNo;
                order[dst] = dst;
            }
        }
        for (; pno < 4; pno++) {
            MjWork work = this.mjWork;
            work.player[pno].setCharacter(work.playerChrNo[pno]);
        }
    }

    int getActionPno() {
        return mjWork.actionPno;
    }

    // 山の後ろから limit 枚分、待ち牌の残り枚数を数える
    int countVisibleWaits(int pno, int limit) {
        this.mjWork.player[pno].updateWaits();
        PlayerClass[] player = this.mjWork.player;
        int[] haiCount = player[pno].pwk.haiCount;
        int hanaCount = player[pno].getHanaWaitCount();
        MjWork work = this.mjWork;
        int draCount = work.draCount;
        int rule = work.rules.getValue(267);
        int total = 0;
        if (rule == 0) {
            draCount = 0;
        }
        int yamaPos = this.mjWork.yamaPos;
        draCount--;
        // The start works out to 130 - 2 × draCount: with rule 267 at 0 draCount is taken as 0,
        // giving 130, and with draCount 2 it is 126.
        int pos = 130 - draCount * 2 - 2;
        int checked = 0;
        while (yamaPos <= pos) {
            Pai pai = this.mjWork.haiyama[pos];
            if (pai.getHana()) {
                if (hanaCount == 0) {
                    return total;
                }
                total += hanaCount;
            } else {
                int code = pai.getNo();
                if (haiCount[code] == 0) {
                    return total;
                }
                total += haiCount[code];
            }
            pos -= 2;
            if (++checked == limit) {
                break;
            }
        }
        return total;
    }

    int getRecordedRank(int pno) {
        return mjWork.recordData[pno].data[39];
    }

    boolean isPonAble() {
        return mjWork.ponAble;
    }

    void clearPlayerCallState(int pno) {
        mjWork.player[pno].clearCallState();
    }

    void setPlayerValues(int pno, int first, int second) {
        mjWork.player[pno].setValues(first, second);
    }

    int[] getPendingPoints() {
        return pendingPoints;
    }

    /**
     * Same start as countVisibleWaits; index moves 2 slots toward the front per step. Example:
     * draCount 2 and index 1 give slot 124.
     */
    Pai getWallTile(int index) {
        MjWork work = this.mjWork;
        int draCount = work.draCount;
        if (work.rules.getValue(267) == 0) {
            draCount = 0;
        }
        draCount--;
        int pos = 130 - draCount * 2 - 2;
        return this.mjWork.haiyama[pos - index * 2];
    }

    /**
     * With rule 36 at 1, flags seats whose record field 253 is 0; then, if the round had a winner,
     * clears the flags of the seats in the first winnerCount entries of winners.
     */
    boolean[] getPenaltyFlags(int winnerCount, int[] winners) {
        boolean[] flags = new boolean[4];
        if (mjWork.rules.getValue(36) == 1) {
            for (int pno = 0; pno < 4; pno++) {
                if (isRule36SetForSeat(pno)) {
                    flags[pno] = true;
                }
            }
        }
        if (mjWork.lastAgari >= 0) {
            for (int pno = 0; pno < 4; pno++) {
                int k = 0;
                int hit;
                while (true) {
                    if (k >= winnerCount) {
                        hit = 0;
                        break;
                    }
                    if (winners[k] == pno) {
                        hit = 1;
                        break;
                    }
                    k++;
                }
                if (hit != 0) {
                    flags[pno] = false;
                }
            }
        }
        return flags;
    }

    boolean isPlayerReach(int pno) {
        return mjWork.player[pno].isReach();
    }

    void clearFirstTurnFlags() {
        MjWork work = this.mjWork;
        work.initHana = false;
        // Rule 96 keeps the first-turn flags; initHana is cleared either way.
        if (!work.rules.isEnabled(96)) {
            MjWork current = this.mjWork;
            current.firstTsumo = false;
            current.firstKan = false;
        }
    }

    // 手番を進め、親の番になったかを返す
    boolean advanceTurn() {
        advanceTsumoban();
        MjWork work = this.mjWork;
        return work.tsumoban == work.oyaban;
    }

    AgariData getAgariData() {
        MjWork work = this.mjWork;
        return work.player[work.actionPno].getAgariData();
    }

    int getHumanHandState() {
        return mjWork.player[0].getHandState();
    }

    // Whether seat pno's winning hand holds 發 (tile 32), in the hand or in a call: the form
    // rule 31 asks of 緑一色.
    boolean checkYakuCondition49(int pno) {
        Pai[] hand = mjWork.player[pno].getTehai();
        for (int i = 0; i < mjWork.player[pno].getTehaiNum(); i++) {
            if (hand[i].getNo() == 32) {
                return true;
            }
        }
        for (int i = 0; i < getPlayerMeldCount(pno); i++) {
            if (getFuuroAt(pno, i).pai[0].getNo() == 32) {
                return true;
            }
        }
        return false;
    }

    // Whether seat pno's 九蓮宝燈 is in 萬子 (tiles 0 to 8): the form rule 32 asks of it. The hand
    // is closed and of one suit, so its first tile tells the suit.
    boolean checkYakuCondition51(int pno) {
        return mjWork.player[pno].getTehai()[0].getNo() < 9;
    }

    /**
     * Updates every seat's records for the round just ended: per-round and meld counters first,
     * then separate paths for a drawn round (lastAgari below 0) and a won round. With save true
     * the shiba and reabo counters move, and the deal rotates when checkRoundEnd set
     * recordPending. playerPayments must already hold this round's payments.
     */
    void writeRoundRecord(boolean save, int winnerCount, int[] wnList) {
        boolean activeRecorded;
        boolean furikomiFlg;
        int i = 0;
        while (i < 4) {
            RecordData rd = getRecordData(i);
            rd.increment(5);
            if (i == this.mjWork.oyaban) {
                rd.increment(6);
            }
            rd.updateMax(156, getShibaCount());
            rd.updateMax(155, getReaboCount());
            int jmax = getPlayerMeldCount(i);
            rd.add(106, jmax);
            // The meld count is both summed in field 106 and counted at 112 plus the count; meld
            // types 0 to 4 each have a counter from field 107.
            rd.increment(jmax + 112);
            for (int j3 = 0; j3 < jmax; j3++) {
                switch (getFuuroAt(i, j3).type) {
                    case 0:
                        rd.increment(107);
                        break;
                    case 1:
                        rd.increment(108);
                        break;
                    case 2:
                        rd.increment(109);
                        break;
                    case 3:
                        rd.increment(110);
                        break;
                    case 4:
                        rd.increment(111);
                        break;
                    default:
                        break;
                }
            }
            i++;
        }
        if (-1 >= this.mjWork.lastAgari) {
            int ryuukyokuType = this.mjWork.ryuukyokuType;
            for (i = 0; i < 4; i++) {
                RecordData rd = getRecordData(i);
                rd.increment(141);
                rd.updateMax(142, rd.get(141));
                rd.increment(14);
                rd.updateMax(15, rd.get(14));
                rd.reset(40);
                rd.reset(277);
                rd.increment(7);
                // Types 6 and 5 have their own fields; any other type counts at 8 plus the type.
                if (this.mjWork.ryuukyokuType == 6) {
                    rd.increment(222);
                } else if (this.mjWork.ryuukyokuType == 5) {
                    rd.increment(214);
                    if (this.mjWork.player[i].hasDrawFlag()) {
                        rd.increment(215);
                    }
                } else {
                    rd.increment(ryuukyokuType + 8);
                }
                if (isPlayerReach(i)) {
                    rd.increment(66);
                }
                if (this.mjWork.ryuukyokuType == 0) {
                    if (this.mjWork.player[i].isTenpai()) {
                        rd.increment(100);
                    }
                    // Only draw type 0 records payments, in hundreds, with gains going to field
                    // 138 and losses to 139.
                    int value = this.playerPayments[i] / 100;
                    if (value != 0) {
                        rd.add(137, value);
                        if (value > 0) {
                            rd.add(138, value);
                        } else {
                            rd.add(139, -value);
                        }
                    }
                }
            }
            if (save) {
                this.mjWork.addShibaCnt();
            }
        } else {
            // set when a single ron leaves another player with a pending action on the same discard
            furikomiFlg = false;
            // furikomiFlg needs a discarder, a single winner, and another seat that still had a
            // win request on that discard per hasPendingActionRequest.
            if (!(this.mjWork.furikomiPno < 0 || winnerCount != 1)) {
                i = 0;
                while (i < 4) {
                    if (!hasPendingActionRequest(i) || i == wnList[0]) {
                        i++;
                    } else {
                        furikomiFlg = true;
                        break;
                    }
                }
            }
            // highest han among the winners; a win without fu resets it to zero
            int hanValue = 0;
            // hanValue is recorded for the paying seats further down.
            for (int i2 = 0; i2 < winnerCount; i2++) {
                AgariData ad = getAgariData(wnList[i2]);
                if (!GameActivity.debugMode && ad == null) {
                    break;
                }
                if (ad.fu == 0) {
                    hanValue = 0;
                    break;
                }
                if (hanValue < ad.han) {
                    hanValue = ad.han;
                }
            }
            // Set when any winner passes isPlayerReach. It decides the reaboCnt reset below.
            activeRecorded = false;
            for (int n = 0; n < 4; n++) {
                int payment = this.playerPayments[n] / 100;
                int furoCount = getPlayerMeldCount(n);
                RecordData rd = getRecordData(n);
                rd.reset(14);
                boolean isWinner = false;
                int kk = 0;
                while (kk < winnerCount) {
                    if (wnList[kk] == n) {
                        isWinner = true;
                        break;
                    }
                    kk++;
                }
                if (isWinner) {
                    // A winner with a paoID credits that seat's record: field 259 once and a field
                    // per listed yaku.
                    if (this.mjWork.player[n].paoID != -1) {
                        RecordData pao_rd = getRecordData(this.mjWork.player[n].paoID);
                        pao_rd.increment(259);
                        for (int k = 0; k < this.mjWork.player[n].paoYakuCnt; k++) {
                            switch (this.mjWork.player[n].paoYakuList[k]) {
                                case 43:
                                    pao_rd.increment(262);
                                    break;
                                case 45:
                                    pao_rd.increment(260);
                                    break;
                                case 47:
                                    pao_rd.increment(261);
                                    break;
                                case 66:
                                    pao_rd.increment(263);
                                    break;
                                case 69:
                                    pao_rd.increment(264);
                                    break;
                                case 75:
                                    pao_rd.increment(261);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Runs before the other win records because it rewrites fields 253 to 255.
                    recordRiichiAttempt(n);
                    AgariData ad = getAgariData(n);
                    int han = ad.han;
                    int mangan = ad.manganCnt;
                    if (ad.fu == 0) {
                        han = 0;
                    }
                    rd.increment(16);
                    rd.add(132, payment);
                    rd.reset(141);
                    rd.increment(117 + furoCount);
                    // A furikomiPno below 0 marks a win paid by all others; otherwise fields 17
                    // and 134 count a win paid by one seat.
                    if (this.mjWork.furikomiPno < 0) {
                        rd.increment(18);
                        rd.add(133, payment);
                        if (ad.getPocchi()) {
                            rd.increment(283);
                            if (ad.containsYakuCode2()) {
                                rd.increment(284);
                            } else {
                                rd.increment(285);
                            }
                        }
                    } else {
                        rd.increment(17);
                        rd.add(134, payment);
                    }
                    // With rule 203 at 1, fu-0 wins are excluded; at 2 they count. Rule 204
                    // further limits counting to seats where isPlayerReach holds.
                    if (this.mjWork.rules.getValue(203) != 0 && ad.isMenzen() && ((!this.mjWork.rules.isEnabled(204) || isPlayerReach(n)) && ad.aliceRev != 0 && (this.mjWork.rules.getValue(203) == 2 || ad.fu != 0))) {
                        rd.increment(417);
                        rd.increment(418);
                        rd.updateMax(422, ad.aliceCnt);
                        rd.updateMax(421, ad.aliceRev);
                        rd.add(420, ad.aliceCnt);
                        rd.add(419, ad.aliceRev);
                    }
                    // Settings are reloaded for each winner, and the hand statistics run only when
                    // the hand record option is on.
                    GameSettings.load();
                    if (GameSettings.isOn(GameSettings.handRecordOption)) {
                        int cnt = this.mjWork.player[n].getHandCount();
                        Pai[] cPai = new Pai[40];
                        // Collects the unflagged hand entries into a 40-slot buffer and, for each
                        // value from 2 up to their number, asks hasGroupOf and findGroupType;
                        // results go to fields 437 to 471, with values of 20 and above sharing
                        // field 466.
                        if (1 < cnt) {
                            int kCnt = 0;
                            int[] stat = this.mjWork.player[n].getHandStates();
                            Pai[] pai = this.mjWork.player[n].getHandPais();
                            for (int i2 = 0; i2 < cnt; i2++) {
                                if ((stat[i2] & 3) == 0) {
                                    cPai[kCnt] = pai[i2];
                                    kCnt++;
                                }
                            }
                            if (1 < kCnt) {
                                int ponCnt = 0;
                                int ponNo = -1;
                                int chiCnt = 0;
                                for (int j4 = 2; j4 <= kCnt; j4++) {
                                    boolean pon = false;
                                    if (this.mjWork.player[n].hasGroupOf(j4, cPai)) {
                                        rd.increment(447);
                                        if (20 <= j4) {
                                            rd.increment(466);
                                        } else {
                                            rd.increment(j4 + 446);
                                        }
                                        ponCnt++;
                                        ponNo = j4;
                                        pon = true;
                                    }
                                    int chiResult = this.mjWork.player[n].findGroupType(true, j4, cPai);
                                    if (chiResult != -1) {
                                        rd.increment(437);
                                        rd.increment(chiResult + 437);
                                        chiCnt++;
                                        if (pon && j4 == 13) {
                                            rd.increment(471);
                                        }
                                    }
                                }
                                if (ponCnt > 0) {
                                    rd.updateMax(467, ponNo);
                                    if (1 < ponCnt) {
                                        rd.increment(468);
                                        if (ponCnt == 2) {
                                            rd.increment(469);
                                        } else {
                                            rd.increment(470);
                                        }
                                    }
                                }
                                if (1 < chiCnt) {
                                    rd.increment(441);
                                    if (6 < chiCnt) {
                                        rd.increment(446);
                                    } else {
                                        rd.increment(442 + (chiCnt - 2));
                                    }
                                }
                            }
                        }
                    }
                    if (isPlayerReach(n)) {
                        activeRecorded = true;
                    }
                    // Codes 53 and 83 in the first yaku slot skip the han and per-yaku breakdown.
                    if (ad.yaku[0] == 53) {
                        rd.increment(90);
                    } else if (ad.yaku[0] == 83) {
                        rd.increment(90);
                    } else {
                        if (ad.fu == 0) {
                            // For a win without fu, han are counted from the yaku list: the listed
                            // codes count 2, code 154 counts 3, others 1. With rule 266, one han
                            // counts at field 96 and more at 504; otherwise 1 to 4 han use fields
                            // 96 to 99 and 5 or more use 236 plus han. Example: 2 han go to field
                            // 97, 6 han to 242.
                            int hanTmp = 0;
                            for (int k2 = 0; k2 < ad.yakuCnt; k2++) {
                                switch (ad.yaku[k2]) {
                                    case 71:
                                    case 75:
                                    case 76:
                                    case 77:
                                    case 78:
                                    case 92:
                                    case 105:
                                    case 109:
                                    case 150:
                                    case 153:
                                    case 155:
                                    case 156:
                                    case 232:
                                        hanTmp += 2;
                                        break;
                                    case 154:
                                        hanTmp += 3;
                                        break;
                                    default:
                                        hanTmp++;
                                        break;
                                }
                            }
                            rd.increment(95);
                            if (this.mjWork.rules.isEnabled(266)) {
                                if (hanTmp == 1) {
                                    rd.increment(96);
                                } else {
                                    rd.increment(504);
                                }
                            } else if (hanTmp <= 4) {
                                rd.increment((hanTmp + 96) - 1);
                            } else {
                                rd.increment((hanTmp + 241) - 5);
                            }
                            if (hasSpecialYaku(ad) && this.mjWork.rules.isEnabled(18) && this.mjWork.chankanFlg) {
                                rd.increment(237);
                            }
                        } else {
                            // With fu, the mangan level picks field 89 plus the level (89 itself
                            // below mangan), and the han count picks field 68 plus han, so 3 han
                            // count at field 71.
                            if (mangan > 0) {
                                rd.increment((mangan + 90) - 1);
                            } else {
                                rd.increment(89);
                            }
                            rd.updateMax(46, han);
                            rd.updateMax(47, ad.fu);
                            rd.updateMax(104, ad.dra);
                            rd.updateMax(105, ad.uraDra);
                            rd.add(101, ad.dra);
                            rd.add(102, ad.uraDra);
                            rd.add(103, ad.akaDra);
                            rd.add(385, ad.mitateDra);
                            rd.add(507, ad.nagataDra);
                            rd.increment((han + 69) - 1);
                        }
                        if (this.mjWork.rules.isEnabled(92)) {
                            rd.increment(310);
                            int yds = ad.hanaDra;
                            rd.add(311, yds);
                            if (yds == 4) {
                                rd.increment(312);
                            }
                        }
                    }
                    // Largest single win in points, since payment is in hundreds.
                    rd.updateMax(45, payment * 100);
                    rd.increment(40);
                    rd.updateMax(41, rd.get(40));
                    if (this.mjWork.oyaban == n) {
                        rd.increment(277);
                    } else {
                        rd.reset(277);
                    }
                    if (ad.yaku[0] == 53) {
                        rd.increment(216);
                    } else if (ad.yaku[0] == 83) {
                        rd.increment(300);
                        rd.increment(292);
                        rd.increment(293);
                        // Code 83 also credits the discarding seat's fields 301 and 302.
                        RecordData rdF = getRecordData(this.mjWork.furikomiPno);
                        rdF.increment(301);
                        rdF.increment(302);
                    } else {
                        int m;
                        if (this.mjWork.rules.getValue(52) == 0) {
                            rd.increment(282);
                        }
                        int k3 = 0;
                        // Most yaku codes map to one or more fixed fields; the default passes the
                        // code on to countYaku.
                        while (k3 < ad.yakuCnt) {
                            m = ad.yaku[k3];
                            if (m == 0 || m == 1) {
                                rd.increment(63);
                                if (this.mjWork.furikomiPno < 0) {
                                    rd.increment(64);
                                }
                            }
                            if (m == 2) {
                                rd.increment(67);
                                if (this.mjWork.furikomiPno < 0) {
                                    rd.increment(68);
                                }
                            }
                            if (m == 8) {
                                if (isTenpaiPlayer(n)) {
                                    rd.increment(280);
                                } else {
                                    rd.increment(281);
                                }
                            }
                            if (9 <= m && m <= 12) {
                                rd.increment(211);
                            }
                            if (13 <= m && m <= 16) {
                                rd.increment(212);
                            }
                            if (17 <= m && m <= 20) {
                                rd.increment(213);
                            }
                            if (21 <= m && m <= 23) {
                                rd.increment(210);
                            }
                            int v;
                            switch (m) {
                                case 49:
                                    if (this.mjWork.rules.getValue(31) == 1 && checkYakuCondition49(n)) {
                                        rd.increment(251);
                                    }
                                    rd.countYaku(m);
                                    break;
                                case 51:
                                    if (this.mjWork.rules.getValue(32) == 1 && checkYakuCondition51(n)) {
                                        rd.increment(252);
                                    }
                                    rd.countYaku(m);
                                    break;
                                case 54:
                                    rd.increment(232);
                                    break;
                                case 55:
                                    rd.increment(233);
                                    break;
                                case 56:
                                    rd.increment(235);
                                    break;
                                case 57:
                                    rd.increment(236);
                                    break;
                                case 58:
                                case 59:
                                case 60:
                                    rd.increment(234);
                                    rd.increment(240);
                                    break;
                                case 61:
                                    rd.increment(234);
                                    rd.increment(240);
                                    rd.increment(238);
                                    break;
                                case 62:
                                case 63:
                                    rd.increment(234);
                                    rd.increment(239);
                                    break;
                                case 64:
                                    rd.increment(246);
                                    break;
                                case 65:
                                    rd.increment(247);
                                    break;
                                case 66:
                                    rd.increment(248);
                                    break;
                                case 67:
                                    rd.increment(249);
                                    break;
                                case 68:
                                    rd.increment(265);
                                    break;
                                case 69:
                                    rd.increment(266);
                                    break;
                                case 70:
                                    rd.increment(267);
                                    break;
                                case 71:
                                    rd.increment(268);
                                    rd.increment(267);
                                    rd.increment(273);
                                    break;
                                case 72:
                                    rd.increment(269);
                                    rd.increment(270);
                                    break;
                                case 73:
                                    rd.increment(269);
                                    rd.increment(271);
                                    break;
                                case 74:
                                    rd.increment(269);
                                    rd.increment(272);
                                    break;
                                case 75:
                                    rd.increment(204);
                                    rd.increment(273);
                                    break;
                                case 76:
                                    rd.increment(199);
                                    rd.increment(275);
                                    rd.increment(273);
                                    break;
                                case 77:
                                    rd.increment(207);
                                    rd.increment(276);
                                    rd.increment(273);
                                    break;
                                case 78:
                                    if (this.mjWork.rules.getValue(32) == 1 && checkYakuCondition51(n)) {
                                        rd.increment(252);
                                    }
                                    rd.increment(208);
                                    rd.increment(274);
                                    rd.increment(273);
                                    break;
                                case 79:
                                    rd.increment(278);
                                    break;
                                case 80:
                                    rd.increment(279);
                                    break;
                                case 81:
                                    rd.increment(286);
                                    v = this.mjWork.rules.getValue(12);
                                    // Counts by how many tiles pattern 0 marks for the current
                                    // rule 12 value: up to 4 use field 286 plus that number, more
                                    // use 506. Example: rule 12 at 3 marks 3 tiles, so field 289.
                                    if (4 < shapePatterns[0][v].length) {
                                        rd.increment(506);
                                        break;
                                    } else {
                                        rd.increment((shapePatterns[0][v].length + 287) - 1);
                                        break;
                                    }
                                case 82:
                                    rd.increment(291);
                                    break;
                                case 84:
                                    rd.increment(313);
                                    break;
                                case 85:
                                    rd.increment(314);
                                    break;
                                case 86:
                                    rd.increment(315);
                                    break;
                                case 87:
                                    rd.increment(316);
                                    break;
                                case 88:
                                    rd.increment(317);
                                    break;
                                case 89:
                                    rd.increment(318);
                                    break;
                                case 90:
                                    rd.increment(319);
                                    break;
                                case 91:
                                    rd.increment(320);
                                    break;
                                case 92:
                                    rd.increment(320);
                                    rd.increment(273);
                                    break;
                                case 93:
                                    rd.increment(321);
                                    break;
                                case 94:
                                    rd.increment(322);
                                    break;
                                case 95:
                                    rd.increment(323);
                                    break;
                                case 96:
                                    rd.increment(324);
                                    break;
                                case 97:
                                    rd.increment(325);
                                    break;
                                case 98:
                                    rd.increment(326);
                                    break;
                                case 99:
                                    rd.increment(327);
                                    if (ad.isChinitsu()) {
                                        rd.increment(331);
                                        break;
                                    }
                                    break;
                                case 100:
                                    rd.increment(328);
                                    break;
                                case 101:
                                    rd.increment(329);
                                    break;
                                case 102:
                                    rd.increment(330);
                                    if (ad.isMenzen()) {
                                        rd.increment(334);
                                    }
                                    if (ad.isChinitsu()) {
                                        rd.increment(332);
                                        if (ad.isJantoOfType(5)) {
                                            rd.increment(333);
                                            break;
                                        }
                                    }
                                    break;
                                case 103:
                                    rd.increment(335);
                                    break;
                                case 104:
                                    rd.increment(336);
                                    break;
                                case 105:
                                    rd.increment(336);
                                    rd.increment(273);
                                    break;
                                case 106:
                                    rd.increment(337);
                                    break;
                                case 107:
                                    rd.increment(337);
                                    rd.increment(338);
                                    break;
                                case 109:
                                    rd.increment(273);
                                    // falls through
                                case 108:
                                    rd.increment(339);
                                    if (this.mjWork.furikomiPno >= 0) {
                                        rd.increment(340);
                                    }
                                    break;
                                case 110:
                                    rd.increment(341);
                                    if (this.mjWork.furikomiPno < 0) {
                                        rd.increment(342);
                                        break;
                                    }
                                    break;
                                case 111:
                                    rd.increment(343);
                                    break;
                                case 112:
                                    rd.increment(344);
                                    break;
                                case 113:
                                    rd.increment(345);
                                    break;
                                case 114:
                                    rd.increment(346);
                                    break;
                                case 115:
                                case 116:
                                    rd.increment(347);
                                    break;
                                case 117:
                                    rd.increment(348);
                                    break;
                                case 118:
                                    rd.increment(349);
                                    break;
                                case 119:
                                    rd.increment(350);
                                    break;
                                case 120:
                                    rd.increment(351);
                                    break;
                                case 121:
                                    rd.increment(352);
                                    break;
                                case 122:
                                    rd.increment(353);
                                    break;
                                case 123:
                                    rd.increment(354);
                                    break;
                                case 124:
                                    rd.increment(355);
                                    break;
                                case 125:
                                    rd.increment(356);
                                    break;
                                case 126:
                                    rd.increment(357);
                                    break;
                                case 127:
                                    rd.increment(358);
                                    break;
                                case 128:
                                    rd.increment(359);
                                    break;
                                case 129:
                                    rd.increment(360);
                                    break;
                                case 130:
                                    rd.increment(361);
                                    break;
                                case 131:
                                    rd.increment(362);
                                    break;
                                case 132:
                                    rd.countYaku(27);
                                    break;
                                case 133:
                                case 134:
                                    rd.increment(363);
                                    break;
                                case 135:
                                    rd.increment(364);
                                    break;
                                case 136:
                                    rd.increment(365);
                                    break;
                                case 137:
                                    rd.increment(365);
                                    rd.increment(366);
                                    break;
                                case 138:
                                    rd.increment(365);
                                    rd.increment(367);
                                    break;
                                case 139:
                                    rd.increment(368);
                                    break;
                                case 140:
                                    rd.increment(369);
                                    break;
                                case 141:
                                    rd.increment(370);
                                    break;
                                case 142:
                                    rd.increment(371);
                                    break;
                                case 143:
                                    rd.increment(372);
                                    break;
                                case 144:
                                    rd.increment(373);
                                    break;
                                case 145:
                                    rd.increment(374);
                                    break;
                                case 146:
                                    rd.increment(375);
                                    break;
                                case 147:
                                    rd.increment(376);
                                    break;
                                case 148:
                                    rd.increment(377);
                                    break;
                                case 149:
                                    rd.increment(378);
                                    break;
                                case 150:
                                    rd.increment(273);
                                    rd.increment(379);
                                    rd.increment(378);
                                    break;
                                case 151:
                                    rd.increment(380);
                                    break;
                                case 152:
                                    rd.increment(381);
                                    break;
                                case 153:
                                    rd.increment(382);
                                    rd.increment(273);
                                    break;
                                case 154:
                                    rd.increment(383);
                                    rd.increment(309);
                                    break;
                                case 155:
                                    rd.increment(384);
                                    rd.increment(273);
                                    break;
                                case 156:
                                    rd.increment(386);
                                    rd.increment(273);
                                    break;
                                case 157:
                                    rd.increment(387);
                                    break;
                                case 158:
                                    rd.increment(388);
                                    break;
                                case 159:
                                    rd.increment(389);
                                    break;
                                case 160:
                                    rd.increment(390);
                                    break;
                                case 161:
                                    rd.increment(391);
                                    break;
                                case 162:
                                    rd.increment(392);
                                    break;
                                case 163:
                                    rd.increment(393);
                                    break;
                                case 164:
                                    rd.increment(394);
                                    break;
                                case 165:
                                    rd.increment(395);
                                    break;
                                case 166:
                                    rd.increment(396);
                                    break;
                                case 167:
                                    rd.increment(397);
                                    rd.increment(391);
                                    break;
                                case 168:
                                    rd.increment(398);
                                    rd.increment(391);
                                    break;
                                case 169:
                                    rd.increment(399);
                                    break;
                                case 170:
                                    rd.increment(400);
                                    break;
                                case 171:
                                    rd.increment(401);
                                    break;
                                case 172:
                                    rd.increment(402);
                                    break;
                                case 173:
                                    rd.increment(403);
                                    break;
                                case 174:
                                    rd.increment(404);
                                    rd.increment(405);
                                    break;
                                case 175:
                                case 176:
                                    rd.increment(404);
                                    rd.increment(406);
                                    break;
                                case 177:
                                case 178:
                                    rd.increment(404);
                                    rd.increment(407);
                                    break;
                                case 179:
                                    rd.increment(404);
                                    rd.increment(407);
                                    rd.increment(408);
                                    break;
                                case 180:
                                    rd.increment(409);
                                    rd.increment(410);
                                    break;
                                case 181:
                                    rd.increment(409);
                                    rd.increment(411);
                                    rd.increment(413);
                                    break;
                                case 182:
                                    rd.increment(409);
                                    rd.increment(412);
                                    rd.increment(413);
                                    break;
                                case 183:
                                    rd.increment(414);
                                    break;
                                case 184:
                                    rd.increment(415);
                                    break;
                                case 185:
                                    rd.increment(416);
                                    break;
                                case 187:
                                    rd.increment(423);
                                    break;
                                case 188:
                                    rd.increment(424);
                                    break;
                                case 189:
                                    rd.increment(425);
                                    break;
                                case 190:
                                    rd.increment(426);
                                    break;
                                case 191:
                                    rd.increment(427);
                                    break;
                                case 192:
                                    rd.increment(428);
                                    break;
                                case 193:
                                    rd.increment(429);
                                    break;
                                case 194:
                                    rd.increment(430);
                                    break;
                                case 195:
                                    rd.increment(431);
                                    break;
                                case 196:
                                    rd.increment(432);
                                    break;
                                case 197:
                                    rd.increment(433);
                                    break;
                                case 198:
                                    rd.increment(434);
                                    break;
                                case 199:
                                    rd.increment(434);
                                    rd.increment(435);
                                    break;
                                case 200:
                                    rd.increment(428);
                                    rd.increment(436);
                                    break;
                                case 201:
                                    rd.increment(472);
                                    break;
                                case 202:
                                    rd.increment(473);
                                    break;
                                case 203:
                                    rd.increment(474);
                                    break;
                                case 204:
                                    rd.increment(475);
                                    break;
                                case 205:
                                    rd.increment(475);
                                    rd.increment(476);
                                    break;
                                case 206:
                                    rd.increment(477);
                                    break;
                                case 207:
                                    rd.increment(478);
                                    rd.increment(431);
                                    break;
                                case 208:
                                    rd.increment(479);
                                    break;
                                case 209:
                                    rd.increment(480);
                                    break;
                                case 210:
                                    rd.increment(481);
                                    break;
                                case 211:
                                    rd.increment(482);
                                    break;
                                case 212:
                                    rd.increment(483);
                                    break;
                                case 213:
                                    rd.increment(484);
                                    break;
                                case 214:
                                    rd.increment(485);
                                    break;
                                case 215:
                                    rd.increment(486);
                                    break;
                                case 216:
                                    rd.increment(487);
                                    break;
                                case 217:
                                    rd.increment(488);
                                    break;
                                case 218:
                                    rd.increment(489);
                                    break;
                                case 222:
                                    rd.increment(165);
                                    rd.increment(490);
                                    break;
                                case 223:
                                    rd.increment(491);
                                    break;
                                case 224:
                                    rd.increment(492);
                                    if (ad.hosei != 1) {
                                        rd.increment(494);
                                        break;
                                    } else {
                                        rd.increment(493);
                                        break;
                                    }
                                case 225:
                                    rd.increment(183);
                                    break;
                                case 226:
                                    rd.increment(498);
                                    break;
                                case 227:
                                    rd.increment(499);
                                    break;
                                case 228:
                                    rd.increment(500);
                                    break;
                                case 229:
                                    rd.increment(501);
                                    break;
                                case 230:
                                    rd.increment(502);
                                    break;
                                case 231:
                                    rd.increment(498);
                                    rd.increment(503);
                                    break;
                                case 232:
                                    rd.increment(273);
                                    rd.increment(505);
                                    rd.countYaku(49);
                                    break;
                                default:
                                    rd.countYaku(m);
                                    break;
                            }
                            k3++;
                        }
                    }
                    rd.add(48, payment);
                    // Two winners add field 220 and three add 221; a single winner with
                    // furikomiFlg adds 218.
                    if (1 < winnerCount) {
                        rd.increment(217);
                        if (winnerCount == 2) {
                            rd.increment(220);
                        } else {
                            rd.increment(221);
                        }
                    } else if (furikomiFlg) {
                        rd.increment(217);
                        rd.increment(218);
                    }
                } else {
                    // A non-winner ends its win streak in fields 40 and 277 and extends the streak
                    // in 141.
                    rd.reset(40);
                    rd.reset(277);
                    rd.increment(141);
                    rd.updateMax(142, rd.get(141));
                    // With no single payer every non-winner is recorded as paying, with the
                    // largest han among the winners; the dealer also gets fields 26 and 55 to 57.
                    if (this.mjWork.furikomiPno < 0) {
                        rd.increment(25);
                        rd.add(136, -payment);
                        rd.updateMax(52, (-payment) * 100);
                        rd.updateMax(53, hanValue);
                        rd.add(54, -payment);
                        if (this.mjWork.oyaban == n) {
                            rd.increment(26);
                            rd.updateMax(55, (-payment) * 100);
                            rd.updateMax(56, hanValue);
                            rd.add(57, -payment);
                        }
                    } else if (this.mjWork.furikomiPno == n) {
                        if (isPlayerReach(n)) {
                            rd.increment(65);
                        }
                        // The discarder's counters are keyed by its meld count at 127 plus the
                        // count.
                        rd.increment(127 + furoCount);
                        rd.increment(19);
                        rd.add(135, -payment);
                        rd.updateMax(49, (-payment) * 100);
                        rd.updateMax(50, hanValue);
                        rd.add(51, -payment);
                        if (1 < winnerCount) {
                            rd.increment(223);
                            if (winnerCount == 2) {
                                rd.increment(225);
                            } else {
                                rd.increment(226);
                            }
                        } else if (furikomiFlg) {
                            rd.increment(223);
                            rd.increment(224);
                        }
                    } else {
                        // Other seats count as bystanders, adding 217 and 219 when their own win
                        // request on this discard lost.
                        if (hasPendingActionRequest(n)) {
                            rd.increment(217);
                            rd.increment(219);
                        }
                        rd.increment(24);
                    }
                }
            }
            if (save) {
                // reaboCnt is cleared when rule 265 is 0, or when any winner was active per
                // isPlayerReach.
                if (this.mjWork.rules.getValue(265) == 0 || activeRecorded) {
                    this.mjWork.reaboCnt = 0;
                }
                if (this.mjWork.lastAgari == this.mjWork.oyaban) {
                    this.mjWork.addShibaCnt();
                } else {
                    this.mjWork.shibaCnt = 0;
                }
            }
        }
        // The deal rotates only here, after all records have read oyaban.
        if (save && this.recordPending) {
            advanceDealer();
        }
    }

    /**
     * Draws flower replacement tiles for the drawer via pointTableA, counting each in hanaCnt and
     * rinshan. Before initHana is set the loop starts at 1, holding one draw back until after
     * finishFlowerDraws. Returning true means that held-back draw was skipped because no draws
     * remain under rules 95, 267 and 270.
     */
    boolean processInitialDraws() {
        int firstDrawCount = this.mjWork.player[this.mjWork.tsumoban].getFlowerCount();
        for (int i = !this.mjWork.initHana ? 1 : 0; i < firstDrawCount; i++) {
            int tileIndex;
            // On the last drawable tile, with rule 267 at 0 and rule 270 on, an even hanaCnt +
            // kanCount moves on by one: counts 2 and 3 both read entry 3 of pointTableA.
            if (this.mjWork.getRemainTsumo() == 1 && this.mjWork.rules.getValue(267) == 0 && this.mjWork.rules.isEnabled(270)) {
                if ((this.mjWork.hanaCnt + this.mjWork.kanCount) % 2 == 0) {
                    tileIndex = (this.mjWork.hanaCnt + this.mjWork.kanCount) + 1;
                } else {
                    tileIndex = this.mjWork.hanaCnt + this.mjWork.kanCount;
                }
            } else {
                tileIndex = this.mjWork.hanaCnt + this.mjWork.kanCount;
            }
            MjWork mjWork = this.mjWork;
            mjWork.rinshan--;
            // Replacement slots are pointTableA's entry plus 4 here, and tenches is read at the
            // same slot as the tile.
            boolean tenchi = this.mjWork.tenches != null && this.mjWork.tenches[pointTableA[tileIndex] + 4];
            this.mjWork.player[this.mjWork.tsumoban].drawTile(this.mjWork.haiyama[pointTableA[tileIndex] + 4], tenchi);
            this.mjWork.hanaCnt++;
        }
        this.mjWork.player[this.mjWork.tsumoban].finishFlowerDraws();
        resetPlayerTurnState(this.mjWork.tsumoban);
        if (!this.mjWork.initHana) {
            int tileIndex2;
            if (this.mjWork.getRemainTsumo() == 0 && (this.mjWork.rules.getValue(95) == 0 || (this.mjWork.rules.getValue(267) == 0 && this.mjWork.rules.isEnabled(270)))) {
                return true;
            } else {
                if (this.mjWork.getRemainTsumo() == 1 && this.mjWork.rules.getValue(267) == 0 && this.mjWork.rules.isEnabled(270)) {
                    if ((this.mjWork.hanaCnt + this.mjWork.kanCount) % 2 == 0) {
                        tileIndex2 = (this.mjWork.hanaCnt + this.mjWork.kanCount) + 1;
                    } else {
                        tileIndex2 = this.mjWork.hanaCnt + this.mjWork.kanCount;
                    }
                } else {
                    tileIndex2 = this.mjWork.hanaCnt + this.mjWork.kanCount;
                }
                MjWork mjWork2 = this.mjWork;
                mjWork2.rinshan--;
                boolean tenchi2 = this.mjWork.tenches != null && this.mjWork.tenches[pointTableA[tileIndex2] + 4];
                this.mjWork.player[this.mjWork.tsumoban].drawTile(this.mjWork.haiyama[pointTableA[tileIndex2] + 4], tenchi2);
                this.mjWork.hanaCnt++;
                // Unless rule 96 keeps them, the first-turn flags are cleared and every seat reset
                // after the held-back draw.
                if (!this.mjWork.rules.isEnabled(96)) {
                    this.mjWork.firstTsumo = false;
                    this.mjWork.firstKan = false;
                    this.mjWork.rinshanTsumo = false;
                    resetPlayers();
                }
            }
        }
        return false;
    }

    /**
     * Draws a kan replacement tile. Outside a replay it first clears chankan state, counts a kan
     * of state 1 in kanPCnt and sets rinshanTsumo. The slot index follows processInitialDraws but
     * is shifted by 4 only when flowers (rule 92) are in play.
     */
    void drawKanTile() {
        int tileIndex;
        // During a replay the kan bookkeeping below is skipped and only the tile is drawn.
        if (!GameActivity.replayMode) {
            this.mjWork.chankanFlg = false;
            resetPlayers();
            if (this.mjWork.player[this.mjWork.tsumoban].getKanState() == 1) {
                this.mjWork.kanPCnt++;
            }
            this.mjWork.chankanHai = new Pai(34);
            this.mjWork.rinshanTsumo = true;
            this.mjWork.kanRepeatCount++;
        }
        if (this.mjWork.getRemainTsumo() == 1 && this.mjWork.rules.getValue(267) == 0 && this.mjWork.rules.isEnabled(270)) {
            if ((this.mjWork.hanaCnt + this.mjWork.kanCount) % 2 == 0) {
                tileIndex = (this.mjWork.hanaCnt + this.mjWork.kanCount) + 1;
            } else {
                tileIndex = this.mjWork.hanaCnt + this.mjWork.kanCount;
            }
        } else {
            tileIndex = this.mjWork.hanaCnt + this.mjWork.kanCount;
        }
        int sofarOffset = 0;
        if (this.mjWork.rules.isEnabled(92)) {
            sofarOffset = 4;
        }
        this.mjWork.rinshan--;
        boolean tenchi = this.mjWork.tenches != null && this.mjWork.tenches[pointTableA[tileIndex] + sofarOffset];
        this.mjWork.player[this.mjWork.tsumoban].drawTile(this.mjWork.haiyama[pointTableA[tileIndex] + sofarOffset], tenchi);
        this.mjWork.kanCount++;
        // checkWallCount (gated by rule 118) follows at once when rule 68 is 0, or for action 6
        // when the drawer's last meld ends with type 4.
        if ((this.mjWork.actionNo == 6 && this.mjWork.player[this.mjWork.tsumoban].pwk.fuuroInfo.endsWithType4()) || this.mjWork.rules.getValue(68) == 0) {
            applyExtraSettlementIfEnabled();
        }
    }

    void drawNextTile() {
        int tileIndex;
        if (!GameActivity.replayMode) {
            this.mjWork.kanRepeatCount = 0;
            if (this.mjWork.getRemainTsumo() == 1) {
                this.mjWork.lastTsumoF = true;
            }
        }
        // The same last-tile rule as replacement draws: an odd replacement count takes the slot
        // after yamaPos, while yamaPos advances by one either way.
        if (this.mjWork.getRemainTsumo() == 1 && this.mjWork.rules.getValue(267) == 0 && this.mjWork.rules.isEnabled(270)
                && (this.mjWork.hanaCnt + this.mjWork.kanCount) % 2 == 1) {
            tileIndex = this.mjWork.yamaPos + 1;
        } else {
            tileIndex = this.mjWork.yamaPos;
        }
        boolean tenchi = this.mjWork.tenches != null && this.mjWork.tenches[tileIndex];
        MjWork mjWork = this.mjWork;
        mjWork.yamaPos++;
        this.mjWork.player[this.mjWork.tsumoban].drawTile(this.mjWork.haiyama[tileIndex], tenchi);
    }

    boolean canPlayerAct(int pno) {
        return this.mjWork.player[pno].canAct();
    }

    void finishPlayerTurn(int pno) {
        this.mjWork.player[pno].finishTurn();
    }

    AgariData getAgariData(int pno) {
        return this.mjWork.player[pno].getAgariData();
    }

    boolean isPlayerWaiting(int pno) {
        return this.mjWork.player[pno].isWaiting();
    }

    /**
     * Returns the seat whose claim index is one short of the rule 85 threshold, or -1. With rule
     * 83 at 0 this only applies on the dealer's turn and checks the other seats in order;
     * otherwise only the next seat is checked.
     */
    int findClaimingSeat() {
        int wno = this.mjWork.tsumoban;
        if (this.mjWork.rules.getValue(83) == 0) {
            if (this.mjWork.oyaban == wno) {
                for (int p = 0; p < 4; p++) {
                    if (p != wno) {
                        int tp = this.mjWork.player[p].getClaimIndex();
                        if (tp != -1 && this.mjWork.rules.getValue(85) - 1 == tp) {
                            return p;
                        }
                    }
                }
            }
            return -1;
        }
        int posiTsumoban = (wno + 1) & 3;
        int tp2 = this.mjWork.player[posiTsumoban].getClaimIndex();
        if (tp2 == -1) {
            return -1;
        }
        if (this.mjWork.rules.getValue(85) - 1 == tp2) {
            return posiTsumoban;
        }
        return -1;
    }

    /**
     * Deals up to 4 tiles from yamaPos to the drawer and passes the turn, so repeated calls build
     * 13-tile hands in rounds of 4 and a final 1. A hand already at 13 or more gets nothing: the
     * first-turn flags are set and true returned without passing the turn. Example: a 12-tile hand
     * receives 1 tile.
     */
    boolean fillHandToThirteen(boolean skipwork) {
        int pai_id = this.mjWork.player[this.mjWork.tsumoban].dataId;
        int dranum = 13 - this.mjWork.player[this.mjWork.tsumoban].getTehaiNum();
        if (dranum <= 0) {
            this.mjWork.firstTsumo = true;
            this.mjWork.firstKan = true;
            return true;
        } else if (dranum > 4) {
            dranum = 4;
        }
        int i = 0;
        while (i < dranum) {
            boolean tenchi = this.mjWork.tenches != null && this.mjWork.tenches[this.mjWork.yamaPos];
            this.mjWork.player[this.mjWork.tsumoban].dealTile(this.mjWork.haiyama[this.mjWork.yamaPos++], tenchi);
            i++;
        }
        advanceTsumoban();
        return false;
    }

    /**
     * Needs rules 36 and 38. When no seat still has field 253 at 0 and a discard paid for the win,
     * winners whose field 254 is 1 get 257 set; if any did, the discarder gets 253 cleared and 258
     * set.
     */
    void updateFuritenRecords(int json_count, int[] json_p) {
        boolean canJoin;
        if (this.mjWork.rules.getValue(36) == 0) {
            return;
        }
        if (this.mjWork.rules.getValue(38) == 0) {
            return;
        }
        int r = 0;
        while (true) {
            if (r >= 4) {
                canJoin = false;
                break;
            } else if (isRule36SetForSeat(r)) {
                canJoin = true;
                break;
            } else {
                r++;
            }
        }
        if (!canJoin && this.mjWork.lastAgari >= 0) {
            if (this.mjWork.furikomiPno >= 0) {
                int i_cnt_fc = 0;
                for (int i_fc = 0; i_fc < json_count; i_fc++) {
                    int k_fc = json_p[i_fc];
                    if (this.mjWork.recordData[k_fc].data[254] == 1) {
                        this.mjWork.recordData[k_fc].data[257] = 1;
                        i_cnt_fc = 1;
                    }
                }
                if (i_cnt_fc != 0) {
                    this.mjWork.recordData[this.mjWork.furikomiPno].data[253] = 0;
                    this.mjWork.recordData[this.mjWork.furikomiPno].data[258] = 1;
                }
            }
        }
    }

    /**
     * Walks the wall backward in steps of 2 from slot 130 - 2 × draCount down to yamaPos, with
     * draCount taken as 0 under rule 267 at 0. True only if every tile has a non-zero tile_data
     * entry, flowers passing only when wildCount is non-zero; an empty range returns true.
     */
    boolean checkRemainingTilesMatch(int[] tile_data, int wildCount) {
        int dranum = this.mjWork.draCount;
        if (this.mjWork.rules.getValue(267) == 0) {
            dranum = 0;
        }
        int pos = this.mjWork.yamaPos;
        int ediPos = 130 - ((dranum - 1) * 2);
        while (pos <= ediPos - 2) {
            Pai tempPi = this.mjWork.haiyama[ediPos - 2];
            if (tempPi.getHana()) {
                if (wildCount == 0) {
                    return false;
                }
            } else if (tile_data[tempPi.getNo()] == 0) {
                return false;
            }
            ediPos -= 2;
        }
        return true;
    }

    /**
     * Same walk, returning the 1-based position of the first failing tile, or the number of tiles
     * walked when none fails.
     */
    int countDrawsUntilMatch(int[] tile_data, int wild_c) {
        int i = 0;
        int dranum = this.mjWork.draCount;
        if (this.mjWork.rules.getValue(267) == 0) {
            dranum = 0;
        }
        int pos = this.mjWork.yamaPos;
        int ediPos = 130 - ((dranum - 1) * 2);
        while (pos <= ediPos - 2) {
            i++;
            Pai tempPi = this.mjWork.haiyama[ediPos - 2];
            if (tempPi.getHana()) {
                if (wild_c == 0) {
                    return i;
                }
            } else if (tile_data[tempPi.getNo()] == 0) {
                return i;
            }
            ediPos -= 2;
        }
        return i;
    }

    /**
     * Same walk, summing tile_data for each tile and wildCount for each flower until the first
     * failing tile.
     */
    int countWallTilesMatching(int[] tile_data, int wildCount) {
        int count = 0;
        int dranum = this.mjWork.draCount;
        if (this.mjWork.rules.getValue(267) == 0) {
            dranum = 0;
        }
        int pos = this.mjWork.yamaPos;
        int ediPos = 130 - ((dranum - 1) * 2);
        while (pos <= ediPos - 2) {
            Pai tempPi = this.mjWork.haiyama[ediPos - 2];
            if (tempPi.getHana()) {
                if (wildCount == 0) {
                    return count;
                }
                count += wildCount;
            } else if (tile_data[tempPi.getNo()] == 0) {
                return count;
            } else {
                count += tile_data[tempPi.getNo()];
            }
            ediPos -= 2;
        }
        return count;
    }

    int getDealerIndex() {
        return this.mjWork.oyaban;
    }

    void resetPlayerTurnState(int pno) {
        this.mjWork.player[pno].resetTurnState();
    }

    int getActionPlayerValue(int id) {
        return this.mjWork.player[this.mjWork.actionPno].getValue(id);
    }

    /**
     * Needs rule 36 at 1 and rule 37 non-zero; unless rule 37 is 2, seat 0's field 256 must also
     * be 0. Fires when field 255 minus field 256 summed over the four seats is 4, then clears 253
     * and bumps 256 for every seat.
     */
    boolean checkFourPlayerAbort() {
        if (this.mjWork.rules.getValue(36) != 1 || this.mjWork.rules.getValue(37) == 0) {
            return false;
        }
        if (this.mjWork.rules.getValue(37) != 2 && this.mjWork.recordData[0].data[256] != 0) {
            return false;
        }
        int i2 = 0;
        for (int k = 0; k < 4; k++) {
            i2 += this.mjWork.recordData[k].data[255] - this.mjWork.recordData[k].data[256];
        }
        if (i2 == 4) {
            for (int j = 0; j < 4; j++) {
                MjWork mjWork = this.mjWork;
                mjWork.recordData[j].data[253] = 0;
                MjWork mjWork2 = this.mjWork;
                mjWork2.recordData[j].data[256] = mjWork2.recordData[j].data[256] + 1;
            }
            return true;
        }
        return false;
    }

    int[][] getRecordSummary() {
        // Same as new int[4][3]: fields 40, 41 and 253 for each seat, the layout setRecordValues
        // writes back.
        int[][] recordData = (int[][]) Array.newInstance(Integer.TYPE, 4, 3);
        for (int player_i = 0; player_i < 4; player_i++) {
            recordData[player_i][0] = this.mjWork.recordData[player_i].data[40];
            recordData[player_i][1] = this.mjWork.recordData[player_i].data[41];
            recordData[player_i][2] = this.mjWork.recordData[player_i].data[253];
        }
        return recordData;
    }

    /**
     * Takes the work from saveData first; when a continue save exists, loadGameState then replaces
     * it.
     */
    boolean restoreGameWork() {
        this.mjWork = this.saveData.gameWork;
        if (this.saveData2 != null) {
            loadGameState();
            return true;
        }
        return false;
    }

    boolean isRetryOn() {
        return this.mjWork.retryOn;
    }

    void resetAllPlayers() {
        for (int pno = 0; pno < 4; pno++) {
            resetPlayerTurnState(pno);
            this.mjWork.player[pno].resetRound();
        }
        // Seats 1 to 3 are set to mode 2 after the reset.
        for (int pno2 = 1; pno2 < 4; pno2++) {
            this.mjWork.player[pno2].setMode(2);
        }
    }

    /**
     * With rule 36 at 1, the first call while field 253 is 0 sets it, bumps field 255 and marks
     * 254; later calls only clear 254.
     */
    void recordRiichiAttempt(int pno) {
        if (this.mjWork.rules.getValue(36) == 1) {
            if (this.mjWork.recordData[pno].data[253] == 0) {
                this.mjWork.recordData[pno].data[253] = 1;
                this.mjWork.recordData[pno].data[255] = this.mjWork.recordData[pno].data[255] + 1;
                this.mjWork.recordData[pno].data[254] = 1;
                return;
            }
            this.mjWork.recordData[pno].data[254] = 0;
        }
    }

    /**
     * Reads the first actReqCntOld requests, not the current count, looking for a win type (0, 7,
     * 8 or 9) from this seat.
     */
    boolean hasPendingActionRequest(int pno) {
        boolean connectAction = false;
        int i = 0;
        while (i < this.mjWork.actReqCntOld) {
            int w = this.mjWork.actReqBuf[i];
            int actpno = TileEncoder.lowByte(w);
            int wid = TileEncoder.highByte(w);
            if (pno == actpno && (wid == 0 || wid == 7 || wid == 8 || wid == 9)) {
                connectAction = true;
            }
            i++;
        }
        return connectAction;
    }

    boolean canPlayerCall(int i) {
        return this.mjWork.player[i].canCall();
    }

    /**
     * A retry refunds each reaching seat's stake (POINT_REACH_TYPE by reachType, plus 2000 with
     * houchiFlg) and restores seat 0's record and the reabo and shiba counters from the backups; a
     * fresh round first backs up all four records and both counters. The round then restarts from
     * the dealer with no pending tile.
     */
    void applyRetryState(boolean retrymode, boolean multi_retry, boolean skipOn) {
        this.mjWork.retryOn = retrymode;
        if (retrymode) {
            if (this.mjWork.reachPCnt > 0) {
                for (int p = 0; p < 4; p++) {
                    if (this.mjWork.player[p].isReach()) {
                        MjWork mjWork = this.mjWork;
                        mjWork.player[p].pwk.score = mjWork.player[p].pwk.score + PlayerClass.POINT_REACH_TYPE[this.mjWork.player[p].pwk.reachType];
                        if (this.mjWork.player[p].pwk.houchiFlg) {
                            MjWork mjWork2 = this.mjWork;
                            mjWork2.player[p].pwk.score = mjWork2.player[p].pwk.score + 2000;
                        }
                    }
                }
            }
            this.mjWork.recordData[0].copyFrom(this.mjWork.recordDataBak[0]);
            this.mjWork.reaboCnt = this.mjWork.reaboCntBak;
            this.mjWork.shibaCnt = this.mjWork.shibaCntBak;
        } else {
            for (int k1 = 0; k1 < 4; k1++) {
                this.mjWork.recordDataBak[k1].copyFrom(this.mjWork.recordData[k1]);
            }
            this.mjWork.reaboCntBak = this.mjWork.reaboCnt;
            this.mjWork.shibaCntBak = this.mjWork.shibaCnt;
        }
        // A single retry (retrymode without multi_retry) passes false and keeps the current wall;
        // every other case builds a new one.
        resetRoundState(!retrymode || multi_retry);
        for (int i = 0; i < 4; i++) {
            this.mjWork.player[i].setDealer(this.mjWork.oyaban);
        }
        this.mjWork.tsumoban = this.mjWork.oyaban;
        this.mjWork.targetPno = -1;
        this.mjWork.atariHai = new Pai(34);
        if (skipOn) {
            this.mjWork.skipMode = false;
        } else {
            GameSettings.load();
            this.mjWork.skipMode = GameSettings.getInt(GameSettings.skipModeKey) != 0;
        }
        updateAbortFlag();
        for (int i2 = 1; i2 < 4; i2++) {
            this.mjWork.player[i2].setMode(0);
        }
        this.mjWork.initRound();
        for (int i3 = 0; i3 < 4; i3++) {
            this.mjWork.recordData[i3].data[254] = 0;
        }
    }

    /**
     * Moves pendingPoints into scores. Unless isPointFreestyle, each seat moves at most 1000 per
     * call so callers can animate. Returns true only when everything was already zero at the
     * start. Example: 2500 pending moves as 1000, 1000 and 500, and the fourth call returns true.
     */
    boolean applyPendingPoints(boolean isPointFreestyle) {
        boolean pointSuppressed = true;
        for (int i = 0; i < 4; i++) {
            if (this.pendingPoints[i] != 0) {
                pointSuppressed = false;
                int primaryPoints = this.pendingPoints[i];
                // Limit each step to 1000 points unless applied at once
                if (!isPointFreestyle) {
                    if (primaryPoints > 0) {
                        if (primaryPoints > 1000) {
                            primaryPoints = 1000;
                        }
                    } else if (primaryPoints < -1000) {
                        primaryPoints = -1000;
                    }
                }
                int[] iArr = this.pendingPoints;
                iArr[i] = iArr[i] - primaryPoints;
                this.mjWork.player[i].addScore(primaryPoints);
            }
        }
        return pointSuppressed;
    }

    /**
     * Each seat passing isRule36SetForSeat pays penaltyScores[rule 40] / payDivisor. Rule 41 picks
     * receivers: 0 the other three equally, 1 the seats not set, 2 the seats not set that score
     * above stayScore, 3 the top seat when it is not set. Nothing moves when no seat or every seat
     * is set. Example: rule 40 at 1, rule 41 at 0, one set seat: it pays 12000 and each other gets
     * 4000.
     */
    int[] distributeNotenPayments(boolean reverseOrder, int[] scoreBefore, int stayScore, int payDivisor) {
        int[] nokori = new int[4];
        int i, j, tenpaiCount = 0;

        for (i = 0; i < 4; i++) {
            if (isRule36SetForSeat(i)) tenpaiCount++;
        }

        if (tenpaiCount > 0 && tenpaiCount < 4) {
            int pentyLt = penaltyScores[mjWork.rules.getValue(40)] / payDivisor;

            switch (mjWork.rules.getValue(41)) {
                case 0:
                    int penty = pentyLt / 3;
                    // With reverseOrder seats are visited by rank, so result slot i stands for
                    // rank i instead of seat i.
                    if (reverseOrder) {
                        for (i = 0; i < 4; i++) {
                            if (isRule36SetForSeat(seatOrder[i])) {
                                nokori[i] -= pentyLt;
                                for (j = 0; j < 4; j++) {
                                    if (i != j) {
                                        nokori[j] += penty;
                                    }
                                }
                            }
                        }
                    } else {
                        for (i = 0; i < 4; i++) {
                            if (isRule36SetForSeat(i)) {
                                nokori[i] -= pentyLt;
                                for (j = 0; j < 4; j++) {
                                    if (i != j) {
                                        nokori[j] += penty;
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 1:
                    int nontenpai = 0;
                    for (i = 0; i < 4; i++) {
                        if (!isRule36SetForSeat(i)) nontenpai++;
                    }
                    if (nontenpai > 0) {
                        penty = pentyLt / nontenpai;

                        if (reverseOrder) {
                            for (i = 0; i < 4; i++) {
                                if (isRule36SetForSeat(seatOrder[i])) {
                                    nokori[i] -= pentyLt;
                                    for (j = 0; j < 4; j++) {
                                        if (!isRule36SetForSeat(seatOrder[j])) {
                                            nokori[j] += penty;
                                        }
                                    }
                                }
                            }
                        } else {
                            for (i = 0; i < 4; i++) {
                                if (isRule36SetForSeat(i)) {
                                    nokori[i] -= pentyLt;
                                    for (j = 0; j < 4; j++) {
                                        if (i != j && !isRule36SetForSeat(j)) {
                                            nokori[j] += penty;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 2:
                    int spntmCount = 0;
                    if (reverseOrder) {
                        for (i = 0; i < 4; i++) {
                            if (!isRule36SetForSeat(seatOrder[i])) {
                                if (stayScore < scoreBefore[i]) {
                                    spntmCount++;
                                }
                            }
                        }
                        if (spntmCount > 0) {
                            penty = pentyLt / spntmCount;
                            for (i = 0; i < 4; i++) {
                                if (isRule36SetForSeat(seatOrder[i])) {
                                    nokori[i] -= pentyLt;
                                    for (j = 0; j < 4; j++) {
                                        if (i != j && !isRule36SetForSeat(seatOrder[j])) {
                                            if (stayScore < scoreBefore[j]) {
                                                nokori[j] += penty;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        for (i = 0; i < 4; i++) {
                            if (!isRule36SetForSeat(i)) {
                                if (stayScore < scoreBefore[i]) {
                                    spntmCount++;
                                }
                            }
                        }
                        if (spntmCount > 0) {
                            penty = pentyLt / spntmCount;
                            for (i = 0; i < 4; i++) {
                                if (isRule36SetForSeat(i)) {
                                    nokori[i] -= pentyLt;
                                    for (j = 0; j < 4; j++) {
                                        if (i != j && !isRule36SetForSeat(j)) {
                                            if (stayScore < scoreBefore[j]) {
                                                nokori[j] += penty;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 3:
                    // The non-reverse form credits the top seat's slot and the reverse form slot
                    // 0, which is the top rank.
                    if (!isRule36SetForSeat(seatOrder[0])) {
                        if (reverseOrder) {
                            for (i = 0; i < 4; i++) {
                                if (isRule36SetForSeat(seatOrder[i])) {
                                    nokori[i] -= pentyLt;
                                    nokori[0] += pentyLt;
                                }
                            }
                        } else {
                            for (i = 0; i < 4; i++) {
                                if (isRule36SetForSeat(i)) {
                                    nokori[i] -= pentyLt;
                                    nokori[seatOrder[0]] += pentyLt;
                                }
                            }
                        }
                    }
                    break;

            }
        }

        return nokori;
    }

    /**
     * Builds a seat's indicator display: the first pass reads slots 130, 128 and so on; the
     * second, for a reaching seat by rule 11, reads 131, 129 and so on from offset 5 (or draCount
     * when above 5). With drawHai, non-flower indicators become the dora they point to. The array
     * has 14 slots when doubleDragonCnt is 2, else 12.
     */
    Pai[] buildDrawTiles(boolean drawHai, int position) {
        Pai[] haiBuf;
        int loopCount = 2;

        if (mjWork.doubleDragonCnt == 2) {
            haiBuf = new Pai[14];
        } else {
            haiBuf = new Pai[12];
        }

        int drawTimes;
        int draCount;
        int paiOfs;

        if (isPlayerReach(position)) {
            draCount = mjWork.rules.getValue(11);
        } else {
            draCount = 0;
        }
        int seatDraCount = 2 * mjWork.draCount;

        if (draCount == 2) {
            drawTimes = seatDraCount;
        } else if (draCount == 1) {
            drawTimes = 2 * getExtraDoraCount();
        } else {
            drawTimes = 0;
            loopCount = 1;
        }

        for (int roop = 0; roop < loopCount; roop++) {
            if (5 < mjWork.draCount) {
                paiOfs = roop * mjWork.draCount;
            } else {
                paiOfs = roop * 5;
            }

            for (int i = 0; i < seatDraCount; i += 2) {
                if (drawHai && !mjWork.haiyama[130 + roop - i].getHana()) {
                    // the indicated tile is the next one of the same group, wrapping to its first
                    int paiNo = mjWork.haiyama[130 + roop - i].getNo();
                    int paiGroup = TileTable.getPaiType(paiNo);
                    paiNo++;
                    if (paiNo >= TileTable.suitOffsets[paiGroup + 1])
                        paiNo = TileTable.suitOffsets[paiGroup];
                    haiBuf[paiOfs++] = new Pai(paiNo);
                } else {
                    haiBuf[paiOfs++] = new Pai(mjWork.haiyama[130 + roop - i]);
                }
            }
            seatDraCount = drawTimes;
        }

        return haiBuf;
    }

    int getPlayerChrNo(int pno) {
        return mjWork.playerChrNo[pno];
    }

    void resetPlayers() {
        for (int i = 0; i < 4; i++) {
            mjWork.player[i].reset();
        }
    }

    boolean isRonAble() {
        return mjWork.ronAble;
    }

    /**
     * Must run before applyPendingPoints drains pendingPoints; returns whether any seat has a
     * non-zero change.
     */
    boolean copyPendingPoints() {
        boolean flag = false;
        for (int i = 0; i < 4; i++) {
            playerPayments[i] = pendingPoints[i];
            if (pendingPoints[i] != 0) flag = true;
        }
        return flag;
    }

    void resetRound() {
        resetRoundState(true);
    }

    Pai getAtariPai() {
        return mjWork.atariHai;
    }

    int getSeatScore(int seat) {
        return mjWork.player[seatOrder[seat]].getScore();
    }

    boolean isAbortFlag() {
        return abortFlag;
    }

    int resolveTsumoAction(int actionCode) {
        int atidx = actionCode;

        // In state 2 the stored action replaces the argument; otherwise the argument is stored.
        if (mjWork.player[mjWork.tsumoban].getState() == 2) {
            atidx = mjWork.player[mjWork.tsumoban].getTsumoValue();
        } else {
            mjWork.player[mjWork.tsumoban].setTsumoAction(atidx);
        }

        return atidx;
    }

    /**
     * Clears the per-round counters and flags on the work. rinshan starts at 139 with flowers
     * (rule 92) and 135 without, and drops with each replacement draw; checkWallCount compares
     * against those starts. dora true also builds a new wall.
     */
    void resetRoundState(boolean dora) {
        mjWork.draListLen = 0;
        mjWork.draCount = 0;
        mjWork.uraDraOn = false;
        mjWork.yamaPos = 0;
        mjWork.hanaCnt = 0;
        mjWork.initHana = false;
        if (mjWork.rules.isEnabled(92)) {
            mjWork.rinshan = 135 + 4;
            mjWork.draHanaList = new Pai[14];
        } else {
            mjWork.rinshan = 135;
        }
        mjWork.doubleDragonCnt = 0;
        mjWork.doubleDragonWanpai = 0;
        mjWork.initHaiInfo();
        mjWork.reachPCnt = 0;
        mjWork.kanPCnt = 0;
        mjWork.kanCount = 0;
        mjWork.kanRepeatCount = 0;
        mjWork.chankanFlg = false;
        mjWork.chankanHai = new Pai(34);
        mjWork.kokushiDisable = false;
        mjWork.chishinDisable = false;
        mjWork.firstTsumo = false;
        mjWork.firstKan = false;
        mjWork.lastTsumoF = false;
        mjWork.rinshanTsumo = false;
        if (dora) {
            buildWall(true);
        }
    }

    void declareAbortiveDraw(int pno) {
        // Draw type 4, caused by this seat's action.
        mjWork.lastAgari = -1;
        mjWork.ryuukyokuType = 4;
        mjWork.actionPno = pno;
        mjWork.player[pno].setPendingAction(-1);
    }

    int getPlayerPoints2(int position) {
        return mjWork.player[position].getPoints2();
    }

    int[] getPlayerChrNos() {
        return mjWork.playerChrNo;
    }

    boolean canPlayerCallRon(int pno) {
        return mjWork.player[pno].isRonCandidate() && isRenhouEnabled();
    }

    /**
     * Passes seat 0's waits to seats 1 to 3 for their payments, then lets seat 0 take its shares
     * and compute the result.
     */
    int computeRoundResult(int[] playerStart, int[] stayPoints, int[] haraiPoint) {
        int result;
        int waitCount;
        Pai[] waitPai;

        waitCount = mjWork.player[0].getWaitCount();
        waitPai = mjWork.player[0].getWaitTiles();

        for (int i = 1; i <= 3; i++) {
            mjWork.player[i].applyRonPayment(stayPoints, haraiPoint, waitCount, waitPai);
        }

        mjWork.player[0].applyNotenShares(stayPoints);

        result = mjWork.player[0].computeResult(playerStart);

        return result;
    }

    /**
     * Builds 4 copies of tiles 0 to 33, plus 4 flower tiles numbered 0 to 3 when rule 92 is on.
     * Red marks (count from rule 12, pattern from rule 75, forced to 0 for count 7) and rule 72's
     * marks on copies of tile 31 are set on this ordered array before the shuffle.
     */
    void buildWall(boolean dora) {
        int paiLen = 0;

        if (mjWork.rules.isEnabled(92)) {
            paiLen = 4;
        }
        paiLen += 4 * 34;

        Pai[] pais = new Pai[paiLen];
        mjWork.haiyama = new Pai[paiLen];
        mjWork.tenches = new boolean[paiLen];

        int OK = 0;

        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 34; j++) {
                pais[OK++] = new Pai(j);
            }

        if (mjWork.rules.isEnabled(92)) {
            for (int i = 0; i < 4; i++) {
                pais[OK] = new Pai(i);
                pais[OK++].markHana();
            }
        }

        int redPatNo;
        int redCnt = mjWork.rules.getValue(12);
        if (redCnt == 7) {
            redPatNo = 0;
        } else {
            redPatNo = mjWork.rules.getValue(75);
        }

        int[] redNos;
        redNos = shapePatterns[redPatNo][redCnt];
        for (int i = 0; i < redNos.length; i++) {
            pais[redNos[i]].setAka(true);
        }

        redCnt = mjWork.rules.getValue(72);
        for (int i = 0; i < redCnt; i++) {
            pais[31 + 34 * i].setPocchi(true);
        }

        byte[] number;
        // GameState.shuffleWall supplies a byte permutation; masking with 255 reads entries above
        // 127 as positive. Each slot also gets a random tenches flag unless noTenchi holds for its
        // tile.
        number = GameState.getInstance().shuffleWall(mjWork.rules.isEnabled(92));
        for (int i = 0; i < paiLen; i++) {
            mjWork.haiyama[i] = pais[(int) number[i] & 255];
            if (PlayerClass.noTenchi[mjWork.haiyama[i].getNo()]) {
                mjWork.tenches[i] = false;
            } else {
                mjWork.tenches[i] = (randomInt(2) == 0);
            }
        }
    }

    /**
     * Applies action 4 and tests the resulting tile: chankanFlg is set when canChankan passes, or
     * under rule 18 when canKanChankan passes.
     */
    void checkChankanTiles() {
        mjWork.firstTsumo = false;
        Pai chankanHai = mjWork.player[mjWork.actionPno].processAction(4, -1, new Pai(-1));
        if (mjWork.player[mjWork.actionPno].canChankan(chankanHai)) {
            mjWork.chankanFlg = true;
            mjWork.chankanHai = chankanHai;
        }
        if (mjWork.rules.isEnabled(18)) {
            if (mjWork.player[mjWork.actionPno].canKanChankan(chankanHai)) {
                mjWork.chankanFlg = true;
                mjWork.chankanHai = chankanHai;
            }
        }
    }

    Pai getLastPai(int position) {
        return mjWork.player[position].getLastPai();
    }

    int getSeatPlayer(int seat) {
        return seatOrder[seat];
    }

    boolean isSpecialRuleOn() {
        return mjWork.rules.isEnabled(127);
    }

    /**
     * True for exactly two win requests in the previous batch; checkThreePlayerCall makes the same
     * test for three.
     */
    boolean hasDoubleCallRequest() {
        boolean callFlag = false;
        int callCount = 0;
        for (int i = 0; i < mjWork.actReqCntOld; i++) {
            int temp = TileEncoder.highByte(mjWork.actReqBuf[i]);
            if (temp == 0 ||
                    temp == 7 ||
                    temp == 8 ||
                    temp == 9) {
                callCount++;
            }
        }
        if (callCount == 2) {
            callFlag = true;
        }
        return callFlag;
    }

    void setPlayerCall(int position, int call) {
        mjWork.player[position].addMeld(new PaiN(call));
    }

    void advanceToDrawPhase() {
        mjWork.firstTsumo = false;
        mjWork.firstKan = false;
        resetPlayers();
        mjWork.player[mjWork.tsumoban].setAction(1);
        mjWork.player[mjWork.actionPno].processAction(1, mjWork.tsumoban, mjWork.lastSutehai);
    }

    int getPrevailingWind() {
        return mjWork.bakaze;
    }

    int getPlayerDiscardCount2(int pno) {
        return mjWork.player[pno].getDiscardCount();
    }

    boolean isTsumoPlayerEligible() {
        return mjWork.player[mjWork.tsumoban].getState() == 2 &&
                !mjWork.player[mjWork.tsumoban].isReachLocked() &&
                !mjWork.player[mjWork.tsumoban].isReach();
    }

    boolean isPaymentModeRule() {
        return mjWork.rules.getValue(31) == 1;
    }

    void setPlayerMeldTile(int position, PaiN pn) {
        mjWork.player[position].setMeldTile(pn);
    }

    /**
     * Makes the last discard the tile at stake. Seat 0 is left out of automatic calls when its
     * character number is 0, its options going to kanAble, ponAble, chiAble and ronAble instead.
     * Returns true when seat 0 has an option, though with skipMode on only the ron option counts.
     */
    boolean checkDiscardCalls() {
        boolean retFlg = false;
        int tsumoban = mjWork.tsumoban;
        mjWork.targetPno = tsumoban;
        mjWork.atariHai = mjWork.lastSutehai;
        boolean cflag = false;
        if (getPlayerChrNo(0) == 0) {
            cflag = true;
        }
        resetPlayerTurnState(tsumoban);
        int[] mistatus = new int[4];
        for (int i = 0; i < 4; i++) {
            if (i != tsumoban) {
                if (cflag && i == 0) {
                    mistatus[i] = 0;
                } else {
                    mistatus[i] = mjWork.player[i].getCallType(4);
                }
            } else {
                mistatus[i] = 0;
            }
        }
        boolean ronlock = false;
        for (int i = 0; i < 4; i++) {
            if (PlayerClass.getActionType(mistatus[i]) == 7) {
                mjWork.addActReq(i, 0);
                ronlock = true;
            }
        }
        // Any automatic win request, queued as type 0, blocks all calls; otherwise action types 1,
        // 2 and 3 are queued as requests 3, 2 and 1.
        if (!ronlock) {
            for (int i = 0; i < 4; i++) {
                switch (PlayerClass.getActionType(mistatus[i])) {
                    case 1:
                        int ccard = PlayerClass.getActionValue(mistatus[i]);
                        setPlayerMeldTile(i, new PaiN(ccard));
                        mjWork.addActReq(i, 3);
                        break;
                    case 2:
                        int card = PlayerClass.getActionValue(mistatus[i]);
                        setPlayerValue(i, card);
                        mjWork.addActReq(i, 2);
                        break;
                    case 3:
                        mjWork.addActReq(i, 1);
                        break;
                    default:
                        break;
                }
            }
            if (cflag && tsumoban != 0) {
                mjWork.kanAble = mjWork.player[0].canKan(mjWork.lastSutehai);
                // Pon and chi options are withheld when isFuriten holds for the tile.
                mjWork.ponAble = (mjWork.player[0].canPon(mjWork.lastSutehai) && !mjWork.player[0].isFuriten(mjWork.lastSutehai));
                mjWork.chiAble = (mjWork.player[0].canChi(mjWork.lastSutehai) && !mjWork.player[0].isFuriten(mjWork.lastSutehai));
            } else {
                mjWork.kanAble = false;
                mjWork.ponAble = false;
                mjWork.chiAble = false;
            }
        } else {
            mjWork.kanAble = false;
            mjWork.ponAble = false;
            mjWork.chiAble = false;
        }

        if (cflag && tsumoban != 0) {
            mjWork.ronAble = mjWork.player[0].canRon(mjWork.lastSutehai);
        } else {
            mjWork.ronAble = false;
        }
        retFlg = (mjWork.kanAble | mjWork.ponAble | mjWork.chiAble | mjWork.ronAble) &&
                (!mjWork.skipMode || mjWork.ronAble);

        return retFlg;
    }

    Pai getChankanPai() {
        return mjWork.chankanHai;
    }

    int randomInt(int x) {
        return GameState.nextRandom(x);
    }

    boolean isDoubleRonRule() {
        return mjWork.rules.isEnabled(30);
    }

    boolean isSanchaRule() {
        return mjWork.rules.getValue(52) == 0;
    }

    void setPlayerDiscardFlag(int seat, int flag) {
        mjWork.player[seat].setDiscardFlag(flag);
    }

    /**
     * Under rule 18, when the drawer's tile passes canKanChankan, a seat whose win lacks yaku 50
     * and 77 is flagged ankanChankanFlg instead of queued. Seats 1 to 3 otherwise queue type 7;
     * seat 0 is reported through the return value, which is why the loop starts at 1.
     */
    boolean checkAnkanChankan() {
        boolean retFlg = false;
        mjWork.targetPno = mjWork.tsumoban;
        mjWork.atariHai = mjWork.chankanHai;
        boolean maestFlg = false;
        if (mjWork.rules.isEnabled(18)) {
            maestFlg = mjWork.player[mjWork.tsumoban].canKanChankan(mjWork.chankanHai);
        }
        for (int i = 0; i < 4; i++) {
            mjWork.player[i].pwk.ankanChankanFlg = false;
        }
        for (int i = 1; i < 4; i++) {
            if (i != mjWork.tsumoban) {
                if (PlayerClass.getActionType(mjWork.player[i].getCallType(6)) == 7) {
                    if (maestFlg && !hasSpecialYaku(mjWork.player[i].agariData)) {
                        mjWork.player[i].pwk.ankanChankanFlg = true;
                    } else {
                        mjWork.addActReq(i, 7);
                    }
                }
            }
        }
        if (mjWork.tsumoban != 0) {
            boolean lon = mjWork.player[0].canRon(mjWork.chankanHai);
            if (lon && maestFlg && !hasSpecialYaku(mjWork.player[0].agariData)) {
                mjWork.player[0].pwk.ankanChankanFlg = true;
            } else {
                retFlg = lon;
            }
        }
        return retFlg;
    }

    int getPlayerMeldCount(int position) {
        return mjWork.player[position].getMeldCount();
    }

    int getPlayerTsumoCount(int position) {
        return mjWork.player[position].getTsumoCount();
    }

    boolean isChankanFlag() {
        return mjWork.chankanFlg;
    }

    boolean isKanDoraEnabled() {
        return mjWork.rules.isEnabled(55);
    }

    void resetDealerAndWind() {
        // The first dealer becomes the current dealer and the wind is set to 0.
        mjWork.chicha = mjWork.oyaban;
        mjWork.bakaze = 0;
    }

    void advanceToNextPhase() {
        mjWork.firstTsumo = false;
        mjWork.player[mjWork.tsumoban].setAction(3);
        mjWork.player[mjWork.actionPno].processAction(2, mjWork.tsumoban, mjWork.lastSutehai);
    }

    int getDealerSeat() {
        return mjWork.chicha;
    }

    int[] getSeatOrder() {
        return seatOrder;
    }

    boolean isChiAble() {
        return mjWork.chiAble;
    }

    boolean isRenchanRule() {
        return mjWork.rules.isEnabled(54);
    }

    void setTsumoPlayerAction(int action) {
        mjWork.player[mjWork.tsumoban].setTsumoAction(action);
    }

    // Executes a pon: the caller actionPno takes lastSutehai from tsumoban.
    void executePon() {
        mjWork.firstTsumo = false;
        mjWork.firstKan = false;
        resetPlayers();
        mjWork.player[mjWork.tsumoban].setActionState(2);
        mjWork.player[mjWork.actionPno].registerCall(0, mjWork.tsumoban, mjWork.lastSutehai);
    }

    int getPlayerPoint(int playerNo) {
        return mjWork.player[playerNo].getPoint();
    }

    int getReaboCount() {
        return mjWork.reaboCnt;
    }

    boolean isRule22Enabled() {
        return mjWork.rules.isEnabled(22);
    }

    boolean isRule53Enabled() {
        return mjWork.rules.isEnabled(53);
    }

    /**
     * Rule 267 picks the mode: 1 sets doubleDragonCnt only with rule 268 on and state equal to
     * count (2 if state is 1 and rule 269 is on, else 1); 2 sets 1; 3 sets 2. doubleDragonWanpai
     * becomes twice the count only with flowers or with rule 271 (mode 1) or 272 (modes 2 and 3)
     * at 1.
     */
    void updateDoubleDragon(int state, int count) {
        int mode = mjWork.rules.getValue(267);
        if (mode == 1) {
            if (mjWork.rules.isEnabled(268) && state == count) {
                if (state == 1 && mjWork.rules.isEnabled(269)) {
                    mjWork.doubleDragonCnt = 2;
                } else {
                    mjWork.doubleDragonCnt = 1;
                }
                if (!mjWork.rules.isEnabled(92) && mjWork.rules.getValue(271) != 1) {
                    return;
                }
                mjWork.doubleDragonWanpai = mjWork.doubleDragonCnt * 2;
            }
        } else if (mode == 2) {
            mjWork.doubleDragonCnt = 1;
            if (!mjWork.rules.isEnabled(92) && mjWork.rules.getValue(272) != 1) {
                return;
            }
            mjWork.doubleDragonWanpai = mjWork.doubleDragonCnt * 2;
        } else if (mode == 3) {
            mjWork.doubleDragonCnt = 2;
            if (!mjWork.rules.isEnabled(92) && mjWork.rules.getValue(272) != 1) {
                return;
            }
            mjWork.doubleDragonWanpai = mjWork.doubleDragonCnt * 2;
        }
    }

    /**
     * Settles one win into pendingPoints. basePoint comes from AgariData after applyAgari; bonuses
     * are shiba (300 × count × rule 205 rate), reabo (1000 each, when rule 265 is 0 or this seat
     * is reachDori) and rule 203 alice points. payoutMult, 2 or 4 with rule 65 and equal dice,
     * applies to payments involving GameState.humanSeat.
     */
    void settleAgari(boolean isRon, boolean grantReabo, boolean grantShiba, boolean pao) {
        mjWork.lastAgari = mjWork.actionPno;
        mjWork.player[mjWork.actionPno].setSelectedIndex(-1);
        int syanpon = isPlayerReach(mjWork.actionPno) ? mjWork.rules.getValue(11) : 0;
        registerDora(syanpon);
        mjWork.player[mjWork.actionPno].applyAgari(mjWork.actionNo);
        int basePoint = getAgariData().point;
        int multiple = drawTypes[mjWork.rules.getValue(205)];
        int shibaTotal = 0;
        if (grantShiba) {
            shibaTotal = (mjWork.shibaCnt * 300) * multiple;
        }
        // In the all-pay case each of the three payers is charged these thirds; single-payer cases
        // charge the whole bonus to one seat.
        int shibaFrac = shibaTotal / 3;
        int reaboTotal = 0;
        if ((mjWork.rules.getValue(265) == 0 || mjWork.actionPno == mjWork.reachDori) && grantReabo) {
            reaboTotal = mjWork.reaboCnt * 1000;
        }
        int aliceTotal = 0;
        if (mjWork.rules.getValue(203) == 2 && getAgariData().isMenzen() && (!mjWork.rules.isEnabled(204) || isPlayerReach(mjWork.actionPno))) {
            aliceTotal = getAgariData().aliceCnt * 1000;
            if (isRon) {
                aliceTotal *= 3;
            }
        }
        int aliceFrac = aliceTotal / 3;
        int totalBonus = shibaTotal + aliceTotal;
        int totalDivisor = shibaFrac + aliceFrac;
        int payoutMult = 1;
        if (mjWork.rules.isEnabled(64)) {
            if (mjWork.rules.isEnabled(65) && roundIndex == dice2) {
                payoutMult = 4;
            } else {
                payoutMult = 2;
            }
        }
        collectCallTargets();
        mjWork.player[mjWork.actionPno].recordWinSource(discardPlayer, discardTile, handCounts);
        // A responsible seat pays everything when isRon is true or it is the drawer; otherwise it
        // and the drawer each pay half. Example: basePoint 8000, no bonuses and no
        // GameState.humanSeat involved: winner +8000, drawer -4000, responsible seat -4000.
        if (discardPlayer != -1) {
            if (isRon) {
                mjWork.furikomiPno = discardPlayer;
                for (int i = 0; i < 4; i++) {
                    pendingPoints[i] = 0;
                }
                if (mjWork.lastAgari == GameState.humanSeat || mjWork.furikomiPno == GameState.humanSeat) {
                    // Reabo is paid to the winner but charged to no one, so the deltas exceed zero
                    // by reaboTotal.
                    pendingPoints[mjWork.lastAgari] = (basePoint * payoutMult) + totalBonus + reaboTotal;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) * payoutMult - totalBonus;
                } else {
                    pendingPoints[mjWork.lastAgari] = basePoint + totalBonus + reaboTotal;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) - totalBonus;
                }
            } else if (mjWork.tsumoban == discardPlayer) {
                mjWork.furikomiPno = discardPlayer;
                for (int i2 = 0; i2 < 4; i2++) {
                    pendingPoints[i2] = 0;
                }
                if (mjWork.lastAgari == GameState.humanSeat || mjWork.furikomiPno == GameState.humanSeat) {
                    pendingPoints[mjWork.lastAgari] = (basePoint * payoutMult) + totalBonus + reaboTotal;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) * payoutMult - totalBonus;
                } else {
                    pendingPoints[mjWork.lastAgari] = basePoint + totalBonus + reaboTotal;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) - totalBonus;
                }
            } else {
                mjWork.furikomiPno = discardPlayer;
                for (int i3 = 0; i3 < 4; i3++) {
                    pendingPoints[i3] = 0;
                }
                if (mjWork.lastAgari == GameState.humanSeat) {
                    pendingPoints[mjWork.lastAgari] = (basePoint * payoutMult) + totalBonus + reaboTotal;
                    pendingPoints[mjWork.tsumoban] = (((-basePoint) / 2) * payoutMult) - totalBonus;
                    pendingPoints[mjWork.furikomiPno] = ((-basePoint) / 2) * payoutMult;
                } else if (mjWork.tsumoban == GameState.humanSeat) {
                    pendingPoints[mjWork.lastAgari] = (basePoint / 2) + ((basePoint / 2) * payoutMult) + totalBonus + reaboTotal;
                    pendingPoints[mjWork.tsumoban] = (((-basePoint) / 2) * payoutMult) - totalBonus;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) / 2;
                } else if (mjWork.furikomiPno == GameState.humanSeat) {
                    pendingPoints[mjWork.lastAgari] = (basePoint / 2) + ((basePoint / 2) * payoutMult) + totalBonus + reaboTotal;
                    pendingPoints[mjWork.tsumoban] = ((-basePoint) / 2) - totalBonus;
                    pendingPoints[mjWork.furikomiPno] = ((-basePoint) / 2) * payoutMult;
                } else {
                    pendingPoints[mjWork.lastAgari] = basePoint + totalBonus + reaboTotal;
                    pendingPoints[mjWork.tsumoban] = ((-basePoint) / 2) - totalBonus;
                    pendingPoints[mjWork.furikomiPno] = (-basePoint) / 2;
                }
            }
        } else if (isRon) {
            mjWork.furikomiPno = -1;
            // All-pay: a dealer winner takes basePoint / 3 rounded up to 100 from each seat; a
            // non-dealer winner takes half from the dealer and a quarter from each other seat,
            // each rounded up to 100. Example: basePoint 8000 for a non-dealer gives -4000, -2000,
            // -2000 and +8000.
            if (mjWork.actionPno == mjWork.oyaban) {
                for (int j3 = 0; j3 < 4; j3++) {
                    if (j3 == mjWork.actionPno) {
                        if (j3 == GameState.humanSeat) {
                            pendingPoints[j3] = TileEncoder.roundUp100(basePoint / 3) * 3;
                            pendingPoints[j3] = pendingPoints[j3] * payoutMult;
                        } else if (GameState.humanSeat != -1) {
                            pendingPoints[j3] = TileEncoder.roundUp100(basePoint / 3) * (payoutMult + 2);
                        } else {
                            pendingPoints[j3] = TileEncoder.roundUp100(basePoint / 3) * 3;
                        }
                        pendingPoints[j3] = pendingPoints[j3] + totalBonus + reaboTotal;
                    } else {
                        pendingPoints[j3] = -TileEncoder.roundUp100(basePoint / 3);
                        if (mjWork.actionPno == GameState.humanSeat) {
                            pendingPoints[j3] = pendingPoints[j3] * payoutMult;
                        } else if (j3 == GameState.humanSeat) {
                            pendingPoints[j3] = pendingPoints[j3] * payoutMult;
                        }
                        pendingPoints[j3] = pendingPoints[j3] - totalDivisor;
                    }
                }
            } else {
                for (int k3 = 0; k3 < 4; k3++) {
                    if (k3 == mjWork.actionPno) {
                        if (GameState.humanSeat == -1) {
                            pendingPoints[k3] = TileEncoder.roundUp100(basePoint / 2) + (TileEncoder.roundUp100(basePoint / 4) * 2);
                        } else if (k3 == GameState.humanSeat) {
                            pendingPoints[k3] = (TileEncoder.roundUp100(basePoint / 2) + (TileEncoder.roundUp100(basePoint / 4) * 2)) * payoutMult;
                        } else if (mjWork.oyaban == GameState.humanSeat) {
                            pendingPoints[k3] = (TileEncoder.roundUp100(basePoint / 2) * payoutMult) + (TileEncoder.roundUp100(basePoint / 4) * 2);
                        } else {
                            pendingPoints[k3] = TileEncoder.roundUp100(basePoint / 2) + (TileEncoder.roundUp100(basePoint / 4) * payoutMult) + TileEncoder.roundUp100(basePoint / 4);
                        }
                        pendingPoints[k3] = pendingPoints[k3] + totalBonus + reaboTotal;
                    } else {
                        if (k3 == mjWork.oyaban) {
                            pendingPoints[k3] = -TileEncoder.roundUp100(basePoint / 2);
                        } else {
                            pendingPoints[k3] = -TileEncoder.roundUp100(basePoint / 4);
                        }
                        if (k3 == GameState.humanSeat || mjWork.actionPno == GameState.humanSeat) {
                            pendingPoints[k3] = pendingPoints[k3] * payoutMult;
                        }
                        pendingPoints[k3] = pendingPoints[k3] - totalDivisor;
                    }
                }
            }
        } else {
            // One payer: the pao target per rule 83 (the dealer, or the seat before the drawer),
            // otherwise the drawer. Example: basePoint 8000, shibaCnt 1 at rate 1 and one reabo
            // give +9300 for the winner and -8300 for the payer.
            if (pao) {
                if (mjWork.rules.getValue(83) == 0) {
                    mjWork.furikomiPno = mjWork.oyaban;
                } else {
                    mjWork.furikomiPno = (mjWork.tsumoban - 1) & 3;
                }
            } else {
                mjWork.furikomiPno = mjWork.tsumoban;
            }
            for (int totalTsumoPoints = 0; totalTsumoPoints < 4; totalTsumoPoints++) {
                pendingPoints[totalTsumoPoints] = 0;
            }
            if (mjWork.lastAgari == GameState.humanSeat || mjWork.furikomiPno == GameState.humanSeat) {
                pendingPoints[mjWork.lastAgari] = (basePoint * payoutMult) + totalBonus + reaboTotal;
                pendingPoints[mjWork.furikomiPno] = (-basePoint) * payoutMult - totalBonus;
                return;
            }
            pendingPoints[mjWork.lastAgari] = basePoint + totalBonus + reaboTotal;
            pendingPoints[mjWork.furikomiPno] = (-basePoint) - totalBonus;
        }
    }

    int getRuleValue97() {
        return mjWork.rules.getValue(97);
    }

    int getPlayerCountValue(int playerNo) {
        return mjWork.player[playerNo].getCountValue();
    }

    /**
     * With rule 267 at 0 nothing counts. Otherwise true when the tile is a dora from either part
     * of draList, red, pocchi, or in tileFlags, countOnlyTiles or multiplierTiles. With isFuro a
     * flower tile counts at once and flower indicators are skipped, which needs draHanaList
     * filled.
     */
    boolean hasYakuFor(boolean isFuro, Pai pai) {
        if (mjWork.rules.getValue(267) == 0) {
            return false;
        }
        int no = pai.getNo();
        if (isFuro) {
            if (pai.getHana()) {
                return true;
            }
            for (int i = 0; i < mjWork.draCount; i++) {
                if (!mjWork.draHanaList[i].getHana() && mjWork.draList[i].getData() == no) {
                    return true;
                }
            }
            for (int i2 = mjWork.draCount; i2 < mjWork.draListLen; i2++) {
                if (!mjWork.draHanaList[i2].getHana() && mjWork.draList[i2].getData() == no) {
                    return true;
                }
            }
            if (pai.getAka() || pai.getPocchiDora() || tileFlags[no] || countOnlyTiles[no] || multiplierTiles[no]) {
                return true;
            }
            return false;
        }
        for (int j = 0; j < mjWork.draCount; j++) {
            if (mjWork.draList[j].getData() == no) {
                return true;
            }
        }
        for (int i3 = mjWork.draCount; i3 < mjWork.draListLen; i3++) {
            if (mjWork.draList[i3].getData() == no) {
                return true;
            }
        }
        if (pai.getAka() || pai.getPocchiDora() || tileFlags[no] || countOnlyTiles[no] || multiplierTiles[no]) {
            return true;
        }
        return false;
    }

    boolean isRule109Enabled() {
        return mjWork.rules.isEnabled(109);
    }

    // Local yaku switches read by HandEvaluator, named by yaku id. The yaku ids run in the same
    // order as their rule numbers.
    boolean isYaku55Enabled() {
        return mjWork.rules.isEnabled(21);
    }

    boolean isYaku67Enabled() {
        return mjWork.rules.isEnabled(30);
    }

    boolean isYaku68Enabled() {
        return mjWork.rules.isEnabled(48);
    }

    boolean isYaku69Enabled() {
        return mjWork.rules.isEnabled(49);
    }

    boolean isYaku70Enabled() {
        return mjWork.rules.isEnabled(50);
    }

    boolean isYaku79Enabled() {
        return mjWork.rules.isEnabled(73);
    }

    boolean isYaku80Enabled() {
        return mjWork.rules.isEnabled(74);
    }

    // 緑一色 only with 發 (rule 31 at 1)
    boolean isYaku49Strict() {
        return mjWork.rules.getValue(31) == 1;
    }

    // ツモあがりか: whether seat pno completed the hand by its own draw
    boolean isSeatFlagged(int pno) {
        return mjWork.player[pno].pwk.isTsumo;
    }

    void applyTenpaiPayment(int tenpaiSeat) {
        // Only registers dora, with second-pass indicators by rule 11 for a reaching seat, the
        // same as registerDoraForPlayer.
        registerDora(isPlayerReach(tenpaiSeat) ? mjWork.rules.getValue(11) : 0);
    }

    void markAbortedRound() {
        mjWork.lastAgari = -1;
        mjWork.ryuukyokuType = 6;
    }

    int getRuleValue101() {
        return mjWork.rules.getValue(101);
    }

    int getPlayerShanten(int playerNo) {
        return mjWork.player[playerNo].getSecondaryValue();
    }

    boolean isFirstTsumo() {
        return mjWork.firstTsumo;
    }

    boolean isRule51Enabled() {
        return mjWork.rules.isEnabled(51);
    }

    /**
     * Prepares 7 first-pass and 7 second-pass entries from slots 130 and 131 downward in steps of
     * 2, regardless of draCount, keeping each indicator beside its dora.
     */
    void initDraPai() {
        mjWork.draList = new PaiN[14];
        mjWork.draHanaList = new Pai[14];
        int draIndex = 0;
        for (int pair = 0; pair < 2; pair++) {
            int start = pair + 130;
            for (int i = 0; i < 14; i += 2) {
                int wallIndex = start - i;
                int no = mjWork.haiyama[wallIndex].getNo();
                int group = TileTable.getPaiType(no);
                // the dora is the next tile of the same suit, wrapping to its first tile
                int next = no + 1;
                if (next >= TileTable.suitOffsets[group + 1]) {
                    next = TileTable.suitOffsets[group];
                }
                mjWork.draList[draIndex] = new PaiN(next);
                mjWork.draHanaList[draIndex] = new Pai(mjWork.haiyama[wallIndex]);
                draIndex++;
            }
        }
    }

    void dispatchAction() {
        // During a replay, nothing is dispatched and no penalty is transferred.
        if (GameActivity.replayMode) {
            return;
        }
        boolean useLastAgari = true;
        // Codes 0 and 7 settle with one payer, 5 and 8 with all paying, 9 with one payer and pao;
        // 1, 2 and 3 run call actions, 4 re-queues the declaration and 6 checks chankan.
        switch (mjWork.actionNo) {
            case 0:
            case 7:
                settleAgari(false, true, true, false);
                break;
            case 1:
                advanceToNextPhase();
                useLastAgari = false;
                break;
            case 2:
                executePon();
                useLastAgari = false;
                break;
            case 3:
                advanceToDrawPhase();
                useLastAgari = false;
                break;
            case 4:
                useLastAgari = false;
                setAction(mjWork.actionPno, 4);
                break;
            case 5:
                settleAgari(true, true, true, false);
                break;
            case 6:
                useLastAgari = false;
                checkChankanTiles();
                break;
            case 8:
                settleAgari(true, true, true, false);
                break;
            case 9:
                settleAgari(false, true, true, true);
                break;
            default:
                useLastAgari = false;
                break;
        }
        // applyBustPenalty runs only after the codes that settle a win: 0, 5, 7, 8 and 9.
        if (useLastAgari) applyBustPenalty(mjWork.lastAgari);
    }

    int getRuleValue98() {
        return mjWork.rules.getValue(98);
    }

    RecordData getRecordData(int index) {
        return mjWork.recordData[index];
    }

    boolean canPlayerAct2(int playerNo) {
        return mjWork.player[playerNo].canAct();
    }

    boolean isRule28Enabled() {
        return mjWork.rules.isEnabled(28);
    }

    /**
     * Overwrites the first count slots with new tiles built from the given numbers and re-rolls
     * their tenches flags.
     */
    void loadWallFromPais(PaiN[] tiles, int count) {
        for (int i = 0; i < count; i++) {
            mjWork.haiyama[i] = new Pai(tiles[i].getData());
            if (PlayerClass.noTenchi[mjWork.haiyama[i].getNo()]) {
                mjWork.tenches[i] = false;
            } else {
                mjWork.tenches[i] = randomInt(2) == 0;
            }
        }
    }

    /**
     * Settles several winners on one discard. With rule 265 the first reaching winner becomes
     * reachDori. Each settleAgari result is summed, since each call rewrites pendingPoints; only
     * the first winner gets reabo, and shiba too unless rule 15 is 1. With the dealer among the
     * winners, rule 16 picks lastAgari: 0 the dealer, 1 the first winner, 2 the first non-dealer
     * of the first two; other values keep the last settled winner.
     */
    void settleMultiRon(int count, int[] seats, boolean positive) {
        mjWork.reachDori = -1;
        if (mjWork.rules.getValue(265) != 0) {
            for (int i = 0; i < count; i++) {
                if (isPlayerReach(seats[i])) {
                    mjWork.reachDori = seats[i];
                    break;
                }
            }
        }
        for (int i2 = 0; i2 < 4; i2++) {
            playerSeatOrder[i2] = 0;
        }
        boolean rule15 = mjWork.rules.getValue(15) == 1;
        for (int i3 = 0; i3 < count; i3++) {
            mjWork.actionPno = seats[i3];
            settleAgari(positive, i3 == 0, rule15 || i3 == 0, false);
            for (int i4 = 0; i4 < 4; i4++) {
                playerSeatOrder[i4] = playerSeatOrder[i4] + pendingPoints[i4];
            }
        }
        for (int i5 = 0; i5 < 4; i5++) {
            pendingPoints[i5] = playerSeatOrder[i5];
        }
        boolean prevAct3 = false;
        int i6 = 0;
        while (true) {
            if (i6 >= count) {
                break;
            } else if (seats[i6] == mjWork.oyaban) {
                prevAct3 = true;
                break;
            } else {
                i6++;
            }
        }
        if (prevAct3) {
            int rule16 = mjWork.rules.getValue(16);
            if (rule16 != 0) {
                if (rule16 != 1) {
                    if (rule16 == 2) {
                        if (seats[0] == mjWork.oyaban) {
                            mjWork.lastAgari = seats[1];
                        } else {
                            mjWork.lastAgari = seats[0];
                        }
                    }
                } else {
                    mjWork.lastAgari = seats[0];
                }
            } else {
                mjWork.lastAgari = mjWork.oyaban;
            }
        } else {
            mjWork.lastAgari = seats[0];
        }
        // The bust penalty is credited to the first winner only.
        applyBustPenalty(seats[0]);
    }

    Pai[] getPlayerHand(int playerNo) {
        return mjWork.player[playerNo].getHand();
    }

    int getRecordField40(int index) {
        return mjWork.recordData[index].data[40];
    }

    boolean isRule124Enabled() {
        return mjWork.rules.isEnabled(124);
    }

    boolean isRule27Enabled() {
        return mjWork.rules.isEnabled(27);
    }

    void finishPlayerTurn2(int playerNo) {
        mjWork.player[playerNo].finishTurn();
    }

    void revealDora() {
        mjWork.draCount++;
        // The n-th indicator sits at slot 130 - 2(n - 1): 130 for the first, 128 for the second.
        int dora = mjWork.haiyama[130 - ((mjWork.draCount - 1) * 2)].getNo();
        showCallEffect(dora);
        registerDora(0);
    }

    int getDraCount() {
        return mjWork.draCount;
    }

    int getRecordField41(int index) {
        return mjWork.recordData[index].data[41];
    }

    boolean isPlayerReady2(int playerNo) {
        return mjWork.player[playerNo].isReady();
    }

    boolean checkThreePlayerCall() {
        int len = mjWork.actReqCntOld;
        int count = 0;
        for (int i = 0; i < len; i++) {
            int n = TileEncoder.highByte(mjWork.actReqBuf[i]);
            if (n == 0 || n == 7 || n == 8 || n == 9) {
                count++;
            }
        }
        return count == 3;
    }

    void markInitHana() {
        mjWork.initHana = true;
    }

    // Orders the seats so that the winds follow each other from the first seat;
    // returns whether any seat had to be swapped.
    boolean sortSeats(int[] seatOrderOut)
    {
        int swapFlag = 0;

        int[] order = new int[4];
        for(int i = 0; i < 4; i++)
        {
            seatOrderOut[i] = i;
            // Seat winds are tile numbers from 27, so order holds 0 to 3. The winds must be four
            // distinct values, or the outer loop never ends. Example: winds 27, 29, 28, 30 swap
            // positions 1 and 2, giving seat order 0, 2, 1, 3 and true.
            order[i] = mjWork.player[i].getSeatWind().getNo() - 27;
        }

        while(true)
        {
            int swapped = 1;
            for(int i = 1; i < 4; i++)
            {
                int expected = order[0] + i & 3;
                if(order[i] != expected)
                {
                    swapped = 0;
                    for(int j = i+1; j < 4; j++)
                    {
                        if(order[j] == expected)
                        {
                            int temp = order[i];
                            order[i] = order[j];
                            order[j] = temp;

                            temp = seatOrderOut[i];
                            seatOrderOut[i] = seatOrderOut[j];
                            seatOrderOut[j] = temp;

                            swapFlag = 1;
                            break;
                        }
                    }
                }

                if(swapped == 0)
                {
                    break;
                }
            }

            if(swapped == 1)
            {
                break;
            }
        }

        return swapFlag == 1;
    }

    /**
     * Copies draList up to draListLen into a fresh 12- or 14-slot array; with flowers, a flower
     * indicator is shown as the indicator itself rather than as a dora.
     */
    Pai[] getDraPais()
    {
        Pai[] result = null;

        if(mjWork.rules.isEnabled(92) == true)
        {
            if(mjWork.doubleDragonCnt == 2)
            {
                result = new Pai[14];
            }
            else
            {
                result = new Pai[12];
            }

            for(int i = 0; i < mjWork.draListLen; i++)
            {
                if(mjWork.draHanaList[i].getHana() == true)
                {
                    result[i] = new Pai(mjWork.draHanaList[i]);
                }
                else
                {
                    result[i] = new Pai(mjWork.draList[i].getData());
                }
            }
        }
        else
        {
            if(mjWork.doubleDragonCnt == 2)
            {
                result = new Pai[14];
            }
            else
            {
                result = new Pai[12];
            }

            for(int i = 0; i < mjWork.draListLen; i++)
            {
                result[i] = new Pai(mjWork.draList[i].getData());
            }
        }

        return result;
    }

    int ruleValue(
            int index)
    {
        return mjWork.rules.getValue(index);
    }

    boolean hasPlayerTenches(
            int player)
    {
        return mjWork.player[player].hasTenches();
    }

    boolean isSpecialSeat(
            int i)
    {
        if(mjWork.rules.isEnabled(92) == true)
        {
            if(mjWork.rules.getValue(93) == 2)
            {
                if(mjWork.player[i].getDiscardLimit() == 4)
                {
                    return true;
                }
            }
        }
        return false;
    }

    void assignRelativeSeats()
    {
        for(int i = 0; i < 4; i++)
        {
            mjWork.player[i].setRelativeSeat(i - mjWork.oyaban & 3);
        }
    }

    /**
     * Deals one tile per call to seat oyaban + bonusCount from slot 1 upward, or slot 4 downward
     * when skipFlag is set, and blanks the slot with tile 34. Returns true after the fourth tile.
     */
    boolean drawNextHaiyama()
    {
        int index;

        if(skipFlag == true)
        {
            index = 4 - bonusCount;
        }
        else
        {
            index = 1 + bonusCount;
        }

        int pl = mjWork.oyaban + bonusCount & 3;
        mjWork.player[pl].addDealtTile(new PaiN(mjWork.haiyama[index].getNo()));

        mjWork.haiyama[index] = new Pai(34);

        return ++bonusCount >= 4;
    }

    int getDraListLength()
    {
        return mjWork.draListLen;
    }

    boolean isRuleEnabled(
            int index)
    {
        return mjWork.rules.isEnabled(index);
    }

    boolean isRule116Enabled()
    {
        return mjWork.rules.isEnabled(116);
    }

    boolean isRule29Set()
    {
        return mjWork.rules.getValue(29) == 1;
    }

    void giveTile(
            int i,
            PaiN tileGroup)
    {
        mjWork.player[i].setGivenTile(tileGroup);
    }

    void resetWall()
    {
        // Loads six fixed tiles from DealTables.dragonSet into the first slots, shuffles them, and
        // gives every seat a tile-34 meld.
        loadWallFromPais(DealTables.dragonSet, 6);
        shuffleYama(6);

        for(int i = 0; i < 4; i++)
        {
            setPlayerCall(i, 34);
        }
    }

    FuuroData getFuuroAt(
            int playerIndex,
            int fuuroIndex)
    {
        return mjWork.player[playerIndex].getFuuro(fuuroIndex);
    }

    int computeRuleValue(
            int index)
    {
        return mjWork.rules.computeValue(index);
    }

    boolean isPlayerFlagged(
            int i)
    {
        return mjWork.player[i].isFlagged();
    }

    boolean isRule110Enabled()
    {
        return mjWork.rules.isEnabled(110);
    }

    void setPlayerStatus(
            int playerIndex,
            int playerState)
    {
        mjWork.player[playerIndex].setStatus(playerState);
    }

    // Makes sure the walls at both ends start with a number tile; once they do,
    // decides the dealing direction and resets the deal counter.
    boolean adjustLiveWall()
    {
        boolean found = false;

        // A tile numbered 27 or above in slot 0 is swapped with the first lower one in slots 1 to
        // 4; failing that, slot 5 is tested against slots 4 down to 1. tenches flags move with
        // their tiles, and a swap returns false so the caller tests again.
        if(mjWork.haiyama[0].getNo() >= 27)
        {
            for(int i = 1; i < 5; i++)
            {
                if(mjWork.haiyama[i].getNo() < 27)
                {
                    TileEncoder.swapTiles(mjWork.haiyama[i], mjWork.haiyama[0]);
                    
                    boolean tempTench = mjWork.tenches[i];
                    mjWork.tenches[i] = mjWork.tenches[0];
                    mjWork.tenches[0] = tempTench;
                    
                    found = true;
                    break;
                }
            }
        }

        if(found == false && mjWork.haiyama[5].getNo() >= 27)
        {
            for(int i = 5 - 1; i > 0; i--)
            {
                if(mjWork.haiyama[i].getNo() < 27)
                {
                    TileEncoder.swapTiles(mjWork.haiyama[i], mjWork.haiyama[5]);
                    
                    boolean tempTench = mjWork.tenches[i];
                    mjWork.tenches[i] = mjWork.tenches[5];
                    mjWork.tenches[5] = tempTench;
                    
                    found = true;
                    break;
                }
            }
        }

        if(found == false)
        {
            skipFlag = false;
            // With both ends ready, an even dice sum sets skipFlag when slot 0 holds tile 9, and
            // an odd sum sets it unless slot 0 holds tile 9.
            if((roundIndex + dice2) % 2 == 0)
            {
                if(mjWork.haiyama[0].getNo() == 9)
                {
                    skipFlag = true;
                }
            }
            else if(mjWork.haiyama[0].getNo() != 9)
            {
                skipFlag = true;
            }

            bonusCount = 0;
            return true;
        }

        return false;
    }

    FuuroData[] getPlayerFuuros(
            int i)
    {
        return mjWork.player[i].getFuuros();
    }

    ConfRules getRules()
    {
        return mjWork.rules;
    }

    boolean isRule46Enabled()
    {
        return mjWork.rules.isEnabled(46);
    }

    boolean isPlayerChiAble(
            int i)
    {
        return mjWork.player[i].isChiAble();
    }

    void handleExhaustiveDraw()
    {
        // After draw type 0, with rule 52 at 0 and rule 55 off, every seat failing checkTenpai
        // gets applyNoten.
        if(mjWork.ryuukyokuType == 0)
        {
            if(isSanchaRule() == true && isKanDoraEnabled() == false)
            {
                for(int i = 0; i < 4; i++)
                {
                    if(mjWork.player[i].checkTenpai(false, new Pai(-1), false) == false)
                    {
                        mjWork.player[i].applyNoten();
                    }
                }
            }
        }
    }

    void updateAbortFlag()
    {
        abortFlag = false;

        // A negative limit from rule 10 leaves the flag off; otherwise it is set once shibaCnt
        // reaches the limit, as with limit 5 and shibaCnt 5.
        int maxCount = mjWork.rules.computeValue(10);

        if(maxCount >= 0)
        {
            if(mjWork.shibaCnt >= maxCount)
            {
                abortFlag = true;
            }
        }
    }

    FuuroInfo getPlayerFuuroInfo(
            int i)
    {
        return mjWork.player[i].getFuuroInfo();
    }

    int getRule100()
    {
        return mjWork.rules.getValue(100);
    }

    boolean isRule107Enabled()
    {
        return mjWork.rules.isEnabled(107);
    }

    boolean isRule1Set()
    {
        return mjWork.rules.getValue(1) == 1;
    }

    int loadSavedGame(
            Object obj)
    {
        // Drops any previous continue save, then casts obj to GameSaveData, so another type throws
        // ClassCastException; rules are upgraded and records cleared on the saved work before its
        // mode is returned.
        clearContinueSave();

        saveData2 = (GameSaveData)obj;

        saveData2.gameWork.rules.upgradeValues();
        saveData2.gameWork.clearRecords();

        return saveData2.mode;
    }

    void rollAndAdvance(
            int d1,
            int d2)
    {
        setDice(d1, d2);
        // The dealer moves on by the dice sum minus 1. Example: dealer 0 and dice 3 and 4 give (0
        // + 3 + 4 - 1) & 3 = 2.
        mjWork.oyaban = (mjWork.oyaban + roundIndex + dice2 - 1) & 3;
    }

    int getSeatValue(
            int i)
    {
        return mjWork.player[i].getSeatValue();
    }

    int getRyuukyokuType()
    {
        return mjWork.ryuukyokuType;
    }

    boolean isRule45Enabled()
    {
        return mjWork.rules.isEnabled(45);
    }

    boolean isRule126Enabled()
    {
        return mjWork.rules.isEnabled(126);
    }

    void setNonRecord(
            boolean b)
    {
        mjWork.nonRecord = b;
        // Mirrors the flag into the continue save so it carries over to a reload.
        if(saveData2 != null)
        {
            saveData2.gameWork.nonRecord = b;
        }
    }

    int countAkaTiles(
            Pai[] pais,
            int length)
    {
        int bonus = 0;
        // Rule 267 at 0 counts nothing; slots holding tile 34 are skipped.
        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        for(int i = 0; i < length; i++)
        {
            if(pais[i].getNo() != 34)
            {
                if(pais[i].getAka() == true)
                {
                    bonus++;
                }
            }
        }

        return bonus;
    }

    GameSaveData getSaveData()
    {
        return saveData;
    }

    Object getBackupData()
    {
        return backupSave;
    }

    boolean hasInitHana()
    {
        return mjWork.initHana;
    }

    boolean isPlayerFlagSet(
            int i)
    {
        return mjWork.player[i].isFlagSet();
    }

    void setOyaban(
            int i)
    {
        mjWork.oyaban = i;
    }

    int getPlayerSlot(
            int i,
            int j)
    {
        return mjWork.player[i].getSlot(j);
    }

    int getPlayerCode(
            int i)
    {
        return mjWork.player[i].getCode();
    }

    Object getSavedGame()
    {
        return saveData2;
    }

    boolean isRule43Enabled()
    {
        return mjWork.rules.isEnabled(43);
    }

    // Records the yaku of the current agari that belong to a player other than
    // the acting one; only one such player is kept.
    void collectCallTargets()
    {
        int i;
        discardPlayer = -1;

        // Rule 33 turns the search on. Rule 34 adds yaku 43 first; then one code from the chain
        // 45, 153, 47, 75, 154, followed by 66 and 155 under rule 35 and 69 under rule 42.
        // getActionPlayerValue names the seat for a yaku; it is kept only when it is not the
        // winner, and the chain's code is added only when no seat was set yet or it is that same
        // seat.
        if(mjWork.rules.isEnabled(33) == true)
        {
            discardTile = 0;

            if(mjWork.rules.isEnabled(34) == true)
            {
                boolean flag = hasYakuCode(43);
                if(flag == true)
                {
                    int j = getActionPlayerValue(43);
                    if(mjWork.actionPno != j)
                    {
                        discardPlayer = j;
                        handCounts[discardTile] = 43;
                        discardTile++;
                    }
                }
            }

            int k = 45;
            boolean nf = hasYakuCode(45);
            int l;
            if(nf == true)
            {
                l = getActionPlayerValue(45);
            }
            else
            {
                nf = hasYakuCode(153);
                if(nf == true)
                {
                    l = getActionPlayerValue(153);
                    k = 153;
                }
                else
                {
                    nf = hasYakuCode(47);
                    if(nf == true)
                    {
                        l = getActionPlayerValue(47);
                        k = 47;
                    }
                    else
                    {
                        nf = hasYakuCode(75);
                        if(nf == true)
                        {
                            l = getActionPlayerValue(75);
                            k = 75;
                        }
                        else
                        {
                            nf = hasYakuCode(154);
                            if(nf == true)
                            {
                                l = getActionPlayerValue(154);
                                k = 154;
                            }
                            else
                            {
                                if((mjWork.rules.isEnabled(35) == true) &&
                                   (hasYakuCode(66) == true))
                                {
                                    l = getActionPlayerValue(66);
                                    k = 66;
                                }
                                else
                                {
                                    if((mjWork.rules.isEnabled(35) == true) &&
                                       (hasYakuCode(155) == true))
                                    {
                                        l = getActionPlayerValue(155);
                                        k = 155;
                                    }
                                    else
                                    {
                                        if((mjWork.rules.isEnabled(42) == true) &&
                                           (hasYakuCode(69) == true))
                                        {
                                            l = getActionPlayerValue(69);
                                            k = 69;
                                        }
                                        else
                                        {
                                            k = -1;
                                            l = -1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if(l != -1)
            {
                if(mjWork.actionPno != l)
                {
                    i = discardPlayer;
                    if(i == -1)
                    {
                        discardPlayer = l;
                        handCounts[discardTile] = k;
                        discardTile++;
                    }
                    else if(i == l)
                    {
                        handCounts[discardTile] = k;
                        discardTile++;
                    }
                }
            }
        }
    }

    /**
     * top true sums over the second part of draList (draCount to draListLen), false over the first
     * part; each entry adds a[tile], and rule 267 at 0 returns 0. sumDrawValuesWithHana adds j for
     * each flower indicator instead.
     */
    int sumDrawValues(
            int[] a,
            boolean top)
    {
        int start;
        int end;

        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        int total = 0;

        if(top == true)
        {
            start = mjWork.draCount;
            end = mjWork.draListLen;
        }
        else
        {
            start = 0;
            end = mjWork.draCount;
        }

        for(int i = start; i < end; i++)
        {
            total += a[mjWork.draList[i].getData()];
        }

        return total;
    }

    int getOrderedPlayerCode(
            int i)
    {
        int index = seatOrder[i];
        return mjWork.player[index].getCode();
    }

    int getSavedMode()
    {
        return saveData2.mode;
    }

    boolean isRule43And44Enabled()
    {
        return mjWork.rules.isEnabled(43) &&
               mjWork.rules.isEnabled(44);
    }

    boolean isRule32Set()
    {
        return mjWork.rules.getValue(32) == 1;
    }

    /**
     * Writes back the layout returned by getRecordSummary.
     */
    void setRecordValues(
            int[][] recordValues)
    {
        for(int i = 0; i < 4; i++)
        {
            mjWork.recordData[i].data[40] = recordValues[i][0];
            mjWork.recordData[i].data[41] = recordValues[i][1];
            mjWork.recordData[i].data[253] = recordValues[i][2];
        }
    }

    int sumDrawValuesWithHana(
            int[] a,
            int j,
            boolean top)
    {
        int start;
        int end;

        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        int total = 0;
        if(top == true)
        {
            start = mjWork.draCount;
            end = mjWork.draListLen;
        }
        else
        {
            start = 0;
            end = mjWork.draCount;
        }

        for(int i = start; i < end; i++)
        {
            if(mjWork.draHanaList[i].getHana() == true)
            {
                total += j;
            }
            else
            {
                total += a[mjWork.draList[i].getData()];
            }
        }

        return total;
    }

    Pai[] getHaiyama()
    {
        return mjWork.haiyama;
    }

    int getSeatCode(
            int i)
    {
        return mjWork.player[i].getSeatCode();
    }

    boolean isRule61Enabled()
    {
        return mjWork.rules.isEnabled(61);
    }

    boolean isRule36SetForSeat(
            int i)
    {
        return mjWork.rules.getValue(36) == 1 &&
               mjWork.recordData[i].data[253] == 0;
    }

    void setPlayerChrNo(
            int i,
            int j)
    {
        // Keeps the work's table, the player and its record in step.
        mjWork.playerChrNo[i] = j;
        mjWork.player[i].setChrNo(j);
        mjWork.recordData[i].setChrNo(j);
    }

    /**
     * With rule 267 at 0 returns 0. With flag true a flower tile returns 2 when i is 4, else 1
     * plus one per flower indicator; other tiles count matching dora from non-flower indicators.
     * With flag false every entry counts. Red, pocchi, tileFlags and countOnlyTiles then add one
     * each and multiplierTiles its weight, so a red tile matching one dora counts 2.
     */
    int countTileMatches(
            boolean flag,
            int i,
            Pai inPai)
    {
        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        int inPaiNo = inPai.getNo();
        int total;

        if(flag == true)
        {
            if(inPai.getHana() == true)
            {
                if(i == 4)
                {
                    return 2;
                }

                // A flower tile counts itself plus every flower among the dora indicators
                total = 1;

                for(int j = 0; j < mjWork.draCount; j++)
                {
                    if(mjWork.draHanaList[j].getHana() == true)
                    {
                        total++;
                    }
                }

                for(int j = mjWork.draCount; j < mjWork.draListLen; j++)
                {
                    if(mjWork.draHanaList[j].getHana() == true)
                    {
                        total++;
                    }
                }

                return total;
            }

            total = 0;
            for(int j = 0; j < mjWork.draCount; j++)
            {
                if(mjWork.draHanaList[j].getHana() != true)
                {
                    if(mjWork.draList[j].getData() == inPaiNo)
                    {
                        total++;
                    }
                }
            }

            for(int j = mjWork.draCount; j < mjWork.draListLen; j++)
            {
                if(mjWork.draHanaList[j].getHana() != true)
                {
                    if(mjWork.draList[j].getData() == inPaiNo)
                    {
                        total++;
                    }
                }
            }
        }
        else
        {
            total = 0;
            for(int j = 0; j < mjWork.draCount; j++)
            {
                if(mjWork.draList[j].getData() == inPaiNo)
                {
                    total++;
                }
            }

            for(int j = mjWork.draCount; j < mjWork.draListLen; j++)
            {
                if(mjWork.draList[j].getData() == inPaiNo)
                {
                    total++;
                }
            }
        }

        if(inPai.getAka() == true)
        {
            total++;
        }

        if(inPai.getPocchiDora() == true)
        {
            total++;
        }

        if(tileFlags[inPaiNo] == true)
        {
            total++;
        }

        if(countOnlyTiles[inPaiNo] == true)
        {
            total++;
        }

        if(multiplierTiles[inPaiNo] == true)
        {
            total += tileMultiplier[inPaiNo];
        }

        return total;
    }

    int getHanaCount()
    {
        return mjWork.hanaCnt;
    }

    /**
     * flag true returns the rank-ordered playerHandValue array itself; otherwise a new
     * seat-ordered array of getSeatCode values.
     */
    int[] getPlayerCodes(
            boolean flag)
    {
        if(flag == true)
        {
            return playerHandValue;
        }

        int[] a = new int[4];
        for(int i = 0; i < 4; i++)
        {
            a[i] = getSeatCode(i);
        }

        return a;
    }

    boolean isRule125Enabled()
    {
        return mjWork.rules.isEnabled(125);
    }

    boolean isRule36Set()
    {
        return mjWork.rules.getValue(36) == 1;
    }

    void setPlayerFlag(
            int i,
            int j)
    {
        mjWork.player[i].setFlag(j);
    }

    int countDrawMatches(
            Pai inPai)
    {
        if(mjWork.rules.getValue(267) == 0)
        {
            return 0;
        }

        int inPaiNo = inPai.getNo();
        int total = 0;

        for(int i = 0; i < mjWork.draCount; i++)
        {
            if(mjWork.draList[i].getData() == inPaiNo)
            {
                total++;
            }
        }

        for(int i = mjWork.draCount; i < mjWork.draListLen; i++)
        {
            if(mjWork.draList[i].getData() == inPaiNo)
            {
                total++;
            }
        }

        if(inPai.getAka() == true)
        {
            total++;
        }

        if(inPai.getPocchiDora() == true)
        {
            total++;
        }

        if(tileFlags[inPaiNo] == true)
        {
            total++;
        }

        if(countOnlyTiles[inPaiNo] == true)
        {
            total++;
        }

        if(multiplierTiles[inPaiNo] == true)
        {
            total += tileMultiplier[inPaiNo];
        }

        return total;
    }

    FuuroData[] getFuuroList(
            int i)
    {
        return mjWork.player[i].getFuuroList();
    }

    int getSeatDiscardCount(
            int i)
    {
        return mjWork.player[i].getDiscardCount();
    }

    boolean isKanAble()
    {
        return mjWork.kanAble;
    }

    boolean hasYakuCode(
            int yakuCode)
    {
        // Searches the acting seat's AgariData.
        AgariData agariData = getAgariData();

        boolean rc = false;
        for(int i = 0; i < agariData.yakuLen; i++)
        {
            if(agariData.yaku[i] == yakuCode)
            {
                rc = true;
                break;
            }
        }

        return rc;
    }

    void setPlayerState(
            int i,
            int j)
    {
        mjWork.player[i].setState(j);
    }

    int getPlayerStateValue(
            int i,
            int j)
    {
        return mjWork.player[i].getStateValue(j);
    }

    int getPlayerDiscardLimit(
            int i)
    {
        return mjWork.player[i].getDiscardLimit();
    }

    int getMinShanten()
    {
        return mjWork.player[0].pwk.shantensuMin;
    }

    boolean isPlayerLocked(
            int i)
    {
        return mjWork.player[i].isLocked();
    }

    // Returns 13 when the action ends the turn, 0 otherwise.
    int resolveTsumoAction(
            int id,
            boolean flag)
    {
        // With flag set and action mode 2, a locked or holding seat ends only on id 3; any other
        // seat spends seat 0's pendingPoints2 budget one per call and ends once it is gone.
        // Otherwise ids 1 and 2 move the counter down or up and id 3 ends.
        if(flag == true)
        {
            if(mjWork.player[mjWork.tsumoban].getActionMode() == 2)
            {
                if(mjWork.player[mjWork.tsumoban].isLocked() == true || 
                   mjWork.player[mjWork.tsumoban].isHolding() == true)
                {
                    if(id == 3)
                    {
                        return 13;
                    }
                    else
                    {
                        return 0;
                    }
                }
                else
                {
                    if(pendingPoints2[0] > 0)
                    {
                        pendingPoints2[0]--;
                        return 0;
                    }
                    else
                    {
                        return 13;
                    }
                }
            }
        }

        switch(id)
        {
            case 1:
                mjWork.player[mjWork.tsumoban].adjustCounter(-1);
                break;
            case 2:
                mjWork.player[mjWork.tsumoban].adjustCounter(1);
                break;
            case 3:
                return 13;
        }

        return 0;
    }

    void applyLastDiscardToFirst()
    {
        mjWork.player[0].setLastDiscard(mjWork.lastSutehai);
    }

    // Compares the dora indicator position with the tiles taken from the dead wall.
    void checkWallCount()
    {
        // The result is draCount - 1 - doubleDragonCnt + rinshan + hanaCnt, compared with 139 when
        // rule 92 is on and 135 otherwise. For example, draCount 1, rinshan 135 and no doubles or
        // flowers give 135, and nothing is revealed under the 136 count.
        int shoudoralen = mjWork.draCount - 1;
        if(mjWork.rules.getValue(118) == 0)
        {
            return;
        }

        int j;

        if(mjWork.rules.isEnabled(92) == true)
        {
            j = 140;
        }
        else
        {
            j = 136;
        }

        // rinshan drops on every replacement draw and hanaCnt rises on flower draws only, so
        // rinshan + hanaCnt falls by one per kan draw. Each call reveals one indicator until
        // draCount - 1 - doubleDragonCnt equals the number of kan draws.
        shoudoralen -= mjWork.doubleDragonCnt;

        j--;

        shoudoralen += (mjWork.rinshan + mjWork.hanaCnt);
        if(shoudoralen != j)
        {
            revealDora();
        }
    }

    int getFirstRecordValue()
    {
        return mjWork.recordData[0].data[1];
    }

    int getShibaCount()
    {
        return mjWork.shibaCnt;
    }

    boolean isRule112Enabled()
    {
        return mjWork.rules.isEnabled(112);
    }

    /**
     * Seat i starts with character i.
     */
    boolean initPlayers()
    {
        for(int i = 0; i < 4; i++)
        {
            players[i].init(i, this);
            mjWork.playerChrNo[i] = i;
            players[i].setChrNo(i);
            mjWork.player[i] = players[i];
        }

        return true;
    }

    void applyLastDiscardTo(
            int i)
    {
        mjWork.player[i].setLastDiscard(mjWork.lastSutehai);
    }

   /**
    * Adds counts for the tiles listed in flaggedTileIds.
    */
   int sumFlaggedTiles(int[] counts) {
      int sum = 0;

      for (int i = 0; i < flaggedTileCount; i++) {
         sum += counts[flaggedTileIds[i]];
      }

      return sum;
   }

   int getRuleValue108() {
      return this.mjWork.rules.getValue(108);
   }

   int getRuleValue123() {
      return this.mjWork.rules.getValue(123);
   }

   boolean hasRule111() {
      return this.mjWork.rules.isEnabled(111);
   }

   /**
    * Stores the mode, refreshes saveData2 from saveData and takes a backup copy, then clears each
    * player's save state.
    */
   void saveAndResetPlayers(int mode) {
      this.saveData.mode = mode;
      if (this.saveData2 == null) {
         this.saveData2 = new GameSaveData();
      }

      if (this.saveData2 != null) {
         this.saveData2.assign(this.saveData);
         this.backupSave = GameSaveData.copyOf(this.saveData);
      }

      for (int i = 0; i < 4; i++) {
         this.mjWork.player[i].clearSaveState();
      }
   }

   void updatePlayerFlags(int seat, boolean flag1, boolean flag2, boolean flag3) {
      this.mjWork.player[seat].applyFlags(flag1, flag2, flag3);
   }

   /**
    * Needs rule 267 non-zero and rule 276 on. Each held tile adds its count when in countOnlyTiles
    * and count × weight when in multiplierTiles. Example: 2 copies of a tile in both sets with
    * weight 2 give 2 + 4 = 6.
    */
   int countBonusTiles(int[] counts) {
      if (this.mjWork.rules.getValue(267) != 0 && this.mjWork.rules.isEnabled(276)) {
         int sum = 0;

         for (int tile = 0; tile < 34; tile++) {
            if (counts[tile] > 0) {
               if (countOnlyTiles[tile]) {
                  sum += counts[tile];
               }

               if (multiplierTiles[tile]) {
                  sum += counts[tile] * tileMultiplier[tile];
               }
            }
         }

         return sum;
      } else {
         return 0;
      }
   }

   int getPlayerKanCount(int seat) {
      return this.mjWork.player[seat].getKanCount();
   }

   boolean isSkipRoundFinished() {
      return this.mjWork.skipMode && !this.mjWork.player[0].isSkipReady();
   }

   /**
    * Yaku 50 or 77 anywhere among the first yakuCnt codes.
    */
   boolean hasSpecialYaku(AgariData data) {
      for (int i = 0; i < data.yakuCnt; i++) {
         int[] yaku = data.yaku;
         if (yaku[i] == 50 || yaku[i] == 77) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returning to chicha starts the next round via nextRound; nokoriKyoku counts down and restarts
    * at 4 after reaching 0.
    */
   void advanceDealer() {
      MjWork work = this.mjWork;
      work.oyaban = work.oyaban + 1 & 3;
      if (work.oyaban == work.chicha) {
         work.nextRound();
      }

      if (--work.nokoriKyoku == 0) {
         work.nokoriKyoku = 4;
      }

   }

   void setPlayerValue(int seat, int value) {
      this.mjWork.player[seat].setValue(value);
   }

   /**
    * Decides after a round: 0 continue, 1 extra game, 4 end, 5 bust or goal, and 2 or 3 when the
    * dealer meets the stop terms while seat 0 deals with character 0 and rule 187 off. It also
    * stores the rotation in recordPending and ranks the players.
    */
   int checkRoundEnd() {
      boolean lastRound = false;
      // The last round is when the dealer is the fourth seat counted from chicha and roundCnt has
      // reached 0, 1 or 3 by rule 0.
      if (this.getRelativeDealerSeat() == 3) {
         int lastRoundCnt;
         switch(this.mjWork.rules.getValue(0)) {
         case 1:
            lastRoundCnt = 1;
            break;
         case 2:
            lastRoundCnt = 3;
            break;
         default:
            lastRoundCnt = 0;
         }

         if (this.mjWork.roundCnt >= lastRoundCnt) {
            lastRound = true;
         }
      }

      // decide whether the deal passes on to the next player
      boolean rotate = false;
      MjWork work = this.mjWork;
      if (work.lastAgari < 0) {
         // Draws of type 0, or type 5 with rule 70 at 0, rotate by computed rule 6: 1 when the
         // dealer is not tenpai, 2 the same but only while bakaze is 0, 3 always, 4 unless
         // nokoriKyoku is 1. Rule 165 cancels a rotation when no seat is tenpai. Other draw types
         // keep the deal.
         if (work.ryuukyokuType == 0 || work.ryuukyokuType == 5 && work.rules.getValue(70) == 0) {
            boolean dealerTenpai = work.player[work.oyaban].isTenpai();
            boolean eastRound = work.bakaze == 0;
            int renchanRule = work.rules.computeValue(6);
            if (renchanRule == 1 || renchanRule == 2) {
               if (renchanRule == 1) {
                  rotate = !dealerTenpai;
               } else {
                  rotate = eastRound && !dealerTenpai;
               }

               if (work.rules.isEnabled(165) && rotate) {
                  boolean allNoten = true;
                  for (int seat = 0; seat < 4; seat++) {
                     if (work.player[seat].isTenpai()) {
                        allNoten = false;
                        break;
                     }
                  }

                  if (allNoten) {
                     rotate = false;
                  }
               }
            } else if (renchanRule == 3 || renchanRule == 4 && work.nokoriKyoku != 1) {
               rotate = true;
            }
         }
      } else if (work.lastAgari != work.oyaban) {
         // A win by anyone but the dealer passes the deal.
         rotate = true;
      }

      this.recordPending = rotate;
      this.rankPlayersByScore();
      boolean dobon = false;
      if (this.mjWork.rules.computeValue(3) != 0) {
         // Bust uses the same zero rule 206 as applyBustPenalty.
         boolean zeroIsBust = this.mjWork.rules.getValue(206) != 0;

         for (int seat = 0; seat < 4; seat++) {
            int points = this.mjWork.player[seat].getPoints();
            if (zeroIsBust ? points <= 0 : points < 0) {
               dobon = true;
               break;
            }
         }
      }

      int topLimit;
      // Same goal table as settleRoundScores.
      switch(this.mjWork.rules.getValue(259)) {
      case 1:
         topLimit = this.computeRuleValue(2) * 2;
         break;
      case 2:
         topLimit = 50000;
         break;
      case 3:
         topLimit = 60000;
         break;
      case 4:
         topLimit = 70000;
         break;
      default:
         topLimit = 0;
      }

      boolean teppen = false;
      if (topLimit > 0) {
         for (int seat = 0; seat < 4; seat++) {
            if (topLimit <= this.mjWork.player[seat].getPoints()) {
               teppen = true;
               break;
            }
         }
      }

      // Without a bust or goal, only the last round can end the game.
      if (!dobon && !teppen) {
         if (lastRound) {
            int targetScore = this.mjWork.rules.computeValue(4);
            // A rotation in the last round ends the game when topScore meets the rule 4 target and
            // starts an extra game otherwise.
            if (rotate) {
               MjWork current = this.mjWork;
               if (current.topScore < targetScore) {
                  current.extraGame = true;
                  return 1;
               }

               return 4;
            }

            // When the deal stays, rule 5 ends the game if the dealer's getPlayerTsumoCount is 0,
            // its points reach the target, and it either won or, with rule 71, is tenpai.
            if (this.mjWork.rules.isEnabled(5) && lastRound) {
               int oyaban = this.mjWork.oyaban;
               boolean noCharacter = this.getPlayerChrNo(0) == 0;

               if (this.getPlayerTsumoCount(oyaban) == 0 && this.getPlayerPoints(oyaban) >= targetScore) {
                  if (this.mjWork.lastAgari == oyaban) {
                     if (oyaban == 0 && noCharacter && !this.mjWork.rules.isEnabled(187)) {
                        return 2;
                     }

                     return 4;
                  }

                  if (this.mjWork.rules.isEnabled(71) && this.mjWork.player[oyaban].isTenpai()) {
                     if (oyaban == 0 && noCharacter && !this.mjWork.rules.isEnabled(187)) {
                        return 3;
                     }

                     return 4;
                  }
               }
            }
         }

         return 0;
      }

      if (dobon) {
         this.mjWork.dobonGame = true;
      }

      if (teppen) {
         this.mjWork.teppenGame = true;
      }

      return 5;
   }

   int getDiceSeat() {
      // Example: dice 3 and 4 give (3 + 4 - 1) & 3 = 2.
      return this.mjWork.saikoro1 + this.mjWork.saikoro2 - 1 & 3;
   }

   int getRelativeDealerSeat() {
      // Dealer seat counted from chicha, 0 to 3.
      return this.mjWork.oyaban - this.mjWork.chicha & 3;
   }

   boolean hasRule99() {
      return this.mjWork.rules.isEnabled(99);
   }

   void advanceTsumoban() {
      ++this.mjWork.tsumoban;
      this.mjWork.tsumoban &= 3;
   }

   void loadTileRules() {
      // per-tile flag bits packed into rule values 171 and 172
      int[] masks = new int[5];
      int[] values = this.mjWork.rules.value;
      masks[0] = values[171] & 255;
      masks[1] = values[171] >> 8 & 255;
      masks[2] = values[171] >> 16 & 255;
      masks[3] = values[171] >> 24 & 255;
      masks[4] = values[172] & 255;
      flaggedTileCount = 0;
      int byteIndex = 0;
      int bitIndex = 0;

      // Tile t reads bit t mod 8 of byte t / 8, so tile 9 is bit 1 of byte 1, and the five bytes
      // cover at most 40 tiles. countOnlyTiles and multiplierTiles are cleared here, so the
      // methods that fill them must run afterwards.
      for (int tile = 0; tile < RuleSettingsScreen.tileLabels.length; tile++) {
         countOnlyTiles[tile] = false;
         multiplierTiles[tile] = false;
         tileMultiplier[tile] = 0;
         tileFlags[tile] = (masks[byteIndex] & 1 << bitIndex) != 0;
         if (tileFlags[tile]) {
            flaggedTileIds[flaggedTileCount++] = tile;
         }

         if (++bitIndex == 8) {
            byteIndex++;
            bitIndex = 0;
         }
      }

      // Rule 258 lowers the upper two thresholds from 11 and 13 to 10 and 12.
      if (this.mjWork.rules.isEnabled(258)) {
         ruleValueA = 6;
         ruleValueB = 8;
         ruleValueC = 10;
         ruleValueD = 12;
      } else {
         ruleValueA = 6;
         ruleValueB = 8;
         ruleValueC = 11;
         ruleValueD = 13;
      }

      if (this.mjWork.rules.getValue(267) != 0 || !this.mjWork.rules.isEnabled(270)) {
         extraRuleOffset = 14;
      } else {
         extraRuleOffset = 0;
      }

   }

   /**
    * Returns whether play continues, passing the turn when it does. The wind check runs once, when
    * firstTsumo is set at yamaPos 56, four 13-tile hands plus one draw each. Then 4 reaches (type
    * 3) and 4 kans by more than one seat (type 2) stop play. With no draws left, rule 13 plus
    * anyPlayerInRiichi give type 5, else type 0; lastAgari is -1 whenever play stops.
    */
   boolean checkExhaustiveDraw() {
      boolean hasTiles = this.mjWork.getRemainTsumo() > 0;
      boolean continues;
      if (this.mjWork.firstTsumo && this.mjWork.yamaPos == 56) {
         boolean fourWinds = false;
         if (this.isFourWindsAbortOn()) {
            // every player's first tile is the same wind tile
            fourWinds = true;
            int windTile = -1;

            for (int seat = 0; seat < 4; seat++) {
               // Each seat must hold exactly one unflagged entry, a wind tile numbered 27 to 30,
               // and all four must match.
               if (this.mjWork.player[seat].getHandCount() != 1 || (this.mjWork.player[seat].getHandFlags()[0] & 3) != 0) {
                  fourWinds = false;
                  break;
               }

               int no = this.mjWork.player[seat].getHand()[0].getNo();
               if (windTile == -1) {
                  if (no < 27 || no > 30) {
                     fourWinds = false;
                     break;
                  }

                  windTile = no;
               } else if (windTile != no) {
                  fourWinds = false;
                  break;
               }
            }
         }

         if (fourWinds) {
            this.mjWork.ryuukyokuType = 1;
            continues = false;
         } else {
            continues = hasTiles;
         }

         this.mjWork.firstTsumo = false;
         this.mjWork.firstKan = false;
      } else {
         continues = hasTiles;
      }

      if (continues && this.mjWork.reachPCnt == 4 && this.isFourRiichiAbortOn()) {
         this.mjWork.ryuukyokuType = 3;
         continues = false;
      }

      if (continues && this.mjWork.kanCount == 4 && this.mjWork.kanPCnt > 1 && this.isFourKansAbortOn()) {
         this.mjWork.ryuukyokuType = 2;
         continues = false;
      }

      if (continues) {
         this.advanceTsumoban();
      } else {
         this.mjWork.lastAgari = -1;
         if (!hasTiles) {
            if (this.mjWork.rules.getValue(13) == 1 && this.anyPlayerInRiichi()) {
               this.mjWork.ryuukyokuType = 5;
            } else {
               this.mjWork.ryuukyokuType = 0;
            }
         }
      }

      return continues;
   }

   // 途中流局: rule 47 is 0 for none, 1 for all, and 2 to set each kind with rules 273 to 275
   // (upgradeValues fills those three from rule 47).
   boolean isFourWindsAbortOn() {
      int mode = this.mjWork.rules.getValue(47);
      return mode == 1 || mode == 2 && this.mjWork.rules.isEnabled(273);
   }

   boolean isFourRiichiAbortOn() {
      int mode = this.mjWork.rules.getValue(47);
      return mode == 1 || mode == 2 && this.mjWork.rules.isEnabled(274);
   }

   boolean isFourKansAbortOn() {
      int mode = this.mjWork.rules.getValue(47);
      return mode == 1 || mode == 2 && this.mjWork.rules.isEnabled(275);
   }

   int getPlayerDiscardCount(int seat) {
      return this.mjWork.player[seat].getDiscardCount();
   }

   Pai[] getPlayerHandTiles(int seat) {
      return this.mjWork.player[seat].getHand();
   }

   boolean isRule7Enabled() {
      return this.mjWork.rules.getValue(7) == 1;
   }

   void setPlayerPoints(int seat, int points) {
      this.mjWork.player[seat].setPoints(points);
   }

   /**
    * Needs rule 267 non-zero and rule 276 on. Sums 10, 11 and 12 pick fixed sets; any other sum s
    * marks tile s - 1 in each group of nine. Example: sum 7 marks tiles 6, 15 and 24.
    */
   void setSpecialYakuTiles() {
      if (this.mjWork.rules.getValue(267) != 0 && this.mjWork.rules.isEnabled(276)) {
         countOnlyTiles = new boolean[RuleSettingsScreen.tileLabels.length];
         switch(this.roundIndex + this.dice2) {
         case 10:
            countOnlyTiles[31] = true;
            countOnlyTiles[32] = true;
            countOnlyTiles[33] = true;
            break;
         case 11:
            countOnlyTiles[0] = true;
            countOnlyTiles[9] = true;
            countOnlyTiles[18] = true;
            break;
         case 12:
            countOnlyTiles[27] = true;
            countOnlyTiles[28] = true;
            countOnlyTiles[29] = true;
            countOnlyTiles[30] = true;
            break;
         default:
            countOnlyTiles[this.roundIndex + this.dice2 - 1 + 0] = true;
            countOnlyTiles[this.roundIndex + this.dice2 - 1 + 9] = true;
            countOnlyTiles[this.roundIndex + this.dice2 - 1 + 18] = true;
         }

      }
   }

   int getPlayerYakuValue(int seat, int index) {
      return this.mjWork.player[seat].getYakuValue(index);
   }

   int getKanCount() {
      return this.mjWork.kanCount;
   }

   int getCallChoice(int seat, boolean checkFirst, boolean checkSecond, boolean option) {
      if (!checkFirst && !checkSecond) {
         return -1;
      } else {
         int count = this.mjWork.player[seat].getHandCount();
         int[] flags = this.mjWork.player[seat].getHandFlags();
         Pai[] tiles = this.mjWork.player[seat].getHand();
         Pai[] buffer = GameState.tileBuffer;
         int kept = 0;

         for(int i = 0; i < count; ++i) {
            if ((flags[i] & 3) == 0) {
               buffer[kept] = tiles[i];
               ++kept;
            }
         }

         if (checkFirst && this.mjWork.player[seat].canCall(kept, buffer)) {
            return 0;
         } else {
            return checkSecond ? this.mjWork.player[seat].chooseCall(option, kept, buffer) : -1;
         }
      }
   }

   boolean isPlayerCallable(int seat, int tile) {
      return this.mjWork.player[seat].isCallable(tile);
   }

   void setPlayerHandInfo(boolean flag, int seat, Pai[] tiles, int[] values1, int[] values2, boolean[] marks) {
      this.mjWork.player[seat].setHandInfo(flag, tiles, values1, values2, marks);
   }

   /**
    * For face entries 0 to doubleDragonCnt, skipping flower indicators under rule 92, the same
    * number in the other two groups of nine is marked, its weight rising by one per entry.
    * Example: a dora of tile 3 marks 12 and 21 with weight 1; two such entries give weight 2.
    */
   void setDragonTileSets() {
      if (this.mjWork.rules.getValue(267) != 0 && this.mjWork.rules.isEnabled(276)) {
         multiplierTiles = new boolean[RuleSettingsScreen.tileLabels.length];
         tileMultiplier = new int[RuleSettingsScreen.tileLabels.length];

         for(int i = 0; i <= this.mjWork.doubleDragonCnt; ++i) {
            if (this.mjWork.rules.isEnabled(92) && this.mjWork.draHanaList[i].getHana()) {
               continue;
            }

            int tile = this.mjWork.draList[i].getData();
            if (tile >= 0 && tile <= 8) {
               boolean[] marks = multiplierTiles;
               marks[tile + 9 - 0] = true;
               marks[tile + 18 - 0] = true;
               int[] counts = tileMultiplier;
               counts[tile + 9 - 0]++;
               counts[tile + 18 - 0]++;
            } else if (9 <= tile && tile <= 17) {
               boolean[] marks = multiplierTiles;
               marks[tile + 18 - 9] = true;
               marks[tile + 0 - 9] = true;
               int[] counts = tileMultiplier;
               counts[tile + 18 - 9]++;
               counts[tile + 0 - 9]++;
            } else if (18 <= tile && tile <= 26) {
               boolean[] marks = multiplierTiles;
               marks[tile + 0 - 18] = true;
               marks[tile + 9 - 18] = true;
               int[] counts = tileMultiplier;
               counts[tile + 0 - 18]++;
               counts[tile + 9 - 18]++;
            }
         }

      }
   }

   void clearPlayerDeltas() {
      for(int i = 0; i < 4; ++i) {
         this.pendingPoints[i] = 0;
      }

   }

   int getRuleValue113() {
      return this.mjWork.rules.getValue(113);
   }

   int[] getPlayerFlags(int seat) {
      return this.mjWork.player[seat].getHandFlags();
   }

   /**
    * True when any seat's getRonIndex is not -1.
    */
   boolean anyPlayerCalled() {
      boolean found = false;

      for(int i = 0; i < 4; ++i) {
         if (this.mjWork.player[i].getRonIndex() != -1) {
            found = true;
            break;
         }
      }

      return found;
   }

   void setPlayerKeepMask(int seat, boolean[] mask) {
      this.mjWork.player[seat].setKeepMask(mask);
   }

   boolean matchesRules(ConfRules rules) {
      return this.mjWork.rules.mergeFrom(rules);
   }

   void resetPlayer(int seat) {
      this.mjWork.player[seat].reset();
   }

   int getSeatIndexWithRound() {
      // With rule 1 set, roundCnt adds four per round, so roundCnt 1 with relative dealer 2 gives
      // 6.
      return this.isRule1Set() ? this.mjWork.roundCnt * 4 + this.getRelativeDealerSeat() : this.getRelativeDealerSeat();
   }
}

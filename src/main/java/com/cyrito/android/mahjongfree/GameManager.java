package com.cyrito.android.mahjongfree;

public class GameManager {
   static int ruleValueA;
   static int ruleValueB;
   static int ruleValueC;
   static int ruleValueD;
   static int extraRuleOffset;
   static int flaggedTileCount;
   static final int[] penaltyScores = new int[]{6000, 12000, 18000, 24000, 30000};
   static final int[][][] shapePatterns;
   static boolean[] tileFlags;
   static int[] flaggedTileIds;
   static boolean[] countOnlyTiles;
   static boolean[] multiplierTiles;
   static int[] tileMultiplier;
   static final int[] pointTableA;
   static final int[] drawTypes;
   static final int[] penaltyTable;
   /**
    * Each row sums to zero, so points only move between players.
    */
   static final int[][] scoreTransferTable;
   MjWork mjWork = new MjWork();
   int roundIndex;
   int dice2;
   int bonusCount;
   boolean skipFlag;
   boolean abortFlag;
   boolean dealerRotates;
   GameSaveData saveData = new GameSaveData();
   GameSaveData saveData2;
   GameSaveData backupSave;
   PlayerClass[] players = new PlayerClass[4];
   int[] pendingPoints;
   int[] playerPayments;
   int[] seatOrder;
   int[] playerHandValue;
   int discardTile;
   int[] pendingPoints2;
   int[] playerSeatWinds;
   int discardPlayer;
   int[] handCounts;
   int[] playerSeatOrder;

   static {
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

   public GameManager() {
      for (int i = 0; i < 4; i++) {
         this.players[i] = new PlayerClass();
      }

      this.pendingPoints = new int[4];
      this.playerPayments = new int[4];
      this.seatOrder = new int[4];
      this.playerHandValue = new int[4];
      this.pendingPoints2 = new int[4];
      this.playerSeatWinds = new int[4];
      this.handCounts = new int[2];
      this.playerSeatOrder = new int[4];
   }

   /**
    * This uses the ids gathered by loadTileRules, and counts is indexed by tile id.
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

   void saveAndResetPlayers(int mode) {
      // mode is set before copying so both copies carry it.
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
    * Only the first 34 ids are scanned. A tile in both sets counts twice: two copies with
    * multiplier 2 add 2 + 4 = 6.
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

   boolean hasSpecialYaku(AgariData data) {
      for (int i = 0; i < data.yakuCnt; i++) {
         int[] yaku = data.yaku;
         if (yaku[i] == 50 || yaku[i] == 77) {
            return true;
         }
      }

      return false;
   }

   void advanceDealer() {
      MjWork work = this.mjWork;
      // The + binds before the &, so the seat wraps within 0..3; dealer 3 becomes 0. Completing a
      // lap back to chicha advances the round.
      work.oyaban = work.oyaban + 1 & 3;
      if (work.oyaban == work.chicha) {
         work.advanceRound();
      }

      // nokoriKyoku counts 4, 3, 2, 1 and is refilled to 4 after the last hand of a lap.
      if (--work.nokoriKyoku == 0) {
         work.nokoriKyoku = 4;
      }

   }

   void setPlayerValue(int seat, int value) {
      this.mjWork.player[seat].setValue(value);
   }

   /**
    * Returns 5 when a player busts or reaches the top limit, which takes precedence over the
    * last-round checks. Returns 0 to play on and 1 for an extra game when the deal passes in the
    * last round with topScore below the target. Returns 4 to end the game. Returns 2 or 3 when the
    * dealer keeps the deal past the target, seat 0 is dealer with character number 0, and rule 187
    * is off.
    */
   int checkRoundEnd() {
      boolean lastRound = false;
      // It is the last round when the relative dealer seat is 3 and roundCnt has reached 1 or 3
      // under rule 0, or 0 otherwise.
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
         // && binds before ||. A draw of type 0 always qualifies, and type 5 qualifies only when
         // rule 70 is 0. Any other draw type keeps the deal.
         if (work.ryuukyokuType == 0 || work.ryuukyokuType == 5 && work.rules.getValue(70) == 0) {
            boolean dealerTenpai = work.player[work.oyaban].isTenpai();
            boolean eastRound = work.bakaze == 0;
            int renchanRule = work.rules.computeValue(6);
            // Rule 1 passes the deal when the dealer is not tenpai; rule 2 does so only in the
            // east round. Rule 165 keeps the deal when nobody is tenpai.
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
         rotate = true;
      }

      this.dealerRotates = rotate;
      this.rankPlayersByScore();
      boolean dobon = false;
      if (this.mjWork.rules.computeValue(3) != 0) {
         // With rule 206 set, exactly zero points already counts as a bust.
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
      switch(this.mjWork.rules.getValue(259)) {
      case 1:
         topLimit = this.getPlayerScore(2) * 2;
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
            // Reaching the limit exactly is enough.
            if (topLimit <= this.mjWork.player[seat].getPoints()) {
               teppen = true;
               break;
            }
         }
      }

      if (!dobon && !teppen) {
         if (lastRound) {
            int targetScore = this.mjWork.rules.computeValue(4);
            if (rotate) {
               MjWork current = this.mjWork;
               if (current.topScore < targetScore) {
                  current.extraGame = true;
                  return 1;
               }

               return 4;
            }

            if (this.mjWork.rules.isEnabled(5) && lastRound) {
               int oyaban = this.mjWork.oyaban;
               boolean noCharacter = this.getPlayerChrNo(0) == 0;

               if (this.getPlayerTsumoCount(oyaban) == 0 && this.getPlayerPointCount(oyaban) >= targetScore) {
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
      // Counting starts at seat 0 for a total of 1. For example, dice 3 and 4 give (7 - 1) & 3 =
      // 2.
      return this.mjWork.saikoro1 + this.mjWork.saikoro2 - 1 & 3;
   }

   int getRelativeDealerSeat() {
      // The mask keeps the result in 0..3 even when the difference is negative. For example,
      // oyaban 1 and chicha 3 give -2 & 3 = 2.
      return this.mjWork.oyaban - this.mjWork.chicha & 3;
   }

   boolean hasRule99() {
      return this.mjWork.rules.isEnabled(99);
   }

   void advanceTsumoban() {
      ++this.mjWork.tsumoban;
      this.mjWork.tsumoban &= 3;
   }

   /**
    * Tile i reads bit i % 8 of mask byte i / 8. Bytes 0 to 3 come from value 171 and byte 4 from
    * the low byte of value 172, so at most 40 tiles can be read. For example, tile 10 reads bit 2
    * of byte 1, which is bit 10 of value 171. flaggedTileIds is rebuilt in ascending tile order,
    * and the bonus arrays are cleared here.
    */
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

   boolean checkExhaustiveDraw() {
      boolean hasTiles = this.getRemainingTiles() > 0;
      boolean continues;
      // This check runs only once, because both first flags are cleared below whatever the
      // outcome.
      if (this.mjWork.firstTsumo && this.mjWork.yamaPos == 56) {
         boolean fourWinds = false;
         if (this.isRenchanAllowed()) {
            // every player's first tile is the same wind tile
            fourWinds = true;
            int windTile = -1;

            for (int seat = 0; seat < 4; seat++) {
               // Every seat must hold a hand count of 1 with flag bits 0 and 1 of its first tile
               // clear. All first tiles must share one id in 27..30.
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

      // ryuukyokuType codes set here are 1 for the shared wind and 3 when reachPCnt is 4. Code 2
      // is used for four kans with kanPCnt above 1, and 5 or 0 when tiles run out.
      if (continues && this.mjWork.reachPCnt == 4 && this.isKyusyuAllowed()) {
         this.mjWork.ryuukyokuType = 3;
         continues = false;
      }

      if (continues && this.mjWork.kanCount == 4 && this.mjWork.kanPCnt > 1 && this.isNagashiAllowed()) {
         this.mjWork.ryuukyokuType = 2;
         continues = false;
      }

      if (continues) {
         this.advanceTsumoban();
      } else {
         // lastAgari -1 marks a drawn hand for checkRoundEnd. A type set above is kept when tiles
         // remain.
         this.mjWork.lastAgari = -1;
         if (!hasTiles) {
            if (this.mjWork.rules.getValue(13) == 1 && this.isSpecialDraw()) {
               this.mjWork.ryuukyokuType = 5;
            } else {
               this.mjWork.ryuukyokuType = 0;
            }
         }
      }

      return continues;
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
    * A fresh array drops marks from an earlier hand. Sums 10, 11 and 12 pick fixed tile groups.
    * Any other sum s marks s - 1, s + 8 and s + 17, so 3 marks 2, 11 and 20, and the default case
    * needs s of at least 1.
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
         // GameState.tileBuffer is a static array, so every call overwrites its contents.
         Pai[] buffer = GameState.tileBuffer;
         int kept = 0;

         // Only tiles with flag bits 0 and 1 clear are passed on.
         for(int i = 0; i < count; ++i) {
            if ((flags[i] & 3) == 0) {
               buffer[kept] = tiles[i];
               ++kept;
            }
         }

         // Returns 0 when the first check passes, otherwise chooseCall's result, or -1.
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

   void setDragonTileSets() {
      if (this.mjWork.rules.getValue(267) != 0 && this.mjWork.rules.isEnabled(276)) {
         multiplierTiles = new boolean[RuleSettingsScreen.tileLabels.length];
         tileMultiplier = new int[RuleSettingsScreen.tileLabels.length];

         // The bound is inclusive, so doubleDragonCnt + 1 entries are visited.
         for(int i = 0; i <= this.mjWork.doubleDragonCnt; ++i) {
            if (this.mjWork.rules.isEnabled(92) && this.mjWork.draHanaList[i].getHana()) {
               continue;
            }

            // A suited tile marks the same position in the other two suits, so 4 marks 13 and 22.
            // Repeats add to the multiplier, and ids outside 0..26 add nothing.
            int tile = this.mjWork.draList[i].getNumber();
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

   boolean anyPlayerCalled() {
      boolean found = false;

      for(int i = 0; i < 4; ++i) {
         // -1 means no ron index is set.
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
      // This is a running index across laps; roundCnt 1 and relative seat 2 give 6.
      return this.isExtraRoundRule() ? this.mjWork.roundCnt * 4 + this.getRelativeDealerSeat() : this.getRelativeDealerSeat();
   }
}

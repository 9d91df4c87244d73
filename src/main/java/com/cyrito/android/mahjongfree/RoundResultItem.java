/*
 * Holds the precomputed texts, colors and mark settings for one row of the round-result list.
 * fillFromResult reads a PlayBackHeadData record and fills one of two field sets. For a draw
 * (ryuukyokuType not -1) that is the reason, a detail and its closing bracket. For a win it is the
 * label, up to two yaku lines, the winner and dealer or discarder names with their colors, and the
 * points. Names are GameState character names shortened by the owning panel's truncateName. Yellow
 * marks a shown seat only when it is seat 0 and seat 0 holds character 0.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

class RoundResultItem {

  final PlayBackListPanel owner;
  String title;
  String noRecText;
  String pointsText;
  int typeColor;
  int color1;
  String typeLabel;
  String label2;
  String name1;
  String label1;
  String name2;
  int color2;
  String suffix2;
  String line1;
  String detail1;
  String suffix1;
  /**
   * -1 means a win; 0 to 6 pick the draw case and index abortReasonNames.
   */
  int ryuukyokuType;
  int highlightColor;
  String mark;
  int markColor;
  int markSize;

  RoundResultItem(PlayBackListPanel p) {
    owner = p;
  }

  void fillFromResult(PlayBackHeadData record, boolean highlight) {
    // The mark text is the same star either way; only color and size differ, 0xffff00 at 100
    // versus 0 at 15.
    if (highlight) {
      mark = new String("★");
      markColor = 0xffff00;
      markSize = 100;
    } else {
      mark = new String("★");
      markColor = 0;
      markSize = 15;
    }
    ryuukyokuType = record.ryuukyokuType;
    title = record.getRoundName();
    GameState state = GameState.getInstance();
    if (ryuukyokuType != -1) {
      typeLabel = new String("流局");
      typeColor = 0xffffff;
      switch (ryuukyokuType) {
        case 0: {
          line1 = new String("　" + PlayBackListPanel.abortReasonNames[ryuukyokuType] + "（");
          // Example: tenpaiFlg {true, false, true, false} counts 2 and picks tenpaiLabels[2]; the
          // count runs 0 to 4, so tenpaiLabels needs five entries.
          int tenpaiCount = 0;
          for (int i = 0; i < 4; i++) {
            if (record.tenpaiFlg[i]) {
              tenpaiCount++;
            }
          }
          detail1 = PlayBackListPanel.tenpaiLabels[tenpaiCount];
          // Yellow only when seat 0 holds character 0 and is itself tenpai; the same test, applied
          // to the relevant seat, decides every highlight and name color below.
          if (record.memberChr[0] == 0 && record.tenpaiFlg[0]) {
            highlightColor = 0xffff00;
          } else {
            highlightColor = 0xffffff;
          }
          suffix1 = new String("）");
          break;
        }
        case 1:
        case 2:
        case 3:
          line1 = new String("　" + PlayBackListPanel.abortReasonNames[ryuukyokuType]);
          detail1 = new String("");
          suffix1 = new String("");
          break;
        case 4:
          line1 = new String("　"+PlayBackListPanel.abortReasonNames[ryuukyokuType]+"（宣言：");
          // tsumoban serves as the declaring seat here and as the discarding seat in case 6.
          detail1 = owner.truncateName(state.getCharacterName(record.memberChr[record.tsumoban]));
          if (record.memberChr[0] == 0 && record.tsumoban == 0)
            highlightColor = 0xffff00;
          else
            highlightColor = 0xffffff;
          suffix1 = new String("）");
          break;
        case 5:
          int count = 0;
          int seat = -1;
          for (int i = 0; i < 4; i++) {
            if (record.nagashimanganF[i]) {
              count++;
              seat = i;
            }
          }
          // Exactly one flag names that seat; zero or several flags both take the count branch,
          // which shows a number of seats instead of a name.
          if (count == 1) {
            line1 = new String("　"+PlayBackListPanel.abortReasonNames[ryuukyokuType]+"（成立：");
            detail1 = owner.truncateName(state.getCharacterName(record.memberChr[seat]));
            if (record.memberChr[0] == 0 && seat == 0) {
              highlightColor = 0xffff00;
            } else {
              highlightColor = 0xffffff;
            }
          } else {
            line1 = new String("　"+PlayBackListPanel.abortReasonNames[ryuukyokuType]+"（");
            detail1 = new String(owner.toFullWidth(String.valueOf(count)) + "人成立");
            if (record.memberChr[0] == 0 && record.nagashimanganF[0] == true){
              highlightColor = 0xffff00;
            } else {
              highlightColor = 0xffffff;
            }
          }
          suffix1 = new String("）");
          break;
        case 6:
          line1 = new String("　"+PlayBackListPanel.abortReasonNames[ryuukyokuType]+"（放銃：");
          detail1 = owner.truncateName(state.getCharacterName(record.memberChr[record.tsumoban]));
          if (record.memberChr[0] == 0 && record.tsumoban == 0) {
            highlightColor = 0xffff00;
          } else {
            highlightColor = 0xffffff;
          }
          suffix1 = new String("）");
          break;
        default:
          break;
      }
      pointsText = new String("");
    } else {
      int width;
      // A red yakuman label appears when yakumanFlag is set. It also appears for a single winner
      // whose points reach 48000 as dealer or 32000 otherwise. For example, 32000 is red for a
      // non-dealer but yellow for the dealer. agariCnt indexes both label arrays.
      if ((record.yakumanFlag)
          || (record.agariCnt == 1
              && ((record.lastAgari == record.oyaban
                      && (48000 <= record.points))
                  || (record.lastAgari != record.oyaban
                      && (32000 <= record.points))))) {
        typeColor = 0xff0000;
        typeLabel = PlayBackListPanel.yakumanLabels[record.agariCnt];
      } else {
        typeColor = 0xffff00;
        typeLabel = PlayBackListPanel.winLabels[record.agariCnt];
      }
      // Characters per yaku line: 20 in portrait, 31 in landscape, and getYakuText is asked for at
      // most two lines' worth.
      width = GameActivity.isPortraitMode() ? 20 : 31;
      String yakuText = record.getYakuText(width * 2);
      String yakuLine1;
      String yakuLine2;
      if (yakuText.length() <= width) {
        yakuLine1 = yakuText;
        yakuLine2 = new String("");
      } else if (yakuText.length() <= width * 2) {
        yakuLine1 = yakuText.substring(0, width);
        yakuLine2 = yakuText.substring(width);
      } else {
        // Overflow example: with width 20 and 45 characters, the second line takes characters 20
        // to 38 plus an ellipsis, so it stays 20 long.
        yakuLine1 = yakuText.substring(0, width);
        yakuLine2 = new String(yakuText.substring(width, width * 2 - 1) + "…");
      }
      line1 = new String("　" + yakuLine1 + "\n　" + yakuLine2);
      if (record.furikomiPno == -1) {
        label2 = new String("［自摸和］");
        name1 = owner.truncateName(state.getCharacterName(record.memberChr[record.lastAgari]));
        if (record.memberChr[0] == 0 && record.lastAgari == 0) {
          color1 = 0xffff00;
        } else {
          color1 = 0xffffff;
        }
        label1 = new String("（親：");
        name2 = owner.truncateName(state.getCharacterName(record.memberChr[record.oyaban]));
        if (record.memberChr[0] == 0 && record.oyaban == 0) {
          color2 = 0xffff00;
        } else {
          color2 = 0xffffff;
        }
        suffix2 = new String("）");
      } else {
        // When seat 0 holding character 0 is itself lastAgari, the else branch names it in yellow
        // directly without scanning agariList.
        if (record.memberChr[0] != 0
            || record.lastAgari != 0) {
          // with several winners, the player is shown first when seat 0 is among them
          boolean playerWon = false;
          if (1 < record.agariCnt) {
            for (int i = 0; i < record.agariCnt; i++) {
              if (record.agariList[i] == 0) {
                playerWon = record.memberChr[0] == 0;
                break;
              }
            }
          }
          if (playerWon) {
            color1 = 0xffff00;
            name1 = owner.truncateName(state.getCharacterName(record.memberChr[0]));
          } else {
            color1 = 0xffffff;
            name1 = owner.truncateName(
              state.getCharacterName(record.memberChr[record.lastAgari]));
          }
        } else {
          color1 = 0xffff00;
          name1 = owner.truncateName(state.getCharacterName(record.memberChr[record.lastAgari]));
        }
        if (record.memberChr[0] == 0 && record.furikomiPno == 0) {
          color2 = 0xffff00;
        } else {
          color2 = 0xffffff;
        }
        name2 = owner.truncateName(state.getCharacterName(record.memberChr[record.furikomiPno]));
        String prefix;
        if (1 < record.agariCnt) {
          // With several winners the 他 suffix drops its comma when the two names total 12
          // characters, e.g. two 6-character names.
          if (name1.length() + name2.length() == 12) {
            prefix = new String("他");
          } else {
            prefix = new String("、他");
          }
        } else {
          prefix = new String("");
        }
        label2 = new String("［栄和］");
        label1 = new String(prefix + "（放銃：");
        suffix2 = new String("）");
      }
      // Points show only for a single winner; multi-ron rows leave pointsText empty.
      if (record.agariCnt == 1) {
        pointsText = new String("(" + record.points + ")");
      } else {
        pointsText = new String("");
      }
    }
    // The void note appears only when seat 0 holds character 0 and the record carries nonRecFlag.
    if (record.nonRecFlag && record.memberChr[0] == 0) {
      noRecText = new String("（ 無効");
    } else {
      noRecText = new String("");
    }
  }
}

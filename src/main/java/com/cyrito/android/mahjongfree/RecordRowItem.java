/*
 * Turns one saved game header, a PlayBackHeadData, into display-ready strings and colors for a
 * record list row. bind does all the work. A null header marks the row disabled. Otherwise bind
 * fills the title, memo, category, mode, rule, start time, result, member names and member colors,
 * cutting text to widths chosen by screen orientation. Colors are 0xRRGGBB ints, with some alpha
 * kept in separate fields. The selected flag starts from the header's lock flag and is then
 * flipped by toggleSelected.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

import java.util.Calendar;
import java.util.Date;

class RecordRowItem {

    final PlayBackListPanel host;
    boolean enabled;
    boolean selected;

    String title;
    int titleColor;
    int titleAlpha;
    String category;
    int categoryColor;
    int categoryAlpha;
    String[] memberNames;
    int[] memberColors;
    String memo;
    String memoOverflow;
    int memoColor;
    int memoAlpha;
    String mode;
    String matchType;
    String rule;
    String nonRecText;
    int nonRecColor;
    String timeText;
    String result;
    int resultColor;
    String points;

    /**
     * The list position passed to the most recent bind call.
     */
    int index;


    RecordRowItem(PlayBackListPanel host) {

        this.host = host;
        // Both arrays hold one entry per seat, indexed 0 to 3 like the header's memberChr.
        memberNames = new String[4];
        memberColors = new int[4];
    }


    void toggleSelected() {
        selected = !selected;
    }

    boolean isSelected() {
        return selected;
    }

    void bind(int position, PlayBackHeadData item) {

        this.index = position;

        // 存在しないデータは読み出せない設定
        if (item == null) {
            // A null header returns before any text is set, so the other fields keep whatever an
            // earlier bind left; the adapter hides them for disabled rows.
            enabled = false;
            selected = false;
            return;
        }

        enabled = true;
        selected = item.isLockFlag();

        titleColor = 0xffffff;
        // Characters allowed per text line: 15 in portrait, 26 in landscape. The memo may span two
        // such lines.
        final int tmpMaxLength = GameActivity.isPortraitMode() ? 15 : 26;

        // An empty title falls back to the save time and is dimmed to alpha 192. Calendar.MONTH is
        // zero-based, hence the +1. Only minutes and seconds are zero-padded, so a time of 9:05:07
        // reads 9:05:07.
        if (item.title.length() == 0) {
            Date date = new Date(item.writeTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            String zeroMinute = (minute < 10) ? "0" : "";
            String zeroSecond = (second < 10) ? "0" : "";
            String tmpStr1 = new String(year + "年" + month + "月" + day + "日" + hour + ":" + zeroMinute + minute + ":" + zeroSecond + second);
            title = new String("登録日 [ " + tmpStr1 + " ]");
            titleAlpha = 192;
        } else {
            if (item.title.length() <= tmpMaxLength) {
                title = item.title;
            } else {
                // Longer titles are cut with no ellipsis: a 30-character title in landscape keeps
                // its first 26 characters.
                title = item.title.substring(0, tmpMaxLength);
            }
            titleAlpha = 255;
        }

        memoColor = 0xffffff;
        if (item.memo.length() == 0) {
            // With no user memo, the memo lines show either the abort-reason name indexed by
            // ryuukyokuType or, when that is -1, the yaku text. Both are dimmed to alpha 192.
            int tmpCreateReason = item.ryuukyokuType;
            memoAlpha = 192;
            if (tmpCreateReason != -1) {
                memo = PlayBackListPanel.abortReasonNames[tmpCreateReason];
                memoOverflow = new String("");
            } else {
                String yakuTmp = item.getYakuText(tmpMaxLength * 2);
                // Yaku text shorter than one line width stays on the first line; otherwise
                // everything after the first line width goes to the second line.
                if (yakuTmp.length() < tmpMaxLength) {
                    memo = yakuTmp;
                    memoOverflow = new String("");
                } else {
                    memo = yakuTmp.substring(0, tmpMaxLength);
                    memoOverflow = yakuTmp.substring(tmpMaxLength);
                }
            }

        } else {
            memoAlpha = 255;
            if (item.memo.length() <= tmpMaxLength) {
                memo = item.memo;
                memoOverflow = new String("");
            } else {
                // A user memo may fill two lines up to twice the width. Beyond that, the second
                // line keeps one character less than the width, plus an ellipsis: in landscape a
                // 60-character memo gives characters 0 to 25, then 26 to 50 and the ellipsis.
                if (item.memo.length() <= tmpMaxLength * 2) {
                    memo = item.memo.substring(0, tmpMaxLength);
                    memoOverflow = item.memo.substring(tmpMaxLength);
                } else {
                    memo = item.memo.substring(0, tmpMaxLength);
                    memoOverflow = new String(item.memo.substring(tmpMaxLength, tmpMaxLength * 2 - 1) + "\u2026");
                }
            }
        }

        if (item.category.length() == 0) {
            category = new String("未分類");
            categoryColor = 0xffffff;
            categoryAlpha = 192;

        } else {
            // Categories are capped at 6 characters. A set category is yellow at full alpha, and
            // an empty one shows a dimmed default label.
            if (item.category.length() <= 6) {
                category = item.category;
            } else {
                category = item.category.substring(0, 6);
            }

            categoryColor = 0xffff00;
            categoryAlpha = 255;
        }

        if (item.gameMode == 0) {
            mode = new String("フリー対戦");
        } else {
            // A non-zero gameMode shows a match number one above kachinukiCount, in full-width
            // digits from the host; a count of 2 gives match 3.
            mode = new String("勝ち抜き戦　第" + host.toFullWidth("" + (item.kachinukiCount + 1)) + "試合");
        }

        // matchType is used directly as an index into the host's name table.
        matchType = PlayBackListPanel.matchTypeNames[item.matchType];
        rule = item.getRoundName();

        Date date = new Date(item.startTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        String zeroMinute = (minute < 10) ? "0" : "";
        String zeroSecond = (second < 10) ? "0" : "";

        // Portrait drops the seconds from the start time.
        if (GameActivity.isPortraitMode()) {
            String tmpStr1 = new String(year + "年" + month + "月" + day + "日" + " " + hour + ":" + zeroMinute + minute);
            timeText = tmpStr1;
        } else {
            String tmpStr1 = new String(year + "年" + month + "月" + day + "日" + " " + hour + ":" + zeroMinute + minute + ":" + zeroSecond + second);
            timeText = tmpStr1;
        }

        // Any ryuukyokuType other than -1 gets the draw label in white and no points; -1 goes on
        // to the win labels.
        if (item.ryuukyokuType != -1) {

            result = new String("流局");
            resultColor = 0xffffff;
            points = new String("");

        } else {

            // 役満、または単独の和了で親48000点・子32000点以上
            if (item.yakumanFlag || item.agariCnt == 1 && ((item.lastAgari == item.oyaban && 48000 <= item.points) || (item.lastAgari != item.oyaban && 32000 <= item.points))) {
                // 役満
                resultColor = 0xff0000;
                // The red branch is taken when yakumanFlag is set, or when a single winner scored
                // at least 48000 as dealer (lastAgari equals oyaban) or at least 32000 otherwise.
                // So a non-dealer 32000 is red and a dealer 32000 stays yellow. For two or three
                // winners both branches use the same labels and only the color differs. An
                // agariCnt outside 1 to 3 leaves result as an earlier bind set it.
                switch (item.agariCnt) {
                    case 1:
                        result = new String("役満");
                        break;
                    case 2:
                        result = new String("二家和");
                        break;
                    case 3:
                        result = new String("三家和");
                        break;
                }
            } else {
                resultColor = 0xffff00;
                switch (item.agariCnt) {
                    case 1:
                        result = new String("和了");
                        break;
                    case 2:
                        result = new String("二家和");
                        break;
                    case 3:
                        result = new String("三家和");
                        break;
                }
            }
            // Points appear, in parentheses, only when there is a single winner.
            if (item.agariCnt == 1) {
                points = new String("(" + item.points + ")");
            } else {
                points = new String("");
            }
        }

        GameState gameData = GameState.getInstance();
        // 選手の設定
        for (int cnt = 0; cnt < 4; cnt++) {

            // GameState turns each seat's character id into a name, and the host shortens it.
            memberNames[cnt] = host.truncateName(gameData.getCharacterName(item.memberChr[cnt]));
        }

        // ステータスカラーの設定
        int tmpCreateReason = item.ryuukyokuType;
        if (item.ryuukyokuType != -1) {
            // In the draw branch, ryuukyokuType picks the seats shown in yellow. Value 0 marks
            // tenpai seats; 1 to 3 mark none; 4 marks the tsumoban seat; 5 marks seats with
            // nagashimanganF; 6 marks every seat except tsumoban. Other values leave the colors
            // unchanged.
            switch (tmpCreateReason) {
                case 0:
                    for (int cnt = 0; cnt < 4; cnt++) {
                        if (item.tenpaiFlg[cnt]) {
                            memberColors[cnt] = 0xffff00;
                        } else {
                            memberColors[cnt] = 0xffffff;
                        }
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    for (int cnt = 0; cnt < 4; cnt++) {
                        memberColors[cnt] = 0xffffff;
                    }
                    break;
                case 4:
                    for (int cnt = 0; cnt < 4; cnt++) {
                        if (item.tsumoban == cnt) {
                            memberColors[cnt] = 0xffff00;
                        } else {
                            memberColors[cnt] = 0xffffff;
                        }
                    }
                    break;
                case 5:
                    for (int cnt = 0; cnt < 4; cnt++) {
                        if (item.nagashimanganF[cnt]) {
                            memberColors[cnt] = 0xffff00;
                        } else {
                            memberColors[cnt] = 0xffffff;
                        }
                    }
                    break;
                case 6:
                    for (int cnt = 0; cnt < 4; cnt++) {
                        if (item.tsumoban == cnt) {
                            memberColors[cnt] = 0xffffff;
                        } else {
                            memberColors[cnt] = 0xffff00;
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            for (int cnt = 0; cnt < 4; cnt++) {
                memberColors[cnt] = 0xffffff;
            }
            // After a win every seat starts white. A single winner turns yellow, and the
            // furikomiPno seat turns red unless it is -1. With several winners, the first agariCnt
            // entries of agariList turn yellow and the furikomiPno seat turns red.
            if (item.agariCnt == 1) {
                memberColors[item.lastAgari] = 0xffff00;
                if (item.furikomiPno != -1) {
                    memberColors[item.furikomiPno] = 0xff0000;
                }
            } else {
                for (int cnt = 0; cnt < item.agariCnt; cnt++) {
                    memberColors[item.agariList[cnt]] = 0xffff00;
                }
                memberColors[item.furikomiPno] = 0xff0000;
            }
        }
        // 観戦モードの明示
        if (item.nonRecFlag) {
            // A non-recorded game is labeled as spectating in yellow when seat 0 holds a non-zero
            // character, and as invalid in red otherwise.
            if (item.memberChr[0] != 0) {
                nonRecText = new String("観戦");
                nonRecColor = 0xffff00;
            } else {
                nonRecText = new String("無効");
                nonRecColor = 0xff0000;
            }
        } else {
            nonRecText = new String("");
            nonRecColor = 0xffffff;
        }
    }
}

/*
 * Shows a player's game statistics as scrollable lists in four modes held in mode: a personal
 * record list, a ranking of all players by one chosen row, a list of 30 challenge entries, and a
 * detail list for one challenge. Static RowSpec tables describe each row, and the static block
 * joins them into one table per GameState.recordMode. setupRecords picks one into rowTable,
 * fillRows or buildRows turn RecordData stats into string arrays, and refreshRows copies those
 * strings into the list items that the bind methods draw. Clicks move between modes by moving this
 * listener to another ListView, and every mode change clears clickable until setPhase or setAlpha
 * sets it again. View work is posted to GameActivity.mainHandler as task objects, while alpha and
 * the four per-list alpha fields decide how opaque each list's rows are drawn.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrito.android.GameActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordPanel extends NativeAdHolder implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,View.OnClickListener{

	////
	//// 定数の定義
	//// 

	static final int[][] scoreLineDrawables = {
		{ R.drawable.score_line,
			R.drawable.score_line1,
			R.drawable.score_line2,
			R.drawable.score_line3,
			R.drawable.x_score_line
		},
		{ R.drawable.h_score_line,
			R.drawable.h_score_line1,
			R.drawable.h_score_line2,
			R.drawable.h_score_line3,
			R.drawable.x_h_score_line
		},
	};
	
	/**
	 * Like scoreLineDrawables above and recordFrameDrawables below, this is indexed
	 * [GameActivity.viewOrientation][themeIndex] in updateColors. Each orientation row needs five
	 * entries, one per theme 0 to 4; theme 4 takes the x_ image and is also tinted with
	 * tintRed/tintGreen/tintBlue.
	 */
	static final int[][] subjectLineDrawables = {
        { R.drawable.subject_line,
          R.drawable.subject_line1,
          R.drawable.subject_line2,
          R.drawable.subject_line3,
          R.drawable.x_subject_line
        },
        { R.drawable.h_subject_line,
          R.drawable.h_subject_line1,
          R.drawable.h_subject_line2,
          R.drawable.h_subject_line3,
          R.drawable.x_h_subject_line
        },
	};
	
	static final int[][] recordFrameDrawables = {
        { R.drawable.record_waku_on,
          R.drawable.record_waku_on1,
          R.drawable.record_waku_on2,
          R.drawable.record_waku_on3,
          R.drawable.x_record_waku_on,
        },
        { R.drawable.h_record_waku_on,
          R.drawable.h_record_waku_on1,
          R.drawable.h_record_waku_on2,
          R.drawable.h_record_waku_on3,
          R.drawable.x_h_record_waku_on,
        },
	};
	
	/**
	 * Maps a RowSpec labelIndex to a TileTable.statLabels index for the unit column. Both fillRows
	 * and buildRows look up statLabels[labelIds[labelIndex]], so every labelIndex in the row
	 * tables must stay below 13; the tables here use 0 to 11.
	 */
	static final int[] labelIds = {
		23,24,25,26,27,28,29,30,31,361,362,367,558
	};
	
	/**
	 * Heading texts for rows whose id is -1; fillRows picks the entry with the row's subId, so
	 * that subId must be 0, 1 or 2.
	 */
	static final String[] tabTitles = {"メモ","概要","詳細"};
	
	/**
	 * Rows placed ahead of the record rows only in allRows[1]. When recordMode is 1, fillRows
	 * recognises them by position (index below challengeRows.length) and fills most of them from
	 * the ChallengeHeadData rather than from stat indexes. An id of 0 gives a blank row and -1 a
	 * heading.
	 */
	static final RowSpec[] challengeRows = {
			new RowSpec(-1,0,0,0,0,0,0),
			new RowSpec(369,0,5,0,11,1,0),
			new RowSpec(0,0,0,0,0,0,0),
			new RowSpec(-1,1,0,0,0,0,0),
			new RowSpec(529,0,4,0,11,1,0),
			new RowSpec(351,0,0,0,9,1,0),
			new RowSpec(352,0,0,0,10,1,0),
			new RowSpec(69,0,0,0,2,29,0),
			new RowSpec(353,0,4,0,11,1,0),
			new RowSpec(353,355,0,0,2,1,0),
			new RowSpec(353,356,0,0,2,1,0),
			new RowSpec(353,357,0,0,2,1,0),
			new RowSpec(353,358,0,0,2,1,0),
			new RowSpec(359,0,5,0,11,1,0),
			new RowSpec(360,0,5,0,11,1,0),
			new RowSpec(0,0,0,0,0,0,0),
			new RowSpec(-1,2,0,0,0,0,0),
	};

	/**
	 * Per-player statistic rows shared by all three combined tables. For each row fillRows reads
	 * the stat at statIndex and, when formatKind is non-zero, divides it by the stat at
	 * divisorIndex; formatKind 0 prints the raw integer. The same fields drive the ranking built
	 * by buildRows when a row is clicked.
	 */
	static final RowSpec[] recordRows = {
			new RowSpec(68,0,0,0,0,1,0),
			new RowSpec(68,266,0,0,0,2,0),
			new RowSpec(68,267,0,0,0,3,0),
			new RowSpec(68,268,0,0,0,4,0),
			new RowSpec(69,0,0,0,2,29,0),
			new RowSpec(70,0,0,0,2,27,0),
			new RowSpec(71,0,0,0,2,28,0),
			new RowSpec(72,0,0,0,2,30,0),
			new RowSpec(73,0,0,0,2,31,0),
			new RowSpec(74,0,2,0,2,32,1),
			new RowSpec(75,0,0,0,0,34,0),
			new RowSpec(76,0,0,0,0,39,0),
			new RowSpec(77,0,3,0,7,34,1),
			new RowSpec(78,0,3,0,7,35,1),
			new RowSpec(79,0,3,0,7,36,1),
			new RowSpec(80,0,3,0,7,37,1),
			new RowSpec(81,0,1,1,3,33,1),
			new RowSpec(636,0,0,0,0,495,0),
			new RowSpec(637,0,0,0,0,496,0),
			new RowSpec(83,0,0,0,0,42,0),
			new RowSpec(84,0,0,0,0,43,0),
			new RowSpec(638,0,0,0,0,497,0),
			new RowSpec(85,0,0,0,0,44,0),
			new RowSpec(82,0,0,0,0,140,0),
			new RowSpec(100,0,0,0,1,41,0),
			new RowSpec(101,0,0,0,1,142,0),
			new RowSpec(141,0,0,0,8,156,0),
			new RowSpec(142,0,0,0,8,155,0),
			new RowSpec(143,0,0,0,0,143,0),
			new RowSpec(144,0,0,0,2,148,0),
			new RowSpec(145,0,0,0,0,144,0),
			new RowSpec(146,0,0,0,2,149,0),
			new RowSpec(147,0,0,0,0,145,0),
			new RowSpec(148,0,0,0,2,150,0),
			new RowSpec(149,0,0,0,0,146,0),
			new RowSpec(150,0,0,0,2,151,0),
			new RowSpec(151,0,0,0,0,147,0),
			new RowSpec(152,0,0,0,2,152,0),
			new RowSpec(153,0,0,0,2,154,0),
			new RowSpec(154,0,0,0,2,153,0),
			new RowSpec(374,0,0,0,0,255,0),
			new RowSpec(375,0,0,0,0,256,0),
			new RowSpec(377,0,0,0,0,257,0),
			new RowSpec(378,0,0,0,0,258,0),
			new RowSpec(334,0,0,0,0,227,0),
			new RowSpec(334,335,0,0,0,228,0),
			new RowSpec(334,336,0,0,0,229,0),
			new RowSpec(334,337,0,0,0,230,0),
			new RowSpec(334,338,0,0,0,231,0),
	};

	/**
	 * Single row that sits between recordRows and detailRows, and only in allRows[2].
	 */
	static final RowSpec[] extraRows = {
			new RowSpec(368,0,0,0,0,250,0),
	};
	
	/**
	 * Detail statistics appended last to every combined table. A non-zero subId makes fillRows
	 * prefix the label with '・' (or a full-width space for subId 316) and makes buildRows join
	 * both labels in the ranking title. Rows with id 0 are blank separators.
	 */
	static final RowSpec[] detailRows = {
			new RowSpec(0,0,0,0,0,0,0),
				new RowSpec(86,0,0,0,1,5,0),
					new RowSpec(87,175,3,0,7,16,5),
					new RowSpec(87,178,3,0,7,19,5),
					new RowSpec(87,179,3,0,7,25,5),
					new RowSpec(87,180,3,0,7,24,5),
					new RowSpec(87,181,3,0,7,7,5),
					new RowSpec(87,115,3,0,7,58,5),
					new RowSpec(87,127,1,0,0,106,5),
					new RowSpec(87,205,3,0,7,112,5),
					new RowSpec(87,206,3,0,7,113,5),
					new RowSpec(87,207,3,0,7,114,5),
					new RowSpec(87,208,3,0,7,115,5),
					new RowSpec(87,209,3,0,7,116,5),
					new RowSpec(86,182,0,0,1,6,0),
						new RowSpec(96,0,0,0,0,16,0),
							new RowSpec(400,0,0,0,0,282,0),
							new RowSpec(422,0,0,0,0,310,0),
						new RowSpec(96,205,0,0,0,117,0),
						new RowSpec(96,206,0,0,0,118,0),
						new RowSpec(96,207,0,0,0,119,0),
						new RowSpec(96,208,0,0,0,120,0),
						new RowSpec(96,209,0,0,0,121,0),
							new RowSpec(98,122,1,0,6,101,16),
							new RowSpec(98,126,1,0,6,103,16),
							new RowSpec(98,509,1,0,6,385,16),
							new RowSpec(98,650,1,0,6,507,16),
							new RowSpec(98,424,1,0,6,311,310),
							new RowSpec(98,425,0,0,0,312,0),
							new RowSpec(98,120,0,0,6,104,0),
						new RowSpec(98,185,3,0,7,18,16),
							new RowSpec(98,191,0,0,2,45,0),
							new RowSpec(98,192,0,0,4,46,0),
							new RowSpec(98,193,0,0,5,47,0),
							new RowSpec(98,194,2,0,2,48,16),
								new RowSpec(402,0,0,0,0,283,0),
									new RowSpec(402,403,0,0,0,284,0),
									new RowSpec(402,404,0,0,0,285,0),
								new RowSpec(552,0,0,0,1,417,0),
									new RowSpec(552,553,0,0,0,418,0),
									new RowSpec(552,554,0,0,6,421,0),
									new RowSpec(552,555,1,0,6,419,417),
									new RowSpec(552,556,0,0,6,422,0),
									new RowSpec(552,557,1,0,6,420,417),
								new RowSpec(320,0,0,0,0,217,0),
								new RowSpec(320,322,0,0,0,218,0),
								new RowSpec(320,326,0,0,0,219,0),
								new RowSpec(320,323,0,0,0,220,0),
								new RowSpec(320,324,0,0,0,221,0),
							new RowSpec(113,0,0,0,0,58,0),
							new RowSpec(113,201,0,0,0,59,0),
							new RowSpec(113,202,0,0,0,60,0),
							new RowSpec(113,203,0,0,0,61,0),
							new RowSpec(113,204,0,0,0,62,0),
								new RowSpec(115,183,3,0,7,63,58),
								new RowSpec(115,185,3,0,7,64,58),
								new RowSpec(115,186,3,0,7,65,58),
								new RowSpec(115,189,3,0,7,66,58),
								new RowSpec(115,117,3,0,7,67,58),
								new RowSpec(115,118,3,0,7,68,58),
									new RowSpec(115,124,1,0,6,102,63),
					new RowSpec(98,121,0,0,6,105,0),
				new RowSpec(128,0,0,0,0,106,0),
					new RowSpec(129,131,3,0,7,108,106),
					new RowSpec(129,130,3,0,7,107,106),
					new RowSpec(129,133,3,0,7,110,106),
					new RowSpec(129,132,3,0,7,109,106),
					new RowSpec(129,134,3,0,7,111,106),
				new RowSpec(633,0,0,0,0,492,0),
					new RowSpec(633,634,0,0,0,493,0),
					new RowSpec(633,635,0,0,0,494,0),
				new RowSpec(88,0,0,0,0,7,0),
					new RowSpec(88,90,0,0,0,8,0),
					new RowSpec(88,91,0,0,0,9,0),
					new RowSpec(88,92,0,0,0,10,0),
					new RowSpec(88,93,0,0,0,11,0),
					new RowSpec(88,94,0,0,0,12,0),
					new RowSpec(88,325,0,0,0,222,0),
					new RowSpec(88,315,0,0,0,214,0),
					new RowSpec(88,316,0,0,0,215,0),
				new RowSpec(89,95,0,0,0,13,0),
				new RowSpec(89,195,0,0,0,14,0),
					new RowSpec(89,190,3,0,7,100,8),
				new RowSpec(0,0,0,0,0,0,0),
				new RowSpec(106,0,0,0,0,19,0),
					new RowSpec(108,191,0,0,2,49,0),
					new RowSpec(108,192,0,0,4,50,0),
					new RowSpec(108,194,2,0,2,51,19),
				new RowSpec(109,0,0,0,0,25,0),
					new RowSpec(110,191,0,0,2,52,0),
					new RowSpec(110,192,0,0,4,53,0),
					new RowSpec(110,194,2,0,2,54,25),
				new RowSpec(111,0,0,0,0,26,0),
					new RowSpec(112,191,0,0,2,55,0),
					new RowSpec(112,192,0,0,4,56,0),
					new RowSpec(112,194,2,0,2,57,26),
				new RowSpec(321,0,0,0,0,223,0),
					new RowSpec(321,322,0,0,0,224,0),
					new RowSpec(321,323,0,0,0,225,0),
					new RowSpec(321,324,0,0,0,226,0),
				new RowSpec(379,0,0,0,0,259,0),
					new RowSpec(379,255,0,0,0,260,0),
					new RowSpec(379,257,0,0,0,261,0),
					new RowSpec(379,253,0,0,0,262,0),
					new RowSpec(379,349,0,0,0,263,0),
					new RowSpec(379,381,0,0,0,264,0),
				new RowSpec(420,0,0,0,0,301,0),
				new RowSpec(0,0,0,0,0,0,0),
				new RowSpec(135,0,0,0,0,89,0),
				new RowSpec(136,0,0,0,0,90,0),
				new RowSpec(137,0,0,0,0,91,0),
				new RowSpec(138,0,0,0,0,92,0),
				new RowSpec(139,0,0,0,0,93,0),
				new RowSpec(140,0,0,0,0,95,0),
					new RowSpec(140,196,0,0,0,94,0),
					new RowSpec(140,197,0,0,0,96,0),
					new RowSpec(140,646,0,0,0,504,0),
					new RowSpec(140,198,0,0,0,97,0),
					new RowSpec(140,199,0,0,0,98,0),
					new RowSpec(140,200,0,0,0,99,0),
					new RowSpec(140,342,0,0,0,241,0),
					new RowSpec(140,343,0,0,0,242,0),
					new RowSpec(140,344,0,0,0,243,0),
					new RowSpec(140,345,0,0,0,244,0),
					new RowSpec(140,346,0,0,0,245,0),
				new RowSpec(389,0,0,0,0,273,0),
				new RowSpec(421,0,0,0,0,309,0),
				new RowSpec(0,0,0,0,0,0,0),
				new RowSpec(155,0,0,0,0,69,0),
				new RowSpec(156,0,0,0,0,70,0),
				new RowSpec(157,0,0,0,0,71,0),
				new RowSpec(158,0,0,0,0,72,0),
				new RowSpec(159,0,0,0,0,73,0),
				new RowSpec(160,0,0,0,0,74,0),
				new RowSpec(161,0,0,0,0,75,0),
				new RowSpec(162,0,0,0,0,76,0),
				new RowSpec(163,0,0,0,0,77,0),
				new RowSpec(164,0,0,0,0,78,0),
				new RowSpec(165,0,0,0,0,79,0),
				new RowSpec(166,0,0,0,0,80,0),
				new RowSpec(167,0,0,0,0,81,0),
				new RowSpec(168,0,0,0,0,82,0),
				new RowSpec(169,0,0,0,0,83,0),
				new RowSpec(170,0,0,0,0,84,0),
				new RowSpec(171,0,0,0,0,85,0),
				new RowSpec(172,0,0,0,0,86,0),
				new RowSpec(173,0,0,0,0,87,0),
				new RowSpec(174,0,0,0,0,88,0),
				new RowSpec(0,0,0,0,0,0,0),
				new RowSpec(214,0,0,0,0,157,0),
				new RowSpec(215,0,0,0,0,158,0),
				new RowSpec(327,0,0,0,0,234,0),
					new RowSpec(327,340,0,0,0,239,0),
					new RowSpec(327,341,0,0,0,240,0),
				new RowSpec(549,0,0,0,0,414,0),
				new RowSpec(550,0,0,0,0,415,0),
				new RowSpec(551,0,0,0,0,416,0),
				new RowSpec(216,0,0,0,0,159,0),
				new RowSpec(494,0,0,0,0,374,0),
				new RowSpec(525,0,0,0,0,399,0),
				new RowSpec(217,0,0,0,0,160,0),
				new RowSpec(468,0,0,0,0,348,0),
				new RowSpec(526,0,0,0,0,400,0),
				new RowSpec(436,0,0,0,0,323,0),
				new RowSpec(471,0,0,0,0,351,0),
				new RowSpec(492,0,0,0,0,372,0),
				new RowSpec(493,0,0,0,0,373,0),
				new RowSpec(460,0,0,0,0,341,0),
				new RowSpec(461,0,0,0,0,342,0),
				new RowSpec(473,0,0,0,0,353,0),
				new RowSpec(474,0,0,0,0,354,0),
				new RowSpec(218,0,0,0,0,161,0),
				new RowSpec(467,0,0,0,0,347,0),
				new RowSpec(438,0,0,0,0,325,0),
				new RowSpec(452,0,0,0,0,335,0),
				new RowSpec(219,0,0,0,0,162,0),
				new RowSpec(469,0,0,0,0,349,0),
				new RowSpec(220,0,0,0,0,163,0),
				new RowSpec(470,0,0,0,0,350,0),
				new RowSpec(221,0,0,0,0,164,0),
				new RowSpec(222,0,0,0,0,165,0),
				new RowSpec(222,398,0,0,0,280,0),
				new RowSpec(222,399,0,0,0,281,0),
				new RowSpec(222,631,0,0,0,490,0),
				new RowSpec(210,0,0,0,0,211,0),
				new RowSpec(210,223,0,0,0,166,0),
				new RowSpec(210,224,0,0,0,167,0),
				new RowSpec(210,225,0,0,0,168,0),
				new RowSpec(210,226,0,0,0,169,0),
				new RowSpec(211,0,0,0,0,212,0),
				new RowSpec(211,223,0,0,0,170,0),
				new RowSpec(211,224,0,0,0,171,0),
				new RowSpec(211,225,0,0,0,172,0),
				new RowSpec(211,226,0,0,0,173,0),
				new RowSpec(212,0,0,0,0,213,0),
				new RowSpec(212,223,0,0,0,174,0),
				new RowSpec(212,224,0,0,0,175,0),
				new RowSpec(212,225,0,0,0,176,0),
				new RowSpec(212,226,0,0,0,177,0),
				new RowSpec(213,0,0,0,0,210,0),
				new RowSpec(213,231,0,0,0,178,0),
				new RowSpec(213,232,0,0,0,179,0),
				new RowSpec(213,233,0,0,0,180,0),
				new RowSpec(612,0,0,0,0,473,0),
				new RowSpec(613,0,0,0,0,474,0),
				new RowSpec(611,0,0,0,0,472,0),
				new RowSpec(614,0,0,0,0,475,0),
				new RowSpec(619,0,0,0,0,479,0),
				new RowSpec(620,0,0,0,0,480,0),
				new RowSpec(622,0,0,0,0,482,0),
				new RowSpec(624,0,0,0,0,484,0),
				new RowSpec(405,0,0,0,0,286,0),
					new RowSpec(405,406,0,0,0,287,0),
					new RowSpec(405,407,0,0,0,288,0),
					new RowSpec(405,408,0,0,0,289,0),
					new RowSpec(405,409,0,0,0,290,0),
					new RowSpec(405,649,0,0,0,506,0),
				new RowSpec(520,0,0,0,0,390,0),
				new RowSpec(560,0,0,0,0,423,0),
				new RowSpec(639,0,0,0,0,498,0),
				new RowSpec(645,0,0,0,0,503,0),
				new RowSpec(640,0,0,0,0,499,0),
				new RowSpec(641,0,0,0,0,500,0),
				new RowSpec(642,0,0,0,0,501,0),
				new RowSpec(234,0,0,0,0,181,0),
				new RowSpec(632,0,0,0,0,491,0),
				new RowSpec(235,0,0,0,0,182,0),
				new RowSpec(236,0,0,0,0,183,0),
				new RowSpec(237,0,0,0,0,184,0),
				new RowSpec(238,0,0,0,0,185,0),
				new RowSpec(239,0,0,0,0,186,0),
				new RowSpec(240,0,0,0,0,187,0),
				new RowSpec(348,0,0,0,0,247,0),
				new RowSpec(241,0,0,0,0,188,0),
				new RowSpec(242,0,0,0,0,189,0),
				new RowSpec(380,0,0,0,0,265,0),
				new RowSpec(243,0,0,0,0,190,0),
				new RowSpec(244,0,0,0,0,191,0),
				new RowSpec(347,0,0,0,0,246,0),
				new RowSpec(472,0,0,0,0,352,0),
				new RowSpec(519,0,0,0,0,391,0),
				new RowSpec(523,0,0,0,0,397,0),
				new RowSpec(524,0,0,0,0,398,0),
				new RowSpec(245,0,0,0,0,192,0),
				new RowSpec(397,0,0,0,0,279,0),
				new RowSpec(396,0,0,0,0,278,0),
				new RowSpec(475,0,0,0,0,355,0),
				new RowSpec(483,0,0,0,0,363,0),
				new RowSpec(476,0,0,0,0,356,0),
				new RowSpec(477,0,0,0,0,357,0),
				new RowSpec(478,0,0,0,0,358,0),
				new RowSpec(479,0,0,0,0,359,0),
				new RowSpec(480,0,0,0,0,360,0),
				new RowSpec(481,0,0,0,0,361,0),
				new RowSpec(485,0,0,0,0,365,0),
					new RowSpec(485,486,0,0,0,366,0),
					new RowSpec(485,487,0,0,0,367,0),
				new RowSpec(489,0,0,0,0,369,0),
				new RowSpec(490,0,0,0,0,370,0),
				new RowSpec(491,0,0,0,0,371,0),
				new RowSpec(621,0,0,0,0,481,0),
				new RowSpec(623,0,0,0,0,483,0),
				new RowSpec(625,0,0,0,0,485,0),
				new RowSpec(626,0,0,0,0,486,0),
				new RowSpec(627,0,0,0,0,487,0),
				new RowSpec(629,0,0,0,0,489,0),
				new RowSpec(628,0,0,0,0,488,0),
				new RowSpec(246,0,0,0,0,193,0),
				new RowSpec(247,0,0,0,0,194,0),
				new RowSpec(441,0,0,0,0,328,0),
				new RowSpec(442,0,0,0,0,329,0),
				new RowSpec(514,0,0,0,0,392,0),
				new RowSpec(515,0,0,0,0,393,0),
				new RowSpec(516,0,0,0,0,394,0),
				new RowSpec(517,0,0,0,0,395,0),
				new RowSpec(518,0,0,0,0,396,0),
				new RowSpec(533,0,0,0,0,404,0),
				new RowSpec(534,0,0,0,0,405,0),
				new RowSpec(535,0,0,0,0,406,0),
				new RowSpec(536,0,0,0,0,407,0),
				new RowSpec(541,0,0,0,0,409,0),
				new RowSpec(542,0,0,0,0,410,0),
				new RowSpec(543,0,0,0,0,411,0),
				new RowSpec(544,0,0,0,0,412,0),
				new RowSpec(643,0,0,0,0,502,0),
				new RowSpec(248,0,0,0,0,195,0),
				new RowSpec(249,0,0,0,0,196,0),
				new RowSpec(317,0,0,0,0,216,0),
				new RowSpec(419,0,0,0,0,300,0),
				new RowSpec(0,0,0,0,0,0,0),
				new RowSpec(339,0,0,0,0,238,0),
				new RowSpec(437,0,0,0,0,324,0),
				new RowSpec(426,0,0,0,0,313,0),
				new RowSpec(328,0,0,0,0,235,0),
				new RowSpec(434,0,0,0,0,321,0),
				new RowSpec(495,0,0,0,0,375,0),
				new RowSpec(499,0,0,0,0,376,0),
				new RowSpec(250,0,0,0,0,197,0),
				new RowSpec(251,0,0,0,0,198,0),
				new RowSpec(329,0,0,0,0,236,0),
				new RowSpec(457,0,0,0,0,339,0),
				new RowSpec(458,0,0,0,0,340,0),
				new RowSpec(252,0,0,0,0,199,0),
				new RowSpec(391,0,0,0,0,275,0),
				new RowSpec(253,0,0,0,0,200,0),
				new RowSpec(453,0,0,0,0,336,0),
				new RowSpec(349,0,0,0,0,248,0),
				new RowSpec(482,0,0,0,0,362,0),
				new RowSpec(381,0,0,0,0,266,0),
				new RowSpec(254,0,0,0,0,201,0),
				new RowSpec(255,0,0,0,0,202,0),
				new RowSpec(257,0,0,0,0,204,0),
				new RowSpec(256,0,0,0,0,203,0),
				new RowSpec(258,0,0,0,0,205,0),
				new RowSpec(259,0,0,0,0,206,0),
				new RowSpec(370,0,0,0,0,251,0),
				new RowSpec(647,0,0,0,0,505,0),
				new RowSpec(432,0,0,0,0,319,0),
				new RowSpec(565,0,0,0,0,428,0),
				new RowSpec(574,0,0,0,0,436,0),
				new RowSpec(331,0,0,0,0,233,0),
				new RowSpec(511,0,0,0,0,387,0),
				new RowSpec(330,0,0,0,0,232,0),
				new RowSpec(427,0,0,0,0,314,0),
				new RowSpec(512,0,0,0,0,388,0),
				new RowSpec(428,0,0,0,0,315,0),
				new RowSpec(429,0,0,0,0,316,0),
				new RowSpec(513,0,0,0,0,389,0),
				new RowSpec(430,0,0,0,0,317,0),
				new RowSpec(350,0,0,0,0,249,0),
				new RowSpec(431,0,0,0,0,318,0),
				new RowSpec(454,0,0,0,0,337,0),
				new RowSpec(455,0,0,0,0,338,0),
				new RowSpec(571,0,0,0,0,434,0),
				new RowSpec(572,0,0,0,0,435,0),
				new RowSpec(463,0,0,0,0,343,0),
				new RowSpec(464,0,0,0,0,344,0),
				new RowSpec(562,0,0,0,0,425,0),
				new RowSpec(563,0,0,0,0,426,0),
				new RowSpec(527,0,0,0,0,401,0),
				new RowSpec(528,0,0,0,0,402,0),
				new RowSpec(488,0,0,0,0,368,0),
				new RowSpec(532,0,0,0,0,403,0),
				new RowSpec(465,0,0,0,0,345,0),
				new RowSpec(466,0,0,0,0,346,0),
				new RowSpec(484,0,0,0,0,364,0),
				new RowSpec(564,0,0,0,0,427,0),
				new RowSpec(566,0,0,0,0,429,0),
				new RowSpec(567,0,0,0,0,430,0),
				new RowSpec(568,0,0,0,0,431,0),
				new RowSpec(618,0,0,0,0,478,0),
				new RowSpec(569,0,0,0,0,432,0),
				new RowSpec(433,0,0,0,0,320,0),
				new RowSpec(561,0,0,0,0,424,0),
				new RowSpec(500,0,0,0,0,377,0),
				new RowSpec(504,0,0,0,0,380,0),
				new RowSpec(505,0,0,0,0,381,0),
				new RowSpec(501,0,0,0,0,378,0),
				new RowSpec(502,0,0,0,0,379,0),
				new RowSpec(382,0,0,0,0,267,0),
				new RowSpec(383,0,0,0,0,268,0),
				new RowSpec(439,0,0,0,0,326,0),
				new RowSpec(440,0,0,0,0,327,0),
				new RowSpec(444,0,0,0,0,331,0),
				new RowSpec(410,0,0,0,0,291,0),
				new RowSpec(443,0,0,0,0,330,0),
				new RowSpec(447,0,0,0,0,334,0),
				new RowSpec(445,0,0,0,0,332,0),
				new RowSpec(446,0,0,0,0,333,0),
				new RowSpec(510,0,0,0,0,386,0),
				new RowSpec(506,0,0,0,0,382,0),
				new RowSpec(507,0,0,0,0,383,0),
				new RowSpec(570,0,0,0,0,433,0),
				new RowSpec(508,0,0,0,0,384,0),
				new RowSpec(540,0,0,0,0,408,0),
				new RowSpec(615,0,0,0,0,476,0),
				new RowSpec(260,0,0,0,0,207,0),
				new RowSpec(332,0,0,0,0,237,0),
				new RowSpec(392,0,0,0,0,276,0),
				new RowSpec(261,0,0,0,0,208,0),
				new RowSpec(371,0,0,0,0,252,0),
				new RowSpec(390,0,0,0,0,274,0),
				new RowSpec(385,0,0,0,0,269,0),
					new RowSpec(385,386,0,0,0,270,0),
					new RowSpec(385,387,0,0,0,271,0),
					new RowSpec(385,388,0,0,0,272,0),
				new RowSpec(435,0,0,0,0,322,0),
				new RowSpec(0,0,0,0,0,0,0),
				new RowSpec(576,0,0,0,0,437,0),
					new RowSpec(576,577,0,0,0,438,0),
					new RowSpec(576,578,0,0,0,439,0),
					new RowSpec(576,579,0,0,0,440,0),
				new RowSpec(580,0,0,0,0,441,0),
					new RowSpec(580,581,0,0,0,442,0),
					new RowSpec(580,582,0,0,0,443,0),
					new RowSpec(580,583,0,0,0,444,0),
					new RowSpec(580,584,0,0,0,445,0),
					new RowSpec(580,585,0,0,0,446,0),
				new RowSpec(586,0,0,0,0,447,0),
					new RowSpec(586,587,0,0,0,448,0),
					new RowSpec(586,588,0,0,0,449,0),
					new RowSpec(586,589,0,0,0,450,0),
					new RowSpec(586,590,0,0,0,451,0),
					new RowSpec(586,591,0,0,0,452,0),
					new RowSpec(586,592,0,0,0,453,0),
					new RowSpec(586,593,0,0,0,454,0),
					new RowSpec(586,594,0,0,0,455,0),
					new RowSpec(586,595,0,0,0,456,0),
					new RowSpec(586,596,0,0,0,457,0),
					new RowSpec(586,597,0,0,0,458,0),
					new RowSpec(586,598,0,0,0,459,0),
					new RowSpec(586,599,0,0,0,460,0),
					new RowSpec(586,600,0,0,0,461,0),
					new RowSpec(586,601,0,0,0,462,0),
					new RowSpec(586,602,0,0,0,463,0),
					new RowSpec(586,603,0,0,0,464,0),
					new RowSpec(586,604,0,0,0,465,0),
					new RowSpec(586,605,0,0,0,466,0),
				new RowSpec(606,0,0,0,6,467,0),
				new RowSpec(607,0,0,0,0,468,0),
					new RowSpec(607,608,0,0,0,469,0),
					new RowSpec(607,609,0,0,0,470,0),
				new RowSpec(610,0,0,0,0,471,0),

	};
	
	/**
	 * One combined row table per GameState.recordMode (0, 1 or 2); setupRecords picks one into
	 * rowTable.
	 */
	static RowSpec[][] allRows = new RowSpec[3][];
	
	static {
		// Builds the three combined tables by copying references in order; j carries on across
		// each group of loops so every source table lands directly after the previous one and each
		// result is exactly the sum of its parts' lengths.
		int		i,j;

		// 対局記録表示 allRows[0]
		allRows[0] = new RowSpec[recordRows.length + detailRows.length];
		for	(i=0,j=0;i<recordRows.length;i++,j++) {
			allRows[0][j] = recordRows[i];
		}
		for	(i=0;i<detailRows.length;i++,j++) {
			allRows[0][j] = detailRows[i];
		}

		// 挑戦記録表示 allRows[1]
		allRows[1] = new RowSpec[challengeRows.length + recordRows.length + detailRows.length];
		// challengeRows must come first here, because fillRows treats every index below
		// challengeRows.length as a challenge row when recordMode is 1.
		for	(i=0,j=0;i<challengeRows.length;i++,j++) {
			allRows[1][j] = challengeRows[i];
		}
		for	(i=0;i<recordRows.length;i++,j++) {
			allRows[1][j] = recordRows[i];
		}
		for	(i=0;i<detailRows.length;i++,j++) {
			allRows[1][j] = detailRows[i];
		}

		// 追加行付きの記録表示 allRows[2]
		allRows[2] = new RowSpec[recordRows.length + extraRows.length + detailRows.length];
		// Same layout as allRows[0] with extraRows inserted in between, so every detail row sits
		// one index later than in allRows[0].
		for	(i=0,j=0;i<recordRows.length;i++,j++) {
			allRows[2][j] = recordRows[i];
		}
		for	(i=0;i<extraRows.length;i++,j++) {
			allRows[2][j] = extraRows[i];
		}
		for	(i=0;i<detailRows.length;i++,j++) {
			allRows[2][j] = detailRows[i];
		}
	}

	/**
	 * Compared in setPhase: reaching phase_start re-enables input in the personal and history
	 * modes, reaching phase_end in the ranking and detail modes.
	 */
	static final int	phase_start		= 0;
	static final int	phase_end		= 8;
	
	/**
	 * The mode numbers double as indexes into listViews, so each mode's list sits at its own
	 * number and the values must stay 0 to 3.
	 */
	static final int	record_personal	= 0;
	static final int	record_ranking	= 1;
	static final int	record_history	= 2;
	static final int	record_detail	= 3;

	////
	//// データの定義
	//// 

	// 全インスタンス共通のデータ
	static int			selectedIndex;					// 選択中の項目
	static boolean		detailFlag;						// 詳細表示の対象が保護中または挑戦中か
	static RowSpec[]	rowTable;						// 表示する行の定義

	// 共通のインスタンスデータ
	RecordData[]		records;						// 記録データ
	/**
	 * Current fade level from 0 to 255. setAlpha makes clickable true only at 255, and clearAlpha
	 * sets -1 so that all three colour updaters return without touching any row.
	 */
	int					alpha;							// 透し具合
	boolean				clickable;						// クリック出来る？
	int					phase;							// 処理フェーズ
	int					mode;							// 表示モード
	boolean				pendingRecord = false;
	/**
	 * waitUntilDone spins until another thread sets this; volatile makes that write visible to the
	 * polling loop.
	 */
	volatile boolean	done;							// UIスレッド側の処理が終わった？
	/**
	 * Second index, 0 to 4, into the three drawable tables; 4 also turns on the tint taken from
	 * settings in setupRecords.
	 */
	int					themeIndex;						// 色テーマ
	LinearLayout[]		tabPanels = new LinearLayout[4];
	ListView[]			listViews = new ListView[4];	// リスト成分（表示モードごと）
	View[]				tabViews  = new View [4];
	TextView[]			titleViews= new TextView[2];
	TextView[]			tabLabels = new TextView[3];
	TextView[]			pageLabels= new TextView[3];
	LinearLayout[]		sectionPanels = new LinearLayout[4];
	LinearLayout[]		sectionLayouts = new LinearLayout[4];
	Activity			activity4;
	LayoutInflater		inflater;

	// 個人記録表示に関するデータ
	String[]			mainRowTexts;					// 個人記録の文字列（1行3列）
	/**
	 * One ListItem per rowTable row plus one trailing item; fillRows rebuilds it on each call and
	 * onItemClick ignores the trailing position.
	 */
	List				mainItems;
	PersonalAdapter		personalAdapter;
	/**
	 * listAlpha, rankingAlpha, challengeAlpha and detailAlpha are set by setupRecords to 255 for
	 * the list shown first and 0 for the others. At 255 a colour updater uses alpha instead, so
	 * that list follows the shared fade while the others stay transparent.
	 */
	int					listAlpha;
	
	// 順位表示に関するデータ
	String[]			subRowTexts;					// 順位一覧の文字列（1行4列）
	int[]				sortedIndices;					// 順位順に並べたプレイヤー番号
	/**
	 * One RankingItem per visible player plus a trailing item that onItemClick ignores; rebuilt by
	 * buildRows.
	 */
	List				ruleEntries;
	RankingAdapter		rankingAdapter;
	int					visibleCount;					// 表示する人数
	int					selectedSeat;					// 選択中のプレイヤー番号
	int					highlightRank;					// 選択中のプレイヤーの一覧中での位置
	int					rankingAlpha;
	
	// 挑戦記録表示に関するデータ
	List				challengeItems;
	/**
	 * Name of the player whose rows fillRows last filled; shown in titleViews after returning to
	 * the personal list.
	 */
	String				recordTitle;
	/**
	 * Despite its name this holds the ranking title built by buildRows from the clicked row's
	 * labels.
	 */
	String				challengeTitle;
	/**
	 * Label for the history or detail page: the challenge number from loadChallengeData, or 'n' /
	 * '暫定 n' from setupDetail.
	 */
	String				pageLabel;
	/**
	 * Indexed through memberIds in refreshRows, so position i of the history list shows
	 * challengeHeads[memberIds[i]].
	 */
	ChallengeHeadData[]	challengeHeads;
	ResultRowAdapter	resultAdapter;
	int[]				memberIds;						// 表示順に並べた挑戦記録の番号
	int					challengeAlpha;

	// 詳細表示に関するデータ
	String[]			detailRowTexts;					// 詳細表示の文字列（1行3列）
	/**
	 * Stays -1 when the filled table has no comment row; updateComment needs it set to a real row.
	 */
	int					commentRow;						// 行リストの中でのコメント欄の行インデクス
	List				rowItems;
	PersonalAdapter		detailAdapter;
	int					detailAlpha;
	
	/**
	 * Pixels per dp, used to turn fixed dp widths, paddings and text sizes into pixels.
	 */
	float				density;
	/**
	 * Tint used when themeIndex is 4, unpacked from a 0xRRGGBB setting in setupRecords.
	 */
	int					tintRed,tintGreen,tintBlue;
	int					scoreLineRes;					// score_line系の画像リソース
	int					subjectLineRes;					// subject_line系の画像リソース
	int					recordFrameRes;					// record_waku_on系の画像リソース
	FrameLayout			adContainer2;
	
	/*
	 * インスタンスが生成されると呼び出される
	 * @param	act	アクティビティのインスタンス
	 */
	RecordPanel(Activity act) {
		super(act,0xffffff);
		activity4 = act;
	}

	/*
	 * 表示する記録データをセットアップする
	 * @param	gdlist		内部記録データ
	 * @param	themeIndex	色テーマ
	 */
	void loadRecords(RecordData[] gdlist,int themeIndex) {
		// Only forwards to setupRecords, just as reloadRecords does.
		setupRecords(gdlist,themeIndex);
	}	

	/*
	 * 処理フェーズを変更する
	 * @param	newPhase	新しい処理フェーズ
	 */
	void setPhase(int newPhase) {
		// A repeated phase does nothing, so TabUpdateRunnable is posted only on a real change.
		if (phase == newPhase) {
			return;
		}
		phase = newPhase;
		// Ranking and detail modes unlock at phase_end, personal and history modes at phase_start;
		// this method only ever sets clickable and never clears it.
		if (mode != record_personal && mode != record_history) {
			if (newPhase == phase_end) {
				clickable = true;
			}
		} else if (phase == phase_start) {
			clickable = true;
		}
		GameActivity.mainHandler.post(new TabUpdateRunnable(this));
	}

	/*
	 * 挑戦記録の行の内容を表示に反映する
	 * @param	views	行のビュー
	 * @param	rec		挑戦記録
	 */
	void bindChallengeItem(ChallengeItemViews views, ChallengeRecord rec) {
		// An existing record shows every part and hides the overlay; an empty slot hides the
		// texts, icon and bottom row and shows only the overlay.
		if (rec.exists) {
			views.icon.setVisibility(View.VISIBLE);
			views.overlay.setVisibility(View.INVISIBLE);
			views.bottomRow.setVisibility(View.VISIBLE);
			views.titleText.setVisibility(View.VISIBLE);
			views.subtitleText.setVisibility(View.VISIBLE);
			views.pointsText.setVisibility(View.VISIBLE);
			views.winsText.setVisibility(View.VISIBLE);
			// Slot numbers are shown counting from 1: index 0 gives '[ 1 ]'.
			views.titleText.setText("[ " + (rec.index + 1) + " ]");
			if (rec.condition == 0) {
				views.subtitleText.setText("");
			} else {
				views.subtitleText.setText("★");
			}
			views.winsText.setText("" + rec.win_matches);
			// Sign formatting: 0 shows '0', -12 keeps its own minus sign, 12 becomes '+12'.
			if (rec.total_point == 0) {
				views.resultText.setText("0");
			} else if (rec.total_point < 0) {
				views.resultText.setText("" + rec.total_point);
			} else {
				views.resultText.setText("+" + rec.total_point);
			}
			// dateText carries the outcome and statusText the date text set further down. A record
			// still in battle reads '挑戦中' whatever its result; result 1 reads '制覇' only with
			// exactly 100 wins.
			if (rec.battle) {
				views.dateText.setText("挑戦中");
			} else {
				switch (rec.result) {
				case 1:
					if (rec.win_matches == 100) {
						views.dateText.setText("制覇");
					} else {
						views.dateText.setText("勝利");
					}
					break;
				case 2:
					views.dateText.setText("敗退（敗北）");
					break;
				case 3:
					views.dateText.setText("敗退（降参）");
					break;
				case 4:
					views.dateText.setText("敗退（同順）");
					break;
				}
			}
			// The emptiness test uses the full comment, so a comment that starts with a newline,
			// whose summary is empty, reads 'メモ：詳細参照' rather than 'メモ：特になし'.
			String s = abbreviateComment(rec.comment);
			if (rec.comment.length() == 0) {
				views.conditionText.setText("メモ：特になし");
			} else if (s.length() == 0) {
				views.conditionText.setText("メモ：詳細参照");
			} else {
				views.conditionText.setText(s);
			}
			views.statusText.setText(rec.date_text);
			// A record in battle shows neither icon; otherwise exactly one of the lock and battle
			// icons is visible, the same rule onClick keeps when it toggles a lock.
			if (rec.battle) {
				views.lockIcon.setVisibility(View.GONE);
				views.battleIcon.setVisibility(View.GONE);
			} else if (rec.locked) {
				views.lockIcon.setVisibility(View.VISIBLE);
				views.battleIcon.setVisibility(View.GONE);
			} else {
				views.lockIcon.setVisibility(View.GONE);
				views.battleIcon.setVisibility(View.VISIBLE);
			}
		} else {
			views.lockIcon.setVisibility(View.GONE);
			views.battleIcon.setVisibility(View.GONE);
			views.overlay.setVisibility(View.VISIBLE);
			views.icon.setVisibility(View.INVISIBLE);
			views.titleText.setVisibility(View.INVISIBLE);
			views.subtitleText.setVisibility(View.INVISIBLE);
			views.pointsText.setVisibility(View.INVISIBLE);
			views.winsText.setVisibility(View.INVISIBLE);
			views.bottomRow.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 記録の行の内容を表示に反映する
	 * @param	views	行のビュー
	 * @param	item	行のデータ
	 */
	void bindRecordRow(PersonalViewHolder views, ListItem item) {
		// Three row states: unselected and collapsed gets the wide free-text layout, unselected
		// otherwise a label, value and unit, and selected only a caption when flagged. Each branch
		// sets layout params, gravity and padding itself, so a view bound earlier in another state
		// does not keep them.
		if (!item.selected) {
			if (item.collapsed) {
				views.itemText.setText("");
				if (GameActivity.isPortraitMode()) {
					// The collapsed value spans a fixed width in dp, 400 in portrait and 625
					// otherwise, converted with density; with density 2.0 the portrait width is
					// 800 px.
					views.valueText.setLayoutParams(new LinearLayout.LayoutParams((int)(density * 400.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
				} else {
					views.valueText.setLayoutParams(new LinearLayout.LayoutParams((int)(density * 625.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				views.valueText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				if (item.value.length() == 0) {
					views.valueText.setText("特になし");
				} else {
					views.valueText.setText(item.value);
				}
				// The collapsed row gets 6 dp of padding above and below; the other branches reset
				// it to 0.
				views.valueText.setPadding(0, (int)(density * 6.0f), 0, (int)(density * 6.0f));
				views.unitText.setText("");
			} else {
				views.itemText.setText(item.label);
				views.valueText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				views.valueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				// The trailing space separates the right-aligned value from the unit text.
				views.valueText.setText(item.value + " ");
				views.valueText.setPadding(0, 0, 0, 0);
				views.unitText.setText(item.unit);
			}
		} else {
			views.valueText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			views.valueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			if (item.flagged) {
				views.itemText.setText(item.caption);
			} else {
				views.itemText.setText("");
			}
			views.valueText.setText("");
			views.valueText.setPadding(0, 0, 0, 0);
			views.unitText.setText("");
		}
	}

	/*
	 * 順位一覧の行の内容を表示に反映する
	 * @param	views	行のビュー
	 * @param	entry	行のデータ
	 */
	void bindRankingRow(RankingViewHolder views, RankingItem entry) {
		// refreshRows passes sortedIndices[i] == 0 as the first value of set, so only the row
		// holding player 0 should carry the '＞' marker.
		if (entry.ownEntry) {
			views.mark.setText("＞");
		} else {
			views.mark.setText("");
		}
		views.rank.setText(entry.rankText);
		views.name.setText(entry.nameText);
		// The trailing space separates the value from the unit, as in bindRecordRow.
		views.value.setText(entry.valueText + " ");
		views.unit.setText(entry.unitText);
	}

	/*
	 * 表示モードに応じて行データに文字列を反映する
	 */
	void refreshRows() {
		// Copies prepared strings into list items for the current mode only, so the arrays for
		// that mode must already be built: fillRows for the personal and detail lists, buildRows
		// for the ranking, loadChallengeData for the history.
		int		i = 0;
		int		m;

		switch (mode) {
		case record_personal:
			for (;i < rowTable.length;i++) {
				// Three strings per row: label, value, unit. A null value with a null label gives
				// a blank row through setNormal, a null value with a label a heading through
				// setFlagged, and anything else setLabels.
				m = i * 3;
				if (mainRowTexts[m+1] == null) {
					if (mainRowTexts[m+0] == null) {
						((ListItem) mainItems.get(i)).setNormal();
					} else {
						((ListItem) mainItems.get(i)).setFlagged(mainRowTexts[m+0]);
					}
				} else {
					((ListItem) mainItems.get(i)).setLabels(mainRowTexts[m+0], mainRowTexts[m+1], mainRowTexts[m+2]);
				}
			}
			break;
		case record_ranking:
			for (i = 0;i < visibleCount;i++) {
				// Four strings per ranking row: rank, name, value, unit. The row at highlightRank,
				// where buildRows placed selectedSeat, is highlighted after its texts are set.
				m = i * 4;
				RankingItem entry = (RankingItem) ruleEntries.get(i);
				entry.set(sortedIndices[i] == 0, subRowTexts[m+0], subRowTexts[m+1], subRowTexts[m+2], subRowTexts[m+3]);
				if (i == highlightRank) {
					((RankingItem) ruleEntries.get(i)).setHighlighted();
				}
			}
			break;
		case record_history:
			// Always binds 30 history rows, position i to the head memberIds names there, so
			// challengeItems and memberIds need at least 30 entries.
			for (;i < 30;i++) {
				((ChallengeRecord) challengeItems.get(i)).bind(i, challengeHeads[memberIds[i]]);
			}
			break;
		case record_detail:
			for (;i < rowTable.length;i++) {
				m = i * 3;
				if (detailRowTexts[m+1] == null) {
					if (detailRowTexts[m+0] == null) {
						((ListItem) rowItems.get(i)).setNormal();
					} else {
						((ListItem) rowItems.get(i)).setFlagged(detailRowTexts[m+0]);
					}
				} else {
					((ListItem) rowItems.get(i)).setLabels(detailRowTexts[m+0], detailRowTexts[m+1], detailRowTexts[m+2]);
				}
				// The comment row is collapsed after its labels are set, so bindRecordRow lays it
				// out as a wide free-text value.
				if (commentRow == i) {
					((ListItem) rowItems.get(i)).setCollapsed();
				}
			}
			break;
		}
	}

	/*
	 * 全てのリストの表示中の行の色を更新する
	 */
	void updateAllRowColors() {
		// Only rows currently attached to each ListView are recoloured. List 0 and 3 rows carry
		// PersonalViewHolder, list 1 RankingViewHolder, list 2 ChallengeItemViews.
		for (int i = 0;i < 4;i++) {
			// Only views currently attached to the list are counted, so rows scrolled off screen
			// are not recoloured here.
			int count = listViews[i].getChildCount();
			for (int j = 0;j < count;j++) {
				View child = listViews[i].getChildAt(j);
				switch (i) {
				case 0:
				case 3:
					updateRecordRowColor((PersonalViewHolder) child.getTag());
					break;
				case 1:
					updateRankingRowColor((RankingViewHolder) child.getTag());
					break;
				case 2:
					updateChallengeItemColor((ChallengeItemViews) child.getTag());
					break;
				}
				// invalidate makes the new colours draw without waiting for the adapter to rebind
				// the row.
				child.invalidate();
			}
		}
	}

	/*
	 * 詳細表示の透し具合を現在の透し具合に合わせる
	 */
	void syncDetailAlpha(int index) {
		// Copies the current fade level into the detail list; when alpha is 255 this leaves
		// detailAlpha at 255, so detail rows follow alpha from then on.
		detailAlpha = alpha;
		GameActivity.mainHandler.post(new RefreshTask(this));
	}

	/*
	 * 詳細表示のリストの表示中の行の色を更新する
	 */
	void updateDetailRowColors() {
		// Same recolouring as updateAllRowColors, limited to the detail list at index 3.
		int count = listViews[3].getChildCount();
		for (int i = 0;i < count;i++) {
			View child = listViews[3].getChildAt(i);
			updateRecordRowColor((PersonalViewHolder) child.getTag());
			child.invalidate();
		}
	}

	/*
	 * テーブルデータが含んでいる文字列の先頭を抽出する（回戦対戦記録）
	 * @param	s	コメント
	 * @return		要約の部分文字列
     */
	String abbreviateComment(String s) {

		// i ends at the first newline or at the end of s; i == 0 means s is empty or starts with a
		// newline, and either gives an empty summary.
		int		i = 0;
		
		while (i < s.length() && s.charAt(i) != '\n') i++;
		if (i == 0)	{
			return(new String(""));
		} else if (s.length() == i) {
			// A single line keeps up to 13 characters after '※'; a longer one keeps 12 and adds
			// '…', so a 20-character line shows 12 characters and '…'.
			if (i <= 13) {
				return(new String("※" + s));
			} else {
				return(new String("※" + s.substring(0,12) + "…"));
			}
		} else {
			// A first line followed by more text is quoted: up to 12 characters whole, otherwise
			// 11 plus '…'. 'abc\nxyz' gives '「abc」'.
			if (i <= 12) {
				return(new String("「" + s.substring(0,i) + "」"));
			} else {
				return(new String("「" + s.substring(0,11) + "…" + "」"));
			}
		}
	}
	
	/*
	 * 記録部を詳細情報を表示するための行を構成する
	 * @param	pno			対象のプレイヤー番号
	 */
	void loadRecordRows(int pno) {
		// Three strings per rowTable row. recIndex 1 makes stat 1 the count that decides whether
		// stats are shown. head is passed as null, while fillRows reads head for the leading
		// challenge rows when recordMode is 1.
		mainRowTexts = new String[rowTable.length * 3];
		fillRows(pno, records[pno], 1, mainRowTexts, null);
	}

	/*
	 * 記録部に表示する行を更新する
	 * @param	candidates	対象のプレイヤー番号
	 * @param	who			記録データ
	 * @param	recIndex	対局数の項目番号
	 * @param	rList		行の文字列の格納先（1行3列）
	 * @param	head		挑戦記録から対局を選択した場合の参照データ
	 */
	void fillRows(int candidates, RecordData who, int recIndex, String[] rList, ChallengeHeadData head) {
		String	targetText;
		int		targetVal,targetKind,targetNmer,targetDnom;
		int		l,m,n,retu,l1;
		int		tableId;
		
		// Remembered for buildRows, which highlights this player in a later ranking.
		selectedSeat = candidates;								// 順位表示で使う
		// mainItems is rebuilt to rowTable.length + 1 items on every call, including calls from
		// setupDetail that fill detailRowTexts.
		mainItems.clear();										// 表示する行
		for (l = 0;l < rowTable.length;l++) {
			mainItems.add(new ListItem(this));
		}
		mainItems.add(new ListItem(this));
		
		// targetNmer is the count at recIndex; while it is 0 or less, the stat rows keep '－'.
		targetNmer = who.getStat(recIndex);
		recordTitle = GameState.getInstance().getPlayerName(candidates);
		// Stays -1 unless a challenge row with id 369 is filled below.
		commentRow = -1;
		for (l=0;l<rowTable.length;l++) {
			tableId = rowTable[l].id;
			m = l * 3;
			n = rowTable[l].subId;
			// id 0 gives a blank row (null label), id -1 a heading named tabTitles[subId]; both
			// leave the value null, so refreshRows does not call setLabels for them.
			if (tableId <= 0) {
				// 空行または見出し行
				if (tableId == 0) {
					rList[m+0] = null;
				} else {
					rList[m+0] = tabTitles[n];
				}
				rList[m+1] = null;
				rList[m+2] = "";
				continue;
			}
			targetText = "－";
			targetKind = rowTable[l].formatKind;
			retu = rowTable[l].labelIndex;
			// The leading challengeRows of allRows[1] are filled mainly from head; the position
			// test relies on challengeRows coming first in that table.
			if (GameState.recordMode == 1 && l < challengeRows.length) {
				rList[m+0] = TileTable.statLabels[tableId];
				switch	(tableId) {
				case	351:
					// Challenge rows use formatKind 0, so formatRatio prints the count as a plain
					// integer.
					targetText = formatRatio(targetKind,head.challengeTimes,0);
					break;
				case	359:		// 開始日時
					targetText = formatTime(head.startTime);
					break;
				case	369:		// コメント
					targetText = head.comment;
					commentRow = l;
					break;
				case	529:
					// Condition 0 reads as first place only, any other value as second place or
					// better.
					targetText = (head.condition == 0) ? new String("１位限定") : new String("２位以内");
					break;
				default:
					if (targetNmer > 0) {
						switch (tableId) {
						case	69:
							targetText = formatRatio(targetKind,who.getStat(29),0);
							break;
						case	360:		// 終了日時
							// An unfinished challenge (battleFlag set) keeps '－' for the end time.
							if (!head.battleFlag) {
								targetText = formatTime(head.finishTime);
							}
							break;
						case	352:
							targetText = formatRatio(targetKind,head.winMatches,0);
							break;
						case	353:
							// subId 0 is the overall result line. subIds 355 to 358 pick
							// members[0] to members[3] and points[0] to points[3]; 356 gives index
							// 1, and the label gains that player's name.
							if (n == 0) {
								targetText = resultText(head);
							} else {
								GameState game = GameState.getInstance();
								int[] members = head.members;
								l1 = n - 355;
								String sttext = game.getPlayerName(members[l1]);
								rList[m+0] = new String("・" + TileTable.statLabels[n] + "（ " + sttext + "  ）");
								targetText = formatRatio(targetKind,head.points[l1],0);
							}
							break;
						}
					} else if (tableId == 353) {
						if (n == 0) {
							targetText = resultText(head);
						} else {
							rList[m+0] = new String("・" + TileTable.statLabels[n] + "（ － ）");
						}
					}
					break;
				}
			} else {
				// The divisor is read only for ratio formats; formatKind 0 gets 0, which
				// formatRatio ignores.
				if (targetNmer > 0) {
					targetVal = who.getStat(rowTable[l].statIndex);
					targetDnom = (targetKind == 0) ? 0 : who.getStat(rowTable[l].divisorIndex);
					// For statIndex 95 the shown value is that stat plus stat 94.
					if (rowTable[l].statIndex == 95) {
						targetVal = targetVal+who.getStat(94);
					}
					targetText = formatRatio(targetKind,targetVal,targetDnom);
				}
				// subId 0 shows the row's own label; any other subId shows the sub-label with a
				// '・' prefix, or a full-width space for 316.
				if (n == 0) {
					rList[m+0] = TileTable.statLabels[tableId];
				} else {
					if (n == 316) {
						rList[m+0] = new String("　" + TileTable.statLabels[n]);
					} else {
						rList[m+0] = new String("・" + TileTable.statLabels[n]);
					}
				}
			}
			rList[m+1] = targetText;
			// These rows and subId 316 take statLabels[318] as their unit instead of the labelIds
			// lookup. buildRows switches on the same 31 ids to pick its ranking title, so both
			// lists should be changed together.
			if (n == 316	||
				tableId == 332 ||
				tableId == 370 ||
				tableId == 647 ||
				tableId == 371 ||
				tableId == 375 ||
				tableId == 383 ||
				tableId == 390 ||
				tableId == 391 ||
				tableId == 392 ||
				tableId == 400 ||
				tableId == 422 ||
				tableId == 444 ||
				tableId == 445 ||
				tableId == 446 ||
				tableId == 447 ||
				tableId == 455 ||
				tableId == 572 ||
				tableId == 574 ||
				tableId == 458 ||
				tableId == 461 ||
				tableId == 502 ||
				tableId == 523 ||
				tableId == 524 ||
				tableId == 534 ||
				tableId == 535 ||
				tableId == 536 ||
				tableId == 542 ||
				tableId == 543 ||
				tableId == 544 ||
				tableId == 618 ||
				tableId == 645 ) {
				rList[m+2] = TileTable.statLabels[318];
			} else {
				rList[m+2] = TileTable.statLabels[labelIds[retu]];
			}
		}
	}

	////
	//// 個人記録に関するメソッドの定義
	//// 

	/*
	 * 記録データと色テーマをセットアップし、表示モードを初期化する
	 * @param	gdlist		内部記録データ
	 * @param	themeIndex	色テーマ
	 */
	void setupRecords(RecordData[] gdlist,int themeIndex) {
		// Theme 4 unpacks a 0xRRGGBB setting into tint parts: 0x3366CC gives 0x33, 0x66 and 0xCC.
		this.themeIndex = themeIndex;
		if (themeIndex == 4) {
			int cc = GameState.getInstance().settings.confVals[34];
			tintRed = (cc>>16)&0xFF;
			tintGreen = (cc>>8)&0xFF;
			tintBlue = cc&0xFF;
			cc = GameState.getInstance().settings.confVals[18];
		}
		// recordMode must be 0, 1 or 2 because it indexes allRows; the same value picks the
		// starting mode below.
		rowTable = allRows[GameState.recordMode];
		records = gdlist;
		selectedIndex = 0;
		// With alpha 0 here and clickable cleared below, the panel stays invisible and ignores
		// input until setAlpha raises it to 255.
		alpha = 0;
		
		// Modes 0 and 2 open on player 0's personal list at phase_end; mode 1 opens on the
		// challenge history at phase_start. Only the starting list gets 255 in its own alpha
		// field.
		switch (GameState.recordMode) {
		case 0:
			phase = phase_end;
			mode = record_personal;
			listAlpha = 255;
			rankingAlpha = 0;
			challengeAlpha = 0;
			detailAlpha = 0;
			loadRecordRows(0);
			break;
		case 1:
			phase = phase_start;
			mode = record_history;
			challengeAlpha = 255;
			listAlpha = 0;
			rankingAlpha = 0;
			detailAlpha = 0;
			loadChallengeData();
			break;
		case 2:
			phase = phase_end;
			mode = record_personal;
			listAlpha = 255;
			rankingAlpha = 0;
			challengeAlpha = 0;
			detailAlpha = 0;
			loadRecordRows(0);
			break;
		}
		refreshRows();
		clickable = false;
		
		// Runs last, so LayoutSetupTask is posted only after the row strings are ready.
		updateColors();
	}
	
	/*
	 * 表示する記録データをセットアップし直す
	 */
	void reloadRecords(RecordData[] gdlist,int themeIndex) {
		setupRecords(gdlist,themeIndex);
	}

	/*
	 * 表示中の行の内容を表示に反映し直す
	 */
	void rebindVisibleRows() {
		// Rebinds only the views now attached to the current mode's list, using the item or record
		// each holder carries; the tag type depends on mode.
		int count = listViews[mode].getChildCount();
		for (int i = 0;i < count;i++) {
			View child = listViews[mode].getChildAt(i);
			switch (mode) {
			case record_personal:
			case record_detail: {
				PersonalViewHolder tag = (PersonalViewHolder) child.getTag();
				bindRecordRow(tag, tag.item);
				break;
			}
			case record_ranking: {
				RankingViewHolder tag = (RankingViewHolder) child.getTag();
				bindRankingRow(tag, tag.item);
				break;
			}
			case record_history: {
				ChallengeItemViews tag = (ChallengeItemViews) child.getTag();
				bindChallengeItem(tag, tag.record);
				break;
			}
			}
			child.invalidate();
		}
	}

	/*
	 * 表示を消すため透し具合を無効にする
	 */
	void clearAlpha() {
		// -1 makes every colour updater return at once until setAlpha sets a new level.
		alpha = -1;
		GameActivity.mainHandler.post(new RemoveViewsTask(this));
	}

	/*
	 * 現在の表示モードを返す
	 */
	int getMode() {
		return mode;
	}
	
	/**
	 * Truncates, never rounds, f to decimalDigit places: 12.345 with 1 digit gives ff 10, fi 12,
	 * fraction (int)123.45 - 120 = 3, and '12.3'. The six leading zeros pad short fractions, so 5
	 * with 2 digits becomes '05', which covers decimalDigit up to 6; integerPart false drops the
	 * whole part.
	 */
	String formatFloat(float f, boolean integerPart ,int decimalDigit) {
		String		s;
		int			fi;
		int			i,ff;

		ff= 1;
		for	(i=0;i<decimalDigit;i++) {
			ff *= 10;
		}
		fi = (int)(f);
		s = "000000" + ((int)(f*ff)-fi*ff);
		s = new String(s);
		if (integerPart) {
			s = "" + fi + "." + s.substring(s.length() - decimalDigit);
		} else {
			s = "." + s.substring(s.length() - decimalDigit);
		}
		return(new String(s));
	}
	
	/*
	 * 整数値を____年__月__日__:__形式の表記に変換する
	 * @param	value	変換前の値
	 * @return			文字列
	 */
	String formatTime(long value) {
		String		s;
		int			year,month,day,hour,min;
		
		// value is milliseconds since the epoch, read through a Calendar in the default time zone;
		// Calendar months start at 0, hence the + 1.
		Date d = new Date(value);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DATE);
		hour = c.get(Calendar.HOUR_OF_DAY);
		min = c.get(Calendar.MINUTE);
		// Minutes are zero-padded but hours are not, so 9:05 prints '9:05'.
		if (min < 10) {
			s = new String(year + "年" + month + "月" + day + "日 " + hour + ":0" + min);
		} else {
			s = new String(year + "年" + month + "月" + day + "日 " + hour + ":" + min);
		}
		return (s);
	}

	/*
	 * 率に関する記録データの書式の設定
	 * @param	flag		書式の種類
	 * @param	numerater	比率の分子
	 * @param	denominater	比率の分母
	 * @return				表示すべき文字列
	 */
	String formatRatio(int flag,int numerater,int denominater) {
		// '－' means no value: Integer.MIN_VALUE under format 0, or a zero denominator under any
		// other format.
		String s = new String("－");
		
		if (flag == 0) {
			if (numerater != Integer.MIN_VALUE) {
				s = new String("" + numerater);
			}
		} else if (denominater != 0) {
			float ratio = (float)numerater / (float)denominater;
			// Format 3 is a percentage with one truncated decimal (1/3 gives '33.3'), format 1 the
			// plain ratio with two (7/4 gives '1.75'), and any other format a percentage rounded
			// to a whole number (2/3 gives 66.67 + 0.5, floored to '67').
			switch (flag) {
			case 3:
				s = formatFloat(ratio*100.0f,true,1);
				break;
			case 1:
				s = formatFloat(ratio,true,2);
				break;
			default:
				s = new String("" + ((int)Math.floor(ratio*100.0f+0.5f)));
				break;
			}
		}
		return(s);
	}

	/*
	 * 順位順の一覧の中でプレイヤー0の位置を返す
	 * @return		位置（見つからなければ-1）
	 */
	int findFirstUnlocked() {
		// goBack uses the result both as selectedIndex and as an index into sortedIndices.
		int		i;
		
		for (i = 0;i < sortedIndices.length;i++) {
			if (sortedIndices[i] == 0) {
				break;
			}
		}
		if (i >= sortedIndices.length) i = -1;
		return i;
	}

	/*
	 * 挑戦記録の結果を表す文字列を返す
	 * @param	head	挑戦記録
	 * @return			結果の文字列
	 */
	String resultText(ChallengeHeadData head) {
		// result 1 reads '制覇' only with exactly 100 wins and '勝利（挑戦中）' otherwise; a code outside 0
		// to 4 returns the empty string.
		String s = new String("");
		
		switch (head.result) {
		case 0:
			s = new String("挑戦中");
			break;
		case 1:
			s = (head.winMatches == 100) ? new String("制覇") : new String("勝利（挑戦中）");
			break;
		case 2:
			s = new String("敗退（敗北）");
			break;
		case 3:
			s = new String("敗退（降参）");
			break;
		case 4:
			s = new String("敗退（同順）");
			break;
		}
		return s;
	}

	/*
	 * 一つ前の表示モードに戻る
	 */
	public void goBack() {
		// Acts only while clickable and clears it afterwards, so the next phase or alpha change
		// must enable input again. Only the ranking and detail modes have a previous mode.
		if (clickable) {
			if (mode == record_ranking) {
				// The listener moves from the old list to the new one, so only the list now shown
				// reacts to clicks.
				listViews[mode].setOnItemClickListener(null);
				mode = record_personal;
				// Returning from a ranking reopens player 0's record, found at its ranked
				// position.
				selectedIndex = findFirstUnlocked();
				loadRecordRows(sortedIndices[selectedIndex]);
				refreshRows();
				titleViews[mode].setText("　" + recordTitle);
				listViews[mode].setOnItemClickListener(this);
				GameActivity.mainHandler.post(new RefreshListTask(this));
			} else if (mode == record_detail) {
				listViews[mode].setOnItemClickListener(null);
				mode = record_history;
				// The history strings are reloaded from GameState before the rows are refreshed.
				loadChallengeData();
				refreshRows();
				tabLabels[1].setText(pageLabel);
				listViews[mode].setOnItemClickListener(this);
			}
			clickable = false;
		}
	}
	
	/*
	 * 内部データに含まれている回戦記録の内容を反映する
	 */
	public void updateComment() {
		String		s;
		
		// Requires commentRow to be set, which only happens when fillRows filled a challenge row
		// with id 369; with -1 the get call throws.
		s = GameState.getInstance().getComment();
		((ListItem) rowItems.get(commentRow)).setValue(s);
		// 行の内容を更新する
		GameActivity.mainHandler.post(new UpdateRowsTask(this));
	}

	/*
	 * 挑戦記録の詳細表示の行を構成する
	 * @param	index	挑戦記録の番号
	 * @param	head	挑戦記録
	 */
	void setupDetail(int index, ChallengeHeadData head) {
		detailRowTexts = new String[rowTable.length * 3];
		// pageLabel reads '暫定 n' while GameState has an active challenge index and 'n' otherwise,
		// with n = index + 1.
		if (GameState.getInstance().activeChallengeIndex != -1) {
			pageLabel = new String("暫定 " + (index + 1));
		} else {
			pageLabel = new String("" + (index + 1));
		}
		pageLabels[1].setText(pageLabel);
		// The rows come from the challenge's own recordData as seat 0, with head supplying the
		// challenge rows.
		fillRows(0, head.body.recordData, 1, detailRowTexts, head);
	}

	/*
	 * 挑戦記録の一覧データを読み込む
	 */
	void loadChallengeData() {
		GameState game = GameState.getInstance();
		// These are the GameState arrays themselves, not copies, so changes made there show on
		// the next refreshRows.
		challengeHeads = game.challengeHeads;
		memberIds = game.challengeOrder;
		// The history page label is the challenge number from GameState.
		pageLabel = new String("" + GameState.challengeNumber);
	}

	/*
	 * 選択された項目で全員を順位付けした一覧を構成する
	 * @param	row		選択された行
	 */
	void buildRows(int row) {
		int		i,j,k;
		String	s;

		// Ranks 31 players in recordMode 0 or when no limit applies, otherwise up to the last
		// player index; records needs at least visibleCount entries.
		if (GameState.recordMode == 0) {
			visibleCount = 31;
		} else {
			GameState game = GameState.getInstance();
			if (game.hasPlayerLimit()) {
				visibleCount = game.getLastPlayerIndex() + 1;
			} else {
				visibleCount = 31;
			}
		}
		ruleEntries.clear();
		for (i = 0;i < visibleCount;i++) {
			ruleEntries.add(new RankingItem(this));
		}
		// A trailing item beyond the players, which onItemClick ignores.
		ruleEntries.add(new RankingItem(this));
		sortedIndices = new int[visibleCount];
		RowSpec spec = rowTable[row];
		// The title comes from the row's own label, an alternate label for the listed ids, or both
		// labels joined with '・' for a sub-row.
		if (spec.subId == 0) {
			switch (spec.id) {
			case 332: s = TileTable.statLabels[333]; break;
			case 370: s = TileTable.statLabels[372]; break;
			case 647: s = TileTable.statLabels[648]; break;
			case 371: s = TileTable.statLabels[373]; break;
			case 375: s = TileTable.statLabels[376]; break;
			case 383: s = TileTable.statLabels[384]; break;
			case 458: s = TileTable.statLabels[459]; break;
			case 461: s = TileTable.statLabels[462]; break;
			case 391: s = TileTable.statLabels[394]; break;
			case 390: s = TileTable.statLabels[393]; break;
			case 392: s = TileTable.statLabels[395]; break;
			case 400: s = TileTable.statLabels[401]; break;
			case 422: s = TileTable.statLabels[423]; break;
			case 444: s = TileTable.statLabels[448]; break;
			case 445: s = TileTable.statLabels[449]; break;
			case 446: s = TileTable.statLabels[450]; break;
			case 447: s = TileTable.statLabels[451]; break;
			case 455: s = TileTable.statLabels[456]; break;
			case 572: s = TileTable.statLabels[573]; break;
			case 574: s = TileTable.statLabels[575]; break;
			case 502: s = TileTable.statLabels[503]; break;
			case 523: s = TileTable.statLabels[521]; break;
			case 524: s = TileTable.statLabels[522]; break;
			case 534: s = TileTable.statLabels[537]; break;
			case 535: s = TileTable.statLabels[538]; break;
			case 536: s = TileTable.statLabels[539]; break;
			case 542: s = TileTable.statLabels[545]; break;
			case 543: s = TileTable.statLabels[546]; break;
			case 544: s = TileTable.statLabels[547]; break;
			case 618: s = TileTable.statLabels[617]; break;
			case 645: s = TileTable.statLabels[644]; break;
			default:  s = TileTable.statLabels[spec.id]; break;
			}
		} else if (spec.subId == 316) {
			s = new String(TileTable.statLabels[spec.id] + "・" + TileTable.statLabels[319]);
		} else {
			s = new String(TileTable.statLabels[spec.id] + "・" + TileTable.statLabels[spec.subId]);
		}
		int formatKind = spec.formatKind;
		int sortOrder = spec.sortOrder;
		int labelIndex = spec.labelIndex;
		int statIndex = spec.statIndex;
		int divisorIndex = spec.divisorIndex;
		challengeTitle = s;
		int[] ranks = new int[visibleCount];
		String[] values = new String[visibleCount];
		for (i = 0;i < visibleCount;i++) {
			ranks[i] = 0;
			sortedIndices[i] = -1;
		}
		int excluded;
		// Raw counts: a player with no games gets Integer.MIN_VALUE and is excluded. A rank is the
		// number of others strictly ahead (larger values when sortOrder is 0, smaller otherwise),
		// so equal values share a rank: 10, 20, 20 with sortOrder 0 give ranks 2, 0, 0.
		if (formatKind == 0) {
			int[] stats = new int[visibleCount];
			for (i = 0;i < visibleCount;i++) {
				if (records[i].getStat(1) > 0) {
					stats[i] = records[i].getStat(statIndex);
				} else {
					stats[i] = Integer.MIN_VALUE;
				}
			}
			excluded = 0;
			for (i = 0;i < visibleCount;i++) {
				int games = records[i].getStat(1);
				if (games > 0) {
					values[i] = formatRatio(formatKind,stats[i],0);
				} else {
					values[i] = "－";
				}
				if (stats[i] == Integer.MIN_VALUE) {
					ranks[i] = -1;
					excluded++;
				} else {
					if (games == 0) {
						ranks[i] = -1;
						excluded++;
					}
					if (ranks[i] >= 0) {
						for (j = 0;j < visibleCount;j++) {
							if (i != j) {
								int otherGames = records[j].getStat(1);
								if (stats[j] != Integer.MIN_VALUE && otherGames != 0) {
									if (sortOrder == 0) {
										if (stats[i] < stats[j]) {
											ranks[i]++;
										}
									} else if (stats[i] > stats[j]) {
										ranks[i]++;
									}
								}
							}
						}
					}
				}
			}
		} else {
			// Ratios: a player counts only with games and a non-zero denominator, and ranks are
			// counted the same way on num / den.
			boolean[] valid = new boolean[visibleCount];
			float[] ratios = new float[visibleCount];
			for (i = 0;i < visibleCount;i++) {
				int games = records[i].getStat(1);
				if (games > 0) {
					int num = records[i].getStat(statIndex);
					int den = records[i].getStat(divisorIndex);
					values[i] = formatRatio(formatKind,num,den);
					if (den == 0) {
						valid[i] = false;
					} else {
						valid[i] = games != 0;
						ratios[i] = (float)num / den;
					}
				} else {
					values[i] = "－";
					valid[i] = false;
				}
			}
			excluded = 0;
			for (i = 0;i < visibleCount;i++) {
				if (!valid[i]) {
					ranks[i] = -1;
					excluded++;
				} else {
					for (j = 0;j < visibleCount;j++) {
						if (i != j && valid[j]) {
							if (sortOrder == 0) {
								if (ratios[i] < ratios[j]) {
									ranks[i]++;
								}
							} else if (ratios[i] > ratios[j]) {
								ranks[i]++;
							}
						}
					}
				}
			}
		}
		// 順位の付いた人は順位の位置（同順は次の空き）へ、付かない人は末尾へ並べる
		int tail = visibleCount - excluded;
		for (i = 0;i < visibleCount;i++) {
			int rank = ranks[i];
			if (rank >= 0) {
				while (sortedIndices[rank] >= 0) {
					rank++;
				}
				sortedIndices[rank] = i;
			} else {
				sortedIndices[tail] = i;
				tail++;
			}
		}
		GameState game = GameState.getInstance();
		String unit = TileTable.statLabels[labelIds[labelIndex]];
		subRowTexts = new String[visibleCount * 4];
		for (i = 0;i < visibleCount;i++) {
			int pno = sortedIndices[i];
			// Marks where the player from the personal list landed; refreshRows highlights that
			// row.
			if (pno == selectedSeat) {
				highlightRank = i;
			}
			// The shown rank is ranks + 1, so two tied leaders both read '第1位' and the next player
			// '第3位'; excluded players show '－'.
			int rank = ranks[pno];
			k = i * 4;
			if (rank < 0) {
				subRowTexts[k+0] = "－";
			} else {
				rank++;
				subRowTexts[k+0] = new String("第" + rank + "位");
			}
			subRowTexts[k+1] = game.getPlayerName(pno);
			subRowTexts[k+2] = values[pno];
			subRowTexts[k+3] = unit;
		}
	}

	////
	//// 対局記録に関するHandler呼び出し後のメソッド
	//// 
	
	/*
	 * 色テーマと画面の向きに合わせて画像リソースを選ぶ
	 */
	void updateColors() {
		// viewOrientation must be 0 or 1 and themeIndex 0 to 4 to index the drawable tables;
		// LayoutSetupTask is posted after the ids are chosen.
		int viewOrientation = GameActivity.viewOrientation;
		scoreLineRes = scoreLineDrawables[viewOrientation][themeIndex];
		subjectLineRes = subjectLineDrawables[viewOrientation][themeIndex];
		recordFrameRes = recordFrameDrawables[viewOrientation][themeIndex];
		GameActivity.mainHandler.post(new LayoutSetupTask(this));
	}

	/*
	 * 挑戦記録の行のクリックで保護状態を切り替える
	 * @param	clicked		クリックされたView
	 */
	@Override
	public void onClick(View clicked) {
		ChallengeItemViews challengeViews = (ChallengeItemViews)clicked.getTag();
		ChallengeRecord rec = challengeViews.record;
		// A record in battle cannot be locked and only plays sound 3. Otherwise sound 28 plays
		// when the record is locked before the toggle, 27 when it is not.
		if (rec.battle) {
			SoundManager.getInstance().playSound(3);
		} else {
			if (rec.isLocked()) {
				SoundManager.getInstance().playSound(28);
			} else {
				SoundManager.getInstance().playSound(27);
			}
			// The row's flag and GameState's copy are both toggled, then the icons are set
			// directly without rebinding the row.
			rec.toggleLock();
			GameState.getInstance().toggleChallengeLock(rec.index);
			if (rec.isLocked()) {
				challengeViews.lockIcon.setVisibility(View.VISIBLE);
				challengeViews.battleIcon.setVisibility(View.GONE);
			} else {
				challengeViews.lockIcon.setVisibility(View.GONE);
				challengeViews.battleIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * UIスレッドでの準備が終わるまで待つ
	 */
	void waitUntilDone() {		
		
		// done is cleared before posting, so a true value left from an earlier wait cannot end
		// this one early.
		done = false;
		GameActivity.mainHandler.post(new StatsTabsSetupTask(this));
		// Blocks the calling thread in 1 ms sleeps until done is true; called on the thread that
		// runs mainHandler, the posted task could never run and the loop would not end. Interrupts
		// are swallowed and the wait goes on.
		while (!done) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
			}
		}
	}

	/*
	 * 一覧中の項目クリック（リスナー）
	 * @param	arg0	ListView
	 * @param	v		ListViewのItem
	 * @param	pno		選択されたのが何行目か
	 * @param	arg3	選択された項目のID
	 */	
	@Override
	public void onItemClick(AdapterView arg0, View v, int pno, long arg3) {
		ChallengeItemViews protector2 = null;					// 行を受ける成分
		
		// Every branch that changes mode moves the listener to the new list, rebuilds its strings
		// and clears clickable; the last position of each list is never acted on.
		if (clickable) {
			switch (mode) {
			case record_personal:
				if (pno < mainItems.size() - 1) {
					// A selected row cannot be ranked and plays sound 3; any other row opens a
					// ranking built from rowTable at that position.
					if (((ListItem) mainItems.get(pno)).selected) {
						SoundManager.getInstance().playSound(3);
					} else {
						SoundManager.getInstance().playSound(1);
						listViews[mode].setOnItemClickListener(null);
						mode = record_ranking;
						buildRows(pno);
						titleViews[mode].setText("　" + challengeTitle);
						// 行の表示を変える
						refreshRows();
						rankingAdapter.notifyDataSetChanged();
						listViews[mode].setOnItemClickListener(this);
						// The new list starts scrolled to its first row.
						listViews[mode].setSelectionFromTop(0,0);
						listViews[mode].invalidate();
						clickable = false;
					}
				}
				break;
			case record_ranking:
				if (pno < ruleEntries.size() - 1) {
					SoundManager.getInstance().playSound(1);
					listViews[mode].setOnItemClickListener(null);
					mode = record_personal;
					// The clicked position maps through sortedIndices to a player number, so
					// position 0 opens the top-ranked player.
					loadRecordRows(sortedIndices[pno]);
					titleViews[mode].setText("　" + recordTitle);
					selectedIndex = pno;
					refreshRows();
					listViews[mode].setOnItemClickListener(this);
					listViews[mode].invalidate();
					personalAdapter.notifyDataSetChanged();
					clickable = false;
				}
				break;
			case record_history:  
				if	(pno < challengeItems.size() - 1) {
					// An empty slot plays sound 3 and stays on the history list.
					if	(((ChallengeRecord) challengeItems.get(pno)).isExists() == false) {
						SoundManager.getInstance().playSound(3);
					} else {
						SoundManager.getInstance().playSound(1);
						selectedIndex = pno;
						protector2 = (ChallengeItemViews) v.getTag();
						ChallengeRecord record = protector2.record;
						listViews[mode].setOnItemClickListener(null);
						// Set before the mode changes: true when the opened challenge is locked or
						// still in battle.
						detailFlag = (record.isLocked() || record.battle) ? true : false;
						mode = record_detail;
						setupDetail(selectedIndex, GameState.getInstance().getChallengeHead(selectedIndex));
						refreshRows();
						listViews[mode].setOnItemClickListener(this);
						listViews[mode].setSelectionFromTop(0,0);
						listViews[mode].invalidate();
						clickable = false;
					}
				}
				break;
			case record_detail: 
				if	(pno < rowItems.size() - 1) {
					SoundManager.getInstance().playSound(1);
					// Detail rows are handled by GameState through this flag.
					GameState.getInstance().rowClickRequested = true;
				}
				break;
			}
		}
	}

	/*
	 * 一覧中の項目長押し（リスナー）
	 * @param	parent	ListView
	 * @param	v		ListViewのItem
	 * @param	pno		選択されたのが何行目か
	 * @param	id		選択された項目のID
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int pno, long id) {
		// Only a record in battle accepts a long press; the request is handled by GameState
		// through the flag.
		if (clickable) {
			switch (mode) {
			case record_history:
				if	(pno < challengeItems.size() - 1) {
					// Both checks must hold; any other row plays sound 3.
					if	(((ChallengeRecord) challengeItems.get(pno)).isExists()
					&&	((ChallengeRecord) challengeItems.get(pno)).isBattle()
					) {
						GameState.getInstance().longPressRequested = true;
					} else {
						SoundManager.getInstance().playSound(3);
					}
				}
				break;
			}
		}
		// Returning true consumes every long press, even when nothing happens, so no click follows
		// it.
		return true;
	}

	/*
	 * 透し具合を変更する（255で操作可能になる）
	 * @param	newAlpha	新しい透し具合
	 */
	void setAlpha(int newAlpha) {
		// Repeated values are ignored; input is enabled only at full opacity 255 and disabled at
		// every other level, then colours are refreshed through mainHandler.
		if (alpha == newAlpha) {
			return;
		}
		alpha = newAlpha;
		clickable = newAlpha == 255;
		GameActivity.mainHandler.post(new RefreshColorsTask(this));
	}

	/*
	 * 挑戦記録の行の色を更新する
	 * @param	views	行のビュー
	 */
	void updateChallengeItemColor(ChallengeItemViews views) {
		// -1 from clearAlpha stops all recolouring.
		if (alpha < 0) {
			return;
		}
		// 広告の行
		if (views.root.findViewById(R.id.fl_adplaceholder) != null) {
			if (clickable) {
				views.root.findViewById(R.id.fl_adplaceholder).setVisibility(View.VISIBLE);
			} else {
				views.root.findViewById(R.id.fl_adplaceholder).setVisibility(View.INVISIBLE);
			}
			return;
		}
		ChallengeRecord rec = views.record;
		// A list whose alpha field is 255 follows the shared fade level; one left at 0 stays
		// transparent.
		int a = challengeAlpha;
		if (a == 255) {
			a = alpha;
		}
		if (rec.exists) {
			views.titleText.setTextColor(a << 24 | 0xffffff);
		} else {
			views.titleText.setTextColor(a << 24 | 0xc0c0c0);
		}
		// a becomes the top byte of each ARGB colour, so a = 128 gives 0x80xxxxxx.
		int base = a << 24;
		int shadow = base | 0x000000;
		views.titleText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		int yellow = 0xffff00 | base;
		views.subtitleText.setTextColor(yellow);
		views.subtitleText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		int white = 0xffffff | base;
		views.pointsText.setTextColor(white);
		views.pointsText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		if (rec.battle) {
			views.winsText.setTextColor(white);
		} else {
			int wins = rec.win_matches;
			// 0 wins show red and 100 wins yellow.
			if (wins == 0) {
				views.winsText.setTextColor(base | 0xff0000);
			} else if (wins == 100) {
				views.winsText.setTextColor(yellow);
			} else {
				// 勝ち数に応じて色を混ぜる
				int rest = 100 - wins;
				// Between 1 and 99 wins red stays 255, green runs from 128 toward 192 and blue is
				// 0: 50 wins give (9600 + 6400) / 100 = 160, that is 0xFFA000.
				int red = (wins * 255 + rest * 255) / 100;
				int green = (wins * 192 + rest * 128) / 100;
				int blue = (wins * 0 + rest * 0) / 100;
				views.winsText.setTextColor(red << 16 | base | green << 8 | blue);
			}
		}
		views.winsText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		views.resultText.setTextColor(white);
		views.commentText.setTextColor(white);
		views.resultText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		views.commentText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		if (rec.battle) {
			views.dateText.setTextColor(white);
		} else {
			// Outcome colours: yellow for a win, then orange-red, red and orange for results 2, 3
			// and 4.
			switch (rec.result) {
			case 1:
				if (rec.win_matches == 100) {
					views.dateText.setTextColor(yellow);
				} else {
					views.dateText.setTextColor(yellow);
				}
				break;
			case 2:
				views.dateText.setTextColor(0xff4000 | base);
				break;
			case 3:
				views.dateText.setTextColor(0xff0000 | base);
				break;
			case 4:
				views.dateText.setTextColor(0xff8000 | base);
				break;
			}
		}
		views.dateText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		views.conditionText.setTextColor(white);
		views.conditionText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		views.statusText.setTextColor(white);
		views.statusText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		views.icon.setImageAlpha(a);
		// Theme 4 tints the icon with the settings colour; the other themes multiply by white,
		// leaving only the alpha.
		if (themeIndex == 4) {
			views.icon.setColorFilter(Color.argb(a, tintRed, tintGreen, tintBlue), PorterDuff.Mode.MULTIPLY);
		} else {
			views.icon.setColorFilter(Color.argb(a, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
		}
		views.overlay.setImageAlpha(a);
		views.lockIcon.setImageAlpha(a);
		views.battleIcon.setImageAlpha(a);
	}

	/*
	 * 記録の行の色を更新する
	 * @param	views	行のビュー
	 */
	void updateRecordRowColor(PersonalViewHolder views) {
		if (alpha < 0) {
			return;
		}
		// 広告の行
		if (views.row.findViewById(R.id.fl_adplaceholder) != null) {
			if (clickable) {
				views.row.findViewById(R.id.fl_adplaceholder).setVisibility(View.VISIBLE);
			} else {
				views.row.findViewById(R.id.fl_adplaceholder).setVisibility(View.INVISIBLE);
			}
			return;
		}
		ListItem item = views.item;
		int a;
		// In recordMode 1 both the personal and detail rows take detailAlpha, otherwise listAlpha;
		// either follows alpha when at 255.
		if (GameState.recordMode == 1) {
			a = detailAlpha;
			if (a == 255) {
				a = alpha;
			}
		} else {
			a = listAlpha;
			if (a == 255) {
				a = alpha;
			}
		}
		int base = a << 24;
		int white = 0xffffff | base;
		views.itemText.setTextColor(white);
		int shadow = base | 0x000000;
		views.itemText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		String value = item.value;
		// A non-empty value is drawn yellow, an empty or null one white.
		if (value != null && value.length() != 0) {
			views.valueText.setTextColor(base | 0xffff00);
		} else {
			views.valueText.setTextColor(white);
		}
		views.valueText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		views.unitText.setTextColor(white);
		views.unitText.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		// Selected rows show the tinted decoration and flagged ones get 30 dp text; unselected
		// rows hide it and get 25 dp. Sizes are in px, so density converts them.
		if (item.selected) {
			views.decoImage.setVisibility(View.VISIBLE);
			if (themeIndex == 4) {
				views.decoImage.setColorFilter(Color.argb(a, tintRed, tintGreen, tintBlue), PorterDuff.Mode.MULTIPLY);
			} else {
				views.decoImage.setColorFilter(Color.argb(a, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
			}
			if (item.flagged) {
				views.itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 30.0f);
			}
		} else {
			views.decoImage.setVisibility(View.INVISIBLE);
			views.itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 25.0f);
		}
		// Separator lines are black at half the row alpha: a = 255 gives 127 << 24.
		int lineColor = a / 2 << 24 | 0x000000;
		views.topSpace.setBackgroundColor(lineColor);
		views.bottomSpace.setBackgroundColor(lineColor);
	}

	/*
	 * 順位一覧の行の色を更新する
	 * @param	views	行のビュー
	 */
	void updateRankingRowColor(RankingViewHolder views) {
		if (alpha < 0) {
			return;
		}
		// 広告の行
		if (views.row.findViewById(R.id.fl_adplaceholder) != null) {
			if (clickable) {
				views.row.findViewById(R.id.fl_adplaceholder).setVisibility(View.VISIBLE);
			} else {
				views.row.findViewById(R.id.fl_adplaceholder).setVisibility(View.INVISIBLE);
			}
			return;
		}
		RankingItem entry = views.item;
		// Same fade rule as the other lists, using rankingAlpha.
		int a = rankingAlpha;
		if (a == 255) {
			a = alpha;
		}
		int base = a << 24;
		int white = 0xffffff | base;
		views.mark.setTextColor(white);
		int shadow = base | 0x000000;
		views.mark.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		views.rank.setTextColor(white);
		views.rank.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		// The highlighted entry's name is yellow; values are always yellow and the rest white.
		if (entry.highlighted) {
			views.name.setTextColor(base | 0xffff00);
			views.name.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		} else {
			views.name.setTextColor(white);
			views.name.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		}
		views.value.setTextColor(0xffff00 | base);
		views.value.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		views.unit.setTextColor(white);
		views.unit.setShadowLayer(1.0f, 1.0f, 1.0f, shadow);
		int lineColor = a / 2 << 24 | 0x000000;
		views.topSpace.setBackgroundColor(lineColor);
		views.bottomSpace.setBackgroundColor(lineColor);
	}
}

/*
 * Builds and shows a scrolling reference list of mahjong yaku grouped by han, each with a sample
 * tile image, marks and notes. loadYakuData renders one bitmap per sample-flagged entry of
 * yakuRuleTable in table order and collects the rule codes. buildYakuList later walks the same
 * table, so its bitmap index must advance over skipped entries to stay aligned. Row views are
 * registered in ruleSettingsMap by code so scrollToAnchor can jump to selectedRuleIndex.
 * resetSelection arms a one-tick countdown that tickPending turns into done, which onHide needs
 * before it acts; UI work is posted to GameActivity.mainHandler.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyrito.android.GameActivity;

/**
 * Static fields are shared by every panel instance, so the loaded lists and the selection outlive
 * a single showing of the screen.
 */
public class RuleSettingsActivity extends BaseScreenPanel implements View.OnClickListener
{
	// Yaku code to scroll to; -1 for none, -2 toggles hasPendingChanges
	static int selectedRuleIndex;
	// Yaku code to its row view, used to scroll to a yaku
	static Map ruleSettingsMap;
	// Image views showing the sample bitmaps
	List sampleViews;
	// Ticks left before done is set
	int pendingCount;
	// True once the screen can be closed
	boolean done;
	// Sample image metrics; [2] and [3] hold the corner radius
	float[] imageScales = new float[4];

	int yakuCount = 0;

	/**
	 * Set to true by the centre button before onHide runs, and cleared by resetSelection.
	 */
	static boolean closeRequested;
	/**
	 * Written only in resetSelection, from selectedRuleIndex.
	 */
	static boolean hasPendingChanges;

	// True while the yaku data is being loaded
	static boolean isRuleLocked;
	// Sample bitmaps, in table order
	static List enabledYakuList;
	// Codes of all listed yaku
	static List disabledYakuList;
	// Codes of yaku whose enabled flag is set
	static List menzenYakuIds;
	// Polled by waitUntilReady
	static volatile boolean readyFlag;

	// Tiles of the sample image used when an entry has none of its own
	static final int[] defaultTileIds = {0, 1, 2, 9, 9, 13, 14, 15, 20, 20, 20, 24, 25, 26};

	// Group titles of the yaku list, one per row of yakuRuleTable
	static final String[] hanLabels = {"１翻", "２翻", "３翻", "６翻", "満貫", "役満"};

	// Yaku of each group: local flag (false 標準役, true ローカル役), the rule id of a local rule
	// about it (or none), name, reading, mark (1 門前のみ, 2 喰い下がり, 3 特殊, 4 流し満貫),
	// explanation (empty for the 平和 text), sample flag, attention text, sample tiles (null for
	// defaultTileIds)
	static final MatchInfo[][] yakuRuleTable = {
		{
			new MatchInfo(false, "立直", "リーチ", 1, "\u3000門前で聴牌し、千点を供託して立直を宣言する。", true, null, null),
			new MatchInfo(false, "一発", "イッパツ", 1, "\u3000立直後、鳴きが入らずに１巡以内に和了する。", true, null, null),
			new MatchInfo(false, "門前清自摸和", "メンゼンチンツモホー", 1, "\u3000門前で自摸和了する。", true, null, null),
			new MatchInfo(false, "平和", "ピンフ", 1, "", true, null, new int[] {1, 2, 3, 5, 6, 7, 11, 12, 13, 22, 22, 23, 24, 25}),
			new MatchInfo(false, "一盃口", "イーペーコー", 1, "\u3000同じ種類で同じ数字の順子を２組揃える。", true, null, new int[] {1, 1, 2, 2, 3, 3, 6, 7, 8, 13, 14, 15, 31, 31}),
			new MatchInfo(false, "断么九", "タンヤオ", 0, "\u3000２から８の数牌だけで手牌を揃える。", true, null, new int[] {1, 2, 3, 12, 13, 14, 20, 21, 22, 24, 24, 24, 25, 25}),
			new MatchInfo(false, "役牌", "ヤクハイ", 0, "\u3000三元牌・場風牌・自風牌のいずれかを刻子（槓子）で揃える。", true, null, new int[] {0, 1, 2, 12, 13, 14, 17, 17, 21, 22, 23, 31, 31, 31}),
			new MatchInfo(false, "槍槓", "チャンカン", 0, "\u3000他家が加槓した牌で和了する。", true, null, null),
			new MatchInfo(false, "嶺上開花", "リンシャンカイホー", 0, "\u3000槓をした後の嶺上牌で和了する。", true, null, null),
			new MatchInfo(false, "海底摸月", "ハイテイモーユエ", 0, "\u3000最後の自摸牌で和了する。", true, null, null),
			new MatchInfo(false, "河底撈魚", "ホーテイラオユイ", 0, "\u3000最後の捨て牌で和了する。", true, null, null),
			new MatchInfo(true, R.id.RULE_openreachdouble, "オープン立直", "オープンリーチ", 1, "\u3000手牌を公開して立直を宣言する。立直の１翻に１翻が加算される。", true, "※ダブル立直時の加算や、立直して振り込んだ場合の取り決めはルール設定で選べます。", null),
			new MatchInfo(true, R.id.RULE_tsubamegaeshiShibari, "燕返し", "ツバメガエシ", 0, "\u3000他家の立直宣言牌でロン和了する。", true, "※ドラ扱いとするか、和了できる状態はルール設定で選べます。", null),
		},
		{
			new MatchInfo(false, "ダブル立直", "ダブルリーチ", 1, "\u3000鳴きが入る前の最初の自摸番で立直を宣言する。", true, null, null),
			new MatchInfo(false, "七対子", "チートイツ", 1, "\u3000対子を７組揃える。", true, null, new int[] {0, 0, 4, 4, 10, 10, 15, 15, 19, 19, 26, 26, 32, 32}),
			new MatchInfo(false, "三色同順", "サンショクドウジュン", 2, "\u3000萬子・筒子・索子で同じ数字の順子を揃える。", true, null, new int[] {1, 2, 3, 6, 6, 6, 10, 11, 12, 19, 20, 21, 27, 27}),
			new MatchInfo(false, "一気通貫", "イッキツウカン", 2, "\u3000同じ種類の数牌で１２３・４５６・７８９の順子を揃える。", true, null, new int[] {9, 10, 11, 12, 13, 14, 15, 16, 17, 20, 21, 22, 33, 33}),
			new MatchInfo(false, "混全帯么九", "ホンチャンタイヤオチュー", 2, "\u3000全ての面子と雀頭に么九牌を含める。", true, null, new int[] {0, 1, 2, 15, 16, 17, 18, 18, 18, 27, 27, 27, 31, 31}),
			new MatchInfo(false, "対々和", "トイトイホー", 0, "\u3000４つの面子を全て刻子（槓子）で揃える。", true, null, new int[] {2, 2, 2, 5, 5, 11, 11, 11, 24, 24, 24, 29, 29, 29}),
			new MatchInfo(false, "三暗刻", "サンアンコー", 0, "\u3000暗刻を３組揃える。", true, null, new int[] {0, 0, 0, 4, 5, 6, 13, 13, 13, 23, 23, 23, 30, 30}),
			new MatchInfo(false, "三色同刻", "サンショクドウコー", 0, "\u3000萬子・筒子・索子で同じ数字の刻子を揃える。", true, null, new int[] {4, 4, 4, 6, 7, 8, 13, 13, 13, 22, 22, 22, 28, 28}),
			new MatchInfo(false, "三槓子", "サンカンツ", 0, "\u3000槓子を３組揃える。", true, null, new int[] {1, 1, 1, 1, 6, 7, 8, 14, 14, 14, 14, 25, 25, 25, 25, 31, 31}),
			new MatchInfo(false, "小三元", "ショウサンゲン", 0, "\u3000三元牌の２種類を刻子（槓子）、残りの１種類を雀頭にする。", true, null, new int[] {1, 2, 3, 15, 16, 17, 31, 31, 31, 32, 32, 32, 33, 33}),
			new MatchInfo(false, "混老頭", "ホンロウトウ", 0, "\u3000么九牌だけで手牌を揃える。", true, null, new int[] {0, 0, 0, 17, 17, 17, 26, 26, 26, 27, 27, 27, 33, 33}),
			new MatchInfo(true, "三色通貫", "サンショクツウカン", 2, "\u3000萬子・筒子・索子で１２３・４５６・７８９の順子を１組ずつ揃える。", true, null, new int[] {0, 1, 2, 4, 4, 4, 12, 13, 14, 24, 25, 26, 30, 30}),
			new MatchInfo(true, "三連刻", "サンレンコー", 0, "\u3000同じ種類の数牌で、数字の連続した刻子を３組揃える。", true, null, new int[] {2, 2, 2, 3, 3, 3, 4, 4, 4, 11, 12, 13, 31, 31}),
			new MatchInfo(true, R.id.RULE_umenchiMenzen, "五門斉", "ウーメンチー", 0, "\u3000萬子・筒子・索子・風牌・三元牌の５種類を全て使って手牌を揃える。", true, "※門前に限るか、雀頭と和了形の条件はルール設定で選べます。", new int[] {1, 2, 3, 14, 14, 14, 24, 25, 26, 28, 28, 28, 32, 32}),
		},
		{
			new MatchInfo(false, "二盃口", "リャンペーコー", 1, "\u3000一盃口を２組揃える。", true, null, new int[] {1, 1, 2, 2, 3, 3, 12, 12, 13, 13, 14, 14, 29, 29}),
			new MatchInfo(false, "純全帯么九", "ジュンチャンタイヤオチュー", 2, "\u3000全ての面子と雀頭に数牌の１か９を含める。", true, null, new int[] {0, 1, 2, 6, 7, 8, 9, 9, 9, 17, 17, 24, 25, 26}),
			new MatchInfo(false, "混一色", "ホンイーソー", 2, "\u3000１種類の数牌と字牌だけで手牌を揃える。", true, null, new int[] {18, 19, 20, 22, 22, 22, 24, 25, 26, 27, 27, 27, 32, 32}),
			new MatchInfo(true, "一色三同順", "イーショクサンドウジュン", 2, "\u3000同じ種類で同じ数字の順子を３組揃える。", true, null, new int[] {10, 10, 10, 11, 11, 11, 12, 12, 12, 24, 25, 26, 27, 27}),
		},
		{
			new MatchInfo(false, "清一色", "チンイーソー", 2, "\u3000１種類の数牌だけで手牌を揃える。", true, null, new int[] {9, 9, 9, 10, 11, 12, 13, 14, 15, 15, 16, 16, 16, 17}),
		},
		{
			new MatchInfo(false, R.id.RULE_nagashimanganBappu, "流し満貫", "ナガシマンガン", 4, "\u3000流局時に、捨て牌が全て么九牌で、どれも鳴かれていない。", true, "※流局扱いとした場合の不聴罰符と親流れはルール設定で選べます。", new int[] {0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 31, 32, 33}),
			new MatchInfo(true, R.id.RULE_manemanNaki, "真似満", "マネマン", 0, "\u3000親（または上家）と同じ牌を、決められた巡目まで続けて捨てる。", true, "※対象となる相手、成立時期、鳴かれた場合の扱いはルール設定で選べます。", null),
		},
		{
			new MatchInfo(false, R.id.RULE_ankantyankan, "国士無双", "コクシムソウ", 1, "\u3000么九牌１３種類を１枚ずつ揃え、そのうち１種類を雀頭にする。", true, "※暗槓の槍槓で和了できるかはルール設定で選べます。", new int[] {0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 31, 32, 33, 33}),
			new MatchInfo(false, "四暗刻", "スーアンコー", 1, "\u3000暗刻を４組揃える。", true, null, new int[] {2, 2, 2, 7, 7, 7, 12, 12, 12, 20, 20, 20, 31, 31}),
			new MatchInfo(false, "九蓮宝燈", "チューレンポートー", 1, "\u3000門前で同じ種類の数牌を１１１２３４５６７８９９９と揃え、同じ種類の数牌をもう１枚加える。", true, null, new int[] {0, 0, 0, 1, 2, 3, 4, 4, 5, 6, 7, 8, 8, 8}),
			new MatchInfo(false, "大三元", "ダイサンゲン", 0, "\u3000三元牌３種類を全て刻子（槓子）で揃える。", true, null, new int[] {1, 2, 3, 13, 13, 31, 31, 31, 32, 32, 32, 33, 33, 33}),
			new MatchInfo(false, "字一色", "ツーイーソー", 0, "\u3000字牌だけで手牌を揃える。", true, null, new int[] {27, 27, 27, 28, 28, 28, 30, 30, 30, 31, 31, 31, 33, 33}),
			new MatchInfo(false, "小四喜", "ショウスーシー", 0, "\u3000風牌の３種類を刻子（槓子）、残りの１種類を雀頭にする。", true, null, new int[] {2, 3, 4, 27, 27, 27, 28, 28, 28, 29, 29, 29, 30, 30}),
			new MatchInfo(false, "大四喜", "ダイスーシー", 0, "\u3000風牌４種類を全て刻子（槓子）で揃える。", true, null, new int[] {14, 14, 27, 27, 27, 28, 28, 28, 29, 29, 29, 30, 30, 30}),
			new MatchInfo(false, "緑一色", "リューイーソー", 0, "\u3000索子の２・３・４・６・８と發だけで手牌を揃える。", true, null, new int[] {19, 19, 20, 20, 21, 21, 23, 23, 23, 25, 25, 32, 32, 32}),
			new MatchInfo(false, "清老頭", "チンロウトウ", 0, "\u3000数牌の１と９だけで手牌を揃える。", true, null, new int[] {0, 0, 0, 8, 8, 8, 9, 9, 9, 17, 17, 17, 18, 18}),
			new MatchInfo(false, "四槓子", "スーカンツ", 0, "\u3000槓子を４組揃える。", true, null, new int[] {1, 1, 1, 1, 13, 13, 13, 13, 22, 22, 22, 22, 27, 27, 31, 31, 31, 31}),
			new MatchInfo(false, "天和", "テンホー", 3, "\u3000親が配牌で和了している。", true, null, null),
			new MatchInfo(false, "地和", "チーホー", 3, "\u3000子が鳴きの入る前の最初の自摸で和了する。", true, null, null),
			new MatchInfo(true, "大車輪", "ダイシャリン", 1, "\u3000筒子の２から８を２枚ずつ揃える。", true, null, new int[] {10, 10, 11, 11, 12, 12, 13, 13, 14, 14, 15, 15, 16, 16}),
			new MatchInfo(true, "四連刻", "スーレンコー", 0, "\u3000同じ種類の数牌で、数字の連続した刻子を４組揃える。", true, null, new int[] {19, 19, 19, 20, 20, 20, 21, 21, 21, 22, 22, 22, 33, 33}),
			new MatchInfo(true, "紅孔雀", "ベニクジャク", 0, "\u3000索子の１・５・７・９と中だけで手牌を揃える。", true, null, new int[] {18, 18, 18, 22, 22, 22, 24, 24, 24, 26, 26, 33, 33, 33}),
			new MatchInfo(true, "百万石", "ヒャクマンゴク", 0, "\u3000萬子だけで手牌を揃え、数字の合計を１００以上にする。", true, null, new int[] {4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8}),
			new MatchInfo(true, R.id.RULE_kinmonkyouMenzen, "金門橋", "チンモンチャオ", 0, "\u3000同じ種類の数牌で１２３・３４５・５６７・７８９の順子を揃える。", true, "※門前に限るか、雀頭の条件はルール設定で選べます。", new int[] {9, 10, 11, 11, 12, 13, 13, 14, 15, 15, 16, 17, 29, 29}),
			new MatchInfo(true, R.id.RULE_ishinoueTsumo, "石の上にも三年", "イシノウエニモサンネン", 1, "\u3000ダブル立直をして、海底牌か河底牌で和了する。", true, "※ツモ和了のみ有効とするか、ツモはダブル役満とするかはルール設定で選べます。", null),
			new MatchInfo(true, R.id.RULE_hanaAll, "四花和", "スーファーホー", 3, "\u3000花牌を４種類全て揃えて和了する。", true, "※花牌を使用し、「全て揃えた場合」を「役満（四花和）」とした場合に成立します。", new int[] {38, 39, 40, 41, 0, 1, 2, 9, 9, 13, 14, 15, 20, 20, 20, 24, 25, 26}),
		},
	};

	/**
	 * Row views, maps and bitmaps are not built here but later, by loadYakuData and buildYakuList.
	 */
	RuleSettingsActivity(Activity activity1)
	{
		super(activity1, 0xe0e0e0, R.layout.yaku);
	}

	// Recycles the sample bitmaps
	static void recycleBitmaps()
	{
		// Nothing to recycle before the first loadYakuData call. The list keeps the recycled
		// bitmaps, so loadYakuData has to run again before buildYakuList can draw samples.
		if(enabledYakuList != null) {
			for (Bitmap bitmap : (List<Bitmap>)enabledYakuList) {
				bitmap.recycle();
			}
		}
	}

	// Whether the yaku code is listed
	static boolean hasYakuId(int i)
	{
		// contains works on the boxed Integer; disabledYakuList is null until loadYakuData has
		// run, so an earlier call throws NullPointerException.
		return disabledYakuList.contains(i);
	}

	// Creates the sample bitmaps and the lists of yaku codes
	static void loadYakuData()
	{
		// Held true for the whole rebuild and cleared only after endBitmapBatch.
		isRuleLocked = true;
		// Paired with endBitmapBatch below; the early-exit breaks still reach that call.
		GameState.beginBitmapBatch();
		// Fresh lists replace any earlier ones on each call.
		enabledYakuList = new ArrayList();
		disabledYakuList = new ArrayList();
		menzenYakuIds = new ArrayList();

		for(int i = 0; i < hanLabels.length; i++) {
			if(RuleSettingsActivity.yakuRuleTable[i].length == 0)
				continue;
			for(int j = 0; j < RuleSettingsActivity.yakuRuleTable[i].length; j++) {
				// Entries with a sample get their bitmap
				if(RuleSettingsActivity.yakuRuleTable[i][j].optional) {
					// When the app is exiting, the group is abandoned before this entry's bitmap
					// is made, and the check after the inner loop stops the remaining groups too,
					// so the lists end up shorter than the table.
					if(GameActivity.exiting)
						break;
					// An entry without tiles falls back to defaultTileIds with a null second
					// argument; otherwise its own tiles and table are used. Bitmap order equals
					// entry order: the first group has 13 entries, all sample-flagged, so the
					// first entry of the second group gets index 13.
					Bitmap bmpYaku = RuleSettingsActivity.yakuRuleTable[i][j].extras == null ? GameState.createTileBitmap(defaultTileIds, null) : GameState.createTileBitmap(RuleSettingsActivity.yakuRuleTable[i][j].extras, RuleSettingsActivity.yakuRuleTable[i][j].table);
					enabledYakuList.add(bmpYaku);
				}
				// disabledYakuListにyaku codeを追加
				if(RuleSettingsActivity.yakuRuleTable[i][j].code != -1) {
					// Entries whose code is -1 are left out of both code lists.
					disabledYakuList.add(RuleSettingsActivity.yakuRuleTable[i][j].code);
					// menzenYakuIds is thus a subset of disabledYakuList; resetSelection tests
					// selectedRuleIndex against it.
					if (RuleSettingsActivity.yakuRuleTable[i][j].enabled)
					menzenYakuIds.add(RuleSettingsActivity.yakuRuleTable[i][j].code);
				}
			}
			if(GameActivity.exiting)
				break;
		}
		GameState.endBitmapBatch();
		isRuleLocked = false;
	}

	// Posts ResetStateRunnable and waits until readyFlag is set
	static void waitUntilReady()
	{
		// Cleared before posting so a value left over from an earlier wait cannot end this one at
		// once.
		readyFlag = false;
		GameActivity.mainHandler.post(new ResetStateRunnable());
		// Polls every 10 ms; exceptions from sleep, interrupts included, are swallowed, so only
		// readyFlag ends the wait. If this runs on the thread mainHandler serves, the posted
		// ResetStateRunnable cannot run while the loop holds that thread.
		for(; !readyFlag;) try { Thread.sleep(10L); } catch(Exception e) { }
		return;
	}

	// Counts the entries of a group whose enabled flag matches isMenzen
	int countYakus(boolean isMenzen, int ruleSetIndex )
	{
		// The local shadows the field of the same name; the field is not touched here.
		int yakuCount = 0;
		// Example: group index 3 holds only the 清一色 entry, so countYakus(true, 3) is 1 if its
		// enabled flag is true and 0 otherwise.
		for(int i_6 = 0; i_6 < yakuRuleTable[ruleSetIndex].length; i_6++)
			if(yakuRuleTable[ruleSetIndex][i_6].enabled == isMenzen )
				yakuCount++;

		return yakuCount;
	}

	// Stores the flag and posts a list refresh
	void showYaku(boolean isMenzen )
	{
		// The flag is kept in the inherited loaded field; the refresh task runs later on the
		// handler's thread.
		loaded = isMenzen;
		GameActivity.mainHandler.post(new YakuListRefreshRunnable(this));
	}

	// Fills the yaku list and returns the number of shown yaku
	int buildYakuList( boolean isMenzen )
	{
		// Sum of the counts of the groups that are shown; this becomes the return value.
		int totalMen = 0;
		int totalRules;
		// Replaced on each build, so codes map only to rows of this build; scrollToAnchor reads
		// it.
		ruleSettingsMap = new HashMap();
		MyScrollView.resetScrollIdle();
		sampleViews = new ArrayList();
		imageScales[0] = (imageScales[1] = 0.0f);
		// Corner radius is 3% of the dp100 dimension in pixels: with dp100 = 300 px, 3 * 300 / 100
		// gives 9.0 px. The product is an int before the float division.
		imageScales[2] = (float)(3 * activity.getResources().getDimensionPixelSize(R.dimen.dp100)) / 100;
		imageScales[3] = imageScales[2];

		// Rows are inflated detached (null parent) and added by hand below.
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
		LinearLayout yakuList = (LinearLayout)activity.findViewById(R.id.yaku_list);

		// Index of the next sample bitmap
		totalRules = 0;
		// One pass per hanLabels entry; yakuRuleTable must have at least as many rows.
		for(int i_11 = 0; i_11 < hanLabels.length; i_11++) {
			if(yakuRuleTable[i_11].length == 0)
				continue;
			LinearLayout linearlayout2 = (LinearLayout)inflater.inflate(R.layout.yakugroup, null);
			LinearLayout linearlayout3 = (LinearLayout)linearlayout2.findViewById(R.id.yaku_unit);
			// A group without matching entries is skipped, keeping the bitmap index in step
			int yakuCount = countYakus( isMenzen, i_11 );
			// When no entry of a group matches, its header is not added, but every sample-flagged
			// entry still uses up a bitmap slot so later groups pick the right image.
			if(yakuCount == 0) {
				for(int i_14 = 0; i_14 < yakuRuleTable[i_11].length; i_14++)
					if(yakuRuleTable[i_11][i_14].enabled != isMenzen && yakuRuleTable[i_11][i_14].optional)
						totalRules++;
				continue;
			}
			((TextView)linearlayout2.findViewById(R.id.yaku_title)).setText(hanLabels[i_11]);
			((TextView)linearlayout2.findViewById(R.id.yaku_kind)).setText((new StringBuilder()).append(yakuCount).append(" 種").toString());
			totalMen += yakuCount;
			// Same alignment rule per entry: with isMenzen true, an entry whose enabled flag is
			// false is skipped, yet its bitmap index is still advanced.
			for(int i_15 = 0; i_15 < yakuRuleTable[i_11].length; i_15++) {
				// The row is inflated before the match test, so skipped entries also cost an
				// inflate.
				LinearLayout linearlayout5 = (LinearLayout)inflater.inflate(R.layout.unityaku, null);
				if(yakuRuleTable[i_11][i_15].enabled != isMenzen) {
					if(yakuRuleTable[i_11][i_15].optional)
						totalRules++;
					continue;
				}
				LinearLayout linearlayout6 = (LinearLayout)linearlayout5.findViewById(R.id.yaku_back);
				// The mark value picks one badge: 1 menzen, 2 kuisagari, 3 special, 4
				// nagashimangan; 0 or any other value shows none.
				switch(yakuRuleTable[i_11][i_15].count) {
					default:
						break;

					case 4:
						linearlayout5.findViewById(R.id.nagashimangan).setVisibility(View.VISIBLE);
						break;

					case 3:
						linearlayout5.findViewById(R.id.special).setVisibility(View.VISIBLE);
						break;

					case 2:
						linearlayout5.findViewById(R.id.kuisagari).setVisibility(View.VISIBLE);
						break;

					case 1:
						linearlayout5.findViewById(R.id.menzen).setVisibility(View.VISIBLE);
						break;
				}
				if(yakuRuleTable[i_11][i_15].optional) {
					if(yakuRuleTable[i_11][i_15].tag != null) {
						yakuRuleTable[i_11][i_15].tag.length();
					}
					// Post-increment takes this entry's slot and moves to the next one, as the
					// skip paths do.
					Bitmap bitmap2 = (Bitmap)enabledYakuList.get(totalRules++);
					LinearLayout linearlayout8 = (LinearLayout)linearlayout5.findViewById(R.id.sampleGroup);
					linearlayout8.setVisibility(View.VISIBLE);
					ImageView imageview1 = (ImageView)linearlayout5.findViewById(R.id.sample);
					// Entries with attention text show the bitmap as is; the others get a rounded
					// drawable with the radius from imageScales[2].
					if(yakuRuleTable[i_11][i_15].tag != null && yakuRuleTable[i_11][i_15].tag.length() != 0)
						imageview1.setImageBitmap(bitmap2);
					else
					{
						RoundedBitmapDrawable relativeLogic = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap2);
						relativeLogic.setCornerRadius(imageScales[2]);
						imageview1.setImageDrawable(relativeLogic);
					}
					sampleViews.add(imageview1);
				}
				// A null explanation leaves the comment view unchanged; an empty one stands for
				// the shared 平和 text set below.
				if(yakuRuleTable[i_11][i_15].note != null) {
					if(yakuRuleTable[i_11][i_15].note.length() != 0)
						((TextView)linearlayout5.findViewById(R.id.comment)).setText(yakuRuleTable[i_11][i_15].note);
					else
						((TextView)linearlayout5.findViewById(R.id.comment)).setText("\u3000面子が全て順子で、麻雀頭が役牌でなく、待ちが両面待ちになっている。");
				}
				// The attention group stays hidden unless the text is non-empty.
				if(yakuRuleTable[i_11][i_15].tag != null && yakuRuleTable[i_11][i_15].tag.length() != 0) {
					((LinearLayout)linearlayout5.findViewById(R.id.attentionGroup)).setVisibility(View.VISIBLE);
					((TextView)linearlayout5.findViewById(R.id.attention)).setText(yakuRuleTable[i_11][i_15].tag);
				}
				((TextView)linearlayout5.findViewById(R.id.yaku_name)).setText(yakuRuleTable[i_11][i_15].title);
				((TextView)linearlayout5.findViewById(R.id.yaku_yomi)).setText(yakuRuleTable[i_11][i_15].subtitle);
				linearlayout3.addView(linearlayout5);
				// Only entries with a rule code can be scrolled to; the key is the boxed code,
				// matching the boxed lookup in scrollToAnchor.
				if(yakuRuleTable[i_11][i_15].code != -1)
					ruleSettingsMap.put(yakuRuleTable[i_11][i_15].code, linearlayout5);
			}

			// A group is added only after all its rows, and only when its count was non-zero.
			yakuList.addView(linearlayout2);
		}

		return totalMen;
	}

	// Updates pendingCount
	boolean tickPending(boolean updateView )
	{
		// Counts down only while not done; once pendingCount reaches 0, done turns true and stays
		// so until onHide or resetSelection clears it. Example: resetSelection sets pendingCount
		// to 1, so the first tick after it sets done; if pendingCount is already 0 while done is
		// false, ticking changes nothing.
		if(!done && pendingCount > 0) {
			pendingCount--;
			if(pendingCount == 0)
				done = true;
		}
		// The finish task is posted on every call with updateView true, whether or not done
		// changed.
		if(updateView)
			GameActivity.mainHandler.post(new FinishScreenTask(this));
		return done;
	}

	// Posts FullscreenSetupTask on the main thread
	void refreshLayout()
	{
		// Only posts; the layout work happens later on the handler's thread.
		GameActivity.mainHandler.post(new FullscreenSetupTask(this));
	}

	// Resets the state and shows the list
	void resetSelection()
	{
		// Starts the one-tick countdown that tickPending consumes, so onHide ignores clicks until
		// then.
		done = false;
		closeRequested = false;
		pendingCount = 1;
		// -2 flips the previous hasPendingChanges and -1 clears it; any other value sets it true
		// only if that code is in menzenYakuIds, which needs loadYakuData to have run. A code of
		// an entry whose enabled flag is false gives false.
		switch(selectedRuleIndex) {
			case -2:
				hasPendingChanges ^= true;
				break;

			case -1:
				hasPendingChanges = false;
				break;

			default:
				hasPendingChanges = menzenYakuIds.contains(selectedRuleIndex);
				break;
		}

		// Always lists the entries whose enabled flag is true.
		showYaku(true);
	}

	// Posts YakuListResetRunnable on the main thread
	void postLayoutUpdate()
	{
		GameActivity.mainHandler.post(new YakuListResetRunnable(this));
	}

	// Closes the screen once it is done
	@Override
	void onHide()
	{
		// Without done, a click does nothing; clearing done means a second call acts only after
		// done is set again.
		if(done) {
			SoundManager.getInstance().playSound(2);
			done = false;
			hideAd();
		}
	}

	// Handles the scroll-to-top and close buttons
	@Override
	public void onClick(View view)
	{
		// The three buttons are matched by identity against the inherited fields.
		if(view == scrollTopButton) {
			SoundManager.getInstance().playSound(1);
			// Animated, unlike the instant jump in scrollToAnchor.
			scrollView.smoothScrollTo(0, 0);
		} else
		if(view == leftButton)
			onHide();
		else
		if(view == centerButton) {
			// Stays set even when onHide does nothing because done is still false.
			closeRequested = true;
			onHide();
		}
	}

	// Scrolls to the selected yaku, or to the top
	@Override
	void scrollToAnchor()
	{
		// Does nothing unless MyScrollView reports idle.
		if(MyScrollView.isScrollIdle()) {
			// Both -1 and -2 scroll to the top.
			if(selectedRuleIndex < 0) {
				scrollView.scrollTo(0, 0);
			} else {
				// A code with no row in this build, such as one whose entry was filtered out,
				// gives null and no scroll.
				View view2 = (View)ruleSettingsMap.get(selectedRuleIndex );
				if(view2 != null) {
					float posX = 0.0f;
					// Adds the y of the row and of each ancestor up to, but not including, the
					// first ScrollView ancestor, giving the row's offset in the scrolled content.
					// Example: offsets 40, 60, 500 and 0 sum to 600.
					do {
						posX += view2.getY();
						view2 = (View)view2.getParent();
					} while(!(view2 instanceof ScrollView));

					// The float sum is truncated to int before scrolling.
					scrollView.scrollTo(0, (int)posX);
				}
			}
		}
	}
}

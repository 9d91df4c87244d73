package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.cyrito.android.GameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 「ルール設定」画面. Edits a copy of the game rules (ConfRules); opened read-only it is
 * 「ルール確認」, as during a match. Its rows are RULE_ROWS, in order, under the group titles of
 * BeginnerRuleList; the first group holds the page's own controls. Tapping a row opens a choice
 * dialog; tapping the name of a row marked * opens the guide's ルール設定 page (BeginnerRuleList)
 * at its explanation, and the screen comes back with its edits when the guide closes. In
 * 「ルール確認」, and for a name whose explanation the guide cannot scroll to, a dialog shows it.
 * The buttons are 更新 (save the rules), 保存リスト (go to the saved rule list) and 戻る.
 */
public class RuleSettingsScreen extends BaseScreenPanel implements View.OnClickListener, DialogInterface.OnClickListener {

	/** 牌の名前、牌番号順（萬子・筒子・索子・字牌） */
	static final String[] tileLabels = {
		"一萬", "二萬", "三萬", "四萬", "五萬", "六萬", "七萬", "八萬", "九萬",
		"一筒", "二筒", "三筒", "四筒", "五筒", "六筒", "七筒", "八筒", "九筒",
		"一索", "二索", "三索", "四索", "五索", "六索", "七索", "八索", "九索",
		"東", "南", "西", "北", "白", "發", "中",
	};

	/** 設定項目タイプの選択肢 */
	static final String[] RULE_TYPE_LABELS = { "簡略設定", "一般設定", "詳細設定" };

	/** 特殊設定アラートの選択肢 */
	static final String[] ALERT_LABELS = { "なし", "あり" };

	// The option lists of OPTION_LABELS. The stored value of a rule is the position of its option.
	static final int O_ARI = 0;
	static final int O_SURU = 1;
	static final int O_SHIAI = 2;
	static final int O_MAWASHI = 3;
	static final int O_MOCHITEN = 4;
	/** 丘: shown from the 持ち点 (rule 2), not chosen */
	static final int O_OKA = 5;
	static final int O_SHIBARI = 6;
	static final int O_FUKEISAN = 7;
	static final int O_KANTSU = 8;
	static final int O_MANGAN = 9;
	static final int O_TSUMIFU = 10;
	static final int O_DOUJI = 11;
	static final int O_DOUJI_TSUMIFU = 12;
	static final int O_DOUJI_OYA = 13;
	static final int O_ALICE = 14;
	static final int O_TOCHUU = 15;
	static final int O_KOBETSU = 16;
	static final int O_SANCHA = 17;
	static final int O_OYANAGARE = 18;
	static final int O_ENCHOU = 19;
	static final int O_TEPPEN = 20;
	static final int O_TOBI_BAPPU = 21;
	static final int O_HASUU = 22;
	static final int O_YAKI_NAOSHI = 23;
	static final int O_YAKI_JIKI = 24;
	static final int O_YAKI_TEN = 25;
	static final int O_YAKI_SAKI = 26;
	static final int O_UMA = 27;
	static final int O_DORA = 28;
	static final int O_KANDORA = 29;
	static final int O_KANDORA_JIKI = 30;
	static final int O_WANPAI = 31;
	static final int O_AKA = 32;
	static final int O_AKA_KIND = 33;
	static final int O_AKA_ZEN = 34;
	static final int O_HANA_ALL = 35;
	static final int O_HANA_YAMA = 36;
	static final int O_HANA_LAST = 37;
	static final int O_POCCHI = 38;
	static final int O_NAGASHI = 39;
	static final int O_NAGASHI_OYA = 40;
	static final int O_CHIITOI = 41;
	static final int O_MENZEN = 42;
	static final int O_CHIKURIN = 43;
	static final int O_SUURIN = 44;
	static final int O_DAICHISEI = 45;
	static final int O_HADAKA = 46;
	static final int O_SANJUUGO = 47;
	static final int O_UMENCHI = 48;
	static final int O_KINMON = 49;
	static final int O_SEICHIKU = 50;

	/** 選択肢の表記 */
	static final String[][] OPTION_LABELS = {
		{ "なし", "あり" },
		{ "しない", "する" },
		{ "東風戦", "半荘戦", "一荘戦" },
		{ "なし", "東東回し", "東西回し", "東北回し" },
		{ "20000点", "21000点", "22000点", "23000点", "24000点", "25000点", "26000点", "27000点", "28000点", "29000点", "30000点" },
		// (30000点 − 持ち点) × ４人分
		{ "40000点", "36000点", "32000点", "28000点", "24000点", "20000点", "16000点", "12000点", "8000点", "4000点", "なし" },
		{ "なし", "０本場から", "１本場から", "２本場から", "３本場から", "４本場から", "５本場から", "６本場から", "７本場から", "８本場から", "９本場から", "１０本場から" },
		{ "あり", "なし（３０符ベース）" },
		{ "なし", "么九牌の明槓２つで１翻", "全ての牌の明槓２つで１翻" },
		{ "なし", "切り上げ満貫", "四翻満貫" },
		{ "0点（なし）", "300点（通常ルール）", "1500点（バセンゴ）" },
		{ "頭跳ね", "同時成立" },
		{ "上家", "和了者全員" },
		{ "連荘", "上家のみ連荘", "親流れ" },
		{ "なし", "翻数加算", "懸賞加算" },
		{ "なし", "あり", "個別設定" },
		{ "続行", "流局" },
		{ "流局", "和了" },
		{ "なし", "流局時不聴", "流局時不聴（東場のみ）", "流局時", "流局時（オーラス聴牌を除く）" },
		// 延長戦: filled in below, なし then 30000点未満 to 35000点未満 by 100点
		null,
		{ "なし", "配給原点の２倍", "50000点", "60000点", "70000点" },
		{ "なし", "10000点", "20000点", "30000点" },
		{ "切り捨て", "切り上げ", "四捨五入", "五捨六入" },
		{ "なし", "１回だけ", "何度でも" },
		{ "順位決定前", "順位決定後" },
		{ "6000点", "12000点", "18000点", "24000点", "30000点" },
		{ "他の３人", "焼き鳥以外の人", "浮いている人", "トップの人" },
		{ "なし", "５－１０", "１０－２０", "１０－３０", "２０－３０" },
		{ "なし（不採用）", "１枚（通常ルール）", "２枚（ダブドラ）", "３枚（トリドラ）" },
		{ "なし", "あり（カン裏なし）", "あり（カン裏あり）" },
		{ "槓ドラ即乗り", "暗槓即乗り・明槓打牌後" },
		{ "１４枚残し", "１６枚・１８枚残し" },
		{ "なし", "１枚", "２枚", "３枚", "３枚（各色１枚）", "４枚", "６枚（各色２枚）", "６枚（九州ルール）" },
		{ "３", "５", "７" },
		{ "なし", "門前のみ", "鳴きも可" },
		{ "特になし", "ドラの倍付け", "役満（四花和）" },
		{ "東南", "東西" },
		{ "抜いて流局", "嶺上牌からツモる" },
		{ "なし", "１枚", "２枚", "３枚", "４枚" },
		{ "和了扱い", "流局扱い" },
		{ "荒牌流局扱い", "途中流局扱い" },
		{ "25符２翻", "30符２翻", "50符１翻" },
		{ "なし", "門前のみ", "あり" },
		{ "なし", "大竹林", "大竹林・小竹林", "大竹林・小竹林・中竹林" },
		{ "なし", "大数隣", "大数隣・小数隣", "大数隣・小数隣・中数隣" },
		{ "なし", "役満", "ダブル役満" },
		{ "なし", "あり", "あり（金鶏独立・独釣寒江雪）" },
		{ "なし", "清一色", "清一色・混一色" },
		{ "なし", "２翻", "５翻", "役満" },
		{ "制限なし", "同色に限る", "同色の５に限る" },
		{ "なし", "あり（１）", "あり（２）", "あり（３）" },
	};

	static {
		final String[] enchou = new String[52];
		enchou[0] = "なし";
		for (int i = 1; i < enchou.length; i++) {
			enchou[i] = (30000 + (i - 1) * 100) + "点未満";
		}
		OPTION_LABELS[O_ENCHOU] = enchou;
	}

	/** RULE_ROWS の列 */
	static final int COL_ID = 0;
	static final int COL_INDEX = 1;
	static final int COL_OPTIONS = 2;
	static final int COL_LEVEL = 3;
	static final int COL_GROUP = 4;
	static final int COL_PARENT = 5;
	static final int COL_PARENT_MIN = 6;
	static final int COL_PARENT_MAX = 7;
	static final int COL_LOCAL = 8;

	static final int NO_ID = View.NO_ID;

	/**
	 * One entry per rule row, in the order shown: the rule's RULE_* id (also the row's view id, and
	 * the key of its explanation in BeginnerRuleList; NO_ID for a row the guide does not list), its
	 * index in ConfRules.value (the one the game logic reads), its entry in OPTION_LABELS, the lowest
	 * 設定項目タイプ (0 簡略, 1 一般, 2 詳細) that shows it, its group in BeginnerRuleList.groupTitles,
	 * the rule it depends on with the range of that rule's values that shows it (-1 for none), and 1
	 * for a local yaku that 「ローカル役を有効にする／無効にする」 switch.
	 */
	static final int[][] RULE_ROWS = {
		// 進行と点数
		{ R.id.RULE_shiaityou, 0, O_SHIAI, 0, 1, -1, 0, 0, 0 },
		{ R.id.RULE_mawashi, 1, O_MAWASHI, 2, 1, -1, 0, 0, 0 },
		{ R.id.RULE_mochiten, 2, O_MOCHITEN, 0, 1, -1, 0, 0, 0 },
		{ R.id.RULE_oka, 2, O_OKA, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_ryanhanshibari, 10, O_SHIBARI, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_wareme, 64, O_ARI, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_waremeOowareme, 65, O_ARI, 2, 1, 64, 1, 1, 0 },
		{ R.id.RULE_waremeDoukasen, 66, O_ARI, 2, 1, 64, 1, 1, 0 },
		{ R.id.RULE_fukeisan, 239, O_FUKEISAN, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_jantouRenpuupai, 29, O_SURU, 2, 1, 239, 0, 0, 0 },
		{ R.id.RULE_baseKuriage, 240, O_SURU, 2, 1, 239, 1, 1, 0 },
		{ R.id.RULE_kantsuHosei, 241, O_KANTSU, 2, 1, 239, 1, 1, 0 },
		{ R.id.RULE_manganAtsukai, 62, O_MANGAN, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_hanemanAtsukai, 258, O_SURU, 2, 1, -1, 0, 0, 0 },
		{ R.id.RULE_kazoeyakuman, 221, O_SURU, 2, 1, -1, 0, 0, 0 },
		{ R.id.RULE_multiYakuman, 266, O_SURU, 2, 1, -1, 0, 0, 0 },
		{ R.id.RULE_tsumifu, 205, O_TSUMIFU, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_kyoutaku, 265, O_ARI, 2, 1, -1, 0, 0, 0 },
		{ R.id.RULE_doujiwaryou, 30, O_DOUJI, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_doujiwaryoutsumibo, 15, O_DOUJI_TSUMIFU, 2, 1, 30, 1, 1, 0 },
		{ R.id.RULE_doujiwaryourentyan, 16, O_DOUJI_OYA, 2, 1, 30, 1, 1, 0 },
		{ R.id.RULE_sanchahou, 52, O_SANCHA, 2, 1, -1, 0, 0, 0 },
		{ R.id.RULE_pao, 33, O_ARI, 1, 1, -1, 0, 0, 0 },
		{ NO_ID, 34, O_ARI, 2, 1, 33, 1, 1, 0 },
		{ NO_ID, 35, O_ARI, 2, 1, 33, 1, 1, 0 },
		{ NO_ID, 42, O_ARI, 2, 1, 33, 1, 1, 0 },
		{ NO_ID, 203, O_ALICE, 2, 1, -1, 0, 0, 0 },
		{ R.id.RULE_aliceReach, 204, O_SURU, 2, 1, 203, 1, 2, 0 },
		{ R.id.RULE_tochuuryuukyoku, 47, O_TOCHUU, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_suufuuRenda, 273, O_KOBETSU, 2, 1, 47, 2, 2, 0 },
		{ R.id.RULE_yoninReach, 274, O_KOBETSU, 2, 1, 47, 2, 2, 0 },
		{ R.id.RULE_suukaikan, 275, O_KOBETSU, 2, 1, 47, 2, 2, 0 },
		{ R.id.RULE_oyanagare, 6, O_OYANAGARE, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_nagareAllNoten, 165, O_SURU, 2, 1, 6, 1, 2, 0 },
		{ R.id.RULE_notenBappu, 208, O_SURU, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_entyousen, 4, O_ENCHOU, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_agaridome, 5, O_ARI, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_tenpaidome, 71, O_ARI, 1, 1, 5, 1, 1, 0 },
		{ R.id.RULE_tomeAuto, 187, O_SURU, 1, 1, 5, 1, 1, 0 },
		{ R.id.RULE_teppen, 259, O_TEPPEN, 2, 1, -1, 0, 0, 0 },
		{ R.id.RULE_tobisyuuryou, 3, O_ARI, 0, 1, -1, 0, 0, 0 },
		{ R.id.RULE_tobiBappu, 164, O_TOBI_BAPPU, 1, 1, 3, 1, 1, 0 },
		{ R.id.RULE_tobiZero, 206, O_SURU, 2, 1, 3, 1, 1, 0 },
		{ R.id.RULE_hasuu, 264, O_HASUU, 2, 1, -1, 0, 0, 0 },
		{ R.id.RULE_yakitori, 36, O_ARI, 1, 1, -1, 0, 0, 0 },
		{ R.id.RULE_yakiNaoshi, 37, O_YAKI_NAOSHI, 2, 1, 36, 1, 1, 0 },
		{ R.id.RULE_yakiKaeshi, 38, O_ARI, 2, 1, 36, 1, 1, 0 },
		{ R.id.RULE_yakiSeisan, 39, O_YAKI_JIKI, 2, 1, 36, 1, 1, 0 },
		{ R.id.RULE_yakiTensuu, 40, O_YAKI_TEN, 1, 1, 36, 1, 1, 0 },
		{ R.id.RULE_yakiAite, 41, O_YAKI_SAKI, 2, 1, 36, 1, 1, 0 },
		{ R.id.RULE_junniuma, 17, O_UMA, 0, 1, -1, 0, 0, 0 },
		// 主な役とドラ
		{ NO_ID, 7, O_ARI, 0, 2, -1, 0, 0, 0 },
		{ NO_ID, 254, O_CHIITOI, 2, 2, -1, 0, 0, 0 },
		{ R.id.RULE_ankantyankan, 18, O_ARI, 2, 2, -1, 0, 0, 0 },
		{ R.id.RULE_dora, 267, O_DORA, 0, 2, -1, 0, 0, 0 },
		{ R.id.RULE_wanpaiNashi, 270, O_SURU, 2, 2, 267, 0, 0, 0 },
		{ R.id.RULE_uradoraari, 117, O_ARI, 0, 2, 267, 1, 3, 0 },
		{ R.id.RULE_kandoraari, 118, O_KANDORA, 0, 2, 267, 1, 3, 0 },
		{ R.id.RULE_kandora, 68, O_KANDORA_JIKI, 2, 2, 118, 1, 2, 0 },
		{ R.id.RULE_zorome, 268, O_ARI, 2, 2, 267, 1, 1, 0 },
		{ R.id.RULE_pinzoro, 269, O_ARI, 2, 2, 268, 1, 1, 0 },
		{ R.id.RULE_wanpaiZorome, 271, O_WANPAI, 2, 2, 268, 1, 1, 0 },
		{ R.id.RULE_wanpaiKousei, 272, O_WANPAI, 2, 2, 267, 2, 3, 0 },
		{ R.id.RULE_nagatacho, 276, O_ARI, 2, 2, 267, 1, 3, 0 },
		{ NO_ID, 12, O_AKA, 0, 2, -1, 0, 0, 0 },
		{ R.id.RULE_akaKind, 75, O_AKA_KIND, 1, 2, 12, 1, 6, 0 },
		{ NO_ID, 76, O_AKA_ZEN, 2, 2, 12, 1, 7, 0 },
		{ NO_ID, 176, O_ARI, 2, 2, 12, 4, 4, 0 },
		{ NO_ID, 92, O_ARI, 1, 2, -1, 0, 0, 0 },
		{ R.id.RULE_hanaAll, 93, O_HANA_ALL, 2, 2, 92, 1, 1, 0 },
		{ R.id.RULE_hanaYama, 94, O_HANA_YAMA, 2, 2, 92, 1, 1, 0 },
		{ R.id.RULE_hanaLast, 95, O_HANA_LAST, 2, 2, 92, 1, 1, 0 },
		{ R.id.RULE_hanaKuuki, 96, O_SURU, 2, 2, 92, 1, 1, 0 },
		{ NO_ID, 72, O_POCCHI, 2, 2, -1, 0, 0, 0 },
		// ローカル役
		{ NO_ID, 13, O_NAGASHI, 2, 3, -1, 0, 0, 0 },
		{ R.id.RULE_nagashimanganBappu, 69, O_SURU, 2, 3, 13, 1, 1, 0 },
		{ R.id.RULE_nagashimanganOyanagare, 70, O_NAGASHI_OYA, 2, 3, 13, 1, 1, 0 },
		{ NO_ID, 21, O_ARI, 1, 3, -1, 0, 0, 1 },
		{ NO_ID, 26, O_ARI, 2, 3, 21, 1, 1, 1 },
		{ NO_ID, 174, O_ARI, 2, 3, 21, 1, 1, 1 },
		{ R.id.RULE_chusharinSeigen, 175, O_SURU, 2, 3, 174, 1, 1, 0 },
		{ NO_ID, 97, O_CHIKURIN, 2, 3, 21, 1, 1, 1 },
		{ NO_ID, 98, O_SUURIN, 2, 3, 21, 1, 1, 1 },
		{ NO_ID, 22, O_ARI, 1, 3, -1, 0, 0, 1 },
		{ NO_ID, 133, O_ARI, 2, 3, 22, 1, 1, 1 },
		{ NO_ID, 27, O_ARI, 1, 3, -1, 0, 0, 1 },
		{ NO_ID, 28, O_ARI, 1, 3, -1, 0, 0, 1 },
		{ NO_ID, 170, O_ARI, 2, 3, 28, 1, 1, 1 },
		{ NO_ID, 48, O_ARI, 1, 3, -1, 0, 0, 1 },
		{ NO_ID, 49, O_ARI, 1, 3, -1, 0, 0, 1 },
		{ NO_ID, 50, O_ARI, 1, 3, -1, 0, 0, 1 },
		{ NO_ID, 51, O_ARI, 2, 3, 50, 1, 1, 1 },
		{ NO_ID, 107, O_ARI, 2, 3, 50, 1, 1, 1 },
		{ NO_ID, 108, O_SANJUUGO, 2, 3, 50, 1, 1, 1 },
		{ NO_ID, 73, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 99, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 100, O_SEICHIKU, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 101, O_DAICHISEI, 1, 3, -1, 0, 0, 1 },
		{ NO_ID, 109, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 110, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 111, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ R.id.RULE_kinmonkyouMenzen, 112, O_SURU, 2, 3, 111, 1, 1, 0 },
		{ R.id.RULE_kinmonkyouJyantou, 113, O_KINMON, 2, 3, 111, 1, 1, 0 },
		{ NO_ID, 116, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 123, O_HADAKA, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 134, O_ARI, 2, 3, 123, 2, 2, 1 },
		{ NO_ID, 135, O_ARI, 2, 3, 123, 2, 2, 1 },
		{ NO_ID, 124, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 125, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 126, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 132, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 136, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 137, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 138, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 139, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 140, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 141, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 142, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 143, O_ARI, 2, 3, 142, 1, 1, 1 },
		{ NO_ID, 144, O_UMENCHI, 2, 3, -1, 0, 0, 1 },
		{ R.id.RULE_umenchiMenzen, 145, O_SURU, 2, 3, 144, 1, 3, 0 },
		{ R.id.RULE_umenchiJantou, 146, O_SURU, 2, 3, 144, 1, 3, 0 },
		{ R.id.RULE_umenchiToitoi, 147, O_SURU, 2, 3, 144, 1, 3, 0 },
		{ NO_ID, 148, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 150, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 151, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 152, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 153, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 154, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 155, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 161, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 162, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ R.id.RULE_chinhaifuPinfu, 163, O_SURU, 2, 3, 162, 1, 1, 0 },
		{ NO_ID, 166, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 167, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 168, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 169, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 178, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 179, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 180, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 181, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 182, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 185, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 189, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 190, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 197, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 198, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 209, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 210, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 211, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 212, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 213, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 214, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 215, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 216, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 217, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 218, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 219, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 220, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 222, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 223, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 224, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 225, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 228, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 229, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 230, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 232, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 233, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 234, O_MENZEN, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 235, O_MENZEN, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 236, O_MENZEN, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 237, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 238, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 243, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 260, O_MENZEN, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 261, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 262, O_ARI, 2, 3, -1, 0, 0, 1 },
		{ NO_ID, 263, O_ARI, 2, 3, 262, 1, 1, 1 },
	};

	/**
	 * The names of the RULE_ROWS rows without a RULE_* id (null for those with one, which take the
	 * name BeginnerRuleList gives them): the local yaku go by the name DealTables gives the yaku
	 * that their rule allows, as HandEvaluator reads them.
	 */
	static final String[] ROW_TITLES = new String[RULE_ROWS.length];

	static {
		final String[] l = DealTables.statLabels;
		final Object[] names = {
			34, l[43], 35, l[66], 42, l[69], 203, l[186], 7, "喰いタン", 254, l[26], 12, "赤ドラ", 76, l[81],
			176, l[160], 92, "花牌", 72, "白ポッチ", 13, l[53], 21, l[55], 26, l[54], 174, l[157], 97, l[85],
			98, l[87], 22, l[64], 133, l[121], 27, l[65], 28, l[66], 170, l[155], 48, l[68], 49, l[69],
			50, l[70], 51, l[71], 107, l[98], 108, l[99], 73, l[79], 99, l[89], 100, l[90], 101, l[91],
			109, l[100], 110, l[101], 111, l[102], 116, l[106], 123, l[110], 134, l[122], 135, l[123],
			124, l[111], 125, l[112], 126, l[113], 132, l[120], 136, l[124], 137, l[125], 138, l[126],
			139, l[127], 140, l[128], 141, l[129], 142, l[130], 143, l[131], 144, l[133], 148, l[136],
			150, l[139], 151, l[140], 152, l[141], 153, l[142], 154, l[143], 155, l[144], 161, l[148],
			162, "清海湖", 166, l[151], 167, l[152], 168, l[153], 169, l[154], 178, l[162], 179, l[163],
			180, l[164], 181, l[165], 182, l[166], 185, l[169], 189, l[171], 190, l[172], 197, l[181],
			198, l[182], 209, l[187], 210, l[188], 211, l[189], 212, l[190], 213, l[191], 214, l[192],
			215, l[193], 216, l[194], 217, l[195], 218, l[196], 219, l[197], 220, l[198], 222, l[201],
			223, l[202], 224, l[203], 225, l[204], 228, l[208], 229, l[209], 230, l[210], 232, l[212],
			233, l[213], 234, l[214], 235, l[215], 236, l[216], 237, l[217], 238, l[218], 243, l[232],
			260, l[226], 261, l[227], 262, l[228], 263, l[230],
		};
		for (int n = 0; n < names.length; n += 2) {
			for (int i = 0; i < RULE_ROWS.length; i++) {
				if (RULE_ROWS[i][COL_ID] == NO_ID && RULE_ROWS[i][COL_INDEX] == (Integer) names[n]) {
					ROW_TITLES[i] = (String) names[n + 1];
				}
			}
		}
	}

	/** ローカル役のグループ（BeginnerRuleList.groupTitles の位置） */
	static final int LOCAL_GROUP = 3;

	/** ドラとする牌のビットを持つルール値（牌0〜31は171、32以降は172の下位バイト） */
	static final int TILE_RULE_LOW = 171;
	static final int TILE_RULE_HIGH = 172;

	/** 裏ドラ（117）・槓ドラ（118）と、それを合わせて対局が読む裏ドラの扱い（11） */
	static final int URA_RULE = 117;
	static final int KAN_RULE = 118;
	static final int URA_MODE_RULE = 11;

	/** 特殊設定アラートの赤色帯 */
	static final int ALERT_COLOR = 0xffc00000;

	/** 保存リストまたはガイドへ移る前のスクロール位置 */
	static int counter;
	/**
	 * 保存リストで「ルール設定へ反映」されたルール、またはガイドへ移る時の編集中のルール。次に開く画面が
	 * pendingRules のときに反映する
	 */
	static ConfRules currentConfig;
	/** 現在のルール。更新で置き換わり、保存リストはこれを保存する */
	static ConfRules defaultConfig = new ConfRules();
	/** 設定項目タイプ（0:簡略設定 1:一般設定 2:詳細設定） */
	static int ruleType;
	/** 特殊設定アラート（0:なし 1:あり） */
	static int alertMode = 1;

	/** 編集中のルール */
	ConfRules rules;
	/** 開いた時のルール。変更の有無はこれと比べる */
	ConfRules originalRules;
	/** 標準設定 */
	ConfRules standardRules;

	boolean dialogOpen;
	protected AlertDialog dialog;
	/** false ならルール確認（変更不可） */
	boolean editable;
	boolean changed;
	boolean localRuleEdited;
	/** 開いた後、currentConfig を反映する */
	boolean pendingRules;
	/** 更新が確定し、buildConfig の結果が引き取られるのを待っている */
	boolean refreshPending;
	/** 保存リストへの移動が求められている */
	boolean resetPending;
	/** 名前をタップした行の RULE_* id。ガイドでその説明を開く（-1:なし） */
	int guideAnchor = -1;
	/** 準備完了（checkReady のカウントが尽きた） */
	boolean done;
	int countdown;

	boolean[] roleChecked = new boolean[tileLabels.length];
	boolean[] roleDialogChecked = new boolean[tileLabels.length];
	TextView customNameText;
	/** 標準設定の行 */
	View standardButton;
	/** ローカル役を無効にする行 */
	View titleView2;
	/** ローカル役を有効にする行 */
	View localSetRow;
	View ruleTypeRow;
	View alertRow;
	View tileRow;
	/** RULE_ROWS の各行（行Viewと値の表示） */
	View[] rowViews = new View[RULE_ROWS.length];
	TextView[] valueTexts = new TextView[RULE_ROWS.length];
	/** 各グループの見出し */
	View[] groupViews = new View[BeginnerRuleList.groupTitles.length];
	/** 行View → RULE_ROWS の位置 */
	Map rowIndexMap;
	/** 名前の View（* 付き）→ { 名前, 説明 } */
	Map helpMap;
	/** RULE_ROWS の各行の名前 */
	String[] rowTitles = new String[RULE_ROWS.length];
	/** 選択ダイアログの対象（RULE_ROWS の位置。-1:設定項目タイプ -2:特殊設定アラート） */
	int choiceRow;

	RuleSettingsScreen(Activity activity) {
		super(activity, 0xe0e0e0, R.layout.rule);
		rules = new ConfRules(defaultConfig);
		originalRules = new ConfRules(defaultConfig);
		standardRules = new ConfRules();
	}

	static void resetCounter() {
		counter = 0;
	}

	/**
	 * Opens the editor over a copy of rules.
	 */
	void start(ConfRules rules) {
		startWithFlags(true, false, rules);
	}

	/**
	 * Opens the editor over a copy of rules, with defaults as the 標準設定 and extraMode as the
	 * 設定項目タイプ.
	 */
	void startWith(ConfRules rules, ConfRules defaults, int extraMode) {
		standardRules = new ConfRules(defaults);
		ruleType = extraMode;
		startWithFlags(true, false, rules);
	}

	/**
	 * Opens the screen over a copy of rules; editable false shows it as 「ルール確認」. With pending
	 * set, the rules taken by loadRules are applied once the screen is laid out.
	 */
	void startWithFlags(boolean editable, boolean pending, ConfRules rules) {
		this.editable = editable;
		this.rules = new ConfRules(rules);
		originalRules = new ConfRules(rules);
		pendingRules = pending && currentConfig != null;
		changed = false;
		localRuleEdited = false;
		refreshPending = false;
		resetPending = false;
		done = false;
		// With a count of 1, the first checkReady call after opening makes the screen ready.
		countdown = 1;
		loaded = true;
		GameActivity.mainHandler.post(new ScreenLayoutTask2(this));
	}

	/**
	 * Takes the rules that the saved rule list applied (「ルール設定へ反映」) and their 設定項目タイプ,
	 * for the next screen opened with pending set.
	 */
	void loadRules() {
		if (RuleListView.currentRules != null) {
			currentConfig = new ConfRules(RuleListView.currentRules);
			if (RuleListView.pendingIndex >= 0 && RuleListView.pendingIndex < RULE_TYPE_LABELS.length) {
				ruleType = RuleListView.pendingIndex;
			}
			RuleListView.currentRules = null;
		} else {
			currentConfig = null;
		}
	}

	/** 特殊設定アラートの設定 */
	int getTieBreakMode() {
		return alertMode;
	}

	/** 設定項目タイプ */
	int getExtraRuleMode() {
		return ruleType;
	}

	boolean isLocked() {
		return !editable;
	}

	boolean isDialogShowing() {
		return dialogOpen;
	}

	/**
	 * Whether 保存リスト closed the screen, so the saved rule list is to be opened.
	 */
	boolean hasPendingChange() {
		return resetPending;
	}

	/**
	 * Whether 更新 closed the screen; buildConfig then gives the new rules.
	 */
	boolean isChanged() {
		return refreshPending;
	}

	void clearResetPending() {
		resetPending = false;
	}

	void clearRefreshPending() {
		refreshPending = false;
	}

	/**
	 * The rules on the screen, as a new object.
	 */
	ConfRules buildConfig() {
		return new ConfRules(rules);
	}

	/**
	 * Counts down once and returns whether the screen is ready; invoke posts the back action.
	 */
	boolean checkReady(boolean invoke) {
		if (!done && countdown > 0 && --countdown == 0) {
			done = true;
		}
		if (invoke) {
			GameActivity.mainHandler.post(new InvokeTask(this));
		}
		return done;
	}

	void release() {
		GameActivity.mainHandler.post(new MenuScreenCloseTask(this));
	}

	void dispose() {
		GameActivity.mainHandler.post(new MenuScreenLayoutTask(this));
	}

	/**
	 * Returns to the scroll offset kept before the saved rule list or the guide was opened.
	 */
	void resetScroll() {
		if (MyScrollView.isScrollIdle()) {
			scrollView.scrollTo(0, counter);
		}
	}

	void showNotice() {
		if (!dialogOpen) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			GameActivity.mainHandler.post(new NoticeDialogRunnable(this));
		}
	}

	/**
	 * The back action: changed rules are only discarded after a confirmation; otherwise the
	 * screen closes once it is ready. Runs on the UI thread (checkReady posts it).
	 */
	void update() {
		if (editable && changed) {
			if (!dialogOpen) {
				dialogOpen = true;
				SoundManager.getInstance().playSound(35);
				dialog = new AlertDialog.Builder(activity).setTitle("取り消し確認")
						.setMessage("　変更したルール設定を破棄します。\n\n　よろしいですか？")
						.setPositiveButton("はい", new ResetDialogListener2(this))
						.setNegativeButton("いいえ", new ConfirmDialogListener(this)).setCancelable(false).create();
				dialog.show();
			}
		} else if (done && !dialogOpen) {
			SoundManager.getInstance().playSound(2);
			close();
		}
	}

	/**
	 * Hides the screen once per ready period; checkReady then reports it no longer ready.
	 */
	void close() {
		if (done) {
			done = false;
			hideAd();
		}
	}

	/**
	 * 更新の確定: the edited rules become the current rules and wait for buildConfig.
	 */
	void refresh() {
		defaultConfig = new ConfRules(rules);
		originalRules = new ConfRules(rules);
		changed = false;
		refreshPending = true;
		close();
	}

	/**
	 * 変更の破棄: the rules go back to those the screen was opened with.
	 */
	void refreshSettings() {
		rules = new ConfRules(originalRules);
		updateControls();
		close();
	}

	/**
	 * Inflates the page's own controls (the first group of BeginnerRuleList), then one row per
	 * entry of RULE_ROWS with its group title above the first row of each group, and the tile
	 * choice after the dora rows. The rows get their RULE_* ids; a name that has an explanation in
	 * BeginnerRuleList is marked *.
	 */
	void refreshControls() {
		rowIndexMap = new HashMap();
		helpMap = new HashMap();
		MyScrollView.resetScrollIdle();
		final LinearLayout ruleList = (LinearLayout) rootView.findViewById(R.id.rule_list);
		ruleList.removeAllViews();
		groupViews[0] = addGroup(ruleList, BeginnerRuleList.groupTitles[0]);
		for (int t = 0; t < BeginnerRuleList.ruleGroups[0].length; t++) {
			final TextTriple item = BeginnerRuleList.ruleGroups[0][t];
			final String title = item.code == R.id.RULE_localReset || item.code == R.id.RULE_localSet ? "ローカル役を" + item.title : item.title;
			final View row = addRow(ruleList, item.code, title, item.action, false);
			if (item.code == R.id.RULE_ruleSet) {
				ruleTypeRow = row;
			} else if (item.code == R.id.RULE_ruleDefault) {
				standardButton = row;
			} else if (item.code == R.id.RULE_ruleCheck) {
				alertRow = row;
			} else if (item.code == R.id.RULE_localReset) {
				titleView2 = row;
			} else if (item.code == R.id.RULE_localSet) {
				localSetRow = row;
			}
		}
		int group = 0;
		for (int i = 0; i < RULE_ROWS.length; i++) {
			final int[] spec = RULE_ROWS[i];
			if (spec[COL_GROUP] != group) {
				// The tile choice closes the group of dora (group 2).
				if (group == 2) {
					addTileRow(ruleList);
				}
				group = spec[COL_GROUP];
				groupViews[group] = addGroup(ruleList, BeginnerRuleList.groupTitles[group]);
			}
			final TextTriple item = findItem(spec[COL_ID], ROW_TITLES[i]);
			final String title = ROW_TITLES[i] != null ? ROW_TITLES[i] : item.title;
			rowTitles[i] = title;
			final View row = addRow(ruleList, spec[COL_ID], title, item != null ? item.action : null, spec[COL_PARENT] >= 0);
			rowViews[i] = row;
			valueTexts[i] = (TextView) row.findViewById(R.id.rule_value);
			rowIndexMap.put(row, i);
		}
	}

	/** The tile choice (rules 171 and 172). */
	void addTileRow(LinearLayout ruleList) {
		tileRow = addRow(ruleList, View.NO_ID, "ドラとする牌", null, false);
		customNameText = (TextView) tileRow.findViewById(R.id.rule_value);
	}

	/** A group title on its own, so that it can hide when no row of its group shows. */
	View addGroup(LinearLayout parent, String title) {
		final LinearLayout unit = (LinearLayout) inflater.inflate(R.layout.unitrule, null);
		final TextView group = (TextView) unit.findViewById(R.id.rule_group);
		group.setText(title);
		group.setVisibility(View.VISIBLE);
		unit.findViewById(R.id.rule_row).setVisibility(View.GONE);
		parent.addView(unit);
		return unit;
	}

	/**
	 * One row; a rule that depends on another is indented under it. A row with an explanation gets
	 * the red * of the notice after its name, and the name shows the explanation when tapped.
	 */
	View addRow(LinearLayout parent, int id, String title, String help, boolean sub) {
		final LinearLayout unit = (LinearLayout) inflater.inflate(R.layout.unitrule, null);
		final View row = unit.findViewById(R.id.rule_row);
		row.setId(id);
		final TextView name = (TextView) row.findViewById(R.id.rule_title);
		if (help != null) {
			name.setText(HtmlCompat.fromHtml(title + " <font color=#c00000>*</font>", HtmlCompat.FROM_HTML_MODE_COMPACT));
			name.setOnClickListener(this);
			helpMap.put(name, new String[] { title, help });
		} else {
			name.setText(title);
		}
		if (sub) {
			unit.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.dp15), 0, 0, 0);
		}
		row.setOnClickListener(this);
		parent.addView(unit);
		return row;
	}

	/** The explanation of a row in BeginnerRuleList: by its RULE_* id, or by its name. */
	static TextTriple findItem(int code, String title) {
		for (int g = 0; g < BeginnerRuleList.ruleGroups.length; g++) {
			for (int t = 0; t < BeginnerRuleList.ruleGroups[g].length; t++) {
				final TextTriple item = BeginnerRuleList.ruleGroups[g][t];
				if (code != NO_ID ? item.code == code : item.code == 0 && item.title.equals(title)) {
					return item;
				}
			}
		}
		return null;
	}

	/** Whether RULE_ROWS has local yaku. */
	static boolean hasLocalRows() {
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (RULE_ROWS[i][COL_LOCAL] != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether a row is one of the special items that 特殊設定アラート marks: a rule of 進行と点数 that
	 * only 詳細設定 shows.
	 */
	static boolean isSpecialRow(int[] spec) {
		return spec[COL_GROUP] == 1 && spec[COL_LEVEL] == 2 && spec[COL_OPTIONS] != O_OKA;
	}

	/** Whether the rule a row depends on has a value that shows it. */
	static boolean isParentSet(ConfRules r, int[] spec) {
		if (spec[COL_PARENT] < 0) {
			return true;
		}
		final int v = r.getValue(spec[COL_PARENT]);
		return spec[COL_PARENT_MIN] <= v && v <= spec[COL_PARENT_MAX];
	}

	/**
	 * Shows each row for the current 設定項目タイプ and the rules it depends on, with its current
	 * setting; a group title shows while a row of its group does. The page's own controls are
	 * hidden in 「ルール確認」.
	 */
	void refreshRuleViews() {
		if (rowIndexMap == null) {
			return;
		}
		final boolean[] groupShown = new boolean[groupViews.length];
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (rowViews[i] != null) {
				final boolean shown = RULE_ROWS[i][COL_LEVEL] <= ruleType && isParentSet(rules, RULE_ROWS[i]);
				((View) rowViews[i].getParent()).setVisibility(shown ? View.VISIBLE : View.GONE);
				groupShown[RULE_ROWS[i][COL_GROUP]] |= shown;
			}
		}
		final int controls = editable ? View.VISIBLE : View.GONE;
		groupShown[0] = editable;
		if (ruleTypeRow != null) {
			((View) ruleTypeRow.getParent()).setVisibility(controls);
		}
		if (standardButton != null) {
			((View) standardButton.getParent()).setVisibility(controls);
		}
		if (alertRow != null) {
			((View) alertRow.getParent()).setVisibility(controls);
		}
		final int local = editable && hasLocalRows() && ruleType > 0 ? View.VISIBLE : View.GONE;
		if (titleView2 != null) {
			((View) titleView2.getParent()).setVisibility(local);
		}
		if (localSetRow != null) {
			((View) localSetRow.getParent()).setVisibility(local);
		}
		if (tileRow != null) {
			((View) tileRow.getParent()).setVisibility(ruleType == 2 ? View.VISIBLE : View.GONE);
		}
		for (int g = 0; g < groupViews.length; g++) {
			if (groupViews[g] != null) {
				groupViews[g].setVisibility(groupShown[g] ? View.VISIBLE : View.GONE);
			}
		}
		updateControls();
	}

	/**
	 * Writes the current settings into the rows. With 特殊設定アラート on, a special item set
	 * otherwise than the standard setting gets a red band at its left end.
	 */
	void updateControls() {
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (valueTexts[i] != null) {
				valueTexts[i].setText(optionText(i, rules.getValue(RULE_ROWS[i][COL_INDEX])));
				final boolean marked = alertMode != 0 && isSpecialRow(RULE_ROWS[i])
						&& rules.getValue(RULE_ROWS[i][COL_INDEX]) != standardRules.getValue(RULE_ROWS[i][COL_INDEX]);
				rowViews[i].setBackground(marked ? alertBackground() : new ColorDrawable(activity.getResources().getColor(R.color.panelCard)));
			}
		}
		if (ruleTypeRow != null) {
			((TextView) ruleTypeRow.findViewById(R.id.rule_value)).setText(RULE_TYPE_LABELS[ruleType]);
		}
		if (alertRow != null) {
			((TextView) alertRow.findViewById(R.id.rule_value)).setText(ALERT_LABELS[alertMode]);
		}
		for (int t = 0; t < tileLabels.length; t++) {
			roleChecked[t] = isTileFlagged(rules, t);
		}
		if (customNameText != null) {
			customNameText.setText(buildSelectedSummary());
		}
	}

	/** The row's card with the red band of 特殊設定アラート at its left end. */
	Drawable alertBackground() {
		final LayerDrawable layers = new LayerDrawable(new Drawable[] {
			new ColorDrawable(ALERT_COLOR), new ColorDrawable(activity.getResources().getColor(R.color.panelCard)) });
		layers.setLayerInset(1, activity.getResources().getDimensionPixelSize(R.dimen.dp1) * 6, 0, 0, 0);
		return layers;
	}

	String optionText(int row, int value) {
		final String[] options = OPTION_LABELS[RULE_ROWS[row][COL_OPTIONS]];
		return value >= 0 && value < options.length ? options[value] : "－";
	}

	/**
	 * Sets a rule from its row. 裏ドラ and 槓ドラ also set the 裏ドラ handling that the match reads
	 * (rule 11), as upgradeValues derives them from it: 0 without 裏ドラ, 2 with 槓ドラの裏, else 1.
	 */
	void setRule(int index, int value) {
		rules.value[index] = value;
		if (index == URA_RULE || index == KAN_RULE) {
			rules.value[URA_MODE_RULE] = rules.value[URA_RULE] == 0 ? 0 : rules.value[KAN_RULE] == 2 ? 2 : 1;
		}
	}

	/**
	 * Applies rules to the screen, as when the rule list handed them over.
	 */
	void applyRules(ConfRules src) {
		rules = new ConfRules(src);
		if (pendingRules) {
			pendingRules = false;
			currentConfig = null;
		}
		refreshRuleViews();
		changed = hasChangedSettings();
		updateButtonEnabled();
	}

	/**
	 * 「ローカル役を有効にする」: every local yaku shown for the 設定項目タイプ is turned on, the others
	 * off.
	 */
	void applyRules() {
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (RULE_ROWS[i][COL_LOCAL] != 0) {
				rules.value[RULE_ROWS[i][COL_INDEX]] = RULE_ROWS[i][COL_LEVEL] <= ruleType ? 1 : 0;
			}
		}
		localRuleEdited = true;
		refreshRuleViews();
	}

	/**
	 * 「ローカル役を無効にする」: every local yaku is turned off.
	 */
	void reinitialize() {
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (RULE_ROWS[i][COL_LOCAL] != 0) {
				rules.value[RULE_ROWS[i][COL_INDEX]] = 0;
			}
		}
		localRuleEdited = true;
	}

	/**
	 * Shows the rules after reinitialize. The rule rows read ConfRules only, so settings (the app's
	 * settings, passed by the caller) adds nothing to them.
	 */
	void loadSettings(Settings settings) {
		refreshRuleViews();
	}

	/**
	 * 「標準設定」: every rule goes back to the standard setting except the local yaku and the tiles
	 * chosen as dora, which keep theirs.
	 */
	void resetToDefaults() {
		final ConfRules next = new ConfRules(standardRules);
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (RULE_ROWS[i][COL_GROUP] == LOCAL_GROUP) {
				next.value[RULE_ROWS[i][COL_INDEX]] = rules.value[RULE_ROWS[i][COL_INDEX]];
			}
		}
		next.value[TILE_RULE_LOW] = rules.value[TILE_RULE_LOW];
		next.value[TILE_RULE_HIGH] = rules.value[TILE_RULE_HIGH];
		rules = next;
		refreshRuleViews();
	}

	/**
	 * Whether the rules on the screen differ from those it was opened with.
	 */
	boolean hasChangedSettings() {
		for (int i = 0; i < rules.value.length; i++) {
			if (rules.value[i] != originalRules.value[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新 is enabled only when something changed; both left buttons exist only when editable.
	 */
	void updateButtonEnabled() {
		if (!editable) {
			return;
		}
		leftButton.setEnabled(changed);
		leftButton.setClickable(changed);
		centerButton.setEnabled(true);
		centerButton.setClickable(true);
	}

	static boolean isTileFlagged(ConfRules r, int tile) {
		final int bits = tile < 32 ? r.value[TILE_RULE_LOW] : r.value[TILE_RULE_HIGH];
		return (bits >> (tile % 32) & 1) != 0;
	}

	/**
	 * The tiles checked in the tile dialog, joined by 「・」.
	 */
	String buildSelectedSummary() {
		final StringBuilder s = new StringBuilder();
		for (int t = 0; t < tileLabels.length; t++) {
			if (roleChecked[t]) {
				if (s.length() != 0) {
					s.append("・");
				}
				s.append(tileLabels[t]);
			}
		}
		return s.length() == 0 ? "なし" : s.toString();
	}

	/**
	 * Writes the tiles chosen in the tile dialog into the rules.
	 */
	void saveSettings() {
		int low = 0;
		int high = 0;
		for (int t = 0; t < tileLabels.length; t++) {
			if (roleChecked[t]) {
				if (t < 32) {
					low |= 1 << t;
				} else {
					high |= 1 << (t - 32);
				}
			}
		}
		rules.value[TILE_RULE_LOW] = low;
		rules.value[TILE_RULE_HIGH] = (rules.value[TILE_RULE_HIGH] & ~0xff) | high;
		changed = hasChangedSettings();
		updateButtonEnabled();
	}

	void showChoice(int row, String title, String[] options, int current) {
		if (!dialogOpen) {
			dialogOpen = true;
			choiceRow = row;
			SoundManager.getInstance().playSound(35);
			dialog = new AlertDialog.Builder(activity).setTitle(title)
					.setSingleChoiceItems(options, current, this)
					.setNegativeButton("キャンセル", new OkClickListener2(this)).setCancelable(false).create();
			dialog.show();
		}
	}

	void showConfirm(String title, String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
		if (!dialogOpen) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
					.setPositiveButton("はい", yes).setNegativeButton("いいえ", no).setCancelable(false).create();
			dialog.show();
		}
	}

	/**
	 * Closes the screen for the guide's explanation of the rule anchor. The edited rules wait in
	 * currentConfig and the scroll offset in counter, for the screen that opens on the way back.
	 */
	void openGuide(int anchor) {
		guideAnchor = anchor;
		counter = scrollView.getScrollY();
		currentConfig = new ConfRules(rules);
		SoundManager.getInstance().playSound(1);
		close();
	}

	/** The explanation of a rule, from BeginnerRuleList. */
	void showHelp(String title, String help) {
		if (!dialogOpen) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(help)
					.setPositiveButton("閉じる", new CancelClickListener(this)).setCancelable(false).create();
			dialog.show();
		}
	}

	/**
	 * A choice in the single-choice dialog.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogOpen = false;
		dialogInterface.dismiss();
		SoundManager.getInstance().playSound(1);
		if (choiceRow == -1) {
			ruleType = which;
			refreshRuleViews();
		} else if (choiceRow == -2) {
			alertMode = which;
			updateControls();
		} else {
			setRule(RULE_ROWS[choiceRow][COL_INDEX], which);
			if (RULE_ROWS[choiceRow][COL_GROUP] == LOCAL_GROUP) {
				localRuleEdited = true;
			}
			refreshRuleViews();
			changed = hasChangedSettings();
			updateButtonEnabled();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == scrollTopButton) {
			SoundManager.getInstance().playSound(1);
			scrollView.smoothScrollTo(0, 0);
		} else if (view == rightButton) {
			update();
		} else if (!done || dialogOpen) {
			// A screen still opening, or one with a dialog up, takes no taps.
			return;
		} else if (helpMap != null && helpMap.containsKey(view)) {
			// The row's id is the key of its explanation in the guide; a row matched by its name
			// has none.
			final int anchor = ((View) view.getParent()).getId();
			if (editable && anchor != NO_ID) {
				openGuide(anchor);
			} else {
				final String[] help = (String[]) helpMap.get(view);
				showHelp(help[0], help[1]);
			}
		} else if (!editable) {
			// 「ルール確認」: the rules are only changed before a match.
			if (rowIndexMap != null && rowIndexMap.containsKey(view) || view == tileRow) {
				GameActivity.mainHandler.post(new RuleInfoDialog(GameState.getInstance()));
			}
		} else if (view == leftButton) {
			if (changed) {
				showConfirm("更新確認", "　変更したルール設定を更新します。\n\n　よろしいですか？", new ConfirmResetListener(this), new ConfirmCloseListener(this));
			}
		} else if (view == centerButton) {
			// The scroll position is kept so the screen opens at the same place on the way back.
			counter = scrollView.getScrollY();
			resetPending = true;
			SoundManager.getInstance().playSound(1);
			close();
		} else if (view == ruleTypeRow) {
			showChoice(-1, "設定項目タイプ", RULE_TYPE_LABELS, ruleType);
		} else if (view == alertRow) {
			showChoice(-2, "特殊設定アラート", ALERT_LABELS, alertMode);
		} else if (view == standardButton) {
			showConfirm("標準設定確認", "　ルールを標準設定に戻します（ローカル役の設定は変わりません）。\n\n　よろしいですか？", new DialogOkListener(this), new DismissFlagDialogListener(this));
		} else if (view == titleView2) {
			showConfirm("ローカル役確認", "　全てのローカル役を無効にします。\n\n　よろしいですか？", new ConfirmRestartListener(this), new DismissListener2(this));
		} else if (view == localSetRow) {
			showConfirm("ローカル役確認", "　表示されているローカル役を有効にします。\n\n　よろしいですか？", new ResumeGameListener(this), new ResetDialogListener(this));
		} else if (view == tileRow) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			for (int t = 0; t < tileLabels.length; t++) {
				roleDialogChecked[t] = roleChecked[t];
			}
			dialog = new AlertDialog.Builder(activity).setTitle("ドラとする牌")
					.setMultiChoiceItems(tileLabels, roleDialogChecked, new MultiChoiceClickListener(this))
					.setPositiveButton("決定", new ResetSettingsDialogListener(this)).setCancelable(false).create();
			dialog.show();
		} else if (rowIndexMap != null && rowIndexMap.containsKey(view)) {
			final int row = (Integer) rowIndexMap.get(view);
			if (RULE_ROWS[row][COL_OPTIONS] != O_OKA) {
				showChoice(row, rowTitles[row], OPTION_LABELS[RULE_ROWS[row][COL_OPTIONS]], rules.getValue(RULE_ROWS[row][COL_INDEX]));
			}
		}
	}
}

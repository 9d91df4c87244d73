/*
 * Runs the settings page: every option is kept twice, once as a saved copy in plain fields and
 * once in the spinners, check boxes and colour-code edits on screen. loadSettings fills the saved
 * copy from GameState's Settings (or takes a pending theme code), then shows it on the widgets
 * with spinner callbacks muted. Each user edit reaches onClick or onItemSelected and ends in
 * onSettingChanged, which uses hasChanges and isDefault to compare the widgets with the saved copy
 * and with the defaults, and enables the update and reset buttons to match. captureSettings copies
 * the widgets into the saved copy and saveSettings writes that copy into Settings, while
 * revertPreview undoes the sound, orientation and ad changes that were applied at once as
 * previews. update counts down to ready, shows pending code-decoding errors, and passes answers
 * from GameState dialogs back to the spinner that asked; dialogOpen keeps most of the page's own
 * dialogs from stacking.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.text.HtmlCompat;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Spinner;

import java.util.HashMap;
import java.util.Map;

/**
 * One onClick and one onItemSelected serve every widget on the page; both dispatch by comparing
 * the source view with the fields below, and the first match wins.
 */
public class RuleSettingsPage extends BaseScreenPanel implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * When true, the page opens at the theme row instead of initialAnchor, and loadSettings turns
	 * a preset theme into カスタム (position 5) filled with that preset's parts, so the theme can be
	 * edited or written out as a code.
	 */
	static boolean openThemeCode;
	/**
	 * Guide anchor picked by tapping an item name, taken from the third column of GUIDE_TABLE;
	 * open resets it to -1, meaning no guide is picked.
	 */
	static int selectedGuide;
	/**
	 * Scene column (0 or 1) of the GUIDE_TABLE row that set selectedGuide.
	 */
	static int selectedGuideScene;
	/**
	 * Anchor the base panel scrolls to when openThemeCode is false; when it is -1, scrollToAnchor
	 * restores savedScrollY instead of scrolling to an anchor.
	 */
	static int initialAnchor;
	/**
	 * Static, so the scroll position outlives one page object and can be restored on the next;
	 * saveScrollPosition sets it and resetScrollPosition puts it back to 0.
	 */
	static int savedScrollY;
	/**
	 * Decoded theme code that loadSettings applies to the widgets when the page was built with
	 * fromCode true; it has to be set before such a page loads, since loadSettings calls applyTo
	 * on it without a check.
	 */
	static SettingsSnapshot pendingThemeCode;

	/** 項目のアンカー、ガイドの場面（0:共通 1:試合中）、ガイドのアンカー */
	static final int[][] GUIDE_TABLE = {
		{ R.id.RULE_configMode, 0, R.id.GUIDE_config },
		{ R.id.RULE_gameMode, 0, R.id.GUIDE_gameMode },
		{ R.id.RULE_record, 1, R.id.GUIDE_record },

		{ R.id.RULE_theme, 0, R.id.GUIDE_theme },

		{ R.id.RULE_themeCode, 0, R.id.GUIDE_themeCode },
		{ R.id.RULE_themeDesign, 0, R.id.GUIDE_themeDesign },
		{ R.id.RULE_editMainColor, 0, R.id.GUIDE_mainColor },
		{ R.id.RULE_editSubColor, 0, R.id.GUIDE_subColor },
		{ R.id.RULE_editBaseColor, 0, R.id.GUIDE_baseColor },
		{ R.id.RULE_themeBGM, 0, R.id.GUIDE_themeBGM },

		{ R.id.RULE_themeTable, 0, R.id.GUIDE_themeTable },
		{ R.id.RULE_themeBoard, 0, R.id.GUIDE_themeBoard },
		{ R.id.RULE_editBoardColor, 0, R.id.GUIDE_boardColor },
		{ R.id.RULE_themeMark, 0, R.id.GUIDE_themeMark },
		{ R.id.RULE_themeFrame, 0, R.id.GUIDE_themeFrame },
		{ R.id.RULE_editFrameColor, 0, R.id.GUIDE_frameColor },
		{ R.id.RULE_themeInfo, 0, R.id.GUIDE_themeInfo },
		{ R.id.RULE_editInfoColor, 0, R.id.GUIDE_infoColor },
		{ R.id.RULE_editOyaColor, 0, R.id.GUIDE_oyaColor },
		{ R.id.RULE_editDigitColor, 0, R.id.GUIDE_digitColor },

		{ R.id.RULE_themeGoods, 0, R.id.GUIDE_themeGoods },
		{ R.id.RULE_themeGoodsDice, 0, R.id.GUIDE_themeGoodsDice },
		{ R.id.RULE_themeGoodsTenbo, 0, R.id.GUIDE_themeGoodsTenbo },
		{ R.id.RULE_themeGoodsChicha, 0, R.id.GUIDE_themeGoodsChicha },
		{ R.id.RULE_themeGoodsYakitori, 0, R.id.GUIDE_themeGoodsYakitori },

		{ R.id.RULE_themePai, 0, R.id.GUIDE_themePai },
		{ R.id.RULE_themePaiMojiW, 0, R.id.GUIDE_paiMojiW },
		{ R.id.RULE_themePaiMojiB, 0, R.id.GUIDE_paiMojiB },
		{ R.id.RULE_editPaiColor, 0, R.id.GUIDE_paiColor },

		{ R.id.RULE_sound_bgm, 0, R.id.GUIDE_soundBGM },
		{ R.id.RULE_sound_se, 0, R.id.GUIDE_soundSE },
		{ R.id.RULE_sound_paiSelect, 0, R.id.GUIDE_soundPaiSelect },
		{ R.id.RULE_sound_timeLimit, 0, R.id.GUIDE_soundTimeLimit },
		{ R.id.RULE_sound_ripai, 0, R.id.GUIDE_soundRipai },
		{ R.id.RULE_sound_nakiPass, 0, R.id.GUIDE_soundNakiPass },
		{ R.id.RULE_sound_volume, 0, R.id.GUIDE_soundVolume },

		{ R.id.RULE_tenpaiGuide, 1, R.id.GUIDE_tenpaiGuide },
		{ R.id.RULE_nakarehaiHyouji, 1, R.id.GUIDE_nakarehaiHyouji },
		{ R.id.RULE_tsumogiriCode, 1, R.id.GUIDE_tsumogiriMark },
		{ R.id.RULE_tsumogiriMark, 1, R.id.GUIDE_tsumogiriMark },
		{ R.id.RULE_dorahaiMark, 1, R.id.GUIDE_dorahaiMark },
		{ R.id.RULE_oyabanHyouji, 1, R.id.GUIDE_oyabanHyouji },
		{ R.id.RULE_agariDraAssist, 1, R.id.GUIDE_agariDraAssist },
		{ R.id.RULE_allLastHyouji, 1, R.id.GUIDE_allLastHyouji },
		{ R.id.RULE_wanpaiNashiHyouji, 1, R.id.GUIDE_wanpaiNashiHyouji },
		{ R.id.RULE_aliceHyouji, 1, R.id.GUIDE_aliceHyouji },
		{ R.id.RULE_aliceHyoujiAll, 1, R.id.GUIDE_aliceHyoujiAll },
		{ R.id.RULE_aliceHyoujiCheck, 1, R.id.GUIDE_aliceHyoujiCheck },

		{ R.id.RULE_assistMode, 1, R.id.GUIDE_assistMode },
		{ R.id.RULE_assistShanten, 1, R.id.GUIDE_assistShanten },
		{ R.id.RULE_assistYuukou, 1, R.id.GUIDE_assistModeSub },
		{ R.id.RULE_assistAnzenKiken, 1, R.id.GUIDE_assistModeSub },
		{ R.id.RULE_assistAtari, 1, R.id.GUIDE_assistModeSub },
		{ R.id.RULE_assistSamePai, 1, R.id.GUIDE_assistSamePai },
		{ R.id.RULE_assistDoubleDra, 1, R.id.GUIDE_assistDoubleDra },
		{ R.id.RULE_assistTsumoBlink, 1, R.id.GUIDE_assistTsumoBlink },

		{ R.id.RULE_openMode, 1, R.id.GUIDE_openMode },
		{ R.id.RULE_ripai, 1, R.id.GUIDE_ripai },
		{ R.id.RULE_ripaiBagime, 1, R.id.GUIDE_ripaiTenchi },
		{ R.id.RULE_ripaiWanpai, 1, R.id.GUIDE_ripaiTenchi },
		{ R.id.RULE_ripaiHaipai, 1, R.id.GUIDE_ripaiTenchi },
		{ R.id.RULE_ripaiOpen, 1, R.id.GUIDE_noripai },
		{ R.id.RULE_dahaiSpeed, 1, R.id.GUIDE_dahaiSpeed },
		{ R.id.RULE_autoReachDahai, 1, R.id.GUIDE_autoReachDahai },
		{ R.id.RULE_timeLimit, 1, R.id.GUIDE_timeLimit },
		{ R.id.RULE_dahaiHoushiki, 1, R.id.GUIDE_dahaiHoushiki },
		{ R.id.RULE_sutehaiHyouji, 1, R.id.GUIDE_sutehaiHyouji },

		{ R.id.RULE_playerName, 0, R.id.GUIDE_name },
		{ R.id.RULE_systemBar, 0, R.id.GUIDE_systemBar },
		{ R.id.RULE_statusBar, 0, R.id.GUIDE_statusBar },
		{ R.id.RULE_navigationBar, 0, R.id.GUIDE_navigationBar },

		{ R.id.RULE_gamenMuki, 0, R.id.GUIDE_gamenMuki },
		{ R.id.RULE_paiHOffset, 0, R.id.GUIDE_paiHOffset },
		{ R.id.RULE_ruleAlertToast, 1, R.id.GUIDE_ruleAlertToast },

		{ R.id.RULE_sipai, 1, R.id.GUIDE_sipai },
		{ R.id.RULE_sutehaiEffect, 1, R.id.GUIDE_sutehaiEffect },
		{ R.id.RULE_sutehaiEffectReplay, 1, R.id.GUIDE_sutehaiEffectReplay },
		{ R.id.RULE_sutehaiEffectMember, 1, R.id.GUIDE_sutehaiEffectMember },
		{ R.id.RULE_sutehaiEffectFukidashi, 1, R.id.GUIDE_sutehaiEffectFukidashi },
		{ R.id.RULE_sutehaiEffectBingo, 1, R.id.GUIDE_sutehaiEffectBingo },
		{ R.id.RULE_sutehaiEffectKaibun, 1, R.id.GUIDE_sutehaiEffectKaibun },
		{ R.id.RULE_sutehaiEffectString, 1, R.id.GUIDE_sutehaiEffectString },

		{ R.id.RULE_tensuuHyouji, 1, R.id.GUIDE_tensuuHyouji },
		{ R.id.RULE_nakiSkip, 1, R.id.GUIDE_nakiSkip },
		{ R.id.RULE_nakiSkipSettei, 1, R.id.GUIDE_nakiSkipSettei },
		{ R.id.RULE_nakiSkipPosition, 1, R.id.GUIDE_nakiSkipPosition },
		{ R.id.RULE_nakiSkipJyoutai, 1, R.id.GUIDE_nakiSkipJyoutai },

		{ R.id.RULE_effectMode, 1, R.id.GUIDE_effectMode },
		{ R.id.RULE_effectTouch, 1, R.id.GUIDE_effectTouch },
		{ R.id.RULE_effectTrace, 1, R.id.GUIDE_effectTrace },
		{ R.id.RULE_agariGamenDora, 1, R.id.GUIDE_agariGamenDora },
		{ R.id.RULE_replaySpeed, 1, R.id.GUIDE_replay },

		{ R.id.RULE_koukokuHyouji, 0, R.id.GUIDE_AD },
	};

	/** 打牌速度の設定値からスピナー位置へ */
	static final int[] SPEED_TO_POSITION = { 1, 2, 3, 0, };

	/** 打牌速度のスピナー位置から設定値へ */
	static final int[] POSITION_TO_SPEED = { 3, 0, 1, 2, };

	/**
	 * Texts for a theme code that cannot be used: broken data format, the surrounding brackets
	 * missing, data that is not theme settings, and data made by a newer app. update copies any
	 * decodeStatus other than -1 into codeErrorIndex before it posts InputCodeErrorDialog.
	 */
	static final String[] CODE_ERROR_MESSAGES = {
		"　入力したコードは、データフォーマットが正しくありません。\n\n　正しいデータを貼り付けてください。",
		"　入力したコードは、データフォーマットが正しくありません。\n\n　両端の [ ] を含めて貼り付けてください。",
		"　入力したコードは、テーマ設定用のデータではありません。",
		"　入力したコードは、新しいアプリで作られました。\n\n　お使いのアプリ「四人麻雀 FREE」を最新のものにバージョンアップして、設定操作を行ってください。",
	};

	static final int[] PRESET_VALUES = { 0, 1, 0, 3, 2, 0, 0, };

	/**
	 * The plain int, boolean and String fields mixed in below hold the saved copy of each setting,
	 * as last loaded or captured. Spinner settings are kept as item positions and check boxes as
	 * booleans; hasChanges compares the widgets with them and saveSettings writes them out.
	 */
	int soundVolume;
	boolean effectMode;
	boolean tenpaiGuide;
	boolean effectTouch;
	boolean nakarehaiHyouji;
	boolean effectTrace;
	/**
	 * Set while one of this page's dialogs, or a GameState dialog asked through askGameDialog, is
	 * up. showColorInput, the name and text inputs, confirmResetDefaults, confirmUpdate and onHide
	 * open nothing while it is set; answerGameDialog clears it for GameState dialogs.
	 */
	boolean dialogOpen;
	boolean tsumogiriCode;
	int agariGamenDora;
	/**
	 * Last dialog the page built; each new dialog replaces this reference.
	 */
	protected AlertDialog dialog;
	/**
	 * True when the running match still records results; loadSettings uses it to pick which of the
	 * two record rows to show, and the record view's message depends on it.
	 */
	boolean recordEnabled;
	/**
	 * Kept as a spinner position, but Settings stores only whether it is nonzero, so after a save
	 * and reload any nonzero position comes back as 1.
	 */
	int tsumogiriMark;
	/**
	 * Spinner position, one less than GameState's replay speed: a stored speed of 5 shows as
	 * position 4, and saveSettings adds the 1 back.
	 */
	int replaySpeed;
	/**
	 * Edit box of the text-input dialog currently shown (colour code, name, text, or pasted theme
	 * code); a fresh one is built for each such dialog.
	 */
	public EditText inputEdit;
	int theme;
	boolean dorahaiMark;
	int koukokuHyouji;
	int themeDesign;
	boolean agariDraAssist;
	int themeBgm;
	boolean assistMode;
	int themeTable;
	boolean assistShanten;
	/**
	 * Calls of update left before ready turns on; open sets it to 1, so the first update after
	 * open makes the page ready.
	 */
	int waitFrames;
	int themeBoard;
	boolean assistYuukou;
	/**
	 * Turned on by update when waitFrames reaches 0 and off when the page leaves. While it is off,
	 * onItemSelected ignores picks, and the back and update buttons close nothing when there are
	 * no edits.
	 */
	boolean ready;
	boolean themeMark;
	boolean assistAnzenKiken;
	/**
	 * Index of the decode error to show, copied from GameActivity.decodeStatus by update.
	 */
	int codeErrorIndex;
	int themeFrame;
	boolean assistAtari;
	/**
	 * Edit box and swatch that the open colour-code dialog works on; showColorInput sets both
	 * before building its dialog.
	 */
	EditText colorEdit;
	int themeInfo;
	boolean assistSamePai;
	View colorDisp;
	int themePai;
	boolean assistDoubleDra;
	/**
	 * Code the colour edit held when showColorInput opened its dialog.
	 */
	String colorCodeBefore;
	/**
	 * The int colours are read from confVals by loadSettings; each one is also turned into a
	 * six-digit hex string held in the matching ...ColorCode field, which is what the edit boxes
	 * show, what hasChanges compares and what saveSettings parses back.
	 */
	int paiColor;
	boolean assistTsumoBlink;
	/**
	 * The make...Color row whose tap opened the colour picker dialog.
	 */
	View colorEditView;
	String paiColorCode;
	boolean openMode;
	/**
	 * Start colour for the picker, parsed as base 16 from the six-digit code in the row's edit
	 * box.
	 */
	int editColor;
	int buttonColor;
	int ripai;
	String buttonColorCode;
	boolean ripaiBagime;
	int mojiWColor;
	boolean ripaiWanpai;
	String mojiWColorCode;
	boolean ripaiHaipai;
	int mojiBColor;
	boolean ripaiOpen;
	String mojiBColorCode;
	int dahaiSpeed;
	int themeButton;
	boolean autoReachDahai;
	int paiMojiW;
	int timeLimit;
	int paiMojiB;
	int dahaiHoushiki;
	String mainColorCode;
	int sutehaiHyouji;
	String subColorCode;
	/**
	 * Name as saved; hasChanges compares it with the name box, and the name input dialog allows at
	 * most eight characters.
	 */
	String playerName;
	String baseColorCode;
	/**
	 * Not stored in Settings on its own: loadSettings derives it as navigationBar OR statusBar,
	 * and saveSettings writes only those two.
	 */
	boolean systemBar;
	String boardColorCode;
	boolean statusBar;
	String frameColorCode;
	boolean navigationBar;
	String infoColorCode;
	/**
	 * Screen type read from GameActivity; resetToDefaults and isDefault use this saved value as
	 * the default, so a reset keeps the current orientation.
	 */
	int gamenMuki;
	String oyaColorCode;
	boolean paiHOffset;
	String digitColorCode;
	boolean ruleAlertToast;
	int mainColor;
	int sipai;
	int subColor;
	boolean sutehaiEffect;
	int baseColor;
	boolean sutehaiEffectReplay;
	int boardColor;
	boolean sutehaiEffectMember;
	int frameColor;
	boolean sutehaiEffectFukidashi;
	int infoColor;
	int sutehaiEffectBingo;
	int oyaColor;
	int sutehaiEffectKaibun;
	int digitColor;
	String sutehaiEffectString;
	int goods;
	/**
	 * Value 0 to 2, packed from confDisps[4] and confDisps[11] by getDispFlags and unpacked again
	 * by applyDispMode.
	 */
	int tensuuHyouji;
	int goodsDice;
	boolean oyabanHyouji;
	int goodsTenbo;
	boolean allLastHyouji;
	int goodsChicha;
	boolean wanpaiNashiHyouji;
	int goodsYakitori;
	boolean aliceHyouji;
	boolean soundBgm;
	boolean aliceHyoujiAll;
	boolean soundSe;
	boolean aliceHyoujiCheck;
	boolean soundPaiSelect;
	boolean nakiSkip;
	boolean soundTimeLimit;
	int nakiSkipSettei;
	boolean soundRipai;
	int nakiSkipPosition;
	boolean soundNakiPass;
	int nakiSkipJyoutai;
	/**
	 * True when some widget differs from the saved copy; onSettingChanged recomputes it from
	 * hasChanges, and loading a theme code sets it directly. updateSaveButton enables the update
	 * button from it.
	 */
	boolean changed = false;
	/**
	 * Colour picker shared by all make...Color rows; finishApply releases it and sets the field to
	 * null.
	 */
	ColorPickerPanel colorPicker;
	/**
	 * When true, loadSettings fills the widgets from pendingThemeCode instead of from the saved
	 * copy.
	 */
	boolean fromCode;
	/**
	 * Scene at construction: 0 at home, any other value in a match. Rows for naki skip, ripai and
	 * records are hidden or locked from it; onClick and saveSettings read the live scene instead.
	 */
	int configScene;
	/**
	 * GameState.gameMode at construction; in a match, mode 0 shows the record rows and any other
	 * mode hides them.
	 */
	int gameMode;
	/**
	 * Maps each item-name view from GUIDE_TABLE to its row index, so onClick can tell a name tap
	 * from every other click.
	 */
	Map anchors;
	View configRow;
	View gameModeView;
	View recordView;
	Spinner gameModeSpinner;
	/**
	 * frame0Back and recordRow are looked up only in the constructor branch that hides them, and
	 * stay null otherwise.
	 */
	LinearLayout frame0Back;
	LinearLayout recordRow;
	LinearLayout nakiSkipSubBox;
	CheckBox nakiSkipCheck;
	Spinner nakiSkipSetteiSpinner;
	Spinner nakiSkipPositionSpinner;
	Spinner nakiSkipJyoutaiSpinner;
	Spinner themeSpinner;
	LinearLayout themeBox;
	Spinner themeDesignSpinner;
	Spinner themeBgmSpinner;
	Spinner themeBoardSpinner;
	CheckBox themeMarkCheck;
	Spinner themeFrameSpinner;
	Spinner themeInfoSpinner;
	Spinner themePaiSpinner;
	Spinner paiMojiWSpinner;
	Spinner paiMojiBSpinner;
	EditText paiColorEdit;
	EditText buttonColorEdit;
	EditText mojiWColorEdit;
	EditText mojiBColorEdit;
	EditText mainColorEdit;
	EditText subColorEdit;
	EditText baseColorEdit;
	EditText boardColorEdit;
	EditText frameColorEdit;
	EditText infoColorEdit;
	EditText oyaColorEdit;
	EditText digitColorEdit;
	View paiColorDisp;
	View buttonColorDisp;
	View mojiWColorDisp;
	View mojiBColorDisp;
	View mainColorDisp;
	View subColorDisp;
	View baseColorDisp;
	View boardColorDisp;
	View frameColorDisp;
	View infoColorDisp;
	View oyaColorDisp;
	View digitColorDisp;
	Spinner themeTableSpinner;
	LinearLayout themeTableBox;
	LinearLayout themeMarkRow;
	LinearLayout boardColorRow;
	LinearLayout paiColorRow;
	LinearLayout buttonColorRow;
	LinearLayout mojiWColorRow;
	LinearLayout mojiBColorRow;
	LinearLayout paiMojiBox;
	LinearLayout paiMojiWRow;
	LinearLayout paiMojiBRow;
	LinearLayout themeFrameBox;
	LinearLayout themeDesignBox;
	LinearLayout themeInfoBox;
	Spinner goodsSpinner;
	Spinner goodsDiceSpinner;
	Spinner goodsTenboSpinner;
	Spinner goodsChichaSpinner;
	Spinner goodsYakitoriSpinner;
	LinearLayout goodsBox;
	Spinner themeButtonSpinner;
	LinearLayout themeButtonBox;
	CheckBox soundBgmCheck;
	CheckBox soundSeCheck;
	LinearLayout soundSeBox;
	CheckBox soundPaiSelectCheck;
	CheckBox soundTimeLimitCheck;
	CheckBox soundRipaiCheck;
	CheckBox soundNakiPassCheck;
	Spinner soundVolumeSpinner;
	CheckBox tenpaiGuideCheck;
	CheckBox nakarehaiHyoujiCheck;
	LinearLayout tsumogiriBox;
	CheckBox tsumogiriCodeCheck;
	Spinner tsumogiriMarkSpinner;
	CheckBox dorahaiMarkCheck;
	CheckBox agariDraAssistCheck;
	CheckBox assistModeCheck;
	LinearLayout assistBox;
	CheckBox assistShantenCheck;
	CheckBox assistYuukouCheck;
	CheckBox assistAnzenKikenCheck;
	CheckBox assistAtariCheck;
	CheckBox assistSamePaiCheck;
	CheckBox assistDoubleDraCheck;
	CheckBox assistTsumoBlinkCheck;
	CheckBox openModeCheck;
	CheckBox autoReachDahaiCheck;
	LinearLayout ripaiBox;
	LinearLayout noripaiBox;
	LinearLayout ripaiError;
	Spinner ripaiSpinner;
	CheckBox ripaiBagimeCheck;
	CheckBox ripaiWanpaiCheck;
	CheckBox ripaiHaipaiCheck;
	CheckBox ripaiOpenCheck;
	Spinner dahaiSpeedSpinner;
	Spinner timeLimitSpinner;
	Spinner dahaiHoushikiSpinner;
	Spinner sutehaiHyoujiSpinner;
	EditText playerNameEdit;
	LinearLayout systemBarBox;
	CheckBox systemBarCheck;
	CheckBox statusBarCheck;
	LinearLayout navigationBarRow;
	CheckBox navigationBarCheck;
	Spinner gamenMukiSpinner;
	CheckBox paiHOffsetCheck;
	LinearLayout gamenMukiBox;
	CheckBox ruleAlertToastCheck;
	Spinner sipaiSpinner;
	CheckBox sutehaiEffectCheck;
	CheckBox sutehaiEffectReplayCheck;
	CheckBox sutehaiEffectMemberCheck;
	CheckBox sutehaiEffectFukidashiCheck;
	Spinner sutehaiEffectBingoSpinner;
	Spinner sutehaiEffectKaibunSpinner;
	LinearLayout sutehaiEffectBox;
	LinearLayout sutehaiEffectKaibunBox;
	TextView sutehaiEffectStringText;
	Spinner tensuuHyoujiSpinner;
	CheckBox oyabanHyoujiCheck;
	CheckBox allLastHyoujiCheck;
	CheckBox wanpaiNashiHyoujiCheck;
	CheckBox aliceCheck;
	CheckBox aliceAllCheck;
	CheckBox aliceCheckModeCheck;
	LinearLayout aliceBox;
	Spinner agariGamenDoraSpinner;
	CheckBox effectModeCheck;
	LinearLayout effectBox;
	CheckBox effectTouchCheck;
	CheckBox effectTraceCheck;
	Spinner replaySpeedSpinner;
	Spinner koukokuHyoujiSpinner;
	LinearLayout adviseModeRow;
	LinearLayout makeMainColor;
	LinearLayout makeSubColor;
	LinearLayout makeBaseColor;
	LinearLayout makeBoardColor;
	LinearLayout makeFrameColor;
	LinearLayout makeInfoColor;
	LinearLayout makeOyaColor;
	LinearLayout makeDigitColor;
	LinearLayout makePaiColor;
	/**
	 * Writes the current theme as a code to the clipboard.
	 */
	Button codeButton;
	/** The theme the spinner showed before the last pick (5: カスタム). */
	int themeShown;
	/** The row whose pick waits for a dialog of GameState (null for none), and the entry picked. */
	AdapterView askedRow;
	int askedPosition;

	/**
	 * Builds the page from the config layout, looks up every widget and makes this page the click
	 * and spinner listener for them; apart from the read-only scene spinner it sets no values,
	 * which loadSettings does.
	 */
	RuleSettingsPage(final Activity activity, final int height, final boolean fromCode) {
		// A theme-code session opens at the theme row; otherwise the page opens at initialAnchor.
		super(activity, height, R.layout.config, openThemeCode ? R.id.RULE_theme : initialAnchor);
		// Any click onClick does not recognise is handed to this picker's onPaletteClick.
		colorPicker = new ColorPickerPanel(activity, this);

		// Stays -1 if the version lookup below throws, and the debug line then shows it that way.
		int versionCode = -1;
		// Clears any pending decode result, so update does not raise an error dialog left over
		// from before this page was built.
		GameActivity.decodeStatus = -1;

		this.fromCode = fromCode;

		// The scene is read once here and kept in configScene.
		configScene = GameState.getInstance().scene;
		GameState.getInstance();
		gameMode = GameState.gameMode;

		anchors = new HashMap<View, Integer>();
		// Each GUIDE_TABLE row names an item view (first column), a scene (second) and a guide
		// anchor (third). The item view gets this page as click listener and is mapped to its row
		// index; every first-column id has to exist in this layout, or findViewById returns null
		// and the listener call throws.
		for (int i = 0; i < GUIDE_TABLE.length; i++) {
			final View view = rootView.findViewById(GUIDE_TABLE[i][0]);
			view.setOnClickListener(this);
			anchors.put(view, i);
		}

		// Version, sound backend and screen size are shown only when buildMode is 4.
		if (GameState.buildMode == 4) {
			((LinearLayout) rootView.findViewById(R.id.DEBUG_box)).setVisibility(View.VISIBLE);
			TextView versionText = (TextView) rootView.findViewById(R.id.DEBUG_appVersion);
			String versionName;
			try {
				versionName = activity.getPackageManager().getPackageInfo("com.cyrito.android.mahjongfree", PackageManager.GET_META_DATA).versionName;
			} catch (final Exception exception) {
				// Fallback text when the package lookup throws.
				versionName = new String("-.-.-");
			}
			try {
				// The long version code is cast to int; if the lookup throws, the exception is
				// dropped and versionCode keeps -1.
				versionCode = (int) PackageInfoCompat.getLongVersionCode(activity.getPackageManager()
						.getPackageInfo("com.cyrito.android.mahjongfree", PackageManager.GET_META_DATA));
			} catch (final Exception exception) {
			}
			versionText.setText(versionName + " (" + versionCode + ")");

			((TextView) rootView.findViewById(R.id.DEBUG_seType)).setText(SoundManager.useSoundPool ? new String("SoundPool") : new String("MediaPlayer"));
			((TextView) rootView.findViewById(R.id.DEBUG_displaySize)).setText(GameActivity.screenWidth + " x " + GameActivity.screenHeight);
		}

		configRow = (LinearLayout) rootView.findViewById(R.id.RULE_config);
		configRow.setVisibility(View.VISIBLE);

		// Read-only spinner showing the scene: position 0 at home and 1 in a match.
		final Spinner spinner = (Spinner) rootView.findViewById(R.id.configMode);
		if (configScene == 0) {
			spinner.setSelection(0, false);
		} else {
			spinner.setSelection(1, false);
		}
		spinner.setClickable(false);

		gameModeView = rootView.findViewById(R.id.gameMode);
		recordView = rootView.findViewById(R.id.recordView);

		gameModeSpinner = (Spinner) rootView.findViewById(R.id.gameModeSP);
		gameModeSpinner.setClickable(false);

		// At home the frame0back area is hidden; in a match whose mode is not 0 the record row is
		// hidden instead.
		if (configScene == 0) {
			frame0Back = (LinearLayout) rootView.findViewById(R.id.frame0back);
			frame0Back.setVisibility(View.GONE);
		} else if (gameMode != 0) {
			recordRow = (LinearLayout) rootView.findViewById(R.id.RULE_record);
			recordRow.setVisibility(View.GONE);
		}

		nakiSkipSubBox = (LinearLayout) rootView.findViewById(R.id.nakiSkipSubBox);
		nakiSkipCheck = (CheckBox) rootView.findViewById(R.id.nakiSkip);
		nakiSkipSetteiSpinner = (Spinner) rootView.findViewById(R.id.nakiSkipSettei);
		nakiSkipPositionSpinner = (Spinner) rootView.findViewById(R.id.nakiSkipPosition);
		nakiSkipJyoutaiSpinner = (Spinner) rootView.findViewById(R.id.nakiSkipJyoutai);

		themeSpinner = (Spinner) rootView.findViewById(R.id.theme);
		themeBox = (LinearLayout) rootView.findViewById(R.id.themeBox);
		themeDesignSpinner = (Spinner) rootView.findViewById(R.id.themeDesign);
		themeBgmSpinner = (Spinner) rootView.findViewById(R.id.themeBGM);
		themeBoardSpinner = (Spinner) rootView.findViewById(R.id.themeBoard);
		themeMarkCheck = (CheckBox) rootView.findViewById(R.id.themeMark);
		themeFrameSpinner = (Spinner) rootView.findViewById(R.id.themeFrame);
		themeInfoSpinner = (Spinner) rootView.findViewById(R.id.themeInfo);
		themePaiSpinner = (Spinner) rootView.findViewById(R.id.themePai);
		paiMojiWSpinner = (Spinner) rootView.findViewById(R.id.themePaiMojiW);
		paiMojiBSpinner = (Spinner) rootView.findViewById(R.id.themePaiMojiB);

		paiColorEdit = (EditText) rootView.findViewById(R.id.editPaiColor);
		buttonColorEdit = (EditText) rootView.findViewById(R.id.editButtonColor);
		mojiWColorEdit = (EditText) rootView.findViewById(R.id.editMojiWColor);
		mojiBColorEdit = (EditText) rootView.findViewById(R.id.editMojiBColor);
		mainColorEdit = (EditText) rootView.findViewById(R.id.editMainColor);
		subColorEdit = (EditText) rootView.findViewById(R.id.editSubColor);
		baseColorEdit = (EditText) rootView.findViewById(R.id.editBaseColor);
		boardColorEdit = (EditText) rootView.findViewById(R.id.editBoardColor);
		frameColorEdit = (EditText) rootView.findViewById(R.id.editFrameColor);
		infoColorEdit = (EditText) rootView.findViewById(R.id.editInfoColor);
		oyaColorEdit = (EditText) rootView.findViewById(R.id.editOyaColor);
		digitColorEdit = (EditText) rootView.findViewById(R.id.editDigitColor);

		paiColorDisp = rootView.findViewById(R.id.dispPaiColor);
		buttonColorDisp = rootView.findViewById(R.id.dispButtonColor);
		mojiWColorDisp = rootView.findViewById(R.id.dispMojiWColor);
		mojiBColorDisp = rootView.findViewById(R.id.dispMojiBColor);
		mainColorDisp = rootView.findViewById(R.id.dispMainColor);
		subColorDisp = rootView.findViewById(R.id.dispSubColor);
		baseColorDisp = rootView.findViewById(R.id.dispBaseColor);
		boardColorDisp = rootView.findViewById(R.id.dispBoardColor);
		frameColorDisp = rootView.findViewById(R.id.dispFrameColor);
		infoColorDisp = rootView.findViewById(R.id.dispInfoColor);
		oyaColorDisp = rootView.findViewById(R.id.dispOyaColor);
		digitColorDisp = rootView.findViewById(R.id.dispDigitColor);

		themeTableSpinner = (Spinner) rootView.findViewById(R.id.themeTable);
		themeTableBox = (LinearLayout) rootView.findViewById(R.id.themeTableBox);
		themeMarkRow = (LinearLayout) rootView.findViewById(R.id.RULE_themeMark);
		boardColorRow = (LinearLayout) rootView.findViewById(R.id.RULE_editBoardColor);
		paiColorRow = (LinearLayout) rootView.findViewById(R.id.RULE_editPaiColor);
		buttonColorRow = (LinearLayout) rootView.findViewById(R.id.RULE_editButtonColor);
		mojiWColorRow = (LinearLayout) rootView.findViewById(R.id.RULE_editMojiWColor);
		mojiBColorRow = (LinearLayout) rootView.findViewById(R.id.RULE_editMojiBColor);
		paiMojiBox = (LinearLayout) rootView.findViewById(R.id.themePaiMojiBox);
		paiMojiWRow = (LinearLayout) rootView.findViewById(R.id.RULE_themePaiMojiW);
		paiMojiBRow = (LinearLayout) rootView.findViewById(R.id.RULE_themePaiMojiB);
		themeFrameBox = (LinearLayout) rootView.findViewById(R.id.themeFrameBox);
		themeDesignBox = (LinearLayout) rootView.findViewById(R.id.themeDesignBox);
		themeInfoBox = (LinearLayout) rootView.findViewById(R.id.themeInfoBox);

		goodsSpinner = (Spinner) rootView.findViewById(R.id.themeGoods);
		goodsDiceSpinner = (Spinner) rootView.findViewById(R.id.themeGoodsDice);
		goodsTenboSpinner = (Spinner) rootView.findViewById(R.id.themeGoodsTenbo);
		goodsChichaSpinner = (Spinner) rootView.findViewById(R.id.themeGoodsChicha);
		goodsYakitoriSpinner = (Spinner) rootView.findViewById(R.id.themeGoodsYakitori);
		goodsBox = (LinearLayout) rootView.findViewById(R.id.themeGoodsBox);

		themeButtonSpinner = (Spinner) rootView.findViewById(R.id.themeButton);
		themeButtonBox = (LinearLayout) rootView.findViewById(R.id.themeButtonBox);

		soundBgmCheck = (CheckBox) rootView.findViewById(R.id.sound_bgm);
		soundSeCheck = (CheckBox) rootView.findViewById(R.id.sound_se);
		soundSeBox = (LinearLayout) rootView.findViewById(R.id.sound_seBox);
		soundPaiSelectCheck = (CheckBox) rootView.findViewById(R.id.sound_paiSelect);
		soundTimeLimitCheck = (CheckBox) rootView.findViewById(R.id.sound_timeLimit);
		soundRipaiCheck = (CheckBox) rootView.findViewById(R.id.sound_ripai);
		soundNakiPassCheck = (CheckBox) rootView.findViewById(R.id.sound_nakiPass);
		soundVolumeSpinner = (Spinner) rootView.findViewById(R.id.sound_volume);

		tenpaiGuideCheck = (CheckBox) rootView.findViewById(R.id.tenpaiGuide);
		nakarehaiHyoujiCheck = (CheckBox) rootView.findViewById(R.id.nakarehaiHyouji);
		tsumogiriBox = (LinearLayout) rootView.findViewById(R.id.tsumogiriBox);
		tsumogiriCodeCheck = (CheckBox) rootView.findViewById(R.id.tsumogiriCode);
		tsumogiriMarkSpinner = (Spinner) rootView.findViewById(R.id.tsumogiriMark);
		dorahaiMarkCheck = (CheckBox) rootView.findViewById(R.id.dorahaiMark);
		agariDraAssistCheck = (CheckBox) rootView.findViewById(R.id.agariDraAssist);
		assistModeCheck = (CheckBox) rootView.findViewById(R.id.assistMode);
		assistBox = (LinearLayout) rootView.findViewById(R.id.assistBox);
		assistShantenCheck = (CheckBox) rootView.findViewById(R.id.assistShanten);
		assistYuukouCheck = (CheckBox) rootView.findViewById(R.id.assistYuukou);
		assistAnzenKikenCheck = (CheckBox) rootView.findViewById(R.id.assistAnzenKiken);
		assistAtariCheck = (CheckBox) rootView.findViewById(R.id.assistAtari);
		assistSamePaiCheck = (CheckBox) rootView.findViewById(R.id.assistSamePai);
		assistDoubleDraCheck = (CheckBox) rootView.findViewById(R.id.assistDoubleDra);
		assistTsumoBlinkCheck = (CheckBox) rootView.findViewById(R.id.assistTsumoBlink);
		openModeCheck = (CheckBox) rootView.findViewById(R.id.openMode);
		autoReachDahaiCheck = (CheckBox) rootView.findViewById(R.id.autoReachDahai);

		ripaiBox = (LinearLayout) rootView.findViewById(R.id.ripaiBox);
		noripaiBox = (LinearLayout) rootView.findViewById(R.id.noripaiBox);
		ripaiError = (LinearLayout) rootView.findViewById(R.id.ripaiError);
		ripaiSpinner = (Spinner) rootView.findViewById(R.id.ripai);
		ripaiBagimeCheck = (CheckBox) rootView.findViewById(R.id.ripaiBagime);
		ripaiWanpaiCheck = (CheckBox) rootView.findViewById(R.id.ripaiWanpai);
		ripaiHaipaiCheck = (CheckBox) rootView.findViewById(R.id.ripaiHaipai);
		ripaiOpenCheck = (CheckBox) rootView.findViewById(R.id.ripaiOpen);

		dahaiSpeedSpinner = (Spinner) rootView.findViewById(R.id.dahaiSpeed);
		timeLimitSpinner = (Spinner) rootView.findViewById(R.id.timeLimit);
		dahaiHoushikiSpinner = (Spinner) rootView.findViewById(R.id.dahaiHoushiki);
		sutehaiHyoujiSpinner = (Spinner) rootView.findViewById(R.id.sutehaiHyouji);
		playerNameEdit = (EditText) rootView.findViewById(R.id.playerName);

		systemBarBox = (LinearLayout) rootView.findViewById(R.id.systemBarBox);
		systemBarCheck = (CheckBox) rootView.findViewById(R.id.systemBar);
		statusBarCheck = (CheckBox) rootView.findViewById(R.id.statusBar);
		navigationBarRow = (LinearLayout) rootView.findViewById(R.id.RULE_navigationBar);
		navigationBarCheck = (CheckBox) rootView.findViewById(R.id.navigationBar);
		gamenMukiSpinner = (Spinner) rootView.findViewById(R.id.gamenMuki);
		paiHOffsetCheck = (CheckBox) rootView.findViewById(R.id.paiHOffset);
		gamenMukiBox = (LinearLayout) rootView.findViewById(R.id.gamenMukiBox);

		ruleAlertToastCheck = (CheckBox) rootView.findViewById(R.id.ruleAlertToast);
		sipaiSpinner = (Spinner) rootView.findViewById(R.id.sipai);

		sutehaiEffectCheck = (CheckBox) rootView.findViewById(R.id.sutehaiEffect);
		sutehaiEffectReplayCheck = (CheckBox) rootView.findViewById(R.id.sutehaiEffectReplay);
		sutehaiEffectMemberCheck = (CheckBox) rootView.findViewById(R.id.sutehaiEffectMember);
		sutehaiEffectFukidashiCheck = (CheckBox) rootView.findViewById(R.id.sutehaiEffectFukidashi);
		sutehaiEffectBingoSpinner = (Spinner) rootView.findViewById(R.id.sutehaiEffectBingo);
		sutehaiEffectKaibunSpinner = (Spinner) rootView.findViewById(R.id.sutehaiEffectKaibun);
		sutehaiEffectBox = (LinearLayout) rootView.findViewById(R.id.sutehaiEffectBox);
		sutehaiEffectKaibunBox = (LinearLayout) rootView.findViewById(R.id.sutehaiEffectKaibunBox);
		sutehaiEffectStringText = (TextView) rootView.findViewById(R.id.sutehaiEffectString);

		tensuuHyoujiSpinner = (Spinner) rootView.findViewById(R.id.tensuuHyouji);
		oyabanHyoujiCheck = (CheckBox) rootView.findViewById(R.id.oyabanHyouji);
		allLastHyoujiCheck = (CheckBox) rootView.findViewById(R.id.allLastHyouji);
		wanpaiNashiHyoujiCheck = (CheckBox) rootView.findViewById(R.id.wanpaiNashiHyouji);

		aliceCheck = (CheckBox) rootView.findViewById(R.id.aliceHyouji);
		aliceAllCheck = (CheckBox) rootView.findViewById(R.id.aliceHyoujiAll);
		aliceCheckModeCheck = (CheckBox) rootView.findViewById(R.id.aliceHyoujiCheck);
		aliceBox = (LinearLayout) rootView.findViewById(R.id.aliceBox);
		agariGamenDoraSpinner = (Spinner) rootView.findViewById(R.id.agariGamenDora);

		effectModeCheck = (CheckBox) rootView.findViewById(R.id.effectMode);
		effectBox = (LinearLayout) rootView.findViewById(R.id.effectBox);
		effectTouchCheck = (CheckBox) rootView.findViewById(R.id.effectTouch);
		effectTraceCheck = (CheckBox) rootView.findViewById(R.id.effectTrace);

		replaySpeedSpinner = (Spinner) rootView.findViewById(R.id.replaySpeed);
		koukokuHyoujiSpinner = (Spinner) rootView.findViewById(R.id.koukokuHyouji);

		adviseModeRow = (LinearLayout) rootView.findViewById(R.id.RULE_adviseMode);

		makeMainColor = (LinearLayout) rootView.findViewById(R.id.makeMainColor);
		makeSubColor = (LinearLayout) rootView.findViewById(R.id.makeSubColor);
		makeBaseColor = (LinearLayout) rootView.findViewById(R.id.makeBaseColor);
		makeBoardColor = (LinearLayout) rootView.findViewById(R.id.makeBoardColor);
		makeFrameColor = (LinearLayout) rootView.findViewById(R.id.makeFrameColor);
		makeInfoColor = (LinearLayout) rootView.findViewById(R.id.makeInfoColor);
		makeOyaColor = (LinearLayout) rootView.findViewById(R.id.makeOyaColor);
		makeDigitColor = (LinearLayout) rootView.findViewById(R.id.makeDigitColor);
		makePaiColor = (LinearLayout) rootView.findViewById(R.id.makePaiColor);

		// The navigation bar option shows only on devices GameState reports as having one;
		// syncStatusBar, isDefault and the systemBar branch of onClick skip that box otherwise.
		if (GameState.hasNavigationBar()) {
			navigationBarRow.setVisibility(View.VISIBLE);
		} else {
			navigationBarRow.setVisibility(View.GONE);
		}

		// Every tap on these views goes to onClick, which tells them apart by identity.
		configRow.setOnClickListener(this);
		gameModeView.setOnClickListener(this);
		recordView.setOnClickListener(this);
		themeMarkCheck.setOnClickListener(this);
		paiColorEdit.setOnClickListener(this);
		buttonColorEdit.setOnClickListener(this);
		mojiWColorEdit.setOnClickListener(this);
		mojiBColorEdit.setOnClickListener(this);
		mainColorEdit.setOnClickListener(this);
		subColorEdit.setOnClickListener(this);
		baseColorEdit.setOnClickListener(this);
		boardColorEdit.setOnClickListener(this);
		frameColorEdit.setOnClickListener(this);
		infoColorEdit.setOnClickListener(this);
		oyaColorEdit.setOnClickListener(this);
		digitColorEdit.setOnClickListener(this);
		soundBgmCheck.setOnClickListener(this);
		soundSeCheck.setOnClickListener(this);
		soundPaiSelectCheck.setOnClickListener(this);
		soundTimeLimitCheck.setOnClickListener(this);
		soundRipaiCheck.setOnClickListener(this);
		soundNakiPassCheck.setOnClickListener(this);
		tenpaiGuideCheck.setOnClickListener(this);
		nakarehaiHyoujiCheck.setOnClickListener(this);
		dorahaiMarkCheck.setOnClickListener(this);
		agariDraAssistCheck.setOnClickListener(this);
		assistModeCheck.setOnClickListener(this);
		assistShantenCheck.setOnClickListener(this);
		assistYuukouCheck.setOnClickListener(this);
		assistAnzenKikenCheck.setOnClickListener(this);
		assistAtariCheck.setOnClickListener(this);
		assistSamePaiCheck.setOnClickListener(this);
		assistDoubleDraCheck.setOnClickListener(this);
		assistTsumoBlinkCheck.setOnClickListener(this);
		openModeCheck.setOnClickListener(this);
		oyabanHyoujiCheck.setOnClickListener(this);
		allLastHyoujiCheck.setOnClickListener(this);
		wanpaiNashiHyoujiCheck.setOnClickListener(this);
		aliceCheck.setOnClickListener(this);
		aliceAllCheck.setOnClickListener(this);
		aliceCheckModeCheck.setOnClickListener(this);
		effectModeCheck.setOnClickListener(this);
		effectTouchCheck.setOnClickListener(this);
		effectTraceCheck.setOnClickListener(this);
		autoReachDahaiCheck.setOnClickListener(this);
		systemBarCheck.setOnClickListener(this);
		statusBarCheck.setOnClickListener(this);
		navigationBarCheck.setOnClickListener(this);
		paiHOffsetCheck.setOnClickListener(this);
		ruleAlertToastCheck.setOnClickListener(this);
		sutehaiEffectCheck.setOnClickListener(this);
		sutehaiEffectReplayCheck.setOnClickListener(this);
		sutehaiEffectMemberCheck.setOnClickListener(this);
		sutehaiEffectFukidashiCheck.setOnClickListener(this);
		sutehaiEffectStringText.setOnClickListener(this);
		tsumogiriCodeCheck.setOnClickListener(this);
		playerNameEdit.setOnClickListener(this);
		adviseModeRow.setOnClickListener(this);
		makeMainColor.setOnClickListener(this);
		makeSubColor.setOnClickListener(this);
		makeBaseColor.setOnClickListener(this);
		makeBoardColor.setOnClickListener(this);
		makeFrameColor.setOnClickListener(this);
		makeInfoColor.setOnClickListener(this);
		makeOyaColor.setOnClickListener(this);
		makeDigitColor.setOnClickListener(this);
		makePaiColor.setOnClickListener(this);
		// nakiSkipCheck takes clicks only at home; in a match loadSettings also disables it.
		if (configScene == 0) {
			nakiSkipCheck.setOnClickListener(this);
		}

		// Turning the spinner listeners on also records the current theme position in themeShown.
		setSpinnerListeners(this);
		codeButton = (Button) rootView.findViewById(R.id.codeBT);
		codeButton.setOnClickListener(this);
		// The ripai check boxes are wired here; loadSettings removes these listeners again when
		// the ripai options are locked.
		ripaiBagimeCheck.setOnClickListener(this);
		ripaiWanpaiCheck.setOnClickListener(this);
		ripaiHaipaiCheck.setOnClickListener(this);
		ripaiOpenCheck.setOnClickListener(this);
	}

	/**
	 * The next scrollToAnchor without an anchor then starts at the top.
	 */
	static void resetScrollPosition() {
		savedScrollY = 0;
	}

	/**
	 * Turns assistMode off once all seven assist options are off; it never turns the master on, so
	 * the master stays on while any one option is checked. The option branches of onClick call it
	 * before onSettingChanged, so the comparison sees the final state of the master.
	 */
	void syncAssistMode() {
		if (assistShantenCheck.isChecked()) {
			return;
		}
		if (assistYuukouCheck.isChecked()) {
			return;
		}
		if (assistAnzenKikenCheck.isChecked()) {
			return;
		}
		if (assistAtariCheck.isChecked()) {
			return;
		}
		if (assistSamePaiCheck.isChecked()) {
			return;
		}
		if (assistDoubleDraCheck.isChecked()) {
			return;
		}
		if (assistTsumoBlinkCheck.isChecked()) {
			return;
		}
		assistModeCheck.setChecked(false);
	}

	/**
	 * Same rule as syncAssistMode for effectModeCheck and its two options: the master goes off
	 * only when both are off.
	 */
	void syncEffectMode() {
		if (effectTouchCheck.isChecked()) {
			return;
		}
		if (effectTraceCheck.isChecked()) {
			return;
		}
		effectModeCheck.setChecked(false);
	}

	/**
	 * Turns systemBar off when the status bar box is off and there is either no navigation bar on
	 * the device or its box is off.
	 */
	void syncStatusBar() {
		if (statusBarCheck.isChecked()) {
			return;
		}
		if (GameState.hasNavigationBar() && navigationBarCheck.isChecked()) {
			return;
		}
		systemBarCheck.setChecked(false);
	}

	/**
	 * Asks before resetting, but only when some widget differs from its default and no other
	 * dialog is up; the answers go to RestartClickListener and ResetCancelListener, each given
	 * this page.
	 */
	void confirmResetDefaults() {
		if (!isDefault() && !dialogOpen) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			dialog = new AlertDialog.Builder(activity).setTitle("設定変更確認")
					.setMessage("　各種設定を初期値に戻します。\n\n　よろしいですか？")
					.setPositiveButton("はい", new RestartClickListener(this))
					.setNegativeButton("いいえ", new ResetCancelListener(this))
					.setCancelable(false).create();
			dialog.show();
		}
	}

	/**
	 * With unsaved edits it asks to save, unless another dialog is up. With none, it plays a
	 * sound, calls hideAd and clears ready, and only while ready, so further taps do nothing until
	 * open and update make the page ready again.
	 */
	void confirmUpdate() {
		if (changed) {
			if (!dialogOpen) {
				dialogOpen = true;
				SoundManager.getInstance().playSound(35);
				dialog = new AlertDialog.Builder(activity).setTitle("更新確認")
						.setMessage("　変更した設定を更新します。\n\n　よろしいですか？")
						.setPositiveButton("はい", new ExitConfirmListener(this))
						.setNegativeButton("いいえ", new CancelListener(this))
						.setCancelable(false).create();
				dialog.show();
			}
		} else if (ready) {
			SoundManager.getInstance().playSound(1);
			hideAd();
			ready = false;
		}
	}

	/**
	 * Opens a typed colour-code dialog for one edit box; the box, its swatch and its old text are
	 * kept in colorEdit, colorDisp and colorCodeBefore while the dialog is up.
	 */
	void showColorInput(EditText edit, View disp, String target) {
		if (!dialogOpen) {
			dialogOpen = true;
			colorEdit = edit;
			colorDisp = disp;
			SoundManager.getInstance().playSound(35);
			inputEdit = new EditText(activity);
			String code = colorCodeBefore = colorEdit.getText().toString();
			inputEdit.setText(code);
			// Colour codes are six hex digits, so input stops at six characters.
			inputEdit.setFilters(new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(6) });
			inputEdit.setInputType(1);
			// Puts the cursor after the old code.
			inputEdit.setSelection(inputEdit.getText().toString().length());
			dialog = new AlertDialog.Builder(activity).setTitle("カラーコード入力")
					.setMessage("　" + target + "で使用するカラーコードを入力して下さい（６文字）。")
					.setPositiveButton("決定", new HexColorConfirmListener(this))
					.setNegativeButton("キャンセル", new ResetGameDialogListener(this)).setView(inputEdit)
					.setCancelable(false).create();
			dialog.show();
		}
	}

	/**
	 * Packs two display flags into 0, 1 or 2: with confDisps[4] off the result is 0 whatever
	 * confDisps[11] is; with it on the result is 1, plus 1 more when confDisps[11] is on. Example:
	 * [4] true and [11] false gives 1, and applyDispMode(1) sets that same pair back.
	 */
	int getDispFlags(final Settings settings) {
		boolean[] confDisps = settings.confDisps;
		int flags = confDisps[4] ? 1 : 0;
		return flags != 0 ? flags + (confDisps[11] ? 1 : 0) : flags;
	}

	/**
	 * Sets the base panel's loaded flag and posts SettingsLayoutRunnable to the UI thread.
	 */
	void requestRefresh(boolean refresh) {
		loaded = refresh;
		GameActivity.mainHandler.post(new SettingsLayoutRunnable(this));
	}

	/** 画面上の設定が全て初期値かどうか */
	boolean isDefault() {
		// Position 4 is the default theme; its parts are not checked, because picking a preset
		// copies its design base into every part.
		if (themeSpinner.getSelectedItemPosition() != 4) {
			return false;
		}
		if (!soundBgmCheck.isChecked()) {
			return false;
		}
		if (!soundSeCheck.isChecked()) {
			return false;
		}
		if (!soundPaiSelectCheck.isChecked()) {
			return false;
		}
		if (!soundTimeLimitCheck.isChecked()) {
			return false;
		}
		if (!soundRipaiCheck.isChecked()) {
			return false;
		}
		if (!soundNakiPassCheck.isChecked()) {
			return false;
		}
		if (soundVolumeSpinner.getSelectedItemPosition() != 0) {
			return false;
		}
		if (!tenpaiGuideCheck.isChecked()) {
			return false;
		}
		if (nakarehaiHyoujiCheck.isChecked()) {
			return false;
		}
		if (tsumogiriCodeCheck.isChecked()) {
			return false;
		}
		if (tsumogiriMarkSpinner.getSelectedItemPosition() != 0) {
			return false;
		}
		if (!dorahaiMarkCheck.isChecked()) {
			return false;
		}
		if (!agariDraAssistCheck.isChecked()) {
			return false;
		}
		if (assistModeCheck.isChecked()) {
			return false;
		}
		if (openModeCheck.isChecked()) {
			return false;
		}
		if (!autoReachDahaiCheck.isChecked()) {
			return false;
		}
		if (ripaiSpinner.getSelectedItemPosition() != 1) {
			return false;
		}
		if (!ripaiBagimeCheck.isChecked()) {
			return false;
		}
		if (ripaiWanpaiCheck.isChecked()) {
			return false;
		}
		if (!ripaiOpenCheck.isChecked()) {
			return false;
		}
		if (dahaiSpeedSpinner.getSelectedItemPosition() != 2) {
			return false;
		}
		if (timeLimitSpinner.getSelectedItemPosition() != 0) {
			return false;
		}
		if (dahaiHoushikiSpinner.getSelectedItemPosition() != 1) {
			return false;
		}
		if (sutehaiHyoujiSpinner.getSelectedItemPosition() != 1) {
			return false;
		}
		// In a match nakiSkipCheck is locked, so only its spinners count and only while it is
		// checked; at home the box itself must be on.
		if (configScene == 1) {
			if (nakiSkipCheck.isChecked()) {
				if (nakiSkipSetteiSpinner.getSelectedItemPosition() != 0) {
					return false;
				}
				if (nakiSkipPositionSpinner.getSelectedItemPosition() != 1) {
					return false;
				}
			}
		} else {
			if (!nakiSkipCheck.isChecked()) {
				return false;
			}
			if (nakiSkipSetteiSpinner.getSelectedItemPosition() != 0) {
				return false;
			}
			if (nakiSkipPositionSpinner.getSelectedItemPosition() != 1) {
				return false;
			}
		}
		if (systemBarCheck.isChecked()) {
			return false;
		}
		if (statusBarCheck.isChecked()) {
			return false;
		}
		if (GameState.hasNavigationBar() && navigationBarCheck.isChecked()) {
			return false;
		}
		// Orientation is compared with the saved value, because resetToDefaults keeps the saved
		// orientation rather than a fixed one.
		int orientation = gamenMukiSpinner.getSelectedItemPosition();
		int savedOrientation = this.gamenMuki;
		if (orientation != savedOrientation) {
			return false;
		}
		// For saved orientations 1, 3 and 4, paiHOffset must be on to go on checking; with it off
		// the method falls to the final return false. Example: saved orientation 3 with paiHOffset
		// off skips every check below and returns false.
		if (savedOrientation != 1 && savedOrientation != 3 && savedOrientation != 4 || paiHOffsetCheck.isChecked()) {
			if (!ruleAlertToastCheck.isChecked()) {
				return false;
			}
			if (sipaiSpinner.getSelectedItemPosition() != 1) {
				return false;
			}
			if (sutehaiEffectCheck.isChecked()) {
				return false;
			}
			if (tensuuHyoujiSpinner.getSelectedItemPosition() != 2) {
				return false;
			}
			if (!oyabanHyoujiCheck.isChecked()) {
				return false;
			}
			if (!allLastHyoujiCheck.isChecked()) {
				return false;
			}
			if (!wanpaiNashiHyoujiCheck.isChecked()) {
				return false;
			}
			if (!aliceCheck.isChecked()) {
				return false;
			}
			if (!aliceAllCheck.isChecked()) {
				return false;
			}
			if (!aliceCheckModeCheck.isChecked()) {
				return false;
			}
			if (agariGamenDoraSpinner.getSelectedItemPosition() != 0) {
				return false;
			}
			if (replaySpeedSpinner.getSelectedItemPosition() != 4) {
				return false;
			}
			return koukokuHyoujiSpinner.getSelectedItemPosition() == 1;
		}
		return false;
	}

	/**
	 * Counts down to ready, posts the hide task when notify is true, shows a pending decode error
	 * once, and passes a GameState dialog answer back to the spinner that asked; returns whether
	 * the page is ready.
	 */
	boolean update(boolean notify) {
		// ready turns on only when waitFrames goes from 1 to 0 here; once waitFrames is 0 it stays
		// off until open sets waitFrames again. Example: open sets 1, the next call makes it 0 and
		// sets ready.
		if (!ready) {
			int frames = waitFrames;
			if (frames > 0 && (waitFrames = frames - 1) == 0) {
				ready = true;
			}
		}
		if (notify) {
			GameActivity.mainHandler.post(new HidePageRunnable(this));
		}
		// -1 means nothing to report; the status is reset at once, so the error dialog is posted
		// only one time.
		int error = GameActivity.decodeStatus;
		if (error != -1) {
			codeErrorIndex = error;
			GameActivity.decodeStatus = -1;
			// dialogOpen is set before the dialog is shown, so no other dialog of the page starts
			// in between.
			dialogOpen = true;
			GameActivity.mainHandler.post(new InputCodeErrorDialog(this));
		}
		// A dialog of GameState asked for a row was answered: the answer goes to the row on the
		// UI thread.
		if (askedRow != null && !GameState.getInstance().dialogOpen) {
			final AdapterView row = askedRow;
			// Cleared before the answer is posted, so each answer is passed on once.
			askedRow = null;
			GameActivity.mainHandler.post(() -> answerGameDialog(row,
					GameState.getInstance().selectedChoice == android.content.DialogInterface.BUTTON_POSITIVE));
		}
		return ready;
	}

	/**
	 * Shows a dialog of GameState for a row's pick; the page's other dialogs wait meanwhile, and
	 * update passes the answer on.
	 */
	void askGameDialog(Runnable dialogTask, AdapterView row, int position) {
		// GameState's dialog flag goes up before askedRow is set, so update, which needs the row
		// set and the flag down, cannot pass on an answer before the dialog has run.
		dialogOpen = true;
		askedPosition = position;
		GameState.getInstance().dialogOpen = true;
		askedRow = row;
		GameActivity.mainHandler.post(dialogTask);
	}

	/**
	 * 変更確認: はい takes the seasonal theme picked, with its designs; いいえ keeps カスタム.
	 * 広告切替: the switch saves the other ad type at once and shows it; otherwise the type shown
	 * stays.
	 */
	void answerGameDialog(AdapterView row, boolean yes) {
		// Clears the flag that askGameDialog set.
		dialogOpen = false;
		if (row == themeSpinner) {
			if (yes) {
				// themeShown is updated first, so onItemSelected's own test (a preset picked while
				// themeShown is 5) lets the pick through instead of asking again.
				themeShown = askedPosition;
				onItemSelected(themeSpinner, null, askedPosition, 0);
			} else {
				// Listeners are off so returning the spinner to カスタム fires no callback; turning
				// them back on sets themeShown to 5 again.
				setSpinnerListeners(null);
				themeSpinner.setSelection(5, false);
				setSpinnerListeners(this);
			}
		} else {
			int shown = GameState.getAdMode();
			// Ａタイプ shown: the first button switches to Ｂ; Ｂタイプ shown: the second one to Ａ.
			if (yes == (shown == 0)) {
				GameState.setAdSetting(askedPosition);
				// The saved copy follows the switch, so hasChanges does not count it as an unsaved
				// edit.
				koukokuHyouji = askedPosition;
				GameState.getInstance().applySystemSettings();
				onItemSelected(koukokuHyoujiSpinner, null, askedPosition, 0);
			} else {
				// Puts the spinner back on the type shown without running onItemSelected.
				setSpinnerListeners(null);
				koukokuHyoujiSpinner.setSelection(shown, false);
				setSpinnerListeners(this);
			}
		}
	}

	boolean isDialogOpen() {
		return dialogOpen;
	}

	/**
	 * True when any widget differs from the saved copy. A sub-option counts only where its saved
	 * master makes it matter: theme parts only for saved theme 5, design colours for saved design
	 * 4, table parts for saved table 4, and likewise for the sound, assist, ripai, naki skip, bar,
	 * effect and alice groups. A master that differs returns true before its sub-options are
	 * reached.
	 */
	boolean hasChanges() {
		int selectedTheme = themeSpinner.getSelectedItemPosition();
		int savedTheme = theme;
		if (selectedTheme != savedTheme) {
			return true;
		}
		if (savedTheme == 5) {
			int selectedDesign = themeDesignSpinner.getSelectedItemPosition();
			int savedDesign = themeDesign;
			if (selectedDesign != savedDesign) {
				return true;
			}
			if (savedDesign == 4) {
				if (themeBgmSpinner.getSelectedItemPosition() != themeBgm) {
					return true;
				}
				if (!mainColorCode.equals(mainColorEdit.getText().toString())) {
					return true;
				}
				if (!subColorCode.equals(subColorEdit.getText().toString())) {
					return true;
				}
				if (!baseColorCode.equals(baseColorEdit.getText().toString())) {
					return true;
				}
			}
			int selectedTable = themeTableSpinner.getSelectedItemPosition();
			int savedTable = themeTable;
			if (selectedTable != savedTable) {
				return true;
			}
			if (savedTable == 4) {
				if (themeBoardSpinner.getSelectedItemPosition() != themeBoard) {
					return true;
				}
				if (themeMarkCheck.isChecked() != themeMark) {
					return true;
				}
				if (themeFrameSpinner.getSelectedItemPosition() != themeFrame) {
					return true;
				}
				if (themeInfoSpinner.getSelectedItemPosition() != themeInfo) {
					return true;
				}
				if (goodsSpinner.getSelectedItemPosition() != goods) {
					return true;
				}
				if (goodsDiceSpinner.getSelectedItemPosition() != goodsDice) {
					return true;
				}
				if (goodsTenboSpinner.getSelectedItemPosition() != goodsTenbo) {
					return true;
				}
				if (goodsChichaSpinner.getSelectedItemPosition() != goodsChicha) {
					return true;
				}
				if (goodsYakitoriSpinner.getSelectedItemPosition() != goodsYakitori) {
					return true;
				}
				if (!boardColorCode.equals(boardColorEdit.getText().toString())) {
					return true;
				}
				if (!frameColorCode.equals(frameColorEdit.getText().toString())) {
					return true;
				}
				if (!infoColorCode.equals(infoColorEdit.getText().toString())) {
					return true;
				}
				if (!oyaColorCode.equals(oyaColorEdit.getText().toString())) {
					return true;
				}
				if (!digitColorCode.equals(digitColorEdit.getText().toString())) {
					return true;
				}
			}
			if (themePaiSpinner.getSelectedItemPosition() != themePai) {
				return true;
			}
			if (paiMojiWSpinner.getSelectedItemPosition() != paiMojiW) {
				return true;
			}
			if (paiMojiBSpinner.getSelectedItemPosition() != paiMojiB) {
				return true;
			}
			if (themeButtonSpinner.getSelectedItemPosition() != themeButton) {
				return true;
			}
			if (!paiColorCode.equals(paiColorEdit.getText().toString())) {
				return true;
			}
			if (!buttonColorCode.equals(buttonColorEdit.getText().toString())) {
				return true;
			}
			if (!mojiWColorCode.equals(mojiWColorEdit.getText().toString())) {
				return true;
			}
			if (!mojiBColorCode.equals(mojiBColorEdit.getText().toString())) {
				return true;
			}
		}
		if (soundBgmCheck.isChecked() != soundBgm) {
			return true;
		}
		if (soundSeCheck.isChecked() != soundSe) {
			return true;
		}
		if (soundSe) {
			if (soundPaiSelectCheck.isChecked() != soundPaiSelect) {
				return true;
			}
			if (soundTimeLimitCheck.isChecked() != soundTimeLimit) {
				return true;
			}
			if (soundRipaiCheck.isChecked() != soundRipai) {
				return true;
			}
			if (soundNakiPassCheck.isChecked() != soundNakiPass) {
				return true;
			}
		}
		if (soundVolumeSpinner.getSelectedItemPosition() != soundVolume) {
			return true;
		}
		if (tenpaiGuideCheck.isChecked() != tenpaiGuide) {
			return true;
		}
		if (nakarehaiHyoujiCheck.isChecked() != nakarehaiHyouji) {
			return true;
		}
		if (tsumogiriCodeCheck.isChecked() != tsumogiriCode) {
			return true;
		}
		if (tsumogiriCode && tsumogiriMarkSpinner.getSelectedItemPosition() != tsumogiriMark) {
			return true;
		}
		if (dorahaiMarkCheck.isChecked() != dorahaiMark) {
			return true;
		}
		if (agariDraAssistCheck.isChecked() != agariDraAssist) {
			return true;
		}
		if (assistModeCheck.isChecked() != assistMode) {
			return true;
		}
		if (assistMode) {
			if (assistShantenCheck.isChecked() != assistShanten) {
				return true;
			}
			if (assistYuukouCheck.isChecked() != assistYuukou) {
				return true;
			}
			if (assistAnzenKikenCheck.isChecked() != assistAnzenKiken) {
				return true;
			}
			if (assistAtariCheck.isChecked() != assistAtari) {
				return true;
			}
			if (assistSamePaiCheck.isChecked() != assistSamePai) {
				return true;
			}
			if (assistDoubleDraCheck.isChecked() != assistDoubleDra) {
				return true;
			}
			if (assistTsumoBlinkCheck.isChecked() != assistTsumoBlink) {
				return true;
			}
		}
		if (openModeCheck.isChecked() != openMode) {
			return true;
		}
		if (autoReachDahaiCheck.isChecked() != autoReachDahai) {
			return true;
		}
		if (ripaiSpinner.getSelectedItemPosition() != ripai) {
			return true;
		}
		// With saved ripai 1 the three sort options count; with any other value only ripaiOpen
		// does.
		if (ripai == 1) {
			if (ripaiBagimeCheck.isChecked() != ripaiBagime) {
				return true;
			}
			if (ripaiWanpaiCheck.isChecked() != ripaiWanpai) {
				return true;
			}
			if (ripaiHaipaiCheck.isChecked() != ripaiHaipai) {
				return true;
			}
		} else if (ripaiOpenCheck.isChecked() != ripaiOpen) {
			return true;
		}
		if (dahaiSpeedSpinner.getSelectedItemPosition() != dahaiSpeed) {
			return true;
		}
		if (timeLimitSpinner.getSelectedItemPosition() != timeLimit) {
			return true;
		}
		if (dahaiHoushikiSpinner.getSelectedItemPosition() != dahaiHoushiki) {
			return true;
		}
		if (sutehaiHyoujiSpinner.getSelectedItemPosition() != sutehaiHyouji) {
			return true;
		}
		if (nakiSkipCheck.isChecked() != nakiSkip) {
			return true;
		}
		if (nakiSkip) {
			if (nakiSkipSetteiSpinner.getSelectedItemPosition() != nakiSkipSettei) {
				return true;
			}
			if (nakiSkipPositionSpinner.getSelectedItemPosition() != nakiSkipPosition) {
				return true;
			}
		}
		if (!playerName.equals(playerNameEdit.getText().toString())) {
			return true;
		}
		if (systemBarCheck.isChecked() != systemBar) {
			return true;
		}
		if (systemBar) {
			if (statusBarCheck.isChecked() != statusBar) {
				return true;
			}
			if (navigationBarCheck.isChecked() != navigationBar) {
				return true;
			}
		}
		int orientation = gamenMukiSpinner.getSelectedItemPosition();
		int savedOrientation = this.gamenMuki;
		if (orientation != savedOrientation) {
			return true;
		}
		// For saved orientations 1, 3 and 4 with paiHOffset changed, the remaining items are
		// skipped and the method returns true; otherwise they are compared one by one.
		if (savedOrientation != 1 && savedOrientation != 3 && savedOrientation != 4 || paiHOffsetCheck.isChecked() == paiHOffset) {
			if (ruleAlertToastCheck.isChecked() != ruleAlertToast) {
				return true;
			}
			if (sipaiSpinner.getSelectedItemPosition() != sipai) {
				return true;
			}
			if (sutehaiEffectCheck.isChecked() != sutehaiEffect) {
				return true;
			}
			if (sutehaiEffect) {
				if (sutehaiEffectReplayCheck.isChecked() != sutehaiEffectReplay) {
					return true;
				}
				if (sutehaiEffectMemberCheck.isChecked() != sutehaiEffectMember) {
					return true;
				}
				if (sutehaiEffectFukidashiCheck.isChecked() != sutehaiEffectFukidashi) {
					return true;
				}
				if (sutehaiEffectBingoSpinner.getSelectedItemPosition() != sutehaiEffectBingo) {
					return true;
				}
				if (sutehaiEffectKaibunSpinner.getSelectedItemPosition() != sutehaiEffectKaibun) {
					return true;
				}
				if (!sutehaiEffectString.equals(sutehaiEffectStringText.getText().toString())) {
					return true;
				}
			}
			if (tensuuHyoujiSpinner.getSelectedItemPosition() != tensuuHyouji) {
				return true;
			}
			if (oyabanHyoujiCheck.isChecked() != oyabanHyouji) {
				return true;
			}
			if (allLastHyoujiCheck.isChecked() != allLastHyouji) {
				return true;
			}
			if (wanpaiNashiHyoujiCheck.isChecked() != wanpaiNashiHyouji) {
				return true;
			}
			if (aliceCheck.isChecked() != aliceHyouji) {
				return true;
			}
			if (aliceHyouji) {
				if (aliceAllCheck.isChecked() != aliceHyoujiAll) {
					return true;
				}
				if (aliceCheckModeCheck.isChecked() != aliceHyoujiCheck) {
					return true;
				}
			}
			if (agariGamenDoraSpinner.getSelectedItemPosition() != agariGamenDora) {
				return true;
			}
			if (effectModeCheck.isChecked() != effectMode) {
				return true;
			}
			if (effectMode) {
				if (effectTouchCheck.isChecked() != effectTouch) {
					return true;
				}
				if (effectTraceCheck.isChecked() != effectTrace) {
					return true;
				}
			}
			if (replaySpeedSpinner.getSelectedItemPosition() != replaySpeed) {
				return true;
			}
			return koukokuHyoujiSpinner.getSelectedItemPosition() != koukokuHyouji;
		}
		return true;
	}

	/**
	 * Marks a dialog as up, plays a sound and posts ShowNoticeDialog to the UI thread.
	 */
	void startApply() {
		dialogOpen = true;
		SoundManager.getInstance().playSound(35);
		GameActivity.mainHandler.post(new ShowNoticeDialog(this));
	}

	/**
	 * Common end of every user edit: recomputes changed, then the update button, disables the
	 * reset button when all widgets already hold defaults, and shows or hides the dependent boxes.
	 * changed has to be set before updateSaveButton reads it.
	 */
	void onSettingChanged() {
		SoundManager.getInstance().playSound(1);
		changed = hasChanges();
		updateSaveButton();
		if (isDefault()) {
			centerButton.setClickable(false);
			centerButton.setEnabled(false);
		} else {
			centerButton.setClickable(true);
			centerButton.setEnabled(true);
		}
		updateVisibility();
	}

	/**
	 * Reloads GameState's theme, table and tile resources, then releases the colour picker;
	 * colorPicker is null afterwards, so the picker branches of onClick must not run after this.
	 * Full-screen setup is posted last.
	 */
	void finishApply() {
		GameState.getInstance().reloadThemeResources();
		GameState.getInstance().reloadTableResources();
		GameState.getInstance().reloadPaiResources();
		colorPicker.release();
		colorPicker = null;
		GameActivity.mainHandler.post(new FullscreenSetup(this));
	}

	/** 試し再生・画面の向き等、変更中に即時反映した項目を保存済みの値へ戻す */
	void revertPreview() {
		// Selects the BGM track for the saved theme, design and BGM again.
		applyThemeColors(theme, themeDesign, themeBgm);
		// Each preview is restored only where its widget differs from the saved value.
		if (soundVolumeSpinner.getSelectedItemPosition() != soundVolume) {
			SoundManager.getInstance().setVolumeLevel(soundVolume);
		}
		int orientation = gamenMukiSpinner.getSelectedItemPosition();
		int savedOrientation = this.gamenMuki;
		if (orientation != savedOrientation) {
			GameActivity.setOrientation(savedOrientation);
			GameActivity.setScreenType(this.gamenMuki);
			// Title and button texts are set again after the screen type changes, as the gamenMuki
			// branch of onItemSelected does.
			setTitle("各種設定");
			setButtonTexts("更新", "初期化", "戻る");
		}
		if (soundBgmCheck.isChecked() != soundBgm) {
			SoundManager.getInstance().setBgmEnabled(soundBgm);
		}
		if (soundSeCheck.isChecked() != soundSe) {
			SoundManager.getInstance().setSeEnabled(soundSe);
		}
		int adPosition = koukokuHyoujiSpinner.getSelectedItemPosition();
		int savedAd = koukokuHyouji;
		if (adPosition != savedAd) {
			// Requests the saved ad type again.
			GameActivity.postRequest(savedAd);
		}
	}

	/**
	 * Notice shown when ripai is set to position 0; nothing opens while another dialog is up.
	 */
	void showManualRipaiNotice() {
		if (!dialogOpen) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			dialog = new AlertDialog.Builder(activity).setTitle("ご案内")
					.setMessage(HtmlCompat.fromHtml(new String("<b>　手動理牌の牌の操作は、自動理牌と感覚的に異なります</b>。改めてガイドの「理牌」項目をご確認ください。"),
							HtmlCompat.FROM_HTML_MODE_COMPACT))
					.setPositiveButton("閉じる", new ResetDialogClickListener(this)).setCancelable(false).create();
			dialog.show();
		}
	}

	/**
	 * Writes the saved copy, not the widgets, into GameState's Settings, saves it, and applies the
	 * ad, bar, theme and goods settings. Widget edits reach Settings only after captureSettings
	 * has copied them into the fields. The confVals and confDisps slots match those loadSettings
	 * reads back.
	 */
	void saveSettings() {
		Settings settings = GameState.getInstance().settings;
		settings.designNo = theme;
		int[] confVals = settings.confVals;
		confVals[0] = themeDesign;
		confVals[17] = themeBgm;
		confVals[1] = themeTable;
		confVals[2] = themeBoard;
		confVals[3] = themeMark ? 1 : 0;
		confVals[4] = themeFrame;
		confVals[5] = themeInfo;
		confVals[6] = themePai;
		// Codes are parsed as base 16: "ff8000" gives 16744448. An empty or non-hex code throws
		// NumberFormatException here.
		confVals[14] = Integer.parseInt(paiColorCode, 16);
		int[] confVals1 = settings.confVals;
		confVals1[15] = paiMojiW;
		confVals1[16] = paiMojiB;
		confVals1[18] = Integer.parseInt(mainColorCode, 16);
		settings.confVals[19] = Integer.parseInt(subColorCode, 16);
		settings.confVals[34] = Integer.parseInt(baseColorCode, 16);
		settings.confVals[20] = Integer.parseInt(boardColorCode, 16);
		settings.confVals[21] = Integer.parseInt(frameColorCode, 16);
		settings.confVals[22] = Integer.parseInt(infoColorCode, 16);
		settings.confVals[29] = Integer.parseInt(oyaColorCode, 16);
		settings.confVals[30] = Integer.parseInt(digitColorCode, 16);
		int[] confVals2 = settings.confVals;
		confVals2[23] = goods;
		confVals2[24] = goodsDice;
		confVals2[25] = goodsTenbo;
		confVals2[26] = goodsChicha;
		confVals2[27] = goodsYakitori;
		confVals2[28] = themeButton;
		confVals2[31] = Integer.parseInt(buttonColorCode, 16);
		settings.confVals[32] = Integer.parseInt(mojiWColorCode, 16);
		settings.confVals[33] = Integer.parseInt(mojiBColorCode, 16);
		boolean[] configSw = settings.configSw;
		configSw[0] = soundBgm;
		configSw[1] = soundSe;
		int[] confVals3 = settings.confVals;
		confVals3[7] = soundPaiSelect ? 1 : 0;
		confVals3[35] = soundTimeLimit ? 1 : 0;
		confVals3[38] = soundRipai ? 1 : 0;
		confVals3[55] = soundNakiPass ? 1 : 0;
		settings.soundVol = soundVolume;
		boolean[] confDisps = settings.confDisps;
		confDisps[0] = tenpaiGuide;
		confDisps[1] = nakarehaiHyouji;
		confDisps[19] = tsumogiriCode;
		// Only a boolean is stored, so any nonzero position reloads as 1.
		confDisps[20] = tsumogiriMark != 0;
		boolean[] confDisps1 = settings.confDisps;
		confDisps1[8] = dorahaiMark;
		int[] confVals4 = settings.confVals;
		confVals4[8] = agariDraAssist ? 1 : 0;
		confDisps1[5] = assistMode;
		confDisps1[12] = assistShanten;
		confDisps1[13] = assistYuukou;
		confDisps1[14] = assistAnzenKiken;
		confDisps1[15] = assistAtari;
		confVals4[10] = assistSamePai ? 1 : 0;
		confDisps1[16] = assistDoubleDra;
		confDisps1[17] = assistTsumoBlink;
		// Stores openMode; when it is on in a live match that is not a replay, records are turned
		// off for that match.
		if ((confDisps1[3] = openMode) && GameState.getInstance().scene == 1 && !GameActivity.replayMode) {
			GameState.getInstance().disableRecord();
		}
		settings.confVals[43] = autoReachDahai ? 1 : 0;
		// Ripai options are written only under the conditions where loadSettings reads them from
		// confVals, so the fixed or replay values shown for a locked match are never stored.
		if (configScene == 0 || !GameActivity.replayMode && GameState.allowsRipaiChange(gameMode)) {
			int[] confVals5 = settings.confVals;
			confVals5[37] = ripai;
			confVals5[39] = ripaiBagime ? 1 : 0;
			confVals5[40] = ripaiWanpai ? 1 : 0;
			confVals5[41] = ripaiHaipai ? 1 : 0;
			confVals5[42] = ripaiOpen ? 1 : 0;
		}
		// POSITION_TO_SPEED {3,0,1,2} is the inverse of SPEED_TO_POSITION {1,2,3,0}: position 2
		// saves speed 1, and loading speed 1 gives position 2 again.
		settings.comSpeed = POSITION_TO_SPEED[dahaiSpeed];
		settings.confVals[9] = timeLimit;
		GameActivity.setTouchType(dahaiHoushiki);
		settings.confDisps[6] = sutehaiHyouji != 0;
		GameState.getInstance();
		// The naki skip setting is stored per game mode in GameState, not in Settings.
		GameState.setNakiSkipSetting(GameState.gameMode, nakiSkipSettei);
		int[] confVals5 = settings.confVals;
		confVals5[57] = nakiSkip ? 1 : 0;
		confVals5[58] = nakiSkipPosition;
		confVals5[11] = effectMode ? 1 : 0;
		confVals5[12] = effectTouch ? 1 : 0;
		confVals5[13] = effectTrace ? 1 : 0;
		// The name is read back from Settings after setting it, so playerNames[0] holds what
		// Settings keeps.
		settings.setUserName(playerName);
		GameState.playerNames[0] = settings.getUserName();
		boolean[] confDisps2 = settings.confDisps;
		// systemBar itself is not stored; only the two bar flags are.
		confDisps2[10] = statusBar;
		confDisps2[7] = navigationBar;
		int[] confVals6 = settings.confVals;
		confVals6[44] = paiHOffset ? 1 : 0;
		confVals6[56] = ruleAlertToast ? 1 : 0;
		confVals6[36] = sipai;
		confVals6[49] = sutehaiEffect ? 1 : 0;
		confVals6[50] = sutehaiEffectReplay ? 1 : 0;
		confVals6[51] = sutehaiEffectMember ? 1 : 0;
		confVals6[52] = sutehaiEffectFukidashi ? 1 : 0;
		confVals6[53] = sutehaiEffectBingo;
		confVals6[54] = sutehaiEffectKaibun;
		settings.setKaibunData(sutehaiEffectString);
		// tensuuHyouji 0, 1 or 2 becomes the pair confDisps[4] and confDisps[11].
		applyDispMode(settings, tensuuHyouji);
		GameState.setAgariDora(agariGamenDora);
		int[] confVals7 = settings.confVals;
		confVals7[48] = oyabanHyouji ? 1 : 0;
		settings.confDisps[18] = allLastHyouji;
		confVals7[59] = wanpaiNashiHyouji ? 1 : 0;
		confVals7[45] = aliceHyouji ? 1 : 0;
		confVals7[46] = aliceHyoujiAll ? 1 : 0;
		confVals7[47] = aliceHyoujiCheck ? 1 : 0;
		// Position 4 is stored as speed 5; loadSettings subtracts the 1 again.
		GameState.setReplaySpeed(replaySpeed + 1);
		// saveConfig comes after every Settings slot is set; the ad, bars and theme are applied
		// after the save.
		GameState.getInstance().saveConfig();
		GameState.setAdSetting(koukokuHyouji);
		GameState.getInstance().applySystemSettings();
		GameState.setSystemBars(navigationBar, statusBar);
		applyGameRules(theme, themeDesign, themeTable, themeBoard, themeFrame, themeInfo, themePai, paiMojiW, paiMojiB);
		applyCallRules(themePai, goods, goodsDice, goodsTenbo, goodsChicha, goodsYakitori);
		// At home the home settings are saved as well.
		if (GameState.getInstance().scene == 0) {
			GameState.getInstance().saveHomeSettings();
		}
	}

	/** 画面上の設定値を控えに取り込む */
	void captureSettings() {
		theme = themeSpinner.getSelectedItemPosition();
		themeDesign = themeDesignSpinner.getSelectedItemPosition();
		themeBgm = themeBgmSpinner.getSelectedItemPosition();
		themeTable = themeTableSpinner.getSelectedItemPosition();
		themeBoard = themeBoardSpinner.getSelectedItemPosition();
		themeMark = themeMarkCheck.isChecked();
		themeFrame = themeFrameSpinner.getSelectedItemPosition();
		themeInfo = themeInfoSpinner.getSelectedItemPosition();
		themePai = themePaiSpinner.getSelectedItemPosition();
		paiMojiW = paiMojiWSpinner.getSelectedItemPosition();
		paiMojiB = paiMojiBSpinner.getSelectedItemPosition();
		paiColorCode = paiColorEdit.getText().toString();
		buttonColorCode = buttonColorEdit.getText().toString();
		mojiWColorCode = mojiWColorEdit.getText().toString();
		mojiBColorCode = mojiBColorEdit.getText().toString();
		mainColorCode = mainColorEdit.getText().toString();
		subColorCode = subColorEdit.getText().toString();
		baseColorCode = baseColorEdit.getText().toString();
		boardColorCode = boardColorEdit.getText().toString();
		frameColorCode = frameColorEdit.getText().toString();
		infoColorCode = infoColorEdit.getText().toString();
		oyaColorCode = oyaColorEdit.getText().toString();
		digitColorCode = digitColorEdit.getText().toString();
		goods = goodsSpinner.getSelectedItemPosition();
		goodsDice = goodsDiceSpinner.getSelectedItemPosition();
		goodsTenbo = goodsTenboSpinner.getSelectedItemPosition();
		goodsChicha = goodsChichaSpinner.getSelectedItemPosition();
		goodsYakitori = goodsYakitoriSpinner.getSelectedItemPosition();
		themeButton = themeButtonSpinner.getSelectedItemPosition();
		soundBgm = soundBgmCheck.isChecked();
		soundSe = soundSeCheck.isChecked();
		soundPaiSelect = soundPaiSelectCheck.isChecked();
		soundTimeLimit = soundTimeLimitCheck.isChecked();
		soundRipai = soundRipaiCheck.isChecked();
		soundNakiPass = soundNakiPassCheck.isChecked();
		soundVolume = soundVolumeSpinner.getSelectedItemPosition();
		tenpaiGuide = tenpaiGuideCheck.isChecked();
		nakarehaiHyouji = nakarehaiHyoujiCheck.isChecked();
		tsumogiriCode = tsumogiriCodeCheck.isChecked();
		tsumogiriMark = tsumogiriMarkSpinner.getSelectedItemPosition();
		dorahaiMark = dorahaiMarkCheck.isChecked();
		agariDraAssist = agariDraAssistCheck.isChecked();
		assistMode = assistModeCheck.isChecked();
		assistShanten = assistShantenCheck.isChecked();
		assistYuukou = assistYuukouCheck.isChecked();
		assistAnzenKiken = assistAnzenKikenCheck.isChecked();
		assistAtari = assistAtariCheck.isChecked();
		assistSamePai = assistSamePaiCheck.isChecked();
		assistDoubleDra = assistDoubleDraCheck.isChecked();
		assistTsumoBlink = assistTsumoBlinkCheck.isChecked();
		openMode = openModeCheck.isChecked();
		autoReachDahai = autoReachDahaiCheck.isChecked();
		ripai = ripaiSpinner.getSelectedItemPosition();
		ripaiBagime = ripaiBagimeCheck.isChecked();
		ripaiWanpai = ripaiWanpaiCheck.isChecked();
		ripaiHaipai = ripaiHaipaiCheck.isChecked();
		ripaiOpen = ripaiOpenCheck.isChecked();
		dahaiSpeed = dahaiSpeedSpinner.getSelectedItemPosition();
		timeLimit = timeLimitSpinner.getSelectedItemPosition();
		dahaiHoushiki = dahaiHoushikiSpinner.getSelectedItemPosition();
		sutehaiHyouji = sutehaiHyoujiSpinner.getSelectedItemPosition();
		nakiSkip = nakiSkipCheck.isChecked();
		nakiSkipSettei = nakiSkipSetteiSpinner.getSelectedItemPosition();
		nakiSkipPosition = nakiSkipPositionSpinner.getSelectedItemPosition();
		nakiSkipJyoutai = nakiSkipJyoutaiSpinner.getSelectedItemPosition();
		playerName = playerNameEdit.getText().toString();
		systemBar = systemBarCheck.isChecked();
		statusBar = statusBarCheck.isChecked();
		navigationBar = navigationBarCheck.isChecked();
		gamenMuki = gamenMukiSpinner.getSelectedItemPosition();
		paiHOffset = paiHOffsetCheck.isChecked();
		ruleAlertToast = ruleAlertToastCheck.isChecked();
		sipai = sipaiSpinner.getSelectedItemPosition();
		sutehaiEffect = sutehaiEffectCheck.isChecked();
		sutehaiEffectReplay = sutehaiEffectReplayCheck.isChecked();
		sutehaiEffectMember = sutehaiEffectMemberCheck.isChecked();
		sutehaiEffectFukidashi = sutehaiEffectFukidashiCheck.isChecked();
		sutehaiEffectBingo = sutehaiEffectBingoSpinner.getSelectedItemPosition();
		sutehaiEffectKaibun = sutehaiEffectKaibunSpinner.getSelectedItemPosition();
		sutehaiEffectString = sutehaiEffectStringText.getText().toString();
		tensuuHyouji = tensuuHyoujiSpinner.getSelectedItemPosition();
		oyabanHyouji = oyabanHyoujiCheck.isChecked();
		allLastHyouji = allLastHyoujiCheck.isChecked();
		wanpaiNashiHyouji = wanpaiNashiHyoujiCheck.isChecked();
		aliceHyouji = aliceCheck.isChecked();
		aliceHyoujiAll = aliceAllCheck.isChecked();
		aliceHyoujiCheck = aliceCheckModeCheck.isChecked();
		agariGamenDora = agariGamenDoraSpinner.getSelectedItemPosition();
		effectMode = effectModeCheck.isChecked();
		effectTouch = effectTouchCheck.isChecked();
		effectTrace = effectTraceCheck.isChecked();
		replaySpeed = replaySpeedSpinner.getSelectedItemPosition();
		koukokuHyouji = koukokuHyoujiSpinner.getSelectedItemPosition();
	}

	/**
	 * Stored in the static field so the next page object can restore it.
	 */
	void saveScrollPosition() {
		savedScrollY = scrollView.getScrollY();
	}

	/**
	 * Shows or hides each dependent box from its controlling widget; only visibility changes, no
	 * value.
	 */
	void updateVisibility() {
		if (soundSeCheck.isChecked()) {
			soundSeBox.setVisibility(View.VISIBLE);
		} else {
			soundSeBox.setVisibility(View.GONE);
		}
		soundSeBox.invalidate();
		if (assistModeCheck.isChecked()) {
			assistBox.setVisibility(View.VISIBLE);
		} else {
			assistBox.setVisibility(View.GONE);
		}
		assistBox.invalidate();
		if (aliceCheck.isChecked()) {
			aliceBox.setVisibility(View.VISIBLE);
		} else {
			aliceBox.setVisibility(View.GONE);
		}
		aliceBox.invalidate();
		if (sutehaiEffectCheck.isChecked()) {
			sutehaiEffectBox.setVisibility(View.VISIBLE);
		} else {
			sutehaiEffectBox.setVisibility(View.GONE);
		}
		sutehaiEffectBox.invalidate();
		if (sutehaiEffectKaibunSpinner.getSelectedItemPosition() != 0) {
			sutehaiEffectKaibunBox.setVisibility(View.VISIBLE);
		} else {
			sutehaiEffectKaibunBox.setVisibility(View.GONE);
		}
		sutehaiEffectKaibunBox.invalidate();
		// Ripai position 0 shows the no-ripai box in place of the ripai options.
		if (ripaiSpinner.getSelectedItemPosition() == 0) {
			ripaiBox.setVisibility(View.GONE);
			noripaiBox.setVisibility(View.VISIBLE);
		} else {
			ripaiBox.setVisibility(View.VISIBLE);
			noripaiBox.setVisibility(View.GONE);
		}
		noripaiBox.invalidate();
		ripaiBox.invalidate();
		if (systemBarCheck.isChecked()) {
			systemBarBox.setVisibility(View.VISIBLE);
		} else {
			systemBarBox.setVisibility(View.GONE);
		}
		systemBarBox.invalidate();
		// The gamenMuki box shows only for orientations 1, 3 and 4, the same cases in which
		// isDefault and hasChanges look at paiHOffset.
		if (gamenMukiSpinner.getSelectedItemPosition() != 1 && gamenMukiSpinner.getSelectedItemPosition() != 3 && gamenMukiSpinner.getSelectedItemPosition() != 4) {
			gamenMukiBox.setVisibility(View.GONE);
		} else {
			gamenMukiBox.setVisibility(View.VISIBLE);
		}
		gamenMukiBox.invalidate();
		if (tsumogiriCodeCheck.isChecked()) {
			tsumogiriBox.setVisibility(View.VISIBLE);
		} else {
			tsumogiriBox.setVisibility(View.GONE);
		}
		tsumogiriBox.invalidate();
		if (effectModeCheck.isChecked()) {
			effectBox.setVisibility(View.VISIBLE);
		} else {
			effectBox.setVisibility(View.GONE);
		}
		effectBox.invalidate();
		if (nakiSkipCheck.isChecked()) {
			// The nakiSkipJyoutai row shows only in a match.
			if (configScene == 0) {
				rootView.findViewById(R.id.RULE_nakiSkipJyoutai).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.RULE_nakiSkipJyoutai).setVisibility(View.VISIBLE);
			}
			nakiSkipSubBox.setVisibility(View.VISIBLE);
		} else {
			nakiSkipSubBox.setVisibility(View.GONE);
		}
		nakiSkipSubBox.invalidate();
		// Theme parts show only for カスタム (5), and each sub-box only for its own custom position:
		// design 4, table 4, frame 4, info 4, goods 1.
		if (themeSpinner.getSelectedItemPosition() == 5) {
			themeBox.setVisibility(View.VISIBLE);
			if (themeDesignSpinner.getSelectedItemPosition() == 4) {
				themeDesignBox.setVisibility(View.VISIBLE);
			} else {
				themeDesignBox.setVisibility(View.GONE);
			}
			if (themeTableSpinner.getSelectedItemPosition() == 4) {
				themeTableBox.setVisibility(View.VISIBLE);
				// A custom board (4) swaps the mark row for the board colour row.
				if (themeBoardSpinner.getSelectedItemPosition() == 4) {
					themeMarkRow.setVisibility(View.GONE);
					boardColorRow.setVisibility(View.VISIBLE);
				} else {
					themeMarkRow.setVisibility(View.VISIBLE);
					boardColorRow.setVisibility(View.GONE);
				}
				if (themeFrameSpinner.getSelectedItemPosition() == 4) {
					themeFrameBox.setVisibility(View.VISIBLE);
				} else {
					themeFrameBox.setVisibility(View.GONE);
				}
				if (themeInfoSpinner.getSelectedItemPosition() == 4) {
					themeInfoBox.setVisibility(View.VISIBLE);
				} else {
					themeInfoBox.setVisibility(View.GONE);
				}
				if (goodsSpinner.getSelectedItemPosition() == 1) {
					goodsBox.setVisibility(View.VISIBLE);
				} else {
					goodsBox.setVisibility(View.GONE);
				}
			} else {
				themeTableBox.setVisibility(View.GONE);
			}
			themeTableBox.invalidate();
			// Tile theme 5 shows the tile colour row; tile theme 6 shows the B picture row instead
			// of W, matching which one applyGameRules passes on.
			if (themePaiSpinner.getSelectedItemPosition() == 5) {
				paiColorRow.setVisibility(View.VISIBLE);
			} else {
				paiColorRow.setVisibility(View.GONE);
			}
			paiColorRow.invalidate();
			if (themePaiSpinner.getSelectedItemPosition() == 6) {
				paiMojiWRow.setVisibility(View.GONE);
				paiMojiBRow.setVisibility(View.VISIBLE);
			} else {
				paiMojiWRow.setVisibility(View.VISIBLE);
				paiMojiBRow.setVisibility(View.GONE);
			}
			paiMojiWRow.invalidate();
			paiMojiBRow.invalidate();
		} else {
			themeBox.setVisibility(View.GONE);
		}
		themeBox.invalidate();
	}

	/**
	 * Enables the update button exactly when changed is set.
	 */
	void updateSaveButton() {
		if (changed) {
			leftButton.setClickable(true);
			leftButton.setEnabled(true);
		} else {
			leftButton.setClickable(false);
			leftButton.setEnabled(false);
		}
	}

	/**
	 * Puts every widget at its default without touching the saved copy or Settings; only volume,
	 * BGM, SE and the ad are applied at once as previews. changed and the buttons are not
	 * recomputed here.
	 */
	void resetToDefaults() {
		// Previews run first and only where the widget differs, so the sound state matches the
		// widgets set below.
		if (soundVolumeSpinner.getSelectedItemPosition() != 0) {
			SoundManager.getInstance().setVolumeLevel(0);
		}
		if (!soundBgmCheck.isChecked()) {
			SoundManager.getInstance().setBgmEnabled(true);
		}
		if (!soundSeCheck.isChecked()) {
			SoundManager.getInstance().setSeEnabled(true);
		}
		// Listeners are off so the many setSelection calls below do not each run onItemSelected.
		setSpinnerListeners(null);
		themeSpinner.setSelection(4, false);
		// Theme 4 is the default; its parts come from that preset's design base.
		int design = GameState.getInstance().getDesignBase(4);
		themeDesignSpinner.setSelection(design, false);
		themeBgmSpinner.setSelection(design, false);
		themeTableSpinner.setSelection(design, false);
		themeBoardSpinner.setSelection(design, false);
		themeMarkCheck.setChecked(true);
		themeFrameSpinner.setSelection(design, false);
		themeInfoSpinner.setSelection(design, false);
		themePaiSpinner.setSelection(design, false);
		paiMojiWSpinner.setSelection(0, false);
		goodsSpinner.setSelection(0, false);
		soundBgmCheck.setChecked(true);
		soundSeCheck.setChecked(true);
		soundPaiSelectCheck.setChecked(true);
		soundTimeLimitCheck.setChecked(true);
		soundRipaiCheck.setChecked(true);
		soundNakiPassCheck.setChecked(true);
		soundVolumeSpinner.setSelection(0, false);
		tenpaiGuideCheck.setChecked(true);
		nakarehaiHyoujiCheck.setChecked(false);
		tsumogiriCodeCheck.setChecked(false);
		tsumogiriMarkSpinner.setSelection(0, false);
		dorahaiMarkCheck.setChecked(true);
		agariDraAssistCheck.setChecked(true);
		assistModeCheck.setChecked(false);
		assistShantenCheck.setChecked(false);
		assistYuukouCheck.setChecked(false);
		assistAnzenKikenCheck.setChecked(false);
		assistAtariCheck.setChecked(false);
		assistSamePaiCheck.setChecked(false);
		assistDoubleDraCheck.setChecked(false);
		assistTsumoBlinkCheck.setChecked(false);
		openModeCheck.setChecked(false);
		autoReachDahaiCheck.setChecked(true);
		ripaiSpinner.setSelection(1, false);
		ripaiBagimeCheck.setChecked(true);
		ripaiWanpaiCheck.setChecked(false);
		ripaiHaipaiCheck.setChecked(true);
		ripaiOpenCheck.setChecked(true);
		dahaiSpeedSpinner.setSelection(2, false);
		timeLimitSpinner.setSelection(0, false);
		dahaiHoushikiSpinner.setSelection(1, false);
		sutehaiHyoujiSpinner.setSelection(1, false);
		// In a match nakiSkipCheck is locked, so only its spinners are reset, and only while it is
		// on.
		if (configScene == 1) {
			if (nakiSkipCheck.isChecked()) {
				nakiSkipSetteiSpinner.setSelection(0, false);
				nakiSkipPositionSpinner.setSelection(1, false);
			}
		} else {
			nakiSkipCheck.setChecked(true);
			nakiSkipSetteiSpinner.setSelection(0, false);
			nakiSkipPositionSpinner.setSelection(1, false);
		}
		playerNameEdit.setText("あなた");
		systemBarCheck.setChecked(false);
		statusBarCheck.setChecked(false);
		navigationBarCheck.setChecked(false);
		// Orientation goes back to the saved value, not to a fixed one.
		gamenMukiSpinner.setSelection(gamenMuki, false);
		paiHOffsetCheck.setChecked(true);
		ruleAlertToastCheck.setChecked(true);
		sipaiSpinner.setSelection(1, false);
		sutehaiEffectCheck.setChecked(false);
		sutehaiEffectReplayCheck.setChecked(true);
		sutehaiEffectMemberCheck.setChecked(true);
		sutehaiEffectFukidashiCheck.setChecked(true);
		sutehaiEffectBingoSpinner.setSelection(0, false);
		sutehaiEffectKaibunSpinner.setSelection(0, false);
		sutehaiEffectStringText.setText("");
		tensuuHyoujiSpinner.setSelection(2, false);
		oyabanHyoujiCheck.setChecked(true);
		allLastHyoujiCheck.setChecked(true);
		wanpaiNashiHyoujiCheck.setChecked(true);
		aliceCheck.setChecked(true);
		aliceAllCheck.setChecked(true);
		aliceCheckModeCheck.setChecked(true);
		agariGamenDoraSpinner.setSelection(0, false);
		replaySpeedSpinner.setSelection(4, false);
		// The ad type changes only when it is not 1 already; then type 1 is requested and the ad
		// layout refreshed.
		if (koukokuHyoujiSpinner.getSelectedItemPosition() != 1) {
			koukokuHyoujiSpinner.setSelection(1, false);
			GameActivity.postRequest(1);
			refreshAd();
		}
		// Boxes are updated while listeners are still off; turning them on then records themeShown
		// as 4.
		updateVisibility();
		setSpinnerListeners(this);
	}

	/**
	 * Prepares the page each time it is shown: update makes it ready on its next call, the layout
	 * refresh is posted, and no guide is picked.
	 */
	void open() {
		ready = false;
		waitFrames = 1;
		requestRefresh(true);
		selectedGuide = -1;
	}

	/**
	 * Inverse of getDispFlags: 0 clears both flags, 1 sets confDisps[4] only, 2 sets both; any
	 * other mode leaves them as they were.
	 */
	void applyDispMode(final Settings settings, final int mode) {
		if (mode != 0) {
			if (mode != 1) {
				if (mode == 2) {
					boolean[] confDisps = settings.confDisps;
					confDisps[4] = true;
					confDisps[11] = true;
				}
			} else {
				boolean[] confDisps = settings.confDisps;
				confDisps[4] = true;
				confDisps[11] = false;
			}
		} else {
			boolean[] confDisps = settings.confDisps;
			confDisps[4] = false;
			confDisps[11] = false;
		}
	}

	/**
	 * Sets, or with null clears, the item-selected listener on the spinners listed; callers clear
	 * it around programmatic setSelection calls so those are not handled as user picks. Turning
	 * listeners on also records the current theme position in themeShown.
	 */
	void setSpinnerListeners(AdapterView.OnItemSelectedListener listener) {
		themeSpinner.setOnItemSelectedListener(listener);
		themeTableSpinner.setOnItemSelectedListener(listener);
		themeDesignSpinner.setOnItemSelectedListener(listener);
		themeBgmSpinner.setOnItemSelectedListener(listener);
		themeBoardSpinner.setOnItemSelectedListener(listener);
		themeFrameSpinner.setOnItemSelectedListener(listener);
		themeInfoSpinner.setOnItemSelectedListener(listener);
		themePaiSpinner.setOnItemSelectedListener(listener);
		paiMojiWSpinner.setOnItemSelectedListener(listener);
		paiMojiBSpinner.setOnItemSelectedListener(listener);
		goodsSpinner.setOnItemSelectedListener(listener);
		goodsDiceSpinner.setOnItemSelectedListener(listener);
		goodsTenboSpinner.setOnItemSelectedListener(listener);
		goodsChichaSpinner.setOnItemSelectedListener(listener);
		goodsYakitoriSpinner.setOnItemSelectedListener(listener);
		themeButtonSpinner.setOnItemSelectedListener(listener);
		soundVolumeSpinner.setOnItemSelectedListener(listener);
		tsumogiriMarkSpinner.setOnItemSelectedListener(listener);
		dahaiSpeedSpinner.setOnItemSelectedListener(listener);
		timeLimitSpinner.setOnItemSelectedListener(listener);
		dahaiHoushikiSpinner.setOnItemSelectedListener(listener);
		sutehaiHyoujiSpinner.setOnItemSelectedListener(listener);
		nakiSkipSetteiSpinner.setOnItemSelectedListener(listener);
		nakiSkipPositionSpinner.setOnItemSelectedListener(listener);
		gamenMukiSpinner.setOnItemSelectedListener(listener);
		sipaiSpinner.setOnItemSelectedListener(listener);
		tensuuHyoujiSpinner.setOnItemSelectedListener(listener);
		agariGamenDoraSpinner.setOnItemSelectedListener(listener);
		koukokuHyoujiSpinner.setOnItemSelectedListener(listener);
		replaySpeedSpinner.setOnItemSelectedListener(listener);
		ripaiSpinner.setOnItemSelectedListener(listener);
		sutehaiEffectBingoSpinner.setOnItemSelectedListener(listener);
		sutehaiEffectKaibunSpinner.setOnItemSelectedListener(listener);
		if (listener != null) {
			themeShown = themeSpinner.getSelectedItemPosition();
		}
	}

	/**
	 * Back button: with unsaved edits it asks whether to discard them; without, it leaves only
	 * while ready, playing a different sound from the update button.
	 */
	@Override
	void onHide() {
		if (changed) {
			if (!dialogOpen) {
				dialogOpen = true;
				SoundManager.getInstance().playSound(35);
				dialog = new AlertDialog.Builder(activity).setTitle("取り消し確認")
						.setMessage("　変更した設定を破棄します。\n\n　よろしいですか？")
						.setPositiveButton("はい", new ConfirmEndListener(this))
						.setNegativeButton("いいえ", new DialogClickListener(this)).setCancelable(false).create();
				dialog.show();
			}
		} else if (ready) {
			SoundManager.getInstance().playSound(2);
			ready = false;
			hideAd();
		}
	}

	/**
	 * Reads Settings and GameState into the saved copy, then shows it on the widgets (or applies a
	 * pending theme code), and sets visibility and which widgets take taps. Spinner listeners are
	 * off while widgets are filled, so none of this counts as a user edit.
	 */
	void loadSettings() {
		Settings settings = GameState.getInstance().settings;
		// Record state follows the running match, not Settings.
		recordEnabled = !GameState.getInstance().mahjong.isNonRecord();
		// A preset theme (below 5) stores no parts; every part follows the preset's design base
		// and the mark is on. For カスタム the parts come from confVals.
		if ((theme = settings.designNo) < 5) {
			int design = GameState.getInstance().getDesignBase(theme);
			themeDesign = design;
			themeBgm = design;
			themeTable = design;
			themeBoard = design;
			themeMark = true;
			themeFrame = design;
			themeInfo = design;
			themePai = design;
		} else {
			int[] confVals = settings.confVals;
			themeDesign = confVals[0];
			themeBgm = confVals[17];
			themeTable = confVals[1];
			themeBoard = confVals[2];
			themeMark = confVals[3] != 0;
			int[] confVals1 = settings.confVals;
			themeFrame = confVals1[4];
			themeInfo = confVals1[5];
			themePai = confVals1[6];
		}
		int[] confVals = settings.confVals;
		paiColor = confVals[14];
		mainColor = confVals[18];
		subColor = confVals[19];
		baseColor = confVals[34];
		boardColor = confVals[20];
		frameColor = confVals[21];
		infoColor = confVals[22];
		oyaColor = confVals[29];
		digitColor = confVals[30];
		goods = confVals[23];
		goodsDice = confVals[24];
		goodsTenbo = confVals[25];
		goodsChicha = confVals[26];
		goodsYakitori = confVals[27];
		themeButton = confVals[28];
		buttonColor = confVals[31];
		mojiWColor = confVals[32];
		mojiBColor = confVals[33];

		// 16進数のカラーコードを6桁に揃える
		String paiHex = new String("00000" + Integer.toHexString(paiColor));
		// Pads to six hex digits: 0x1a2b gives "000001a2b", whose last six characters are
		// "001a2b". A value above 0xffffff keeps only its low six digits, so an alpha byte is
		// dropped.
		paiColorCode = paiHex;
		paiColorCode = paiHex.substring(paiHex.length() - 6);
		String buttonHex = new String("00000" + Integer.toHexString(buttonColor));
		buttonColorCode = buttonHex;
		buttonColorCode = buttonHex.substring(buttonHex.length() - 6);
		String mojiWHex = new String("00000" + Integer.toHexString(mojiWColor));
		mojiWColorCode = mojiWHex;
		mojiWColorCode = mojiWHex.substring(mojiWHex.length() - 6);
		String mojiBHex = new String("00000" + Integer.toHexString(mojiBColor));
		mojiBColorCode = mojiBHex;
		mojiBColorCode = mojiBHex.substring(mojiBHex.length() - 6);
		int[] confVals1 = settings.confVals;
		paiMojiW = confVals1[15];
		paiMojiB = confVals1[16];
		String mainHex = new String("00000" + Integer.toHexString(mainColor));
		mainColorCode = mainHex;
		mainColorCode = mainHex.substring(mainHex.length() - 6);
		String subHex = new String("00000" + Integer.toHexString(subColor));
		subColorCode = subHex;
		subColorCode = subHex.substring(subHex.length() - 6);
		String baseHex = new String("00000" + Integer.toHexString(baseColor));
		baseColorCode = baseHex;
		baseColorCode = baseHex.substring(baseHex.length() - 6);
		String boardHex = new String("00000" + Integer.toHexString(boardColor));
		boardColorCode = boardHex;
		boardColorCode = boardHex.substring(boardHex.length() - 6);
		String frameHex = new String("00000" + Integer.toHexString(frameColor));
		frameColorCode = frameHex;
		frameColorCode = frameHex.substring(frameHex.length() - 6);
		String infoHex = new String("00000" + Integer.toHexString(infoColor));
		infoColorCode = infoHex;
		infoColorCode = infoHex.substring(infoHex.length() - 6);
		String oyaHex = new String("00000" + Integer.toHexString(oyaColor));
		oyaColorCode = oyaHex;
		oyaColorCode = oyaHex.substring(oyaHex.length() - 6);
		String digitHex = new String("00000" + Integer.toHexString(digitColor));
		digitColorCode = digitHex;
		digitColorCode = digitHex.substring(digitHex.length() - 6);

		boolean[] configSw = settings.configSw;
		soundBgm = configSw[0];
		soundSe = configSw[1];
		soundPaiSelect = settings.confVals[7] != 0;
		soundTimeLimit = settings.confVals[35] != 0;
		soundRipai = settings.confVals[38] != 0;
		soundNakiPass = settings.confVals[55] != 0;
		soundVolume = settings.soundVol;
		boolean[] confDisps = settings.confDisps;
		tenpaiGuide = confDisps[0];
		nakarehaiHyouji = confDisps[1];
		tsumogiriCode = confDisps[19];
		tsumogiriMark = confDisps[20] ? 1 : 0;
		dorahaiMark = confDisps[8];
		agariDraAssist = settings.confVals[8] != 0;
		boolean[] confDisps1 = settings.confDisps;
		assistMode = confDisps1[5];
		assistShanten = confDisps1[12];
		assistYuukou = confDisps1[13];
		assistAnzenKiken = confDisps1[14];
		assistAtari = confDisps1[15];
		assistSamePai = settings.confVals[10] != 0;
		boolean[] confDisps2 = settings.confDisps;
		assistDoubleDra = confDisps2[16];
		assistTsumoBlink = confDisps2[17];
		openMode = confDisps2[3];
		autoReachDahai = settings.confVals[43] != 0;
		// Ripai options: at home, and in a live match whose mode allows changes, they come from
		// confVals; in a replay of such a mode they come from GameState.ripaiOptions; otherwise,
		// or when a replay has no options, they are fixed at ripai 1 with every option off.
		if (configScene == 0) {
			int[] confVals2 = settings.confVals;
			ripai = confVals2[37];
			ripaiBagime = confVals2[39] != 0;
			ripaiWanpai = settings.confVals[40] != 0;
			ripaiHaipai = settings.confVals[41] != 0;
			ripaiOpen = settings.confVals[42] != 0;
		} else if (GameState.allowsRipaiChange(gameMode)) {
			if (!GameActivity.replayMode) {
				int[] confVals2 = settings.confVals;
				ripai = confVals2[37];
				ripaiBagime = confVals2[39] != 0;
				ripaiWanpai = settings.confVals[40] != 0;
				ripaiHaipai = settings.confVals[41] != 0;
				ripaiOpen = settings.confVals[42] != 0;
			} else {
				GameState.getInstance();
				if (GameState.ripaiOptions != null) {
					ripai = GameState.getInstance().ripaiMode ? 1 : 0;
					GameState.getInstance();
					ripaiBagime = GameState.ripaiOptions.isBagime();
					GameState.getInstance();
					ripaiWanpai = GameState.ripaiOptions.isWanpai();
					GameState.getInstance();
					ripaiHaipai = GameState.ripaiOptions.isHaipai();
					GameState.getInstance();
					ripaiOpen = GameState.ripaiOptions.isOpen();
				} else {
					ripai = 1;
					ripaiBagime = false;
					ripaiWanpai = false;
					ripaiHaipai = false;
					ripaiOpen = false;
				}
			}
		} else {
			ripai = 1;
			ripaiBagime = false;
			ripaiWanpai = false;
			ripaiHaipai = false;
			ripaiOpen = false;
		}
		// comSpeed must be 0 to 3, or the lookup throws; speed 0 shows at position 1.
		dahaiSpeed = SPEED_TO_POSITION[settings.comSpeed];
		timeLimit = settings.confVals[9];
		dahaiHoushiki = GameActivity.getTouchType();
		sutehaiHyouji = settings.confDisps[6] ? 1 : 0;
		nakiSkip = settings.confVals[57] != 0;
		GameState.getInstance();
		nakiSkipSettei = GameState.getNakiSkipSetting(GameState.gameMode);
		// Display-only state of the running match.
		nakiSkipJyoutai = GameState.getInstance().mahjong.isSkipMode() ? 1 : 0;
		nakiSkipPosition = settings.confVals[58];
		playerName = settings.getUserName();
		boolean[] confDisps3 = settings.confDisps;
		// systemBar is on when Settings hides either bar.
		boolean statusBarHidden = statusBar = confDisps3[10];
		systemBar = (navigationBar = confDisps3[7]) | statusBarHidden;
		gamenMuki = GameActivity.getScreenType();
		paiHOffset = settings.confVals[44] != 0;
		ruleAlertToast = settings.confVals[56] != 0;
		int[] confVals2 = settings.confVals;
		sipai = confVals2[36];
		sutehaiEffect = confVals2[49] != 0;
		sutehaiEffectReplay = settings.confVals[50] != 0;
		sutehaiEffectMember = settings.confVals[51] != 0;
		sutehaiEffectFukidashi = settings.confVals[52] != 0;
		int[] confVals3 = settings.confVals;
		sutehaiEffectBingo = confVals3[53];
		sutehaiEffectKaibun = confVals3[54];
		sutehaiEffectString = settings.getKaibunData();
		// Packs confDisps[4] and [11] into 0 to 2.
		tensuuHyouji = getDispFlags(settings);
		oyabanHyouji = settings.confVals[48] != 0;
		allLastHyouji = settings.confDisps[18];
		wanpaiNashiHyouji = settings.confVals[59] != 0;
		aliceHyouji = settings.confVals[45] != 0;
		aliceHyoujiAll = settings.confVals[46] != 0;
		aliceHyoujiCheck = settings.confVals[47] != 0;
		agariGamenDora = GameState.getAgariDora();
		effectMode = settings.confVals[11] != 0;
		effectTouch = settings.confVals[12] != 0;
		effectTrace = settings.confVals[13] != 0;
		// Stored replay speed 5 shows as position 4.
		replaySpeed = GameState.getReplaySpeed() - 1;
		koukokuHyouji = GameState.getAdMode();

		// Listeners stay off until the widgets hold their values; setSpinnerListeners(this) near
		// the end turns them on and records themeShown.
		setSpinnerListeners(null);

		// From a theme code: the snapshot sets the widgets, then each colour code field is taken
		// from its edit box and its swatch painted with the alpha byte forced to ff, so the saved
		// colour codes match the code just applied.
		if (fromCode) {
			pendingThemeCode.applyTo(configScene, this);

			paiColorCode = paiColorEdit.getText().toString();
			paiColorDisp.setBackgroundColor(Integer.parseInt(paiColorCode, 16) | 0xff000000);
			mainColorCode = mainColorEdit.getText().toString();
			mainColorDisp.setBackgroundColor(Integer.parseInt(mainColorCode, 16) | 0xff000000);
			subColorCode = subColorEdit.getText().toString();
			subColorDisp.setBackgroundColor(Integer.parseInt(subColorCode, 16) | 0xff000000);
			baseColorCode = baseColorEdit.getText().toString();
			baseColorDisp.setBackgroundColor(Integer.parseInt(baseColorCode, 16) | 0xff000000);
			boardColorCode = boardColorEdit.getText().toString();
			boardColorDisp.setBackgroundColor(Integer.parseInt(boardColorCode, 16) | 0xff000000);
			frameColorCode = frameColorEdit.getText().toString();
			frameColorDisp.setBackgroundColor(Integer.parseInt(frameColorCode, 16) | 0xff000000);
			infoColorCode = infoColorEdit.getText().toString();
			infoColorDisp.setBackgroundColor(Integer.parseInt(infoColorCode, 16) | 0xff000000);
			oyaColorCode = oyaColorEdit.getText().toString();
			oyaColorDisp.setBackgroundColor(Integer.parseInt(oyaColorCode, 16) | 0xff000000);
			digitColorCode = digitColorEdit.getText().toString();
			digitColorDisp.setBackgroundColor(Integer.parseInt(digitColorCode, 16) | 0xff000000);

			buttonColorCode = buttonColorEdit.getText().toString();
			buttonColorDisp.setBackgroundColor(Integer.parseInt(buttonColorCode, 16) | 0xff000000);
			mojiWColorCode = mojiWColorEdit.getText().toString();
			mojiWColorDisp.setBackgroundColor(Integer.parseInt(mojiWColorCode, 16) | 0xff000000);
			mojiBColorCode = mojiBColorEdit.getText().toString();
			mojiBColorDisp.setBackgroundColor(Integer.parseInt(mojiBColorCode, 16) | 0xff000000);
		} else {
			// Editing a preset as a code: the spinner moves to カスタム with the preset's parts, and
			// changed is set because the spinner now differs from the saved theme;
			// updateSaveButton below then enables the update button.
			if (openThemeCode && theme < 5) {
				// 既定テーマをコード入力用のテーマとして展開する
				themeSpinner.setSelection(5, false);
				final int design = GameState.getInstance().getDesignBase(theme);
				themeDesignSpinner.setSelection(design, false);
				themeBgmSpinner.setSelection(design, false);
				themeTableSpinner.setSelection(design, false);
				themeBoardSpinner.setSelection(design, false);
				themeMarkCheck.setChecked(true);
				themeFrameSpinner.setSelection(design, false);
				themeInfoSpinner.setSelection(design, false);
				themePaiSpinner.setSelection(design, false);
				paiMojiWSpinner.setSelection(0, false);
				goodsSpinner.setSelection(0, false);
				changed = true;
			} else {
				themeSpinner.setSelection(theme, false);
			}
			themeTableSpinner.setSelection(themeTable, false);
			themeDesignSpinner.setSelection(themeDesign, false);
			themeBgmSpinner.setSelection(themeBgm, false);
			themeBoardSpinner.setSelection(themeBoard, false);
			themeMarkCheck.setChecked(themeMark);
			themeFrameSpinner.setSelection(themeFrame, false);
			themeInfoSpinner.setSelection(themeInfo, false);
			themePaiSpinner.setSelection(themePai, false);
			paiMojiWSpinner.setSelection(paiMojiW, false);
			paiMojiBSpinner.setSelection(paiMojiB, false);
			themeButtonSpinner.setSelection(themeButton, false);

			// Swatches show the int colours with the alpha byte forced to ff, so a stored colour
			// without alpha still draws opaque.
			paiColorDisp.setBackgroundColor(paiColor | 0xff000000);
			buttonColorDisp.setBackgroundColor(buttonColor | 0xff000000);
			mojiWColorDisp.setBackgroundColor(mojiWColor | 0xff000000);
			mojiBColorDisp.setBackgroundColor(mojiBColor | 0xff000000);
			mainColorDisp.setBackgroundColor(mainColor | 0xff000000);
			subColorDisp.setBackgroundColor(subColor | 0xff000000);
			baseColorDisp.setBackgroundColor(baseColor | 0xff000000);
			boardColorDisp.setBackgroundColor(boardColor | 0xff000000);
			frameColorDisp.setBackgroundColor(frameColor | 0xff000000);
			infoColorDisp.setBackgroundColor(infoColor | 0xff000000);
			oyaColorDisp.setBackgroundColor(oyaColor | 0xff000000);
			digitColorDisp.setBackgroundColor(0xff000000 | digitColor);

			paiColorEdit.setText(paiColorCode);
			buttonColorEdit.setText(buttonColorCode);
			mojiWColorEdit.setText(mojiWColorCode);
			mojiBColorEdit.setText(mojiBColorCode);
			mainColorEdit.setText(mainColorCode);
			subColorEdit.setText(subColorCode);
			baseColorEdit.setText(baseColorCode);
			boardColorEdit.setText(boardColorCode);
			frameColorEdit.setText(frameColorCode);
			infoColorEdit.setText(infoColorCode);
			oyaColorEdit.setText(oyaColorCode);
			digitColorEdit.setText(digitColorCode);

			goodsSpinner.setSelection(goods, false);
			goodsDiceSpinner.setSelection(goodsDice, false);
			goodsTenboSpinner.setSelection(goodsTenbo, false);
			goodsChichaSpinner.setSelection(goodsChicha, false);
			goodsYakitoriSpinner.setSelection(goodsYakitori, false);

			soundBgmCheck.setChecked(soundBgm);
			soundSeCheck.setChecked(soundSe);
			soundPaiSelectCheck.setChecked(soundPaiSelect);
			soundTimeLimitCheck.setChecked(soundTimeLimit);
			soundRipaiCheck.setChecked(soundRipai);
			soundNakiPassCheck.setChecked(soundNakiPass);
			soundVolumeSpinner.setSelection(soundVolume, false);

			tenpaiGuideCheck.setChecked(tenpaiGuide);
			nakarehaiHyoujiCheck.setChecked(nakarehaiHyouji);
			tsumogiriCodeCheck.setChecked(tsumogiriCode);
			tsumogiriMarkSpinner.setSelection(tsumogiriMark, false);
			dorahaiMarkCheck.setChecked(dorahaiMark);
			agariDraAssistCheck.setChecked(agariDraAssist);
			assistModeCheck.setChecked(assistMode);
			assistShantenCheck.setChecked(assistShanten);
			assistYuukouCheck.setChecked(assistYuukou);
			assistAnzenKikenCheck.setChecked(assistAnzenKiken);
			assistAtariCheck.setChecked(assistAtari);
			assistSamePaiCheck.setChecked(assistSamePai);
			assistDoubleDraCheck.setChecked(assistDoubleDra);
			assistTsumoBlinkCheck.setChecked(assistTsumoBlink);
			openModeCheck.setChecked(openMode);

			oyabanHyoujiCheck.setChecked(oyabanHyouji);
			allLastHyoujiCheck.setChecked(allLastHyouji);
			wanpaiNashiHyoujiCheck.setChecked(wanpaiNashiHyouji);
			aliceCheck.setChecked(aliceHyouji);
			aliceAllCheck.setChecked(aliceHyoujiAll);
			aliceCheckModeCheck.setChecked(aliceHyoujiCheck);

			sutehaiEffectCheck.setChecked(sutehaiEffect);
			sutehaiEffectReplayCheck.setChecked(sutehaiEffectReplay);
			sutehaiEffectMemberCheck.setChecked(sutehaiEffectMember);
			sutehaiEffectFukidashiCheck.setChecked(sutehaiEffectFukidashi);
			sutehaiEffectBingoSpinner.setSelection(sutehaiEffectBingo, false);
			sutehaiEffectKaibunSpinner.setSelection(sutehaiEffectKaibun, false);
			sutehaiEffectStringText.setText(sutehaiEffectString);

			autoReachDahaiCheck.setChecked(autoReachDahai);
			ripaiSpinner.setSelection(ripai, false);
			ripaiBagimeCheck.setChecked(ripaiBagime);
			ripaiWanpaiCheck.setChecked(ripaiWanpai);
			ripaiHaipaiCheck.setChecked(ripaiHaipai);
			ripaiOpenCheck.setChecked(ripaiOpen);

			dahaiSpeedSpinner.setSelection(dahaiSpeed, false);
			timeLimitSpinner.setSelection(timeLimit, false);
			dahaiHoushikiSpinner.setSelection(dahaiHoushiki, false);
			sutehaiHyoujiSpinner.setSelection(sutehaiHyouji, false);

			nakiSkipCheck.setChecked(nakiSkip);
			nakiSkipSetteiSpinner.setSelection(nakiSkipSettei, false);
			nakiSkipPositionSpinner.setSelection(nakiSkipPosition, false);
			nakiSkipJyoutaiSpinner.setSelection(nakiSkipJyoutai, false);

			playerNameEdit.setText(playerName);

			systemBarCheck.setChecked(systemBar);
			statusBarCheck.setChecked(statusBar);
			navigationBarCheck.setChecked(navigationBar);
			gamenMukiSpinner.setSelection(gamenMuki, false);
			paiHOffsetCheck.setChecked(paiHOffset);
			ruleAlertToastCheck.setChecked(ruleAlertToast);
			sipaiSpinner.setSelection(sipai, false);

			tensuuHyoujiSpinner.setSelection(tensuuHyouji, false);
			agariGamenDoraSpinner.setSelection(agariGamenDora, false);
			effectModeCheck.setChecked(effectMode);
			effectTouchCheck.setChecked(effectTouch);
			effectTraceCheck.setChecked(effectTrace);
			replaySpeedSpinner.setSelection(replaySpeed, false);
			koukokuHyoujiSpinner.setSelection(koukokuHyouji, false);
		}

		updateSaveButton();

		gameModeSpinner.setSelection(gameMode, false);
		// Record rows matter only in a match of mode 0; recordEnabled picks which of the two is
		// shown.
		if (configScene == 1 && gameMode == 0) {
			if (recordEnabled) {
				((LinearLayout) rootView.findViewById(R.id.RULE_record_enable)).setVisibility(View.VISIBLE);
				((LinearLayout) rootView.findViewById(R.id.RULE_record_disable)).setVisibility(View.GONE);
			} else {
				((LinearLayout) rootView.findViewById(R.id.RULE_record_enable)).setVisibility(View.GONE);
				((LinearLayout) rootView.findViewById(R.id.RULE_record_disable)).setVisibility(View.VISIBLE);
			}
		}

		updateVisibility();
		setSpinnerListeners(this);

		// Makes the widgets take taps, except the locked ones handled below.
		themeSpinner.setClickable(true);
		themeTableSpinner.setClickable(true);
		themeDesignSpinner.setClickable(true);
		themeBgmSpinner.setClickable(true);
		themeBoardSpinner.setClickable(true);
		themeMarkCheck.setClickable(true);
		themeFrameSpinner.setClickable(true);
		themeInfoSpinner.setClickable(true);
		themePaiSpinner.setClickable(true);
		paiMojiWSpinner.setClickable(true);
		paiMojiBSpinner.setClickable(true);
		paiColorEdit.setClickable(true);
		buttonColorEdit.setClickable(true);
		mojiWColorEdit.setClickable(true);
		mojiBColorEdit.setClickable(true);
		mainColorEdit.setClickable(true);
		subColorEdit.setClickable(true);
		baseColorEdit.setClickable(true);
		boardColorEdit.setClickable(true);
		frameColorEdit.setClickable(true);
		infoColorEdit.setClickable(true);
		oyaColorEdit.setClickable(true);
		digitColorEdit.setClickable(true);
		goodsSpinner.setClickable(true);
		goodsDiceSpinner.setClickable(true);
		goodsTenboSpinner.setClickable(true);
		goodsChichaSpinner.setClickable(true);
		goodsYakitoriSpinner.setClickable(true);
		themeButtonSpinner.setClickable(true);
		soundBgmCheck.setClickable(true);
		soundSeCheck.setClickable(true);
		soundPaiSelectCheck.setClickable(true);
		soundTimeLimitCheck.setClickable(true);
		soundRipaiCheck.setClickable(true);
		soundNakiPassCheck.setClickable(true);
		soundVolumeSpinner.setClickable(true);
		tenpaiGuideCheck.setClickable(true);
		nakarehaiHyoujiCheck.setClickable(true);
		tsumogiriCodeCheck.setClickable(true);
		tsumogiriMarkSpinner.setClickable(true);
		dorahaiMarkCheck.setClickable(true);
		agariDraAssistCheck.setClickable(true);
		assistModeCheck.setClickable(true);
		assistShantenCheck.setClickable(true);
		assistYuukouCheck.setClickable(true);
		assistAnzenKikenCheck.setClickable(true);
		assistAtariCheck.setClickable(true);
		assistSamePaiCheck.setClickable(true);
		assistDoubleDraCheck.setClickable(true);
		assistTsumoBlinkCheck.setClickable(true);
		openModeCheck.setClickable(true);
		oyabanHyoujiCheck.setClickable(true);
		allLastHyoujiCheck.setClickable(true);
		wanpaiNashiHyoujiCheck.setClickable(true);
		aliceCheck.setClickable(true);
		aliceAllCheck.setClickable(true);
		aliceCheckModeCheck.setClickable(true);
		autoReachDahaiCheck.setClickable(true);
		sutehaiEffectCheck.setClickable(true);
		sutehaiEffectReplayCheck.setClickable(true);
		sutehaiEffectMemberCheck.setClickable(true);
		sutehaiEffectFukidashiCheck.setClickable(true);
		sutehaiEffectBingoSpinner.setClickable(true);
		sutehaiEffectKaibunSpinner.setClickable(true);
		sutehaiEffectStringText.setClickable(true);
		// In a match that is a replay, or whose mode does not allow ripai changes, the ripai
		// options are locked: the spinner ignores taps, the check boxes lose their listeners and
		// are disabled, and a tap on ripaiError explains why.
		if (configScene != 0 && (GameActivity.replayMode || !GameState.allowsRipaiChange(gameMode))) {
			// 試合中は理牌オプションを変更できない
			ripaiSpinner.setClickable(false);
			ripaiError.setOnClickListener(this);
			ripaiBagimeCheck.setOnClickListener(null);
			ripaiBagimeCheck.setEnabled(false);
			ripaiBagimeCheck.setClickable(false);
			ripaiWanpaiCheck.setOnClickListener(null);
			ripaiWanpaiCheck.setEnabled(false);
			ripaiWanpaiCheck.setClickable(false);
			ripaiHaipaiCheck.setOnClickListener(null);
			ripaiHaipaiCheck.setEnabled(false);
			ripaiHaipaiCheck.setClickable(false);
			ripaiOpenCheck.setOnClickListener(null);
			ripaiOpenCheck.setEnabled(false);
			ripaiOpenCheck.setClickable(false);
		} else {
			ripaiSpinner.setClickable(true);
		}
		dahaiSpeedSpinner.setClickable(true);
		timeLimitSpinner.setClickable(true);
		dahaiHoushikiSpinner.setClickable(true);
		sutehaiHyoujiSpinner.setClickable(true);
		// nakiSkipCheck is locked in a match, and nakiSkipJyoutaiSpinner only displays in every
		// scene.
		if (configScene == 1) {
			nakiSkipCheck.setEnabled(false);
			nakiSkipCheck.setClickable(false);
		} else {
			nakiSkipCheck.setClickable(true);
		}
		nakiSkipJyoutaiSpinner.setClickable(false);
		nakiSkipSetteiSpinner.setClickable(true);
		nakiSkipPositionSpinner.setClickable(true);
		playerNameEdit.setClickable(true);
		systemBarCheck.setClickable(true);
		statusBarCheck.setClickable(true);
		navigationBarCheck.setClickable(true);
		gamenMukiSpinner.setClickable(true);
		paiHOffsetCheck.setClickable(true);
		ruleAlertToastCheck.setClickable(true);
		sipaiSpinner.setClickable(true);
		tensuuHyoujiSpinner.setClickable(true);
		agariGamenDoraSpinner.setClickable(true);
		effectModeCheck.setClickable(true);
		effectTouchCheck.setClickable(true);
		effectTraceCheck.setClickable(true);
		replaySpeedSpinner.setClickable(true);
		koukokuHyoujiSpinner.setClickable(true);
		adviseModeRow.setClickable(true);
		makeMainColor.setClickable(true);
		makeSubColor.setClickable(true);
		makeBaseColor.setClickable(true);
		makeBoardColor.setClickable(true);
		makeFrameColor.setClickable(true);
		makeInfoColor.setClickable(true);
		makeOyaColor.setClickable(true);
		makeDigitColor.setClickable(true);
		makePaiColor.setClickable(true);
	}

	/**
	 * Sets the four table goods in GameState: goods 1 passes the chosen items, goods 0 passes 1
	 * for all four with tile theme 6 and 0 for all four otherwise; any other goods value changes
	 * nothing.
	 */
	void applyCallRules(int pai, int goods, int dice, int tenbo, int chicha, int yakitori) {
		if (goods != 0) {
			if (goods == 1) {
				GameState.getInstance().setGoods(dice, tenbo, chicha, yakitori);
			}
		} else if (pai == 6) {
			GameState.getInstance().setGoods(1, 1, 1, 1);
		} else {
			GameState.getInstance().setGoods(0, 0, 0, 0);
		}
	}

	/**
	 * Applies the theme to GameState: a preset below 5 by number, otherwise the custom parts,
	 * passing paiMojiB for tile theme 6 and paiMojiW for any other, the same row updateVisibility
	 * shows.
	 */
	void applyGameRules(int theme, int design, int table, int board, int frame, int info, int pai, int mojiW, int mojiB) {
		if (theme < 5) {
			GameState.getInstance().applyPresetTheme(false, theme);
		} else if (pai < 6) {
			GameState.getInstance().applyCustomTheme(false, design, table, board, frame, info, pai, mojiW);
		} else {
			GameState.getInstance().applyCustomTheme(false, design, table, board, frame, info, pai, mojiB);
		}
	}

	/**
	 * Previews the BGM for a theme, design and BGM choice: notes whether BGM was ready, stops the
	 * track, then at home selects the home track for the index, and in a match selects the game
	 * track only if BGM was ready before the stop.
	 */
	void applyThemeColors(int theme, int design, int bgm) {
		final boolean playing = SoundManager.getInstance().isBgmReady();
		SoundManager.getInstance().stopTrack();
		final int index = GameState.getInstance().getBgmIndex(theme, design, bgm);
		if (GameState.getInstance().scene == 0) {
			SoundManager.getInstance().selectTrack(GameState.homeBgm[index]);
		} else if (playing) {
			SoundManager.getInstance().selectTrack(GameState.gameBgm[index]);
		}
	}

	/**
	 * Posts WallpaperLayoutTask to the UI thread.
	 */
	void refreshAd() {
		GameActivity.mainHandler.post(new WallpaperLayoutTask(this));
	}

	@Override
	public void onClick(final View view) {
		if (view == scrollTopButton) {
			SoundManager.getInstance().playSound(1);
			scrollView.smoothScrollTo(0, 0);
		} else if (view == rightButton) {
			onHide();
		} else if (view == leftButton) {
			confirmUpdate();
		} else if (view == centerButton) {
			confirmResetDefaults();
		} else if (view == recordView) {
			// Tells whether the match still records results; the text depends on recordEnabled.
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			final String message = recordEnabled
					? new String("　試合記録は「有効」です。\n\n　このまま試合終了までプレイすれば、戦績は更新されます。")
					: new String("　試合記録は「無効」です。\n\n　次の試合を始めるまで無効状態は続きます。\n　但し、リプレイや牌譜データは記録されます。");
			dialog = new AlertDialog.Builder(activity).setTitle("試合記録").setMessage(message)
					.setPositiveButton("ＯＫ", new OkClickListener(this)).setCancelable(false).create();
			dialog.show();
		} else if (view == gameModeView) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			// gameMode 0 gets the first message and any other value the second.
			final String message = gameMode == 0
					? new String("　ゲームモードは「フリー対戦」です。")
					: new String("　ゲームモードは「勝ち抜き戦」です。");
			dialog = new AlertDialog.Builder(activity).setTitle("ゲームモード").setMessage(message)
					.setPositiveButton("ＯＫ", new ConfirmNoOpClickListener(this)).setCancelable(false).create();
			dialog.show();
		} else if (view == configRow) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			// Uses the live scene, not configScene.
			final String message = GameState.getInstance().scene == 0
					? new String("　設定場面は「ホーム」です。\n\n　「試合中」にのみ設定できる項目については表示されません。")
					: new String("　設定場面は「試合中」です。\n\n　「ホーム」とは異なり、全ての項目が設定できます。");
			dialog = new AlertDialog.Builder(activity).setTitle("設定場面").setMessage(message)
					.setPositiveButton("ＯＫ", new DialogOkListener2(this)).setCancelable(false).create();
			dialog.show();
		} else if (view == themeMarkCheck) {
			onSettingChanged();
		} else if (view == soundBgmCheck) {
			onSettingChanged();
			// BGM and SE changes take effect at once as previews; revertPreview restores the saved
			// state.
			SoundManager.getInstance().setBgmEnabled(soundBgmCheck.isChecked());
		} else if (view == soundSeCheck) {
			onSettingChanged();
			SoundManager.getInstance().setSeEnabled(soundSeCheck.isChecked());
		} else if (view == soundPaiSelectCheck) {
			onSettingChanged();
		} else if (view == soundNakiPassCheck) {
			onSettingChanged();
		} else if (view == soundTimeLimitCheck) {
			onSettingChanged();
		} else if (view == soundRipaiCheck) {
			onSettingChanged();
		} else if (view == tenpaiGuideCheck) {
			onSettingChanged();
		} else if (view == nakarehaiHyoujiCheck) {
			onSettingChanged();
		} else if (view == dorahaiMarkCheck) {
			onSettingChanged();
		} else if (view == agariDraAssistCheck) {
			onSettingChanged();
		} else if (view == assistModeCheck) {
			// The master sets all seven options to its own state; each option branch below runs
			// syncAssistMode before onSettingChanged.
			if (assistModeCheck.isChecked()) {
				assistShantenCheck.setChecked(true);
				assistYuukouCheck.setChecked(true);
				assistAnzenKikenCheck.setChecked(true);
				assistAtariCheck.setChecked(true);
				assistSamePaiCheck.setChecked(true);
				assistDoubleDraCheck.setChecked(true);
				assistTsumoBlinkCheck.setChecked(true);
			} else {
				assistShantenCheck.setChecked(false);
				assistYuukouCheck.setChecked(false);
				assistAnzenKikenCheck.setChecked(false);
				assistAtariCheck.setChecked(false);
				assistSamePaiCheck.setChecked(false);
				assistDoubleDraCheck.setChecked(false);
				assistTsumoBlinkCheck.setChecked(false);
			}
			onSettingChanged();
		} else if (view == assistShantenCheck) {
			syncAssistMode();
			onSettingChanged();
		} else if (view == assistYuukouCheck) {
			syncAssistMode();
			onSettingChanged();
		} else if (view == assistAnzenKikenCheck) {
			syncAssistMode();
			onSettingChanged();
		} else if (view == assistAtariCheck) {
			syncAssistMode();
			onSettingChanged();
		} else if (view == assistSamePaiCheck) {
			syncAssistMode();
			onSettingChanged();
		} else if (view == assistDoubleDraCheck) {
			syncAssistMode();
			onSettingChanged();
		} else if (view == assistTsumoBlinkCheck) {
			syncAssistMode();
			onSettingChanged();
		} else if (view == effectModeCheck) {
			if (effectModeCheck.isChecked()) {
				effectTouchCheck.setChecked(true);
				effectTraceCheck.setChecked(true);
			} else {
				effectTouchCheck.setChecked(false);
				effectTraceCheck.setChecked(false);
			}
			onSettingChanged();
		} else if (view == effectTouchCheck) {
			syncEffectMode();
			onSettingChanged();
		} else if (view == effectTraceCheck) {
			syncEffectMode();
			onSettingChanged();
		} else if (view == openModeCheck) {
			// At home or in a replay the box changes freely. In a live match, mode 1 refuses it
			// with a notice; a recorded match asks first, since saveSettings turns records off
			// when it is on; a match already not recorded changes freely.
			if (GameState.getInstance().scene == 0) {
				onSettingChanged();
			} else if (GameActivity.replayMode) {
				onSettingChanged();
			} else {
				GameState.getInstance();
				if (GameState.gameMode == 1) {
					dialogOpen = true;
					SoundManager.getInstance().playSound(35);
					dialog = new AlertDialog.Builder(activity).setTitle("ご案内")
							.setMessage("　この機能は「勝ち抜き戦」では使用できません。「フリー対戦」でのみ、ご利用になれます。")
							.setPositiveButton("閉じる", new CheckboxToggleClickListener(this)).setCancelable(false).create();
					dialog.show();
				} else if (!GameState.getInstance().mahjong.isNonRecord()) {
					dialogOpen = true;
					SoundManager.getInstance().playSound(35);
					dialog = new AlertDialog.Builder(activity).setTitle("オープンモード")
							.setMessage("　一度「オープンモード」をオンにすると、その試合の戦績はセーブされなくなります。\n\n　よろしいですか？")
							.setPositiveButton("オンにする", new ResumeDialogListener(this))
							.setNegativeButton("やめる", new OptionDialogClickListener(this)).setCancelable(false).create();
					dialog.show();
				} else {
					onSettingChanged();
				}
			}
		} else if (view == oyabanHyoujiCheck) {
			onSettingChanged();
		} else if (view == sutehaiEffectCheck) {
			// Turning the effect on sets both effect spinners to 1 and off sets them to 0, with
			// listeners muted so the spinner branches do not run.
			if (sutehaiEffectCheck.isChecked()) {
				setSpinnerListeners(null);
				sutehaiEffectBingoSpinner.setSelection(1, false);
				sutehaiEffectKaibunSpinner.setSelection(1, false);
				setSpinnerListeners(this);
			} else {
				setSpinnerListeners(null);
				sutehaiEffectBingoSpinner.setSelection(0, false);
				sutehaiEffectKaibunSpinner.setSelection(0, false);
				setSpinnerListeners(this);
			}
			onSettingChanged();
		} else if (view == sutehaiEffectReplayCheck) {
			onSettingChanged();
		} else if (view == sutehaiEffectMemberCheck) {
			onSettingChanged();
		} else if (view == sutehaiEffectFukidashiCheck) {
			onSettingChanged();
		} else if (view == allLastHyoujiCheck) {
			onSettingChanged();
		} else if (view == wanpaiNashiHyoujiCheck) {
			onSettingChanged();
		} else if (view == aliceCheck) {
			// The alice master sets both options to its state; either option going off while the
			// other is already off turns the master off.
			if (aliceCheck.isChecked()) {
				aliceAllCheck.setChecked(true);
				aliceCheckModeCheck.setChecked(true);
			} else {
				aliceAllCheck.setChecked(false);
				aliceCheckModeCheck.setChecked(false);
			}
			onSettingChanged();
		} else if (view == aliceAllCheck) {
			if (!aliceAllCheck.isChecked() && !aliceCheckModeCheck.isChecked()) {
				aliceCheck.setChecked(false);
			}
			onSettingChanged();
		} else if (view == aliceCheckModeCheck) {
			if (!aliceAllCheck.isChecked() && !aliceCheckModeCheck.isChecked()) {
				aliceCheck.setChecked(false);
			}
			onSettingChanged();
		} else if (view == autoReachDahaiCheck) {
			onSettingChanged();
		} else if (view == adviseModeRow) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			dialog = new AlertDialog.Builder(activity).setTitle("ご案内")
					.setMessage("　現在、アドバイスモードは準備中です。今後のバージョンアップで搭載予定ですので、今しばらくお待ちください。")
					.setPositiveButton("閉じる", new DialogCancelListener2(this)).setCancelable(false).create();
			dialog.show();
		} else if (view == ripaiBagimeCheck) {
			onSettingChanged();
		} else if (view == ripaiWanpaiCheck) {
			onSettingChanged();
		} else if (view == ripaiHaipaiCheck) {
			onSettingChanged();
		} else if (view == ripaiOpenCheck) {
			onSettingChanged();
		} else if (view == ripaiError) {
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			if (GameActivity.replayMode) {
				dialog = new AlertDialog.Builder(activity).setTitle("ご案内")
						.setMessage("　リプレイや牌譜再生での理牌オプションは、保存当時の設定になります。")
						.setPositiveButton("閉じる", new DismissClickListener(this)).setCancelable(false).create();
				dialog.show();
			} else {
				dialog = new AlertDialog.Builder(activity).setTitle("ご案内")
						.setMessage("　新しく始めた試合から理牌オプションは有効となります。")
						.setPositiveButton("閉じる", new ExitDialogListener(this)).setCancelable(false).create();
				dialog.show();
			}
		} else if (view == tsumogiriCodeCheck) {
			onSettingChanged();
		} else if (view == systemBarCheck) {
			// The master sets the status bar box, and the navigation box only on devices that have
			// a navigation bar.
			if (systemBarCheck.isChecked()) {
				statusBarCheck.setChecked(true);
				if (GameState.hasNavigationBar()) {
					navigationBarCheck.setChecked(true);
				}
			} else {
				statusBarCheck.setChecked(false);
				if (GameState.hasNavigationBar()) {
					navigationBarCheck.setChecked(false);
				}
			}
			onSettingChanged();
		} else if (view == statusBarCheck) {
			syncStatusBar();
			onSettingChanged();
		} else if (view == navigationBarCheck) {
			syncStatusBar();
			onSettingChanged();
		} else if (view == paiHOffsetCheck) {
			onSettingChanged();
		} else if (view == ruleAlertToastCheck) {
			onSettingChanged();
		} else if (view == nakiSkipCheck) {
			// Reachable only at home, where the box has a listener: resets its spinners to 0, 0
			// and 1 without running their callbacks.
			setSpinnerListeners(null);
			nakiSkipSetteiSpinner.setSelection(0, false);
			nakiSkipJyoutaiSpinner.setSelection(0, false);
			nakiSkipPositionSpinner.setSelection(1, false);
			setSpinnerListeners(this);
			onSettingChanged();
		} else if (view == makeMainColor || view == makeSubColor || view == makeBaseColor || view == makeBoardColor
				|| view == makeFrameColor || view == makeInfoColor || view == makeOyaColor || view == makeDigitColor
				|| view == makePaiColor) {
			// Each colour row opens the picker at the colour its edit box shows; target is the
			// padded label in the dialog title, and colorEditView records which row asked.
			String target;
			if (view == makeMainColor) {
				// The picker starts from the colour the row shows, whose code is always six hex
				// digits.
				editColor = Integer.parseInt(mainColorEdit.getText().toString(), 16);
				target = new String("（ 基本色 ）　　　");
			} else if (view == makeSubColor) {
				editColor = Integer.parseInt(subColorEdit.getText().toString(), 16);
				target = new String("（ 補助色 ）　　　");
			} else if (view == makeBaseColor) {
				editColor = Integer.parseInt(baseColorEdit.getText().toString(), 16);
				target = new String("（ 下地色 ）　　　");
			} else if (view == makeBoardColor) {
				editColor = Integer.parseInt(boardColorEdit.getText().toString(), 16);
				target = new String("（ 卓天板 ）　　　");
			} else if (view == makeFrameColor) {
				editColor = Integer.parseInt(frameColorEdit.getText().toString(), 16);
				target = new String("（ 卓外枠 ）　　　");
			} else if (view == makeInfoColor) {
				editColor = Integer.parseInt(infoColorEdit.getText().toString(), 16);
				target = new String("（ 卓中央：台 ）　");
			} else if (view == makeOyaColor) {
				editColor = Integer.parseInt(oyaColorEdit.getText().toString(), 16);
				target = new String("（ 卓中央：親印 ）");
			} else if (view == makeDigitColor) {
				editColor = Integer.parseInt(digitColorEdit.getText().toString(), 16);
				target = new String("（ 卓中央：数字 ）");
			} else {
				editColor = Integer.parseInt(paiColorEdit.getText().toString(), 16);
				target = new String("（ 牌背 ）　　　　");
			}
			colorPicker.setInitialColor(editColor);
			colorEditView = view;
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			dialog = new AlertDialog.Builder(activity).setTitle("カラー編集" + target)
					.setView(colorPicker.getView()).setPositiveButton("ＯＫ", new RuleColorClickListener(this))
					.setNegativeButton("キャンセル", new SecondaryDialogClickListener(this))
					.setCancelable(false).create();
			dialog.show();
		} else if (view == paiColorEdit) {
			// A tap on a code box opens the typed-code dialog; both picture colour boxes share the
			// same label.
			showColorInput(paiColorEdit, paiColorDisp, "牌の背");
		} else if (view == buttonColorEdit) {
			showColorInput(buttonColorEdit, buttonColorDisp, "ボタン");
		} else if (view == mojiWColorEdit) {
			showColorInput(mojiWColorEdit, mojiWColorDisp, "絵柄");
		} else if (view == mojiBColorEdit) {
			showColorInput(mojiBColorEdit, mojiBColorDisp, "絵柄");
		} else if (view == mainColorEdit) {
			showColorInput(mainColorEdit, mainColorDisp, "テーマの基本色");
		} else if (view == subColorEdit) {
			showColorInput(subColorEdit, subColorDisp, "テーマの補助色");
		} else if (view == baseColorEdit) {
			showColorInput(baseColorEdit, baseColorDisp, "テーマの下地色");
		} else if (view == boardColorEdit) {
			showColorInput(boardColorEdit, boardColorDisp, "卓天板");
		} else if (view == frameColorEdit) {
			showColorInput(frameColorEdit, frameColorDisp, "卓外枠");
		} else if (view == infoColorEdit) {
			showColorInput(infoColorEdit, infoColorDisp, "卓中央部");
		} else if (view == oyaColorEdit) {
			showColorInput(oyaColorEdit, oyaColorDisp, "中央部親マーク");
		} else if (view == digitColorEdit) {
			showColorInput(digitColorEdit, digitColorDisp, "中央部数字");
		} else if (view == playerNameEdit) {
			// Name input keeps at most eight characters.
			if (!dialogOpen) {
				dialogOpen = true;
				SoundManager.getInstance().playSound(35);
				inputEdit = new EditText(activity);
				inputEdit.setText(playerNameEdit.getText().toString());
				inputEdit.setFilters(new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(8) });
				inputEdit.setInputType(1);
				inputEdit.setSelection(inputEdit.getText().toString().length());
				dialog = new AlertDialog.Builder(activity).setTitle("名前入力")
						.setMessage("　アプリ内で使用する名前を入力して下さい（最大８文字）。")
						.setPositiveButton("決定", new RenameRuleClickListener(this))
						.setNegativeButton("キャンセル", new CancelRuleClickListener(this)).setView(inputEdit)
						.setCancelable(false).create();
				dialog.show();
			}
		} else if (view == sutehaiEffectStringText) {
			// Text input allows up to 1000 characters.
			if (!dialogOpen) {
				dialogOpen = true;
				SoundManager.getInstance().playSound(35);
				inputEdit = new EditText(activity);
				inputEdit.setText(sutehaiEffectStringText.getText().toString());
				inputEdit.setFilters(new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(1000) });
				inputEdit.setInputType(131073);
				inputEdit.setSelection(inputEdit.getText().toString().length());
				dialog = new AlertDialog.Builder(activity).setTitle("回文文字列入力")
						.setMessage("　表示する回文を入力して下さい（１行最大２０文字まで最大１０００文字まで有効）。")
						.setPositiveButton("決定", new NameConfirmListener(this))
						.setNegativeButton("キャンセル", new DismissFlagListener(this)).setView(inputEdit)
						.setCancelable(false).create();
				dialog.show();
			}
		} else if (view == codeButton) {
			// Builds the theme code and copies it to the clipboard. If anything throws, the code
			// is built again and shown in an edit box for manual copying, unless another dialog is
			// up.
			try {
				((ClipboardManager) activity.getSystemService("clipboard"))
						.setPrimaryClip(ClipData.newPlainText("", SettingsCodec.buildSaveData(activity, this)));
				dialogOpen = true;
				SoundManager.getInstance().playSound(35);
				dialog = new AlertDialog.Builder(activity).setTitle("書き込み完了")
						.setMessage("　クリップボードへコードを書き込みました。")
						.setPositiveButton("Ｏ Ｋ", new RetryDialogListener(this)).setCancelable(false).create();
				dialog.show();
			} catch (final Exception exception) {
				if (!dialogOpen) {
					dialogOpen = true;
					SoundManager.getInstance().playSound(35);
					inputEdit = new EditText(activity);
					inputEdit.setText(SettingsCodec.buildSaveData(activity, this));
					inputEdit.setFilters(new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(1024) });
					inputEdit.setInputType(1);
					inputEdit.setSelection(inputEdit.getText().toString().length());
					dialog = new AlertDialog.Builder(activity).setTitle("コピーエラー")
							.setMessage("　クリップボードへコピーできませんでした。現在編集中のテーマの設定コードを表示しますので、全て（両端の [ ] を含む）をコピーしてご利用ください。")
							.setPositiveButton("ＯＫ", new DismissListener(this)).setView(inputEdit)
							.setCancelable(false).create();
					dialog.show();
				}
			}
		} else if (anchors.get(view) != null) {
			// 項目名のタップでガイドの該当箇所を開く
			int index = (Integer) anchors.get(view);
			// An item-name tap picks its guide anchor and scene, then clears ready and calls
			// hideAd, leaving the page for the guide.
			selectedGuide = GUIDE_TABLE[index][2];
			selectedGuideScene = GUIDE_TABLE[index][1];
			SoundManager.getInstance().playSound(1);
			ready = false;
			hideAd();
		} else {
			colorPicker.onPaletteClick(view);
		}
	}

	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
		if (!ready) {
			return;
		}
		if (parent == themeSpinner) {
			// A seasonal theme picked instead of カスタム is asked first.
			if (position < 5 && themeShown == 5) {
				// Moving from カスタム to a preset asks first through GameState; answerGameDialog
				// later applies or undoes the pick.
				askGameDialog(new ThemeChangeDialog(GameState.getInstance()), themeSpinner, position);
				return;
			}
			themeShown = position;
			onSettingChanged();
			// Position 6 reads a theme code from the clipboard. A missing clip throws inside the
			// try, which leads to the manual paste dialog; when applySavedState returns true the
			// load is reported and changed is forced on, and when it returns false nothing more
			// happens here.
			if (position == 6) {
				try {
					if (SettingsCodec.applySavedState(this,
							((ClipboardManager) activity.getSystemService("clipboard")).getPrimaryClip().getItemAt(0)
									.getText().toString())) {
						dialogOpen = true;
						SoundManager.getInstance().playSound(35);
						dialog = new AlertDialog.Builder(activity).setTitle("読み込み完了")
								.setMessage("　クリップボードからコードを読み込みました。")
								.setPositiveButton("Ｏ Ｋ", new FlagResetClickListener(this)).setCancelable(false).create();
						dialog.show();
						changed = true;
						updateSaveButton();
					}
				} catch (final Exception exception) {
					dialogOpen = true;
					SoundManager.getInstance().playSound(35);
					inputEdit = new EditText(activity);
					inputEdit.setText("");
					inputEdit.setFilters(new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(1024) });
					inputEdit.setInputType(1);
					inputEdit.setSelection(inputEdit.getText().toString().length());
					dialog = new AlertDialog.Builder(activity).setTitle("貼り付けエラー")
							.setMessage("　クリップボードからの読み込みができませんでした。クリップボードへ貼り付けた設定コードを入力してください。両端の [ ] を含んだ文字列を貼り付けてください。")
							.setPositiveButton("決定", new NameConfirmListener2(this))
							.setNegativeButton("キャンセル", new ResetRuleClickListener(this)).setView(inputEdit)
							.setCancelable(false).create();
					dialog.show();
				}
			} else {
				// A preset copies its design base into every part (mark on, W picture 0, goods 0)
				// with callbacks muted; カスタム keeps the current parts. Both then preview the BGM.
				if (position < 5) {
					setSpinnerListeners(null);
					int design = GameState.getInstance().getDesignBase(position);
					themeDesignSpinner.setSelection(design, false);
					themeBgmSpinner.setSelection(design, false);
					themeTableSpinner.setSelection(design, false);
					themeBoardSpinner.setSelection(design, false);
					themeMarkCheck.setChecked(true);
					themeFrameSpinner.setSelection(design, false);
					themeInfoSpinner.setSelection(design, false);
					themePaiSpinner.setSelection(design, false);
					paiMojiWSpinner.setSelection(0, false);
					goodsSpinner.setSelection(0, false);
					setSpinnerListeners(this);
				}
				applyThemeColors(themeSpinner.getSelectedItemPosition(), themeDesignSpinner.getSelectedItemPosition(), themeBgmSpinner.getSelectedItemPosition());
			}
		} else if (parent == themeDesignSpinner) {
			onSettingChanged();
			applyThemeColors(themeSpinner.getSelectedItemPosition(), themeDesignSpinner.getSelectedItemPosition(), themeBgmSpinner.getSelectedItemPosition());
		} else if (parent == themeBgmSpinner) {
			onSettingChanged();
			applyThemeColors(themeSpinner.getSelectedItemPosition(), themeDesignSpinner.getSelectedItemPosition(), themeBgmSpinner.getSelectedItemPosition());
		} else if (parent == themeTableSpinner) {
			onSettingChanged();
			// A preset table (below 4) makes board, frame and info follow it, with mark on and
			// goods 0. Example: table 2 sets board, frame and info to 2.
			if (position < 4) {
				setSpinnerListeners(null);
				themeBoardSpinner.setSelection(position, false);
				themeMarkCheck.setChecked(true);
				themeFrameSpinner.setSelection(position, false);
				themeInfoSpinner.setSelection(position, false);
				goodsSpinner.setSelection(0, false);
				setSpinnerListeners(this);
			}
		} else if (parent == themeBoardSpinner) {
			onSettingChanged();
		} else if (parent == themeFrameSpinner) {
			onSettingChanged();
		} else if (parent == themeInfoSpinner) {
			onSettingChanged();
		} else if (parent == goodsSpinner) {
			onSettingChanged();
		} else if (parent == goodsDiceSpinner) {
			onSettingChanged();
		} else if (parent == goodsTenboSpinner) {
			onSettingChanged();
		} else if (parent == goodsChichaSpinner) {
			onSettingChanged();
		} else if (parent == goodsYakitoriSpinner) {
			onSettingChanged();
		} else if (parent == themePaiSpinner) {
			onSettingChanged();
		} else if (parent == paiMojiWSpinner) {
			onSettingChanged();
		} else if (parent == paiMojiBSpinner) {
			onSettingChanged();
		} else if (parent == themeButtonSpinner) {
			onSettingChanged();
		} else if (parent == soundVolumeSpinner) {
			onSettingChanged();
			// Volume is applied at once as a preview.
			SoundManager.getInstance().setVolumeLevel(position);
		} else if (parent == tsumogiriMarkSpinner) {
			onSettingChanged();
		} else if (parent == dahaiSpeedSpinner) {
			onSettingChanged();
		} else if (parent == timeLimitSpinner) {
			onSettingChanged();
		} else if (parent == dahaiHoushikiSpinner) {
			onSettingChanged();
		} else if (parent == sutehaiHyoujiSpinner) {
			onSettingChanged();
		} else if (parent == nakiSkipSetteiSpinner) {
			onSettingChanged();
		} else if (parent == nakiSkipPositionSpinner) {
			onSettingChanged();
		} else if (parent == nakiSkipJyoutaiSpinner) {
			onSettingChanged();
		} else if (parent == gamenMukiSpinner) {
			onSettingChanged();
			// Orientation and screen type change at once; the title and button texts are set again
			// afterwards.
			GameActivity.setOrientation(position);
			GameActivity.setScreenType(position);
			setTitle("各種設定");
			setButtonTexts("更新", "初期化", "戻る");
		} else if (parent == sipaiSpinner) {
			onSettingChanged();
		} else if (parent == sutehaiEffectBingoSpinner) {
			// With both effect spinners at 0 the effect master turns off; a nonzero pick never
			// turns it on.
			if (sutehaiEffectBingoSpinner.getSelectedItemPosition() == 0 && sutehaiEffectKaibunSpinner.getSelectedItemPosition() == 0) {
				sutehaiEffectCheck.setChecked(false);
			}
			onSettingChanged();
		} else if (parent == sutehaiEffectKaibunSpinner) {
			if (sutehaiEffectBingoSpinner.getSelectedItemPosition() == 0 && sutehaiEffectKaibunSpinner.getSelectedItemPosition() == 0) {
				sutehaiEffectCheck.setChecked(false);
			}
			onSettingChanged();
		} else if (parent == tensuuHyoujiSpinner) {
			onSettingChanged();
		} else if (parent == agariGamenDoraSpinner) {
			onSettingChanged();
		} else if (parent == replaySpeedSpinner) {
			onSettingChanged();
		} else if (parent == koukokuHyoujiSpinner) {
			// 広告切替: a type other than the one shown is asked first, by the text of the type shown.
			if (position != GameState.getAdMode()) {
				// Type 1 is asked with AdSwitchRunnable and any other type with AdChangeNotice;
				// answerGameDialog handles the answer.
				askGameDialog(position == 1 ? new AdSwitchRunnable(GameState.getInstance()) : new AdChangeNotice(GameState.getInstance()),
						koukokuHyoujiSpinner, position);
				return;
			}
			// Picking the type already shown just requests it again and updates the surface.
			onSettingChanged();
			GameActivity.postRequest(position);
			GameActivity.postSurfaceUpdate();
		} else if (parent == ripaiSpinner) {
			onSettingChanged();
			// Position 0 shows the manual ripai notice unless GameState reports it as already
			// shown.
			if (position == 0 && !GameState.manualRipaiNoticeShown()) {
				showManualRipaiNotice();
			}
		}
	}

	@Override
	void scrollToAnchor() {
		if (MyScrollView.isScrollIdle()) {
			if (!openThemeCode && initialAnchor == -1) {
				scrollView.scrollTo(0, savedScrollY);
			} else {
				super.scrollToAnchor();
			}
		}
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {
	}

}

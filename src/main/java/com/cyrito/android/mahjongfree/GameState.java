package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrito.android.GameActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

/**
 * The scene director: GameActivity and Mahjong hand it every frame, and it hosts the saved
 * settings that the activity reads before the first frame.
 */
public class GameState implements DialogInterface.OnCancelListener {

	/** 設定データのファイル名 */
	static final String SETTINGS_FILE = "settings";

	/** 旧形式のセーブデータ（ルールと各プレイヤーの記録）のファイル名 */
	static final String SAVEDATA_FILE = "savedata";

	/** 勝ち抜き戦の全対局の記録のファイル名 */
	static final String KACHINUKI_RECORD_FILE = "kachinuki_records";

	/** 牌譜のお気に入りと試合履歴のファイル名 */
	static final String FAVORITE_FILE = "playback_favorite";
	static final String HISTORY_FILE = "playback_history";

	/** 勝ち抜き戦のチャレンジ記録のファイル名. The transient bodies are saved one file each. */
	static final String CHALLENGE_FILE = "challenge_head";
	static final String CHALLENGE_BODY_FILE = "challenge_body_";

	/** チャレンジ記録の数 */
	static final int CHALLENGE_MAX = 30;

	/** 記録中の牌譜のファイル名. replaySlot picks one, and each turn is saved as name + turn. */
	static final String[] replayFileNames = { "replay_a_", "replay_b_" };
	static int replaySlot;

	/** 風の名前 */
	static final String[] windNames = { "東", "南", "西", "北" };

	/** 勝ち抜き条件の選択肢 */
	static final String[] winConditionItems = { "１位限定", "２位以内" };

	/** ビルド種別. 4 shows the debug box on the settings page; release builds keep 0. */
	static int buildMode;

	static GameState instance;

	/**
	 * 設定データ. Static, because the activity reads the bar settings in onCreate and onResume,
	 * before the first update creates the instance.
	 */
	static Settings settings;

	/** While true, a change of the system UI visibility is not answered by hiding the bars again. */
	public static boolean systemUiLocked;

	Activity activity;

	/** 旧形式のセーブデータ. Holds the rules and the records of the 61 players. */
	SaveData saveData;

	/** 牌譜のお気に入りと試合履歴 */
	PlayBackFavorite playBackFavorite;
	PlayBackHistory playBackHistory;

	/** 名前の表. [0] is the user's name, the others the characters' names by number. */
	static String[] playerNames;

	/** True once update has loaded the saved data. */
	boolean dataLoaded;

	/** Set by pause and cleared by resume; update does nothing while it is set. */
	boolean paused;

	/** Set when the user chose to end the app; shouldFinish reports it. */
	boolean exitRequested;

	// -------- 場面 --------
	/** 場面 (0: ホーム, 1: 試合中) */
	int scene;

	/** ゲームモード (0: フリー対戦, 1: 勝ち抜き戦) */
	static int gameMode;

	/** 人間の席 (-1: 観戦で人間の席なし) */
	static int humanSeat;

	/** キャラクター選択の方法 (0: 3人まで選ぶ, その他: 1人を対象に選ぶ) と対象のキャラクター番号 */
	static int selectMode;
	static int targetCharacterId;

	/** ガイドのページ: the page that opened the guide, the page shown, and whether it changed. */
	static int baseIndex;
	static int currentIndex;
	static boolean pageChanged;

	// -------- ダイアログ --------
	/** 表示中のダイアログ */
	AlertDialog dialog;

	/** 表示中のトースト */
	Toast toast;

	/** True while a dialog shown by this class waits for its button. */
	boolean dialogOpen;

	/**
	 * The button or list row chosen in the last confirm or list dialog: a row index, or
	 * DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE. A cancelled list leaves BUTTON_NEGATIVE.
	 */
	int selectedChoice;

	/** 入力ダイアログの入力欄 */
	EditText inputField;

	/**
	 * 入力の種類: 0 the user's name, 1 the challenge memo, 2 to 4 the title, category and memo
	 * of the replay in ruleEditor. NameDialogClickListener applies the input by this value.
	 */
	int mode;

	/** 名前入力の状態 (0: 入力中, 1: 決定済み) */
	int nameState;

	/** Which field of ruleEditor the text dialog edits (1: title, 2: category, 3: memo). */
	int dialogMode;

	/** 0 when a memo entered for the replay list must reopen the list at the entry. */
	int confirmMode;

	/** The list tab and row reopened after an input (startWithSelection). */
	int selectedId;
	int selectedIndex;

	/** タイトル・分類・メモを編集中の牌譜 */
	PlayBackHeadData ruleEditor;

	/** 起動画面の時間計測 */
	StartupTimer startupTimer;

	/** 並び順 (the row chosen in the sort-order list) */
	int sortMode;

	// -------- 牌譜リスト --------
	/** The rows last tapped in the replay list tabs, and whether the tap was a long press. */
	int selectedFavoriteIndex;
	int selectedHistoryIndex;
	int selectedRoundIndex;
	boolean longPressed;

	// -------- 戦績 --------
	/** 戦績の種類 (0: フリー対戦, 1: 勝ち抜き戦のチャレンジ, 2: 勝ち抜き戦の全対局) */
	static int recordMode;

	/** チャレンジ記録と、その順位順の番号 */
	ChallengeHeadData[] challengeHeads;
	int[] challengeOrder;

	/** 挑戦中のチャレンジの番号 (-1: なし) と挑戦の通し番号 */
	int activeChallengeIndex = -1;
	static int challengeNumber;

	/** Requests from the record panel: a detail row was tapped, a challenge was long pressed. */
	boolean rowClickRequested;
	boolean longPressRequested;

	// -------- 牌譜の再生・記録で保存する局の状態 --------
	/** 和了者の数と和了者の席 */
	int agariCnt;
	int[] agariList = new int[4];

	/** サイコロの目、種類、表示面 */
	int saikoro1, saikoro2;
	int saikoro1type, saikoro2type;
	int saikoro1front, saikoro2front;

	/** 自動理牌 (false: 手動理牌) */
	boolean ripaiMode = true;

	/** 割れ目の席 */
	static int waremePno;

	/** アシスト表示: 和了の種類、シャンテン数、手牌14枚ごとの必要牌・危険牌・不要牌 */
	static int assistAgariType;
	static int assistShantensuu;
	static int[] assistPaiOk = new int[14];
	static int[] assistPaiNg = new int[14];
	static int[] assistPaiXx = new int[14];

	/** イベント表示: CPU turns post the effect code in [0] and the tile in [1]. */
	static int[] eventData = new int[2];

	/** 牌の受け渡し用の作業領域 (a hand, or a river for RoundController.getCallChoice) */
	static Pai[] tileBuffer = new Pai[40];

	/** 乱数 */
	static final java.util.Random random = new java.util.Random();

	/** Pending bar settings for FullscreenRunnable: navigation bar shown, status bar shown. */
	static boolean hideNavigation;
	static boolean fullScreen;

	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	static void destroyInstance() {
		instance = null;
	}

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Called every frame by Mahjong on the render thread; the first call loads the saved data and the art. */
	void update() {
		if (paused) {
			return;
		}
		if (!dataLoaded) {
			GameActivity.mainHandler.post(new DataLoadingTask(this));
			loadData();
			GameActivity.mainHandler.post(new DismissDialogRunnable(this));
			initFrame();
			return;
		}
		TileSlots.getInstance().updateSlots();
		menu.tick();
		SoundManager.getInstance().update();
		updateInterstitial();
		if (GameActivity.isOrientationChanged()) {
			GameActivity.clearOrientationChanged();
			relayout();
		}
		boolean back = GameActivity.backPressed;
		GameActivity.backPressed = false;
		if (scene == 0) {
			updateHome(back);
		} else if (GameActivity.replayMode) {
			updatePlayBack(back);
		} else {
			continuing = false;
			updateTable(back);
			updateMatch();
		}
		if (scene == 1) {
			updateDiscardEffect();
		}
	}

	/** Called every frame by Mahjong with the game canvas. */
	void draw(Canvas c) {
		DrawCanvas dc = DrawCanvas.getInstance();
		if (scene == 0) {
			drawHome(dc);
			drawMatchEntry(dc);
			drawRecordScreen(dc);
		} else {
			drawMatch(dc);
			if (GameActivity.replayMode) {
				drawPlayBack(dc);
			}
		}
		menu.drawAll(false, false);
		int[] v = getSettings().confVals;
		if (v[Settings.OPTVALS_EFFECT] != 0) {
			dc.drawTouchEffect(v[Settings.OPTVALS_EFFECT_TOUCH] != 0, v[Settings.OPTVALS_EFFECT_TRACE] != 0);
		}
	}

	// -------- 起動とホーム (the start and scene 0) --------
	/** ホームメニューの項目; each is also its label's row in menu_labels. */
	static final int HOME_FREE = 0, HOME_KACHINUKI = 1, HOME_WATCH = 2, HOME_CONTINUE = 3, HOME_RULE = 4,
			HOME_RULELIST = 5, HOME_CONFIG = 6, HOME_YAKU = 7, HOME_GUIDE = 8, HOME_HELP = 9, HOME_INFO = 10,
			HOME_RECORD = 11, HOME_PLAYBACK = 12, HOME_OTHERS = 13, HOME_BACK = 14, HOME_MATCH = 15;
	/**
	 * The title's touch region (clear of GestureTracker's codes, as RG_HAND says, and of the match's
	 * regions) and the dialog that asks before opening the maker's home page.
	 */
	static final int REGION_TITLE = 13, HOME_LINK = 16;
	/** The guide's open-book mark: its touch region, and its size and margin in game units. */
	static final int REGION_GUIDE = 1, GUIDE_MARK = 40, GUIDE_MARGIN = 8;
	static final String HOME_PAGE = "https://example.com/";
	/** First sprite of the menu labels, and the sprite table's size. */
	static final int SPR_LABEL = 1200, SPR_COUNT = 1225;
	/** Frames a touch is followed after it ends (TileSlots.reset). */
	static final int TOUCH_FRAMES = 3;

	/** The in-canvas menu: the home menu and its sub-menus, or a screen's buttons. */
	EffectStack menu;
	/** Items of each open menu row, by depth. */
	int[][] menuItems = new int[4][];
	/** The screen opened from home (HOME_*), -1 at the menu; and whether it has shown yet. */
	int openScreen = -1;
	boolean screenShown;
	/** Set once the startup screen has ended. */
	boolean started;
	/** Set while a saved match is being loaded to continue it. */
	boolean continuing;
	/** Set by initSettings: this is the first launch. */
	static boolean firstLaunch;
	/** The dialog whose answer the home scene waits for (HOME_* of its action, -1 for none). */
	int pendingAction = -1;

	/** Sprite table: five values a sprite, in game units (×3/2 pixels), all in the ui_parts and menu_labels sheets. */
	static int[] buildSprites() {
		int[] t = new int[SPR_COUNT * 5];
		setSprites(t, 26, 9, IMG_UI, 100, 0, 48, 48);	// highlight
		setSprites(t, 44, 9, IMG_UI, 80, 0, 16, 16);	// shadow
		setSprites(t, 88, 3, IMG_UI, 0, 0, 37, 50);	// menu tile
		setSprites(t, 91, 3, IMG_UI, 40, 0, 37, 50);	// menu tile, selected
		setSprites(t, 539, 9, IMG_UI, 0, 60, 20, 20);	// button frame
		setSprites(t, 559, 9, IMG_UI, 24, 60, 20, 20);	// button frame, selected
		setSprites(t, 579, 9, IMG_UI, 48, 60, 20, 20);	// button frame, disabled
		setSprites(t, 676, 3, IMG_UI, 80, 60, 37, 37);	// small tile
		setSprites(t, 679, 3, IMG_UI, 120, 60, 37, 37);	// small tile, selected
		for (int i = 0; i < SPR_COUNT - SPR_LABEL; i++) {
			setSprites(t, SPR_LABEL + i, 1, IMG_MENU, 0, i * 28, 200, 28);
		}
		return t;
	}

	static void setSprites(int[] t, int first, int count, int slot, int x, int y, int w, int h) {
		for (int i = first; i < first + count; i++) {
			t[i * 5] = slot;
			t[i * 5 + 1] = x;
			t[i * 5 + 2] = y;
			t[i * 5 + 3] = w;
			t[i * 5 + 4] = h;
		}
	}

	/** First frame: sound tables, art of the saved theme, touch regions, the startup screen and its notices. */
	void initFrame() {
		initSoundTables();
		applySoundSettings();
		int[] ids = MahjongFrameTables.currentFrameIds = new int[61];
		ids[IMG_UI] = R.drawable.ui_parts;
		ids[IMG_PAI_L] = R.drawable.pai_l;
		ids[IMG_PAI_M] = R.drawable.pai_m;
		ids[IMG_PAI_S] = R.drawable.pai_s;
		ids[IMG_MENU] = R.drawable.menu_labels;
		ids[IMG_GUIDE] = R.drawable.guide_mark;
		DrawCanvas.getInstance().loadImage(IMG_GUIDE);
		DrawCanvas.getInstance().loadSpriteTable(buildSprites(), 0);
		applySavedTheme();
		// the yaku list's samples, drawn from the tiles just loaded
		RuleSettingsActivity.loadYakuData();
		TileSlots slots = TileSlots.getInstance();
		slots.reset(TOUCH_FRAMES);
		slots.setEnabled(true);
		slots.active = true;
		menu = new EffectStack();
		menu.reset();
		startupTimer = new StartupTimer(this, "四人麻雀", new String[] { "読み込み中", "読み込み中．", "読み込み中．．", "読み込み中．．．" });
		new Thread(startupTimer::waitMinimumTime).start();
		SharedPreferences prefs = activity.getSharedPreferences("config", 0);
		if (firstLaunch) {
			GameActivity.mainHandler.post(new ThanksDialog(this));
		} else if (isNewModeEnabled() && !prefs.getBoolean("kachinukiNotice", false)) {
			// once, at a later start: the knockout mode can be added from the guide
			prefs.edit().putBoolean("kachinukiNotice", true).commit();
			GameActivity.mainHandler.post(new NoticeDialogTask(this));
		} else if (isWatchDefault() && !prefs.getBoolean("winConditionNotice", false)) {
			// once, for players of the knockout: its new win condition
			prefs.edit().putBoolean("winConditionNotice", true).commit();
			GameActivity.mainHandler.post(new RuleUpdateNoticeDialog(this));
		}
		if (!GameActivity.isNetworkAvailable()) {
			GameActivity.mainHandler.post(new NetworkErrorDialogTask(this));
		}
		// the first interstitial, loaded ahead of the first hand
		GameActivity.postInterstitialTask();
		GameActivity.mainHandler.post(new StartupCheckTask(this));
	}

	/** The saved theme and goods, as the settings page applies them, with the images loaded. */
	void applySavedTheme() {
		int[] v = settings.confVals;
		int pai = v[Settings.OPTVALS_THEME_PAI];
		if (settings.designNo < 5) {
			applyPresetTheme(false, settings.designNo);
		} else {
			applyCustomTheme(false, v[Settings.OPTVALS_THEME_DESIGN], v[Settings.OPTVALS_THEME_TABLE], v[Settings.OPTVALS_THEME_BOARD],
					v[Settings.OPTVALS_THEME_FRAME], v[Settings.OPTVALS_THEME_INFO], pai,
					pai < 6 ? v[Settings.OPTVALS_THEME_PAI_MOJIW] : v[Settings.OPTVALS_THEME_PAI_MOJIB]);
		}
		if (v[Settings.OPTVALS_THEME_GOODS] == 1) {
			setGoods(v[Settings.OPTVALS_THEME_GOODS_DICE], v[Settings.OPTVALS_THEME_GOODS_TENBO], v[Settings.OPTVALS_THEME_GOODS_CHICHA], v[Settings.OPTVALS_THEME_GOODS_YAKITORI]);
		} else {
			int goods = pai == 6 ? 1 : 0;
			setGoods(goods, goods, goods, goods);
		}
		reloadThemeResources();
		reloadTableResources();
		reloadPaiResources();
	}

	/** After a rotation: the home picture follows the orientation, and the open menu is laid out again. */
	void relayout() {
		MahjongFrameTables.currentFrameIds[IMG_HOME] = GameActivity.isPortraitMode() ? R.drawable.home_v : R.drawable.home_h;
		DrawCanvas.getInstance().releaseBitmap(IMG_HOME);
		DrawCanvas.getInstance().loadImage(IMG_HOME);
		for (int depth = 0; depth < menu.count; depth++) {
			placeMenu(menu.slots[depth], menuItems[depth]);
		}
		if (scene == 0 && openScreen < 0 && started) {
			setHomeRegions();
			// the top row's touch regions follow its tiles
			if (menu.count > 0 && !menu.peek().opening) {
				menu.peek().syncPositions(false);
			}
		}
		// the open screens lay themselves out again
		((Mahjong) activity).destroyScreens();
		relayoutPlayBack();
	}

	/** ホームの一段目: 対局 opens the match modes, その他 the guides and information. */
	void showHomeMenu() {
		setHomeRegions();
		menu.clear();
		openMenu(new int[] { HOME_MATCH, HOME_RULE, HOME_RULELIST, HOME_CONFIG, HOME_RECORD, HOME_PLAYBACK, HOME_OTHERS });
		menu.start(0.5f);
		SoundManager.getInstance().selectTrack(homeBgm[getBgmIndex(settings.designNo, settings.confVals[Settings.OPTVALS_THEME_DESIGN], settings.confVals[Settings.OPTVALS_THEME_BGM])]);
	}

	/** The guide's mark at the top right in portrait and the top left in landscape; the title's link takes the rest of the top strip. */
	void setHomeRegions() {
		int w = GameActivity.touchWidth * 2 / 3;
		int strip = GUIDE_MARK + GUIDE_MARGIN * 2;
		boolean portrait = GameActivity.isPortraitMode();
		TileSlots.getInstance().setRegion(REGION_GUIDE, portrait ? w - strip + GUIDE_MARGIN : GUIDE_MARGIN, GUIDE_MARGIN, GUIDE_MARK, GUIDE_MARK);
		TileSlots.getInstance().setRegion(REGION_TITLE, portrait ? 0 : strip, 0, w - strip, GameActivity.touchHeight / 6);
	}

	/** The match modes: 勝ち抜き戦 and 観戦モード once the guide added them, 続きから while a match is saved. */
	int[] matchMenu() {
		int[] items = new int[5];
		int n = 0;
		items[n++] = HOME_FREE;
		if (isWatchDefault()) {
			items[n++] = HOME_KACHINUKI;
		}
		if (GameActivity.getWatchType() == 2) {
			items[n++] = HOME_WATCH;
		}
		if (hasSavedMatch()) {
			items[n++] = HOME_CONTINUE;
		}
		items[n++] = HOME_BACK;
		return java.util.Arrays.copyOf(items, n);
	}

	/** Pushes a menu row of labelled tiles, centred and stacked. */
	void openMenu(int[] items) {
		TileRow row = menu.push();
		menuItems[menu.count - 1] = items;
		placeMenu(row, items);
		row.startShow();
	}

	/** Tiles of 200 by 50 game units: one column, or two side by side where the screen is too low. */
	void placeMenu(TileRow row, int[] items) {
		if (openScreen == HOME_RECORD) {
			placeRecordButtons(row, items);
			return;
		}
		int width = GameActivity.touchWidth * 2 / 3;
		int height = GameActivity.touchHeight * 2 / 3;
		int columns = items.length * 60 + 120 > height ? 2 : 1;
		int rows = (items.length + columns - 1) / columns;
		int step = Math.min(60, (height - 100) / rows);
		int[][] tiles = new int[items.length][];
		for (int i = 0; i < items.length; i++) {
			int x = width / 2 + (columns == 1 ? 0 : i % 2 == 0 ? -110 : 110);
			int y = height - 20 - step * (rows - i / columns);
			tiles[i] = new int[] { SPR_LABEL + items[i], x, y, 200, 50 };
		}
		row.setTiles(tiles, 0, false, 2);
	}

	/** One frame of the home scene: the startup screen, the menu, an open screen or a dialog's answer. */
	void updateHome(boolean back) {
		if (!started) {
			if (startupTimer.tryAdvance()) {
				started = true;
				showHomeMenu();
			}
			return;
		}
		if (pendingAction >= 0) {
			if (!dialogOpen) {
				// cleared first: an answer may ask the next dialog
				int action = pendingAction;
				pendingAction = -1;
				answerDialog(action, selectedChoice == DialogInterface.BUTTON_POSITIVE);
			}
			return;
		}
		if (openScreen >= 0) {
			updateScreen(back);
			return;
		}
		if (menu.count == 0 && !continuing) {
			// back from a match
			showHomeMenu();
		}
		int pick = menu.popValue();
		if (menu.count == 1 && (TileSlots.getInstance().getChangedMask() & 1 << REGION_GUIDE) != 0) {
			// the open-book mark opens the guide, as その他 → ガイド does
			startHomeEntry(HOME_GUIDE);
			return;
		}
		if (menu.count == 1 && (TileSlots.getInstance().getChangedMask() & 1 << REGION_TITLE) != 0) {
			// the title links to the maker's home page
			ask(new ConnectConfirmDialog(this), HOME_LINK);
			return;
		}
		if (pick < 0 && back) {
			pick = menuItems[menu.count - 1].length - 1;
			if (menu.count == 1) {
				ask(new ExitConfirmRunnable(this), HOME_BACK);
				return;
			}
		}
		if (pick < 0) {
			return;
		}
		int item = menuItems[menu.count - 1][pick];
		menu.confirmTop();
		switch (item) {
		case HOME_MATCH:
			SoundManager.getInstance().playSound(1);
			openMenu(matchMenu());
			break;
		case HOME_OTHERS:
			SoundManager.getInstance().playSound(1);
			openMenu(new int[] { HOME_YAKU, HOME_GUIDE, HOME_HELP, HOME_INFO, HOME_BACK });
			break;
		case HOME_BACK:
			SoundManager.getInstance().playSound(2);
			menu.pop();
			break;
		default:
			startHomeEntry(item);
			break;
		}
	}

	/** Shows a dialog through its runnable and waits for its answer; the answer goes to answerDialog. */
	void ask(Runnable dialogTask, int action) {
		dialogOpen = true;
		pendingAction = action;
		GameActivity.mainHandler.post(dialogTask);
	}

	void answerDialog(int action, boolean yes) {
		if (action == HOME_BACK && yes) {
			requestExit();
		} else if (action == HOME_LINK && yes) {
			activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(HOME_PAGE)));
		} else if (action == HOME_RECORD_MODE || action == HOME_RECORD_RESET || action == HOME_RECORD_DELETE || action == HOME_RECORD_DELETE_ALL) {
			answerRecordDialog(action, yes);
		} else if (action == HOME_PLAYBACK) {
			answerPlayBackDialog();
		} else if (action >= ASK_NEW_MATCH) {
			answerMatchDialog(action, yes);
		}
	}

	/** Opens the screen of a home entry through Mahjong's wrappers; the menu closes meanwhile. */
	void startHomeEntry(int item) {
		Mahjong m = (Mahjong) activity;
		SoundManager.getInstance().playSound(1);
		menu.clearAll();
		TileSlots.getInstance().clearRegion(REGION_TITLE);
		TileSlots.getInstance().clearRegion(REGION_GUIDE);
		openScreen = item;
		screenShown = false;
		switch (item) {
		case HOME_RULE:
			openRuleSettings(m);
			break;
		case HOME_RULELIST:
			m.createRuleListView();
			break;
		case HOME_CONFIG:
			m.openRuleSettingsPage(0, false);
			break;
		case HOME_YAKU:
			// 標準役, at the top
			RuleSettingsActivity.selectedRuleIndex = -1;
			m.initRuleSettingsActivity();
			break;
		case HOME_GUIDE:
			baseIndex = currentIndex = 0;
			pageChanged = false;
			clearGuideAnchors();
			m.startGameGuide(true);
			break;
		case HOME_HELP:
			m.openHelpPanel(0);
			break;
		case HOME_INFO:
			m.openVersionInfo(false);
			break;
		case HOME_RECORD:
			openRecordScreen(m);
			break;
		case HOME_PLAYBACK:
			openPlayBackList(m);
			break;
		default:
			startMatchEntry(item);
			break;
		}
	}

	/**
	 * Polls the open screen's countdown: it answers true once the screen shows and false again
	 * after it closed (its 戻る button, or the back key passed in). Then the screen is destroyed
	 * and the home menu comes back; a guide page that changed opens the next page.
	 */
	void updateScreen(boolean back) {
		Mahjong m = (Mahjong) activity;
		boolean shown;
		switch (openScreen) {
		case HOME_RULE:
			shown = m.checkRuleSettingsReady(back);
			break;
		case HOME_RULELIST:
			shown = m.checkRuleListReady(back);
			break;
		case HOME_CONFIG:
			shown = m.checkRuleSettingsPending(back);
			break;
		case HOME_YAKU:
			shown = m.tickRuleSettingsPending(back);
			break;
		case HOME_GUIDE:
			shown = baseIndex == 0 ? m.countDownGameGuide(back) : baseIndex == 1 ? m.countDownBeginnerRuleList(back) : m.countDownGuidePanel(back);
			break;
		case HOME_HELP:
			shown = m.countDownHelpPanel(back);
			break;
		case HOME_INFO:
			shown = m.releaseVersionInfo(back);
			break;
		case HOME_PLAYBACK:
			shown = updatePlayBackList(back);
			break;
		case HOME_RECORD:
			shown = updateRecordScreen(back);
			break;
		case HOME_WATCH:
		case HOME_FREE:
			updateMatchEntry(back);
			return;
		default:
			// 牌譜 closes with the 戻る button drawn on the canvas, or the back key.
			shown = !back && menu.popValue() < 0;
			break;
		}
		if (shown) {
			screenShown = true;
			settleAnchor(m);
			return;
		}
		if (screenShown) {
			closeScreen(m);
		}
	}

	void closeScreen(Mahjong m) {
		if (closeRuleScreen(m)) {
			return;
		}
		switch (openScreen) {
		case HOME_RULE:
			if (m.isRuleSettingsChanged()) {
				saveData.rules = m.buildRuleSettingsConfig();
				saveHomeSettings();
				m.clearRuleSettingsRefreshPending();
			}
			m.destroyRuleSettingsScreen();
			break;
		case HOME_RULELIST:
			m.destroyRuleListView();
			break;
		case HOME_CONFIG:
			if (RuleSettingsPage.selectedGuide != -1) {
				// An item's name was tapped: its explanation in the guide, then back to the page.
				m.saveRuleSettingsScroll();
				m.destroyRuleSettingsPage();
				openGuideAt(RuleSettingsPage.selectedGuideScene == 0 ? 0 : 2, RuleSettingsPage.selectedGuide, HOME_CONFIG);
				return;
			}
			m.destroyRuleSettingsPage();
			break;
		case HOME_YAKU:
			m.destroyRuleSettingsActivity();
			if (m.isRuleSettingsCloseRequested()) {
				// 標準役 / ローカル役: the list opens again with the other yaku.
				RuleSettingsActivity.selectedRuleIndex = -2;
				screenShown = false;
				m.initRuleSettingsActivity();
				return;
			}
			break;
		case HOME_GUIDE:
			if (currentIndex == baseIndex || !pageChanged) {
				destroyGuidePage(m, baseIndex);
				if (returnFromGuide(m)) {
					return;
				}
			} else {
				// 次へ or 前へ: the page shown changes and the guide stays open.
				destroyGuidePage(m, baseIndex);
				baseIndex = currentIndex;
				pageChanged = false;
				screenShown = false;
				if (currentIndex == 0) {
					m.startGameGuide(true);
				} else if (currentIndex == 1) {
					m.startBeginnerRuleList(true);
				} else {
					m.startGuidePanel(true);
				}
				return;
			}
			break;
		case HOME_HELP:
			m.destroyHelpPanel();
			break;
		case HOME_INFO:
			m.destroyVersionInfoPage();
			break;
		case HOME_RECORD:
			SoundManager.getInstance().playSound(2);
			m.destroyRecordPanel();
			break;
		case HOME_PLAYBACK:
			SoundManager.getInstance().playSound(2);
			m.destroyPlayBackPanel();
			break;
		default:
			break;
		}
		openScreen = -1;
		showHomeMenu();
	}

	// -------- 対局の前後 (entering a match from home, and the table) --------
	/** 中断した試合のファイル名 (GameSaveData) */
	static final String MATCH_FILE = "match";

	boolean hasSavedMatch() {
		return activity.getFileStreamPath(MATCH_FILE).exists();
	}

	/** A match mode was chosen at home: 観戦 has no human seat; 続きから resumes the saved match. */
	void startMatchEntry(int item) {
		if (item == HOME_CONTINUE) {
			// the saved match is loaded on the UI thread; home waits for it
			continuing = true;
			openScreen = -1;
			GameActivity.mainHandler.post(new DelayedStartRunnable(this));
			return;
		}
		if (item == HOME_FREE) {
			openMatchEntry();
			return;
		}
		if (item == HOME_KACHINUKI) {
			openKnockout();
			return;
		}
		if (item == HOME_WATCH) {
			openWatchSelect();
			return;
		}
		gameMode = item == HOME_KACHINUKI ? 1 : item == HOME_WATCH ? 2 : 0;
		humanSeat = item == HOME_WATCH ? -1 : 0;
		openScreen = -1;
		startGame();
	}

	static void destroyGuidePage(Mahjong m, int page) {
		if (page == 0) {
			m.destroyGameGuideDialog();
		} else if (page == 1) {
			m.destroyBeginnerRuleList();
		} else {
			m.destroyGuidePanel();
		}
	}

	/** The home picture with the title, or the startup screen while it runs. */
	void drawHome(DrawCanvas dc) {
		Canvas c = dc.canvas;
		int w = GameActivity.touchWidth;
		int h = GameActivity.touchHeight;
		Bitmap home = dc.bitmaps[IMG_HOME];
		if (home != null) {
			c.drawBitmap(home, null, new android.graphics.Rect(0, 0, w, h), null);
		} else {
			c.drawColor(Color.rgb(0, 90, 50));
		}
		int x = w / 3;
		if (!started) {
			dc.setFontSize(16);
			dc.drawTextRgbAligned(startupTimer.labels[startupTimer.counter], x, h / 3, 255, 255, 255, 255, 2);
		}
		dc.setFontSize(32);
		dc.drawTextRgbAligned(startupTimer.title, x, h / 9, 255, 255, 255, 255, 2);
		dc.setFontSize(16);
		if (started && openScreen < 0 && menu.count == 1) {
			// the guide's open-book mark, on its touch region (game units are 3/2 pixels)
			int[] r = TileSlots.getInstance().regions[REGION_GUIDE];
			c.drawBitmap(dc.bitmaps[IMG_GUIDE], null, new android.graphics.Rect(r[0] * 3 / 2, r[1] * 3 / 2, (r[0] + r[2]) * 3 / 2, (r[1] + r[3]) * 3 / 2), null);
		}
	}

	void pause() {
		paused = true;
		saveMatchBackup();
	}

	void resume() {
		paused = false;
	}

	/** True once the user chose to end the app. */
	boolean shouldFinish() {
		return exitRequested;
	}

	/** アプリ終了要求: any open dialog is dropped and the activity finishes after this frame. */
	void requestExit() {
		exitRequested = true;
		dialogOpen = false;
		dialog = null;
	}

	// -------- 画像と音 (art and sound tables) --------
	/** DrawCanvas image slots */
	static final int IMG_UI = 0, IMG_TABLE = 1, IMG_BOARD = 2, IMG_FRAME = 3, IMG_INFO = 4;
	static final int IMG_PAI_L = 5, IMG_PAI_M = 6, IMG_PAI_S = 7;
	static final int IMG_DICE = 8, IMG_TENBO = 9, IMG_CHICHA = 10, IMG_YAKITORI = 11;
	static final int IMG_HOME = 12, IMG_MENU = 13, IMG_GUIDE = 14;

	/** Designs 0 to 3 of each theme part, and [4] the white one that the part's colour tints. */
	static final int[] tableIds = { R.drawable.table_0, R.drawable.table_1, R.drawable.table_2, R.drawable.table_3, R.drawable.table_x };
	static final int[] boardIds = { R.drawable.board_0, R.drawable.board_1, R.drawable.board_2, R.drawable.board_3, R.drawable.board_x };
	static final int[] frameIds = { R.drawable.frame_0, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_x };
	static final int[] infoIds = { R.drawable.info_0, R.drawable.info_1, R.drawable.info_2, R.drawable.info_3, R.drawable.info_x };
	static final int[] diceIds = { R.drawable.dice_0, R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3 };
	static final int[] tenboIds = { R.drawable.tenbo_0, R.drawable.tenbo_1, R.drawable.tenbo_2, R.drawable.tenbo_3 };
	static final int[] chichaIds = { R.drawable.chicha_0, R.drawable.chicha_1, R.drawable.chicha_2, R.drawable.chicha_3 };
	static final int[] yakitoriIds = { R.drawable.yakitori_0, R.drawable.yakitori_1, R.drawable.yakitori_2, R.drawable.yakitori_3 };

	/** 起動画面で順に読み込む画像 (StartupTimer steps through them) */
	static final int[] resourceIds = { R.drawable.ui_parts, R.drawable.pai_l, R.drawable.pai_m, R.drawable.pai_s };

	/** BGM tracks: 0 to 4 the home music and 5 to 9 the game music, by design or chosen BGM. */
	static final int[] bgmResIds = { R.raw.bgm_01, R.raw.bgm_02, R.raw.bgm_03, R.raw.bgm_04, R.raw.bgm_05,
			R.raw.bgm_06, R.raw.bgm_07, R.raw.bgm_08, R.raw.bgm_09, R.raw.bgm_10 };
	static final int[] homeBgm = { 0, 1, 2, 3, 4 };
	static final int[] gameBgm = { 5, 6, 7, 8, 9 };

	/** Tile face and letter colours of the theme: the pai design (0 to 7) and the letter colour. */
	int paiDesign;
	int mojiColor;

	/** True between beginBitmapBatch and endBitmapBatch, while the small tiles stay loaded. */
	static boolean bitmapBatch;

	/** Gives SoundManager its tables: one row {raw id, volume %} per effect, the BGM tracks and their loop lengths. */
	void initSoundTables() {
		int[][] se = new int[36][];
		for (int i = 0; i < se.length; i++) {
			se[i] = new int[] { activity.getResources().getIdentifier(String.format("se_%02d", i), "raw", activity.getPackageName()), 100 };
		}
		int[] loops = new int[bgmResIds.length];
		java.util.Arrays.fill(loops, 2000);
		MahjongFrameTables.soundResIds = new int[] { R.raw.bgm_00 };
		SoundManager sound = SoundManager.getInstance();
		sound.init(activity, bgmResIds, loops, se);
		sound.initSounds(homeBgm[getBgmIndex(settings.designNo, settings.confVals[Settings.OPTVALS_THEME_DESIGN], settings.confVals[Settings.OPTVALS_THEME_BGM])]);
	}

	/** A preset theme: every part takes the theme's design; load true reloads the images at once. */
	void applyPresetTheme(boolean load, int theme) {
		int design = getDesignBase(theme);
		applyCustomTheme(load, design, design, design, design, design, 0, 0);
	}

	/** A custom theme: each part's design 0 to 3, or 4 for the white image tinted with the part's colour. */
	void applyCustomTheme(boolean load, int design, int table, int board, int frame, int info, int pai, int moji) {
		int[] ids = MahjongFrameTables.currentFrameIds;
		ids[IMG_TABLE] = tableIds[table];
		ids[IMG_BOARD] = boardIds[board];
		ids[IMG_FRAME] = frameIds[frame];
		ids[IMG_INFO] = infoIds[info];
		ids[IMG_HOME] = GameActivity.isPortraitMode() ? R.drawable.home_v : R.drawable.home_h;
		paiDesign = pai;
		mojiColor = moji;
		if (load) {
			reloadThemeResources();
			reloadTableResources();
			reloadPaiResources();
		}
	}

	/** 小物: the design of the dice, the point sticks, the dealer marker and the yakitori marker. */
	void setGoods(int dice, int tenbo, int chicha, int yakitori) {
		int[] ids = MahjongFrameTables.currentFrameIds;
		ids[IMG_DICE] = diceIds[dice];
		ids[IMG_TENBO] = tenboIds[tenbo];
		ids[IMG_CHICHA] = chichaIds[chicha];
		ids[IMG_YAKITORI] = yakitoriIds[yakitori];
	}

	/** The theme's frame, board, information area, goods and home picture, loaded again. */
	void reloadThemeResources() {
		DrawCanvas c = DrawCanvas.getInstance();
		int[] slots = { IMG_UI, IMG_BOARD, IMG_FRAME, IMG_INFO, IMG_HOME, IMG_MENU, IMG_CHICHA, IMG_YAKITORI };
		for (int slot : slots) {
			c.releaseBitmap(slot);
			c.loadImage(slot);
		}
		c.releaseBitmap(IMG_DICE);
		c.loadTiles(IMG_DICE, 24, 24);
		c.releaseBitmap(IMG_TENBO);
		c.loadTiles(IMG_TENBO, 80, 8);
		tintThemeParts();
	}

	void reloadTableResources() {
		DrawCanvas c = DrawCanvas.getInstance();
		c.releaseBitmap(IMG_TABLE);
		c.loadImage(IMG_TABLE);
	}

	/** The three tile sheets, cut into their 12 by 4 cells. */
	void reloadPaiResources() {
		DrawCanvas c = DrawCanvas.getInstance();
		c.loadTiles(IMG_PAI_L, 32, 44);
		c.loadTiles(IMG_PAI_M, 22, 30);
		c.loadTiles(IMG_PAI_S, 16, 22);
		tintPaiBack();
		tintPaiFaces();
	}

	/** Keeps the small tile sheet loaded while the yaku list builds its samples. */
	static void beginBitmapBatch() {
		bitmapBatch = true;
		if (DrawCanvas.getInstance().tiles[IMG_PAI_S] == null) {
			DrawCanvas.getInstance().loadTiles(IMG_PAI_S, 16, 22);
		}
	}

	static void endBitmapBatch() {
		bitmapBatch = false;
	}

	/**
	 * A row of small tiles as one bitmap, for the yaku list's samples: tiles holds tile kinds
	 * (0 to 33, 34 to 36 the red fives). table, when given, holds {index, 1} rows for the tiles
	 * of tiles that are laid sideways as called ones.
	 */
	static Bitmap createTileBitmap(int[] tiles, int[][] table) {
		if (!bitmapBatch) {
			beginBitmapBatch();
		}
		Bitmap[] cells = DrawCanvas.getInstance().tiles[IMG_PAI_S];
		int w = cells[0].getWidth();
		int h = cells[0].getHeight();
		boolean[] sideways = new boolean[tiles.length];
		int width = 0;
		if (table != null) {
			for (int[] row : table) {
				sideways[row[0]] = row[1] != 0;
			}
		}
		for (int i = 0; i < tiles.length; i++) {
			width += sideways[i] ? h : w;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int x = 0;
		for (int i = 0; i < tiles.length; i++) {
			if (sideways[i]) {
				canvas.save();
				canvas.rotate(-90, x, h);
				canvas.drawBitmap(cells[tiles[i]], x, h, null);
				canvas.restore();
				x += h;
			} else {
				canvas.drawBitmap(cells[tiles[i]], x, 0, null);
				x += w;
			}
		}
		return bitmap;
	}

	// -------- 記録と勝ち抜き戦 (records and the knockout) --------
	/** 戦績切替の選択肢 (recordMode) */
	static final String[] recordModeItems = { "フリー対戦", "勝ち抜き戦（チャレンジ）", "勝ち抜き戦（全対局）" };

	/** 並び順選択 of the opponent selection (its orders: memberGroup) */
	static final String[] sortOrderItems = CharacterSelectPanel.sortLabels;

	/** 牌譜操作の選択肢: favoriteMenu or roundMenu, set before the list shows. */
	static String[] defaultLabel;

	/** ご案内 (the review and feedback notice) */
	static final String feedbackBase = "　いつもご利用いただき、ありがとうございます。<br>　ご意見・ご要望は、ヘルプセンターの「お問い合わせ」からお寄せ下さい。";

	/** 勝ち抜き戦: matches won in a row, the rank to reach (１位 or ２位以内) and the notice's closing words. */
	static int matchCount;
	static String streakTitle = "１位";
	static String congratsText = "";

	/** 記録: [0] フリー対戦, [1] 勝ち抜き戦の全対局; each holds the records of the 61 players. */
	SaveData[] playerRecords;

	/** The knockout mode may be added from the guide: not added yet, and a free match was played. */
	static boolean isNewModeEnabled() {
		return !isWatchDefault() && getInstance().saveData.recordData[0].get(1) > 0;
	}

	static void addKachinukiMode() {
		GameActivity.instance.getSharedPreferences("config", 0).edit().putBoolean("kachinuki", true).commit();
	}

	/** The knockout mode was added from the guide; the watch mode is offered after it. */
	static boolean isWatchDefault() {
		return GameActivity.instance.getSharedPreferences("config", 0).getBoolean("kachinuki", false);
	}

	/** The knockout records rank only the players met so far. */
	boolean hasPlayerLimit() {
		return recordMode != 0;
	}

	/** The highest character number that has played a match in the records shown. */
	int getLastPlayerIndex() {
		RecordData[] records = playerRecords[recordMode == 0 ? 0 : 1].recordData;
		int last = 0;
		for (int i = 0; i < records.length; i++) {
			if (records[i].getValue(1) > 0) {
				last = i;
			}
		}
		return last;
	}

	/** 捨て牌エフェクトの文字列 */
	static void setSutehaiEffectString(String s) {
		getSettings().setKaibunData(s);
	}

	/** True once the settings and the saved data are loaded. */
	boolean isDataReady() {
		return dataLoaded;
	}

	/**
	 * Loads the settings, the legacy save, the replay lists and the challenge records, creating
	 * each one that is not saved yet.
	 */
	void loadData() {
		getSettings();
		Object data = loadObject(SAVEDATA_FILE);
		saveData = data instanceof SaveData ? (SaveData) data : new SaveData();
		RuleSettingsScreen.defaultConfig = saveData.rules;
		data = loadObject(KACHINUKI_RECORD_FILE);
		playerRecords = new SaveData[] { saveData, data instanceof SaveData ? (SaveData) data : new SaveData() };
		data = loadObject(FAVORITE_FILE);
		playBackFavorite = data instanceof PlayBackFavorite ? (PlayBackFavorite) data : new PlayBackFavorite();
		data = loadObject(HISTORY_FILE);
		playBackHistory = data instanceof PlayBackHistory ? (PlayBackHistory) data : new PlayBackHistory();
		loadChallenges();
		// The characters' names with the user's own name in front
		playerNames = TileTable.playerNames.clone();
		if (settings.getUserName() != null) {
			playerNames[0] = settings.getUserName();
		}
		dataLoaded = true;
	}

	/** セーブデータ（ルールと記録）を保存 */
	void saveHomeSettings() {
		saveObject(saveData, SAVEDATA_FILE);
		saveObject(playerRecords[1], KACHINUKI_RECORD_FILE);
	}

	/** 牌譜のお気に入りと試合履歴を保存 */
	void savePlayBackLists() {
		saveObject(playBackFavorite, FAVORITE_FILE);
		saveObject(playBackHistory, HISTORY_FILE);
	}

	/**
	 * First launch: starts from the default settings with the given design and saves them at once.
	 */
	public static void initSettings(int designNo) {
		settings = defaultSettings();
		settings.designNo = designNo;
		firstLaunch = true;
		saveObject(settings, SETTINGS_FILE);
	}

	/** The saved settings, loaded on first use; defaults when nothing is saved yet. */
	static Settings getSettings() {
		if (settings == null) {
			Object data = loadObject(SETTINGS_FILE);
			if (data instanceof Settings) {
				settings = (Settings) data;
				// older saves get the values added since
				settings.fillDefaultDisplays();
			} else {
				settings = defaultSettings();
			}
		}
		return settings;
	}

	void saveConfig() {
		saveObject(getSettings(), SETTINGS_FILE);
	}

	/** 名前: 0 is the user, the others the characters by number. */
	String getPlayerName(int no) {
		return playerNames[no];
	}

	String getCharacterName(int no) {return getPlayerName(no);}

	/** The user's name was entered: the settings holding it are saved. */
	void refreshNames() {
		saveConfig();
	}

	/** 鳴きスキップ設定 (ゲームモードごと) */
	static int getNakiSkipSetting(int gameMode) {
		return GameActivity.instance.getSharedPreferences("config", 0).getInt("nakiSkipSetting" + gameMode, 0);
	}

	static void setNakiSkipSetting(int gameMode, int value) {
		GameActivity.instance.getSharedPreferences("config", 0).edit().putInt("nakiSkipSetting" + gameMode, value).commit();
	}

	/** 和了画面のドラ表示 */
	static int getAgariDora() {
		return GameActivity.instance.getSharedPreferences("config", 0).getInt("agariDora", 0);
	}

	static void setAgariDora(int value) {
		GameActivity.instance.getSharedPreferences("config", 0).edit().putInt("agariDora", value).commit();
	}

	/** 牌譜の再生スピード (the settings page's spinner position plus 1; 5 by default) */
	static int getReplaySpeed() {
		return GameActivity.instance.getSharedPreferences("config", 0).getInt("replaySpeed", 5);
	}

	static void setReplaySpeed(int value) {
		GameActivity.instance.getSharedPreferences("config", 0).edit().putInt("replaySpeed", value).commit();
	}

	/**
	 * Whether the manual ripai notice was shown before. The first call answers false and marks it
	 * shown, so the notice appears once.
	 */
	static boolean manualRipaiNoticeShown() {
		boolean shown = GameActivity.instance.getSharedPreferences("config", 0).getBoolean("manualRipaiNotice", false);
		if (!shown) {
			GameActivity.instance.getSharedPreferences("config", 0).edit().putBoolean("manualRipaiNotice", true).commit();
		}
		return shown;
	}

	/**
	 * Design of a preset theme. Themes 0 to 3 are the four seasons' designs; theme 4 (季節のテーマ)
	 * takes the design of today's season: 0 spring (March to May), 1 summer, 2 autumn, 3 winter.
	 */
	int getDesignBase(int theme) {
		if (theme < 4) {
			return theme;
		}
		int month = Calendar.getInstance().get(Calendar.MONTH);
		return (month + 10) % 12 / 3;
	}

	/** The design of a preset theme, or -1 for the custom themes (5 and up), which are tinted. */
	int findIndex(int designNo) {
		return designNo < 5 ? getDesignBase(designNo) : -1;
	}

	/** BGM of a theme: the preset's design, or the BGM chosen for a custom theme. */
	int getBgmIndex(int theme, int design, int bgm) {
		return theme < 5 ? getDesignBase(theme) : bgm;
	}

	/** Full-width digits and signs, as the notices show counts. */
	static String formatCount(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = PlayBackHeadData.zenkaku.charAt(PlayBackHeadData.hankaku.indexOf(chars[i]));
		}
		return new String(chars);
	}

	/** CPU turns post their effect events here for the table drawing. */
	static void setEventData(int index, int value) {
		eventData[index] = value;
	}

	static int nextRandom(int n) {
		return random.nextInt(n);
	}

	/** A shuffled order of the wall's tiles: 136, or 140 with the flower tiles. */
	byte[] shuffleWall(boolean hanaRule) {
		int length = hanaRule ? 140 : 136;
		byte[] order = new byte[length];
		for (int i = 0; i < length; i++) {
			order[i] = (byte) i;
		}
		for (int i = length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			byte b = order[i];
			order[i] = order[j];
			order[j] = b;
		}
		return order;
	}

	/** The clock of the touch gestures. */
	static GameState getClock() {
		return getInstance();
	}

	long currentTime() {
		return System.currentTimeMillis();
	}

	/** 保存リストに記録するルールの種類: the rule screen's extra-rule mode. */
	static int getRuleOptions() {
		return RuleSettingsScreen.ruleType;
	}

	// -------- 牌譜リスト --------
	/** 保護: the lock of a favourite follows its check box, and the list is saved. */
	void setRecordChecked(int index, boolean checked) {
		playBackFavorite.list[index].setLockFlag(checked);
		saveObject(playBackFavorite, FAVORITE_FILE);
	}

	// -------- 戦績 --------
	/** Loads the challenge records and their bodies; empty slots are created. */
	void loadChallenges() {
		Object data = loadObject(CHALLENGE_FILE);
		challengeHeads = data instanceof ChallengeHeadData[] ? (ChallengeHeadData[]) data : new ChallengeHeadData[CHALLENGE_MAX];
		for (int i = 0; i < CHALLENGE_MAX; i++) {
			if (challengeHeads[i] == null) {
				challengeHeads[i] = new ChallengeHeadData();
			}
			challengeHeads[i].setBody((ChallengeBodyData) loadObject(CHALLENGE_BODY_FILE + i));
		}
		sortChallenges();
	}

	/** Saves the challenge headers and the body of the given challenge. */
	void saveChallenge(int index) {
		saveObject(challengeHeads, CHALLENGE_FILE);
		saveObject(challengeHeads[index].body, CHALLENGE_BODY_FILE + index);
	}

	/** 順位順: challengeOrder lists the challenges best first (compareRank). */
	void sortChallenges() {
		challengeOrder = new int[CHALLENGE_MAX];
		for (int i = 0; i < CHALLENGE_MAX; i++) {
			int j = i;
			while (j > 0 && challengeHeads[challengeOrder[j - 1]].compareRank(challengeHeads[i]) < 0) {
				challengeOrder[j] = challengeOrder[j - 1];
				j--;
			}
			challengeOrder[j] = i;
		}
	}

	/** The challenge at a position of the ranking. */
	ChallengeHeadData getChallengeHead(int position) {
		return challengeHeads[challengeOrder[position]];
	}

	/** 保護の切替: the challenge at a position of the ranking is locked or unlocked and saved. */
	void toggleChallengeLock(int position) {
		getChallengeHead(position).toggleLock();
		saveChallenge(challengeOrder[position]);
	}

	/** チャレンジのコメント (the challenge at selectedIndex of the ranking) */
	String getComment() {
		return getChallengeHead(selectedIndex).comment;
	}

	// -------- 入力ダイアログの結果 --------
	/** 名前入力の状態を設定 */
	void setState(int state) {
		nameState = state;
	}

	/** チャレンジのメモ */
	void saveChallengeComment(String text) {
		getChallengeHead(selectedIndex).comment = text;
		saveChallenge(challengeOrder[selectedIndex]);
	}

	/** 牌譜のタイトル */
	void savePlayBackTitle(String text) {
		ruleEditor.setTitle(text);
		savePlayBackLists();
	}

	/** 牌譜の分類 */
	void savePlayBackCategory(String text) {
		ruleEditor.setCategory(text);
		savePlayBackLists();
	}

	/** 牌譜のメモ */
	void savePlayBackMemo(String text) {
		ruleEditor.setMemo(text);
		savePlayBackLists();
	}

	/** After an input was applied: the dialog is closed and the decision sound played. */
	void refreshView() {
		SoundManager.getInstance().playSound(1);
		dialogOpen = false;
		dialog = null;
	}

	/** ステータスバー表示 */
	public static boolean showsStatusBar() {
		return getSettings().confDisps[Settings.OPTDISP_NAVI2];
	}

	/** ナビゲーションバー表示 */
	public static boolean showsNavigationBar() {
		return getSettings().confDisps[Settings.OPTDISP_NAVI];
	}

	/**
	 * Default of the navigation-bar setting for older saves: shown where the device has hardware
	 * keys, since there is no bar to hide there.
	 */
	static boolean isNaviDisplayDefault() {
		return ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey();
	}

	/**
	 * The device has a navigation bar on screen: no permanent menu key. The settings page offers
	 * the navigation-bar setting only then.
	 */
	static boolean hasNavigationBar() {
		return !ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey();
	}

	/**
	 * The app hides and shows the system bars itself: a navigation bar, and not one of the two
	 * products whose bars are always left alone.
	 */
	static boolean useImmersiveMode() {
		return hasNavigationBar() && !Build.PRODUCT.equals("HTL21") && !Build.PRODUCT.equals("KYY24_jp_kdi");
	}

	// Other names the panels' layout tasks use for the navigation-bar setting
	static boolean isWideLayout() {return showsNavigationBar();}
	static boolean isSystemUiExempt() {return showsNavigationBar();}
	static boolean isImmersiveModeDisabled() {return showsNavigationBar();}
	static boolean isTabletLayout() {return showsNavigationBar();}
	static boolean isFullScreen() {return showsNavigationBar();}
	static boolean isFullScreenMode() {return showsNavigationBar();}

	/**
	 * Applies saved bar settings (navigation bar shown, status bar shown) to the window on the UI
	 * thread.
	 */
	static void setSystemBars(boolean navigationBar, boolean statusBar) {
		hideNavigation = navigationBar;
		fullScreen = statusBar;
		GameActivity.mainHandler.post(new FullscreenRunnable());
	}

	/** Applies the saved ad type: the banner area is shown for type A only. */
	void applySystemSettings() {
		GameActivity.postUiTask();
	}

	/**
	 * 0 when the window's visible frame starts below the top edge (a status bar or a cutout), so
	 * the screen's top corners are not the drawing's corners; 1 otherwise.
	 */
	public static int getTopAreaMode() {
		return GameActivity.windowInsetFlag ? 0 : 1;
	}

	/** 広告表示 (0: タイプA, banner shown; 1: タイプB) */
	public static int getAdMode() {
		return GameActivity.instance.getSharedPreferences("config", 0).getInt("adMode", 1);
	}

	static void setAdSetting(int mode) {
		GameActivity.instance.getSharedPreferences("config", 0).edit().putInt("adMode", mode).commit();
	}

	/** Reads an object from the app's private files; null when it is missing or unreadable. */
	static Object loadObject(String fileName) {
		Object data = null;
		try (ObjectInputStream in = new ObjectInputStream(GameActivity.instance.openFileInput(fileName))) {
			data = in.readObject();
		} catch (Exception e) {
			// a missing or unreadable file reads as null
		}
		return data;
	}

	/** Writes an object to the app's private files; a failed write is not reported. */
	static void saveObject(Object data, String fileName) {
		try (ObjectOutputStream out = new ObjectOutputStream(GameActivity.instance.openFileOutput(fileName, Context.MODE_PRIVATE))) {
			out.writeObject(data);
		} catch (Exception e) {
			// a failed save leaves no error, like RuleListView's writeSerializable
		}
	}

	// -------- ダイアログ (called on the UI thread by the runnables posted to mainHandler) --------
	/** 確認ダイアログ: either button stores its choice in selectedChoice. */
	void showConfirmDialog(String title, String msg, String positive, String negative) {
		SoundManager.getInstance().playSound(35);
		dialogOpen = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(dialogText(msg))
				.setPositiveButton(positive, pendingAction == ASK_START ? new ConfirmStartListener(this) : new ChoiceListener(this))
				.setNegativeButton(negative, new ChoiceListener(this))
				.setCancelable(false);
		if (pendingAction == HOME_BACK && GameActivity.exitDialogLayout != null) {
			// the exit confirmation carries the exit dialog's banner
			if (GameActivity.exitDialogLayout.getParent() != null) {
				((android.view.ViewGroup) GameActivity.exitDialogLayout.getParent()).removeView(GameActivity.exitDialogLayout);
			}
			builder.setView(GameActivity.exitDialogLayout);
		}
		dialog = builder.create();
		dialog.show();
	}

	void showConfirm(String title, String msg, String positive, String negative) {showConfirmDialog(title, msg, positive, negative);}
	void showChoiceDialog(String title, String msg, String positive, String negative) {showConfirmDialog(title, msg, positive, negative);}

	/** お知らせ (one button). A cancelable one also closes with the back key. */
	void showMessageDialog(String title, String msg, String button, boolean cancelable) {
		SoundManager.getInstance().playSound(35);
		dialogOpen = true;
		dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(dialogText(msg))
				.setPositiveButton(button, new ActionClickListener(this))
				.setOnCancelListener(this)
				.setCancelable(cancelable).create();
		dialog.show();
	}

	void showMessageDialog(String title, String msg, String button) {showMessageDialog(title, msg, button, false);}
	void showMessage(String title, String msg, String button) {showMessageDialog(title, msg, button, false);}
	void showInfoDialog(String title, String msg, String button) {showMessageDialog(title, msg, button, false);}
	void showHelpDialog(String title, String msg, String button) {showMessageDialog(title, msg, button, false);}

	/** 警告 (one button, with an icon) */
	void showAlertDialog(int icon, String title, String msg, String button) {
		SoundManager.getInstance().playSound(35);
		dialogOpen = true;
		dialog = new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton(button, new ResetStateClickListener(this))
				.setCancelable(false).create();
		dialog.show();
	}

	void showAlert(int icon, String title, String msg, String button) {showAlertDialog(icon, title, msg, button);}

	/** 利用できないことの通知 (with an icon): its one button ends the app. */
	void showMessageDialog(int icon, String title, String msg, String button) {
		SoundManager.getInstance().playSound(35);
		dialogOpen = true;
		dialog = new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton(button, new FlagDialogListener(this))
				.setCancelable(false).create();
		dialog.show();
	}

	/**
	 * 選択リスト: a tapped row is stored in selectedChoice; the cancel button and, when cancelable,
	 * the back key leave it at BUTTON_NEGATIVE.
	 */
	void showListDialog(String title, String[] items, String cancel, boolean cancelable) {
		SoundManager.getInstance().playSound(35);
		dialogOpen = true;
		selectedChoice = DialogInterface.BUTTON_NEGATIVE;
		dialog = new AlertDialog.Builder(activity).setTitle(title)
				.setItems(items, new ChoiceListener(this))
				.setNegativeButton(cancel, new DialogDismissListener(this))
				.setOnCancelListener(this)
				.setCancelable(cancelable).create();
		dialog.show();
	}

	/** テキスト入力: 決定 applies the text by mode (NameDialogClickListener). */
	void showInputDialog(String title, String msg, CharSequence text, int maxLength, int inputType) {
		SoundManager.getInstance().playSound(35);
		dialogOpen = true;
		inputField = new EditText(activity);
		inputField.setText(text);
		inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		inputField.setInputType(inputType);
		inputField.setSelection(inputField.getText().length());
		dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton("決定", new NameDialogClickListener(this))
				.setNegativeButton("キャンセル", new CancelListener2(this))
				.setView(inputField)
				.setCancelable(false).create();
		dialog.show();
	}

	void showTextInput(String title, String msg, CharSequence text, int maxLength, int inputType) {showInputDialog(title, msg, text, maxLength, inputType);}

	/** 処理中: stays until DismissDialogRunnable closes it. */
	@SuppressWarnings("deprecation")
	void showProgressDialog(String title, String msg) {
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setTitle(title);
		progress.setMessage(msg);
		progress.setCancelable(false);
		dialog = progress;
		dialog.show();
	}

	/** 選択後の処理: the choice is in selectedChoice. */
	void afterSelection() {
		SoundManager.getInstance().playSound(selectedChoice == DialogInterface.BUTTON_NEGATIVE ? 2 : 1);
		dialogOpen = false;
		dialog = null;
	}

	/** お知らせのボタン */
	void handleDialogAction() {
		SoundManager.getInstance().playSound(1);
		dialogOpen = false;
		dialog = null;
	}

	/** 入力のキャンセル: the game goes on with nothing applied. */
	void resumeAfterDialog() {
		SoundManager.getInstance().playSound(2);
		dialog = null;
	}

	/**
	 * After a dialog over the game closed: a dialog brings the system bars back, so they are hidden
	 * again unless the navigation bar is set to show.
	 */
	static void onDialogClosed() {
		if (useImmersiveMode() && !showsNavigationBar()) {
			GameActivity.hideSystemUi();
		}
	}

	/** The back key closed a cancelable dialog: nothing was chosen. */
	@Override
	public void onCancel(DialogInterface d) {
		selectedChoice = DialogInterface.BUTTON_NEGATIVE;
		afterSelection();
	}

	// -------- 戦績の画面 (the records screen) --------
	/** The records screen's buttons; each is also its label's row in menu_labels (row 16 has none). */
	static final int HOME_RECORD_MODE = 17, HOME_RECORD_RESET = 18, HOME_RECORD_DELETE = 19;
	/** 全削除 of the challenge list and ご案内 of the player's records, with the replay list's labels. */
	static final int HOME_RECORD_DELETE_ALL = GameState.PB_DELETE_ALL, HOME_RECORD_GUIDE = GameState.PB_GUIDE;
	/** Steps of the screen's fade; a cross-fade between two lists runs the panel's phases 0 to 8. */
	static final int RECORD_FADE = 8;

	/** The screen's fade (0 to RECORD_FADE) and its way: 1 in, -1 out (then the screen closes), 0 at rest. */
	int recordFade;
	int recordFadeStep;
	/** The list the buttons belong to (RecordPanel.record_*) and the cross-fade's phase towards another. */
	int recordList;
	int recordPhase;
	/** The size (touchWidth, touchHeight) the lists and the buttons were laid out for. */
	int recordWidth;
	int recordHeight;

	/** The home picture darkens under the record lists as they fade in. */
	void drawRecordScreen(DrawCanvas dc) {
		if (openScreen == HOME_RECORD) {
			dc.fillRectScaled(0, 0, GameActivity.touchWidth * 2 / 3, GameActivity.touchHeight * 2 / 3, 0, 0, 0, 220 * recordFade / RECORD_FADE);
		}
	}

	/** 戦績: the free matches' records of the player first. */
	void openRecordScreen(Mahjong m) {
		recordMode = 0;
		m.setupRecordPanel(playerRecords[0].recordData, getRecordTheme());
		startRecordList(m);
	}

	/** The colour theme of the record lists: the preset's design, or the custom theme's (4: the white images, tinted). */
	int getRecordTheme() {
		int design = findIndex(settings.designNo);
		return design >= 0 ? design : settings.confVals[Settings.OPTVALS_THEME_DESIGN];
	}

	/** The panel was set up for recordMode: its first list fades in with its buttons. */
	void startRecordList(Mahjong m) {
		recordWidth = GameActivity.touchWidth;
		recordHeight = GameActivity.touchHeight;
		recordList = m.getRecordMode();
		recordPhase = RecordPanel.phase_start;
		recordFade = 0;
		recordFadeStep = 1;
		showRecordButtons();
	}

	/**
	 * The buttons of the list shown: 戦績切替 once 勝ち抜き戦 was added, 初期化 and ご案内 of the records
	 * shown, 全削除 of the challenge list, 削除 of the challenge shown (not while it is protected or
	 * played), and 戻る, which leaves a ranking or a challenge for the list it came from.
	 */
	void showRecordButtons() {
		int[] items = new int[4];
		int n = 0;
		boolean deleteDisabled = false;
		switch (recordList) {
		case RecordPanel.record_personal:
		case RecordPanel.record_history:
			if (isWatchDefault()) {
				items[n++] = HOME_RECORD_MODE;
			}
			if (recordList == RecordPanel.record_personal) {
				items[n++] = HOME_RECORD_RESET;
				items[n++] = HOME_RECORD_GUIDE;
			} else {
				items[n++] = HOME_RECORD_DELETE_ALL;
			}
			break;
		case RecordPanel.record_detail:
			deleteDisabled = RecordPanel.detailFlag;
			items[n++] = HOME_RECORD_DELETE;
			break;
		default:
			break;
		}
		items[n++] = HOME_BACK;
		menu.clear();
		openMenu(java.util.Arrays.copyOf(items, n));
		menu.peek().disabled[0] = deleteDisabled;
	}

	/**
	 * The buttons lie below the lists in portrait, in one row (narrower when four share it), and to
	 * the right of them in landscape, stacked from the bottom; RecordPanel's LayoutSetupTask leaves
	 * those places free.
	 */
	void placeRecordButtons(TileRow row, int[] items) {
		int width = GameActivity.touchWidth * 2 / 3;
		int height = GameActivity.touchHeight * 2 / 3;
		int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
		int[][] tiles = new int[items.length][];
		// x stays even, so that a tile's three parts meet on whole pixels
		for (int i = 0; i < items.length; i++) {
			if (GameActivity.isPortraitMode()) {
				int step = items.length > 3 ? 80 : 102;
				int x = (width - items.length * step + 6) / 4 * 2 + i * step;
				tiles[i] = new int[] { SPR_LABEL + items[i], x, height - 62 - yOffset, step - 6, 50 };
			} else {
				int x = ((GameActivity.touchWidth - 840) / 2 + 705) / 3 * 2 + 2;
				tiles[i] = new int[] { SPR_LABEL + items[i], x, height - 6 - (items.length - i) * 58 - yOffset, 86, 50 };
			}
		}
		row.setTiles(tiles, 0, false, 0);
	}

	/**
	 * One frame of the records screen: its fade, the cross-fade after a row was tapped (RecordPanel
	 * changes its list itself), a tap on a challenge's detail (the memo) and the buttons. False once
	 * it faded out.
	 */
	boolean updateRecordScreen(boolean back) {
		Mahjong m = (Mahjong) activity;
		if (recordWidth != GameActivity.touchWidth || recordHeight != GameActivity.touchHeight) {
			// turned: the lists and the buttons are laid out again for the new size
			recordWidth = GameActivity.touchWidth;
			recordHeight = GameActivity.touchHeight;
			m.relayoutRecordPanel();
			if (menu.count > 0) {
				TileRow row = menu.peek();
				placeRecordButtons(row, menuItems[menu.count - 1]);
				if (!row.opening) {
					row.syncPositions(false);
				}
			}
		}
		if (recordFadeStep != 0) {
			recordFade += recordFadeStep;
			m.setRecordAlpha(recordFade * 255 / RECORD_FADE);
			if (recordFade == RECORD_FADE) {
				recordFadeStep = 0;
			}
			return recordFade > 0;
		}
		if (dialogOpen) {
			return true;
		}
		int list = m.getRecordMode();
		if (list != recordList) {
			// the ranking and a challenge's detail lie at the end of the phases, their lists at the start
			int target = list == RecordPanel.record_ranking || list == RecordPanel.record_detail ? RecordPanel.phase_end : RecordPanel.phase_start;
			recordPhase += recordPhase < target ? 1 : -1;
			m.setRecordPhase(recordPhase);
			if (recordPhase == target) {
				recordList = list;
				showRecordButtons();
			}
			return true;
		}
		if (rowClickRequested) {
			// メモ入力 of the challenge shown
			rowClickRequested = false;
			selectedIndex = RecordPanel.selectedIndex;
			dialogOpen = true;
			GameActivity.mainHandler.post(new InputDialogRunnable(this));
			return true;
		}
		if (longPressRequested) {
			longPressRequested = false;
			continueChallenge(m);
			return true;
		}
		int pick = menu.popValue();
		int item = pick >= 0 ? menuItems[menu.count - 1][pick] : back ? HOME_BACK : -1;
		if (pick >= 0) {
			menu.confirmTop();
		}
		switch (item) {
		case HOME_BACK:
			if (list == RecordPanel.record_ranking || list == RecordPanel.record_detail) {
				SoundManager.getInstance().playSound(2);
				m.handleRecordTransition();
			} else {
				menu.clearAll();
				recordFadeStep = -1;
			}
			break;
		case HOME_RECORD_MODE:
			ask(new DialogShowRunnable(this), HOME_RECORD_MODE);
			break;
		case HOME_RECORD_RESET:
			// 勝ち抜き戦 not added: the free matches' records are all there are
			ask(!isWatchDefault() ? new StatsResetPromptTask(this) : recordMode == 0 ? new ResultResetTask(this) : new ResetRecordTask(this), HOME_RECORD_RESET);
			break;
		case HOME_RECORD_DELETE:
			ask(new DeleteChapterTask(this), HOME_RECORD_DELETE);
			break;
		case HOME_RECORD_DELETE_ALL:
			ask(new DeleteAllTask(this), HOME_RECORD_DELETE_ALL);
			break;
		case HOME_RECORD_GUIDE:
			ask(new ScoreboardHelpTask(this), HOME_RECORD_GUIDE);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 戦績切替 (the row chosen in selectedChoice), 初期化 of the records shown, 全削除 of the challenges or
	 * 削除 of the challenge shown; the panel then shows the records again from their first list.
	 */
	void answerRecordDialog(int action, boolean yes) {
		Mahjong m = (Mahjong) activity;
		if (action == HOME_RECORD_MODE) {
			if (selectedChoice < 0 || selectedChoice == recordMode) {
				return;
			}
			recordMode = selectedChoice;
		} else if (!yes) {
			return;
		} else if (action == HOME_RECORD_RESET) {
			for (RecordData record : playerRecords[recordMode == 0 ? 0 : 1].recordData) {
				record.clear();
			}
			saveHomeSettings();
		} else if (action == HOME_RECORD_DELETE_ALL) {
			deleteAllChallenges();
		} else {
			deleteChallenge(challengeOrder[RecordPanel.selectedIndex]);
		}
		m.reloadRecordPanel(playerRecords[recordMode == 0 ? 0 : 1].recordData, getRecordTheme());
		startRecordList(m);
	}

	/** チャレンジの削除: the slot is emptied, saved, and the challenges are ranked again. */
	void deleteChallenge(int index) {
		challengeHeads[index].clearExistFlag();
		challengeHeads[index].setBody(null);
		saveChallenge(index);
		sortChallenges();
	}

	// -------- 各種設定 (the settings page: defaults, and the saved values the game uses) --------
	/**
	 * Settings of a new install. A blank legacy save leaves the sound off, the tenpai guide off, 点数表示
	 * 表示しない, no name and speed 0; these take the values that the settings page's 初期化 gives them.
	 */
	static Settings defaultSettings() {
		Settings s = new Settings(new SaveData());
		s.configSw[0] = true;
		s.configSw[1] = true;
		s.confDisps[Settings.OPTDISP_GUIDE] = true;
		s.confDisps[Settings.OPTDISP_SCORE] = true;
		s.comSpeed = RuleSettingsPage.POSITION_TO_SPEED[2];
		s.setUserName(TileTable.playerNames[0]);
		return s;
	}

	/** The saved sound settings: BGM and effects on or off, and the volume, one of the page's levels. */
	void applySoundSettings() {
		SoundManager sound = SoundManager.getInstance();
		sound.setMaxVolume(activity.getResources().getStringArray(R.array.config_volume).length - 1);
		sound.setVolumeLevel(settings.soundVol);
		sound.setBgmEnabled(settings.configSw[0]);
		sound.setSeEnabled(settings.configSw[1]);
	}

	/**
	 * The table parts set to 色を指定 are the white images: each takes its saved colour (卓天板,
	 * 卓外枠, 卓中央部).
	 */
	void tintThemeParts() {
		int[] ids = MahjongFrameTables.currentFrameIds;
		int[] v = settings.confVals;
		DrawCanvas c = DrawCanvas.getInstance();
		if (ids[IMG_BOARD] == boardIds[4]) {
			tintPart(c, IMG_BOARD, v[Settings.OPTVALS_THEME_BOARD_COLOR]);
		}
		if (ids[IMG_FRAME] == frameIds[4]) {
			tintPart(c, IMG_FRAME, v[Settings.OPTVALS_THEME_FRAME_COLOR]);
		}
		if (ids[IMG_INFO] == infoIds[4]) {
			tintPart(c, IMG_INFO, v[Settings.OPTVALS_THEME_INFO_COLOR]);
		}
	}

	static void tintPart(DrawCanvas c, int slot, int rgb) {
		c.tintBitmap(slot, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
		// tintBitmap leaves the canvas on the new image
		c.refreshCanvas();
	}

	/**
	 * A colour of the custom theme (designNo 5 and up) when its part is set to 色を指定, else the
	 * standard one (0xRRGGBB): 補助色 with デザイン 色を指定, 親印の色 and 数字の色 with 卓中央部 色を指定,
	 * ボタンの色 with ボタン 色を指定.
	 */
	int themeColor(int index, int standard) {
		int[] v = settings.confVals;
		boolean set;
		if (index == Settings.OPTVALS_THEME_SUB_COLOR) {
			set = v[Settings.OPTVALS_THEME_DESIGN] == 4;
		} else if (index == Settings.OPTVALS_THEME_BUTTON_COLOR) {
			set = v[Settings.OPTVALS_THEME_BUTTON] == 1;
		} else {
			set = MahjongFrameTables.currentFrameIds[IMG_INFO] == infoIds[4];
		}
		return settings.designNo >= 5 && set ? v[index] : standard;
	}

	/** 卓天板のマーク: the preset themes have it, and a custom one unless its table is set part by part without it (or with 卓天板 色を指定). */
	boolean hasTableMark() {
		int[] v = settings.confVals;
		return settings.designNo < 5 || v[Settings.OPTVALS_THEME_TABLE] != 4 || v[Settings.OPTVALS_THEME_BOARD] != 4 && v[Settings.OPTVALS_THEME_MARK] != 0;
	}

	/**
	 * 絵柄の色 色を指定 (mojiColor 2): the faces of the three tile sheets take the colour of 絵柄の色（指定）,
	 * or （黒牌・指定） for the black tiles, wherever they differ from the face's ground inside its frame.
	 */
	void tintPaiFaces() {
		if (mojiColor != 2 || settings.designNo < 5) {
			return;
		}
		int rgb = settings.confVals[paiDesign < 6 ? Settings.OPTVALS_THEME_MOJIW_COLOR : Settings.OPTVALS_THEME_MOJIB_COLOR];
		Bitmap[][] tiles = DrawCanvas.getInstance().tiles;
		for (int slot = IMG_PAI_L; slot <= IMG_PAI_S; slot++) {
			for (int i = 0; i < PAI_BLANK; i++) {
				if (i == PAI_BACK) {
					continue;
				}
				Bitmap face = tiles[slot][i].copy(Bitmap.Config.ARGB_8888, true);
				int w = face.getWidth(), h = face.getHeight();
				int[] px = new int[w * h];
				face.getPixels(px, 0, w, 0, 0, w, h);
				int ground = px[h / 2 * w + 2];
				for (int y = 1; y < h - 1; y++) {
					for (int x = 1; x < w - 1; x++) {
						int c = px[y * w + x];
						int d = Math.abs(Color.red(c) - Color.red(ground)) + Math.abs(Color.green(c) - Color.green(ground)) + Math.abs(Color.blue(c) - Color.blue(ground));
						if (d > 90 && Color.alpha(c) > 0) {
							px[y * w + x] = Color.alpha(c) << 24 | rgb & 0xffffff;
						}
					}
				}
				face.setPixels(px, 0, w, 0, 0, w, h);
				tiles[slot][i] = face;
			}
		}
	}

	// -------- ガイドのリンク (guide pages opened at an anchor, and the way back) --------
	/** Frames a page opened at an anchor waits for its scroll view to be laid out and drawn. */
	static final int ANCHOR_FRAMES = 20;
	/** The screen that opened the guide through a link (HOME_CONFIG, HOME_RULE), opened again when the guide closes; -1 for none. */
	int guideReturn = -1;
	/** Frames left to scroll the page just shown to its anchor; 0 once done. */
	int anchorFrames;
	/** Set on the UI thread once the page has scrolled to its anchor. */
	volatile boolean anchorReached;
	/** Set while a runnable of settleAnchor waits for the UI thread, which may still be laying the page out. */
	volatile boolean anchorPosted;

	/** From the home menu the guide pages open at their top. */
	void clearGuideAnchors() {
		Mahjong.seatIndex = -1;
		BeginnerRuleList.focusedRuleId = -1;
		guideReturn = -1;
		anchorFrames = 0;
	}

	/**
	 * Opens one guide page (0 アプリ全般, 1 ルール設定, 2 対局全般) scrolled to the view or rule id
	 * anchor, without 前へ and 次へ; when it closes, the screen from returns.
	 */
	void openGuideAt(int page, int anchor, int from) {
		Mahjong m = (Mahjong) activity;
		Mahjong.seatIndex = anchor;
		BeginnerRuleList.focusedRuleId = anchor;
		guideReturn = from;
		baseIndex = currentIndex = page;
		pageChanged = false;
		openScreen = HOME_GUIDE;
		screenShown = false;
		anchorFrames = ANCHOR_FRAMES;
		anchorReached = false;
		if (page == 0) {
			m.startGameGuide(false);
		} else if (page == 1) {
			m.startBeginnerRuleList(false);
		} else {
			m.startGuidePanel(false);
		}
	}

	/** The guide opened from 各種設定 closed: the page opens again with its unsaved values, where it was scrolled. */
	boolean returnFromGuide(Mahjong m) {
		if (guideReturn == HOME_RULE) {
			return returnToRuleSettings(m);
		}
		if (guideReturn != HOME_CONFIG) {
			return false;
		}
		guideReturn = -1;
		openScreen = HOME_CONFIG;
		screenShown = false;
		RuleSettingsPage.initialAnchor = -1;
		anchorFrames = ANCHOR_FRAMES;
		anchorReached = false;
		m.openRuleSettingsPage(0, true);
		return true;
	}

	/**
	 * While the page just shown waits for its anchor. Its first frame clears the scroll view's idle
	 * flag after the page's layout runnable, posted before; from then on the UI thread scrolls to
	 * the anchor once a draw of the laid-out page has set the flag again. A frame counts only when
	 * the UI thread has run the runnable of the frame before, so a page slow to lay out (a long
	 * list) does not use the frames up.
	 */
	void settleAnchor(final Mahjong m) {
		if (anchorFrames == 0) {
			return;
		}
		if (anchorReached) {
			anchorFrames = 0;
			return;
		}
		if (anchorPosted) {
			return;
		}
		anchorPosted = true;
		if (anchorFrames-- == ANCHOR_FRAMES) {
			GameActivity.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					MyScrollView.resetScrollIdle();
					anchorPosted = false;
				}
			});
			return;
		}
		final int screen = openScreen;
		final int page = baseIndex;
		GameActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				anchorPosted = false;
				if (anchorReached || !MyScrollView.isScrollIdle()) {
					return;
				}
				anchorReached = true;
				if (screen == HOME_CONFIG) {
					m.scrollRuleSettingsToAnchor();
				} else if (screen == HOME_RULE) {
					m.refreshRuleSettingsControls();
				} else if (page == 0) {
					m.resetGameGuideScroll();
				} else if (page == 1) {
					m.resetBeginnerRuleListScroll();
				} else {
					m.resetGuidePanelScroll();
				}
			}
		});
	}

	// -------- 対局画面 (the free match's entry, the table, the player's taps, the results and the ranking) --------
	/** Steps of the free match's entry: the opponent selection, the rule confirmation, a dialog before the start. */
	static final int ENTRY_NONE = 0, ENTRY_SELECT = 1, ENTRY_RULE = 2, ENTRY_ASK = 3;
	/** Dialogs whose answer the match screens wait for (pendingAction, above the HOME_* items). */
	static final int ASK_NEW_MATCH = 40, ASK_SORT = 41, ASK_START = 42, ASK_RETRY = 43, ASK_REVIEW = 44;
	/**
	 * TileSlots regions of the match screens, clear of the bits 0 and 2 to 5 that GestureTracker
	 * reports for a press on nothing and for a swipe: the buttons 6 to 12, the player's tiles from 15
	 * (at the end of a hand 16 to 18 are the hidden hands; TileRow's 21 to 28 are free at the table),
	 * the table's centre 29, and 30 the whole screen (a result, the ranking) or, during a hand, the
	 * dora indicators.
	 */
	static final int RG_HAND = 15, RG_BUTTON = 6, RG_CENTER = 29, RG_SCREEN = 30;
	static final int BUTTON_MAX = 7;
	/** Sound effects of the match: ツモ, 打牌, チー, ポン, カン, リーチ, ロン, ツモ和了, 流局. */
	static final int SE_DRAW = 11, SE_DISCARD = 7, SE_CHI = 12, SE_PON = 13, SE_KAN = 14, SE_RIICHI = 15, SE_RON = 16,
			SE_TSUMO = 17, SE_RYUUKYOKU = 18;
	/** The player's buttons by ACT_*. */
	static final String[] actionLabels = { "ツモ", "ロン", "リーチ", "チー", "ポン", "カン", "スキップ", "九種九牌", "終了" };
	/** Button values beside the ACT_* ones: the result's help, 点数表示, リトライ, the table's help, a call's candidates and キャンセル. */
	static final int BT_RESULT_HELP = 20, BT_SCORE_INFO = 21, BT_RETRY = 22, BT_HELP = 23, BT_NAKI_SKIP = 24, BT_CHOICE = 30, BT_CANCEL = 29;
	/** Buttons of the opponent selection. */
	static final int BT_DECIDE = 0, BT_SORT = 1, BT_BACK = 2;
	/** Images of the tile sheets beside the 34 kinds: the red fives, the back and the flowers. */
	static final int PAI_AKA = 34, PAI_BACK = 37, PAI_HANA = 38, PAI_BLANK = 46;
	/** Frames of the shuffle (洗牌) at the start of a hand. */
	static final int SHUFFLE_FRAMES = 20;

	/** The entry's step (ENTRY_*), and the rule confirmation was left with the back key. */
	int entryStep;
	boolean entryBack;
	/** The screen width the opponent selection's buttons were placed for. */
	int entryWidth;
	/**
	 * The opponent list's order (a row of CharacterSelectPanel.sortLabels), the 30 opponents' ids in
	 * each of the ten orders, and by id their total points (none before their first match), matches,
	 * and skill and riichi levels (0 to 2).
	 */
	int memberGroup;
	int[][] memberOrders;
	int[] memberPoints, memberMatches, memberSkills, memberReaches;

	/** Buttons on the canvas: label, value and place (x, y, w, h in game units); button i is region RG_BUTTON + i. */
	String[] buttonLabels = new String[BUTTON_MAX];
	int[] buttonValues = new int[BUTTON_MAX];
	int[] buttonRects = new int[BUTTON_MAX * 4];
	int buttonCount;
	/** Where the next button of the table goes: the left end of the row (portrait), the bottom of the column (landscape). */
	int rowEdge;

	/** The table's layout in game units (layoutTable): its centre, the centre box, a river tile, the other seats' hands, the player's tile and row. */
	int tableX, tableY, boxHalf, riverW, riverH, handDist, handW, handH, handY;
	/** The first button; in portrait the buttons go leftwards in a row, in landscape downwards in a column. */
	int buttonX, buttonY, buttonW, buttonH;
	/** The result panel and the dora indicators. */
	int panelX, panelY, panelW, panelH, infoX, infoY;

	/** The player's tiles as they are shown (理牌: sorted, or as they came), and each one's index in the hand. */
	Pai[] handOrder = new Pai[14];
	int[] handIndex = new int[14];
	int handCount;
	/** The player's tiles' places (x, y, w, h) as last laid out. */
	int[] handRects = new int[14 * 4];
	/** A call with several candidates waiting for the choice (ACT_CHI or ACT_KAN, -1 for none), and the one chosen for humanAction. */
	int choiceAction = -1;
	int callChoice;
	/** At the end of a hand: the dead wall shown (1) or the whole rest of the wall (2), and the hidden hands turned up (by seat). */
	int peekWall;
	boolean[] peekHand = new boolean[4];
	/** 鳴きスキップ of this match: the calls are not asked (a ron still is); the table's button turns it. */
	boolean nakiSkip;
	/** The shuffle: 0 not yet, 1 running, 2 done for this hand; its frames left and whether it was extended (洗牌延長). */
	int shuffleState;
	int shuffleFrames;
	boolean shuffleExtended;
	/** Frames drawn, for the shuffle's motion. */
	int tableFrame;
	/** 同じ牌の表示: the kind of the player's tile under a finger, -1 for none. */
	int samePai = -1;

	static final android.graphics.Paint tilePaint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
	static final android.graphics.Paint markPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
	static final android.graphics.RectF tileRect = new android.graphics.RectF();

	/** フリー対戦 from home: a match in progress is discarded only after asking. */
	void openMatchEntry() {
		if (hasSavedMatch()) {
			entryStep = ENTRY_ASK;
			ask(new NewGameConfirmRunnable(this), ASK_NEW_MATCH);
		} else {
			openMemberSelect();
		}
	}

	/** The opponent selection: up to three opponents (the last ones chosen preselected); the seats left over are drawn at random. */
	void openMemberSelect() {
		Mahjong m = (Mahjong) activity;
		entryStep = ENTRY_SELECT;
		selectMode = 0;
		buildMemberTables();
		int frame = findIndex(settings.designNo);
		m.setupCharacterPanel(memberGroup, saveData.lastPlayerNo.clone(), memberOrders, memberPoints, memberMatches, memberSkills,
				memberReaches, frame >= 0 ? frame : 4);
		m.setCharacterAlpha(255);
		screenShown = true;
		placeEntryButtons();
	}

	/** 決定, 並び順選択 and 戻る below the list in portrait, beside it in landscape. */
	void placeEntryButtons() {
		entryWidth = GameActivity.touchWidth;
		int w = GameActivity.touchWidth * 2 / 3;
		int h = GameActivity.touchHeight * 2 / 3;
		clearButtons();
		String[] labels = { "決定", "並び順選択", "戻る" };
		for (int i = 0; i < labels.length; i++) {
			if (GameActivity.touchWidth < GameActivity.touchHeight) {
				// below the list, which ends 110 canvas pixels above the bottom
				int bw = (w - 24) / 3;
				addButton(labels[i], i, 6 + i * (bw + 6), h - 110 * 2 / 3 + 12, bw, 44);
			} else {
				// right of the list, which is 705 of the panel's 840 canvas pixels wide
				int x = ((GameActivity.touchWidth - 840) / 2 + 705) * 2 / 3 + 4;
				addButton(labels[i], i, x, 70 + i * 60, w - x - 4, 44);
			}
		}
	}

	/**
	 * The panel's tables for the opponents 1 to 30: 累計ポイント and 試合数 from their records, 技術力 and
	 * 立直度 as the third of the 30 their win rate and riichi rate fall in, and the ten orders (each also
	 * reversed); ties keep the id order.
	 */
	void buildMemberTables() {
		int n = TileTable.playerNames.length;
		memberPoints = new int[n];
		memberMatches = new int[n];
		memberSkills = new int[n];
		memberReaches = new int[n];
		final double[] win = new double[n];
		final double[] reach = new double[n];
		for (int id = 1; id <= 30; id++) {
			RecordData rd = saveData.recordData[id];
			memberMatches[id] = rd.get(1);
			memberPoints[id] = rd.get(1) > 0 ? rd.get(29) : Integer.MIN_VALUE;
			int hands = rd.get(5);
			win[id] = hands > 0 ? (double) rd.get(16) / hands : 0;
			reach[id] = hands > 0 ? (double) rd.get(58) / hands : 0;
		}
		for (int id = 1; id <= 30; id++) {
			int lowerWin = 0, lowerReach = 0;
			for (int other = 1; other <= 30; other++) {
				lowerWin += win[other] < win[id] ? 1 : 0;
				lowerReach += reach[other] < reach[id] ? 1 : 0;
			}
			memberSkills[id] = lowerWin * 3 / 30;
			memberReaches[id] = lowerReach * 3 / 30;
		}
		final java.text.Collator collator = java.text.Collator.getInstance(java.util.Locale.JAPANESE);
		memberOrders = new int[CharacterSelectPanel.sortLabels.length][30];
		int keys = memberOrders.length / 2;
		for (int g = 0; g < memberOrders.length; g++) {
			Integer[] ids = new Integer[30];
			for (int i = 0; i < 30; i++) {
				ids[i] = i + 1;
			}
			java.util.Comparator<Integer> order;
			switch (g % keys) {
			case 0:
				order = (a, b) -> Integer.compare(memberPoints[b], memberPoints[a]);
				break;
			case 1:
				order = (a, b) -> Integer.compare(memberMatches[b], memberMatches[a]);
				break;
			case 2:
				order = (a, b) -> collator.compare(TileTable.playerNames[a], TileTable.playerNames[b]);
				break;
			case 3:
				order = (a, b) -> Double.compare(win[b], win[a]);
				break;
			default:
				order = (a, b) -> Double.compare(reach[b], reach[a]);
				break;
			}
			java.util.Arrays.sort(ids, g < keys ? order : order.reversed());
			for (int i = 0; i < 30; i++) {
				memberOrders[g][i] = ids[i];
			}
		}
	}

	/** One frame of the entry: the opponent selection's buttons, or the rule confirmation until it closes. */
	void updateMatchEntry(boolean back) {
		Mahjong m = (Mahjong) activity;
		if (entryStep == ENTRY_SELECT) {
			int pick = back ? BT_BACK : tappedButton();
			if (pick == BT_DECIDE && selectMode != 0) {
				SoundManager.getInstance().playSound(1);
				decideWatchMember(m);
			} else if (pick == BT_DECIDE) {
				SoundManager.getInstance().playSound(1);
				// the panel gives the chosen rows of the order shown
				int[] rows = m.getSelectedIds();
				for (int i = 0; i < 3; i++) {
					int id = rows[i] >= 0 ? memberOrders[memberGroup][rows[i]] : 0;
					saveData.lastPlayerNo[i] = id;
					members[i + 1] = id > 0 ? id : -1;
				}
				saveHomeSettings();
				closeMemberSelect(m);
				openRuleCheck();
			} else if (pick == BT_SORT) {
				ask(new SortOrderDialogRunnable(this), ASK_SORT);
			} else if (pick == BT_BACK) {
				SoundManager.getInstance().playSound(2);
				closeMemberSelect(m);
				closeMatchEntry();
			}
			if (GameActivity.touchWidth != entryWidth) {
				// turned: the list lays itself out again, keeping the rows chosen, and the buttons follow
				m.showCharacterGroup(memberGroup);
				placeEntryButtons();
			}
		} else if (entryStep == ENTRY_RULE) {
			entryBack |= back;
			if (m.checkRuleSettingsReady(back)) {
				screenShown = true;
			} else if (screenShown) {
				m.destroyRuleSettingsScreen();
				if (entryBack) {
					openMemberSelect();
				} else {
					askOpenModeStart();
				}
			}
		}
	}

	void closeMemberSelect(Mahjong m) {
		m.destroyCharacterPanel();
		clearButtons();
	}

	/** The entry ends without a match: home again. */
	void closeMatchEntry() {
		entryStep = ENTRY_NONE;
		openScreen = -1;
		showHomeMenu();
	}

	/** ルール確認: the rules of the match, not to be changed here; closing it starts the match, the back key returns to the opponents. */
	void openRuleCheck() {
		entryStep = ENTRY_RULE;
		entryBack = false;
		screenShown = false;
		((Mahjong) activity).startRuleSettingsWithFlags(false, false, saveData.rules);
	}

	/** The answers of the entry's and the match's dialogs (answerDialog passes them on). */
	void answerMatchDialog(int action, boolean yes) {
		Mahjong m = (Mahjong) activity;
		switch (action) {
		case ASK_NEW_MATCH:
			if (yes) {
				openMemberSelect();
			} else {
				closeMatchEntry();
			}
			break;
		case ASK_SORT:
			if (selectedChoice >= 0 && selectedChoice != memberGroup) {
				memberGroup = selectedChoice;
				m.showCharacterGroup(memberGroup);
			}
			break;
		case ASK_START:
			// ルール確認 (対局開始 starts the match through ConfirmStartListener)
			openRuleCheck();
			break;
		case ASK_RETRY:
			if (yes) {
				// the hand again from the match saved before it; the match's records are no longer saved
				resetTable();
				continueGame();
				mahjong.setNonRecord(true);
			}
			break;
		case ASK_LEAVE:
			if (yes) {
				leaveMatch();
			}
			break;
		case ASK_KO_NEW:
		case ASK_KO_CONDITION:
		case ASK_KO_ERROR:
		case ASK_KO_NEXT:
		case ASK_KO_END:
		case ASK_SURRENDER:
			answerKnockoutDialog(action, yes);
			break;
		case ASK_WATCH:
			if (yes) {
				startWatch();
			}
			break;
		case ASK_MENU:
		case ASK_OPEN:
		case ASK_OPEN_START:
			answerMenuDialog(action, yes);
			break;
		case ASK_REVIEW:
			// 閉じる is the first button, 評価する the second
			if (!yes) {
				activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
						android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.cyrito.android.mahjongfree")));
			}
			break;
		default:
			break;
		}
	}

	/** The rules are set specially (特殊設定アラート): one of the special items differs from the standard setting. */
	static boolean isSpecialRules(ConfRules rules) {
		ConfRules standard = new ConfRules();
		for (int[] row : RuleSettingsScreen.RULE_ROWS) {
			int index = row[RuleSettingsScreen.COL_INDEX];
			if (RuleSettingsScreen.isSpecialRow(row) && rules.getValue(index) != standard.getValue(index)) {
				return true;
			}
		}
		return false;
	}

	/** A dialog's text: the texts with line tags (as ReviewDialogTask's) are HTML. */
	@SuppressWarnings("deprecation")
	static CharSequence dialogText(String msg) {
		return msg.contains("<br>") ? android.text.Html.fromHtml(msg) : msg;
	}

	/** The opponents and rules are confirmed: special rules are asked about first (対局開始 / ルール確認). */
	void startFreeMatch() {
		gameMode = 0;
		humanSeat = 0;
		if (RuleSettingsScreen.alertMode != 0 && isSpecialRules(saveData.rules)) {
			entryStep = ENTRY_ASK;
			ask(new RuleConfirmDialogTask(this), ASK_START);
			return;
		}
		startGame();
	}

	/** The match begins (a new one or one continued): the entry closes, the game's music plays, special rules are told. */
	void startMatchScreen() {
		if (entryStep != ENTRY_NONE) {
			// a start from the rule dialog leaves it answered
			entryStep = ENTRY_NONE;
			openScreen = -1;
			pendingAction = -1;
			dialogOpen = false;
		}
		resetTable();
		// the opponents chosen are seated; a match from another entry draws its own
		members = new int[] { 0, -1, -1, -1 };
		if (humanSeat >= 0) {
			// a new match skips the calls when 鳴きスキップ is set to 常にスキップ; a match continued keeps its own
			boolean button = settings.confVals[Settings.OPTVALS_NAKISKIP] != 0;
			nakiSkip = matchState == MS_SEAT ? button && getNakiSkipSetting(gameMode) == 1 : mahjong.isSkipMode();
		}
		SoundManager.getInstance().selectTrack(gameBgm[getBgmIndex(settings.designNo, settings.confVals[Settings.OPTVALS_THEME_DESIGN], settings.confVals[Settings.OPTVALS_THEME_BGM])]);
		if (settings.confVals[Settings.OPTVALS_RULE_ALERT_TOAST] != 0 && isSpecialRules(mahjong.getRules())) {
			GameActivity.mainHandler.post(new SpecialRuleToastRunnable(this));
		}
	}

	void resetTable() {
		choiceAction = -1;
		callChoice = 0;
		peekWall = 0;
		java.util.Arrays.fill(peekHand, false);
		shuffleState = 0;
		shuffleExtended = false;
		handCount = 0;
		clearButtons();
	}

	// ---- buttons on the canvas ----
	void clearButtons() {
		TileSlots slots = TileSlots.getInstance();
		for (int i = 0; i < BUTTON_MAX; i++) {
			slots.clearRegion(RG_BUTTON + i);
		}
		buttonCount = 0;
		rowEdge = GameActivity.isPortraitMode() ? buttonX + buttonW : buttonY;
	}

	void addButton(String label, int value, int x, int y, int w, int h) {
		int i = buttonCount++;
		buttonLabels[i] = label;
		buttonValues[i] = value;
		buttonRects[i * 4] = x;
		buttonRects[i * 4 + 1] = y;
		buttonRects[i * 4 + 2] = w;
		buttonRects[i * 4 + 3] = h;
		TileSlots.getInstance().setRegion(RG_BUTTON + i, x, y, w, h);
	}

	/** The value of the button tapped in this frame, or -1. */
	int tappedButton() {
		int changed = TileSlots.getInstance().getChangedMask();
		for (int i = 0; i < buttonCount; i++) {
			if ((changed & 1 << RG_BUTTON + i) != 0) {
				return buttonValues[i];
			}
		}
		return -1;
	}

	boolean tapped(int region) {
		return (TileSlots.getInstance().getChangedMask() & 1 << region) != 0;
	}

	void drawButtons(DrawCanvas dc) {
		// ボタンの色 of the custom theme, its labels white on a dark one
		int face = themeColor(Settings.OPTVALS_THEME_BUTTON_COLOR, 0xf2e8c9);
		boolean dark = Color.red(face) * 3 + Color.green(face) * 6 + Color.blue(face) < 1000;
		for (int i = 0; i < buttonCount; i++) {
			int x = buttonRects[i * 4], y = buttonRects[i * 4 + 1], w = buttonRects[i * 4 + 2], h = buttonRects[i * 4 + 3];
			boolean pressed = (TileSlots.getInstance().getActiveMask() & 1 << RG_BUTTON + i) != 0 || buttonValues[i] == BT_NAKI_SKIP && nakiSkip
					|| pickedChoice >= 0 && buttonValues[i] == BT_CHOICE + pickedChoice;
			dc.fillRectScaled(x, y, w, h, 60, 40, 20, 230);
			if (pressed) {
				dc.fillRectScaled(x + 2, y + 2, w - 4, h - 4, 255, 200, 69, 255);
			} else {
				dc.fillRectScaled(x + 2, y + 2, w - 4, h - 4, face >> 16 & 255, face >> 8 & 255, face & 255, 255);
			}
			if (buttonValues[i] >= BT_CHOICE) {
				drawChoiceTiles(dc, buttonValues[i] - BT_CHOICE, x, y, w, h);
				continue;
			}
			dc.setFontSize(Math.max(1, Math.min(h / 2, (w - 4) / Math.max(buttonLabels[i].length(), 1))));
			boolean light = dark && !pressed;
			dc.drawTextRgbAligned(buttonLabels[i], x + w / 2, y + h / 2, light ? 255 : 40, light ? 255 : 30, light ? 255 : 20, 255, 2 | 8);
		}
		dc.setFontSize(16);
	}

	/** The opponent selection's buttons below or beside the list, over the home picture dimmed. */
	void drawMatchEntry(DrawCanvas dc) {
		if (entryStep == ENTRY_SELECT) {
			dc.fillRectScaled(0, 0, GameActivity.touchWidth * 2 / 3, GameActivity.touchHeight * 2 / 3, 0, 0, 0, 150);
			drawButtons(dc);
		}
	}

	// ---- the table ----
	/** Places of the table for the orientation: the portrait table lies below a row for the dora, the landscape one between the dora and the buttons. */
	void layoutTable() {
		int w = GameActivity.touchWidth * 2 / 3;
		int h = GameActivity.touchHeight * 2 / 3;
		if (GameActivity.isPortraitMode()) {
			riverW = 16;
			riverH = 22;
			boxHalf = 40;
			handDist = boxHalf + 2 + riverH * 4 + 4;
			tableX = w / 2;
			// the top seat's hand below the dora
			tableY = 50 + riverH + handDist;
			handW = 22;
			handH = 30;
			handY = h - handH - 6;
			buttonW = 50;
			buttonH = 30;
			buttonX = w - 4 - buttonW;
			buttonY = handY - 10 - buttonH;
			panelX = 6;
			panelY = tableY + boxHalf + 4;
			panelW = w - 12;
			panelH = handY - 4 - panelY;
		} else {
			riverW = 14;
			riverH = 19;
			boxHalf = 34;
			handDist = boxHalf + 2 + riverH * 4 + 4;
			tableX = w / 2;
			tableY = 2 + riverH + handDist;
			handW = 28;
			handH = 38;
			handY = h - handH - 4;
			buttonW = 80;
			buttonH = 30;
			buttonX = w - 4 - buttonW;
			buttonY = 40;
			panelX = tableX + handDist + riverH + 6;
			panelY = 34;
			panelW = w - 4 - panelX;
			panelH = handY - 4 - panelY;
		}
		infoX = 4;
		infoY = 4;
	}

	/** The seat shown at the bottom: the player's, or seat 0 when watching. */
	int bottomSeat() {
		return humanSeat >= 0 ? humanSeat : 0;
	}

	/**
	 * One frame of the player's side of the match, before the driver's step: the dialogs over the
	 * table hold the match, the shuffle, and the taps on the tiles, the buttons and the screens.
	 */
	void updateTable(boolean back) {
		layoutTable();
		if (pendingAction >= 0) {
			if (dialogOpen) {
				matchWait = Math.max(matchWait, 1);
				return;
			}
			int action = pendingAction;
			pendingAction = -1;
			answerMatchDialog(action, selectedChoice == DialogInterface.BUTTON_POSITIVE);
			if (scene == 0) {
				return;
			}
		}
		AlertDialog d = dialog;
		if (d != null && d.isShowing()) {
			matchWait = Math.max(matchWait, 1);
			return;
		}
		if (updateMatchScreen(back)) {
			return;
		}
		if (back && !isResultShown() && !isRankingShown()) {
			if (gameMode == 1) {
				ask(new SurrenderConfirmTask(this), ASK_SURRENDER);
			} else {
				askLeaveMatch();
			}
			return;
		}
		TileSlots slots = TileSlots.getInstance();
		if (matchState != MS_HAND) {
			shuffleState = 0;
		} else if (shuffleState == 0 && matchWait == 0 && cpuWait > 0 && settings.confVals[Settings.OPTVALS_SIPAI] != 0) {
			shuffleState = 1;
			shuffleFrames = SHUFFLE_FRAMES;
		}
		slots.setRegion(RG_CENTER, tableX - boxHalf, tableY - boxHalf, boxHalf * 2, boxHalf * 2);
		if (shuffleState == 1) {
			// 洗牌: a tap on the centre extends it until the centre is tapped again
			matchWait = Math.max(matchWait, 1);
			if (tapped(RG_CENTER)) {
				shuffleExtended = !shuffleExtended;
				if (shuffleExtended) {
					GameActivity.mainHandler.post(new WashExtendToast(this));
				} else {
					shuffleFrames = 0;
				}
			}
			if (!shuffleExtended && --shuffleFrames <= 0) {
				shuffleState = 2;
			}
			return;
		}
		if (isResultShown()) {
			updateResultTaps();
			return;
		}
		peekWall = 0;
		java.util.Arrays.fill(peekHand, false);
		if (isRankingShown()) {
			clearButtons();
			slots.setRegion(RG_SCREEN, 0, 0, GameActivity.touchWidth * 2 / 3, GameActivity.touchHeight * 2 / 3);
			if (tapped(RG_SCREEN)) {
				SoundManager.getInstance().playSound(1);
				confirmResult();
				interstitialAfterMatch();
				if (scene == 0) {
					leaveTable();
				}
				if (scene == 0 && gameMode == 1) {
					afterKnockoutMatch();
				}
				if (scene == 0 && gameMode == 0) {
					// home again; the review request follows a finished free match
					// the notice without 評価する closes as 閉じる
					selectedChoice = DialogInterface.BUTTON_POSITIVE;
					ask(new ReviewDialogTask(this), ASK_REVIEW);
				}
			}
			return;
		}
		updateActionTaps();
	}

	/**
	 * How much higher 鳴きスキップ, and 時間制限 above it, stand sideways when the button is at the left,
	 * over the hand's left end (横画面で手牌を寄せる): clear of the assist's marks over a picked tile.
	 */
	int nakiSkipRaise() {
		return !GameActivity.isPortraitMode() && settings.confVals[Settings.OPTVALS_NAKISKIP] != 0
				&& settings.confVals[Settings.OPTVALS_NAKISKIPPOSITION] == 0 ? 20 : 0;
	}

	/** Back home: the table's regions go. */
	void leaveTable() {
		TileSlots.getInstance().clearRegions();
		buttonCount = 0;
		dialogOpen = false;
	}

	/** The buttons the player may take now (a call's candidates while one is chosen), the tiles that may be discarded, and their taps. */
	void updateActionTaps() {
		TileSlots slots = TileSlots.getInstance();
		int offer = getOfferedActions();
		if (choiceAction >= 0 && (offer & 1 << choiceAction) == 0) {
			choiceAction = -1;
		}
		clearButtons();
		int w = GameActivity.touchWidth * 2 / 3;
		addButton("？", BT_HELP, w - 30, infoY, 26, 26);
		PlayerClass me = humanSeat >= 0 ? mahjong.mjWork.player[humanSeat] : null;
		if (me != null && settings.confVals[Settings.OPTVALS_NAKISKIP] != 0) {
			// 鳴きスキップ at the left or the right (ボタンの位置), lit while on
			boolean left = settings.confVals[Settings.OPTVALS_NAKISKIPPOSITION] == 0;
			int bw = buttonW * 3 / 2;
			if (GameActivity.isPortraitMode()) {
				addButton("鳴きスキップ", BT_NAKI_SKIP, left ? 4 : w - 4 - bw, buttonY - buttonH - 6, bw, buttonH);
			} else {
				addButton("鳴きスキップ", BT_NAKI_SKIP, left ? 4 : buttonX, handY - 4 - buttonH - nakiSkipRaise(), left ? bw : buttonW, buttonH);
			}
		}
		if (choiceAction >= 0) {
			int n = choiceAction == ACT_CHI ? me.pwk.chiChkCnt0 : me.pwk.kanChkCnt0;
			for (int i = 0; i < n && buttonCount < BUTTON_MAX - 1; i++) {
				addTableButton("", BT_CHOICE + i, choiceAction == ACT_CHI ? 2 : 1);
			}
			addTableButton("キャンセル", BT_CANCEL, 1);
		} else {
			int[] order = { ACT_TSUMO, ACT_RON, ACT_RIICHI, ACT_CHI, ACT_PON, ACT_KAN, ACT_KYUSHU, ACT_END, ACT_SKIP };
			for (int act : order) {
				if ((offer & 1 << act) != 0 && buttonCount < BUTTON_MAX) {
					addTableButton(actionLabels[act], act, 1);
				}
			}
		}
		if (buttonCount < BUTTON_MAX) {
			// メニュー left of the ？, while the player's buttons leave one free
			addButton("メニュー", BT_MENU, w - 86, infoY, 52, 26);
		}
		// the tiles the player may discard now
		boolean discarding = me != null && matchState == MS_TURN && mahjong.getTsumoban() == humanSeat && choiceAction < 0
				&& me.canAct() && (!me.isReach() || !autoAfterReach());
		if (me != null) {
			orderHand(me);
		}
		if (!discarding) {
			pickedTile = -1;
		}
		if (choiceAction < 0) {
			pickedChoice = -1;
		}
		for (int i = 0; i < 14; i++) {
			// リーチ後 only the tile drawn may go
			if (discarding && i < handCount && (!me.isReach() || handIndex[i] == me.getTehaiNum() - 1)) {
				slots.setRegion(RG_HAND + i, handRects[i * 4], handRects[i * 4 + 1], handRects[i * 4 + 2], handRects[i * 4 + 3]);
			} else {
				slots.clearRegion(RG_HAND + i);
			}
		}
		slots.setRegion(RG_SCREEN, infoX, infoY + 14, riverW * 5 + 8, riverH + 4);
		int pick = tappedButton();
		if (pick == BT_HELP) {
			GameActivity.mainHandler.post(tableHelp(offer, discarding));
		} else if (pick == BT_MENU) {
			ask(() -> showListDialog("メニュー", menuLabels(), "キャンセル", true), ASK_MENU);
		} else if (pick == BT_NAKI_SKIP) {
			SoundManager.getInstance().playSound(nakiSkip ? 2 : 1);
			nakiSkip = !nakiSkip;
			mahjong.setSkipMode(nakiSkip);
		} else if (pick == BT_CANCEL) {
			SoundManager.getInstance().playSound(2);
			choiceAction = -1;
		} else if (pick >= BT_CHOICE && GameActivity.getTouchType() == 1 && pickedChoice != pick - BT_CHOICE) {
			// ２タップ: the first tap marks the candidate, the second takes it
			pickedChoice = pick - BT_CHOICE;
		} else if (pick >= BT_CHOICE) {
			SoundManager.getInstance().playSound(1);
			callChoice = pick - BT_CHOICE;
			int act = choiceAction;
			choiceAction = -1;
			humanAction(act);
			callChoice = 0;
		} else if (pick == ACT_END) {
			GameActivity.mainHandler.post(this::showEndDialog);
		} else if (pick >= 0) {
			if (pick == ACT_SKIP) {
				playOptionSound(Settings.OPTVALS_SE_NAKIPASS, SE_NAKIPASS);
			} else {
				SoundManager.getInstance().playSound(1);
			}
			if (pick == ACT_CHI && me.pwk.chiChkCnt0 > 1 || pick == ACT_KAN && matchState == MS_TURN && me.pwk.kanChkCnt0 > 1) {
				// several runs or kans: the player picks one
				choiceAction = pick;
			} else {
				humanAction(pick);
			}
		} else if (tapped(RG_SCREEN)) {
			GameActivity.mainHandler.post(new TileHintTask(this));
		} else if (discarding) {
			for (int i = 0; i < handCount; i++) {
				if (tapped(RG_HAND + i)) {
					tapHandTile(handIndex[i]);
					break;
				}
			}
		}
		updateTimeLimit(me, getOfferedActions(), discarding);
	}

	/** A button of the table: in portrait leftwards from the right above the hand, in landscape downwards at the right. */
	void addTableButton(String label, int value, int width) {
		if (GameActivity.isPortraitMode()) {
			int w = buttonW * width;
			addButton(label, value, rowEdge - w, buttonY, w, buttonH);
			rowEdge -= w + 4;
		} else {
			addButton(label, value, buttonX, rowEdge, buttonW, buttonH);
			rowEdge += buttonH + 6;
		}
	}

	/** A call's candidate on its button: the run of a チー, or the tile of a カン. */
	void drawChoiceTiles(DrawCanvas dc, int i, int x, int y, int w, int h) {
		PlayerClass me = mahjong.mjWork.player[humanSeat];
		float th = h - 6;
		float tw = th * riverW / riverH;
		if (choiceAction == ACT_CHI) {
			int start = me.pwk.chiChkList[i];
			for (int k = 0; k < 3; k++) {
				drawPai(dc, start + k, x + w / 2f + (k - 1.5f) * tw, y + 3, tw, th, false, 255);
			}
		} else {
			drawPai(dc, me.pwk.kanChkList[i], x + w / 2f - tw / 2, y + 3, tw, th, false, 255);
		}
	}

	/** アガリ止め (endCode 2) or テンパイ止め (3) as the rule list explains it: 終了 ends the match through the listener. */
	void showEndDialog() {
		TextTriple rule = null;
		int code = endCode == 2 ? R.id.RULE_agaridome : R.id.RULE_tenpaidome;
		for (TextTriple[] group : BeginnerRuleList.ruleGroups) {
			for (TextTriple t : group) {
				if (t.code == code) {
					rule = t;
				}
			}
		}
		SoundManager.getInstance().playSound(35);
		dialog = new AlertDialog.Builder(activity).setTitle(rule.title).setMessage(rule.action)
				.setPositiveButton("終了", endCode == 2 ? new EndGameListener(this) : new ConfirmListener(this))
				.setNegativeButton("キャンセル", new ChoiceListener(this)).setCancelable(false).create();
		dialog.show();
	}

	/**
	 * The result's taps: its help, 点数表示 and リトライ; at the end of a hand the table's centre shows
	 * the dead wall, the dead wall the rest of the wall, and a hidden hand turns up; any other tap goes on.
	 */
	void updateResultTaps() {
		TileSlots slots = TileSlots.getInstance();
		clearButtons();
		int w = GameActivity.touchWidth * 2 / 3;
		addButton("？", peekWall == 0 ? BT_RESULT_HELP : BT_HELP, w - 30, infoY, 26, 26);
		int bw = Math.min(80, (panelW - 16) / 2);
		int by = panelY + panelH - 34;
		if (agariCnt > 0) {
			addButton("点数表示", BT_SCORE_INFO, panelX + 4, by, bw, 30);
		}
		if (gameMode == 0 && humanSeat >= 0) {
			addButton("リトライ", BT_RETRY, panelX + panelW - 4 - bw, by, bw, 30);
		}
		if (lastRound != null) {
			addButton("リプレイ", BT_REPLAY, panelX + 4, by - 34, bw, 30);
		}
		for (int i = 0; i < 14; i++) {
			slots.clearRegion(RG_HAND + i);
		}
		for (int rel = 1; rel < 4; rel++) {
			int[] r = hiddenHandRect(rel);
			slots.setRegion(RG_HAND + rel, r[0], r[1], r[2], r[3]);
		}
		slots.setRegion(RG_SCREEN, 0, 0, w, GameActivity.touchHeight * 2 / 3);
		int pick = tappedButton();
		if (pick == BT_RESULT_HELP) {
			GameActivity.mainHandler.post(new EndOfRoundHelpTask(this));
		} else if (pick == BT_HELP) {
			GameActivity.mainHandler.post(new WallTileHelpTask(this));
		} else if (pick == BT_SCORE_INFO) {
			GameActivity.mainHandler.post(new ShowScoreInfo(this));
		} else if (pick == BT_RETRY) {
			ask(new ShowRiichiDialog(this), ASK_RETRY);
		} else if (pick == BT_REPLAY) {
			startRoundReplay();
		} else if (tapped(RG_CENTER)) {
			SoundManager.getInstance().playSound(1);
			peekWall = peekWall == 0 ? 1 : peekWall == 1 && mahjong.mjWork.getRemainTsumo() > 0 ? 2 : 0;
		} else if (tapped(RG_HAND + 1) || tapped(RG_HAND + 2) || tapped(RG_HAND + 3)) {
			for (int rel = 1; rel < 4; rel++) {
				if (tapped(RG_HAND + rel)) {
					int seat = (bottomSeat() + rel) & 3;
					peekHand[seat] = !peekHand[seat];
				}
			}
		} else if (tapped(RG_SCREEN)) {
			SoundManager.getInstance().playSound(1);
			peekWall = 0;
			java.util.Arrays.fill(peekHand, false);
			slots.clearRegion(RG_SCREEN);
			for (int rel = 1; rel < 4; rel++) {
				slots.clearRegion(RG_HAND + rel);
			}
			clearButtons();
			confirmResult();
			interstitialAfterHand();
		}
	}

	/** Where the hand of the seat rel places after the player's lies on the screen. */
	int[] hiddenHandRect(int rel) {
		int len = riverW * 14;
		int near = handDist, far = handDist + riverH;
		switch (rel) {
		case 1:
			return new int[] { tableX + near, tableY - len / 2, far - near, len };
		case 2:
			return new int[] { tableX - len / 2, tableY - far, len, far - near };
		default:
			return new int[] { tableX - far, tableY - len / 2, far - near, len };
		}
	}

	/**
	 * The player's tiles as shown: with 自動理牌 in the hand's order (the tile drawn last), sorted
	 * while dealt with 配牌時に理牌 and else as they came until the deal is over; with 手動理牌 each
	 * stays where it came, sorted at a win with 和了時に理牌して表示.
	 */
	void orderHand(PlayerClass p) {
		int n = p.getTehaiNum();
		Pai[] tiles = p.getTehai();
		boolean[] placed = new boolean[14];
		int count = 0;
		Pai[] before = java.util.Arrays.copyOf(handOrder, handCount);
		int[] v = settings.confVals;
		boolean manual = v[Settings.OPTVALS_RIPAI] == 0;
		boolean sort = manual ? isResultShown() && v[Settings.OPTVALS_RIPAI_OPEN] != 0 : matchState == MS_DEAL && v[Settings.OPTVALS_RIPAI_HAIPAI] != 0;
		if (!sort && (manual || matchState == MS_DEAL)) {
			// 手動理牌, or a deal not sorted: the tiles still held keep their places, new ones go to the right
			for (int i = 0; i < handCount; i++) {
				for (int j = 0; j < n; j++) {
					if (!placed[j] && tiles[j] == handOrder[i]) {
						placed[j] = true;
						handIndex[count++] = j;
						break;
					}
				}
			}
		}
		for (int j = 0; j < n; j++) {
			if (!placed[j]) {
				handIndex[count++] = j;
			}
		}
		for (int i = 1; i < count && sort; i++) {
			for (int j = i; j > 0 && PlayerClass.key(tiles[handIndex[j - 1]]) > PlayerClass.key(tiles[handIndex[j]]); j--) {
				int t = handIndex[j];
				handIndex[j] = handIndex[j - 1];
				handIndex[j - 1] = t;
			}
		}
		// 理牌音: the tiles held before now lie in another order
		int last = -1;
		boolean moved = false;
		for (int i = 0; i < count; i++) {
			handOrder[i] = tiles[handIndex[i]];
			for (int b = 0; b < before.length; b++) {
				if (before[b] == handOrder[i]) {
					moved |= b < last;
					last = b;
				}
			}
		}
		handCount = count;
		if (moved) {
			playOptionSound(Settings.OPTVALS_SE_RIPAI, SE_RIPAI);
		}
	}

	/** The table, drawn each frame: the seats' rivers, hands, calls, scores and winds, the centre, the dora, the buttons, and the result or the ranking over it. */
	void drawMatch(DrawCanvas dc) {
		Canvas c = dc.canvas;
		// 卓 個別に設定: the frame around, and the board under the seats' tiles
		boolean parts = isTableParts();
		Bitmap table = dc.bitmaps[parts ? IMG_FRAME : IMG_TABLE];
		c.drawBitmap(table, null, new android.graphics.Rect(0, 0, GameActivity.touchWidth, GameActivity.touchHeight), null);
		layoutTable();
		if (parts) {
			drawTablePart(dc, IMG_BOARD, handDist + riverH + 2);
		}
		if (dc.tiles[IMG_PAI_L] == null || mahjong.mjWork.player[0] == null) {
			return;
		}
		tableFrame++;
		if (hasTableMark()) {
			// the mark at the table top's centre, seen between the rivers
			markPaint.setColor(0x30ffffff);
			c.drawCircle(tableX * 1.5f, tableY * 1.5f, (handDist - 6) * 1.5f, markPaint);
		}
		MjWork work = mahjong.mjWork;
		boolean dealt = matchState >= MS_DEAL || isRankingShown();
		samePai = -1;
		for (int i = 0; i < handCount && isAssistMode() && settings.confVals[Settings.OPTVALS_ASSIST_SAMEPAI] != 0; i++) {
			if ((TileSlots.getInstance().getActiveMask() & 1 << RG_HAND + i) != 0) {
				samePai = handOrder[i].getNo();
			}
		}
		for (int seat = 0; seat < 4 && dealt; seat++) {
			int rel = (seat - bottomSeat()) & 3;
			c.save();
			c.rotate(-90 * rel, tableX * 1.5f, tableY * 1.5f);
			drawRiver(dc, work.player[seat], seat == work.tsumoban && matchState >= MS_DISCARD && matchState <= MS_RESOLVE);
			if (rel != 0 || humanSeat < 0) {
				// at the end of a hand the winners' hands, or after a draw the tenpai ones, lie open
				boolean open = humanSeat < 0 || isOpenMode() || peekHand[seat] || isResultShown() && (isWinner(seat) || agariCnt == 0 && resultTenpai[seat]);
				drawSeatHand(dc, work.player[seat], open);
			}
			c.restore();
		}
		drawCentre(dc, dealt);
		if (seatsDrawn && matchState == MS_HAND) {
			drawSeatTiles(dc);
		}
		for (int seat = 0; seat < 4 && dealt; seat++) {
			int rel = (seat - bottomSeat()) & 3;
			c.save();
			c.rotate(-90 * rel, tableX * 1.5f, tableY * 1.5f);
			drawSeatInfo(dc, seat);
			c.restore();
		}
		if (dealt) {
			drawDora(dc);
		}
		if (humanSeat >= 0 && dealt) {
			drawPlayerHand(dc, work.player[humanSeat]);
			drawAssist(dc);
		}
		if (shuffleState == 1) {
			drawShuffle(dc);
		}
		if (isResultShown()) {
			if (peekWall > 0) {
				drawWallPeek(dc);
			}
			drawResult(dc);
		} else if (isRankingShown()) {
			drawRanking(dc);
		}
		if (effectFrames > 0 && dealt) {
			drawDiscardEffect(dc);
		}
		if (!isRankingShown()) {
			drawButtons(dc);
		}
		drawTimeLimit(dc);
		dc.setFontSize(16);
	}

	boolean isWinner(int seat) {
		for (int i = 0; i < agariCnt; i++) {
			if (agariList[i] == seat) {
				return true;
			}
		}
		return false;
	}

	/** The image of a tile in the sheets: its kind, a red five, a flower, or blank for none. */
	static int paiImage(Pai p) {
		if (p.getHana()) {
			return PAI_HANA + p.getNo();
		}
		if (p.getNo() < 0 || p.getNo() >= 34) {
			return PAI_BLANK;
		}
		return p.getAka() ? PAI_AKA + p.getNo() / 9 : p.getNo();
	}

	/** One tile image scaled into the box x, y, w, h (game units); sideways lays it on its left side in that box. */
	void drawPai(DrawCanvas dc, int image, float x, float y, float w, float h, boolean sideways, int alpha) {
		Bitmap b = dc.tiles[IMG_PAI_L][image];
		tilePaint.setAlpha(alpha);
		if (!sideways) {
			tileRect.set(x * 1.5f, y * 1.5f, (x + w) * 1.5f, (y + h) * 1.5f);
			dc.canvas.drawBitmap(b, null, tileRect, tilePaint);
			return;
		}
		float cx = (x + w / 2) * 1.5f;
		float cy = (y + h / 2) * 1.5f;
		dc.canvas.save();
		dc.canvas.rotate(-90, cx, cy);
		tileRect.set(cx - h * 0.75f, cy - w * 0.75f, cx + h * 0.75f, cy + w * 0.75f);
		dc.canvas.drawBitmap(b, null, tileRect, tilePaint);
		dc.canvas.restore();
	}

	/**
	 * A seat's river below the centre box (in the seat's turned frame): six a row, the riichi tile
	 * turned, the tiles taken by calls gone, or dimmed with 流れ牌表示; 捨て牌表示 小さく draws them
	 * at four fifths; ツモ切り and ドラ marked by the settings.
	 */
	void drawRiver(DrawCanvas dc, PlayerClass p, boolean offered) {
		Pai[] tiles = p.getSutehai();
		int[] options = p.getSutehaiFlags();
		int n = p.getSutehaiCount();
		int reach = p.pwk.suteInfo.getReachIndex();
		boolean[] disp = settings.confDisps;
		float rw = disp[Settings.OPTDISP_SUTEHAI] ? riverW : riverW * 4 / 5f;
		float rh = disp[Settings.OPTDISP_SUTEHAI] ? riverH : riverH * 4 / 5f;
		boolean turn = false;
		int shown = 0;
		float x = tableX - rw * 3;
		for (int i = 0; i < n; i++) {
			turn |= i == reach;
			boolean called = (options[i] & 3) != 0;
			if (called && !disp[Settings.OPTDISP_NAKAREHAI]) {
				continue;
			}
			if (shown % 6 == 0) {
				x = tableX - rw * 3;
			}
			float y = tableY + boxHalf + 2 + (shown / 6) * rh;
			boolean last = offered && i == n - 1;
			if (turn) {
				drawPai(dc, paiImage(tiles[i]), x, y + rh - rw, rh, rw, true, called ? 110 : 255);
				markTile(dc, p, tiles[i], options[i], false, x, y + rh - rw, rh, rw);
				x += rh;
				turn = false;
			} else {
				drawPai(dc, paiImage(tiles[i]), x, y, rw, rh, false, called ? 110 : 255);
				markTile(dc, p, tiles[i], options[i], false, x, y, rw, rh);
				x += rw;
			}
			if (last) {
				// the discard on offer
				dc.fillRectScaled((int) x - 3, (int) y - 2, 3, 3, 255, 60, 40, 255);
			}
			shown++;
		}
	}

	/**
	 * The marks of a tile shown in the box x, y, w, h (of a hand or its calls, or a river): ツモ切り (river option 4) darkened or dotted
	 * by ツモ切りの印, ドラ牌の印 a pink corner, and at a win 和了時のドラ表示 a yellow frame round
	 * the winner's dora (裏ドラ too after a riichi); 同じ牌の表示 tints the tiles of the kind
	 * the player holds a finger on.
	 */
	void markTile(DrawCanvas dc, PlayerClass p, Pai t, int option, boolean hand, float x, float y, float w, float h) {
		boolean[] disp = settings.confDisps;
		int ix = (int) x, iy = (int) y, iw = (int) w, ih = (int) h;
		if (disp[Settings.OPTDISP_NEW_TSUMOGIRI] && (option & 4) != 0) {
			if (disp[Settings.OPTDISP_NEW_TSUMOGIRI_TYPE]) {
				dc.fillRectScaled(ix + 1, iy + ih - 5, 4, 4, 0, 150, 255, 255);
			} else {
				dc.fillRectScaled(ix, iy, iw, ih, 0, 0, 0, 110);
			}
		}
		if (samePai >= 0 && t.getNo() == samePai) {
			dc.fillRectScaled(ix, iy, iw, ih, 255, 240, 0, 110);
		}
		if (disp[Settings.OPTDISP_DORA] && p.isDora(t)) {
			dc.fillRectScaled(ix + iw - 5, iy + 1, 4, 4, 240, 40, 160, 255);
		}
		if (settings.confVals[Settings.OPTVALS_AGARI_DRA_ASSIST] != 0 && hand && isResultShown() && isWinner(p.pno) && isAgariDora(p, t)) {
			dc.fillRectScaled(ix, iy, iw, 1, 255, 230, 0, 255);
			dc.fillRectScaled(ix, iy + ih - 1, iw, 1, 255, 230, 0, 255);
			dc.fillRectScaled(ix, iy, 1, ih, 255, 230, 0, 255);
			dc.fillRectScaled(ix + iw - 1, iy, 1, ih, 255, 230, 0, 255);
		}
	}

	/** How many times a tile counts as dora: once per indicator that points at its kind, once more as a red five. */
	int doraCount(Pai t) {
		MjWork work = mahjong.mjWork;
		int n = t.getAka() ? 1 : 0;
		for (int i = 0; i < work.draCount; i++) {
			if (work.draList[i] != null && work.draList[i].getData() == t.getNo()) {
				n++;
			}
		}
		return n;
	}

	/** A tile of a winner's hand that counts as dora: a red five, the dora, and after a riichi the 裏ドラ. */
	boolean isAgariDora(PlayerClass p, Pai t) {
		MjWork work = mahjong.mjWork;
		int to = p.isReach() && work.uraDraOn ? work.draListLen : work.draCount;
		for (int i = 0; i < to; i++) {
			if (work.draList[i] != null && work.draList[i].getData() == t.getNo()) {
				return true;
			}
		}
		return t.getAka();
	}

	/** Another seat's hand in its turned frame: backs (or the tiles when open) centred, its calls and flowers at its right. */
	void drawSeatHand(DrawCanvas dc, PlayerClass p, boolean open) {
		int n = p.getTehaiNum();
		Pai[] tiles = p.getTehai();
		float meldsW = meldsWidth(p, riverW, riverH);
		float total = n * riverW + (meldsW > 0 ? meldsW + 4 : 0);
		float x = tableX - total / 2;
		float y = tableY + handDist;
		for (int i = 0; i < n; i++) {
			drawPai(dc, open ? paiImage(tiles[i]) : PAI_BACK, x + i * riverW, y, riverW, riverH, false, 255);
			if (open) {
				markTile(dc, p, tiles[i], 0, true, x + i * riverW, y, riverW, riverH);
			}
		}
		drawMelds(dc, p, tableX + total / 2, y + riverH, riverW, riverH);
	}

	/** The width of a seat's calls and flowers drawn with tiles of w by h. */
	float meldsWidth(PlayerClass p, float w, float h) {
		float total = 0;
		FuuroInfo info = p.getFuuroInfo();
		for (int i = 0; i < info.getLength(); i++) {
			FuuroData d = info.getFuuro(i);
			total += (d.type == 1 || d.type == 0 || d.type == 3 ? 2 * w + h : d.type == 4 ? 4 * w : 3 * w + h) + 2;
		}
		FuuroData[] hanas = info.getHanas();
		if (hanas != null && hanas[0] != null && hanas[0].flen > 0) {
			total += hanas[0].flen * w + 2;
		}
		return total;
	}

	/**
	 * A seat's calls from its right end leftwards, their bottoms on the line y: the called tile
	 * turned to the side of the seat it came from (チー from the left, ポン and 大明槓 by seat, the
	 * added tile of 加槓 on the turned one, 暗槓 with its ends face down), then its flowers.
	 */
	void drawMelds(DrawCanvas dc, PlayerClass p, float right, float y, float w, float h) {
		FuuroInfo info = p.getFuuroInfo();
		float x = right;
		for (int m = 0; m < info.getLength(); m++) {
			FuuroData d = info.getFuuro(m);
			Pai[] shown;
			int turned;
			if (d.type == 1) {
				shown = new Pai[] { d.pai[0], d.pai[1], d.pai[2] };
				turned = 0;
			} else if (d.type == 0 || d.type == 3) {
				shown = new Pai[] { d.pai[0], d.pai[1], d.pai[2] };
				turned = 3 - d.dir;
			} else if (d.type == 4) {
				shown = new Pai[] { d.pai[0], d.pai[1], d.pai[2], d.pai[3] };
				turned = -1;
			} else {
				shown = new Pai[] { d.pai[0], d.pai[1], d.pai[2], d.pai[3] };
				turned = d.dir;
			}
			float width = 0;
			for (int i = 0; i < shown.length; i++) {
				width += i == turned ? h : w;
			}
			x -= width;
			float tx = x;
			for (int i = 0; i < shown.length; i++) {
				if (i == turned) {
					drawPai(dc, paiImage(shown[i]), tx, y - w, h, w, true, 255);
					markTile(dc, p, shown[i], 0, true, tx, y - w, h, w);
					if (d.type == 3) {
						drawPai(dc, paiImage(d.pai[3]), tx, y - 2 * w, h, w, true, 255);
						markTile(dc, p, d.pai[3], 0, true, tx, y - 2 * w, h, w);
					}
					tx += h;
				} else {
					boolean back = d.type == 4 && (i == 0 || i == 3);
					drawPai(dc, back ? PAI_BACK : paiImage(shown[i]), tx, y - h, w, h, false, 255);
					if (!back) {
						markTile(dc, p, shown[i], 0, true, tx, y - h, w, h);
					}
					tx += w;
				}
			}
			x -= 2;
		}
		FuuroData[] hanas = info.getHanas();
		if (hanas != null && hanas[0] != null) {
			for (int i = 0; i < hanas[0].flen; i++) {
				x -= w;
				drawPai(dc, paiImage(hanas[0].pai[i]), x, y - h, w, h, false, 255);
				markTile(dc, p, hanas[0].pai[i], 0, true, x, y - h, w, h);
			}
		}
	}

	/**
	 * The player's hand at the bottom, the tile drawn set apart, the tiles that may not go dimmed;
	 * its calls at the right. On its turn テンパイガイド marks below each tile whose discard leaves
	 * the hand tenpai. The assist's ツモ牌の点滅 blinks the tile drawn, and ダブルドラ puts the count
	 * on a tile that is dora more than once.
	 */
	void drawPlayerHand(DrawCanvas dc, PlayerClass p) {
		orderHand(p);
		int w = GameActivity.touchWidth * 2 / 3;
		float mw = handW * 3 / 4f, mh = handH * 3 / 4f;
		float meldsW = meldsWidth(p, mw, mh);
		boolean drawn = matchState == MS_TURN && mahjong.getTsumoban() == humanSeat && p.canAct() && !p.pwk.afterFuuro;
		float gap = drawn ? handW / 3f : 0;
		float tw = Math.min(handW, (w - 8 - gap - (meldsW > 0 ? meldsW + 6 : 0)) / Math.max(handCount, 1));
		float th = tw * handH / handW;
		float total = handCount * tw + gap + (meldsW > 0 ? meldsW + 6 : 0);
		// 横画面で手牌を寄せる: to the left, away from the buttons
		float x = !GameActivity.isPortraitMode() && settings.confVals[Settings.OPTVALS_PAIHOFFSET] != 0 ? 4 : (w - total) / 2;
		float y = handY + handH - th;
		boolean[] ng = p.getFlags();
		boolean[] marks = p.getHandMarks();
		boolean declaring = p.getDeclareState() == 1;
		boolean[] disp = settings.confDisps;
		boolean assist = isAssistMode();
		boolean guide = settings.confDisps[Settings.OPTDISP_GUIDE] && matchState == MS_TURN && mahjong.getTsumoban() == humanSeat && p.canAct() && !p.isReach() && marks != null;
		for (int i = 0; i < handCount; i++) {
			int k = handIndex[i];
			float tx = x + i * tw + (drawn && k == p.getTehaiNum() - 1 ? gap : 0);
			boolean blocked = matchState == MS_TURN && (ng[k] || declaring && (marks == null || !marks[k]));
			// ２タップ: the tile picked stands out of the row
			float ty = k == pickedTile ? y - th / 4 : y;
			boolean blink = drawn && k == p.getTehaiNum() - 1 && assist && disp[Settings.OPTDISP_ASSIST_TSUMOBLINK] && currentTime() / 300 % 2 == 1;
			drawPaiTurned(dc, paiImage(handOrder[i]), tx, ty, tw, th, blocked || blink ? 110 : 255, showsTurned(Settings.OPTVALS_RIPAI_HAIPAI) && p.pwk.tenchi[k]);
			markTile(dc, p, handOrder[i], 0, true, tx, ty, tw, th);
			int dora = assist && disp[Settings.OPTDISP_ASSIST_DOUBLEDRA] ? doraCount(handOrder[i]) : 0;
			if (dora >= 2) {
				dc.fillRectScaled((int) tx + 1, (int) ty + 1, 8, 10, 200, 0, 0, 255);
				dc.setFontSize(9);
				dc.drawTextRgbAligned("" + dora, (int) tx + 5, (int) ty + 6, 255, 255, 255, 255, 2 | 8);
			}
			if (guide && marks[k]) {
				dc.fillRectScaled((int) (tx + tw / 4), (int) (ty + th) + 1, (int) (tw / 2), 3, 40, 200, 80, 255);
			}
			handRects[i * 4] = (int) tx;
			handRects[i * 4 + 1] = (int) ty;
			handRects[i * 4 + 2] = (int) tw;
			handRects[i * 4 + 3] = (int) th;
		}
		drawMelds(dc, p, w - 4, handY + handH, mw, mh);
	}

	/** 卓 個別に設定: the table is drawn from its parts, IMG_TABLE being the white table_x. */
	static boolean isTableParts() {
		return MahjongFrameTables.currentFrameIds[IMG_TABLE] == tableIds[4];
	}

	/** A part of the table: image img stretched over the square of half side half around the table's centre. */
	void drawTablePart(DrawCanvas dc, int img, int half) {
		dc.canvas.drawBitmap(dc.bitmaps[img], null, new android.graphics.Rect((tableX - half) * 3 / 2, (tableY - half) * 3 / 2,
				(tableX + half) * 3 / 2, (tableY + half) * 3 / 2), null);
	}

	/** The centre box: the round, the small tile with the tiles left beside it, the honba and riichi sticks. */
	void drawCentre(DrawCanvas dc, boolean dealt) {
		MjWork work = mahjong.mjWork;
		if (isTableParts()) {
			// 卓 個別に設定: the box is 卓中央部, in 台の色 when that is 色を指定
			drawTablePart(dc, IMG_INFO, boxHalf);
		} else {
			dc.fillRectScaled(tableX - boxHalf, tableY - boxHalf, boxHalf * 2, boxHalf * 2, 0, 0, 0, 150);
		}
		int digit = themeColor(Settings.OPTVALS_THEME_DIGIT_COLOR, 0xffffff);
		int r = digit >> 16 & 255, g = digit >> 8 & 255, b = digit & 255;
		int font = boxHalf / 4;
		int step = font * 6 / 5;
		dc.setFontSize(font);
		String round = windNames[work.bakaze & 3] + formatCount("" + (mahjong.getRelativeDealerSeat() + 1)) + "局";
		dc.drawTextRgbAligned(round, tableX, tableY - step * 3 / 2, r, g, b, 255, 2 | 8);
		if (dealt) {
			int tw = font * 2 / 3 + 1;
			drawPai(dc, PAI_BACK, tableX - font / 2 - tw, tableY - step / 2 - font * 3 / 4, tw, font * 3 / 2, false, 255);
			dc.drawTextRgbAligned("" + Math.max(work.getRemainTsumo(), 0), tableX - font / 2 + 2, tableY - step / 2, r, g, b, 255, 8);
		}
		dc.drawTextRgbAligned(work.shibaCnt + "本場", tableX, tableY + step / 2, r, g, b, 255, 2 | 8);
		// a win's result: the winners took the sticks, unless rule 265 leaves them for a riichi winner
		boolean taken = matchState == MS_RESULT && agariCnt > 0 && work.rules.getValue(265) == 0;
		for (int i = 0; i < agariCnt && matchState == MS_RESULT; i++) {
			taken |= mahjong.isPlayerReach(agariList[i]);
		}
		dc.drawTextRgbAligned("供託" + (taken ? 0 : work.reaboCnt), tableX, tableY + step * 3 / 2, r, g, b, 255, 2 | 8);
	}

	/**
	 * A seat's wind and points at the centre box's edge (in its turned frame), yellow for the seat
	 * whose turn it is, with its riichi stick. 点数表示 (as RuleSettingsPage.getDispFlags maps it):
	 * 表示しない the wind alone, 点数 with the points, 点数と点差 also the other seats' difference to
	 * the bottom seat. 親番表示 marks the dealer.
	 */
	void drawSeatInfo(DrawCanvas dc, int seat) {
		MjWork work = mahjong.mjWork;
		PlayerClass p = work.player[seat];
		int font = boxHalf / 4;
		dc.setFontSize(font);
		boolean turn = seat == work.tsumoban && matchState >= MS_DRAW && matchState <= MS_RESOLVE;
		int digit = themeColor(Settings.OPTVALS_THEME_DIGIT_COLOR, 0xffffff);
		int r = turn ? 255 : digit >> 16 & 255, g = turn ? 230 : digit >> 8 & 255, b = turn ? 0 : digit & 255;
		boolean[] disp = settings.confDisps;
		int mode = disp[Settings.OPTDISP_SCORE] ? disp[Settings.OPTDISP_SCORE2] ? 2 : 1 : 0;
		String text = windNames[p.getSeatValue() & 3] + (mode > 0 ? " " + p.getScore() : "");
		if (mode == 2 && seat != bottomSeat()) {
			int diff = p.getScore() - work.player[bottomSeat()].getScore();
			text += " " + (diff > 0 ? "+" + diff : diff < 0 ? "" + diff : "±0");
			// smaller until it fits between the dealer's mark and the box's edge
			for (int size = font; size > 5 && textWidth(dc, text) > boxHalf * 2 - font * 2 - 12; ) {
				dc.setFontSize(--size);
			}
		}
		dc.drawTextRgbAligned(text, tableX, tableY + boxHalf - 1, r, g, b, 255, 2 | 4);
		dc.setFontSize(font);
		if (settings.confVals[Settings.OPTVALS_OYABANHYOUJI] != 0 && seat == work.oyaban) {
			int rgb = themeColor(Settings.OPTVALS_THEME_OYA_COLOR, 0xff8000);
			dc.fillRectScaled(tableX - boxHalf + 2, tableY + boxHalf - font - 3, font + 2, font + 2, rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, 255);
			dc.drawTextRgbAligned("親", tableX - boxHalf + 3, tableY + boxHalf - 1, 255, 255, 255, 255, 4);
		}
		if (p.isReach()) {
			int sw = boxHalf * 3 / 4;
			dc.fillRectScaled(tableX - sw / 2, tableY + boxHalf - font - 5, sw, 3, 255, 255, 255, 255);
			dc.fillRectScaled(tableX - 1, tableY + boxHalf - font - 5, 2, 3, 220, 0, 0, 255);
		}
	}

	/** The width of text in game units at the font size set last. */
	static float textWidth(DrawCanvas dc, String text) {
		dc.textPaint.setTextSize(dc.textSize);
		return dc.textPaint.measureText(text) / 1.5f;
	}

	/**
	 * The dora indicators (ドラ表示牌) turned so far in the dead wall's five places; 王牌なしの表示
	 * says so over them under 王牌無し, and オーラス表示 marks the match's last hand beside them.
	 */
	void drawDora(DrawCanvas dc) {
		MjWork work = mahjong.mjWork;
		Pai[] wall = mahjong.getHaiyama();
		dc.fillRectScaled(infoX, infoY + 14, riverW * 5 + 8, riverH + 4, 0, 0, 0, 120);
		for (int i = 0; i < 5; i++) {
			boolean shown = i < work.draCount && 130 - i * 2 >= 0 && wall[130 - i * 2] != null;
			drawPaiTurned(dc, shown ? paiImage(wall[130 - i * 2]) : PAI_BACK, infoX + 4 + i * riverW, infoY + 16, riverW, riverH, 255,
					shown && wallTurned(130 - i * 2));
		}
		dc.setFontSize(10);
		dc.drawTextRgbAligned(DealTables.statLabels[52], infoX + 2, infoY + 1, 255, 255, 255, 255, 0);
		if (settings.confVals[Settings.OPTVALS_WANPAINASHIHYOUJI] != 0 && work.rules.getValue(267) == 0 && work.rules.isEnabled(270)) {
			dc.fillRectScaled(infoX, infoY + 14, riverW * 5 + 8, riverH + 4, 0, 0, 0, 200);
			dc.setFontSize(12);
			dc.drawTextRgbAligned("王牌なし", infoX + riverW * 5 / 2 + 4, infoY + 16 + riverH / 2, 255, 255, 255, 255, 2 | 8);
		}
		if (settings.confDisps[Settings.OPTDISP_ALLLASTHYOUJI] && isAllLast()) {
			dc.setFontSize(12);
			dc.drawTextRgbAligned("オーラス", infoX + riverW * 5 + 12, infoY + 16 + riverH / 2, 255, 230, 0, 255, 8);
		}
	}

	/** The match's last hand (オーラス): the last dealer of the last wind, as checkRoundEnd reads rule 0. */
	boolean isAllLast() {
		int rule = mahjong.mjWork.rules.getValue(0);
		return mahjong.getRelativeDealerSeat() == 3 && mahjong.mjWork.roundCnt >= (rule == 1 ? 1 : rule == 2 ? 3 : 0);
	}

	/** 洗牌: backs turning round the centre. */
	void drawShuffle(DrawCanvas dc) {
		for (int i = 0; i < 16; i++) {
			double a = (tableFrame * (i % 2 == 0 ? 0.21 : -0.17)) + i * Math.PI / 8;
			float r = boxHalf * (0.3f + 0.6f * ((i * 7) % 5) / 4f);
			float x = (float) (tableX + Math.cos(a) * r) - riverW / 2f;
			float y = (float) (tableY + Math.sin(a) * r) - riverH / 2f;
			drawPai(dc, PAI_BACK, x, y, riverW, riverH, (i + tableFrame / 4) % 2 == 0, 255);
		}
	}

	/** At the end of a hand: the dead wall (王牌), or the rest of the wall, over the table's middle. */
	void drawWallPeek(DrawCanvas dc) {
		MjWork work = mahjong.mjWork;
		Pai[] wall = mahjong.getHaiyama();
		int rest = Math.max(work.getRemainTsumo(), 0);
		int from, count;
		if (peekWall == 1) {
			count = 14 + work.doubleDragonWanpai;
			from = wall.length - count;
		} else {
			from = work.yamaPos;
			count = rest;
		}
		int perRow = peekWall == 1 ? (count + 1) / 2 : 12;
		float tw = Math.min(riverW, (GameActivity.touchWidth * 2 / 3 - 16f) / perRow);
		float th = tw * riverH / riverW;
		int rows = (count + perRow - 1) / perRow;
		float x0 = tableX - perRow * tw / 2;
		float y0 = tableY - rows * th / 2;
		dc.fillRectScaled((int) x0 - 4, (int) y0 - 4, (int) (perRow * tw) + 8, (int) (rows * th) + 8, 0, 0, 0, 200);
		for (int i = 0; i < count; i++) {
			Pai p = wall[from + i];
			drawPaiTurned(dc, p != null ? paiImage(p) : PAI_BLANK, x0 + (i % perRow) * tw, y0 + (i / perRow) * th, tw, th, 255,
					p != null && peekWall == 1 && wallTurned(from + i));
		}
	}

	/**
	 * The result of the hand in its panel: each winner with the yaku, han, fu and points, or the
	 * draw with tenpai, then every seat's payment. At its bottom right after a win: the tiles アリス
	 * turned (アリス表示: the player's, or everyone's with 全員分を表示; 確認の表示 adds the count to
	 * the lines), and the dora and 裏ドラ indicators, face up as far as they were turned (和了画面のドラ
	 * 通常) or all five (全て表示).
	 */
	void drawResult(DrawCanvas dc) {
		MjWork work = mahjong.mjWork;
		java.util.List<String> lines = new java.util.ArrayList<>();
		java.util.List<Integer> colors = new java.util.ArrayList<>();
		if (agariCnt > 0) {
			for (int k = 0; k < agariCnt; k++) {
				int seat = agariList[k];
				AgariData a = getResultAgari(k);
				addLine(lines, colors, getPlayerName(mahjong.getPlayerChrNo(seat)) + "　" + (work.furikomiPno < 0 ? "ツモ" : "ロン"), themeColor(Settings.OPTVALS_THEME_SUB_COLOR, 0xffff00));
				for (int i = 0; i < a.yakuCnt; i++) {
					String name = DealTables.statLabels[PlayerClass.yakuStrCodeTBL[a.yaku[i]]];
					addLine(lines, colors, "・" + name + (a.fu == 0 ? "" : "　" + a.hansu[i] + TileTable.statLabels[27]), 0xffffff);
				}
				int base = a.point / (a.oya ? 6 : 4);
				String limit = a.fu == 0 || base >= 8000 ? TileTable.statLabels[140] : base >= 6000 ? TileTable.statLabels[139]
						: base >= 4000 ? TileTable.statLabels[138] : base >= 3000 ? TileTable.statLabels[137] : base >= 2000 ? TileTable.statLabels[136] : "";
				String score = (a.fu == 0 ? "" : a.han + TileTable.statLabels[27] + " " + a.fu + TileTable.statLabels[28] + " ") + limit;
				addLine(lines, colors, score + "　" + a.point + TileTable.statLabels[25], 0xffff00);
				if (isAliceShown(k) && settings.confVals[Settings.OPTVALS_ALICEHYOUJI_CHECK] != 0) {
					addLine(lines, colors, "・" + TileTable.statLabels[552] + "　" + a.aliceCnt, 0xffffff);
				}
			}
		} else {
			int type = work.ryuukyokuType;
			addLine(lines, colors, "流局　" + (type >= 0 && type < PlayBackListPanel.abortReasonNames.length ? PlayBackListPanel.abortReasonNames[type] : ""), themeColor(Settings.OPTVALS_THEME_SUB_COLOR, 0xffff00));
		}
		for (int rel = 0; rel < 4; rel++) {
			int seat = (bottomSeat() + rel) & 3;
			String state = agariCnt == 0 && work.ryuukyokuType == 0 ? (resultTenpai[seat] ? "聴牌" : "不聴") + " " : "";
			int points = resultPoints[seat];
			addLine(lines, colors, windNames[work.player[seat].getSeatValue() & 3] + " " + getPlayerName(mahjong.getPlayerChrNo(seat)) + "　" + state
					+ (points > 0 ? "+" + points : points < 0 ? "" + points : "±0"), points > 0 ? 0xffff80 : points < 0 ? 0xff8060 : 0xffffff);
		}
		dc.fillRectScaled(panelX, panelY, panelW, panelH, 0, 0, 0, 200);
		int longest = 1;
		for (String line : lines) {
			longest = Math.max(longest, line.length());
		}
		int rows = 0;
		for (int k = 0; k < agariCnt; k++) {
			if (isAliceShown(k)) {
				drawResultRow(dc, TileTable.statLabels[552], aliceTiles[k], aliceTiles[k].length, rows++);
			}
		}
		if (agariCnt > 0) {
			boolean all = getAgariDora() == 1;
			Pai[] wall = mahjong.getHaiyama();
			Pai[] ura = { wall[131], wall[129], wall[127], wall[125], wall[123] };
			Pai[] omote = { wall[130], wall[128], wall[126], wall[124], wall[122] };
			boolean uraShown = work.uraDraOn && work.rules.getValue(117) != 0;
			drawResultRow(dc, "裏ドラ", ura, all ? 5 : uraShown ? work.draCount : 0, rows++);
			drawResultRow(dc, "ドラ", omote, all ? 5 : work.draCount, rows++);
		}
		int font = Math.min(Math.min(12, (panelW - 12) / longest), (panelH - 44 - (rows > 0 ? 34 + rows * (riverH + 2) : 0)) / Math.max(lines.size(), 1) - 2);
		font = Math.max(font, 6);
		dc.setFontSize(font);
		for (int i = 0; i < lines.size(); i++) {
			int rgb = colors.get(i);
			dc.drawTextRgbAligned(lines.get(i), panelX + 6, panelY + 6 + i * (font + 2), rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, 255, 0);
		}
	}

	/** A row of the result's tiles, the row-th up from its two rows of buttons at the panel's right: shown of them face up, the rest face down. */
	void drawResultRow(DrawCanvas dc, String label, Pai[] tiles, int shown, int row) {
		int y = panelY + panelH - 72 - (row + 1) * (riverH + 2);
		int x = panelX + panelW - 6 - tiles.length * riverW;
		dc.fillRectScaled(x - 2, y - 1, tiles.length * riverW + 4, riverH + 2, 0, 0, 0, 255);
		for (int i = 0; i < tiles.length; i++) {
			drawPai(dc, i < shown && tiles[i] != null ? paiImage(tiles[i]) : PAI_BACK, x + i * riverW, y, riverW, riverH, false, 255);
		}
		dc.setFontSize(10);
		dc.drawTextRgbAligned(label, x - 4, y + riverH / 2, 255, 255, 255, 255, 1 | 8);
	}

	/** アリス表示 of the k-th winner: its tiles were turned, and it is the player or 全員分を表示 is on. */
	boolean isAliceShown(int k) {
		int[] v = settings.confVals;
		return aliceTiles[k] != null && v[Settings.OPTVALS_ALICEHYOUJI] != 0 && (v[Settings.OPTVALS_ALICEHYOUJI_ALL] != 0 || agariList[k] == humanSeat);
	}

	/**
	 * アリス (rule 203) of a winner, where PlayerClass.aliceApplies: from the wall beyond the dora
	 * indicators, the tiles turned while each is one of its hand, the one that is not included
	 * (countVisibleWaits' run); null where it does not apply. The count of the hand's tiles matched is
	 * the win's aliceCnt (PlayerClass.finish).
	 */
	Pai[] turnAlice(int k) {
		MjWork work = mahjong.mjWork;
		ConfRules rules = work.rules;
		int seat = agariList[k];
		if (!work.player[seat].aliceApplies(getResultAgari(k))) {
			return null;
		}
		int[] held = work.player[seat].pwk.haiCount;
		int dora = rules.getValue(267) == 0 ? 0 : work.draCount;
		java.util.List<Pai> turned = new java.util.ArrayList<>();
		for (int i = 0; 130 - dora * 2 - i * 2 >= work.yamaPos; i++) {
			Pai t = mahjong.getWallTile(i);
			turned.add(t);
			if (t.getHana() || held[t.getNo()] == 0) {
				break;
			}
		}
		return turned.toArray(new Pai[0]);
	}

	static void addLine(java.util.List<String> lines, java.util.List<Integer> colors, String text, int rgb) {
		lines.add(text);
		colors.add(rgb);
	}

	/** 最終順位: the seats by rank with their points and the match's score. */
	void drawRanking(DrawCanvas dc) {
		MjWork work = mahjong.mjWork;
		int w = GameActivity.touchWidth * 2 / 3;
		int h = GameActivity.touchHeight * 2 / 3;
		int pw = Math.min(w - 20, 300);
		int ph = 150;
		int x = (w - pw) / 2;
		int y = (h - ph) / 2;
		dc.fillRectScaled(0, 0, w, h, 0, 0, 0, 120);
		dc.fillRectScaled(x, y, pw, ph, 0, 0, 0, 220);
		dc.setFontSize(14);
		int sub = themeColor(Settings.OPTVALS_THEME_SUB_COLOR, 0xffff00);
		dc.drawTextRgbAligned("最終順位", x + pw / 2, y + 8, sub >> 16 & 255, sub >> 8 & 255, sub & 255, 255, 2);
		int[] order = mahjong.getSeatOrder();
		dc.setFontSize(12);
		for (int i = 0; i < 4; i++) {
			int seat = order[i];
			PlayerClass p = work.player[seat];
			int rowY = y + 36 + i * 26;
			int b = seat == humanSeat ? 0 : 255;
			dc.drawTextRgbAligned(formatCount("" + (i + 1)) + TileTable.statLabels[26] + "　" + getPlayerName(mahjong.getPlayerChrNo(seat)), x + 10, rowY, 255, 255, b, 255, 0);
			int point = p.getSeatCode();
			dc.drawTextRgbAligned(p.getScore() + TileTable.statLabels[25] + "　" + (point > 0 ? "+" : "") + point, x + pw - 10, rowY, 255, 255, b, 255, 1);
		}
	}

	// -------- 牌譜 (recording the hands, the replay list and the playback) --------
	/** The replay list's and the playback's buttons; each is also its label's row in menu_labels. */
	static final int PB_HISTORY = 20, PB_DELETE_ALL = 21, PB_FASTER = 22, PB_SLOWER = 23, PB_GUIDE = 24;
	/** The list's tabs, as PlayBackListPanel numbers them. */
	static final int TAB_FAVORITE = 0, TAB_HISTORY = 1, TAB_ROUND = 2;
	/** The dialogs of the replay list; playBackAsk tells which one answered (their action is HOME_PLAYBACK). */
	static final int ASK_NOTICE = 0, ASK_FAVORITE_MENU = 1, ASK_ROUND_MENU = 2, ASK_DELETE = 3, ASK_DELETE_FAVORITES = 4,
			ASK_DELETE_HISTORY = 5, ASK_REGISTERED = 6;
	/** 牌譜操作 of a favourite and of a round of a match; defaultLabel holds the one shown. */
	static final String[] favoriteMenu = { "牌譜再生", "タイトル入力", "分類入力", "メモ入力", "削除" };
	static final String[] roundMenu = { "牌譜再生", "お気に入りに追加" };
	/** The round files: a hand of the history by its start time, a favourite by its ID. */
	static final String HISTORY_ROUND_FILE = "history_round_";
	static final String FAVORITE_ROUND_FILE = "favorite_round_";
	/** The リプレイ button of a hand's result, beside the table's other button values (BT_*). */
	static final int BT_REPLAY = 25;
	/** Frames between two steps of a playback, by replay speed (1: とても遅い to 7: とても速い). */
	static final int[] replayWaits = { 20, 14, 10, 7, 5, 3, 1 };

	/** The hand being recorded; null outside a match. */
	ReplayStageSaveData replayStage;

	/** The list's tab, the panel's fade (0 to 255) and its way (1 in, -1 out, 0 at rest). */
	int playBackTab;
	int playBackAlpha;
	int playBackFade;
	/** The dialog the list asks next, the one it waits for (ASK_*), and the row it is about. */
	Runnable playBackDialog;
	int playBackAsk;
	int playBackRow;
	/** The match whose rounds are listed (its row in the history), and where the history was scrolled then. */
	int playBackMatch;
	int historyScroll, historyScrollOffset;
	/** Where the list was scrolled when a playback began. */
	int listScroll, listScrollOffset;

	/** The hand last recorded (its header in the history), which the リプレイ of its result plays. */
	PlayBackHeadData lastRound;
	/**
	 * The match under a リプレイ of its last hand: its controller, and the result's winners, points,
	 * tenpai, dice, 割れ目, assist values and ripai, which the playback's table overwrites.
	 */
	RoundController replayMatch;
	int[] matchAgari, matchPoints, matchDice;
	boolean[] matchTenpai;
	int[][] matchAssist;
	boolean matchRipai;

	/** The round played back, its header, the frames to its next step and its replay speed. */
	ReplayStageSaveData playStage;
	PlayBackHeadData playHead;
	int playWait;
	int playSpeed;

	/** 対戦番号 of the match last started: the hands of one match share it in the history. */
	int getMatchNo() {
		return activity.getSharedPreferences("config", 0).getInt("replayMatchNo", 0);
	}

	/**
	 * A new match is numbered for the history; a free match left unfinished before it is marked
	 * abandoned (放棄).
	 */
	void newReplayMatch() {
		activity.getSharedPreferences("config", 0).edit().putInt("replayMatchNo", getMatchNo() + 1).commit();
		playBackHistory.closeIncomplete();
		savePlayBackLists();
	}

	/** 局の開始: the wall, the dice, the seats and their scores are kept for the hand's record. */
	void beginRecord() {
		MjWork work = mahjong.mjWork;
		// 勝ち抜き条件 of a knockout match: the row of winConditionItems that the rank to reach begins
		int condition = 0;
		for (int i = 0; i < winConditionItems.length && gameMode == 1; i++) {
			if (winConditionItems[i].startsWith(streakTitle)) {
				condition = i;
			}
		}
		replayStage = new ReplayStageSaveData(this);
		replayStage.setupReplay(allowsRipaiChange(gameMode), getMatchNo(), work.rules, work.shibaCnt, mahjong.getPlayerChrNos(),
				playClock.times[CLOCK_HAND], gameMode == 1 ? 1 : 0, condition, gameMode == 1 ? matchCount : 0);
		replayStage.captureScores();
	}

	/** One turn of the hand is recorded (ReplayStageTurnSaveData.REPLAYDATA_*), with the match's state it shows. */
	void recordTurn(int scene) {
		updateAssist();
		if (replayStage != null && replayStage.hasCapacity()) {
			replayStage.beginTurn(scene, matchState);
		}
	}

	/** The answer given in the last turn recorded (REPLAYDATA_ACTION, _OPTION or _CHECK). */
	void recordResponse(int type, int code) {
		if (replayStage != null && replayStage.dataSize > 0) {
			replayStage.setLastTurnResponse(type, code);
		}
	}

	/**
	 * 局の終了: the result (winners, points to move, the end of the hand) closes the record, which is
	 * saved as one file and added to its match in the history with the scores after the hand.
	 */
	void finishRecord() {
		if (replayStage == null) {
			return;
		}
		MjWork work = mahjong.mjWork;
		replayStage.saveState();
		recordTurn(ReplayStageTurnSaveData.REPLAYDATA_FINISH);
		replayStage.recordFinish(System.currentTimeMillis(), work.lastAgari < 0 ? null : mahjong.getAgariData(work.lastAgari));
		String fileName = HISTORY_ROUND_FILE + replayStage.startTime;
		saveObject(replayStage, fileName);
		boolean[] yakitori = new boolean[4];
		int[] scores = new int[4];
		for (int i = 0; i < 4; i++) {
			yakitori[i] = mahjong.isRule36SetForSeat(i);
			scores[i] = work.player[i].getScore() + replayStage.addScore[i];
		}
		playBackHistory.add(activity, fileName, replayStage, mahjong.getRecordSummary(), replayStage.addScore, mahjong.isNonRecord(),
				mahjong.isRule36Set(), yakitori, scores);
		savePlayBackLists();
		// the match written last is the history's first
		PlayBackHistoryData match = playBackHistory.list[0];
		lastRound = match.list[match.list.length - 1];
		replayStage = null;
	}

	/** 試合終了: the match is closed in the history with the final points by rank, or as given up (降参). */
	void closeRecord() {
		int[] order = mahjong.getSeatOrder();
		int[] points = new int[4];
		for (int i = 0; i < 4; i++) {
			points[i] = mahjong.mjWork.player[order[i]].finalPoint;
		}
		playBackHistory.closeMatch(getMatchNo(), order, points, !surrendered);
		savePlayBackLists();
	}

	/** 牌譜: the favourites first, then the history and a match's rounds through the buttons. */
	void openPlayBackList(Mahjong m) {
		playBackFavorite.sortEntries();
		m.setupPlayBackPanel(playBackFavorite, playBackHistory, getRecordTheme());
		showPlayBackTab(m, TAB_FAVORITE, 0, 0);
	}

	/** Shows a tab at a scroll position with its buttons, and fades the panel in. */
	void showPlayBackTab(Mahjong m, int tab, int scroll, int offset) {
		playBackTab = tab;
		if (tab == TAB_ROUND) {
			m.setPlayBackSelectedIndex(playBackMatch);
		}
		m.showPlayBackTab(tab, scroll, offset);
		selectedFavoriteIndex = selectedHistoryIndex = selectedRoundIndex = -1;
		longPressed = false;
		int[] items = tab == TAB_FAVORITE ? new int[] { PB_HISTORY, PB_DELETE_ALL, PB_GUIDE, HOME_BACK }
				: tab == TAB_HISTORY ? new int[] { PB_DELETE_ALL, PB_GUIDE, HOME_BACK } : new int[] { PB_GUIDE, HOME_BACK };
		menu.clear();
		TileRow row = menu.push();
		menuItems[0] = items;
		placePlayBackButtons(row, items);
		row.startShow();
		playBackAlpha = 0;
		playBackFade = 1;
	}

	/** The tab shown is filled again (a row was added or deleted), where it was scrolled. */
	void refreshPlayBackTab(Mahjong m) {
		m.showPlayBackTab(playBackTab, m.getPlayBackScrollPosition(), m.getPlayBackScrollOffset());
	}

	/**
	 * The list's buttons lie below it in portrait, in one row, and to its right in landscape,
	 * stacked from the bottom, where PlayBackListPanel leaves the canvas free.
	 */
	void placePlayBackButtons(TileRow row, int[] items) {
		int width = GameActivity.touchWidth * 2 / 3;
		int height = GameActivity.touchHeight * 2 / 3;
		int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
		int[][] tiles = new int[items.length][];
		for (int i = 0; i < items.length; i++) {
			if (GameActivity.isPortraitMode()) {
				int x = (width - items.length * 80 + 4) / 2 + i * 80;
				tiles[i] = new int[] { SPR_LABEL + items[i], x, height - 62 - yOffset, 76, 50 };
			} else {
				int x = ((GameActivity.touchWidth - 840) / 2 + 705) * 2 / 3 + 2;
				tiles[i] = new int[] { SPR_LABEL + items[i], x, height - 6 - (items.length - i) * 58 - yOffset, 86, 50 };
			}
		}
		row.setTiles(tiles, 0, false, 0);
	}

	/**
	 * One frame of the replay list: its fade, a tapped row (PlayBackListPanel's views set the
	 * selected*Index) and the buttons. False once it faded out.
	 */
	boolean updatePlayBackList(boolean back) {
		Mahjong m = (Mahjong) activity;
		if (playBackDialog != null) {
			// asked here, a frame after the answer that chose it
			Runnable task = playBackDialog;
			playBackDialog = null;
			ask(task, HOME_PLAYBACK);
			return true;
		}
		if (playBackFade != 0) {
			playBackAlpha = Math.max(0, Math.min(255, playBackAlpha + playBackFade * 51));
			m.setPlayBackAlpha(playBackAlpha);
			if (playBackAlpha == 0) {
				return false;
			}
			if (playBackAlpha == 255) {
				playBackFade = 0;
			}
			return true;
		}
		// a long press sets longPressed before the row, so the row is read first
		if (selectedFavoriteIndex >= 0) {
			playBackRow = selectedFavoriteIndex;
			selectedFavoriteIndex = -1;
			longPressed = false;
			defaultLabel = favoriteMenu;
			askPlayBack(new BoardOptionsRunnable(this), ASK_FAVORITE_MENU);
			return true;
		}
		if (selectedHistoryIndex >= 0) {
			int index = selectedHistoryIndex;
			selectedHistoryIndex = -1;
			boolean longPress = longPressed;
			longPressed = false;
			if (longPress) {
				resumeFromHistory(m, playBackHistory.list[index]);
			} else {
				historyScroll = m.getPlayBackScrollPosition();
				historyScrollOffset = m.getPlayBackScrollOffset();
				playBackMatch = index;
				SoundManager.getInstance().playSound(1);
				showPlayBackTab(m, TAB_ROUND, 0, 0);
			}
			return true;
		}
		if (selectedRoundIndex >= 0) {
			playBackRow = selectedRoundIndex;
			selectedRoundIndex = -1;
			longPressed = false;
			defaultLabel = roundMenu;
			askPlayBack(new TileSetCancelRunnable(this), ASK_ROUND_MENU);
			return true;
		}
		int pick = menu.popValue();
		int item = pick >= 0 ? menuItems[0][pick] : back ? HOME_BACK : -1;
		switch (item) {
		case PB_HISTORY:
			SoundManager.getInstance().playSound(1);
			showPlayBackTab(m, TAB_HISTORY, 0, 0);
			break;
		case PB_DELETE_ALL:
			if (playBackTab == TAB_FAVORITE) {
				askPlayBack(new DeleteAllBoardsRunnable(this), ASK_DELETE_FAVORITES);
			} else {
				askPlayBack(new DeleteHistoryDialogTask(this), ASK_DELETE_HISTORY);
			}
			break;
		case PB_GUIDE:
			askPlayBack(playBackTab == TAB_FAVORITE ? new HistoryHelpTask(this)
					: playBackTab == TAB_HISTORY ? new MatchDetailHelpTask(this) : new ReplayInfoRunnable(this), ASK_NOTICE);
			break;
		case HOME_BACK:
			if (playBackTab == TAB_ROUND) {
				SoundManager.getInstance().playSound(2);
				showPlayBackTab(m, TAB_HISTORY, historyScroll, historyScrollOffset);
			} else if (playBackTab == TAB_HISTORY) {
				SoundManager.getInstance().playSound(2);
				showPlayBackTab(m, TAB_FAVORITE, 0, 0);
			} else {
				// closeScreen plays the sound and destroys the panel once it faded out
				menu.clearAll();
				playBackFade = -1;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** The list's next dialog (its answer goes to answerPlayBackDialog by ask). */
	void askPlayBack(Runnable dialogTask, int ask) {
		playBackAsk = ask;
		playBackDialog = dialogTask;
	}

	/**
	 * A long press on a match of the history: the match in progress is continued; one that ended
	 * cannot be (再開不能).
	 */
	void resumeFromHistory(Mahjong m, PlayBackHistoryData match) {
		if (match.isClosed()) {
			askPlayBack(new ReplayErrorAlertRunnable(this), ASK_NOTICE);
		} else if (hasSavedMatch() && match.matchCount == getMatchNo()) {
			m.destroyPlayBackPanel();
			menu.clearAll();
			startMatchEntry(HOME_CONTINUE);
		} else {
			SoundManager.getInstance().playSound(3);
		}
	}

	/** The answer of a dialog of the replay list (selectedChoice, by playBackAsk). */
	void answerPlayBackDialog() {
		Mahjong m = (Mahjong) activity;
		int choice = selectedChoice;
		switch (playBackAsk) {
		case ASK_FAVORITE_MENU:
			PlayBackHeadData favorite = playBackFavorite.list[playBackRow];
			if (choice == 0) {
				startPlayBack(m, favorite);
			} else if (choice >= 1 && choice <= 3) {
				// タイトル・分類・メモ: the input reopens the list at the row (startWithSelection)
				ruleEditor = favorite;
				dialogMode = choice;
				mode = choice + 1;
				confirmMode = 0;
				selectedId = TAB_FAVORITE;
				selectedIndex = playBackRow;
				askPlayBack(new TextInputDialogRunnable(this), ASK_NOTICE);
			} else if (choice == 4) {
				askPlayBack(new DeleteRuleConfirmTask(this), ASK_DELETE);
			}
			break;
		case ASK_ROUND_MENU:
			PlayBackHeadData round = playBackHistory.list[playBackMatch].list[playBackRow];
			if (choice == 0) {
				startPlayBack(m, round);
			} else if (choice == 1) {
				addFavorite(m, round);
			}
			break;
		case ASK_DELETE:
			if (choice == DialogInterface.BUTTON_POSITIVE) {
				playBackFavorite.deleteEntry(activity, playBackRow);
				playBackFavorite.sortEntries();
				savePlayBackLists();
				refreshPlayBackTab(m);
			}
			break;
		case ASK_DELETE_FAVORITES:
			if (choice == DialogInterface.BUTTON_POSITIVE) {
				playBackFavorite.deleteAll(activity);
				playBackFavorite.sortEntries();
				savePlayBackLists();
				refreshPlayBackTab(m);
			}
			break;
		case ASK_DELETE_HISTORY:
			if (choice == DialogInterface.BUTTON_POSITIVE) {
				playBackHistory.deleteAll(activity);
				savePlayBackLists();
				refreshPlayBackTab(m);
			}
			break;
		case ASK_REGISTERED:
			// 登録成功, then the memo of the new favourite
			askPlayBack(new MemoInputRunnable(this), ASK_NOTICE);
			break;
		default:
			break;
		}
	}

	/**
	 * お気に入りに追加: the round's file is copied under a favourite's own name, so it stays when the
	 * history drops its match; then its memo may be entered. The same round is not added twice.
	 */
	void addFavorite(Mahjong m, PlayBackHeadData round) {
		if (playBackFavorite.contains(round)) {
			askPlayBack(new DuplicateRegisterTask(this), ASK_NOTICE);
			return;
		}
		if (playBackFavorite.isFull()) {
			askPlayBack(new RegisterFailureTask(this), ASK_NOTICE);
			return;
		}
		PlayBackHeadData added = storeFavorite(round);
		refreshPlayBackTab(m);
		// the memo of the new favourite; the rounds' list shows no memo, so it is not reopened
		ruleEditor = added;
		confirmMode = 1;
		askPlayBack(new RegisterSuccessRunnable(this), ASK_REGISTERED);
	}

	/**
	 * 牌譜再生: the round's record is loaded onto a table of its own (the seats, rules, wall and
	 * scores of its start) and played back on the table in replay mode from its first turn.
	 */
	void startPlayBack(Mahjong m, PlayBackHeadData head) {
		Object data = loadObject(head.getFileName());
		if (!(data instanceof ReplayStageSaveData)) {
			SoundManager.getInstance().playSound(3);
			return;
		}
		SoundManager.getInstance().playSound(1);
		listScroll = m.getPlayBackScrollPosition();
		listScrollOffset = m.getPlayBackScrollOffset();
		m.destroyPlayBackPanel();
		beginPlayBack((ReplayStageSaveData) data, head, true);
	}

	/**
	 * リプレイ from a hand's result: the hand just played is played back on a table of its own; the
	 * match waits at its result with what the playback's table overwrites kept aside. The first
	 * time, what a リプレイ is is told first.
	 */
	void startRoundReplay() {
		Object data = loadObject(lastRound.getFileName());
		if (!(data instanceof ReplayStageSaveData)) {
			SoundManager.getInstance().playSound(3);
			return;
		}
		SoundManager.getInstance().playSound(1);
		replayMatch = mahjong;
		matchAgari = java.util.Arrays.copyOf(agariList, agariCnt);
		matchPoints = resultPoints.clone();
		matchTenpai = resultTenpai.clone();
		matchDice = new int[] { saikoro1, saikoro2, saikoro1type, saikoro2type, saikoro1front, saikoro2front, waremePno, assistAgariType,
				assistShantensuu };
		matchAssist = new int[][] { assistPaiOk.clone(), assistPaiNg.clone(), assistPaiXx.clone() };
		matchRipai = ripaiMode;
		beginPlayBack((ReplayStageSaveData) data, lastRound, false);
		if (!activity.getSharedPreferences("config", 0).getBoolean("roundReplayHelp", false)) {
			activity.getSharedPreferences("config", 0).edit().putBoolean("roundReplayHelp", true).commit();
			dialogOpen = true;
			GameActivity.mainHandler.post(new ReplayHelpTask(this));
		}
	}

	/**
	 * The table of a playback in replay mode (recordMode: a saved 牌譜, or the リプレイ of a hand):
	 * its seats, rules, wall and scores of the hand's start, at its first turn, with the controller.
	 * The speed's guide shows the first time.
	 */
	void beginPlayBack(ReplayStageSaveData stage, PlayBackHeadData head, boolean saved) {
		playStage = stage;
		playStage.attachAndReset(this);
		// the turns recorded without the assist keep none from before
		assistAgariType = -1;
		playHead = head;
		mahjong = new RoundController();
		mahjong.mjWork.rules = playStage.getRules();
		mahjong.initPlayers();
		for (int i = 0; i < 4; i++) {
			mahjong.setPlayerChrNo(i, playStage.getMemberChr(i));
		}
		mahjong.loadTileRules();
		mahjong.initGame();
		mahjong.setRecordValues(head.getRecData());
		GameActivity.replayMode = true;
		GameActivity.recordMode = saved;
		ripaiOptions = new RipaiOptions(playStage);
		humanSeat = playStage.getMemberChr(0) == 0 ? 0 : -1;
		playStage.restoreState();
		playStage.applyScores();
		mahjong.assignRelativeSeats();
		mahjong.initDraPai();
		matchState = playStage.seekTurn(0);
		resultReady = false;
		agariCnt = 0;
		resetTable();
		leaveTable();
		scene = 1;
		playSpeed = getReplaySpeed();
		playWait = replayWaits[playSpeed - 1];
		menu.clear();
		TileRow row = menu.push();
		menuItems[0] = new int[] { PB_SLOWER, PB_FASTER, HOME_BACK };
		placeControllerButtons(row);
		row.startShow();
		addFavoriteButton();
		if (!activity.getSharedPreferences("config", 0).getBoolean("replayHelp", false)) {
			// once: the speed is set with the controller (asked by updatePlayBack)
			activity.getSharedPreferences("config", 0).edit().putBoolean("replayHelp", true).commit();
			playBackDialog = new ReplayHelpDialogTask(this);
		}
		// the game's music (a match's リプレイ has it already)
		if (saved) {
			SoundManager.getInstance().selectTrack(gameBgm[getBgmIndex(settings.designNo, settings.confVals[Settings.OPTVALS_THEME_DESIGN], settings.confVals[Settings.OPTVALS_THEME_BGM])]);
		}
	}

	/**
	 * The controller (－)(＋) and 戻る: in portrait in a row above the player's tiles, where the
	 * table's buttons would be; in landscape stacked in the bottom left corner, beside the table.
	 */
	void placeControllerButtons(TileRow row) {
		layoutTable();
		int width = GameActivity.touchWidth * 2 / 3;
		int height = GameActivity.touchHeight * 2 / 3;
		int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
		int[] items = menuItems[0];
		int[][] tiles = new int[items.length][];
		for (int i = 0; i < items.length; i++) {
			if (GameActivity.isPortraitMode()) {
				tiles[i] = new int[] { SPR_LABEL + items[i], width - 4 - (items.length - i) * 80, handY - 56 - yOffset, 76, 50 };
			} else {
				tiles[i] = new int[] { SPR_LABEL + items[i], 4, height - 6 - (items.length - i) * 58 - yOffset, 76, 50 };
			}
		}
		row.setTiles(tiles, 0, false, 0);
	}

	/**
	 * One frame of a playback: a step every playWait frames until the hand's last turn, then its
	 * result as the match showed it (the points move as they did). (－)(＋) change the speed; 戻る
	 * or the back key goes back to the list, or to the match's result.
	 */
	void updatePlayBack(boolean back) {
		if (dialogOpen) {
			return;
		}
		if (playBackDialog != null) {
			dialogOpen = true;
			GameActivity.mainHandler.post(playBackDialog);
			playBackDialog = null;
			return;
		}
		if (tappedButton() == BT_FAVORITE) {
			addPlayingFavorite();
			return;
		}
		int pick = menu.popValue();
		int item = pick >= 0 ? menuItems[0][pick] : back ? HOME_BACK : -1;
		if (item == PB_FASTER || item == PB_SLOWER) {
			int speed = Math.max(1, Math.min(replayWaits.length, playSpeed + (item == PB_FASTER ? 1 : -1)));
			SoundManager.getInstance().playSound(speed == playSpeed ? 3 : 1);
			playSpeed = speed;
			setReplaySpeed(speed);
			return;
		}
		if (item == HOME_BACK) {
			endPlayBack();
			return;
		}
		if (matchState == MS_RESULT) {
			if (!resultReady) {
				resultReady = mahjong.applyPendingPoints(false);
			}
			return;
		}
		if (--playWait > 0) {
			return;
		}
		playWait = replayWaits[playSpeed - 1];
		if (playStage.dataPntr >= playStage.dataSize) {
			return;
		}
		matchState = playStage.advanceTurn(0);
		if (playStage.dataPntr == playStage.dataSize) {
			// the result: its winners and points, as the match had them when the hand ended
			playStage.restoreAgari();
			mahjong.mjWork.furikomiPno = playStage.furikomiPno;
			mahjong.mjWork.ryuukyokuType = playStage.ryuukyokuType;
			for (int i = 0; i < 4; i++) {
				resultPoints[i] = mahjong.pendingPoints[i];
				resultTenpai[i] = mahjong.mjWork.player[i].isTenpai();
			}
			matchState = MS_RESULT;
		}
	}

	/**
	 * The playback ends: the list comes back at the tab and the place it was left; after a リプレイ
	 * the match's result again.
	 */
	void endPlayBack() {
		Mahjong m = (Mahjong) activity;
		SoundManager.getInstance().playSound(2);
		clearButtons();
		if (!GameActivity.recordMode) {
			GameActivity.replayMode = false;
			ripaiOptions = null;
			playStage = null;
			menu.clear();
			mahjong = replayMatch;
			replayMatch = null;
			agariCnt = matchAgari.length;
			System.arraycopy(matchAgari, 0, agariList, 0, agariCnt);
			System.arraycopy(matchPoints, 0, resultPoints, 0, 4);
			System.arraycopy(matchTenpai, 0, resultTenpai, 0, 4);
			saikoro1 = matchDice[0];
			saikoro2 = matchDice[1];
			saikoro1type = matchDice[2];
			saikoro2type = matchDice[3];
			saikoro1front = matchDice[4];
			saikoro2front = matchDice[5];
			waremePno = matchDice[6];
			assistAgariType = matchDice[7];
			assistShantensuu = matchDice[8];
			System.arraycopy(matchAssist[0], 0, assistPaiOk, 0, 14);
			System.arraycopy(matchAssist[1], 0, assistPaiNg, 0, 14);
			System.arraycopy(matchAssist[2], 0, assistPaiXx, 0, 14);
			ripaiMode = matchRipai;
			matchState = MS_RESULT;
			resultReady = true;
			return;
		}
		GameActivity.replayMode = false;
		GameActivity.recordMode = false;
		ripaiOptions = null;
		playStage = null;
		matchState = MS_IDLE;
		resultReady = false;
		scene = 0;
		SoundManager.getInstance().selectTrack(homeBgm[getBgmIndex(settings.designNo, settings.confVals[Settings.OPTVALS_THEME_DESIGN], settings.confVals[Settings.OPTVALS_THEME_BGM])]);
		m.setupPlayBackPanel(playBackFavorite, playBackHistory, getRecordTheme());
		showPlayBackTab(m, playBackTab, listScroll, listScrollOffset);
	}

	/**
	 * The playback's caption, the round and the replay speed: in portrait in the top right corner
	 * beside the dora, in landscape below them.
	 */
	void drawPlayBack(DrawCanvas dc) {
		boolean portrait = GameActivity.isPortraitMode();
		int x = portrait ? GameActivity.touchWidth * 2 / 3 - 6 : 4;
		int y = portrait ? 4 : 48;
		dc.setFontSize(10);
		dc.drawTextRgbAligned("牌譜再生　" + playHead.getRoundName(), x, y, 255, 255, 255, 255, portrait ? 1 : 0);
		dc.drawTextRgbAligned("リプレイ速度：" + activity.getResources().getStringArray(R.array.config_replay_speed)[playSpeed - 1], x, y + 14,
				255, 255, 0, 255, portrait ? 1 : 0);
		dc.setFontSize(16);
	}

	/** After a rotation: the list's panel and buttons, or the controller, are laid out again. */
	void relayoutPlayBack() {
		Mahjong m = (Mahjong) activity;
		if (GameActivity.replayMode) {
			placeControllerButtons(menu.slots[0]);
			menu.slots[0].syncPositions(false);
			addFavoriteButton();
		} else if (openScreen == HOME_PLAYBACK && m.playBackPanel != null) {
			placePlayBackButtons(menu.slots[0], menuItems[0]);
			menu.slots[0].syncPositions(false);
			m.playBackPanel.applyTheme();
		}
	}

	// -------- ルール設定とルールリスト (the rule editor from home, and the saved rule list) --------
	/** The notice of the rule editor (its * marks) shows the first time it opens. */
	static boolean ruleNoticeShown;
	/** The rule list was opened by the rule editor's 保存リスト, so that its 戻る goes back there. */
	boolean ruleListFromRule;

	/** ルール設定 from home: the editor over the saved rules, at its top. */
	void openRuleSettings(Mahjong m) {
		ruleListFromRule = false;
		m.resetRuleSettingsCounter();
		m.startRuleSettings(saveData.rules);
		if (!ruleNoticeShown) {
			ruleNoticeShown = true;
			m.showRuleSettingsNotice();
		}
	}

	/**
	 * The rule editor or the rule list closed. The editor's 保存リスト opens the list; the list's
	 * 「ルール設定へ反映」 opens the editor with the slot's rules, which 更新 saves, and its 戻る goes
	 * back to the editor it came from. Returns false when home comes back as for other screens.
	 */
	boolean closeRuleScreen(Mahjong m) {
		if (openRuleGuide(m)) {
			return true;
		}
		if (openScreen == HOME_RULE && m.hasRuleSettingsPendingChange()) {
			m.clearRuleSettingsResetPending();
			m.destroyRuleSettingsScreen();
			ruleListFromRule = true;
			openScreen = HOME_RULELIST;
			screenShown = false;
			m.createRuleListView();
			return true;
		}
		if (openScreen == HOME_RULELIST && (RuleListView.currentRules != null || ruleListFromRule)) {
			m.destroyRuleListView();
			if (!ruleListFromRule) {
				m.resetRuleSettingsCounter();
			}
			// the screen takes the slot's rules before it opens, and shows them once laid out
			m.createRuleSettingsScreen();
			m.loadRuleSettingsRules();
			m.ruleSettingsScreen.startWithFlags(true, true, saveData.rules);
			ruleListFromRule = false;
			openScreen = HOME_RULE;
			screenShown = false;
			return true;
		}
		return false;
	}

	// -------- 勝ち抜き戦の進行 (the knockout's matches, its notices and its challenge records) --------
	static final int ASK_KO_NEW = 46, ASK_KO_CONDITION = 47, ASK_KO_ERROR = 48, ASK_KO_NEXT = 49, ASK_KO_END = 50, ASK_SURRENDER = 51;

	/** The slot a new challenge goes to: an empty one, else the oldest that is not protected; -1 when all are protected. */
	int findChallengeSlot() {
		int slot = -1;
		for (int i = 0; i < CHALLENGE_MAX; i++) {
			ChallengeHeadData h = challengeHeads[i];
			if (!h.isExist()) {
				return i;
			}
			if (h.isEditable() && (slot < 0 || h.startTime < challengeHeads[slot].startTime)) {
				slot = i;
			}
		}
		return slot;
	}

	/** 対局 → 勝ち抜き戦: a match in progress is discarded only after asking; then the condition to win. */
	void openKnockout() {
		if (findChallengeSlot() < 0) {
			ask(new NewGameErrorDialogTask(this), ASK_KO_ERROR);
		} else if (hasSavedMatch()) {
			ask(new NewGameConfirmRunnable(this), ASK_KO_NEW);
		} else {
			ask(new WinConditionDialogRunnable(this), ASK_KO_CONDITION);
		}
	}

	void answerKnockoutDialog(int action, boolean yes) {
		if (action == ASK_KO_NEW && yes) {
			ask(new WinConditionDialogRunnable(this), ASK_KO_CONDITION);
		} else if (action == ASK_KO_CONDITION && selectedChoice >= 0) {
			startKnockout(selectedChoice);
		} else if (action == ASK_KO_NEXT) {
			matchCount++;
			nextKnockoutMatch();
		} else if (action == ASK_KO_END) {
			activeChallengeIndex = -1;
		} else if (action == ASK_SURRENDER && yes) {
			surrender();
		}
	}

	/** A new challenge in the slot found, with the rules of home and the condition chosen (winConditionItems). */
	void startKnockout(int condition) {
		int slot = findChallengeSlot();
		int times = 0;
		for (int i = 0; i < CHALLENGE_MAX; i++) {
			if (challengeHeads[i].isExist()) {
				times = Math.max(times, challengeHeads[i].challengeTimes);
			}
		}
		challengeHeads[slot].start(condition, times + 1, saveData.rules);
		activeChallengeIndex = slot;
		matchCount = 0;
		streakTitle = condition == 0 ? "１位" : "２位以内";
		saveChallenge(slot);
		nextKnockoutMatch();
	}

	/** The next match of the challenge: the player against three opponents drawn anew. */
	void nextKnockoutMatch() {
		gameMode = 1;
		humanSeat = 0;
		members = new int[] { 0, -1, -1, -1 };
		openScreen = -1;
		startGame();
	}

	/** The records a match counts in: the knockout's all-match records, else the free match's. */
	SaveData matchRecords() {
		return playerRecords[gameMode == 1 ? 1 : 0];
	}

	/** The challenge being played; after 続きから it is the one marked as in a match. */
	ChallengeHeadData knockoutHead() {
		for (int i = 0; i < CHALLENGE_MAX && activeChallengeIndex < 0; i++) {
			if (challengeHeads[i].isBattle()) {
				activeChallengeIndex = i;
			}
		}
		return challengeHeads[activeChallengeIndex];
	}

	/** The knockout match ended (or was given up): its result goes to the challenge, which ends unless the player won. */
	void recordKnockout(boolean giveUp) {
		ChallengeHeadData head = knockoutHead();
		int points = mahjong.getSeatCode(humanSeat);
		head.body.recordData.increment(1);
		head.body.recordData.addRecordPoints(points);
		head.body.recordData.add(29, points);
		int[] scores = new int[4];
		for (int r = 0; r < 4; r++) {
			scores[r] = mahjong.mjWork.player[mahjong.seatOrder[r]].getScore();
		}
		head.recordResult(giveUp, mahjong.seatOrder, mahjong.getPlayerChrNos(), scores);
		if (head.isSettled()) {
			head.clearBattleFlag();
		}
		saveChallenge(activeChallengeIndex);
	}

	/** Back home after the ranking: the notice of the streak, and the next match while it goes on. */
	void afterKnockoutMatch() {
		ChallengeHeadData head = knockoutHead();
		if (!head.isSettled()) {
			ask(new StreakContinueRunnable(this), ASK_KO_NEXT);
		} else if (head.result == ChallengeHeadData.RESULT_WIN) {
			ask(new WinStreakNoticeRunnable(this), ASK_KO_END);
		} else {
			ask(new MatchEndNoticeRunnable(this), ASK_KO_END);
		}
	}

	/** 降参: the player loses 300000 points and each other seat gains 100000; the match ends and with it the challenge. */
	void surrender() {
		for (int i = 0; i < 4; i++) {
			mahjong.mjWork.player[i].addScore(i == humanSeat ? -300000 : 100000);
		}
		surrendered = true;
		endMatch(5);
		clearState();
	}

	/** Set while a surrender ends the match. */
	boolean surrendered;

	// -------- 観戦モード (watch mode) --------
	static final int ASK_WATCH = 52;

	/** 観戦モード: four CPU seats, the character watched (GameActivity's watch member) in the first; nothing is recorded. */
	void startWatch() {
		gameMode = 2;
		humanSeat = -1;
		members = new int[] { GameActivity.getWatchMember(), -1, -1, -1 };
		openScreen = -1;
		// the home menu shown behind the confirmation closes, as a home entry closes it
		menu.clearAll();
		TileSlots.getInstance().clearRegion(REGION_TITLE);
		startGame();
	}

	// -------- 対局の中断と続き (leaving a match, and continuing it) --------
	static final int ASK_LEAVE = 45;

	/** The back key during a match: asks before leaving it. */
	void askLeaveMatch() {
		ask(new LeaveMatchConfirmRunnable(this), ASK_LEAVE);
	}

	/** The match is left for home; its save stays, and 続きから starts again with the hand that was in progress. */
	void leaveMatch() {
		saveMatchBackup();
		running = false;
		matchState = MS_IDLE;
		scene = 0;
		resetTable();
		leaveTable();
	}

	/** While a match that may be continued runs (its file is there), the save taken before the hand is written again. */
	void saveMatchBackup() {
		Object backup = mahjong.getBackupData();
		if (scene == 1 && running && !GameActivity.replayMode && backup != null && hasSavedMatch()) {
			saveObject(backup, MATCH_FILE);
		}
	}

	// -------- 戦績のチャレンジ一覧 (deleting all challenges, and the challenge in progress continued) --------
	/** 全件削除: every challenge is deleted but the protected ones and the one in progress. */
	void deleteAllChallenges() {
		for (int i = 0; i < CHALLENGE_MAX; i++) {
			ChallengeHeadData head = challengeHeads[i];
			if (head.isExist() && head.isEditable() && !head.isBattle()) {
				deleteChallenge(i);
			}
		}
	}

	/**
	 * A long press on the challenge in progress: its match is continued (続きから), as a long press on
	 * the match in progress of the replay history is; without a saved knockout match it cannot be.
	 */
	void continueChallenge(Mahjong m) {
		Object saved = hasSavedMatch() ? loadObject(MATCH_FILE) : null;
		if (saved instanceof GameSaveData && ((GameSaveData) saved).mode == 2) {
			SoundManager.getInstance().playSound(1);
			m.destroyRecordPanel();
			menu.clearAll();
			startMatchEntry(HOME_CONTINUE);
		} else {
			SoundManager.getInstance().playSound(3);
		}
	}

	// -------- ルール設定からガイドへ (a rule's explanation in the guide, and back to the rule editor) --------
	/**
	 * The rule editor closed for the guide (the name of a row marked *): the guide's ルール設定 page
	 * opens at the rule's explanation, and the editor comes back when it closes.
	 */
	boolean openRuleGuide(Mahjong m) {
		if (openScreen != HOME_RULE || m.ruleSettingsScreen.guideAnchor == -1) {
			return false;
		}
		int anchor = m.ruleSettingsScreen.guideAnchor;
		m.destroyRuleSettingsScreen();
		openGuideAt(1, anchor, HOME_RULE);
		return true;
	}

	/**
	 * The guide opened from the rule editor closed: the editor opens again over the saved rules and
	 * takes the edited ones it left (RuleSettingsScreen.currentConfig), so that 更新 and 戻る treat
	 * them as unsaved changes; then it scrolls to where it was.
	 */
	boolean returnToRuleSettings(Mahjong m) {
		guideReturn = -1;
		openScreen = HOME_RULE;
		screenShown = false;
		anchorFrames = ANCHOR_FRAMES;
		anchorReached = false;
		m.createRuleSettingsScreen();
		m.ruleSettingsScreen.startWithFlags(true, true, saveData.rules);
		return true;
	}

	// -------- 広告と観戦対象者 (the interstitial after a hand or a match, its network notice, and the watched character) --------
	/** An interstitial is shown: the match waits until it is closed. */
	boolean adShown;

	/** 広告タイプＢ: one interstitial a hand (流局 too), after its result. */
	void interstitialAfterHand() {
		if (getAdMode() == 1) {
			startInterstitial();
		}
	}

	/** 広告タイプＡ: one interstitial a match, after its ranking. */
	void interstitialAfterMatch() {
		if (getAdMode() == 0) {
			startInterstitial();
		}
	}

	/**
	 * The interstitial loaded before (and in this orientation) is shown, the sound muted, or lowered
	 * while the sound is on. When none was loaded, another is loaded for the next time, and with the
	 * network down its notice comes over the match, which steps again once the notice is up.
	 */
	void startInterstitial() {
		GameActivity.checkInterstitialOrientation();
		if (GameActivity.interstitialLoaded && GameActivity.interstitialShown) {
			busy = true;
			adShown = true;
			GameActivity.requestInterstitial(settings.configSw[0] || settings.configSw[1], SoundManager.getInstance().getVolume());
			return;
		}
		GameActivity.resetInterstitial();
		if (!GameActivity.isNetworkAvailable()) {
			busy = true;
			GameActivity.mainHandler.post(new AdNetworkErrorTask(this));
			GameActivity.mainHandler.post(new UpdateStateRunnable(this));
		}
	}

	/** Each frame: once the interstitial shown is closed, the next one is loaded and the match steps again. */
	void updateInterstitial() {
		if (adShown && !GameActivity.adClosed) {
			adShown = false;
			GameActivity.resetInterstitial();
			GameActivity.mainHandler.post(new UpdateStateRunnable(this));
		}
	}

	/** 観戦モード from home: the character to watch (観戦対象者) is chosen alone in the opponent list, the last one preselected. */
	void openWatchSelect() {
		Mahjong m = (Mahjong) activity;
		entryStep = ENTRY_SELECT;
		selectMode = 1;
		targetCharacterId = GameActivity.getWatchMember();
		buildMemberTables();
		int frame = findIndex(settings.designNo);
		m.setupCharacterPanel(memberGroup, new int[] { -1, -1, -1 }, memberOrders, memberPoints, memberMatches, memberSkills,
				memberReaches, frame >= 0 ? frame : 4);
		m.setCharacterAlpha(255);
		screenShown = true;
		placeEntryButtons();
	}

	/** 決定 of the watch entry: the character chosen (0: none, drawn at random) is saved, and the watch mode is confirmed. */
	void decideWatchMember(Mahjong m) {
		GameActivity.setWatchMember(targetCharacterId);
		closeMemberSelect(m);
		closeMatchEntry();
		ask(new SpectatorModeDialogTask(this), ASK_WATCH);
	}

	// -------- 各種設定の表示とお気に入り登録 (the tile backs' colour, and favourites added during a playback) --------
	/**
	 * 背の色を指定 (pai design 5): the backs of the three tile sheets take the saved colour of 牌背
	 * inside their one-pixel frame, as the other parts set to a colour take theirs.
	 */
	void tintPaiBack() {
		if (paiDesign != 5) {
			return;
		}
		Bitmap[][] tiles = DrawCanvas.getInstance().tiles;
		for (int slot = IMG_PAI_L; slot <= IMG_PAI_S; slot++) {
			Bitmap tinted = tiles[slot][PAI_BACK].copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(tinted);
			canvas.clipRect(1, 1, tinted.getWidth() - 1, tinted.getHeight() - 1);
			canvas.drawColor(0xff000000 | settings.confVals[Settings.OPTVALS_THEME_PAI_COLOR], android.graphics.PorterDuff.Mode.SRC_ATOP);
			tiles[slot][PAI_BACK] = tinted;
		}
	}

	/** お気に入りに追加 of a playback (a value beside the table's BT_*). */
	static final int BT_FAVORITE = 28;

	/**
	 * The round's file is copied under a new favourite's ID (so it stays when the history drops its
	 * match), and the favourite is added and saved; the favourite added.
	 */
	PlayBackHeadData storeFavorite(PlayBackHeadData round) {
		GameActivity.mainHandler.post(new SaveProgressTask(this));
		int id = 0;
		for (PlayBackHeadData head : playBackFavorite.list) {
			if (head != null && head.ID >= id) {
				id = head.ID + 1;
			}
		}
		String fileName = FAVORITE_ROUND_FILE + id;
		saveObject(loadObject(round.getFileName()), fileName);
		playBackFavorite.addEntry(id, fileName, round);
		PlayBackHeadData added = null;
		for (PlayBackHeadData head : playBackFavorite.list) {
			if (head != null && head.ID == id) {
				added = head;
			}
		}
		playBackFavorite.sortEntries();
		savePlayBackLists();
		GameActivity.mainHandler.post(new DismissDialogRunnable(this));
		return added;
	}

	/** The playback's お気に入りに追加: in portrait left of the controller, in landscape above it. */
	void addFavoriteButton() {
		clearButtons();
		int count = menuItems[0].length;
		if (GameActivity.isPortraitMode()) {
			addButton("お気に入りに追加", BT_FAVORITE, 4, handY - 56, GameActivity.touchWidth * 2 / 3 - 12 - count * 80, 49);
		} else {
			addButton("お気に入りに追加", BT_FAVORITE, 4, GameActivity.touchHeight * 2 / 3 - 6 - (count + 1) * 58, 76, 49);
		}
	}

	/**
	 * お気に入りに追加 of the round played back: 登録完了 once it is added; refused when it is a
	 * favourite already, or when the favourites are full.
	 */
	void addPlayingFavorite() {
		if (playBackFavorite.contains(playHead)) {
			playBackDialog = new FavoriteWarningRunnable(this);
		} else if (playBackFavorite.isFull()) {
			playBackDialog = new SingleButtonAlertTask(this);
		} else {
			storeFavorite(playHead);
			playBackDialog = new RegisterDoneRunnable(this);
		}
	}

	// -------- 対局中のメニュー (the table's メニュー: ルール確認, その他設定, オープンモード, 降参; open mode at the start) --------
	/** The table's メニュー button. */
	static final int BT_MENU = 26;
	/** The menu's dialogs (pendingAction): the menu, オープンモード turned on, and the free match started with it on. */
	static final int ASK_MENU = 60, ASK_OPEN = 61, ASK_OPEN_START = 62;
	/** The menu's rows; 降参 only in 勝ち抜き戦, whose back key asks the same. */
	static final int MENU_RULE = 0, MENU_CONFIG = 1, MENU_OPEN = 2, MENU_SURRENDER = 3;

	/** The rows of the menu shown last, by MENU_*. */
	int[] menuRows;
	/** The screen opened from the menu over the match (HOME_RULE: ルール確認, HOME_CONFIG: 各種設定), -1 for none. */
	int matchScreen = -1;

	/** オープンモード in this match: the other seats' hands lie face up (勝ち抜き戦 has no open mode, a replay shows its own). */
	boolean isOpenMode() {
		return !GameActivity.replayMode && gameMode != 1 && getSettings().confDisps[Settings.OPTDISP_OPENMODE];
	}

	/** The menu's labels, オープンモード with its state. */
	String[] menuLabels() {
		menuRows = gameMode == 1 ? new int[] { MENU_RULE, MENU_CONFIG, MENU_OPEN, MENU_SURRENDER } : new int[] { MENU_RULE, MENU_CONFIG, MENU_OPEN };
		String[] labels = { "ルール確認", "その他設定", "オープンモード：" + (isOpenMode() ? "オン" : "オフ"), "降参" };
		String[] shown = new String[menuRows.length];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = labels[menuRows[i]];
		}
		return shown;
	}

	/** The table's ？ by the moment: a call on offer (鳴きスキップ and スキップ), the player's discard (打牌方式), else the assist display. */
	Runnable tableHelp(int offer, boolean discarding) {
		if (matchState == MS_CALL && (offer & (1 << ACT_CHI | 1 << ACT_PON | 1 << ACT_KAN)) != 0) {
			return new SkipInfoDialogTask(this);
		}
		if (discarding) {
			return new HelpDialog(this);
		}
		return new HandDisplayHelpTask(this);
	}

	/** The answers of the menu and of the open-mode dialogs (answerMatchDialog passes them on). */
	void answerMenuDialog(int action, boolean yes) {
		Mahjong m = (Mahjong) activity;
		if (action == ASK_MENU && selectedChoice >= 0) {
			switch (menuRows[selectedChoice]) {
			case MENU_RULE:
				// the match's rules, not to be changed
				matchScreen = HOME_RULE;
				screenShown = false;
				m.startRuleSettingsWithFlags(false, false, mahjong.getRules());
				break;
			case MENU_CONFIG:
				// the settings page with its rows for a match
				matchScreen = HOME_CONFIG;
				screenShown = false;
				m.openRuleSettingsPage(0, false);
				break;
			case MENU_OPEN:
				switchOpenMode();
				break;
			default:
				ask(new SurrenderConfirmTask(this), ASK_SURRENDER);
				break;
			}
		} else if (action == ASK_OPEN && yes) {
			setOpenMode(true);
		} else if (action == ASK_OPEN_START) {
			// このまま始める, or オフにする and the match starts without it
			if (!yes) {
				setOpenMode(false);
			}
			startFreeMatch();
		}
	}

	/**
	 * オープンモード from the menu: refused in 勝ち抜き戦; turned on only after asking while the
	 * match's records are still saved; turned off at once (the records stay off).
	 */
	void switchOpenMode() {
		if (gameMode == 1) {
			GameActivity.mainHandler.post(new FeatureUnavailableNotice(this));
		} else if (isOpenMode()) {
			setOpenMode(false);
		} else if (!mahjong.isNonRecord()) {
			ask(new ShowOpenModeDialog(this), ASK_OPEN);
		} else {
			setOpenMode(true);
		}
	}

	/** The open-mode setting saved as the settings page saves it: turned on during a match, the match's records are no longer saved. */
	void setOpenMode(boolean on) {
		getSettings().confDisps[Settings.OPTDISP_OPENMODE] = on;
		saveConfig();
		if (on && scene == 1) {
			disableRecord();
		}
	}

	/** A free match with オープンモード on asks first whether to start so (DualChoiceAlertTask). */
	void askOpenModeStart() {
		if (getSettings().confDisps[Settings.OPTDISP_OPENMODE]) {
			entryStep = ENTRY_ASK;
			ask(new DualChoiceAlertTask(this), ASK_OPEN_START);
		} else {
			startFreeMatch();
		}
	}

	/**
	 * One frame of the screen opened from the menu, as updateScreen polls home's: true while it
	 * is open, and the match waits; once it closed it is destroyed and the match goes on.
	 */
	boolean updateMatchScreen(boolean back) {
		if (matchScreen < 0) {
			return false;
		}
		Mahjong m = (Mahjong) activity;
		matchWait = Math.max(matchWait, 1);
		boolean shown = matchScreen == HOME_RULE ? m.checkRuleSettingsReady(back) : m.checkRuleSettingsPending(back);
		if (shown) {
			screenShown = true;
		} else if (screenShown) {
			if (matchScreen == HOME_RULE) {
				m.destroyRuleSettingsScreen();
			} else {
				m.destroyRuleSettingsPage();
			}
			matchScreen = -1;
		}
		return true;
	}

	// -------- アシスト表示 (the assist marks over the player's hand on its turn) --------
	/** assistAgariType: the form nearest to a win (一般形, 七対子, 国士無双, another form); -1 when nothing was worked out. */
	static final int ASSIST_NORMAL = 0, ASSIST_CHIITOI = 1, ASSIST_KOKUSHI = 2, ASSIST_OTHER = 3;

	/** アシストモード of the settings; no human seat, no assist. */
	boolean isAssistMode() {
		return humanSeat >= 0 && getSettings().confDisps[Settings.OPTDISP_ASSIST];
	}

	/**
	 * The assist values, worked out as each turn is recorded (so a replay plays them back): with
	 * the player to discard from a full hand, its shanten and nearest form, and per tile whether
	 * letting it go raises the shanten (必要牌, assistPaiOk) or keeps it (不要牌, assistPaiXx), and the
	 * seats in riichi (bit 1 << relative seat) whose river and passed tiles do not hold it (危険牌,
	 * assistPaiNg). Otherwise assistAgariType is -1 and a replay keeps what it had.
	 */
	void updateAssist() {
		assistAgariType = -1;
		if (GameActivity.replayMode || !isAssistMode() || matchState == MS_RESULT || mahjong.getTsumoban() != humanSeat) {
			return;
		}
		PlayerClass p = mahjong.mjWork.player[humanSeat];
		int n = p.getTehaiNum();
		if (n % 3 != 2) {
			return;
		}
		int[] c = p.counts();
		int m = p.melds();
		int[] o = new int[2];
		p.evaluate(c, m, o);
		assistShantensuu = o[0];
		assistAgariType = o[1] == o[0] ? ASSIST_NORMAL : p.seven.shanten == o[0] ? ASSIST_CHIITOI
				: p.kokushi.shanten == o[0] ? ASSIST_KOKUSHI : ASSIST_OTHER;
		Pai[] tiles = p.getTehai();
		for (int i = 0; i < 14; i++) {
			int k = i < n ? tiles[i].getNo() : -1;
			assistPaiOk[i] = 0;
			assistPaiXx[i] = 0;
			assistPaiNg[i] = 0;
			if (k < 0 || k >= 34) {
				continue;
			}
			c[k]--;
			int s = p.shanten(c, m);
			c[k]++;
			assistPaiOk[i] = s > assistShantensuu ? 1 : 0;
			assistPaiXx[i] = 1 - assistPaiOk[i];
			for (int q = 0; q < 4; q++) {
				PlayerClass r = mahjong.mjWork.player[q];
				if (q != humanSeat && r.isReach() && !r.pwk.suteInfo.containsHai(k) && !r.pwk.furitenChkR[k]) {
					assistPaiNg[i] |= 1 << ((q - humanSeat) & 3);
				}
			}
		}
	}

	/**
	 * The assist over the player's hand on its turn, by the settings' switches: シャンテン数 above
	 * the hand's left end (with the form when it is not the usual one), 有効牌 a bar over each tile
	 * (blue 必要牌, yellow 不要牌), 安全牌・危険牌 a red mark over a tile for each riichi seat it is not
	 * safe against (上家 left, 対面 middle, 下家 right). Off its turn 当たり牌 shows the waits of a
	 * tenpai hand.
	 */
	void drawAssist(DrawCanvas dc) {
		boolean[] disp = getSettings().confDisps;
		PlayerClass me = mahjong.mjWork.player[humanSeat];
		if (isAssistMode() && disp[Settings.OPTDISP_ASSIST_ATARI] && me.getTehaiNum() % 3 == 1 && me.pwk.atarihaiLen > 0
				&& matchState >= MS_DRAW && matchState <= MS_RESOLVE && handCount > 0) {
			// 当たり牌: the tenpai hand's waits in a row above its right end
			int n = me.pwk.atarihaiLen;
			int x = handRects[(handCount - 1) * 4] + handRects[(handCount - 1) * 4 + 2] - n * riverW;
			int y = handRects[1] - riverH - 8;
			dc.fillRectScaled(x - 2, y - 2, n * riverW + 4, riverH + 4, 0, 0, 0, 150);
			for (int i = 0; i < n; i++) {
				drawPai(dc, paiImage(me.pwk.atarihai[i]), x + i * riverW, y, riverW, riverH, false, 255);
			}
			dc.setFontSize(10);
			dc.drawTextRgbAligned("当たり牌", x - 4, y + riverH / 2, 255, 255, 255, 255, 1 | 8);
		}
		if (!isAssistMode() || assistAgariType < 0 || matchState != MS_TURN || mahjong.getTsumoban() != humanSeat || handCount == 0) {
			return;
		}
		int[] r = handRects;
		if (disp[Settings.OPTDISP_ASSIST_SHANTEN]) {
			String text = assistShantensuu < 0 ? "和了" : assistShantensuu == 0 ? "聴牌" : "シャンテン数：" + assistShantensuu;
			if (assistAgariType == ASSIST_CHIITOI || assistAgariType == ASSIST_KOKUSHI) {
				text += assistAgariType == ASSIST_CHIITOI ? "（七対子）" : "（国士無双）";
			}
			// sideways, right of 鳴きスキップ at the left, which stands over the hand's left end
			int x = nakiSkipRaise() > 0 ? Math.max(r[0], 8 + buttonW * 3 / 2) : r[0];
			dc.setFontSize(12);
			dc.fillRectScaled(x, r[1] - 34, text.length() * 12 + 6, 17, 0, 0, 0, 150);
			dc.drawTextRgbAligned(text, x + 3, r[1] - 33, 255, 255, 255, 255, 0);
		}
		for (int i = 0; i < handCount; i++) {
			int k = handIndex[i];
			int x = r[i * 4], y = r[i * 4 + 1], w = r[i * 4 + 2];
			if (disp[Settings.OPTDISP_ASSIST_YUUKOU] && assistPaiOk[k] + assistPaiXx[k] > 0) {
				boolean need = assistPaiOk[k] != 0;
				dc.fillRectScaled(x + 1, y - 5, w - 2, 3, need ? 60 : 255, need ? 140 : 220, need ? 255 : 0, 255);
			}
			for (int rel = 1; rel < 4 && disp[Settings.OPTDISP_ASSIST_ANZENKIKEN]; rel++) {
				if ((assistPaiNg[k] & 1 << rel) != 0) {
					dc.fillRectScaled(x + (3 - rel) * w / 3 + 1, y - 11, w / 3 - 2, 4, 230, 40, 40, 255);
				}
			}
		}
	}

	// -------- 対局 (the match: scene 1) --------
	/**
	 * States of the match, stepped once a frame by updateMatch:
	 * MS_SEAT 場決め → MS_HAND 局の開始 → MS_DEAL 配牌 → MS_DRAW ツモ → MS_TURN 手番 → MS_DISCARD 打牌
	 * → MS_CALL (the player's answer to a discard or a robbed kan) → MS_RESOLVE → MS_DRAW (next seat),
	 * MS_TURN (a call) or MS_RESULT 局の結果 → MS_HAND, MS_ASK_END (the dealer may end) or MS_RANKING
	 * 最終順位 → scene 0.
	 */
	static final int MS_IDLE = 0, MS_SEAT = 1, MS_HAND = 2, MS_DEAL = 3, MS_DRAW = 4, MS_TURN = 5, MS_DISCARD = 6,
			MS_CALL = 7, MS_RESOLVE = 8, MS_RESULT = 9, MS_ASK_END = 10, MS_RANKING = 11;

	/** The player's buttons (bits 1 << ACT_* of getOfferedActions). ACT_END ends the match as the dealer may. */
	static final int ACT_TSUMO = 0, ACT_RON = 1, ACT_RIICHI = 2, ACT_CHI = 3, ACT_PON = 4, ACT_KAN = 5, ACT_SKIP = 6,
			ACT_KYUSHU = 7, ACT_END = 8;

	/** playClock slots: the match's start, the hand's start, and the last step a runnable posted. */
	static final int CLOCK_MATCH = 0, CLOCK_HAND = 1, CLOCK_STEP = 2;

	/** Cursor steps of the CPU's discard by 打牌速度 (最速, 速い, 普通, 遅い). */
	static final int[] cursorSteps = { 0, 3, 6, 10 };

	/** Frames each CPU action waits (the deal half as many); 0 plays the match as fast as it is stepped. */
	static int cpuWait = 8;

	/** The times of the match's events. */
	static PlayClock playClock = new PlayClock();

	/** The ripai options a replay was recorded with (null outside a replay). */
	static RipaiOptions ripaiOptions;

	/** 対局の進行役 */
	RoundController mahjong = new RoundController();

	/** Characters for the seats before the seat draw: seat 0 is the player (0) unless watching; -1 picks one at random. */
	int[] members = { 0, -1, -1, -1 };

	/** Set when the start was confirmed (ConfirmStartListener); the start uses it up. */
	boolean confirmed;
	/** True while a match is played: updateMatch steps it. */
	boolean running;
	/** True while a posted task reloads the match, or while an interstitial or its network notice is up; the steps wait. */
	boolean busy;
	/** The playClock slot a posted step records its time in. */
	int clockSlot = CLOCK_STEP;

	/** MS_* and the frames left before the next step */
	int matchState;
	int matchWait;
	/** The discard of MS_DISCARD is the CPU's own choice, not the tile under the player's cursor. */
	boolean discardAuto;
	/** The answers gathered are on a robbed kan (槍槓), and the kan's replacement draw follows them. */
	boolean chankanCall;
	boolean kanResolve;
	/** Kan dora of open kans, turned over after the discard. */
	int kanDoraPending;
	/** checkRoundEnd's code that ended, or may end, the match. */
	int endCode;

	/** 局の結果: the points each seat won or paid (agariCnt and agariList give the winners), and who was tenpai. */
	int[] resultPoints = new int[4];
	boolean[] resultTenpai = new boolean[4];
	/** The points have moved and the result waits for confirmResult. */
	boolean resultReady;
	/** アリス of each winner in agariList: the tiles turned (null when the rule did not apply). */
	Pai[][] aliceTiles = new Pai[4][];

	/** A new match from home: the seats' characters, the rules and the characters' records, then the seat draw. */
	void startGame() {
		mahjong = new RoundController();
		mahjong.mjWork.rules = new ConfRules(gameMode == 1 ? knockoutHead().getConfRules() : saveData.rules);
		mahjong.initPlayers();
		int[] chr = pickMembers();
		for (int i = 0; i < 4; i++) {
			mahjong.getRecordData(i).copyFrom(matchRecords().recordData[chr[i]]);
			mahjong.setPlayerChrNo(i, chr[i]);
		}
		mahjong.loadTileRules();
		mahjong.initGame();
		// オープンモード: the match's records are not saved (勝ち抜き戦 has no open mode)
		mahjong.setNonRecord(gameMode != 1 && getSettings().confDisps[Settings.OPTDISP_OPENMODE]);
		confirmed = false;
		playClock.record(System.currentTimeMillis(), CLOCK_MATCH);
		newReplayMatch();
		beginMatch(MS_SEAT);
	}

	/** The seats' characters: members, the player in seat 0 unless watching, the rest drawn at random. */
	int[] pickMembers() {
		int[] chr = members.clone();
		if (humanSeat == 0) {
			chr[0] = 0;
		}
		boolean[] taken = new boolean[TileTable.playerNames.length];
		for (int i = 0; i < 4; i++) {
			if (chr[i] >= 0) {
				taken[chr[i]] = true;
			}
		}
		for (int i = 0; i < 4; i++) {
			while (chr[i] < 0 || chr[i] == 0 && i != humanSeat) {
				// the thirty characters the opponent list and the records hold (ids 1..30)
				int c = 1 + nextRandom(30);
				if (!taken[c]) {
					taken[c] = true;
					chr[i] = c;
				}
			}
		}
		return chr;
	}

	/** 続きから: the saved match resumes with the hand it was saved before. */
	void continueGame() {
		mahjong = new RoundController();
		gameMode = mahjong.loadSavedGame(loadObject(MATCH_FILE)) - 1;
		humanSeat = gameMode == 2 ? -1 : 0;
		mahjong.loadGameState();
		// The save holds no records (loadSavedGame clears them): the characters' own are taken again
		for (int i = 0; i < 4; i++) {
			int chr = mahjong.getPlayerChrNo(i);
			mahjong.getRecordData(i).copyFrom(matchRecords().recordData[chr]);
			mahjong.getRecordData(i).setChrNo(chr);
		}
		mahjong.loadTileRules();
		playClock.record(System.currentTimeMillis(), CLOCK_MATCH);
		beginMatch(MS_HAND);
	}

	void beginMatch(int state) {
		scene = 1;
		running = true;
		matchState = state;
		matchWait = 0;
		resultReady = false;
		startMatchScreen();
	}

	/** Saved between hands, so that 続きから starts the next hand; the records so far go to the saved data. */
	void saveMatch() {
		mahjong.saveData.gameWork = mahjong.mjWork;
		mahjong.saveAndResetPlayers(gameMode + 1);
		saveObject(mahjong.getBackupData(), MATCH_FILE);
		saveMatchRecords();
	}

	/** The characters' records, unless the match records nothing (open mode). */
	void saveMatchRecords() {
		if (!mahjong.isNonRecord() && gameMode != 2) {
			for (int i = 0; i < 4; i++) {
				RecordData rd = mahjong.getRecordData(i);
				matchRecords().recordData[rd.chrNo].copyFrom(rd);
			}
			saveHomeSettings();
		}
	}

	/** The match can no longer be continued: the controller's save and the saved file go. */
	void clearState() {
		mahjong.clearContinueSave();
		activity.deleteFile(MATCH_FILE);
	}

	/** One frame of the match. MS_CALL, MS_ASK_END and MS_RANKING wait for the player. */
	void updateMatch() {
		if (!running || busy) {
			return;
		}
		if (matchWait > 0) {
			matchWait--;
			return;
		}
		switch (matchState) {
		case MS_SEAT:
			drawSeats();
			saveMatch();
			matchState = MS_HAND;
			// the wind tiles drawn stay a moment (drawSeatTiles)
			matchWait = cpuWait * 4;
			break;
		case MS_HAND:
			startHand();
			matchState = MS_DEAL;
			break;
		case MS_DEAL:
			// four tiles a step, until the dealer's turn comes round with 13 tiles each
			int seat = mahjong.getTsumoban();
			if (mahjong.fillHandToThirteen(false)) {
				matchState = MS_DRAW;
				recordTurn(ReplayStageTurnSaveData.REPLAYDATA_START);
			} else {
				dealFlowers(seat);
			}
			matchWait = cpuWait / 2;
			break;
		case MS_DRAW:
			mahjong.drawNextTile();
			SoundManager.getInstance().playSound(SE_DRAW);
			if (drawFlowers()) {
				matchState = MS_TURN;
				recordTurn(ReplayStageTurnSaveData.REPLAYDATA_SUTERUMAE);
			}
			break;
		case MS_TURN:
			if (mahjong.getTsumoban() != humanSeat) {
				cpuTurn();
			} else if (autoAfterReach() && mahjong.resolveTsumoAction(0, true) == 13) {
				// 立直中 the drawn tile goes by itself (リーチ後の自動打牌) unless a win or a kan waits for the player
				discard(true);
			}
			break;
		case MS_DISCARD:
			afterDiscard();
			break;
		case MS_RESOLVE:
			resolveCalls();
			break;
		case MS_RESULT:
			if (!resultReady) {
				// 1000 points a step, or all at once without waits
				resultReady = mahjong.applyPendingPoints(cpuWait == 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 場決め: the dice point at the seat the wind tiles are dealt from; the seats are put in the order
	 * of their winds (seat 0 stays), and 東 rolls again for the first dealer (起家).
	 */
	void drawSeats() {
		rollDice();
		mahjong.setOyaban(mahjong.getDiceSeat());
		mahjong.resetWall();
		while (!mahjong.adjustLiveWall()) {
			// each call puts a number tile at one end of the six
		}
		// how each wind tile lies (天地), for drawSeatTiles
		boolean[] t = mahjong.getTenches();
		for (int i = 1; i < 5; i++) {
			seatTurned[mahjong.getHaiyama()[i].getNo() - 27] = t != null && t[i];
		}
		seatsDrawn = true;
		while (!mahjong.drawNextHaiyama()) {
			// one wind tile a call
		}
		int[] order = new int[4];
		mahjong.sortSeats(order);
		mahjong.reorderRecords(order);
		int wind = mahjong.mjWork.player[0].getSeatWind().getNo() - 27;
		for (int i = 0; i < 4; i++) {
			mahjong.setPlayerCall(i, 27 + ((wind + i) & 3));
		}
		mahjong.setOyaban(-wind & 3);
		rollDice();
		mahjong.rollAndAdvance(saikoro1, saikoro2);
		mahjong.resetDealerAndWind();
	}

	void rollDice() {
		saikoro1 = nextRandom(6) + 1;
		saikoro2 = nextRandom(6) + 1;
		mahjong.setDice(saikoro1, saikoro2);
	}

	/** 局の開始: the wall and dead wall (applyRetryState builds them), the seats, the dice and the dora. */
	void startHand() {
		MjWork work = mahjong.mjWork;
		seatsDrawn = false;
		mahjong.applyRetryState(false, false, humanSeat < 0);
		if (humanSeat >= 0) {
			// the match's 鳴きスキップ (the table's button) over the setting applyRetryState read
			mahjong.setSkipMode(nakiSkip);
		}
		mahjong.assignRelativeSeats();
		mahjong.resetAllPlayers();
		rollDice();
		waremePno = (work.oyaban + saikoro1 + saikoro2 - 1) & 3;
		// ゾロメ and ピンゾロ give two or three dora
		mahjong.updateDoubleDragon(saikoro1, saikoro2);
		mahjong.initDraPai();
		// 花牌 (rule 92): the flowers of the deal are replaced with the first-turn state kept
		if (work.rules.isEnabled(92)) {
			mahjong.markInitHana();
		}
		if (work.rules.getValue(267) != 0) {
			for (int i = mahjong.getExtraDoraCount(); i > 0; i--) {
				mahjong.revealDora();
			}
		}
		mahjong.setSpecialYakuTiles();
		mahjong.setDragonTileSets();
		agariCnt = 0;
		kanDoraPending = 0;
		kanResolve = false;
		playClock.record(System.currentTimeMillis(), CLOCK_HAND);
		beginRecord();
	}

	/** 花牌 dealt to seat are replaced at once, so the deal counts its tiles right (the next seat's turn stays). */
	void dealFlowers(int seat) {
		MjWork work = mahjong.mjWork;
		int next = work.tsumoban;
		work.tsumoban = seat;
		while (work.player[seat].getFlowerCount() > 0) {
			mahjong.processInitialDraws();
		}
		work.tsumoban = next;
	}

	/** Flowers drawn are replaced; false when the wall ran out on one and the hand ended drawn. */
	boolean drawFlowers() {
		while (mahjong.mjWork.player[mahjong.getTsumoban()].getFlowerCount() > 0) {
			if (mahjong.processInitialDraws()) {
				mahjong.checkExhaustiveDraw();
				endHand();
				return false;
			}
		}
		return true;
	}

	/** The CPU's turn: runCpuTurn posts its event (setEventData), and the event is carried out here. */
	void cpuTurn() {
		int pno = mahjong.getTsumoban();
		int event = mahjong.runCpuTurn(false);
		if (event == 0) {
			return;
		}
		matchWait = cpuWait;
		switch (event) {
		case 13:
			discard(true);
			break;
		case 10:
			tsumo(pno);
			break;
		case 6:
			ownKan(pno);
			break;
		case 16:
			if (isKyushuAllowed()) {
				mahjong.declareAbortiveDraw(pno);
				endHand();
			}
			break;
		default:
			// 7, 15, 17: riichi declared; the discard follows
			SoundManager.getInstance().playSound(SE_RIICHI);
			break;
		}
	}

	/** 九種九牌 ends the hand only when the rules have abortive draws (rule 47). */
	boolean isKyushuAllowed() {
		return mahjong.getRules().getValue(47) != 0;
	}

	void discard(boolean auto) {
		discardAuto = auto;
		matchState = MS_DISCARD;
	}

	void tsumo(int pno) {
		SoundManager.getInstance().playSound(SE_TSUMO);
		mahjong.setAction(pno, 5);
		mahjong.dispatchAction();
		agariCnt = 1;
		agariList[0] = pno;
		endHand();
	}

	/** 暗槓・加槓 (the tile given before): the others may rob it, then the replacement draw. */
	void ownKan(int pno) {
		SoundManager.getInstance().playSound(SE_KAN);
		mahjong.setAction(pno, 6);
		mahjong.dispatchAction();
		recordTurn(ReplayStageTurnSaveData.REPLAYDATA_ANKANATO);
		kanResolve = true;
		matchState = MS_RESOLVE;
		// seat 0 is answered here; the other seats were queued
		if (mahjong.checkAnkanChankan()) {
			if (humanSeat == 0) {
				chankanCall = true;
				matchState = MS_CALL;
			} else {
				mahjong.setAction(0, 7);
			}
		}
	}

	/** 打牌: a riichi tile, the kan dora of an open kan, and who may take the tile (the player answers in MS_CALL). */
	void afterDiscard() {
		MjWork work = mahjong.mjWork;
		recordResponse(ReplayStageTurnSaveData.REPLAYDATA_ACTION, discardAuto ? -1 : work.player[work.tsumoban].getCursor());
		mahjong.discardTile(discardAuto);
		SoundManager.getInstance().playSound(SE_DISCARD);
		if (work.actionPno >= 0) {
			// the riichi stands once nobody rons the tile (resolveActionRequests)
			mahjong.dispatchAction();
		}
		if (mahjong.isSpecialRuleOn() && mahjong.checkSameWinPattern(work.tsumoban)) {
			mahjong.setAction(work.tsumoban, 9);
		}
		for (; kanDoraPending > 0; kanDoraPending--) {
			mahjong.applyExtraSettlementIfEnabled();
		}
		chankanCall = false;
		matchState = mahjong.checkDiscardCalls() ? MS_CALL : MS_RESOLVE;
		recordTurn(ReplayStageTurnSaveData.REPLAYDATA_SUTETAATO);
	}

	/** ロン > ポン・カン > チー: a win ends the hand; a call gives the turn; otherwise the next draw or the end of the wall. */
	void resolveCalls() {
		MjWork work = mahjong.mjWork;
		boolean found = mahjong.resolveActionRequests();
		int action = work.actionNo;
		recordResponse(ReplayStageTurnSaveData.REPLAYDATA_ACTION, found ? action : -1);
		if (found && (action == 0 || action == 7 || action == 8 || action == 9)) {
			SoundManager.getInstance().playSound(SE_RON);
			settleWins();
			endHand();
		} else if (kanResolve) {
			kanResolve = false;
			replacementDraw();
		} else if (found) {
			int caller = work.actionPno;
			SoundManager.getInstance().playSound(action == 1 ? SE_KAN : action == 2 ? SE_PON : SE_CHI);
			mahjong.dispatchAction();
			work.tsumoban = caller;
			matchWait = cpuWait;
			recordTurn(ReplayStageTurnSaveData.REPLAYDATA_TEHAI);
			if (action == 1) {
				replacementDraw();
			} else {
				matchState = MS_TURN;
			}
		} else {
			mahjong.clearFirstTurnFlags();
			if (mahjong.checkExhaustiveDraw()) {
				matchState = MS_DRAW;
			} else {
				endHand();
			}
		}
	}

	/** 嶺上牌: a kan dora not turned over at once (rule 68) waits for the discard. */
	void replacementDraw() {
		int doras = mahjong.getDraCount();
		mahjong.drawKanTile();
		SoundManager.getInstance().playSound(SE_DRAW);
		if (mahjong.getDraCount() == doras) {
			kanDoraPending++;
		}
		if (drawFlowers()) {
			matchState = MS_TURN;
			recordTurn(ReplayStageTurnSaveData.REPLAYDATA_SUTERUMAE);
		}
	}

	/** Who rons, from the discarder's next seat: one winner (頭跳ね), ダブロン・トリロン (rule 30), or 三家和 drawn (rule 52). */
	void settleWins() {
		MjWork work = mahjong.mjWork;
		int n = 0;
		for (int k = 1; k <= 4; k++) {
			int seat = (work.tsumoban + k) & 3;
			if (mahjong.hasPendingActionRequest(seat)) {
				agariList[n++] = seat;
			}
		}
		if (mahjong.checkThreePlayerCall() && mahjong.isSanchaRule()) {
			mahjong.markAbortedRound();
			agariCnt = 0;
		} else if (n > 1 && mahjong.isDoubleRonRule()) {
			mahjong.settleMultiRon(n, agariList, false);
			agariCnt = n;
		} else {
			mahjong.dispatchAction();
			agariCnt = 1;
			agariList[0] = work.actionPno;
		}
	}

	/** 局の終了: a draw's payments (tenpai, nagashi), then the result moves the points and waits for the player. */
	void endHand() {
		MjWork work = mahjong.mjWork;
		if (work.lastAgari < 0) {
			if (work.ryuukyokuType == 0) {
				mahjong.handleExhaustiveDraw();
			}
			mahjong.computeDrawPayments();
			agariCnt = 0;
			SoundManager.getInstance().playSound(SE_RYUUKYOKU);
		}
		mahjong.copyPendingPoints();
		for (int k = 0; k < agariCnt; k++) {
			aliceTiles[k] = turnAlice(k);
		}
		for (int i = 0; i < 4; i++) {
			resultPoints[i] = mahjong.pendingPoints[i];
			resultTenpai[i] = work.player[i].isTenpai();
		}
		resultReady = false;
		matchState = MS_RESULT;
		finishRecord();
	}

	/** The result waits for this tap: the records of the hand, then the next hand or the end of the match. */
	boolean isResultShown() {
		return matchState == MS_RESULT && resultReady;
	}

	/** The agari (yaku, han, fu and points) of the i-th winner in agariList. */
	AgariData getResultAgari(int i) {
		return mahjong.getAgariData(agariList[i]);
	}

	/** The final ranking waits for a tap (seats by rank: mahjong.getSeatOrder()). */
	boolean isRankingShown() {
		return matchState == MS_RANKING;
	}

	/** A tap on the result or on the final ranking; after the ranking the records are saved and home comes back. */
	void confirmResult() {
		if (GameActivity.replayMode) {
			endPlayBack();
			return;
		}
		if (isResultShown()) {
			int end = mahjong.checkRoundEnd();
			mahjong.writeRoundRecord(true, agariCnt, agariList);
			if (end >= 4) {
				endMatch(end);
				clearState();
			} else if (end >= 2) {
				// the dealer (the player) may end the match here
				endCode = end;
				matchState = MS_ASK_END;
			} else {
				nextHand();
			}
		} else if (matchState == MS_RANKING) {
			saveMatchRecords();
			running = false;
			matchState = MS_IDLE;
			scene = 0;
		}
	}

	void nextHand() {
		saveMatch();
		matchState = MS_HAND;
		matchWait = cpuWait;
	}

	/**
	 * 試合終了 with checkRoundEnd's code (2, 3 the dealer ended it; 4 the last hand; 5 a bust or the top
	 * limit): 焼き鳥 before or after the ranking (rule 39), ウマ (rule 17), the final points and the
	 * records' counts. The ranking then waits for confirmResult.
	 */
	void endMatch(int code) {
		ConfRules rules = mahjong.getRules();
		endCode = code;
		mahjong.settleTenpaiPayments();
		mahjong.rankPlayersByScore();
		if (rules.getValue(36) != 0 && rules.getValue(39) != 1) {
			mahjong.computePendingPoints();
			mahjong.applyPendingPoints(true);
		}
		if (rules.getValue(17) != 0) {
			mahjong.applySeatTable();
			mahjong.applyPendingPoints(true);
			mahjong.recordRuleStats();
		}
		mahjong.settleRoundScores();
		closeRecord();
		matchState = MS_RANKING;
		if (gameMode == 1) {
			recordKnockout(surrendered);
			surrendered = false;
		}
	}

	/** The player's buttons now, as bits 1 << ACT_*. */
	int getOfferedActions() {
		int offer = 0;
		if (matchState == MS_TURN && mahjong.getTsumoban() == humanSeat && mahjong.canPlayerAct(humanSeat)) {
			PlayerClass p = mahjong.mjWork.player[humanSeat];
			int state = mahjong.getHumanHandState();
			if ((state & 1) != 0) {
				offer |= 1 << ACT_TSUMO;
			}
			if ((state & 2) != 0) {
				offer |= 1 << ACT_RIICHI;
			}
			if ((state & 4) != 0) {
				offer |= 1 << ACT_KAN;
			}
			if ((state & 8) != 0 && isKyushuAllowed()) {
				offer |= 1 << ACT_KYUSHU;
			}
			// 立直中: passing the win or the kan lets the drawn tile go
			if (p.isLocked() || p.isHolding()) {
				offer |= 1 << ACT_SKIP;
			}
		} else if (matchState == MS_CALL) {
			if (chankanCall || mahjong.isRonAble()) {
				offer |= 1 << ACT_RON;
			}
			if (!chankanCall) {
				offer |= (mahjong.isChiAble() ? 1 << ACT_CHI : 0) | (mahjong.isPonAble() ? 1 << ACT_PON : 0)
						| (mahjong.isKanAble() ? 1 << ACT_KAN : 0);
			}
			offer |= 1 << ACT_SKIP;
		} else if (matchState == MS_ASK_END) {
			offer |= 1 << ACT_END | 1 << ACT_SKIP;
		}
		return offer;
	}

	boolean isActionOffered(int action) {
		return (getOfferedActions() & 1 << action) != 0;
	}

	/** The player discards the tile at handIndex; one that may not go (喰い替え, or one that leaves tenpai while declaring riichi) stays. */
	void humanDiscard(int handIndex) {
		if (matchState != MS_TURN || mahjong.getTsumoban() != humanSeat) {
			return;
		}
		PlayerClass p = mahjong.mjWork.player[humanSeat];
		if (!mayGo(p, handIndex)) {
			return;
		}
		p.setCursor(handIndex);
		discard(false);
	}

	/** A tile of the player's hand that may go now: not kept by 喰い替え, and while declaring riichi one that leaves tenpai. */
	static boolean mayGo(PlayerClass p, int handIndex) {
		boolean[] marks = p.getHandMarks();
		return !p.getFlags()[handIndex] && !(p.getDeclareState() == 1 && (marks == null || !marks[handIndex]));
	}

	/** A button of the player (ACT_*), when getOfferedActions offers it. */
	void humanAction(int action) {
		if (!isActionOffered(action)) {
			return;
		}
		if (matchState == MS_TURN) {
			PlayerClass p = mahjong.mjWork.player[humanSeat];
			switch (action) {
			case ACT_TSUMO:
				tsumo(humanSeat);
				break;
			case ACT_RIICHI:
				// the discard that follows must keep tenpai (humanDiscard)
				p.pwk.reachType = 0;
				mahjong.updatePlayerFlags(humanSeat, false, false, true);
				SoundManager.getInstance().playSound(SE_RIICHI);
				break;
			case ACT_KAN:
				mahjong.giveTile(humanSeat, new PaiN(p.pwk.kanChkList[callChoice]));
				ownKan(humanSeat);
				break;
			case ACT_KYUSHU:
				mahjong.declareAbortiveDraw(humanSeat);
				endHand();
				break;
			default:
				if (mahjong.resolveTsumoAction(3, true) == 13) {
					discard(true);
				}
				break;
			}
		} else if (matchState == MS_CALL) {
			switch (action) {
			case ACT_RON:
				mahjong.setAction(humanSeat, chankanCall ? 7 : 0);
				break;
			case ACT_CHI:
				mahjong.setPlayerMeldTile(humanSeat, new PaiN(mahjong.mjWork.player[humanSeat].pwk.chiChkList[callChoice]));
				mahjong.setAction(humanSeat, 3);
				break;
			case ACT_PON:
				mahjong.setAction(humanSeat, 2);
				break;
			case ACT_KAN:
				mahjong.setAction(humanSeat, 1);
				break;
			default:
				break;
			}
			chankanCall = false;
			matchState = MS_RESOLVE;
		} else if (action == ACT_END) {
			endMatch(endCode);
			clearState();
		} else {
			nextHand();
		}
	}

	/** A one-button dialog over the match was confirmed: it counts as the tap on the result. */
	void onConfirmed() {
		dialogOpen = false;
		confirmResult();
	}

	/** The answer (selectedChoice) of the dialog asking the dealer whether to end the match. */
	void handleDialogChoice() {
		dialogOpen = false;
		if (matchState == MS_ASK_END) {
			humanAction(selectedChoice == DialogInterface.BUTTON_POSITIVE ? ACT_END : ACT_SKIP);
		}
	}

	/** A step posted from a runnable: the frame's wait is skipped. */
	void updateState() {
		matchWait = 0;
		updateMatch();
	}

	void setBusy(boolean busy) {
		this.busy = busy;
	}

	/** The reload is over: the next frame draws the match and steps it at once. */
	void redraw() {
		busy = false;
		matchWait = 0;
	}

	/** 画面全体を表示し直す: the layout and the match again. */
	void refreshState() {
		relayout();
		redraw();
	}

	/** CPU の打牌のカーソル移動の歩数, by 打牌速度 (none without waits). */
	int getCursorSteps() {
		return cpuWait == 0 ? 0 : cursorSteps[RuleSettingsPage.SPEED_TO_POSITION[getSettings().comSpeed]];
	}

	/** オープンモード turned on during the match: its records are not saved. */
	void disableRecord() {
		mahjong.setNonRecord(true);
	}

	/** 理牌オプション change during a match: not in 勝ち抜き戦, whose matches keep auto ripai without options. */
	static boolean allowsRipaiChange(int mode) {
		return mode != 1;
	}

	/** 槓ドラあり (rule 118) in the match's rules */
	static boolean isKanBonus() {
		return getInstance().mahjong.getRules().getValue(118) != 0;
	}

	/** 飛び終了あり (rule 3): the points count down to a bust */
	static boolean isTobiCount() {
		return getInstance().mahjong.getRules().getValue(3) != 0;
	}

	// -------- 操作 (打牌方式, 時間制限, リーチ後の自動打牌, 理牌の天地) --------
	/** Frames a second (RenderThread steps every 50 ms), and the 時間制限の警告音 of the last seconds. */
	static final int FRAMES_PER_SECOND = 20, LIMIT_WARN_SECONDS = 3, SE_TIMELIMIT = 21;
	/** 牌選択音 (the tap's sound), 理牌音 and 鳴きパス音 (the skip's sound) */
	static final int SE_PAISELECT = 1, SE_RIPAI = 20, SE_NAKIPASS = 2;

	/** ２タップ: the hand index of the tile picked by the first tap, and the call's candidate marked (-1 for none). */
	int pickedTile = -1;
	int pickedChoice = -1;
	/** 時間制限: the frames left of the player's wait (-1: none running), and the match state it runs for. */
	int limitFrames = -1;
	int limitState;

	/** リーチ後の自動打牌 */
	boolean autoAfterReach() {
		return settings.confVals[Settings.OPTVALS_AUTO_AFTERREACH] != 0;
	}

	/**
	 * 打牌方式 (GameActivity.getTouchType): １タップ discards the tile tapped; ２タップ and
	 * ２タップ（鳴きは１タップ） pick it first (it stands out) and discard it at the second tap.
	 */
	void tapHandTile(int k) {
		if (GameActivity.getTouchType() == 0 || pickedTile == k) {
			pickedTile = -1;
			humanDiscard(k);
		} else {
			pickedTile = k;
			playOptionSound(Settings.OPTVALS_PAISELECT_SE, SE_PAISELECT);
		}
	}

	/** A sound that an option of 各種設定 switches (牌選択音, 時間制限の警告音, 理牌音, 鳴きパス音). */
	void playOptionSound(int option, int sound) {
		if (settings.confVals[option] != 0) {
			SoundManager.getInstance().playSound(sound);
		}
	}

	/**
	 * 時間制限 (なし, 10, 20, 30 秒): it runs while the player's discard or a call offered waits,
	 * with 時間制限の警告音 in its last seconds; when it runs out, the drawn tile goes (the last one
	 * that may) or the call is passed.
	 */
	void updateTimeLimit(PlayerClass me, int offer, boolean discarding) {
		int seconds = settings.confVals[Settings.OPTVALS_TIMELIMIT] * 10;
		boolean waiting = seconds > 0 && me != null && (matchState == MS_TURN || matchState == MS_CALL) && (discarding || choiceAction >= 0 || offer != 0);
		if (!waiting) {
			limitFrames = -1;
			return;
		}
		if (limitFrames < 0 || limitState != matchState) {
			limitFrames = seconds * FRAMES_PER_SECOND;
			limitState = matchState;
			return;
		}
		if (--limitFrames % FRAMES_PER_SECOND == 0 && limitFrames > 0 && limitFrames <= LIMIT_WARN_SECONDS * FRAMES_PER_SECOND) {
			playOptionSound(Settings.OPTVALS_SE_TIMELIMIT, SE_TIMELIMIT);
		}
		if (limitFrames > 0) {
			return;
		}
		limitFrames = -1;
		choiceAction = -1;
		if (matchState == MS_CALL || (offer & 1 << ACT_SKIP) != 0 && me.isReach()) {
			humanAction(ACT_SKIP);
			return;
		}
		for (int k = me.getTehaiNum() - 1; k >= 0; k--) {
			if (mayGo(me, k)) {
				humanDiscard(k);
				return;
			}
		}
	}

	/**
	 * The seconds left of 時間制限 at the left above the place of 鳴きスキップ, clear of the assist's
	 * シャンテン数 over the hand (raised with a picked first tile), red in its last seconds.
	 */
	void drawTimeLimit(DrawCanvas dc) {
		if (limitFrames < 0 || isResultShown() || isRankingShown()) {
			return;
		}
		int left = (limitFrames + FRAMES_PER_SECOND - 1) / FRAMES_PER_SECOND;
		int y = GameActivity.isPortraitMode() ? buttonY - (buttonH + 6) * 2 : handY - 14 - buttonH * 2 - nakiSkipRaise();
		boolean low = left <= LIMIT_WARN_SECONDS;
		dc.fillRectScaled(4, y, buttonW * 3 / 2, buttonH, 0, 0, 0, 180);
		dc.setFontSize(Math.min(buttonH / 2, buttonW / 4));
		dc.drawTextRgbAligned("残り" + formatCount("" + left) + "秒", 4 + buttonW * 3 / 4, y + buttonH / 2, 255, low ? 60 : 255, low ? 60 : 255, 255, 2 | 8);
		dc.setFontSize(16);
	}

	/**
	 * 天地: a tile that came upside down shows so until 理牌 rights it. 自動理牌 rights it with the
	 * option of the moment (場決め時, 王牌, 配牌時: the hand from its first draw on); 手動理牌
	 * rights every one.
	 */
	boolean showsTurned(int option) {
		int[] v = settings.confVals;
		return v[Settings.OPTVALS_RIPAI] != 0 && v[option] == 0 && (option != Settings.OPTVALS_RIPAI_HAIPAI || matchState == MS_DEAL);
	}

	/** A tile of the dead wall (王牌) by its index in the wall: turned as it lies unless 王牌を理牌. */
	boolean wallTurned(int index) {
		boolean[] t = mahjong.getTenches();
		return showsTurned(Settings.OPTVALS_RIPAI_WANPAI) && t != null && index < t.length && t[index];
	}

	/** 場決め: each wind tile was drawn (the match's first hand not yet begun), and by wind whether it lay upside down. */
	boolean seatsDrawn;
	boolean[] seatTurned = new boolean[4];

	/** 場決め: each seat's wind tile where its river goes, as it lay unless 場決め時に理牌. */
	void drawSeatTiles(DrawCanvas dc) {
		Canvas c = dc.canvas;
		for (int seat = 0; seat < 4; seat++) {
			int wind = mahjong.mjWork.player[seat].getSeatWind().getNo();
			c.save();
			c.rotate(-90 * ((seat - bottomSeat()) & 3), tableX * 1.5f, tableY * 1.5f);
			drawPaiTurned(dc, wind, tableX - riverW / 2f, tableY + boxHalf + 2, riverW, riverH, 255,
					showsTurned(Settings.OPTVALS_RIPAI_BAGIME) && seatTurned[(wind - 27) & 3]);
			c.restore();
		}
	}

	/** drawPai upright, or turned upside down (天地). */
	void drawPaiTurned(DrawCanvas dc, int image, float x, float y, float w, float h, int alpha, boolean turned) {
		if (turned) {
			dc.canvas.save();
			dc.canvas.rotate(180, (x + w / 2) * 1.5f, (y + h / 2) * 1.5f);
		}
		drawPai(dc, image, x, y, w, h, false, alpha);
		if (turned) {
			dc.canvas.restore();
		}
	}

	// -------- 演出 (捨て牌エフェクト) --------
	/** Frames a discard effect stays. */
	static final int EFFECT_FRAMES = 40;
	/** Each seat's river length last seen; the effect's word, its seat and its frames left. */
	int[] effectRiver = new int[4];
	String effectText;
	int effectSeat;
	int effectFrames;

	/**
	 * 捨て牌エフェクト: when a river grows (in a replay with リプレイでも表示, another seat's with
	 * 他家の捨て牌にも表示) and reads the same both ways (回文, RoundController.getCallChoice's first
	 * check) or runs in steps (ビンゴ, its second), its word shows a moment.
	 */
	void updateDiscardEffect() {
		if (effectFrames > 0) {
			effectFrames--;
		}
		int[] v = settings.confVals;
		for (int seat = 0; seat < 4 && mahjong.mjWork.player[seat] != null; seat++) {
			int n = mahjong.mjWork.player[seat].getSutehaiCount();
			boolean grown = n > effectRiver[seat];
			effectRiver[seat] = n;
			if (!grown || v[Settings.OPTVALS_SUTEHAIEFFECT] == 0 || GameActivity.replayMode && v[Settings.OPTVALS_SUTEHAIEFFECT_REPLAY] == 0
					|| seat != bottomSeat() && v[Settings.OPTVALS_SUTEHAIEFFECT_MEMBER] == 0) {
				continue;
			}
			String word = null;
			if (v[Settings.OPTVALS_SUTEHAIEFFECT_KAIBUN] != 0 && mahjong.getCallChoice(seat, true, false, true) == 0) {
				word = kaibunWord();
			} else if (v[Settings.OPTVALS_SUTEHAIEFFECT_BINGO] != 0 && mahjong.getCallChoice(seat, false, true, true) >= 0) {
				word = "ビンゴ";
			}
			if (word != null) {
				effectText = word;
				effectSeat = seat;
				effectFrames = EFFECT_FRAMES;
			}
		}
	}

	/** 回文の文字列: one of its lines (up to 20 characters each), or 回文 when none is set. */
	String kaibunWord() {
		java.util.List<String> lines = new java.util.ArrayList<>();
		for (String line : getSettings().getKaibunData().split("\n")) {
			if (line.trim().length() > 0) {
				lines.add(line.length() > 20 ? line.substring(0, 20) : line);
			}
		}
		return lines.isEmpty() ? "回文" : lines.get(nextRandom(lines.size()));
	}

	/** The effect's word by its seat's river: in a balloon (吹き出しで表示) pointing at the river, else on a band across the table. */
	void drawDiscardEffect(DrawCanvas dc) {
		float dx = 0, dy = boxHalf + riverH * 2;
		for (int r = (effectSeat - bottomSeat()) & 3; r > 0; r--) {
			float t = dx;
			dx = dy;
			dy = -t;
		}
		int font = riverH;
		int w = font * effectText.length() + 12, h = font + 10;
		int x = (int) (tableX + dx) - w / 2, y = (int) (tableY + dy) - h / 2;
		dc.setFontSize(font);
		if (settings.confVals[Settings.OPTVALS_SUTEHAIEFFECT_FUKIDASHI] != 0) {
			x = Math.max(2, Math.min(x, GameActivity.touchWidth * 2 / 3 - w - 2));
			y -= h;
			dc.fillRectScaled(x + w / 2 - 3, y + h - 2, 6, 8, 40, 40, 40, 255);
			dc.fillRectScaled(x, y, w, h, 40, 40, 40, 255);
			dc.fillRectScaled(x + 2, y + 2, w - 4, h - 4, 255, 255, 255, 255);
			dc.drawTextRgbAligned(effectText, x + w / 2, y + h / 2, 200, 30, 30, 255, 2 | 8);
		} else {
			dc.fillRectScaled(0, y, GameActivity.touchWidth * 2 / 3, h, 0, 0, 0, 150);
			dc.drawTextRgbAligned(effectText, GameActivity.touchWidth / 3, y + h / 2, 255, 220, 60, 255, 2 | 8);
		}
		dc.setFontSize(16);
	}

	/** The times of the match's events by slot (CLOCK_*). */
	static class PlayClock {
		final long[] times = new long[3];

		void record(long time, int slot) {
			times[slot] = time;
		}
	}

	/** 理牌オプション of a recorded replay (ReplayStageSaveData's tenchi and open modes). */
	static class RipaiOptions {
		final boolean bagime, wanpai, haipai, open;

		RipaiOptions(ReplayStageSaveData stage) {
			bagime = stage.isTenchiBagimeMode();
			wanpai = stage.isTenchiWanpaiMode();
			haipai = stage.isTenchiHaipaiMode();
			open = stage.isRipaiOpenMode();
		}

		boolean isBagime() {
			return bagime;
		}

		boolean isWanpai() {
			return wanpai;
		}

		boolean isHaipai() {
			return haipai;
		}

		boolean isOpen() {
			return open;
		}
	}
}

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

	/** 牌の受け渡し用の作業領域 (one hand) */
	static Pai[] tileBuffer = new Pai[14];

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
		if (GameActivity.isOrientationChanged()) {
			GameActivity.clearOrientationChanged();
			relayout();
		}
		boolean back = GameActivity.backPressed;
		GameActivity.backPressed = false;
		if (scene == 0) {
			updateHome(back);
		} else {
			continuing = false;
			updateMatch();
		}
	}

	/** Called every frame by Mahjong with the game canvas. */
	void draw(Canvas c) {
		DrawCanvas dc = DrawCanvas.getInstance();
		if (scene == 0) {
			drawHome(dc);
		} else {
			drawMatch(dc);
		}
		menu.drawAll(false, false);
	}

	// -------- 起動とホーム (the start and scene 0) --------
	/** ホームメニューの項目; each is also its label's row in menu_labels. */
	static final int HOME_FREE = 0, HOME_KACHINUKI = 1, HOME_WATCH = 2, HOME_CONTINUE = 3, HOME_RULE = 4,
			HOME_RULELIST = 5, HOME_CONFIG = 6, HOME_YAKU = 7, HOME_GUIDE = 8, HOME_HELP = 9, HOME_INFO = 10,
			HOME_RECORD = 11, HOME_PLAYBACK = 12, HOME_OTHERS = 13, HOME_BACK = 14, HOME_MATCH = 15;
	/** The title's touch region and the dialog that asks before opening the maker's home page. */
	static final int REGION_TITLE = 0, HOME_LINK = 16;
	static final String HOME_PAGE = "https://example.com/";
	/** First sprite of the menu labels, and the sprite table's size. */
	static final int SPR_LABEL = 1200, SPR_COUNT = 1220;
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
		int[] ids = MahjongFrameTables.currentFrameIds = new int[61];
		ids[IMG_UI] = R.drawable.ui_parts;
		ids[IMG_PAI_L] = R.drawable.pai_l;
		ids[IMG_PAI_M] = R.drawable.pai_m;
		ids[IMG_PAI_S] = R.drawable.pai_s;
		ids[IMG_MENU] = R.drawable.menu_labels;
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
		} else if (!isNewModeEnabled() && !prefs.getBoolean("winConditionNotice", false)) {
			// once, for players of the knockout: its new win condition
			prefs.edit().putBoolean("winConditionNotice", true).commit();
			GameActivity.mainHandler.post(new RuleUpdateNoticeDialog(this));
		}
		if (!GameActivity.isNetworkAvailable()) {
			GameActivity.mainHandler.post(new NetworkErrorDialogTask(this));
		}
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
		// the open screens lay themselves out again
		((Mahjong) activity).destroyScreens();
	}

	/** ホームの一段目: 対局 opens the match modes, その他 the guides and information. */
	void showHomeMenu() {
		TileSlots.getInstance().setRegion(REGION_TITLE, 0, 0, GameActivity.touchWidth * 2 / 3, GameActivity.touchHeight / 6);
		menu.clear();
		openMenu(new int[] { HOME_MATCH, HOME_RULE, HOME_RULELIST, HOME_CONFIG, HOME_RECORD, HOME_PLAYBACK, HOME_OTHERS });
		menu.start(0.5f);
		SoundManager.getInstance().selectTrack(homeBgm[getBgmIndex(settings.designNo, settings.confVals[Settings.OPTVALS_THEME_DESIGN], settings.confVals[Settings.OPTVALS_THEME_BGM])]);
	}

	/** The match modes: 勝ち抜き戦 and 観戦モード once the guide added them, 続きから while a match is saved. */
	int[] matchMenu() {
		int[] items = new int[5];
		int n = 0;
		items[n++] = HOME_FREE;
		if (!isNewModeEnabled()) {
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
				answerDialog(pendingAction, selectedChoice == DialogInterface.BUTTON_POSITIVE);
				pendingAction = -1;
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
		} else if (action == HOME_RECORD_MODE || action == HOME_RECORD_RESET || action == HOME_RECORD_DELETE) {
			answerRecordDialog(action, yes);
		}
	}

	/** Opens the screen of a home entry through Mahjong's wrappers; the menu closes meanwhile. */
	void startHomeEntry(int item) {
		Mahjong m = (Mahjong) activity;
		SoundManager.getInstance().playSound(1);
		menu.clearAll();
		TileSlots.getInstance().clearRegion(REGION_TITLE);
		openScreen = item;
		screenShown = false;
		switch (item) {
		case HOME_RULE:
			m.startRuleSettings(saveData.rules);
			break;
		case HOME_RULELIST:
			m.createRuleListView();
			break;
		case HOME_CONFIG:
			m.openRuleSettingsPage(0, false);
			break;
		case HOME_YAKU:
			m.initRuleSettingsActivity();
			break;
		case HOME_GUIDE:
			baseIndex = currentIndex = 0;
			pageChanged = false;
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
			m.setupPlayBackPanel(playBackFavorite, playBackHistory, 0);
			openMenu(new int[] { HOME_BACK });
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
		case HOME_RECORD:
			shown = updateRecordScreen(back);
			break;
		default:
			// 牌譜 closes with the 戻る button drawn on the canvas, or the back key.
			shown = !back && menu.popValue() < 0;
			break;
		}
		if (shown) {
			screenShown = true;
			return;
		}
		if (screenShown) {
			closeScreen(m);
		}
	}

	void closeScreen(Mahjong m) {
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
			m.destroyRuleSettingsPage();
			break;
		case HOME_YAKU:
			m.destroyRuleSettingsActivity();
			break;
		case HOME_GUIDE:
			if (currentIndex == baseIndex || !pageChanged) {
				destroyGuidePage(m, baseIndex);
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
		gameMode = item == HOME_KACHINUKI ? 1 : item == HOME_WATCH ? 2 : 0;
		humanSeat = item == HOME_WATCH ? -1 : 0;
		openScreen = -1;
		startGame();
	}

	/** The table: its picture over the whole canvas. */
	void drawMatch(DrawCanvas dc) {
		Bitmap table = dc.bitmaps[IMG_TABLE];
		dc.canvas.drawBitmap(table, null, new android.graphics.Rect(0, 0, GameActivity.touchWidth, GameActivity.touchHeight), null);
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
	}

	void pause() {
		paused = true;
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
	static final int IMG_HOME = 12, IMG_MENU = 13;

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
		sound.initSounds(homeBgm[getBgmIndex(settings.confVals[Settings.OPTVALS_THEME_DESIGN], settings.designNo, settings.confVals[Settings.OPTVALS_THEME_BGM])]);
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

	/** チャレンジ一覧の並び順 (sortMode) */
	static final String[] sortOrderItems = { "新しい順", "勝ち抜き数順", "得点順" };

	/** 牌譜操作の選択肢 */
	static final String[] defaultLabel = { "お気に入りに追加", "タイトル・メモを編集", "削除" };

	/** ご案内 (the review and feedback notice) */
	static final String feedbackBase = "　いつもご利用いただき、ありがとうございます。<br>　ご意見・ご要望は、ヘルプセンターの「お問い合わせ」からお寄せ下さい。";

	/** 勝ち抜き戦: matches won in a row, the rank to reach (１位 or ２位以内) and the notice's closing words. */
	static int matchCount;
	static String streakTitle = "１位";
	static String congratsText = "";

	/** 記録: [0] フリー対戦, [1] 勝ち抜き戦の全対局; each holds the records of the 61 players. */
	SaveData[] playerRecords;

	/** The knockout mode was added from the guide; the watch mode is offered after it. */
	static boolean isNewModeEnabled() {
		return !GameActivity.instance.getSharedPreferences("config", 0).getBoolean("kachinuki", false);
	}

	static void addKachinukiMode() {
		GameActivity.instance.getSharedPreferences("config", 0).edit().putBoolean("kachinuki", true).commit();
	}

	static boolean isWatchDefault() {
		return !isNewModeEnabled();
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
		settings = new Settings(new SaveData());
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
				settings = new Settings(new SaveData());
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
		return ((Mahjong) getInstance().activity).getExtraRuleMode();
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
	void applyNameMode1(String text) {
		getChallengeHead(selectedIndex).comment = text;
		saveChallenge(challengeOrder[selectedIndex]);
	}

	/** 牌譜のタイトル */
	void applyNameMode2(String text) {
		ruleEditor.setTitle(text);
		savePlayBackLists();
	}

	/** 牌譜の分類 */
	void applyNameMode3(String text) {
		ruleEditor.setCategory(text);
		savePlayBackLists();
	}

	/** 牌譜のメモ */
	void applyNameMode4(String text) {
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
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton(positive, new ChoiceListener(this))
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
		dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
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
	/** Steps of the screen's fade; a cross-fade between two lists runs the panel's phases 0 to 8. */
	static final int RECORD_FADE = 8;

	/** The screen's fade (0 to RECORD_FADE) and its way: 1 in, -1 out (then the screen closes), 0 at rest. */
	int recordFade;
	int recordFadeStep;
	/** The list the buttons belong to (RecordPanel.record_*) and the cross-fade's phase towards another. */
	int recordList;
	int recordPhase;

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
		recordList = m.getRecordMode();
		recordPhase = RecordPanel.phase_start;
		recordFade = 0;
		recordFadeStep = 1;
		showRecordButtons();
	}

	/**
	 * The buttons of the list shown: 戦績切替 once 勝ち抜き戦 was added, 初期化 of the records shown
	 * (not of the challenge list), 削除 of the challenge shown (not while it is protected or played),
	 * and 戻る, which leaves a ranking or a challenge for the list it came from.
	 */
	void showRecordButtons() {
		int[] items = new int[3];
		int n = 0;
		boolean deleteDisabled = false;
		switch (recordList) {
		case RecordPanel.record_personal:
		case RecordPanel.record_history:
			if (!isNewModeEnabled()) {
				items[n++] = HOME_RECORD_MODE;
			}
			if (recordList == RecordPanel.record_personal) {
				items[n++] = HOME_RECORD_RESET;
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
	 * The buttons lie below the lists in portrait, in one row, and to the right of them in landscape,
	 * stacked from the bottom; RecordPanel's LayoutSetupTask leaves those places free.
	 */
	void placeRecordButtons(TileRow row, int[] items) {
		int width = GameActivity.touchWidth * 2 / 3;
		int height = GameActivity.touchHeight * 2 / 3;
		int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
		int[][] tiles = new int[items.length][];
		for (int i = 0; i < items.length; i++) {
			if (GameActivity.isPortraitMode()) {
				int x = (width - items.length * 106 + 6) / 2 + i * 106;
				tiles[i] = new int[] { SPR_LABEL + items[i], x, height - 62 - yOffset, 100, 50 };
			} else {
				int x = ((GameActivity.touchWidth - 840) / 2 + 705) * 2 / 3 + 2;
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
			ask(isNewModeEnabled() ? new StatsResetPromptTask(this) : recordMode == 0 ? new ResultResetTask(this) : new ResetRecordTask(this), HOME_RECORD_RESET);
			break;
		case HOME_RECORD_DELETE:
			ask(new DeleteChapterTask(this), HOME_RECORD_DELETE);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 戦績切替 (the row chosen in selectedChoice), 初期化 of the records shown or 削除 of the challenge
	 * shown; the panel then shows the records again from their first list.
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
	/** True while a posted task reloads the match; the steps wait. */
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

	/** A new match from home: the seats' characters, the rules and the characters' records, then the seat draw. */
	void startGame() {
		mahjong = new RoundController();
		mahjong.mjWork.rules = new ConfRules(saveData.rules);
		mahjong.initPlayers();
		int[] chr = pickMembers();
		for (int i = 0; i < 4; i++) {
			mahjong.getRecordData(i).copyFrom(saveData.recordData[chr[i]]);
			mahjong.setPlayerChrNo(i, chr[i]);
		}
		mahjong.loadTileRules();
		mahjong.initGame();
		// オープンモード: the match's records are not saved (勝ち抜き戦 has no open mode)
		mahjong.setNonRecord(gameMode != 1 && getSettings().confDisps[Settings.OPTDISP_OPENMODE]);
		confirmed = false;
		playClock.record(System.currentTimeMillis(), CLOCK_MATCH);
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
				int c = 1 + nextRandom(TileTable.playerNames.length - 1);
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
			mahjong.getRecordData(i).copyFrom(saveData.recordData[chr]);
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
		if (!mahjong.isNonRecord()) {
			for (int i = 0; i < 4; i++) {
				RecordData rd = mahjong.getRecordData(i);
				saveData.recordData[rd.chrNo].copyFrom(rd);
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
			matchWait = cpuWait;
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
			} else {
				dealFlowers(seat);
			}
			matchWait = cpuWait / 2;
			break;
		case MS_DRAW:
			mahjong.drawNextTile();
			if (drawFlowers()) {
				matchState = MS_TURN;
			}
			break;
		case MS_TURN:
			if (mahjong.getTsumoban() != humanSeat) {
				cpuTurn();
			} else if (mahjong.resolveTsumoAction(0, true) == 13) {
				// 立直中 the drawn tile goes by itself unless a win or a kan waits for the player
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
		mahjong.applyRetryState(false, false, humanSeat < 0);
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
		mahjong.setAction(pno, 5);
		mahjong.dispatchAction();
		agariCnt = 1;
		agariList[0] = pno;
		endHand();
	}

	/** 暗槓・加槓 (the tile given before): the others may rob it, then the replacement draw. */
	void ownKan(int pno) {
		mahjong.setAction(pno, 6);
		mahjong.dispatchAction();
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
		mahjong.discardTile(discardAuto);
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
	}

	/** ロン > ポン・カン > チー: a win ends the hand; a call gives the turn; otherwise the next draw or the end of the wall. */
	void resolveCalls() {
		MjWork work = mahjong.mjWork;
		boolean found = mahjong.resolveActionRequests();
		int action = work.actionNo;
		if (found && (action == 0 || action == 7 || action == 8 || action == 9)) {
			settleWins();
			endHand();
		} else if (kanResolve) {
			kanResolve = false;
			replacementDraw();
		} else if (found) {
			int caller = work.actionPno;
			mahjong.dispatchAction();
			work.tsumoban = caller;
			matchWait = cpuWait;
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
		if (mahjong.getDraCount() == doras) {
			kanDoraPending++;
		}
		if (drawFlowers()) {
			matchState = MS_TURN;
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
		}
		mahjong.copyPendingPoints();
		for (int i = 0; i < 4; i++) {
			resultPoints[i] = mahjong.pendingPoints[i];
			resultTenpai[i] = work.player[i].isTenpai();
		}
		resultReady = false;
		matchState = MS_RESULT;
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
		matchState = MS_RANKING;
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
		if (p.getFlags()[handIndex] || p.getDeclareState() == 1 && !p.getHandMarks()[handIndex]) {
			return;
		}
		p.setCursor(handIndex);
		discard(false);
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
				break;
			case ACT_KAN:
				mahjong.giveTile(humanSeat, new PaiN(p.pwk.kanChkList[0]));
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
				mahjong.setPlayerMeldTile(humanSeat, new PaiN(mahjong.mjWork.player[humanSeat].pwk.chiChkList[0]));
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

/*
 * Copies the state of a rule-settings page into plain fields and can write that state back onto a
 * page. The constructor reads two page fields plus the spinner positions, checkbox states and
 * edit-box texts of the given view. applyTo pushes those values into the same widgets of a target
 * view. Values are copied at construction, so later edits on the page do not alter the snapshot.
 * Restoring onto another page reproduces the same choices only if its spinners list the same
 * items, because spinners are stored as positions rather than as item values.
 */
package com.cyrito.android.mahjongfree;

class SettingsSnapshot {

	/**
	 * Holds the page's changed flag, so a restored page keeps whether it had unsaved edits.
	 */
	boolean pendingSave;
	/**
	 * This field and recordEnabled come straight from page fields, not from widgets.
	 */
	int gameMode;
	boolean recordEnabled;
	/**
	 * Spinner fields hold item positions; a spinner with no selection gives
	 * AdapterView.INVALID_POSITION (-1), which is stored unchanged.
	 */
	int theme;
	int themeDesign;
	int themeBgm;
	int themeTable;
	int themeBoard;
	boolean themeMark;
	int themeFrame;
	int themeInfo;
	int themePai;
	int themeButton;
	/**
	 * Raw text of the edit box, kept as typed and not parsed or checked here.
	 */
	String paiColor;
	int themePaiMojiW;
	int themePaiMojiB;
	/**
	 * themeText1 to themeText8 hold the main, sub, base, board, frame, info, oya and digit colour
	 * edit texts, in that order.
	 */
	String themeText1;
	String themeText2;
	String themeText3;
	String themeText4;
	String themeText5;
	String themeText6;
	String themeText7;
	String themeText8;
	/**
	 * These five positions come from the goods, dice, tenbo, chicha and yakitori spinners.
	 */
	int themeGoods;
	int themeGoodsDice;
	int themeGoodsTenbo;
	int themeGoodsChicha;
	int themeGoodsYakitori;
	/**
	 * Raw text of the button, white-character and black-character colour edit boxes.
	 */
	String buttonColor;
	String mojiWColor;
	String mojiBColor;
	boolean soundBgm;
	boolean soundSe;
	boolean soundPaiSelect;
	boolean soundTimeLimit;
	boolean soundRipai;
	boolean soundNakiPass;
	/**
	 * A spinner position, not a volume level; the level it maps to is decided wherever the setting
	 * is read.
	 */
	int soundVolume;
	boolean tenpaiGuide;
	/**
	 * Read from nakarehaiHyoujiCheck.
	 */
	boolean nakarehai;
	/**
	 * tsumogiriCode is a checkbox state, while tsumogiriMark is the position of a separate
	 * spinner.
	 */
	boolean tsumogiriCode;
	int tsumogiriMark;
	/**
	 * Despite its name this field holds a boolean checkbox state, not a widget.
	 */
	boolean dorahaiMarkCheck;
	boolean agariDraAssist;
	boolean assistMode;
	boolean assistShanten;
	boolean assistYuukou;
	boolean assistAnzenKiken;
	boolean assistAtari;
	boolean assistSamePai;
	boolean assistDoubleDra;
	boolean assistTsumoBlink;
	boolean openMode;
	/**
	 * ripai is a spinner position; the four ripai flags that follow are independent checkboxes.
	 */
	int ripai;
	boolean ripaiBagime;
	boolean ripaiWanpai;
	boolean ripaiHaipai;
	boolean ripaiOpen;
	/**
	 * Like timeLimit, this is a spinner position rather than a speed or a time.
	 */
	int dahaiSpeed;
	boolean autoReachDahai;
	int timeLimit;
	int dahaiHoushiki;
	int sutehaiHyouji;
	boolean nakiSkip;
	/**
	 * Read from nakiSkipSetteiSpinner and written back to the same spinner.
	 */
	int nakiSkipSetting;
	int nakiSkipPosition;
	int nakiSkipJyoutai;
	/**
	 * The name as typed in playerNameEdit, which can differ from the name stored in the user
	 * settings.
	 */
	String playerName;
	boolean systemBar;
	boolean statusBar;
	boolean navigationBar;
	int gamenMuki;
	boolean paiHOffset;
	boolean ruleAlertToast;
	int sipai;
	boolean sutehaiEffect;
	boolean sutehaiEffectReplay;
	boolean sutehaiEffectMember;
	boolean sutehaiEffectFukidashi;
	/**
	 * Bingo and kaibun are spinner positions; sutehaiEffectString is the text of
	 * sutehaiEffectStringText.
	 */
	int sutehaiEffectBingo;
	int sutehaiEffectKaibun;
	String sutehaiEffectString;
	int tensuuHyouji;
	boolean allLastHyouji;
	boolean wanpaiNashiHyouji;
	boolean oyabanHyouji;
	/**
	 * The three alice fields map to aliceCheck, aliceAllCheck and aliceCheckModeCheck
	 * respectively.
	 */
	boolean aliceHyouji;
	boolean aliceHyoujiAll;
	boolean aliceHyoujiCheck;
	int agariGamenDora;
	boolean effectMode;
	boolean effectTouch;
	boolean effectTrace;
	int replaySpeed;
	int koukokuHyouji;

	/**
	 * Each widget is read once, here, in field-declaration order. Later changes on the page are
	 * not seen. The snapshot is only as current as the moment it was built, so take it right
	 * before the page is torn down or changed.
	 */
	SettingsSnapshot(RuleSettingsPage parentView, int rev, RuleSettingsPage view) {
		// The page's changed flag is read first, alongside gameMode and recordEnabled, which are
		// page fields and not widget state.
		pendingSave = view.changed;
		gameMode = view.gameMode;
		recordEnabled = view.recordEnabled;
		// getSelectedItemPosition returns the index in the spinner's adapter; for example, the
		// fourth entry selected gives theme = 3.
		theme = view.themeSpinner.getSelectedItemPosition();
		themeDesign = view.themeDesignSpinner.getSelectedItemPosition();
		themeBgm = view.themeBgmSpinner.getSelectedItemPosition();
		themeTable = view.themeTableSpinner.getSelectedItemPosition();
		themeBoard = view.themeBoardSpinner.getSelectedItemPosition();
		themeMark = view.themeMarkCheck.isChecked();
		themeFrame = view.themeFrameSpinner.getSelectedItemPosition();
		themeInfo = view.themeInfoSpinner.getSelectedItemPosition();
		themePai = view.themePaiSpinner.getSelectedItemPosition();
		themeButton = view.themeButtonSpinner.getSelectedItemPosition();
		// toString takes a String copy of the current text, so later typing in paiColorEdit leaves
		// this value as it was.
		paiColor = view.paiColorEdit.getText().toString();
		themePaiMojiW = view.paiMojiWSpinner.getSelectedItemPosition();
		themePaiMojiB = view.paiMojiBSpinner.getSelectedItemPosition();
		themeText1 = view.mainColorEdit.getText().toString();
		themeText2 = view.subColorEdit.getText().toString();
		themeText3 = view.baseColorEdit.getText().toString();
		themeText4 = view.boardColorEdit.getText().toString();
		themeText5 = view.frameColorEdit.getText().toString();
		themeText6 = view.infoColorEdit.getText().toString();
		themeText7 = view.oyaColorEdit.getText().toString();
		themeText8 = view.digitColorEdit.getText().toString();
		themeGoods = view.goodsSpinner.getSelectedItemPosition();
		themeGoodsDice = view.goodsDiceSpinner.getSelectedItemPosition();
		themeGoodsTenbo = view.goodsTenboSpinner.getSelectedItemPosition();
		themeGoodsChicha = view.goodsChichaSpinner.getSelectedItemPosition();
		themeGoodsYakitori = view.goodsYakitoriSpinner.getSelectedItemPosition();
		buttonColor = view.buttonColorEdit.getText().toString();
		mojiWColor = view.mojiWColorEdit.getText().toString();
		mojiBColor = view.mojiBColorEdit.getText().toString();
		soundBgm = view.soundBgmCheck.isChecked();
		soundSe = view.soundSeCheck.isChecked();
		soundPaiSelect = view.soundPaiSelectCheck.isChecked();
		soundTimeLimit = view.soundTimeLimitCheck.isChecked();
		soundRipai = view.soundRipaiCheck.isChecked();
		soundNakiPass = view.soundNakiPassCheck.isChecked();
		soundVolume = view.soundVolumeSpinner.getSelectedItemPosition();
		tenpaiGuide = view.tenpaiGuideCheck.isChecked();
		nakarehai = view.nakarehaiHyoujiCheck.isChecked();
		tsumogiriCode = view.tsumogiriCodeCheck.isChecked();
		tsumogiriMark = view.tsumogiriMarkSpinner.getSelectedItemPosition();
		dorahaiMarkCheck = view.dorahaiMarkCheck.isChecked();
		agariDraAssist = view.agariDraAssistCheck.isChecked();
		assistMode = view.assistModeCheck.isChecked();
		assistShanten = view.assistShantenCheck.isChecked();
		assistYuukou = view.assistYuukouCheck.isChecked();
		assistAnzenKiken = view.assistAnzenKikenCheck.isChecked();
		assistAtari = view.assistAtariCheck.isChecked();
		assistSamePai = view.assistSamePaiCheck.isChecked();
		assistDoubleDra = view.assistDoubleDraCheck.isChecked();
		assistTsumoBlink = view.assistTsumoBlinkCheck.isChecked();
		openMode = view.openModeCheck.isChecked();
		ripai = view.ripaiSpinner.getSelectedItemPosition();
		ripaiBagime = view.ripaiBagimeCheck.isChecked();
		ripaiWanpai = view.ripaiWanpaiCheck.isChecked();
		ripaiHaipai = view.ripaiHaipaiCheck.isChecked();
		ripaiOpen = view.ripaiOpenCheck.isChecked();
		dahaiSpeed = view.dahaiSpeedSpinner.getSelectedItemPosition();
		autoReachDahai = view.autoReachDahaiCheck.isChecked();
		timeLimit = view.timeLimitSpinner.getSelectedItemPosition();
		dahaiHoushiki = view.dahaiHoushikiSpinner.getSelectedItemPosition();
		sutehaiHyouji = view.sutehaiHyoujiSpinner.getSelectedItemPosition();
		nakiSkip = view.nakiSkipCheck.isChecked();
		nakiSkipSetting = view.nakiSkipSetteiSpinner.getSelectedItemPosition();
		nakiSkipPosition = view.nakiSkipPositionSpinner.getSelectedItemPosition();
		nakiSkipJyoutai = view.nakiSkipJyoutaiSpinner.getSelectedItemPosition();
		// The player name is captured as raw text, empty if the field is empty, with no trimming.
		playerName = view.playerNameEdit.getText().toString();
		systemBar = view.systemBarCheck.isChecked();
		statusBar = view.statusBarCheck.isChecked();
		navigationBar = view.navigationBarCheck.isChecked();
		gamenMuki = view.gamenMukiSpinner.getSelectedItemPosition();
		paiHOffset = view.paiHOffsetCheck.isChecked();
		ruleAlertToast = view.ruleAlertToastCheck.isChecked();
		sipai = view.sipaiSpinner.getSelectedItemPosition();
		sutehaiEffect = view.sutehaiEffectCheck.isChecked();
		sutehaiEffectReplay = view.sutehaiEffectReplayCheck.isChecked();
		sutehaiEffectMember = view.sutehaiEffectMemberCheck.isChecked();
		sutehaiEffectFukidashi = view.sutehaiEffectFukidashiCheck.isChecked();
		sutehaiEffectBingo = view.sutehaiEffectBingoSpinner.getSelectedItemPosition();
		sutehaiEffectKaibun = view.sutehaiEffectKaibunSpinner.getSelectedItemPosition();
		sutehaiEffectString = view.sutehaiEffectStringText.getText().toString();
		tensuuHyouji = view.tensuuHyoujiSpinner.getSelectedItemPosition();
		allLastHyouji = view.allLastHyoujiCheck.isChecked();
		wanpaiNashiHyouji = view.wanpaiNashiHyoujiCheck.isChecked();
		oyabanHyouji = view.oyabanHyoujiCheck.isChecked();
		aliceHyouji = view.aliceCheck.isChecked();
		aliceHyoujiAll = view.aliceAllCheck.isChecked();
		aliceHyoujiCheck = view.aliceCheckModeCheck.isChecked();
		agariGamenDora = view.agariGamenDoraSpinner.getSelectedItemPosition();
		effectMode = view.effectModeCheck.isChecked();
		effectTouch = view.effectTouchCheck.isChecked();
		effectTrace = view.effectTraceCheck.isChecked();
		replaySpeed = view.replaySpeedSpinner.getSelectedItemPosition();
		koukokuHyouji = view.koukokuHyoujiSpinner.getSelectedItemPosition();
	}

	/**
	 * Writes the stored values into the view's widgets, each going back to the same widget it was
	 * read from. The order differs from the constructor's, for example the alice and display flags
	 * are set right after openMode, but each assignment is independent of the others. A snapshot
	 * applied to the page it came from leaves each widget with the value it had at capture.
	 */
	void applyTo(int rev, RuleSettingsPage view) {
		// The changed flag is written before any widget is touched, so anything the widget setters
		// below do to it is not undone afterwards.
		view.changed = pendingSave;
		view.gameMode = gameMode;
		view.recordEnabled = recordEnabled;
		// The false argument selects the position without animating the spinner, so a restore with
		// theme = 3 jumps straight to the fourth item.
		view.themeSpinner.setSelection(theme, false);
		view.themeDesignSpinner.setSelection(themeDesign, false);
		view.themeBgmSpinner.setSelection(themeBgm, false);
		view.themeTableSpinner.setSelection(themeTable, false);
		view.themeBoardSpinner.setSelection(themeBoard, false);
		// setChecked changes the box programmatically; any listener registered on it is notified
		// only when the state actually changes.
		view.themeMarkCheck.setChecked(themeMark);
		view.themeFrameSpinner.setSelection(themeFrame, false);
		view.themeInfoSpinner.setSelection(themeInfo, false);
		view.themePaiSpinner.setSelection(themePai, false);
		view.themeButtonSpinner.setSelection(themeButton, false);
		// setText replaces the edit box contents with the stored string; an empty stored string
		// leaves the box empty.
		view.paiColorEdit.setText(paiColor);
		view.paiMojiWSpinner.setSelection(themePaiMojiW, false);
		view.paiMojiBSpinner.setSelection(themePaiMojiB, false);
		view.mainColorEdit.setText(themeText1);
		view.subColorEdit.setText(themeText2);
		view.baseColorEdit.setText(themeText3);
		view.boardColorEdit.setText(themeText4);
		view.frameColorEdit.setText(themeText5);
		view.infoColorEdit.setText(themeText6);
		view.oyaColorEdit.setText(themeText7);
		view.digitColorEdit.setText(themeText8);
		view.goodsSpinner.setSelection(themeGoods, false);
		view.goodsDiceSpinner.setSelection(themeGoodsDice, false);
		view.goodsTenboSpinner.setSelection(themeGoodsTenbo, false);
		view.goodsChichaSpinner.setSelection(themeGoodsChicha, false);
		view.goodsYakitoriSpinner.setSelection(themeGoodsYakitori, false);
		view.buttonColorEdit.setText(buttonColor);
		view.mojiWColorEdit.setText(mojiWColor);
		view.mojiBColorEdit.setText(mojiBColor);
		view.soundBgmCheck.setChecked(soundBgm);
		view.soundSeCheck.setChecked(soundSe);
		view.soundPaiSelectCheck.setChecked(soundPaiSelect);
		view.soundTimeLimitCheck.setChecked(soundTimeLimit);
		view.soundRipaiCheck.setChecked(soundRipai);
		view.soundNakiPassCheck.setChecked(soundNakiPass);
		view.soundVolumeSpinner.setSelection(soundVolume, false);
		view.tenpaiGuideCheck.setChecked(tenpaiGuide);
		view.nakarehaiHyoujiCheck.setChecked(nakarehai);
		view.tsumogiriCodeCheck.setChecked(tsumogiriCode);
		view.tsumogiriMarkSpinner.setSelection(tsumogiriMark, false);
		view.dorahaiMarkCheck.setChecked(dorahaiMarkCheck);
		view.agariDraAssistCheck.setChecked(agariDraAssist);
		view.assistModeCheck.setChecked(assistMode);
		view.assistShantenCheck.setChecked(assistShanten);
		view.assistYuukouCheck.setChecked(assistYuukou);
		view.assistAnzenKikenCheck.setChecked(assistAnzenKiken);
		view.assistAtariCheck.setChecked(assistAtari);
		view.assistSamePaiCheck.setChecked(assistSamePai);
		view.assistDoubleDraCheck.setChecked(assistDoubleDra);
		view.assistTsumoBlinkCheck.setChecked(assistTsumoBlink);
		view.openModeCheck.setChecked(openMode);
		view.allLastHyoujiCheck.setChecked(allLastHyouji);
		view.wanpaiNashiHyoujiCheck.setChecked(wanpaiNashiHyouji);
		view.oyabanHyoujiCheck.setChecked(oyabanHyouji);
		view.aliceCheck.setChecked(aliceHyouji);
		view.aliceAllCheck.setChecked(aliceHyoujiAll);
		view.aliceCheckModeCheck.setChecked(aliceHyoujiCheck);
		view.autoReachDahaiCheck.setChecked(autoReachDahai);
		view.ripaiSpinner.setSelection(ripai, false);
		view.ripaiBagimeCheck.setChecked(ripaiBagime);
		view.ripaiWanpaiCheck.setChecked(ripaiWanpai);
		view.ripaiHaipaiCheck.setChecked(ripaiHaipai);
		view.ripaiOpenCheck.setChecked(ripaiOpen);
		view.dahaiSpeedSpinner.setSelection(dahaiSpeed, false);
		view.timeLimitSpinner.setSelection(timeLimit, false);
		view.dahaiHoushikiSpinner.setSelection(dahaiHoushiki, false);
		view.sutehaiHyoujiSpinner.setSelection(sutehaiHyouji, false);
		view.nakiSkipCheck.setChecked(nakiSkip);
		view.nakiSkipSetteiSpinner.setSelection(nakiSkipSetting, false);
		view.nakiSkipPositionSpinner.setSelection(nakiSkipPosition, false);
		view.nakiSkipJyoutaiSpinner.setSelection(nakiSkipJyoutai, false);
		view.effectModeCheck.setChecked(effectMode);
		view.effectTouchCheck.setChecked(effectTouch);
		view.effectTraceCheck.setChecked(effectTrace);
		// The player name is restored as text only; this method does not write it to the user
		// settings.
		view.playerNameEdit.setText(playerName);
		view.systemBarCheck.setChecked(systemBar);
		view.statusBarCheck.setChecked(statusBar);
		view.navigationBarCheck.setChecked(navigationBar);
		view.gamenMukiSpinner.setSelection(gamenMuki, false);
		view.paiHOffsetCheck.setChecked(paiHOffset);
		view.ruleAlertToastCheck.setChecked(ruleAlertToast);
		view.sipaiSpinner.setSelection(sipai, false);
		view.tensuuHyoujiSpinner.setSelection(tensuuHyouji, false);
		view.agariGamenDoraSpinner.setSelection(agariGamenDora, false);
		view.sutehaiEffectCheck.setChecked(sutehaiEffect);
		view.sutehaiEffectReplayCheck.setChecked(sutehaiEffectReplay);
		view.sutehaiEffectMemberCheck.setChecked(sutehaiEffectMember);
		view.sutehaiEffectFukidashiCheck.setChecked(sutehaiEffectFukidashi);
		view.sutehaiEffectStringText.setText(sutehaiEffectString);
		view.sutehaiEffectBingoSpinner.setSelection(sutehaiEffectBingo, false);
		view.sutehaiEffectKaibunSpinner.setSelection(sutehaiEffectKaibun, false);
		view.replaySpeedSpinner.setSelection(replaySpeed, false);
		// Last widget restored; afterwards the page shows the captured settings, while its changed
		// flag holds whatever it had after the setters ran.
		view.koukokuHyoujiSpinner.setSelection(koukokuHyouji, false);
	}
}

package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrito.android.GameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 「ルール設定」画面. Edits a copy of the game rules (ConfRules); opened read-only it is
 * 「ルール確認」, as during a match. Its rows follow the groups and titles of BeginnerRuleList: a
 * rule listed in RULE_ROWS gets a row showing its ConfRules value, and the first group holds the
 * page's own controls. Tapping a row opens a choice dialog; the buttons are 更新 (save the rules),
 * 保存リスト (go to the saved rule list) and 戻る.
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

	/** 選択肢の表記 */
	static final String[][] OPTION_LABELS = {
		{ "東風戦", "半荘戦", "一荘戦" },
		{ "なし", "東東回し", "東西回し", "東北回し" },
		{ "20000点", "21000点", "22000点", "23000点", "24000点", "25000点", "26000点", "27000点", "28000点", "29000点", "30000点" },
		{ "なし", "あり" },
		{ "0点（なし）", "300点（通常ルール）", "1500点（バセンゴ）" },
		{ "なし", "10000点", "20000点", "30000点" },
		{ "なし", "あり", "個別設定" },
	};

	/**
	 * One entry per editable rule: the rule's RULE_* id (also the row's view id), its index in
	 * ConfRules.value, its entry in OPTION_LABELS and the lowest 設定項目タイプ (0 簡略, 1 一般,
	 * 2 詳細) that shows it. The stored value is the position of the chosen option. The indexes are
	 * the ones the game logic reads: 0 sets the match length, 1 the order of the round winds, 2 the
	 * starting points (20000 + 1000 per step), 3 ends the match on a bust, 4 the 30000-point oka,
	 * 205 the points per honba stick, 164 the bust penalty, 206 counts exactly 0 points as a bust and
	 * 47 the abortive draws.
	 */
	static final int[][] RULE_ROWS = {
		{ R.id.RULE_shiaityou, 0, 0, 0 },
		{ R.id.RULE_mawashi, 1, 1, 2 },
		{ R.id.RULE_mochiten, 2, 2, 0 },
		{ R.id.RULE_oka, 4, 3, 1 },
		{ R.id.RULE_tsumifu, 205, 4, 1 },
		{ R.id.RULE_tobisyuuryou, 3, 3, 0 },
		{ R.id.RULE_tobiBappu, 164, 5, 1 },
		{ R.id.RULE_tobiZero, 206, 3, 2 },
		{ R.id.RULE_tochuuryuukyoku, 47, 6, 1 },
	};

	/** ローカル役のグループ（BeginnerRuleList.groupTitles の位置） */
	static final int LOCAL_GROUP = 3;

	/** ドラとする牌のビットを持つルール値（牌0〜31は171、32以降は172の下位バイト） */
	static final int TILE_RULE_LOW = 171;
	static final int TILE_RULE_HIGH = 172;

	/** 保存リストへ移る前のスクロール位置 */
	static int counter;
	/** 保存リストで「ルール設定へ反映」されたルール。次に開く画面が pendingRules のときに反映する */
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
	/** 行View → RULE_ROWS の位置 */
	Map rowIndexMap;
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
	 * Returns to the scroll offset kept before the saved rule list was opened.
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
		} else if (done) {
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
	 * Inflates one row per shown rule, in the order of BeginnerRuleList's groups, with the group
	 * title above the first row of each group. The rows get their RULE_* ids.
	 */
	void refreshControls() {
		rowIndexMap = new HashMap();
		MyScrollView.resetScrollIdle();
		final LinearLayout ruleList = (LinearLayout) rootView.findViewById(R.id.rule_list);
		ruleList.removeAllViews();
		for (int g = 0; g < BeginnerRuleList.ruleGroups.length; g++) {
			boolean first = true;
			for (int t = 0; t < BeginnerRuleList.ruleGroups[g].length; t++) {
				final TextTriple item = BeginnerRuleList.ruleGroups[g][t];
				final int index = findRow(item.code);
				final View row;
				if (index >= 0) {
					row = addRow(ruleList, item.code, item.title, first ? BeginnerRuleList.groupTitles[g] : null);
					rowViews[index] = row;
					valueTexts[index] = (TextView) row.findViewById(R.id.rule_value);
					rowIndexMap.put(row, index);
				} else if (item.code == R.id.RULE_ruleSet) {
					row = ruleTypeRow = addRow(ruleList, item.code, item.title, first ? BeginnerRuleList.groupTitles[g] : null);
				} else if (item.code == R.id.RULE_ruleDefault) {
					row = standardButton = addRow(ruleList, item.code, item.title, first ? BeginnerRuleList.groupTitles[g] : null);
				} else if (item.code == R.id.RULE_ruleCheck) {
					row = alertRow = addRow(ruleList, item.code, item.title, first ? BeginnerRuleList.groupTitles[g] : null);
				} else if (item.code == R.id.RULE_localReset) {
					row = titleView2 = addRow(ruleList, item.code, "ローカル役を" + item.title, first ? BeginnerRuleList.groupTitles[g] : null);
				} else if (item.code == R.id.RULE_localSet) {
					row = localSetRow = addRow(ruleList, item.code, "ローカル役を" + item.title, first ? BeginnerRuleList.groupTitles[g] : null);
				} else {
					continue;
				}
				first = false;
			}
			// The tile choice closes the group of dora (group 2).
			if (g == 2) {
				tileRow = addRow(ruleList, View.NO_ID, "ドラとする牌", first ? BeginnerRuleList.groupTitles[g] : null);
				customNameText = (TextView) tileRow.findViewById(R.id.rule_value);
			}
		}
	}

	View addRow(LinearLayout parent, int id, String title, String groupTitle) {
		final LinearLayout unit = (LinearLayout) inflater.inflate(R.layout.unitrule, null);
		if (groupTitle != null) {
			final TextView group = (TextView) unit.findViewById(R.id.rule_group);
			group.setText(groupTitle);
			group.setVisibility(View.VISIBLE);
		}
		final View row = unit.findViewById(R.id.rule_row);
		row.setId(id);
		((TextView) row.findViewById(R.id.rule_title)).setText(title);
		row.setOnClickListener(this);
		parent.addView(unit);
		return row;
	}

	/** RULE_ROWS の位置、なければ -1 */
	static int findRow(int code) {
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (RULE_ROWS[i][0] == code) {
				return i;
			}
		}
		return -1;
	}

	/** Whether RULE_ROWS has rules of the ローカル役 group. */
	static boolean hasLocalRows() {
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (groupOf(RULE_ROWS[i][0]) == LOCAL_GROUP) {
				return true;
			}
		}
		return false;
	}

	static int groupOf(int code) {
		for (int g = 0; g < BeginnerRuleList.ruleGroups.length; g++) {
			for (int t = 0; t < BeginnerRuleList.ruleGroups[g].length; t++) {
				if (BeginnerRuleList.ruleGroups[g][t].code == code) {
					return g;
				}
			}
		}
		return -1;
	}

	/**
	 * Shows each row for the current 設定項目タイプ with its current setting. The page's own controls
	 * are hidden in 「ルール確認」.
	 */
	void refreshRuleViews() {
		if (rowIndexMap == null) {
			return;
		}
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (rowViews[i] != null) {
				((View) rowViews[i].getParent()).setVisibility(RULE_ROWS[i][3] <= ruleType ? View.VISIBLE : View.GONE);
			}
		}
		final int controls = editable ? View.VISIBLE : View.GONE;
		if (ruleTypeRow != null) {
			((View) ruleTypeRow.getParent()).setVisibility(controls);
		}
		if (standardButton != null) {
			((View) standardButton.getParent()).setVisibility(controls);
		}
		if (alertRow != null) {
			((View) alertRow.getParent()).setVisibility(controls);
		}
		final int local = editable && hasLocalRows() ? View.VISIBLE : View.GONE;
		if (titleView2 != null) {
			((View) titleView2.getParent()).setVisibility(local);
		}
		if (localSetRow != null) {
			((View) localSetRow.getParent()).setVisibility(local);
		}
		if (tileRow != null) {
			((View) tileRow.getParent()).setVisibility(ruleType == 2 ? View.VISIBLE : View.GONE);
		}
		updateControls();
	}

	/**
	 * Writes the current settings into the rows.
	 */
	void updateControls() {
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (valueTexts[i] != null) {
				valueTexts[i].setText(optionText(i, rules.getValue(RULE_ROWS[i][1])));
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

	String optionText(int row, int value) {
		final String[] options = OPTION_LABELS[RULE_ROWS[row][2]];
		return value >= 0 && value < options.length ? options[value] : "－";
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
		updateControls();
		changed = hasChangedSettings();
		updateButtonEnabled();
	}

	/**
	 * 「ローカル役を有効にする」: every local rule row shown for the 設定項目タイプ is turned on, the
	 * others off.
	 */
	void applyRules() {
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (groupOf(RULE_ROWS[i][0]) == LOCAL_GROUP) {
				rules.value[RULE_ROWS[i][1]] = RULE_ROWS[i][3] <= ruleType ? 1 : 0;
			}
		}
		localRuleEdited = true;
	}

	/**
	 * 「ローカル役を無効にする」: every local rule row is turned off.
	 */
	void reinitialize() {
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (groupOf(RULE_ROWS[i][0]) == LOCAL_GROUP) {
				rules.value[RULE_ROWS[i][1]] = 0;
			}
		}
		localRuleEdited = true;
	}

	/**
	 * Shows the rules after reinitialize. The rule rows read ConfRules only, so settings (the app's
	 * settings, passed by the caller) adds nothing to them.
	 */
	void loadSettings(Settings settings) {
		updateControls();
	}

	/**
	 * 「標準設定」: every rule goes back to the standard setting except the local rules, which keep
	 * theirs.
	 */
	void resetToDefaults() {
		final ConfRules next = new ConfRules(standardRules);
		for (int i = 0; i < RULE_ROWS.length; i++) {
			if (groupOf(RULE_ROWS[i][0]) == LOCAL_GROUP) {
				next.value[RULE_ROWS[i][1]] = rules.value[RULE_ROWS[i][1]];
			}
		}
		next.value[TILE_RULE_LOW] = rules.value[TILE_RULE_LOW];
		next.value[TILE_RULE_HIGH] = rules.value[TILE_RULE_HIGH];
		rules = next;
		updateControls();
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
			rules.value[RULE_ROWS[choiceRow][1]] = which;
			if (groupOf(RULE_ROWS[choiceRow][0]) == LOCAL_GROUP) {
				localRuleEdited = true;
			}
			updateControls();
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
		} else if (!editable || !done || dialogOpen) {
			// 「ルール確認」 and a screen still opening take no edits.
			return;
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
			if (!dialogOpen) {
				dialogOpen = true;
				SoundManager.getInstance().playSound(35);
				for (int t = 0; t < tileLabels.length; t++) {
					roleDialogChecked[t] = roleChecked[t];
				}
				dialog = new AlertDialog.Builder(activity).setTitle("ドラとする牌")
						.setMultiChoiceItems(tileLabels, roleDialogChecked, new MultiChoiceClickListener(this))
						.setPositiveButton("決定", new ResetSettingsDialogListener(this)).setCancelable(false).create();
				dialog.show();
			}
		} else if (rowIndexMap != null && rowIndexMap.containsKey(view)) {
			final int row = (Integer) rowIndexMap.get(view);
			showChoice(row, ((TextView) view.findViewById(R.id.rule_title)).getText().toString(), OPTION_LABELS[RULE_ROWS[row][2]], rules.getValue(RULE_ROWS[row][1]));
		}
	}
}

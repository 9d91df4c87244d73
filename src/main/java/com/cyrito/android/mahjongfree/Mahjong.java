/*
 * The game activity: lifecycle hooks of GameActivity are passed to the GameState and SoundManager
 * singletons, and each touch event goes to the TileSlots singleton with its pointer id. It also
 * keeps one reference per menu panel or screen, each with a create or setup method, thin wrapper
 * methods and a destroy method. Each destroy method calls one method on the panel and then sets
 * the field to null. The wrappers dereference the field with no null check, so they may only be
 * called between a create and the matching destroy. The static matchIndex and seatIndex are read
 * when the guide panels are built and again when their position is set.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import com.cyrito.android.GameActivity;

public class Mahjong extends GameActivity {
	/**
	 * Static, so every instance shares one value; this file only reads them, passing both to the
	 * guide panel and guide dialog constructors, matchIndex to the beginner list, and matchIndex
	 * again through setMatch before each setPosition.
	 */
	static int matchIndex, seatIndex;
	/**
	 * Each of these panel fields is null until its create, open, start or setup method runs, and
	 * is null again after its destroy method.
	 */
	CharacterSelectPanel characterPanel;
	PlayBackListPanel playBackPanel;
	RecordPanel recordPanel;
	RuleSettingsScreen ruleSettingsScreen;
	RuleSettingsActivity ruleSettingsActivity;
	BeginnerRuleList beginnerRuleList;
	RuleListView ruleListView;
	GuidePanel guidePanel;
	GameGuideDialog gameGuideDialog;
	RuleSettingsPage ruleSettingsPage;
	VersionInfoPage versionInfoPage;
	HelpPanel helpPanel;

/// onCreate() ///
@Override public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	}

@Override protected void initGame() {
	SoundManager.getInstance().startLoading();
	}

@Override protected void initAssets() {
	// GameState gets this activity through setActivity before its first update, so that update
	// call already has the activity reference.
	final GameState g = GameState.getInstance();
	g.setActivity(this);
	g.update();
	}

@Override protected void releaseResources() {
	final GameState g = GameState.getInstance();
	// getInstance is null-checked here and in onPause/onResume; the instance is paused before
	// destroyInstance is called.
	if(g != null) {
		g.pause();
		GameState.destroyInstance();
		}
	}

/**
 * Unlike the lifecycle methods, shouldFinish, tickGame and drawFrame dereference
 * GameState.getInstance() with no null check, so they need an instance to exist when the base
 * class calls them.
 */
@Override protected boolean shouldFinish() {return GameState.getInstance().shouldFinish();}

@Override protected void onPause() {
	// Sound and game state are paused before super.onPause; onResume runs the same steps in
	// reverse order, with super.onResume first.
	if(SoundManager.getInstance() != null) SoundManager.getInstance().pause();
	final GameState g = GameState.getInstance();
	if(g != null) g.pause();
	super.onPause();
	}

@Override protected void onResume() {
	super.onResume();
	if(SoundManager.getInstance() != null) SoundManager.getInstance().resume();
	final GameState g = GameState.getInstance();
	if(g != null) g.resume();
	}

@Override protected void tickGame() {GameState.getInstance().update();}
@Override protected void drawFrame(Canvas c) {GameState.getInstance().draw(c);}

/// タッチイベントハンドラ ///
@Override protected void onTouchDown(int id, PointF pt) {TileSlots.getInstance().pressPointer(id, pt);}
/**
 * Together with onTouchDown, each pointer id is passed through so simultaneous touches stay apart;
 * down maps to pressPointer, up to endPointer, move to updatePointer and cancel to releasePointer.
 */
@Override protected void onTouchUp(int id, PointF pt) {TileSlots.getInstance().endPointer(id, pt);}
@Override protected void onTouchMove(int id, PointF pt) {TileSlots.getInstance().updatePointer(id, pt);}
@Override protected void onTouchCancel(int id, PointF pt) {TileSlots.getInstance().releasePointer(id, pt);}

    //キャラクター選択パネル
    void createCharacterPanel() {characterPanel = new CharacterSelectPanel(this);	characterPanel.runAndWait();}
    /**
     * After this, every character-panel wrapper throws NullPointerException until
     * setupCharacterPanel or createCharacterPanel runs again.
     */
    void destroyCharacterPanel() {characterPanel.scheduleRefresh(); characterPanel = null;}
    void setupCharacterPanel(int returnKey, int[] count, int[][] charSets, int[] charList, int[] selected, int[] colorList, int[] explainIndexListList, int callKey) {
    	// createCharacterPanel, with its runAndWait call, completes before setup hands the panel
    	// its arrays, so setup always reaches a freshly built panel.
    	createCharacterPanel();	characterPanel.setup(returnKey, count, charSets, charList, selected, colorList, explainIndexListList, callKey);}
    void setCharacterAlpha(int alpha) {characterPanel.setRowAlpha(alpha);}
    void setCharacterFadeOut(boolean f) {characterPanel.setFadeOut(f);}
    void showCharacterGroup(int i) {characterPanel.setGroup(true, i);}
    int getSelectedCount() {return characterPanel.getSelectedCount();}
    int[] getSelectedIds() {return characterPanel.getSelectedIds();}

    //対局再生パネル
    void createPlayBackPanel() {playBackPanel = new PlayBackListPanel(this);	playBackPanel.runAndWait();}
    /**
     * Calls scheduleRefresh on the panel and then drops the reference; later playback wrappers
     * need a new createPlayBackPanel or setupPlayBackPanel.
     */
    void destroyPlayBackPanel() {playBackPanel.scheduleRefresh(); playBackPanel = null;}
    void setPlayBackAlpha(int alpha) {playBackPanel.setAlpha(alpha);}
    void setPlayBackSelectedIndex(int index) {playBackPanel.setSelectedIndex(index);}
    void setupPlayBackPanel(PlayBackFavorite favData, PlayBackHistory historyData, int callKey) {
    	createPlayBackPanel();	playBackPanel.setData(favData, historyData, callKey);}
    /**
     * In startWithSelection the param and callKey slots carry the list's scroll position and
     * scroll offset. The selected index is set before showTab, so the rebuilt tab sees it.
     */
    void showPlayBackTab(int tab, int param, int callKey) {playBackPanel.showTab(tab, param, callKey);}
    void setPlayBackHeadRow(int index, PlayBackHeadData data) {playBackPanel.setHeadRow(index, data);}
    int getPlayBackScrollPosition() {return playBackPanel.getScrollPosition();}
    int getPlayBackScrollOffset() {return playBackPanel.getScrollOffset();}
    /**
     * After a replay's title, category or memo was entered: the tab is rebuilt with the row
     * selected, keeping the list's scroll.
     */
    void startWithSelection(int tab, int index) {setPlayBackSelectedIndex(index); showPlayBackTab(tab, getPlayBackScrollPosition(), getPlayBackScrollOffset());}

    //記録パネル
    void createRecordPanel() {recordPanel = new RecordPanel(this);	recordPanel.waitUntilDone();}
    /**
     * clearAlpha is called on the panel before the reference is dropped.
     */
    void destroyRecordPanel() {recordPanel.clearAlpha(); recordPanel = null;}
    void setRecordAlpha(int alpha) {recordPanel.setAlpha(alpha);}
    void setRecordPhase(int phase) {recordPanel.setPhase(phase);}
	void resetRecordFade(int counter) {recordPanel.syncDetailAlpha(counter);}
    /**
     * Only setupRecordPanel builds a new panel; loadRecordPanel and reloadRecordPanel call into
     * the existing one and need recordPanel to be non-null.
     */
    void setupRecordPanel(RecordData[] header, int mode) {createRecordPanel();	recordPanel.setupRecords(header, mode);}
    void loadRecordPanel(RecordData[] header, int mode) {recordPanel.loadRecords(header, mode);}
    void updateRecordComment() {recordPanel.updateComment();}
    void reloadRecordPanel(RecordData[] header, int mode) {recordPanel.reloadRecords(header, mode);}
    void handleRecordTransition() {recordPanel.goBack();}
    int getRecordMode() {return recordPanel.getMode();}
    /** After a turn: the lists' images and sizes for the new orientation. */
    void relayoutRecordPanel() {recordPanel.updateColors();}
    /** After the challenge memo was entered: the comment row shows it. */
    void onNameApplied() {updateRecordComment();}

    //ルール設定画面
    void initRuleSettingsActivity() {createRuleSettingsActivity(); ruleSettingsActivity.resetSelection();}
    /**
     * Only constructs the activity. initRuleSettingsActivity calls this and then resetSelection.
     */
    void createRuleSettingsActivity() {ruleSettingsActivity = new RuleSettingsActivity(this);}
    void destroyRuleSettingsActivity() {ruleSettingsActivity.refreshLayout(); ruleSettingsActivity = null;}
    void setRuleSettingsActivityIndex(int index) {ruleSettingsActivity.setPosition(index);}
    /**
     * Reads the static RuleSettingsActivity.closeRequested through the class, so it works even
     * when ruleSettingsActivity is null.
     */
    boolean isRuleSettingsCloseRequested() {return RuleSettingsActivity.closeRequested;}
    void scrollRuleSettingsActivity() {ruleSettingsActivity.scrollToAnchor();}
    /**
     * Like the countDown, checkReady and releaseHold wrappers below, this passes the spending flag
     * through and returns the panel's boolean unchanged.
     */
    boolean tickRuleSettingsPending(boolean spending) {return ruleSettingsActivity.tickPending(spending);}

    //ルール設定パネル
    void createRuleSettingsPage(int pageIndex, boolean fromAnchor) {ruleSettingsPage = new RuleSettingsPage(this, pageIndex, fromAnchor);}
    /**
     * finishApply is called on the page before the reference is cleared.
     */
    void destroyRuleSettingsPage() {ruleSettingsPage.finishApply(); ruleSettingsPage = null;}
    void openRuleSettingsPage(int pageIndex, boolean fromAnchor) {createRuleSettingsPage(pageIndex, fromAnchor); ruleSettingsPage.open();}
    /**
     * Calls a static method on RuleSettingsPage, so no page instance is needed.
     */
    void resetRuleSettingsScroll() {RuleSettingsPage.resetScrollPosition();}
    /**
     * Writes the page's position field directly from matchIndex instead of calling setPosition.
     */
    void assignRuleSettingsPosition() {ruleSettingsPage.position = matchIndex;}
    void setRuleSettingsPosition(int pos) {ruleSettingsPage.setPosition(pos);}
    void saveRuleSettingsScroll() {ruleSettingsPage.saveScrollPosition();}
    void scrollRuleSettingsToAnchor() {ruleSettingsPage.scrollToAnchor();}
    void showRuleSettingsRevertDialog() {ruleSettingsPage.onHide();}
    boolean isRuleSettingsDialogOpen() {return ruleSettingsPage.isDialogOpen();}
    boolean checkRuleSettingsPending(boolean spending) {return ruleSettingsPage.update(spending);}

    //ルール設定画面
    void createRuleSettingsScreen() {ruleSettingsScreen = new RuleSettingsScreen(this);}
    void destroyRuleSettingsScreen() {ruleSettingsScreen.release(); ruleSettingsScreen = null;}
    /**
     * Each of the three start variants first builds a new ruleSettingsScreen and then starts it
     * with its own arguments.
     */
    void startRuleSettingsWithFlags(boolean fromAnchor, boolean fromGuide, ConfRules rules) {createRuleSettingsScreen(); ruleSettingsScreen.startWithFlags(fromAnchor, fromGuide, rules);}
    void startRuleSettings(ConfRules rules) {createRuleSettingsScreen(); ruleSettingsScreen.start(rules);}
    void startRuleSettingsWith(ConfRules rules, ConfRules defaults, int extraMode) {createRuleSettingsScreen(); ruleSettingsScreen.startWith(rules, defaults, extraMode);}
    void loadRuleSettingsRules() {ruleSettingsScreen.loadRules();}
    int getRuleTieBreakMode() {return ruleSettingsScreen.getTieBreakMode();}
    int getExtraRuleMode() {return ruleSettingsScreen.getExtraRuleMode();}
    void setRuleSettingsIndex(int index) {ruleSettingsScreen.setPosition(index);}
    void refreshRuleSettingsControls() {ruleSettingsScreen.resetScroll();}
    boolean isRuleSettingsLocked() {return ruleSettingsScreen.isLocked();}
    boolean isRuleSettingsDialogShowing() {return ruleSettingsScreen.isDialogShowing();}
    void showRuleSettingsNotice() {ruleSettingsScreen.showNotice();}
    void updateRuleSettingsScreen() {ruleSettingsScreen.update();}
    boolean hasRuleSettingsPendingChange() {return ruleSettingsScreen.hasPendingChange();}
    boolean isRuleSettingsChanged() {return ruleSettingsScreen.isChanged();}
    /**
     * Static call, so it works while ruleSettingsScreen is null.
     */
    void resetRuleSettingsCounter() {RuleSettingsScreen.resetCounter();}
    void clearRuleSettingsResetPending() {ruleSettingsScreen.clearResetPending();}
    void clearRuleSettingsRefreshPending() {ruleSettingsScreen.clearRefreshPending();}
    boolean checkRuleSettingsReady(boolean spending) {return ruleSettingsScreen.checkReady(spending);}
    /**
     * The ConfRules comes from the screen's buildConfig, so the screen must still exist when this
     * is called.
     */
    ConfRules buildRuleSettingsConfig() {return ruleSettingsScreen.buildConfig();}
    //ルールリスト画面
    void createRuleListView() {ruleListView = new RuleListView(this); ruleListView.reset();}
    /**
     * updateList is called on the view before the reference is cleared.
     */
    void destroyRuleListView() {ruleListView.updateList(); ruleListView = null;}
    void setRuleListPosition(int pos) {ruleListView.setPosition(pos);}
    boolean checkRuleListReady(boolean spending) {return ruleListView.checkReady(spending);}
    boolean isRuleAvailable(int m) {
    	// The && short-circuits, so getExtraRuleMode, which needs ruleSettingsScreen, is only
    	// called for R.id.RULE_hanaAll. With that id and extra mode 1 the result is false and
    	// hasYakuId is never asked. With extra mode 2, or with any other id, the static
    	// RuleSettingsActivity.hasYakuId decides.
    	if(m == R.id.RULE_hanaAll && getExtraRuleMode() != 2) return false;
    	return RuleSettingsActivity.hasYakuId(m);
    	}

	//ゲームガイドパネル
	void createGuidePanel() {guidePanel = new GuidePanel(this, matchIndex, seatIndex);}
	/**
	 * The dialog gets the current matchIndex and seatIndex when it is constructed.
	 */
	void createGameGuideDialog() {gameGuideDialog = new GameGuideDialog(this, matchIndex, seatIndex);}
	void destroyGuidePanel() {guidePanel.refresh(); guidePanel = null;}
	void destroyGameGuideDialog() {gameGuideDialog.updateView(); gameGuideDialog = null;}
	/**
	 * matchIndex is applied again before the position, so a change to the static value after
	 * construction takes effect on the next position change. setGameGuidePosition and
	 * setBeginnerRuleListPosition do the same.
	 */
	void setGuidePanelPosition(int pos) {guidePanel.setMatch(matchIndex); guidePanel.setPosition(pos);}
	void setGameGuidePosition(int pos) {gameGuideDialog.setMatch(matchIndex); gameGuideDialog.setPosition(pos);}
	void resetGuidePanelScroll() {guidePanel.scrollToAnchor();}
	void resetGameGuideScroll() {gameGuideDialog.scrollToAnchor();}
	/**
	 * Builds a new guide panel and then starts it with the fade flag; startGameGuide and
	 * startBeginnerRuleList follow the same create-then-start order.
	 */
	void startGuidePanel(boolean fade) {createGuidePanel(); guidePanel.start(fade);}
	void startGameGuide(boolean fade) {createGameGuideDialog(); gameGuideDialog.startCountdown(fade);}
	boolean countDownGuidePanel(boolean spending) {return guidePanel.countDown(spending);}
	boolean countDownGameGuide(boolean spending) {return gameGuideDialog.tickCountdown(spending);}

	//ヘルプパネル
	void createHelpPanel(int returnKey) {helpPanel = new HelpPanel(this, returnKey);}
	/**
	 * postFirstRunnable is called on the panel before the reference is dropped.
	 */
	void destroyHelpPanel() {helpPanel.postFirstRunnable(); helpPanel = null;}
	/**
	 * Builds a new help panel with returnKey and then resets it.
	 */
	void openHelpPanel(int returnKey) {createHelpPanel(returnKey); helpPanel.reset();}
	void setHelpPanelPosition(int pos) {helpPanel.setPosition(pos);}
	boolean countDownHelpPanel(boolean spending) {return helpPanel.countDown(spending);}

	//初心者向けルールガイド
	void createBeginnerRuleList() {beginnerRuleList = new BeginnerRuleList(this, matchIndex);}
	void destroyBeginnerRuleList() {beginnerRuleList.refresh(); beginnerRuleList = null;}
	void setBeginnerRuleListPosition(int pos) {beginnerRuleList.setMatch(matchIndex); beginnerRuleList.setPosition(pos);}
	void resetBeginnerRuleListScroll() {beginnerRuleList.scrollToAnchor();}
	void startBeginnerRuleList(boolean fade) {createBeginnerRuleList(); beginnerRuleList.restart(fade);}
	boolean countDownBeginnerRuleList(boolean spending) {return beginnerRuleList.countDown(spending);}

	//このアプリについてのパネル
	void createVersionInfoPage(boolean showFileCount) {versionInfoPage = new VersionInfoPage(this, showFileCount);}
	void destroyVersionInfoPage() {versionInfoPage.postRefresh(); versionInfoPage = null;}
	/**
	 * Builds a new page with the showFileCount flag and then calls beginShow.
	 */
	void openVersionInfo(boolean showFileCount) {createVersionInfoPage(showFileCount); versionInfoPage.beginShow();}
	void setVersionInfoPosition(int pos) {versionInfoPage.setPosition(pos);}
	void flushVersionInfo() {versionInfoPage.flushPending();}
	boolean releaseVersionInfo(boolean spending) {return versionInfoPage.releaseHold(spending);}

	/**
	 * Calls one method on each of nine panel fields that is non-null. Unlike the destroy methods
	 * it leaves every field set, so the wrappers still reach those panels afterwards.
	 * characterPanel, playBackPanel and recordPanel are not touched here.
	 */
	void destroyScreens() {
		if(ruleSettingsPage != null) {ruleSettingsPage.refreshAd();}
		if(versionInfoPage != null) {versionInfoPage.postScrollReset();}
		if(helpPanel != null) {helpPanel.postScrollRunnable();}
		if(ruleSettingsScreen != null) {ruleSettingsScreen.dispose();}
		if(ruleListView != null) {ruleListView.scheduleUpdate();}
		if(ruleSettingsActivity != null) {ruleSettingsActivity.postLayoutUpdate();}
		if(guidePanel != null) {guidePanel.reset();}
		if(gameGuideDialog != null) {gameGuideDialog.hideView();}
		if(beginnerRuleList != null) {beginnerRuleList.scheduleUpdate();}
		}
    }

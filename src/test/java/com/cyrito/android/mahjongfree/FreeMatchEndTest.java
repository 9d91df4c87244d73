package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrito.android.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start of a free match with special rules, and a match's end: the ranking, home and the records. */
@RunWith(RobolectricTestRunner.class)
public class FreeMatchEndTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);

    @After
    public void end() throws Exception {
        host.end();
    }

    /**
     * Rules set specially (回し方 東東回し): after ルール確認 the start asks first; its ルール確認 shows
     * the rules again, its 対局開始 starts the match, which tells of the special rules.
     */
    @Test
    public void specialRulesAreAskedAboutBeforeTheStart() throws Exception {
        GameState g = play.startHome(1080, 1920);
        g.saveData.rules.value[1] = 1;
        play.tapItem(g, GameState.HOME_MATCH);
        play.tapItem(g, GameState.HOME_FREE);
        play.tapButton(g, GameState.BT_DECIDE);
        host.frames(10);
        Mahjong m = (Mahjong) g.activity;
        host.tap(m.ruleSettingsScreen.rightButton);
        host.frames(10);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ルール設定確認", shadowOf(ask).getTitle().toString());
        host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        host.frames(10);
        assertTrue(m.isRuleSettingsLocked());
        host.tap(m.ruleSettingsScreen.rightButton);
        host.frames(10);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ルール設定確認", shadowOf(ask).getTitle().toString());
        host.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        host.frames(5);
        assertEquals(1, g.scene);
        assertEquals(-1, g.pendingAction);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("一部ルールが特殊な設定"));
    }

    /**
     * A 東風戦 played to its end on a landscape screen: the final ranking, a tap back home after the
     * review notice, the match no longer saved and every seat's record counting it.
     */
    @Test
    public void aMatchPlayedToItsEndReturnsHomeWithItsRecords() throws Exception {
        GameState g = play.startHome(1920, 1080);
        GameState.cpuWait = 0;
        play.openTable(g);
        assertEquals(1, g.scene);
        play.playUntil(g, g::isRankingShown, 60000);
        assertTrue(g.isRankingShown());
        int[] chr = g.mahjong.getPlayerChrNos().clone();
        play.tapAt(20, 20);
        host.frames(5);
        assertEquals(0, g.scene);
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ご案内", shadowOf(review).getTitle().toString());
        host.tap(review.getButton(DialogInterface.BUTTON_POSITIVE));
        g = play.waitHome();
        assertFalse(g.hasSavedMatch());
        SaveData saved = (SaveData) GameState.loadObject(GameState.SAVEDATA_FILE);
        for (int i = 0; i < 4; i++) {
            assertEquals(1, saved.recordData[chr[i]].get(1));
        }
        assertEquals(GameState.homeBgm[g.getBgmIndex(GameState.settings.designNo, GameState.settings.confVals[Settings.OPTVALS_THEME_DESIGN], GameState.settings.confVals[Settings.OPTVALS_THEME_BGM])], SoundManager.getInstance().pendingTrack);
    }
}

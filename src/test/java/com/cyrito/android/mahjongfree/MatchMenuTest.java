package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrito.android.Launcher;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The table's メニュー during a match: オープンモード, its refusal in 勝ち抜き戦, and the question at a free match's start. */
@RunWith(RobolectricTestRunner.class)
public class MatchMenuTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);
    final File shots = new File(System.getProperty("shots", "target/shots"));

    @After
    public void end() throws Exception {
        host.end();
    }

    /** The hand is dealt and the table's メニュー is there. */
    void waitMenu(GameState g) throws Exception {
        for (int i = 0; i < 300 && (g.matchState < GameState.MS_DRAW || play.findButton(g, GameState.BT_MENU) < 0); i++) {
            host.frames(1);
        }
    }

    /** メニュー, then a row of its list. */
    AlertDialog pickMenu(GameState g, int row) throws Exception {
        play.tapButton(g, GameState.BT_MENU);
        host.frames(3);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("メニュー", shadowOf(menu).getTitle().toString());
        shadowOf(menu).clickOnItem(row);
        host.frames(3);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * フリー対戦: メニュー → オープンモード asks, as the match's records would no longer be saved;
     * オンにする turns the other seats' hands face up and stops the records. その他設定 then shows
     * the page over the match with オープンモード ticked, and its back key returns to the match.
     */
    @Test
    public void openModeFromTheMenuShowsTheCpuHands() throws Exception {
        GameState g = play.startHome(1080, 1920);
        play.openTable(g);
        waitMenu(g);
        assertFalse(g.isOpenMode());
        assertFalse(g.mahjong.isNonRecord());
        host.shot(new File(shots, "match-menu-closed.png"));

        AlertDialog ask = pickMenu(g, GameState.MENU_OPEN);
        assertEquals("オープンモード", shadowOf(ask).getTitle().toString());
        host.shot(new File(shots, "match-open-ask.png"));
        host.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        host.frames(5);
        assertTrue(g.isOpenMode());
        assertTrue(g.mahjong.isNonRecord());
        assertTrue(((Settings) GameState.loadObject(GameState.SETTINGS_FILE)).confDisps[Settings.OPTDISP_OPENMODE]);
        host.shot(new File(shots, "match-open.png"));

        pickMenu(g, GameState.MENU_CONFIG);
        host.frames(10);
        RuleSettingsPage page = ((Mahjong) g.activity).ruleSettingsPage;
        assertEquals(1, page.configScene);
        assertTrue(page.openModeCheck.isChecked());
        host.shot(new File(shots, "match-settings.png"));
        int state = g.matchState;
        host.frames(20);
        assertEquals("the match waits under the page", state, g.matchState);
        host.back();
        host.frames(20);
        assertEquals(-1, g.matchScreen);
        play.playUntil(g, () -> g.matchState != state, 300);
        assertTrue(g.matchState != state);
    }

    /** 勝ち抜き戦: オープンモード from the menu is refused with the notice, and the hands stay hidden. */
    @Test
    public void knockoutRefusesOpenMode() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("kachinuki", true).commit();
        GameState g = play.startHome(1080, 1920);
        play.tapItem(g, GameState.HOME_MATCH);
        play.tapItem(g, GameState.HOME_KACHINUKI);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitMenu(g);
        assertEquals(1, GameState.gameMode);

        AlertDialog notice = pickMenu(g, GameState.MENU_OPEN);
        assertEquals("ご案内", shadowOf(notice).getTitle().toString());
        assertTrue(shadowOf(notice).getMessage().toString().contains("「勝ち抜き戦」では使用できません"));
        host.shot(new File(shots, "match-open-refused.png"));
        host.tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        host.frames(3);
        assertFalse(g.isOpenMode());
        assertFalse(GameState.getSettings().confDisps[Settings.OPTDISP_OPENMODE]);
    }

    /** オープンモード set at home: the free match asks before it starts, and オフにする starts it with the records kept. */
    @Test
    public void startWithOpenModeOnAsksAndMayTurnItOff() throws Exception {
        GameState g = play.startHome(1080, 1920);
        GameState.getSettings().confDisps[Settings.OPTDISP_OPENMODE] = true;
        play.openTable(g);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("オープンモード有効", shadowOf(ask).getTitle().toString());
        assertEquals(0, g.scene);
        host.shot(new File(shots, "match-open-start.png"));
        host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        waitMenu(g);
        assertEquals(1, g.scene);
        assertFalse(g.isOpenMode());
        assertFalse(g.mahjong.isNonRecord());
    }
}

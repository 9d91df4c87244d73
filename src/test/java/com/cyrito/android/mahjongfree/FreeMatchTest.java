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

/** フリー対戦 from home: the opponents, ルール確認, a hand played by taps and its result, and the new-match confirmation. */
@RunWith(RobolectricTestRunner.class)
public class FreeMatchTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);

    @After
    public void end() throws Exception {
        host.end();
    }

    /**
     * An opponent chosen from the list, ルール確認 closed with its 戻る, the first hand played by taps
     * on the player's tiles to its result, and a tap to the next hand. The next start then asks
     * before the match saved meanwhile is discarded.
     */
    @Test
    public void aFreeMatchIsPlayedFromHomeByTapsToItsFirstResult() throws Exception {
        GameState g = play.startHome(1080, 1920);
        GameState.cpuWait = 0;
        play.tapItem(g, GameState.HOME_MATCH);
        play.tapItem(g, GameState.HOME_FREE);
        Mahjong m = (Mahjong) g.activity;
        assertEquals(GameState.ENTRY_SELECT, g.entryStep);
        play.tapRow(m.characterPanel.listView, 0);
        assertEquals(1, m.getSelectedCount());
        int chosen = g.memberOrders[g.memberGroup][0];
        play.tapButton(g, GameState.BT_DECIDE);
        host.frames(10);
        // the rules shown, not to be changed; 戻る goes on to the match
        assertTrue(m.isRuleSettingsLocked());
        host.tap(m.ruleSettingsScreen.rightButton);
        host.frames(10);
        assertEquals(1, g.scene);
        assertEquals(chosen, g.saveData.lastPlayerNo[0]);
        boolean seated = false;
        for (int i = 0; i < 4; i++) {
            seated |= g.mahjong.getPlayerChrNo(i) == chosen;
        }
        assertTrue(seated);
        assertEquals(GameState.gameBgm[g.getBgmIndex(GameState.settings.designNo, GameState.settings.confVals[Settings.OPTVALS_THEME_DESIGN], GameState.settings.confVals[Settings.OPTVALS_THEME_BGM])], SoundManager.getInstance().pendingTrack);

        play.playUntil(g, g::isResultShown, 5000);
        assertTrue(g.isResultShown());
        assertTrue(g.mahjong.mjWork.player[0].getSutehaiCount() > 0);
        // the result's buttons come with the update thread's next steps, later on a loaded machine
        for (int f = 0; f < 20 && play.findButton(g, GameState.BT_RESULT_HELP) < 0; f++) {
            host.frames(1);
        }
        assertTrue(play.findButton(g, GameState.BT_RESULT_HELP) >= 0);
        // the result takes a tap once its points have moved
        for (int i = 0; i < 40 && g.isResultShown(); i++) {
            play.tapAt(g.panelX + g.panelW / 2f, g.panelY + 8);
            host.frames(5);
        }
        assertFalse(g.isResultShown());
        assertTrue(g.hasSavedMatch());

        // the next start: フリー対戦 asks first; いいえ keeps the match, はい opens the opponents
        host.restart();
        g = play.waitHome();
        play.tapItem(g, GameState.HOME_MATCH);
        play.tapItem(g, GameState.HOME_FREE);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新規対局確認", shadowOf(ask).getTitle().toString());
        host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        g = play.waitHome();
        assertEquals(-1, g.openScreen);
        assertTrue(g.hasSavedMatch());
        play.tapItem(g, GameState.HOME_MATCH);
        play.tapItem(g, GameState.HOME_FREE);
        host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        host.frames(5);
        assertEquals(GameState.ENTRY_SELECT, g.entryStep);
    }

    /** A finger drawn over the empty table at the player's turn is no tap: the hand and the river stay as they were. */
    @Test
    public void aDragOverTheTableDiscardsNothing() throws Exception {
        GameState g = play.startHome(1080, 1920);
        GameState.cpuWait = 0;
        play.openTable(g);
        play.playToTurn(g);
        PlayerClass me = g.mahjong.mjWork.player[GameState.humanSeat];
        int river = me.getSutehaiCount();
        int[] hand = new int[me.getTehaiNum()];
        for (int i = 0; i < hand.length; i++) {
            hand[i] = me.getTehai()[i].getNo();
        }
        host.drag(200, 700, 800, 1100);
        host.frames(5);
        assertEquals(river, me.getSutehaiCount());
        assertEquals(-1, g.pickedTile);
        for (int i = 0; i < hand.length; i++) {
            assertEquals(hand[i], me.getTehai()[i].getNo());
        }
    }
}

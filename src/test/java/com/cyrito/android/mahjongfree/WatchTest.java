package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);

    @After
    public void end() throws Exception {
        host.end();
    }

    /**
     * 観戦モード from home: the character to watch chosen in the list (one who has played a match),
     * its confirmation, then four CPU seats (the home menu closed), the one watched among them, play the first hand to its
     * result with no tap; the next hand is saved without any record written.
     */
    @Test
    public void aWatchedMatchPlaysWithNoHumanSeatToItsFirstHandEnd() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("watchType", 2).commit();
        GameState g = play.startHome(1080, 1920);
        GameState.cpuWait = 0;
        play.tapItem(g, GameState.HOME_MATCH);
        play.tapItem(g, GameState.HOME_WATCH);
        assertEquals(GameState.ENTRY_SELECT, g.entryStep);
        int watched = g.memberOrders[g.memberGroup][0];
        play.tapRow(((Mahjong) g.activity).characterPanel.listView, 0);
        // nobody has played yet: the row is refused
        assertEquals(0, GameState.targetCharacterId);
        play.tapButton(g, GameState.BT_BACK);
        host.frames(5);
        g.saveData.recordData[watched].increment(1);
        play.tapItem(g, GameState.HOME_MATCH);
        play.tapItem(g, GameState.HOME_WATCH);
        int row = 0;
        while (g.memberOrders[g.memberGroup][row] != watched) {
            row++;
        }
        play.tapRow(((Mahjong) g.activity).characterPanel.listView, row);
        assertEquals(watched, GameState.targetCharacterId);
        play.tapButton(g, GameState.BT_DECIDE);
        host.frames(5);
        assertEquals(watched, GameActivity.getWatchMember());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("観戦モード確認", shadowOf(ask).getTitle().toString());
        host.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        for (int i = 0; i < 3000 && !g.isResultShown(); i++) {
            host.frames(1);
        }
        assertTrue(g.isResultShown());
        assertEquals("no home menu over the table", 0, g.menu.count);
        assertEquals(2, GameState.gameMode);
        assertEquals(-1, GameState.humanSeat);
        int[] chr = g.mahjong.getPlayerChrNos().clone();
        boolean seated = false;
        for (int c : chr) {
            assertNotEquals(0, c);
            seated |= c == watched;
        }
        assertTrue(seated);
        // the result takes a tap once its points have moved
        for (int i = 0; i < 40 && g.isResultShown(); i++) {
            play.tapAt(g.panelX + g.panelW / 2f, g.panelY + 8);
            host.frames(5);
        }
        assertFalse(g.isResultShown());
        assertTrue(g.hasSavedMatch());
        SaveData saved = (SaveData) GameState.loadObject(GameState.SAVEDATA_FILE);
        for (int c : chr) {
            assertTrue(saved == null || saved.recordData[c].get(5) == 0);
        }
    }
}

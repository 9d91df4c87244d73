/*
 * Checks that a match left mid-hand through the back key's confirmation is kept as a saved match
 * and, after the app restarts, resumes with the same characters in the same hand. The GameState
 * from before the restart is not reused: the home state is fetched again through waitHome.
 */
package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class ContinueTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);

    @After
    public void end() throws Exception {
        host.end();
    }

    /**
     * The back key in the middle of a hand asks, and はい leaves the match for home; after the app
     * starts again, 対局 → 続きから seats the same players in the same hand and the play goes on.
     */
    @Test
    public void aMatchLeftMidHandContinuesAfterTheAppStartsAgain() throws Exception {
        GameState g = play.startHome(1080, 1920);
        play.openTable(g);
        play.playUntil(g, () -> g.mahjong.mjWork.player[0].getSutehaiCount() >= 2, 5000);
        assertTrue(g.mahjong.mjWork.player[0].getSutehaiCount() >= 2);
        // Cloned, so the comparison after the restart checks the seats as they were at this
        // moment.
        int[] chr = g.mahjong.getPlayerChrNos().clone();
        int round = g.mahjong.getPhase();

        host.back();
        host.frames(3);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("対局中断確認", shadowOf(ask).getTitle().toString());
        host.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        GameState home = play.waitHome();
        assertEquals(0, home.scene);
        assertTrue(home.hasSavedMatch());

        host.restart();
        GameState g2 = play.waitHome();
        play.tapItem(g2, GameState.HOME_MATCH);
        play.tapItem(g2, GameState.HOME_CONTINUE);
        // Scene 1 is the table; it gets up to 100 frames to open.
        for (int i = 0; i < 100 && g2.scene != 1; i++) {
            host.frames(1);
        }
        assertEquals(1, g2.scene);
        assertArrayEquals(chr, g2.mahjong.getPlayerChrNos());
        assertEquals(round, g2.mahjong.getPhase());
        play.playUntil(g2, () -> g2.mahjong.mjWork.player[0].getSutehaiCount() >= 1, 5000);
        // Exactly one: the count seen after continuing starts again from zero, not from the two or
        // more discards made before leaving.
        assertEquals(1, g2.mahjong.mjWork.player[0].getSutehaiCount());
    }
}

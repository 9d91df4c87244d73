/*
 * Starts the app through the Launcher host and checks its home menu as a user meets it. One test
 * taps each home entry in turn, checks that its screen opens, and presses back to return to home.
 * At the top of home, back opens the exit dialog, and its confirm button finishes the activity.
 * The other test starts the app in landscape, turns the device, and checks that the menu is laid
 * out again. Each test ends with end(), so the next start finds a fresh process.
 */
package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    final Launcher host = new Launcher();

    final FreeMatchPlay play = new FreeMatchPlay(host);

    /**
     * JUnit runs this after every test, even one that failed, so one test's static app state never
     * leaks into the next test's start.
     */
    @After
    public void end() throws Exception {
        host.end();
    }

    /** Starts the app as a device would and waits for the home menu, the first launch's notice tapped away. */
    GameState startHome() throws Exception {
        GameState g = play.startHome(1080, 1920);
        // getLatestAlertDialog gives the most recently shown dialog, so this checks that the last
        // dialog before home was the notice and that it is already closed.
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ご案内", org.robolectric.Shadows.shadowOf(thanks).getTitle().toString());
        assertFalse(thanks.isShowing());
        return g;
    }

    void tapItem(GameState g, int item) throws Exception {
        play.tapItem(g, item);
    }

    @Test
    public void eachHomeEntryOpensItsScreenAndBackReturnsHome() throws Exception {
        GameState g = startHome();
        // Each row lists the home items to tap in order. Entries under HOME_OTHERS open that
        // submenu first, so their rows hold two items, and the last item names the screen expected
        // to open.
        int[][] entries = {
            { GameState.HOME_RULE }, { GameState.HOME_RULELIST }, { GameState.HOME_CONFIG }, { GameState.HOME_RECORD },
            { GameState.HOME_PLAYBACK }, { GameState.HOME_OTHERS, GameState.HOME_YAKU }, { GameState.HOME_OTHERS, GameState.HOME_GUIDE },
            { GameState.HOME_OTHERS, GameState.HOME_HELP }, { GameState.HOME_OTHERS, GameState.HOME_INFO },
        };
        for (int[] path : entries) {
            for (int item : path) {
                tapItem(g, item);
            }
            int entry = path[path.length - 1];
            assertEquals(entry, g.openScreen);
            assertTrue(g.screenShown);
            // ルール設定 tells about its * marks the first time it opens
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            // isShowing is checked because the notice appears only on the first open. OK is tapped
            // before back, because Launcher.back goes to the top dialog when one shows and would
            // only close the notice.
            if (entry == GameState.HOME_RULE && notice.isShowing()) {
                notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                host.frames(2);
            }
            host.back();
            host.frames(30);
            // -1 means no screen is open, and a menu count of 1 means only the top home menu is
            // left, so every row starts from the same state.
            assertEquals(-1, g.openScreen);
            assertEquals(1, g.menu.count);
        }
        // back at the top of home: the exit dialog, whose button ends the app
        host.back();
        host.frames(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertTrue(g.shouldFinish());
        assertTrue(GameActivity.instance.isFinishing());
    }

    /** A start on a landscape screen, then the device turned upright: the home menu is laid out again in portrait. */
    @Test
    public void aLandscapeStartTurnsUpright() throws Exception {
        // A width of 1920 over a height of 1080 makes the Launcher hold the device sideways.
        GameState g = play.startHome(1920, 1080);
        assertFalse(GameActivity.isPortraitMode());
        int y = g.menu.slots[0].positions[1];
        // rotate only flips how the device is held; the screen turns during the frames that
        // follow, when the surface size is swapped.
        host.rotate();
        host.frames(10);
        assertTrue(GameActivity.isPortraitMode());
        assertEquals(1, g.menu.count);
        // A larger y for the first slot shows the menu was placed again on the taller screen.
        assertTrue(g.menu.slots[0].positions[1] > y);
        tapItem(g, GameState.HOME_CONFIG);
        assertEquals(GameState.HOME_CONFIG, g.openScreen);
    }
}

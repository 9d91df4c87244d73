package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Launcher;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The interstitial of the ad types: after each hand (B) or after each match (A); the stand-in
 * never loads one, so the match goes on, with the ad network's notice when the network is down.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);
    final File shots = new File(System.getProperty("shots", "target/shots"));

    @After
    public void end() throws Exception {
        host.end();
    }

    /**
     * A tap on the table with the main looper held, so that what the render thread posts (the
     * interstitial's load) waits until the next frames.
     */
    void tapHeld(float x, float y) throws Exception {
        View view = GameActivity.instance.getWindow().getDecorView();
        float px = x * FreeMatchPlay.unit();
        float py = y * FreeMatchPlay.unit();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        Thread.sleep(150);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, px, py, 0));
        Thread.sleep(300);
    }

    /**
     * The result tapped away, the stand-in's load having failed before: whether a new load was asked
     * for at once; the match goes on to the next hand's deal.
     */
    boolean tapResult(GameState g) throws Exception {
        assertTrue(GameActivity.interstitialLoaded && !GameActivity.interstitialShown);
        for (int i = 0; i < 10 && g.isResultShown(); i++) {
            host.frames(5);
            tapHeld(g.panelX + g.panelW / 2f, g.panelY + 8);
        }
        assertFalse(g.isResultShown());
        boolean loading = !GameActivity.interstitialLoaded;
        for (int i = 0; i < 100 && g.matchState < GameState.MS_DRAW; i++) {
            host.frames(1);
        }
        assertTrue(g.matchState >= GameState.MS_DRAW);
        return loading;
    }

    /**
     * Type B (the default): at the result of each hand the interstitial is due; none was loaded, so
     * another load is asked for and the next hand is dealt. With the network down the ad network's
     * notice comes over the table, which waits until it is closed.
     */
    @Test
    public void typeBIsDueAfterEachHandAndNoticesTheNetworkDown() throws Exception {
        GameState g = play.startHome(1080, 1920);
        GameState.cpuWait = 0;
        assertEquals(1, GameState.getAdMode());
        play.openTable(g);
        play.playUntil(g, g::isResultShown, 5000);
        assertTrue(tapResult(g));
        assertFalse(g.busy);
        assertNull(FreeMatchPlay.top());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(GameActivity.isNetworkAvailable());
        play.playUntil(g, g::isResultShown, 5000);
        for (int i = 0; i < 40 && FreeMatchPlay.top() == null; i++) {
            play.tapAt(g.panelX + g.panelW / 2f, g.panelY + 8);
            host.frames(5);
        }
        AlertDialog notice = FreeMatchPlay.top();
        assertEquals("大切なお知らせ", shadowOf(notice).getTitle().toString());
        shots.mkdirs();
        host.shot(new File(shots, "interstitial_network.png"));
        int state = g.matchState;
        host.frames(20);
        assertEquals(state, g.matchState);
        host.tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        for (int i = 0; i < 100 && g.matchState < GameState.MS_DRAW; i++) {
            host.frames(1);
        }
        assertTrue(g.matchState >= GameState.MS_DRAW);
    }

    /** Type A: no interstitial after a hand; it is due after the match's ranking, on the way home. */
    @Test
    public void typeAIsDueAfterTheMatchOnly() throws Exception {
        GameState g = play.startHome(1920, 1080);
        GameState.cpuWait = 0;
        play.openTable(g);
        // set at the table: type A's banner above the canvas would move the taps of the home menu
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("adMode", 0).commit();
        play.playUntil(g, g::isResultShown, 5000);
        assertFalse(tapResult(g));
        play.playUntil(g, g::isRankingShown, 60000);
        assertTrue(g.isRankingShown());
        tapHeld(20, 20);
        assertEquals(0, g.scene);
        assertFalse(GameActivity.interstitialLoaded);
    }
}

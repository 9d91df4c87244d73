package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Launcher;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The player's side of a free match as the tests play it: taps on the home menu, the canvas
 * buttons, the opponent list and the table's tiles, in device pixels.
 */
class FreeMatchPlay {
    final Launcher host;

    FreeMatchPlay(Launcher host) {
        this.host = host;
    }

    /** Starts the app on a device of this size and waits for the home menu, the start's notice closed. */
    GameState startHome(int w, int h) throws Exception {
        host.start(w, h);
        return waitHome();
    }

    GameState waitHome() throws Exception {
        GameState g = GameState.getInstance();
        for (int i = 0; i < 300 && !(g.started && g.scene == 0 && g.menu.peek() != null && g.menu.peek().animStep == 4); i++) {
            host.frames(1);
            g = GameState.getInstance();
        }
        assertTrue("home menu within 300 frames", g.started && g.menu.peek().animStep == 4);
        for (AlertDialog notice = top(); notice != null; notice = top()) {
            host.tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
            host.frames(2);
        }
        return g;
    }

    /** The dialog shown on top, if any. */
    static AlertDialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Device pixels of a game unit. */
    static float unit() {
        return 1.5f * GameActivity.scale;
    }

    /** A tap at a point given in game units. */
    void tapAt(float x, float y) throws Exception {
        host.tap((int) (x * unit()), (int) (y * unit()));
    }

    /** Taps a home menu item at the centre of its tile. */
    void tapItem(GameState g, int item) throws Exception {
        for (int f = 0; f < 30 && g.menu.peek().animStep != 4; f++) {
            host.frames(1);
        }
        int depth = g.menu.count - 1;
        int[] items = g.menuItems[depth];
        int i = 0;
        while (items[i] != item) {
            i++;
        }
        int[] p = g.menu.slots[depth].positions;
        tapAt(p[i * 4] + p[i * 4 + 2] / 2f, p[i * 4 + 1] + 25);
        host.frames(10);
    }

    int findButton(GameState g, int value) {
        for (int i = 0; i < g.buttonCount; i++) {
            if (g.buttonValues[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the canvas button of this value once it is there; a call's candidate marked by a first tap (２タップ) is tapped again. */
    void tapButton(GameState g, int value) throws Exception {
        for (int f = 0; f < 10 && findButton(g, value) < 0; f++) {
            host.frames(1);
        }
        int i = findButton(g, value);
        assertTrue("button " + value, i >= 0);
        int[] r = g.buttonRects;
        tapAt(r[i * 4] + r[i * 4 + 2] / 2f, r[i * 4 + 1] + r[i * 4 + 3] / 2f);
        if (value >= GameState.BT_CHOICE && g.pickedChoice == value - GameState.BT_CHOICE) {
            tapAt(r[i * 4] + r[i * 4 + 2] / 2f, r[i * 4 + 1] + r[i * 4 + 3] / 2f);
        }
    }

    /** Taps a row of a list panel; a list takes a tap as a click only once its pressed state passed on the main looper's clock. */
    void tapRow(ListView list, int row) throws Exception {
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        int[] at = new int[2];
        child.getLocationInWindow(at);
        host.tap(at[0] + child.getWidth() / 2, at[1] + child.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        host.frames(4);
    }

    /** A long press on a view of the activity's window. */
    void longPress(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = GameActivity.instance.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, x, y, 0));
        host.frames(10);
    }

    /** 対局 → フリー対戦 → 決定 (the opponents left to chance) → ルール確認's 戻る: the table. */
    void openTable(GameState g) throws Exception {
        tapItem(g, GameState.HOME_MATCH);
        tapItem(g, GameState.HOME_FREE);
        tapButton(g, GameState.BT_DECIDE);
        host.frames(10);
        host.tap(((Mahjong) g.activity).ruleSettingsScreen.rightButton);
        host.frames(10);
    }

    /** Plays by taps up to the player's discard. */
    void playToTurn(GameState g) throws Exception {
        playUntil(g, () -> mayDiscard(g), 3000);
        assertTrue("the player's turn", mayDiscard(g));
    }

    /** Taps the player's tile at this index of the hand, where the table shows it; a tile picked by a first tap (２タップ) is tapped again. */
    void tapTile(GameState g, int handIndex) throws Exception {
        tapShownTile(g, handIndex);
        if (g.pickedTile == handIndex) {
            tapShownTile(g, handIndex);
        }
    }

    void tapShownTile(GameState g, int handIndex) throws Exception {
        for (int i = 0; i < g.handCount; i++) {
            if (g.handIndex[i] == handIndex) {
                int[] r = g.handRects;
                tapAt(r[i * 4] + r[i * 4 + 2] / 2f, r[i * 4 + 1] + r[i * 4 + 3] / 2f);
                return;
            }
        }
        throw new AssertionError("tile " + handIndex + " not shown");
    }

    /** The tile the player lets go: the one the CPU's own reading of the hand chooses, else the last one that may go. */
    static int discardIndex(GameState g) {
        PlayerClass me = g.mahjong.mjWork.player[GameState.humanSeat];
        boolean declaring = me.getDeclareState() == 1;
        int i = me.findPaiIndexLast(me.chooseDiscard(declaring, false));
        boolean[] ng = me.getFlags();
        boolean[] marks = me.getHandMarks();
        for (int k = me.getTehaiNum() - 1; i < 0 || ng[i] || declaring && !marks[i]; k--) {
            i = k;
        }
        return i;
    }

    /** The player's discard may be tapped now (リーチ or カン on offer may be let pass). */
    static boolean mayDiscard(GameState g) {
        return g.matchState == GameState.MS_TURN && g.mahjong.getTsumoban() == GameState.humanSeat && g.choiceAction < 0
                && TileSlots.getInstance().isRegionActive(GameState.RG_HAND);
    }

    /** playUntil over as many free matches as it takes: after a ranking the next match is opened from home. */
    void playMatchesUntil(GameState g, BooleanSupplier done, int matches) throws Exception {
        for (int i = 0; i < matches && !done.getAsBoolean(); i++) {
            playUntil(g, () -> done.getAsBoolean() || g.isRankingShown(), 60000);
            if (g.isRankingShown()) {
                tapAt(20, 20);
                host.frames(5);
                host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
                waitHome();
                openTable(g);
            }
        }
    }

    /**
     * Plays frames by taps until done: a win offered is taken, other buttons are passed (スキップ),
     * the player's tiles go as discardIndex chooses, and each result is tapped away.
     */
    void playUntil(GameState g, BooleanSupplier done, int frames) throws Exception {
        for (int f = 0; f < frames && !done.getAsBoolean(); f++) {
            if (g.isResultShown()) {
                // the top of the result panel
                tapAt(g.panelX + g.panelW / 2f, g.panelY + 8);
            } else if (g.isRankingShown()) {
                return;
            } else if (g.isActionOffered(GameState.ACT_TSUMO) || g.isActionOffered(GameState.ACT_RON)) {
                tapButton(g, g.isActionOffered(GameState.ACT_TSUMO) ? GameState.ACT_TSUMO : GameState.ACT_RON);
            } else if (g.isActionOffered(GameState.ACT_SKIP)) {
                tapButton(g, GameState.ACT_SKIP);
            } else if (mayDiscard(g)) {
                tapTile(g, discardIndex(g));
            } else {
                host.frames(1);
            }
        }
    }
}

package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Launcher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** アシストモード: the shanten and the marks over the player's hand on its turn. */
@RunWith(RobolectricTestRunner.class)
public class AssistTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);
    final File shots = new File(System.getProperty("shots", "target/shots"));

    @After
    public void end() throws Exception {
        host.end();
    }

    /** The app at home with アシストモード and three of its switches saved on, then the free match's table. */
    GameState startWithAssist() throws Exception {
        GameState g = play.startHome(1080, 1920);
        boolean[] disp = GameState.getSettings().confDisps;
        disp[Settings.OPTDISP_ASSIST] = true;
        disp[Settings.OPTDISP_ASSIST_SHANTEN] = true;
        disp[Settings.OPTDISP_ASSIST_YUUKOU] = true;
        disp[Settings.OPTDISP_ASSIST_ANZENKIKEN] = true;
        g.saveConfig();
        play.openTable(g);
        return g;
    }

    /**
     * アシストモード with シャンテン数, 有効牌 and 安全牌・危険牌 saved on: at the player's turn in a free
     * match the shanten shown is the hand's, each tile marked 不要 keeps it when let go and each
     * marked 必要 raises it.
     */
    @Test
    public void playerTurnShowsShantenAndNeededTiles() throws Exception {
        GameState g = startWithAssist();
        play.playToTurn(g);
        host.frames(2);
        host.shot(new File(shots, "assist-turn.png"));

        PlayerClass me = g.mahjong.mjWork.player[GameState.humanSeat];
        int[] c = me.counts();
        int m = me.melds();
        int now = me.shanten(c, m);
        assertTrue(GameState.assistAgariType >= 0);
        assertEquals(now, GameState.assistShantensuu);
        int spare = 0;
        for (int i = 0; i < me.getTehaiNum(); i++) {
            int k = me.getTehai()[i].getNo();
            c[k]--;
            int s = me.shanten(c, m);
            c[k]++;
            assertEquals("tile " + i + " 不要", s == now ? 1 : 0, GameState.assistPaiXx[i]);
            assertEquals("tile " + i + " 必要", s > now ? 1 : 0, GameState.assistPaiOk[i]);
            spare += GameState.assistPaiXx[i];
        }
        assertTrue("some tile may go without loss", spare > 0);
    }

    /**
     * The hand's リプレイ plays the assist back as it was recorded: at each of the player's turns
     * the shanten restored is the shanten of the hand restored.
     */
    @Test
    public void replayRestoresTheAssistOfEachTurn() throws Exception {
        GameState g = startWithAssist();
        GameState.cpuWait = 0;
        play.playUntil(g, g::isResultShown, 20000);
        assertTrue(g.isResultShown());
        play.tapButton(g, GameState.BT_REPLAY);
        host.frames(5);
        assertTrue(GameActivity.replayMode);
        for (AlertDialog help = FreeMatchPlay.top(); help != null; help = FreeMatchPlay.top()) {
            help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.frames(3);
        }
        int turns = 0;
        for (int f = 0; f < 3000 && !g.isResultShown(); f++) {
            host.frames(1);
            if (g.matchState == GameState.MS_TURN && g.mahjong.getTsumoban() == GameState.humanSeat) {
                PlayerClass me = g.mahjong.mjWork.player[GameState.humanSeat];
                assertEquals(me.shanten(me.counts(), me.melds()), GameState.assistShantensuu);
                if (turns++ == 0) {
                    host.shot(new File(shots, "assist-replay.png"));
                }
            }
        }
        assertTrue("the player's turns played back", turns > 0);
        // 戻る: the match's result again
        play.tapItem(g, GameState.HOME_BACK);
        assertFalse(GameActivity.replayMode);
        assertTrue(g.isResultShown());
    }

    /** Pixels of this colour on the screen. */
    int count(int argb) {
        Bitmap b = host.screen();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int p : px) {
            n += p == argb ? 1 : 0;
        }
        return n;
    }

    /** The colours the player's drawn tile shows at a point of its face over twenty frames (a second), each with its count of frames. */
    Map<Integer, Integer> drawnTileColours(GameState g) throws Exception {
        PlayerClass me = g.mahjong.mjWork.player[GameState.humanSeat];
        int i = 0;
        while (g.handIndex[i] != me.getTehaiNum() - 1) {
            i++;
        }
        float u = FreeMatchPlay.unit();
        int x = (int) ((g.handRects[i * 4] + 2) * u), y = (int) ((g.handRects[i * 4 + 1] + 2) * u);
        Map<Integer, Integer> seen = new HashMap<>();
        for (int f = 0; f < 20; f++) {
            host.frames(1);
            seen.merge(host.screen().getPixel(x, y), 1, Integer::sum);
        }
        return seen;
    }

    /**
     * A display option and an assist option each show with their switch on and go with it off:
     * 親番表示 the dealer's mark (its orange box) at the centre, ツモ牌の点滅 the tile drawn blinking.
     */
    @Test
    public void dealerMarkAndDrawnTileBlinkGoWithTheirSwitches() throws Exception {
        GameState g = play.startHome(1080, 1920);
        Settings s = GameState.getSettings();
        s.confDisps[Settings.OPTDISP_ASSIST] = true;
        s.confDisps[Settings.OPTDISP_ASSIST_TSUMOBLINK] = true;
        g.saveConfig();
        play.openTable(g);
        play.playToTurn(g);
        host.shot(new File(shots, "options-on.png"));
        assertTrue("the dealer's mark", count(0xffff8000) > 0);
        assertTrue("the drawn tile blinks", drawnTileColours(g).size() > 1);

        s.confVals[Settings.OPTVALS_OYABANHYOUJI] = 0;
        s.confDisps[Settings.OPTDISP_ASSIST_TSUMOBLINK] = false;
        host.frames(2);
        host.shot(new File(shots, "options-off.png"));
        assertEquals("no dealer's mark", 0, count(0xffff8000));
        // steady: one look in (nearly) every frame, as a frame caught while it is drawn may show another
        assertTrue("the drawn tile steady", java.util.Collections.max(drawnTileColours(g).values()) >= 18);
    }
}

package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Launcher;

import java.io.File;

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
        play.playUntil(g, () -> FreeMatchPlay.mayDiscard(g), 3000);
        assertTrue("the player's turn", FreeMatchPlay.mayDiscard(g));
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
}

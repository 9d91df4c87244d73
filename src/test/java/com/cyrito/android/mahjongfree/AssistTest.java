package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /**
     * アシストモード with シャンテン数, 有効牌 and 安全牌・危険牌 saved on: at the player's turn in a free
     * match the shanten shown is the hand's, each tile marked 不要 keeps it when let go and each
     * marked 必要 raises it.
     */
    @Test
    public void playerTurnShowsShantenAndNeededTiles() throws Exception {
        GameState g = play.startHome(1080, 1920);
        boolean[] disp = GameState.getSettings().confDisps;
        disp[Settings.OPTDISP_ASSIST] = true;
        disp[Settings.OPTDISP_ASSIST_SHANTEN] = true;
        disp[Settings.OPTDISP_ASSIST_YUUKOU] = true;
        disp[Settings.OPTDISP_ASSIST_ANZENKIKEN] = true;
        g.saveConfig();
        play.openTable(g);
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
}

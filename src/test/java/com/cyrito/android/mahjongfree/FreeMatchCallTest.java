package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrito.android.Launcher;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's buttons on the table: calls passed and taken, and riichi. */
@RunWith(RobolectricTestRunner.class)
public class FreeMatchCallTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);

    @After
    public void end() throws Exception {
        host.end();
    }

    /** A チー or ポン on offer: passed once with スキップ, taken by its button the next time (a run chosen when there are several), then the player's discard. */
    @Test
    public void aCallIsOfferedPassedAndTakenByTap() throws Exception {
        GameState g = play.startHome(1080, 1920);
        GameState.cpuWait = 0;
        play.openTable(g);
        BooleanSupplier offered = () -> g.matchState == GameState.MS_CALL
                && (g.isActionOffered(GameState.ACT_PON) || g.isActionOffered(GameState.ACT_CHI));
        play.playMatchesUntil(g, offered, 3);
        assertTrue(offered.getAsBoolean());
        PlayerClass me = g.mahjong.mjWork.player[0];
        int melds = me.getMeldCount();
        play.tapButton(g, GameState.ACT_SKIP);
        host.frames(3);
        assertEquals(melds, me.getMeldCount());

        // a ron by another seat on the same tile goes first: then the next offer is taken
        boolean taken = false;
        for (int tries = 0; tries < 5 && !taken; tries++) {
            play.playMatchesUntil(g, offered, 3);
            assertTrue(offered.getAsBoolean());
            me = g.mahjong.mjWork.player[0];
            melds = me.getMeldCount();
            int call = g.isActionOffered(GameState.ACT_PON) ? GameState.ACT_PON : GameState.ACT_CHI;
            int runs = me.pwk.chiChkCnt0;
            int start = runs > 0 ? me.pwk.chiChkList[runs - 1] : -1;
            play.tapButton(g, call);
            if (call == GameState.ACT_CHI && runs > 1) {
                // the last of the runs on offer
                host.frames(2);
                play.tapButton(g, GameState.BT_CHOICE + runs - 1);
            }
            host.frames(3);
            taken = me.getMeldCount() == melds + 1;
            if (taken && call == GameState.ACT_CHI) {
                assertEquals(start, me.getFuuro(melds).getTile());
            }
        }
        assertTrue(taken);
        assertEquals(GameState.MS_TURN, g.matchState);
        assertEquals(0, g.mahjong.getTsumoban());
        int river = me.getSutehaiCount();
        play.playUntil(g, () -> FreeMatchPlay.mayDiscard(g), 20);
        play.tapTile(g, FreeMatchPlay.discardIndex(g));
        host.frames(2);
        assertEquals(river + 1, me.getSutehaiCount());
    }

    /** リーチ on offer: its tap declares it, a tile leaving tenpai may not go, a tile keeping it does, and the riichi stands. */
    @Test
    public void riichiIsDeclaredByTap() throws Exception {
        GameState g = play.startHome(1080, 1920);
        GameState.cpuWait = 0;
        play.openTable(g);
        PlayerClass me = g.mahjong.mjWork.player[0];
        for (int tries = 0; tries < 10 && !me.isReach(); tries++) {
            play.playMatchesUntil(g, () -> g.isActionOffered(GameState.ACT_RIICHI), 5);
            assertTrue(g.isActionOffered(GameState.ACT_RIICHI));
            me = g.mahjong.mjWork.player[0];
            play.tapButton(g, GameState.ACT_RIICHI);
            host.frames(2);
            assertEquals(1, me.getDeclareState());
            int river = me.getSutehaiCount();
            boolean[] keeps = me.getHandMarks();
            for (int i = 0; i < me.getTehaiNum(); i++) {
                if (!keeps[i]) {
                    play.tapTile(g, i);
                    host.frames(2);
                    assertEquals(river, me.getSutehaiCount());
                    break;
                }
            }
            play.tapTile(g, FreeMatchPlay.discardIndex(g));
            host.frames(6);
            // the riichi tile went (after it, an auto discard of the riichi may follow within these frames)
            assertTrue(me.getSutehaiCount() > river);
            // a ron on the riichi tile ends the hand before the riichi stands
        }
        assertTrue(me.isReach());
        assertTrue(g.mahjong.mjWork.reaboCnt >= 1);
        assertTrue(me.pwk.suteInfo.getReachIndex() >= 0);
    }
}

package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Launcher;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play options of 各種設定 in a free match: 打牌方式 and 時間制限. */
@RunWith(RobolectricTestRunner.class)
public class MatchOptionTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);
    final File shots = new File(System.getProperty("shots", "target/shots"));

    @After
    public void end() throws Exception {
        host.end();
    }

    /** 打牌方式 ２タップ: a first tap picks a tile and a tap on another picks that one; the tile goes at its second tap. */
    @Test
    public void twoTapsPickATileThenDiscardIt() throws Exception {
        GameState g = play.startHome(1080, 1920);
        GameActivity.setTouchType(1);
        GameState.cpuWait = 0;
        play.openTable(g);
        play.playToTurn(g);
        PlayerClass me = g.mahjong.mjWork.player[GameState.humanSeat];
        int river = me.getSutehaiCount();
        int k = FreeMatchPlay.discardIndex(g);
        int other = k == 0 ? 1 : 0;
        play.tapShownTile(g, other);
        play.tapShownTile(g, k);
        assertEquals(river, me.getSutehaiCount());
        assertEquals(k, g.pickedTile);
        Pai chosen = me.getTehai()[k];
        play.tapShownTile(g, k);
        host.frames(2);
        assertEquals(river + 1, me.getSutehaiCount());
        assertEquals(chosen.getNo(), me.getSutehai()[river].getNo());
    }

    /** 時間制限 10 秒: the time left shows on the player's turn, and when it runs out the drawn tile goes with no tap. */
    @Test
    public void timeLimitDiscardsTheDrawnTileForThePlayer() throws Exception {
        GameState g = play.startHome(1080, 1920);
        GameState.getSettings().confVals[Settings.OPTVALS_TIMELIMIT] = 1;
        g.saveConfig();
        GameState.cpuWait = 0;
        play.openTable(g);
        play.playToTurn(g);
        PlayerClass me = g.mahjong.mjWork.player[GameState.humanSeat];
        int river = me.getSutehaiCount();
        int drawn = me.getTehai()[me.getTehaiNum() - 1].getNo();
        host.frames(4);
        assertTrue("the time left runs", g.limitFrames > 0 && g.limitFrames <= 10 * GameState.FRAMES_PER_SECOND);
        shots.mkdirs();
        host.shot(new File(shots, "time-limit.png"));
        for (int f = 0; f < 600 && me.getSutehaiCount() == river; f++) {
            host.frames(1);
        }
        assertEquals(river + 1, me.getSutehaiCount());
        assertEquals(drawn, me.getSutehai()[river].getNo());
    }
}

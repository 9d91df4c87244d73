package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A whole match run by GameState's driver, and the rules as the round flow reaches them through
 * RoundController, PlayerClass and AgariData.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /** 半荘 with four CPU seats: the points always sum to the start, and the ranks end distinct. */
    @Test
    public void watchedHanchanKeepsThePointsAndEndsRanked() {
        GameState g = GameState.getInstance();
        g.setActivity(Robolectric.buildActivity(Activity.class).create().get());
        g.loadData();
        g.saveData.rules.value[0] = 1;
        GameState.cpuWait = 0;
        GameState.gameMode = 2;
        GameState.humanSeat = -1;
        g.startGame();
        MjWork work = g.mahjong.mjWork;
        int total = 4 * g.mahjong.computeRuleValue(2);
        int hands = 0;
        int wins = 0;
        for (int step = 0; step < 200000 && !g.isRankingShown(); step++) {
            g.updateMatch();
            if (g.isResultShown()) {
                hands++;
                wins += g.agariCnt;
                int moved = 0;
                for (int i = 0; i < 4; i++) {
                    moved += g.resultPoints[i];
                }
                // riichi sticks a winner takes come from the table
                assertEquals(work.lastAgari < 0 ? 0 : work.reaboCnt * 1000, moved);
                g.confirmResult();
                assertEquals("points after hand " + hands, total, sumOfPoints(work) + work.reaboCnt * 1000);
            }
        }
        assertTrue("the match ended", g.isRankingShown());
        assertTrue("a hanchan has at least eight hands", hands >= 8 || work.dobonGame);
        assertTrue(wins > 0);
        boolean[] rank = new boolean[4];
        for (int i = 0; i < 4; i++) {
            rank[work.player[i].getTsumoCount()] = true;
            assertEquals(i, work.player[g.mahjong.getSeatOrder()[i]].getTsumoCount());
        }
        assertTrue(rank[0] && rank[1] && rank[2] && rank[3]);
        assertEquals(total, sumOfPoints(work) + work.reaboCnt * 1000);
        g.confirmResult();
        assertEquals(0, g.scene);
        assertFalse(g.running);
        // 観戦モード: nothing goes into the records
        for (int i = 0; i < 4; i++) {
            assertEquals(0, g.saveData.recordData[work.playerChrNo[i]].get(1));
        }
    }

    static int sumOfPoints(MjWork work) {
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            sum += work.player[i].getScore();
        }
        return sum;
    }

    // -------- rules --------

    /** A hand at the start of a round: seat 0 deals, nobody has drawn, the wall is full. */
    static RoundController round() {
        GameState.humanSeat = -1;
        RoundController rc = new RoundController();
        rc.initPlayers();
        for (int i = 0; i < 4; i++) {
            rc.setPlayerChrNo(i, i + 1);
        }
        rc.loadTileRules();
        rc.initGame();
        rc.setOyaban(0);
        rc.resetDealerAndWind();
        rc.applyRetryState(false, false, true);
        rc.assignRelativeSeats();
        rc.resetAllPlayers();
        // dora indicators 白 (dora 發) and, below it, 東 (ura dora 南)
        rc.mjWork.haiyama[130] = new Pai(31);
        rc.mjWork.haiyama[131] = new Pai(27);
        rc.revealDora();
        rc.mjWork.yamaPos = 60;
        return rc;
    }

    static void deal(RoundController rc, int seat, int... tiles) {
        for (int k : tiles) {
            rc.mjWork.player[seat].dealTile(new Pai(k), false);
        }
    }

    static boolean hasYaku(AgariData a, int yaku) {
        for (int i = 0; i < a.yakuCnt; i++) {
            if (a.yaku[i] == yaku) {
                return true;
            }
        }
        return false;
    }

    /** The seat's turn: it draws the tile from the wall and discards it again (ツモ切り). */
    static void drawAndDiscard(RoundController rc, int seat, int tile) {
        MjWork work = rc.mjWork;
        work.tsumoban = seat;
        work.haiyama[work.yamaPos] = new Pai(tile);
        rc.drawNextTile();
        rc.discardTile(false);
    }

    /** 13 tiles far from tenpai: 1m 5m 9m 1p 5p 9p 1s 5s 9s 東南西北 */
    static final int[] NOTEN = { 0, 4, 8, 9, 13, 17, 18, 22, 26, 27, 28, 29, 30 };
    /** 123m 456p 789s 23s 55m: tenpai on 1s and 4s, 平和 */
    static final int[] PINFU = { 0, 1, 2, 12, 13, 14, 24, 25, 26, 19, 20, 4, 4 };

    @Test
    public void winningHandsScoreAsTheRoundSettlesThem() {
        // 立直・門前清自摸和・平和 of seat 1 (not the dealer)
        RoundController rc = round();
        MjWork work = rc.mjWork;
        deal(rc, 0, NOTEN);
        deal(rc, 1, PINFU);
        deal(rc, 2, NOTEN);
        deal(rc, 3, NOTEN);
        PlayerClass p = work.player[1];
        assertEquals(0, p.pwk.shantensuMin);
        assertEquals(2, p.getWaitCount());
        assertEquals(18, p.getWaitTiles()[0].getNo());
        assertEquals(21, p.getWaitTiles()[1].getNo());
        // its first tile goes (a riichi on it would be double riichi); on the next it declares riichi
        // with 北, nobody takes the tile, and the riichi stands
        drawAndDiscard(rc, 1, 31);
        work.tsumoban = 1;
        work.haiyama[work.yamaPos] = new Pai(30);
        rc.drawNextTile();
        assertEquals(2, p.getHandState() & 2);
        rc.updatePlayerFlags(1, false, false, true);
        rc.discardTile(false);
        assertEquals(4, rc.getActionNo());
        rc.dispatchAction();
        rc.checkDiscardCalls();
        assertFalse(rc.resolveActionRequests());
        assertTrue(rc.isPlayerReach(1));
        assertEquals(1, work.reaboCnt);
        assertEquals(29000, p.getScore());
        // another seat's call ends the ippatsu chance; then seat 1 draws 4s
        rc.resetPlayers();
        work.tsumoban = 1;
        work.haiyama[work.yamaPos] = new Pai(21);
        rc.drawNextTile();
        assertEquals(1, p.getHandState() & 1);
        rc.setAction(1, 5);
        rc.dispatchAction();
        AgariData a = rc.getAgariData(1);
        assertTrue(hasYaku(a, PlayerClass.YAKU_REACH) && hasYaku(a, PlayerClass.YAKU_TSUMO) && hasYaku(a, 24));
        assertEquals(3, a.han);
        assertEquals(20, a.fu);
        // 700/1300 and the riichi stick
        assertEquals(3700, rc.pendingPoints[1]);
        assertEquals(-1300, rc.pendingPoints[0]);
        assertEquals(-700, rc.pendingPoints[2]);
        assertEquals(-700, rc.pendingPoints[3]);

        // 国士無双 of seat 2 on seat 3's discard: 19m 19p 19s 東南西北 白 發發, waiting on 中
        rc = round();
        work = rc.mjWork;
        deal(rc, 0, NOTEN);
        deal(rc, 1, NOTEN);
        deal(rc, 2, 0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 31, 32, 32);
        deal(rc, 3, NOTEN);
        assertEquals(1, work.player[2].getWaitCount());
        drawAndDiscard(rc, 3, 33);
        rc.checkDiscardCalls();
        assertTrue(rc.resolveActionRequests());
        assertEquals(2, rc.getActionPno());
        assertEquals(0, rc.getActionNo());
        rc.dispatchAction();
        a = rc.getAgariData(2);
        assertTrue(hasYaku(a, PlayerClass.YAKU_KOKUSHI));
        assertEquals(0, a.fu);
        assertEquals(32000, rc.pendingPoints[2]);
        assertEquals(-32000, rc.pendingPoints[3]);
        assertEquals(2, work.lastAgari);
        assertEquals(3, work.furikomiPno);

        // 小三元 of seat 1: 白白白 發發發 中中 123m 45p, drawing 3p
        rc = round();
        deal(rc, 0, NOTEN);
        deal(rc, 1, 31, 31, 31, 32, 32, 32, 33, 33, 0, 1, 2, 12, 13);
        deal(rc, 2, NOTEN);
        deal(rc, 3, NOTEN);
        drawAndDiscard(rc, 1, 8);
        rc.mjWork.tsumoban = 1;
        rc.mjWork.haiyama[rc.mjWork.yamaPos] = new Pai(11);
        rc.drawNextTile();
        rc.setAction(1, 5);
        rc.dispatchAction();
        assertTrue(hasYaku(rc.getAgariData(1), 33));
    }

    /** アリス (rule 203): the wall beyond the dora indicator turns 1m, 5m, 東; seat 1 holds 1m and 5m 5m. */
    @Test
    public void aliceCountsTheHeldTilesTurnedFromTheWall() {
        // 翻数加算: 門前清自摸和・平和 20 fu 2 han and アリス 3
        AgariData a = aliceRound(1).getAgariData(1);
        assertTrue(hasYaku(a, 186));
        assertEquals(3, a.aliceCnt);
        assertEquals(5, a.han);
        // 懸賞加算: 400/700 and 3000 from each payer
        RoundController rc = aliceRound(2);
        assertFalse(hasYaku(rc.getAgariData(1), 186));
        assertEquals(10500, rc.pendingPoints[1]);
        assertEquals(-3700, rc.pendingPoints[0]);
        assertEquals(-3400, rc.pendingPoints[2]);
    }

    static RoundController aliceRound(int rule) {
        RoundController rc = round();
        MjWork work = rc.mjWork;
        work.rules.value[203] = rule;
        work.rules.value[204] = 0;
        work.haiyama[128] = new Pai(0);
        work.haiyama[126] = new Pai(4);
        work.haiyama[124] = new Pai(27);
        deal(rc, 0, NOTEN);
        deal(rc, 1, PINFU);
        deal(rc, 2, NOTEN);
        deal(rc, 3, NOTEN);
        drawAndDiscard(rc, 1, 31);
        work.tsumoban = 1;
        work.haiyama[work.yamaPos] = new Pai(21);
        rc.drawNextTile();
        rc.setAction(1, 5);
        rc.dispatchAction();
        return rc;
    }

    @Test
    public void discardsOfferTheCallsAndFuritenStopsRon() {
        RoundController rc = round();
        MjWork work = rc.mjWork;
        // seat 0 is the player: 34m 777p 22s 567s 東東 中, one from tenpai
        rc.setPlayerChrNo(0, 0);
        deal(rc, 0, 2, 3, 15, 15, 15, 19, 19, 22, 23, 24, 27, 27, 33);
        assertEquals(1, work.player[0].pwk.shantensuMin);
        assertFalse(work.player[0].isTenpai());
        deal(rc, 1, NOTEN);
        deal(rc, 2, NOTEN);
        deal(rc, 3, NOTEN);
        // 7p from the seat before: pon and kan, no chi
        drawAndDiscard(rc, 3, 15);
        assertTrue(rc.checkDiscardCalls());
        assertTrue(rc.isPonAble() && rc.isKanAble());
        assertFalse(rc.isChiAble() || rc.isRonAble());
        rc.resolveActionRequests();
        // 5m from the seat before: chi only
        drawAndDiscard(rc, 3, 4);
        assertTrue(rc.checkDiscardCalls());
        assertTrue(rc.isChiAble());
        assertFalse(rc.isPonAble() || rc.isKanAble() || rc.isRonAble());
        rc.resolveActionRequests();
        // 5m from the seat opposite: nothing, chi is only from the seat before
        drawAndDiscard(rc, 2, 4);
        assertFalse(rc.checkDiscardCalls());
        rc.resolveActionRequests();

        // furiten: seat 1 lets its own wait 4s go, and cannot ron the other wait 1s
        rc = round();
        work = rc.mjWork;
        deal(rc, 1, PINFU);
        PlayerClass p = work.player[1];
        assertTrue(p.canRon(new Pai(18)));
        drawAndDiscard(rc, 1, 21);
        assertTrue(p.isTenpai());
        assertTrue(p.isFuriten(new Pai(18)));
        assertFalse(p.canRon(new Pai(18)));

        // a ron passed on another seat's discard is furiten until the seat's own turn
        rc = round();
        work = rc.mjWork;
        rc.setPlayerChrNo(0, 0);
        deal(rc, 0, PINFU);
        deal(rc, 1, NOTEN);
        deal(rc, 2, NOTEN);
        deal(rc, 3, NOTEN);
        p = work.player[0];
        drawAndDiscard(rc, 3, 18);
        assertTrue(rc.checkDiscardCalls());
        assertTrue(rc.isRonAble());
        // the player skips
        assertFalse(rc.resolveActionRequests());
        assertFalse(p.canRon(new Pai(21)));
        rc.resetPlayerTurn(0);
        assertTrue(p.canRon(new Pai(21)));
    }

    @Test
    public void anExhaustiveDrawPaysTheTenpaiSeats() {
        RoundController rc = round();
        MjWork work = rc.mjWork;
        // seat 1 tenpai, seats 0, 2 and 3 noten
        deal(rc, 1, PINFU);
        deal(rc, 0, NOTEN);
        deal(rc, 2, 1, 5, 10, 14, 19, 23, 27, 28, 29, 30, 31, 32, 33);
        deal(rc, 3, 2, 6, 11, 15, 20, 24, 27, 28, 29, 30, 31, 32, 33);
        work.yamaPos = work.rinshan + 1 - GameSettings.reservedTiles;
        assertFalse(rc.checkExhaustiveDraw());
        assertEquals(-1, work.lastAgari);
        assertEquals(0, work.ryuukyokuType);
        rc.handleExhaustiveDraw();
        rc.computeDrawPayments();
        assertEquals(3000, rc.pendingPoints[1]);
        assertEquals(-1000, rc.pendingPoints[0]);
        assertEquals(-1000, rc.pendingPoints[2]);
        assertEquals(-1000, rc.pendingPoints[3]);
        // two seats tenpai share it: 1500 each from the other two
        work.player[0].resetRound();
        deal(rc, 0, PINFU);
        rc.computeDrawPayments();
        assertEquals(1500, rc.pendingPoints[0]);
        assertEquals(1500, rc.pendingPoints[1]);
        assertEquals(-1500, rc.pendingPoints[2]);
        assertEquals(-1500, rc.pendingPoints[3]);
    }
}

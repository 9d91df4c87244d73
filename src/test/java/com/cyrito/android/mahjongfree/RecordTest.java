package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.cyrito.android.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 戦績: the records a match leaves, the ranking of a statistic, and the reset. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);

    /** The app's process ends after each test, so that the next one starts a new one. */
    @After
    public void end() throws Exception {
        host.end();
    }

    /** Rows of RecordPanel.recordRows: 対局数, 通算ポイント, 平均順位. */
    static final int ROW_GAMES = 0, ROW_POINTS = 4, ROW_AVERAGE_RANK = 16;

    /**
     * A free match from home to its end. The CPU seats play for themselves; the player wins when
     * offered and otherwise lets the tile go that discardIndex chooses and passes every call, as from
     * the table. The driver is stepped here without waits rather than a frame apart.
     */
    void playFreeMatch(GameState g) throws Exception {
        GameState.cpuWait = 0;
        play.openTable(g);
        assertEquals(1, g.scene);
        g.pause();
        host.frames(2);
        for (int step = 0; step < 200000 && !g.isRankingShown(); step++) {
            if (g.isResultShown()) {
                g.confirmResult();
            } else if (g.isActionOffered(GameState.ACT_TSUMO)) {
                g.humanAction(GameState.ACT_TSUMO);
            } else if (g.isActionOffered(GameState.ACT_RON)) {
                g.humanAction(GameState.ACT_RON);
            } else if (g.isActionOffered(GameState.ACT_SKIP)) {
                g.humanAction(GameState.ACT_SKIP);
            } else if (g.matchState == GameState.MS_TURN && g.mahjong.getTsumoban() == GameState.humanSeat) {
                g.humanDiscard(FreeMatchPlay.discardIndex(g));
            }
            g.updateMatch();
        }
        assertTrue("the match ended", g.isRankingShown());
        g.confirmResult();
        g.resume();
        play.waitHome();
    }

    /** A button of the records screen; the next list's buttons are there once it has faded in. */
    void tapButton(GameState g, int item) throws Exception {
        play.tapItem(g, item);
        host.frames(4);
    }

    /** The list the records screen shows now. */
    ListView shownList(GameState g) {
        return ((Mahjong) g.activity).recordPanel.listViews[((Mahjong) g.activity).getRecordMode()];
    }

    /** The value shown in a row of the personal list, scrolled to the top. */
    String personalValue(GameState g, int row) throws Exception {
        ListView list = shownList(g);
        list.setSelectionFromTop(row, 0);
        host.frames(2);
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        return ((PersonalViewHolder) child.getTag()).valueText.getText().toString().trim();
    }

    /** A tap on a row of the list shown, scrolled to the top; then the lists cross-fade. */
    void tapRow(GameState g, int row) throws Exception {
        ListView list = shownList(g);
        list.setSelectionFromTop(row, 0);
        host.frames(2);
        play.tapRow(list, row);
        host.frames(12);
    }

    @Test
    public void aMatchIsCountedAndItsStatisticsRankThePlayers() throws Exception {
        GameState g = play.startHome(1080, 1920);
        playFreeMatch(g);
        int rank = g.mahjong.mjWork.player[0].getTsumoCount() + 1;
        tapButton(g, GameState.HOME_RECORD);
        assertEquals(GameState.HOME_RECORD, g.openScreen);
        assertEquals(RecordPanel.record_personal, g.recordList);
        assertEquals("1", personalValue(g, ROW_GAMES));
        assertEquals(rank + ".00", personalValue(g, ROW_AVERAGE_RANK));

        // 通算ポイント of the player and the 30 opponents, highest first: those who played the match,
        // then the others unranked
        int ranked = 0;
        for (int chr : g.mahjong.mjWork.playerChrNo) {
            ranked += chr < 31 ? 1 : 0;
        }
        tapRow(g, ROW_POINTS);
        assertEquals(RecordPanel.record_ranking, g.recordList);
        RecordPanel panel = ((Mahjong) g.activity).recordPanel;
        assertEquals("　通算ポイント", panel.titleViews[1].getText().toString());
        assertEquals(31, panel.visibleCount);
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < panel.visibleCount; i++) {
            RankingItem entry = (RankingItem) panel.ruleEntries.get(i);
            if (i < ranked) {
                int points = Integer.parseInt(entry.valueText);
                assertTrue(points <= last);
                assertEquals(points == last ? ((RankingItem) panel.ruleEntries.get(i - 1)).rankText : "第" + (i + 1) + "位", entry.rankText);
                last = points;
            } else {
                assertEquals("－", entry.valueText);
                assertEquals("－", entry.rankText);
            }
        }
        assertTrue(panel.findFirstUnlocked() < ranked);
        assertEquals(GameState.playerNames[0], ((RankingItem) panel.ruleEntries.get(panel.findFirstUnlocked())).nameText);

        // 戻る leaves the ranking for the player's records, and then the screen
        tapButton(g, GameState.HOME_BACK);
        assertEquals(RecordPanel.record_personal, g.recordList);
        tapButton(g, GameState.HOME_BACK);
        host.frames(10);
        assertEquals(-1, g.openScreen);
    }

    @Test
    public void aResetAsksFirstEmptiesTheRecordsAndSurvivesARestart() throws Exception {
        GameState g = play.startHome(1080, 1920);
        playFreeMatch(g);
        tapButton(g, GameState.HOME_RECORD);
        assertEquals("1", personalValue(g, ROW_GAMES));

        // いいえ keeps the records
        tapButton(g, GameState.HOME_RECORD_RESET);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("戦績の初期化", shadowOf(dialog).getTitle().toString());
        host.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        host.frames(12);
        assertEquals("1", personalValue(g, ROW_GAMES));

        tapButton(g, GameState.HOME_RECORD_RESET);
        host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        host.frames(12);
        assertEquals("－", personalValue(g, ROW_GAMES));
        for (RecordData record : g.saveData.recordData) {
            assertEquals(0, record.get(1));
        }

        host.restart();
        g = play.waitHome();
        tapButton(g, GameState.HOME_RECORD);
        assertEquals("－", personalValue(g, ROW_GAMES));
        assertEquals("－", personalValue(g, ROW_AVERAGE_RANK));
    }
}

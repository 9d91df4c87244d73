package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Launcher;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 牌譜: a watched match is recorded hand by hand into the history, a round of it is kept as a
 * favourite across a restart of the app, and played back it ends on the result the match showed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);
    final File shots = new File(System.getProperty("shots", "target/shots"));

    @After
    public void end() throws Exception {
        host.end();
    }

    /** What the table showed at the result of one hand. */
    static class Result {
        int agariCnt;
        int[] agariList;
        int[] points;
        boolean[] tenpai;
        int han;
        int point;
    }

    static Result resultOf(GameState g) {
        Result r = new Result();
        r.agariCnt = g.agariCnt;
        r.agariList = java.util.Arrays.copyOf(g.agariList, g.agariCnt);
        r.points = g.resultPoints.clone();
        r.tenpai = g.resultTenpai.clone();
        if (g.agariCnt > 0) {
            r.han = g.getResultAgari(0).han;
            r.point = g.getResultAgari(0).point;
        }
        return r;
    }

    /** Waits for the home menu and closes the notices of the start. */
    GameState home() throws Exception {
        shots.mkdirs();
        return play.waitHome();
    }

    static AlertDialog top() {
        return FreeMatchPlay.top();
    }

    static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    static String message(AlertDialog d) {
        return ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the item of the open menu row (a home entry or a screen's button) at its centre. */
    void tapItem(GameState g, int item) throws Exception {
        play.tapItem(g, item);
    }

    View row(ListView list, int position) throws Exception {
        list.setSelection(position);
        host.frames(2);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a view: a list takes a tap as a click once its pressed state has passed on the main looper's clock. */
    void tap(View view) throws Exception {
        host.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        host.frames(10);
    }

    ListView tab(int tab) {
        return ((Mahjong) GameActivity.instance).playBackPanel.listViews[tab];
    }

    /** 対局 → 観戦モード (as the guide's add button leaves it), confirmed; the match is then stepped here instead of by the frames. */
    void startWatch(GameState g) throws Exception {
        GameState.cpuWait = 0;
        tapItem(g, GameState.HOME_MATCH);
        tapItem(g, GameState.HOME_WATCH);
        play.tapButton(g, GameState.BT_DECIDE);
        host.frames(5);
        assertEquals("観戦モード確認", title(top()));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertEquals(1, g.scene);
        g.pause();
        host.frames(2);
    }

    /** A watched match to its final ranking, one step a call as the frames do; what each hand's result showed. */
    List<Result> watchMatch(GameState g) throws Exception {
        startWatch(g);
        List<Result> results = new ArrayList<>();
        for (int step = 0; step < 200000 && !g.isRankingShown(); step++) {
            g.updateMatch();
            if (g.isResultShown()) {
                results.add(resultOf(g));
                g.confirmResult();
            }
        }
        assertTrue(g.isRankingShown());
        g.confirmResult();
        g.resume();
        host.frames(20);
        return results;
    }

    /** 牌譜 → 試合履歴 → the rounds of the match played. */
    void openRounds(GameState g) throws Exception {
        tapItem(g, GameState.HOME_PLAYBACK);
        assertEquals(GameState.HOME_PLAYBACK, g.openScreen);
        tapItem(g, GameState.PB_HISTORY);
        tap(row(tab(GameState.TAB_HISTORY), 0));
        assertEquals(GameState.TAB_ROUND, g.playBackTab);
    }

    /** 牌譜操作 of a round → お気に入りに追加; the memo asked then is left empty. */
    void addFavourite(int round) throws Exception {
        tap(row(tab(GameState.TAB_ROUND), round));
        assertEquals("牌譜操作", title(top()));
        tap(row(top().getListView(), 1));
        assertEquals("登録成功", title(top()));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertEquals("メモ入力", title(top()));
        top().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.frames(5);
    }

    @Test
    public void aWatchedMatchIsRecordedKeptAsFavouriteAndPlayedBack() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("watchType", 2).commit();
        host.start(1080, 1920);
        GameState g = home();
        List<Result> results = watchMatch(g);

        // 牌譜 → 試合履歴: the match, ended, with each of its hands
        openRounds(g);
        assertEquals(1, g.playBackHistory.getCount());
        PlayBackHistoryData match = g.playBackHistory.list[0];
        assertTrue(match.isClosed());
        assertEquals(results.size(), match.getHeadCount());
        host.shot(new File(shots, "rounds.png"));

        // the last hand won, or else the last hand, as a favourite with its memo
        int hand = results.size() - 1;
        for (int i = results.size() - 1; i >= 0 && results.get(hand).agariCnt == 0; i--) {
            hand = i;
        }
        tap(row(tab(GameState.TAB_ROUND), hand));
        tap(row(top().getListView(), 1));
        assertEquals("登録成功", title(top()));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        host.type("決勝の局");
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertEquals(1, g.playBackFavorite.countSaved());
        // the same round again is refused
        tap(row(tab(GameState.TAB_ROUND), hand));
        tap(row(top().getListView(), 1));
        assertEquals("登録失敗", title(top()));
        assertTrue(message(top()).startsWith("　同じ牌譜が「お気に入り」に登録されています。"));
        host.shot(new File(shots, "favourite-duplicate.png"));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertEquals(1, g.playBackFavorite.countSaved());

        // the app starts again: the favourite is there with its memo
        host.restart();
        g = home();
        tapItem(g, GameState.HOME_PLAYBACK);
        assertEquals(1, g.playBackFavorite.countSaved());
        assertEquals("決勝の局", g.playBackFavorite.list[0].getMemo());
        host.shot(new File(shots, "favourites.png"));

        // 牌譜再生, at the fastest speed, to its last step
        tap(row(tab(GameState.TAB_FAVORITE), 0));
        tap(row(top().getListView(), 0));
        assertTrue(GameActivity.replayMode);
        assertEquals(1, g.scene);
        // the controller's guide, the first time
        assertEquals("ご案内", title(top()));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        host.shot(new File(shots, "playback.png"));
        // お気に入りに追加 of a favourite played back is refused
        play.tapButton(g, GameState.BT_FAVORITE);
        host.frames(5);
        assertEquals("ご注意", title(top()));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertEquals(1, g.playBackFavorite.countSaved());
        for (int i = 0; i < 3; i++) {
            tapItem(g, GameState.PB_FASTER);
        }
        assertEquals(7, GameState.getReplaySpeed());
        for (int i = 0; i < 1000 && !g.isResultShown(); i++) {
            host.frames(1);
        }
        assertTrue(g.isResultShown());
        host.shot(new File(shots, "playback-result.png"));
        Result shown = results.get(hand);
        Result played = resultOf(g);
        assertEquals(shown.agariCnt, played.agariCnt);
        assertArrayEquals(shown.agariList, played.agariList);
        assertArrayEquals(shown.points, played.points);
        assertArrayEquals(shown.tenpai, played.tenpai);
        assertEquals(shown.han, played.han);
        assertEquals(shown.point, played.point);

        // 戻る: the list again
        tapItem(g, GameState.HOME_BACK);
        assertFalse(GameActivity.replayMode);
        assertEquals(0, g.scene);
        assertEquals(GameState.HOME_PLAYBACK, g.openScreen);
    }

    @Test
    public void anEndedMatchCannotBeResumedAndFavouritesGoOnlyConfirmedAndUnprotected() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("watchType", 2).commit();
        host.start(1080, 1920);
        GameState g = home();
        watchMatch(g);
        openRounds(g);
        addFavourite(0);
        addFavourite(1);
        // back to the history: a long press on the match ended is refused
        tapItem(g, GameState.HOME_BACK);
        assertEquals(GameState.TAB_HISTORY, g.playBackTab);
        play.longPress(row(tab(GameState.TAB_HISTORY), 0));
        assertEquals("再開不能", title(top()));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertEquals(GameState.HOME_PLAYBACK, g.openScreen);
        assertEquals(0, g.scene);

        // the favourites: the first one protected, 全削除 leaves it
        tapItem(g, GameState.HOME_BACK);
        assertEquals(2, g.playBackFavorite.countSaved());
        tap(((FavoriteRowHolder) row(tab(GameState.TAB_FAVORITE), 0).getTag()).lock);
        PlayBackHeadData kept = g.playBackFavorite.list[0];
        assertTrue(kept.isLockFlag());
        tapItem(g, GameState.PB_DELETE_ALL);
        assertEquals("牌譜の全削除", title(top()));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertEquals(1, g.playBackFavorite.countSaved());
        assertTrue(g.playBackFavorite.list[0] == kept);

        // 削除 asks first: いいえ keeps it; unprotected, はい deletes it and its file
        tap(((FavoriteRowHolder) row(tab(GameState.TAB_FAVORITE), 0).getTag()).lock);
        assertFalse(kept.isLockFlag());
        tap(row(tab(GameState.TAB_FAVORITE), 0));
        tap(row(top().getListView(), 4));
        assertEquals("牌譜の削除", title(top()));
        top().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.frames(5);
        assertEquals(1, g.playBackFavorite.countSaved());
        tap(row(tab(GameState.TAB_FAVORITE), 0));
        tap(row(top().getListView(), 4));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertEquals(0, g.playBackFavorite.countSaved());
        assertFalse(g.activity.getFileStreamPath(kept.getFileName()).exists());
    }
    @Test
    public void aMatchLeftOpenIsContinuedFromItsHistoryAndRecordedOn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("watchType", 2).commit();
        host.start(1080, 1920);
        GameState g = home();
        startWatch(g);
        // two hands, then the app ends with the match saved before the third
        for (int hands = 0, step = 0; hands < 2 && step < 100000; step++) {
            g.updateMatch();
            if (g.isResultShown()) {
                g.confirmResult();
                hands++;
            }
        }
        host.restart();
        g = home();
        tapItem(g, GameState.HOME_PLAYBACK);
        tapItem(g, GameState.PB_HISTORY);
        PlayBackHistoryData match = g.playBackHistory.list[0];
        assertFalse(match.isClosed());
        assertEquals(2, match.getHeadCount());
        host.shot(new File(shots, "history-open.png"));

        // a long press on it: the match goes on, and its next hand joins it in the history
        play.longPress(row(tab(GameState.TAB_HISTORY), 0));
        for (int i = 0; i < 50 && !(g.scene == 1 && g.running); i++) {
            host.frames(1);
        }
        assertEquals(1, g.scene);
        g.pause();
        host.frames(2);
        for (int step = 0; step < 100000 && !g.isResultShown(); step++) {
            g.updateMatch();
        }
        assertEquals(1, g.playBackHistory.getCount());
        assertEquals(3, g.playBackHistory.list[0].getHeadCount());
    }
    @Test
    public void aHandsResultPlaysTheHandBackAndReturnsToIt() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("watchType", 2).commit();
        host.start(1080, 1920);
        GameState g = home();
        startWatch(g);
        for (int step = 0; step < 100000 && !g.isResultShown(); step++) {
            g.updateMatch();
        }
        Result shown = resultOf(g);
        RoundController match = g.mahjong;
        g.resume();
        host.frames(5);

        host.shot(new File(shots, "result.png"));
        // the result's リプレイ: what it is, the first time, then the speed's guide
        int i = 0;
        while (g.buttonValues[i] != GameState.BT_REPLAY) {
            i++;
        }
        float unit = 1.5f * GameActivity.scale;
        host.tap((int) ((g.buttonRects[i * 4] + g.buttonRects[i * 4 + 2] / 2) * unit), (int) ((g.buttonRects[i * 4 + 1] + g.buttonRects[i * 4 + 3] / 2) * unit));
        host.frames(5);
        assertTrue(GameActivity.replayMode);
        assertFalse(GameActivity.recordMode);
        for (String help : new String[] { "リプレイ", "スピード" }) {
            assertTrue(shadowOf(top()).getMessage().toString().contains(help));
            top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.frames(5);
        }
        // お気に入りに追加 of the hand played back: 登録完了
        play.tapButton(g, GameState.BT_FAVORITE);
        host.frames(5);
        assertEquals("登録完了", title(top()));
        host.shot(new File(shots, "replay-favourite.png"));
        top().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(5);
        assertEquals(1, g.playBackFavorite.countSaved());
        for (int k = 0; k < 3; k++) {
            tapItem(g, GameState.PB_FASTER);
        }
        for (int k = 0; k < 1000 && !g.isResultShown(); k++) {
            host.frames(1);
        }
        assertTrue(g.isResultShown());
        assertArrayEquals(shown.points, resultOf(g).points);

        // 戻る: the match's result as it was, and a tap goes on to the next hand
        tapItem(g, GameState.HOME_BACK);
        assertFalse(GameActivity.replayMode);
        assertTrue(g.mahjong == match);
        assertTrue(g.isResultShown());
        Result back = resultOf(g);
        assertArrayEquals(shown.agariList, back.agariList);
        assertArrayEquals(shown.points, back.points);
        assertArrayEquals(shown.tenpai, back.tenpai);
        host.tap(30, 1850);
        host.frames(20);
        assertTrue(g.matchState > GameState.MS_HAND && g.matchState < GameState.MS_RESULT);
    }
}

package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.cyrito.android.Launcher;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KnockoutTest {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);
    final File shots = new File(System.getProperty("shots", "target/shots"));

    @After
    public void end() throws Exception {
        host.end();
    }

    /**
     * 勝ち抜き戦 (added from the guide) started from home with １位限定; the back key in its first
     * hand asks to surrender, and 降参する ends the match with the player 300000 points down, the
     * challenge recorded as given up (its members and points by place) and the notice that the
     * knockout ends.
     */
    @Test
    public void surrenderEndsTheKnockoutAndRecordsTheChallenge() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("kachinuki", true).commit();
        GameState g = play.startHome(1080, 1920);
        play.tapItem(g, GameState.HOME_MATCH);
        play.tapItem(g, GameState.HOME_KACHINUKI);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("勝ち抜き条件選択", shadowOf(ask).getTitle().toString());
        shadowOf(ask).clickOnItem(0);
        for (int i = 0; i < 50 && g.scene != 1; i++) {
            host.frames(1);
        }
        assertEquals(1, g.scene);
        assertEquals(1, GameState.gameMode);
        ChallengeHeadData head = g.challengeHeads[g.activeChallengeIndex];
        assertTrue(head.isBattle());
        play.playUntil(g, () -> g.mahjong.mjWork.player[0].getSutehaiCount() >= 1, 5000);
        int before = g.mahjong.mjWork.player[0].getScore();

        host.back();
        host.frames(3);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("降参確認", shadowOf(ask).getTitle().toString());
        host.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        host.frames(5);
        assertTrue(g.isRankingShown());
        assertTrue(g.mahjong.mjWork.player[0].getScore() <= before - 300000);
        assertFalse(g.hasSavedMatch());
        int[] chr = g.mahjong.getPlayerChrNos().clone();
        int[] scores = new int[4];
        for (int p = 0; p < 4; p++) {
            scores[p] = g.mahjong.mjWork.player[p].getScore();
        }

        play.tapAt(20, 20);
        host.frames(5);
        assertEquals(0, g.scene);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("お知らせ（ １試合経過 ）", shadowOf(notice).getTitle().toString());
        assertTrue(shadowOf(notice).getMessage().toString().contains("になれませんでした"));
        ChallengeHeadData[] saved = (ChallengeHeadData[]) GameState.loadObject(GameState.CHALLENGE_FILE);
        ChallengeHeadData s = saved[g.activeChallengeIndex];
        assertEquals(ChallengeHeadData.RESULT_GIVEUP, s.result);
        assertFalse(s.isBattle());
        assertEquals(0, s.winMatches);
        // the challenge's detail: the four characters by place with their points, the player last
        assertEquals(0, s.members[3]);
        for (int i = 0; i < 4; i++) {
            int p = 0;
            while (p < 3 && chr[p] != s.members[i]) {
                p++;
            }
            assertEquals(chr[p], s.members[i]);
            assertEquals(scores[p], s.points[i]);
        }
        host.tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(-1, play.waitHome().activeChallengeIndex);
    }

    /**
     * The challenge list (戦績 → 戦績切替 → 勝ち抜き戦（チャレンジ）) with a challenge in progress, left
     * when the app ended, and two given up before, one of them protected: 全削除 asks first, then
     * deletes only the one neither protected nor in progress; a long press on the one in progress
     * continues its match. The player's records have their ご案内.
     */
    @Test
    public void deleteAllKeepsTheProtectedAndTheChallengeInProgressWhichALongPressContinues() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("kachinuki", true).commit();
        GameState g = play.startHome(1080, 1920);
        play.tapItem(g, GameState.HOME_MATCH);
        play.tapItem(g, GameState.HOME_KACHINUKI);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        for (int i = 0; i < 50 && !(g.scene == 1 && g.hasSavedMatch()); i++) {
            host.frames(1);
        }
        assertTrue(g.hasSavedMatch());
        host.restart();
        g = play.waitHome();

        // two challenges given up, recorded as the knockout records them; the second is protected
        for (int i = 0; i < 2; i++) {
            Thread.sleep(5);
            int slot = g.findChallengeSlot();
            ChallengeHeadData head = g.challengeHeads[slot];
            head.start(0, i + 2, g.saveData.rules);
            head.recordResult(true, new int[] { 0, 1, 2, 3 }, new int[] { 0, 1, 2, 3 }, new int[4]);
            head.clearBattleFlag();
            if (i == 1) {
                head.toggleLock();
            }
            g.saveChallenge(slot);
        }
        g.sortChallenges();

        play.tapItem(g, GameState.HOME_RECORD);
        host.frames(4);
        shots.mkdirs();
        host.shot(new File(shots, "records.png"));
        play.tapItem(g, GameState.HOME_RECORD_GUIDE);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ご案内", shadowOf(help).getTitle().toString());
        assertTrue(shadowOf(help).getMessage().toString().contains("ランキング形式"));
        host.tap(help.getButton(DialogInterface.BUTTON_POSITIVE));
        host.frames(2);

        play.tapItem(g, GameState.HOME_RECORD_MODE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        host.frames(16);
        assertEquals(RecordPanel.record_history, g.recordList);
        assertEquals(3, existing(g));
        host.shot(new File(shots, "challenges.png"));

        // いいえ deletes nothing; はい all but the protected one and the one in progress
        play.tapItem(g, GameState.HOME_RECORD_DELETE_ALL);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("全件削除", shadowOf(ask).getTitle().toString());
        host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        host.frames(12);
        assertEquals(3, existing(g));
        play.tapItem(g, GameState.HOME_RECORD_DELETE_ALL);
        host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        host.frames(12);
        assertEquals(2, existing(g));
        ChallengeHeadData[] saved = (ChallengeHeadData[]) GameState.loadObject(GameState.CHALLENGE_FILE);
        int battle = -1;
        for (int i = 0; i < 2; i++) {
            ChallengeHeadData head = saved[g.challengeOrder[i]];
            assertTrue(head.isExist() && (head.isLocked() || head.isBattle()));
            battle = head.isBattle() ? i : battle;
        }
        host.shot(new File(shots, "challenges-deleted.png"));

        // a long press on the challenge in progress: its match goes on
        ListView list = ((Mahjong) g.activity).recordPanel.listViews[RecordPanel.record_history];
        play.longPress(list.getChildAt(battle - list.getFirstVisiblePosition()));
        for (int i = 0; i < 50 && !(g.scene == 1 && g.running); i++) {
            host.frames(1);
        }
        assertEquals(1, g.scene);
        assertEquals(1, GameState.gameMode);
    }

    /** Challenges shown in the list (the rest of its 30 rows are empty). */
    int existing(GameState g) {
        RecordPanel panel = ((Mahjong) g.activity).recordPanel;
        assertNotNull(panel);
        int n = 0;
        for (Object row : panel.challengeItems) {
            n += ((ChallengeRecord) row).isExists() ? 1 : 0;
        }
        return n;
    }
}

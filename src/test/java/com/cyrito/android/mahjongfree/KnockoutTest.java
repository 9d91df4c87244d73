package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyrito.android.Launcher;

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

    @After
    public void end() throws Exception {
        host.end();
    }

    /**
     * 勝ち抜き戦 (added from the guide) started from home with １位限定; the back key in its first
     * hand asks to surrender, and 降参する ends the match with the player 300000 points down, the
     * challenge recorded as given up and the notice that the knockout ends.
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
        host.tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(-1, play.waitHome().activeChallengeIndex);
    }
}

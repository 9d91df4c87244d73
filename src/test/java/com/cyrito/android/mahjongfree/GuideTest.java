package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** ガイド: its three pages turned with the next button, and its button that adds 勝ち抜き戦 to the home menu. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends GuideScreens {

    @Test
    public void theNextButtonTurnsThePagesRound() throws Exception {
        GameState g = home();
        openOthers(g, GameState.HOME_GUIDE);
        assertEquals("アプリ全般", text(R.id.subTitle));
        int[] pages = { 1, 2, 0 };
        String[] titles = { "ルール設定", "対局全般", "アプリ全般" };
        for (int k = 0; k < pages.length; k++) {
            host.tap(view(R.id.nextBT));
            for (int f = 0; f < 60 && !(GameState.baseIndex == pages[k] && g.screenShown); f++) {
                host.frames(1);
            }
            assertEquals(GameState.HOME_GUIDE, g.openScreen);
            assertEquals(pages[k], GameState.baseIndex);
            host.frames(2);
            assertEquals(titles[k], text(R.id.subTitle));
        }
        // the back key closes the guide from any page
        host.back();
        waitHome(g);
    }

    /**
     * ゲームモード: 勝ち抜き戦 is not offered before a free match was played; once one was, the add
     * button puts it on the match menu, and the guide then explains it.
     */
    @Test
    public void itsAddButtonPutsTheKnockoutOnTheMatchMenu() throws Exception {
        GameState g = home();
        openOthers(g, GameState.HOME_GUIDE);
        assertEquals(View.VISIBLE, view(R.id.gamemode_off_close).getVisibility());
        assertEquals(View.GONE, view(R.id.gamemode_off_open).getVisibility());
        host.back();
        waitHome(g);
        g.saveData.recordData[0].increment(1);
        tapItem(g, GameState.HOME_MATCH);
        assertFalse(contains(g.menuItems[1], GameState.HOME_KACHINUKI));
        tapItem(g, GameState.HOME_BACK);
        openOthers(g, GameState.HOME_GUIDE);
        host.tap(view(R.id.appendBT));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ご案内", Shadows.shadowOf(notice).getTitle().toString());
        host.tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        waitHome(g);
        tapItem(g, GameState.HOME_MATCH);
        assertTrue(contains(g.menuItems[1], GameState.HOME_KACHINUKI));
        tapItem(g, GameState.HOME_BACK);
        openOthers(g, GameState.HOME_GUIDE);
        assertEquals(View.VISIBLE, view(R.id.gamemode_kachinuki).getVisibility());
        assertEquals(View.GONE, view(R.id.gamemode_off_open).getVisibility());
    }

    static boolean contains(int[] items, int item) {
        for (int i : items) {
            if (i == item) {
                return true;
            }
        }
        return false;
    }
}

package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.cyrito.android.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ルール設定 from home: a rule changed and saved is the next match's, 戻る drops an unsaved one after
 * asking, and a rule's name opens its explanation in the guide, from which the editor comes back
 * with its unsaved change.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleSettingsTest extends RuleScreens {
    final java.io.File shots = new java.io.File(System.getProperty("shots", "target/shots"));

    @Test
    public void ruleSavedIsTheOneTheNextMatchPlays() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        RuleSettingsScreen s = openRules(g);
        assertEquals("東風戦", shown(s, 0));
        assertFalse("更新 waits for a change", s.leftButton.isEnabled());
        change(s, 0, "試合長", 1);
        assertEquals("半荘戦", shown(s, 0));
        update(g, s);
        assertEquals(1, g.saveData.rules.getValue(0));
        assertEquals(1, savedRules().getValue(0));

        // フリー対戦: 決定 with the opponents drawn, then ルール確認 shows the saved rule and can't change it
        tapItem(g, GameState.HOME_MATCH);
        tapItem(g, GameState.HOME_FREE);
        for (int f = 0; f < 60 && g.entryStep != GameState.ENTRY_SELECT; f++) {
            host.frames(1);
        }
        float unit = 1.5f * GameActivity.scale;
        host.tap((int) ((g.buttonRects[0] + g.buttonRects[2] / 2) * unit), (int) ((g.buttonRects[1] + g.buttonRects[3] / 2) * unit));
        for (int f = 0; f < 60 && !(g.entryStep == GameState.ENTRY_RULE && g.screenShown); f++) {
            host.frames(1);
        }
        RuleSettingsScreen check = rules(g);
        assertTrue(check.isLocked());
        assertEquals("ルール確認", check.rootView.<android.widget.TextView>findViewById(R.id.mainTitle).getText().toString());
        assertEquals("半荘戦", shown(check, 0));
        // a row's ご案内 shows once and 閉じる closes it
        tap(check, check.valueTexts[row(0)]);
        answer(dialog("ご案内"), DialogInterface.BUTTON_POSITIVE);
        assertNull(FreeMatchPlay.top());
        assertEquals(1, check.rules.getValue(0));
        host.tap(check.rightButton);
        for (int f = 0; f < 100 && g.scene != 1; f++) {
            host.frames(1);
        }
        assertEquals(1, g.scene);
        assertEquals(1, g.mahjong.getRules().getValue(0));
        assertEquals("半荘: eight hands", 8, g.mahjong.getNokoriKyoku());
    }

    @Test
    public void unsavedRuleIsDroppedOnlyAfterConfirmation() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        RuleSettingsScreen s = openRules(g);
        change(s, 2, "持ち点", 5);
        assertEquals("25000点", shown(s, 2));
        assertTrue(s.leftButton.isEnabled());
        // いいえ keeps the change on the screen
        host.tap(s.rightButton);
        answer(dialog("取り消し確認"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(GameState.HOME_RULE, g.openScreen);
        assertEquals("25000点", shown(s, 2));
        // the back key asks again; はい drops it and closes
        host.back();
        host.frames(2);
        answer(dialog("取り消し確認"), DialogInterface.BUTTON_POSITIVE);
        waitHome(g);
        assertEquals(10, g.saveData.rules.getValue(2));
        s = openRules(g);
        assertEquals("30000点", shown(s, 2));
    }

    @Test
    public void aRuleNameOpensTheGuideAtItsExplanationAndComesBack() throws Exception {
        GameState g = play.startHome(1080, 1920);
        shots.mkdirs();
        RuleSettingsScreen s = openRules(g);
        change(s, 2, "持ち点", 5);
        // the name of ウマ (marked *): the guide's ルール設定 page, scrolled to its explanation
        tap(s, s.rowViews[row(17)].findViewById(R.id.rule_title));
        int scrolled = RuleSettingsScreen.counter;
        assertTrue(scrolled > 0);
        waitShown(g, GameState.HOME_GUIDE);
        settle(g);
        host.shot(new java.io.File(shots, "rule-guide.png"));
        BeginnerRuleList guide = ((Mahjong) g.activity).beginnerRuleList;
        assertEquals(1, GameState.baseIndex);
        assertEquals("ルール設定", guide.rootView.<android.widget.TextView>findViewById(R.id.subTitle).getText().toString());
        int y = 0;
        for (View v = (View) BeginnerRuleList.ruleViews.get(R.id.RULE_junniuma); v != guide.scrollView; v = (View) v.getParent()) {
            y += v.getTop();
        }
        assertTrue(guide.scrollView.getScrollY() > 0);
        assertTrue("ウマ's explanation in sight", y >= guide.scrollView.getScrollY() && y < guide.scrollView.getScrollY() + guide.scrollView.getHeight());
        // its 戻る: the editor again where it was, 持ち点 still changed and not saved
        host.tap(guide.leftButton);
        waitShown(g, GameState.HOME_RULE);
        settle(g);
        host.shot(new java.io.File(shots, "rule-back.png"));
        s = rules(g);
        assertEquals("25000点", shown(s, 2));
        assertTrue(s.leftButton.isEnabled());
        assertEquals(scrolled, s.scrollView.getScrollY());
        assertEquals(10, g.saveData.rules.getValue(2));
    }

    /**
     * Frames until a page opened at an anchor has scrolled there. The page scrolls once it has been
     * drawn, so each frame draws the views as the display does (Robolectric draws none by itself).
     */
    void settle(GameState g) throws Exception {
        android.graphics.Bitmap display = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
        for (int f = 0; f < 40 && g.anchorFrames > 0; f++) {
            host.frames(1);
            g.activity.getWindow().getDecorView().draw(new android.graphics.Canvas(display));
        }
    }
}

package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.cyrito.android.Launcher;

import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the rule tests do as a player: start the app, open ルール設定 or ルールリスト, tap their rows and answer their dialogs. */
abstract class RuleScreens {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);

    /** The app's process ends after each test, so that the next one starts a new one. */
    @After
    public void end() throws Exception {
        host.end();
    }

    /** The app started (or started again) up to its home menu, with the start's notice closed. */
    GameState home() throws Exception {
        return play.waitHome();
    }

    void tapItem(GameState g, int item) throws Exception {
        play.tapItem(g, item);
    }

    /** Frames until the screen of a home entry (or the one it led to) shows. */
    void waitShown(GameState g, int screen) throws Exception {
        for (int f = 0; f < 60 && !(g.openScreen == screen && g.screenShown); f++) {
            host.frames(1);
        }
        assertEquals(screen, g.openScreen);
        assertTrue(g.screenShown);
    }

    /** Frames until home comes back. */
    void waitHome(GameState g) throws Exception {
        for (int f = 0; f < 60 && g.openScreen >= 0; f++) {
            host.frames(1);
        }
        assertEquals(-1, g.openScreen);
    }

    /** ルール設定 tapped on the home menu: the editor once it shows, with its first notice closed. */
    RuleSettingsScreen openRules(GameState g) throws Exception {
        tapItem(g, GameState.HOME_RULE);
        waitShown(g, GameState.HOME_RULE);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        if (notice.isShowing() && "ご案内".equals(org.robolectric.Shadows.shadowOf(notice).getTitle().toString())) {
            answer(notice, DialogInterface.BUTTON_POSITIVE);
        }
        return rules(g);
    }

    RuleSettingsScreen rules(GameState g) {
        return ((Mahjong) g.activity).ruleSettingsScreen;
    }

    RuleListView list(GameState g) {
        return ((Mahjong) g.activity).ruleListView;
    }

    /** The editor's row of a rule (ConfRules index). */
    static int row(int index) {
        for (int i = 0; i < RuleSettingsScreen.RULE_ROWS.length; i++) {
            if (RuleSettingsScreen.RULE_ROWS[i][RuleSettingsScreen.COL_INDEX] == index
                    && RuleSettingsScreen.RULE_ROWS[i][RuleSettingsScreen.COL_OPTIONS] != RuleSettingsScreen.O_OKA) {
                return i;
            }
        }
        throw new IllegalArgumentException("no row for rule " + index);
    }

    /** What a rule's row shows as its setting. */
    static String shown(RuleSettingsScreen s, int index) {
        return s.valueTexts[row(index)].getText().toString();
    }

    /** A view of a scrolling page scrolled into sight and tapped. */
    void tap(BaseScreenPanel page, View view) throws Exception {
        int y = 0;
        for (View v = view; v != page.scrollView; v = (View) v.getParent()) {
            y += v.getTop();
        }
        page.scrollView.scrollTo(0, Math.max(0, y - page.scrollView.getHeight() / 3));
        host.frames(1);
        host.tap(view);
    }

    /** A rule's setting changed as a player does: its row tapped, an option picked in its dialog. */
    void change(RuleSettingsScreen s, int index, String title, int option) throws Exception {
        tap(s, s.valueTexts[row(index)]);
        pick(dialog(title), option);
    }

    /** The dialog on top, checked by its title. */
    AlertDialog dialog(String title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(title, org.robolectric.Shadows.shadowOf(d).getTitle().toString());
        return d;
    }

    /** A button of the dialog on top tapped. */
    void answer(AlertDialog d, int which) throws Exception {
        host.tap(d.getButton(which));
        host.frames(2);
    }

    /** An item of the dialog's list tapped (the list's click comes after the press timeout, which the host's clock never reaches). */
    void pick(AlertDialog d, int item) throws Exception {
        android.widget.ListView list = d.getListView();
        list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));
        host.frames(2);
    }

    /** 更新, and はい to its question: the editor saves and closes. */
    void update(GameState g, RuleSettingsScreen s) throws Exception {
        host.tap(s.leftButton);
        host.frames(2);
        answer(dialog("更新確認"), DialogInterface.BUTTON_POSITIVE);
        waitHome(g);
    }

    /** The rules saved in the app's save data file, as the next start reads them. */
    static ConfRules savedRules() {
        return ((SaveData) GameState.loadObject(GameState.SAVEDATA_FILE)).rules;
    }
}

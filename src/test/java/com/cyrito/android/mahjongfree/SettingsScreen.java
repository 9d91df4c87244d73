package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrito.android.Launcher;
import com.cyrito.android.Spinner;

import java.io.File;

import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the settings tests do as a player: start the app, open 各種設定, tap its rows and answer its dialogs. */
abstract class SettingsScreen {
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

    /** 各種設定 tapped on the home menu: the page once it shows. */
    RuleSettingsPage openSettings(GameState g) throws Exception {
        play.tapItem(g, GameState.HOME_CONFIG);
        for (int f = 0; f < 40 && !g.screenShown; f++) {
            host.frames(1);
        }
        assertTrue(g.screenShown);
        return ((Mahjong) g.activity).ruleSettingsPage;
    }

    /** A row of the page scrolled into sight and tapped. */
    void tap(RuleSettingsPage page, View view) throws Exception {
        int y = 0;
        for (View v = view; v != page.scrollView; v = (View) v.getParent()) {
            y += v.getTop();
        }
        page.scrollView.scrollTo(0, Math.max(0, y - page.scrollView.getHeight() / 3));
        host.frames(1);
        host.tap(view);
    }

    /** A spinner tapped and an entry picked from its list. */
    void choose(RuleSettingsPage page, Spinner spinner, int position) throws Exception {
        tap(page, spinner);
        java.lang.reflect.Field popup = androidx.appcompat.widget.AppCompatSpinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        AdapterView<?> list = ((androidx.appcompat.widget.ListPopupWindow) popup.get(spinner)).getListView();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        host.frames(2);
        assertEquals(position, spinner.getSelectedItemPosition());
    }

    /** The dialog on top: its title and message. */
    AlertDialog dialog(String title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(title, org.robolectric.Shadows.shadowOf(d).getTitle().toString());
        return d;
    }

    String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** A button of the dialog on top tapped. */
    void answer(AlertDialog d, int which) throws Exception {
        host.tap(d.getButton(which));
        host.frames(2);
    }

    /** 更新, and はい to its question: the page saves and closes, and home comes back. */
    void update(GameState g, RuleSettingsPage page) throws Exception {
        host.tap(page.leftButton);
        host.frames(2);
        answer(dialog("更新確認"), DialogInterface.BUTTON_POSITIVE);
        for (int f = 0; f < 40 && g.openScreen >= 0; f++) {
            host.frames(1);
        }
        assertEquals(-1, g.openScreen);
    }

    void shot(String name) throws Exception {
        File dir = new File(System.getProperty("shots", "target/shots"));
        dir.mkdirs();
        host.shot(new File(dir, name + ".png"));
    }
}

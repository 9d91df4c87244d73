package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrito.android.GameActivity;
import com.cyrito.android.Launcher;

import org.junit.After;

/** What the guide and information tests do as a player: start the app, open a screen of その他, scroll and tap its views. */
abstract class GuideScreens {
    final Launcher host = new Launcher();
    final FreeMatchPlay play = new FreeMatchPlay(host);

    /** The app's process ends after each test, so that the next one starts a new one. */
    @After
    public void end() throws Exception {
        host.end();
    }

    /** The app started on a portrait device up to its home menu, with the start's notice closed. */
    GameState home() throws Exception {
        return play.startHome(1080, 1920);
    }

    void tapItem(GameState g, int item) throws Exception {
        play.tapItem(g, item);
    }

    /** An entry of その他 opened from the top of the home menu: frames until its screen shows. */
    void openOthers(GameState g, int item) throws Exception {
        tapItem(g, GameState.HOME_OTHERS);
        tapItem(g, item);
        waitShown(g, item);
    }

    void waitShown(GameState g, int screen) throws Exception {
        for (int f = 0; f < 60 && !(g.openScreen == screen && g.screenShown); f++) {
            host.frames(1);
        }
        assertEquals(screen, g.openScreen);
        assertTrue(g.screenShown);
        host.frames(2);
    }

    /** Frames until home comes back. */
    void waitHome(GameState g) throws Exception {
        for (int f = 0; f < 60 && g.openScreen >= 0; f++) {
            host.frames(1);
        }
        assertEquals(-1, g.openScreen);
    }

    View view(int id) {
        return GameActivity.instance.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The page scrolled as a player's finger would, until the view sits in its middle. */
    void scrollTo(View target) throws Exception {
        ScrollView scroll = (ScrollView) view(R.id.scrollView);
        int y = 0;
        for (View v = target; v != scroll; v = (View) v.getParent()) {
            y += v.getTop();
        }
        scroll.scrollTo(0, Math.max(0, y - scroll.getHeight() / 2));
        host.frames(2);
    }
}

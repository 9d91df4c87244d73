package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home music: its loops leave the main looper's queue as it was, and BGM off stops it at once and for good. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest extends SettingsScreen {

    @Test
    public void musicLoopsWithoutFloodingAndBgmOffStopsIt() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        SoundPlayer bgm = SoundManager.getInstance().bgmPlayer;
        // twenty seconds at home: ten loops of every two-second track
        host.frames(400);
        assertTrue(bgm.isPlaying() || bgm.sequencer != null);
        int queued = queued();
        assertTrue("messages queued on the main looper: " + queued, queued < 100);

        RuleSettingsPage page = openSettings(g);
        // unchecked between two turns of the players: both tracks have ended, the sequencer's next turn is still to come
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(bgm.isPlaying());
        assertTrue(bgm.sequencer != null);
        page.soundBgmCheck.performClick();
        update(g, page);
        for (int f = 0; f < 100; f++) {
            host.frames(1);
            assertFalse(bgm.isPlaying());
        }
    }

    /** The main looper's pending messages. */
    static int queued() throws Exception {
        java.lang.reflect.Field head = MessageQueue.class.getDeclaredField("mMessages");
        java.lang.reflect.Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        for (Object m = head.get(Looper.getMainLooper().getQueue()); m != null; m = next.get(m)) {
            count++;
        }
        return count;
    }
}

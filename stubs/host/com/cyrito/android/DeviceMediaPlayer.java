/*
 * Stand-in for the device's media player, under Robolectric: Robolectric's own shadow schedules a
 * looping track's next event twice each time the track wraps (once as it restarts, once again after
 * the event), so its events double with every loop and flood the main looper. A device keeps one
 * playback clock per player: here a restart of a playing player drops the events scheduled from the
 * start before it. Registered in robolectric.properties.
 */
package com.cyrito.android;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {
    @Override
    public void doStart() {
        if (isReallyPlaying()) {
            getHandler().removeMessages(MEDIA_EVENT);
        }
        super.doStart();
    }
}

/*
 * Plays one background track, chosen by load, in one of two ways: on a single self-looping
 * MediaPlayer, or, when useLegacyPool is false, on two players handed to a SoundLoopThread that
 * starts them in turn. load creates the players for a resource id, start begins playback, pause
 * mutes and stops them and then re-prepares them, and stopAndRelease frees them. pause,
 * stopAndRelease and onCompletion all hold lock, so teardown and rewinding do not interleave.
 * start and setVolume do not take the lock.
 */
package com.cyrito.android.mahjongfree;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

class SoundPlayer implements MediaPlayer.OnCompletionListener {

    final SoundManager app;
    /**
     * -1 means no track is loaded. It is set at construction and by stop, so the next load sees a
     * different id and creates players.
     */
    int trackId;
    /**
     * The last volume set; start applies it to the audible player.
     */
    float volume;
    MediaPlayer[] players;
    Object lock;
    /**
     * Set only between a two-player start and the next pause or stopAndRelease.
     */
    SoundLoopThread sequencer;

    SoundPlayer(SoundManager soundManager) {
        app = soundManager;
        trackId = -1;
        lock = new Object();
    }

    /**
     * The array itself is kept with null slots, so its length does not change; trackId is not
     * reset here.
     */
    void stopAndRelease() {
        synchronized (this.lock) {
            if (sequencer != null) {
                sequencer.stopLoop();
                sequencer = null;
            }
            if (this.players == null) {
                return;
            } else {
                for (int i = 0; i < players.length; i++) {
                    if (players[i] != null) {
                        if (players[i].isPlaying()) {
                            players[i].stop();
                        }
                        players[i].release();
                        players[i] = null;
                    }
                }
                return;
            }
        }
    }

    /**
     * Returns true as soon as any player is playing, and otherwise false.
     */
    boolean isPlaying() {
        boolean flag = false;
        if (players != null) {
            for (int i = 0; i < players.length;) {
                if (players[i] != null && players[i].isPlaying()) {
                    return true;
                }
                i++;
            }
        }
        return flag;
    }

    void stop() {
        // pause keeps the players. Clearing trackId afterwards forces the next load to recreate
        // them, even for the same track.
        pause();
        trackId = -1;
    }

    /**
     * load must have run first, because players is read without a null check. A soundId of -1
     * means no sound and returns at once.
     */
    void start(int soundId) {
        if (soundId == -1) {
            return;
        }
        int groupIndex = soundId;
        // soundGroups[soundId] is handed to SoundLoopThread and also sets the second player's
        // start offset.
        int repeats = SoundManager.soundGroups[groupIndex];

        for (int i = 0; i < players.length; i++) {
            if (app.useLegacyPool) {
                // Single player: let it loop by itself.
                players[i].setVolume(volume, volume);
                // With looping on, the only player is restarted by MediaPlayer itself.
                players[i].setLooping(true);
                players[i].seekTo(0);
            } else {
                // Sequencer logic: only first player starts with volume, others wait.
                players[i].setLooping(false);
                players[i].setOnCompletionListener(this);
                // Player 0 starts at 0 and player 1 at repeats / 2 ms; with 6000, for example,
                // player 1 seeks to 3000.
                players[i].seekTo((i * repeats) / 2);
                if (i == 0) {
                    players[i].setVolume(volume, volume);
                    // setDaemon must be called before start, since it cannot be changed once the
                    // thread runs. As a daemon, the thread does not keep the process alive.
                    sequencer = new SoundLoopThread(app, players, repeats, volume);
                    sequencer.setDaemon(true);
                    sequencer.start();
                } else {
                    players[i].setVolume(0.0f, 0.0f);
                }
            }
            // Every player is started, including the second one, which runs muted in two-player
            // mode.
            players[i].start();
        }
    }

    /**
     * If the resolved resource id is unchanged this does nothing. The player count follows
     * useLegacyPool at load time, and start assumes the same mode.
     */
    void load(int groupIndex) {
        // Map the index to its resource id.
        int trackId = SoundManager.soundLengths[groupIndex];

        // The local variable shadows the field. Only when the new id differs from the loaded one
        // is it stored, the old players freed and new ones built.
        if (this.trackId != trackId) {
            this.trackId = trackId;
            stopAndRelease();
            if (app.useLegacyPool) {
                players = new MediaPlayer[1];
            } else {
                players = new MediaPlayer[2];
            }
            for (int i = 0; i < players.length; i++) {
                // MediaPlayer.create returns an already prepared player, so start can call start
                // on it directly.
                players[i] = MediaPlayer.create(app.context, trackId);
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                players[i].setAudioAttributes(attributes);
            }
        }
    }

    /**
     * The stored volume is also what the next start uses. With no sequencer running in two-player
     * mode, the value is only stored.
     */
    void setVolume(float value) {
        volume = value;

        // In legacy mode, only players that are already playing are updated; a paused player picks
        // up the value at the next start.
        if (app.useLegacyPool) {
            // Single player: apply the volume immediately.
            if (players != null) {
                for (int i = 0; i < players.length; i++) {
                    if (players[i] != null && players[i].isPlaying()) {
                        players[i].setVolume(volume, volume);
                    }
                }
            }
        } else {
            // Sequencer logic: hand the new volume to the thread.
            if (sequencer != null) {
                sequencer.setVolume(value);
            }
        }
    }

    /**
     * Players and trackId are kept, so start can resume without reloading.
     */
    void pause() {
        synchronized (this.lock) {
            if (sequencer != null) {
                sequencer.stopLoop();
                sequencer = null;
            }
            if (players == null) {
                return;
            } else {
                for (int i = 0; i < players.length; i++) {
                    if (players[i] != null) {
                        players[i].setVolume(0.0f, 0.0f);
                        // Only playing players are stopped and re-prepared. A MediaPlayer must be
                        // prepared again after stop before it can start, and a failed prepare is
                        // ignored, leaving that player unprepared.
                        if (players[i].isPlaying()) {
                            players[i].stop();
                            try {
                                players[i].prepare();
                            } catch (Exception e) {}
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // This is the same lock that pause and stopAndRelease hold, so a completion cannot rewind
        // a player while either of them runs.
        synchronized (lock) {
            boolean flag = false;
            // Rewinds only while a sequencer is running and the player belongs to the current
            // array; completions from released or replaced players are ignored.
            if (sequencer != null && players != null) {
                for (int i = 0; i < players.length; i++) {
                    if (players[i] != player) {
                        continue;
                    }
                    flag = true;
                    break;
                }
            }
            if (flag) {
                // The finished non-looping player is rewound to its beginning.
                player.seekTo(0);
            }
            return;
        }
    }
}

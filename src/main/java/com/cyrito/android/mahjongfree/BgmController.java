/*
 * Keeps one looping MediaPlayer for soundResIds[0]. init stores the Context and plays, pause and
 * stop both release the player, and resume calls play again, which creates a new one.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.media.MediaPlayer;

class BgmController {

	Context context;
	MediaPlayer player;

	BgmController(SoundManager soundmanager) {
	}

	void init(Context context1) {
		context = context1;
		play();
	}

	void pause() {
		release();
	}

	void stop() {
		release();
	}

	void resume() {
		play();
	}

	void play() {
		// A live player is reused. MediaPlayer.create may return null, so the next block is
		// guarded.
		if (player == null)
			player = MediaPlayer.create(context, MahjongFrameTables.soundResIds[0]);
		if (player != null) {
			player.setVolume(0.0f, 0.0f);
			player.setLooping(true);
			player.start();
		}
	}

	void release() {
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
	}
}

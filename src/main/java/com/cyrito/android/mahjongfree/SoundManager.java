/*
 * Plays short sound effects and one background track through a shared instance that is created on
 * first use. Setup runs in a fixed order. init stores the sound tables and the sound count.
 * initSounds then sizes the SoundPool and the player arrays from that count. Last, startLoading
 * runs run() on a daemon thread, which creates or loads the sounds in the background. playSound
 * reads the arrays the loader fills and may block briefly until a requested sound is ready. Music
 * is driven by update(), which applies track changes queued by selectTrack, pause and resume, and
 * moves fades one step per call.
 */
package com.cyrito.android.mahjongfree;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.cyrito.android.GameActivity;

/**
 * Singleton that owns sound effects and BGM. Effects go through the SoundPool when useSoundPool
 * is true, and otherwise through one MediaPlayer per sound plus three spares each for sounds 11
 * and 7.
 */
public class SoundManager implements Runnable {
	/**
	 * Built by the first getInstance call and cleared by releaseInstance, so the next getInstance
	 * builds a fresh manager.
	 */
	static SoundManager instance = null;
	static int[] soundLengths;
	static int[] soundGroups;
	/**
	 * One row per sound. Column 0 is the resource passed to SoundPool.load or MediaPlayer.create,
	 * and column 1 is a percentage applied to the master volume.
	 */
	static int[][] soundTable;
	MediaPlayer[] sound11Players;
	MediaPlayer[] sound7Players;
	BgmController musicPlayer;
	boolean bgmEnabled;
	boolean seEnabled;
	/**
	 * Master volume; init sets 0.6 and setVolumeLevel rescales it.
	 */
	float volume;
	/**
	 * Ring of the last 8 SoundPool stream ids, where 0 marks an empty slot; streamIndex is the
	 * slot the next play will reuse.
	 */
	int[] streamIds;
	int streamIndex;
	/**
	 * Set below API 21, where the old SoundPool constructor is used and no BgmController is made.
	 */
	boolean useLegacyPool;
	MediaPlayer[] mediaPlayers;
	/**
	 * Set by the loader thread when it finishes or stops early; playSound stops waiting once it is
	 * true.
	 */
	boolean loaded;
	Context context;
	boolean paused;
	/**
	 * SoundPool sample id for each sound, or -1 while that sound is not loaded.
	 */
	int[] loadedIds;
	/**
	 * Marks sounds that playSound asked for before they were loaded, so the loader loads them
	 * ahead of its normal order.
	 */
	boolean[] loadPending;
	static int soundCount;
	public static boolean useSoundPool;
	SoundPool soundPool;
	SoundPlayer bgmPlayer;
	/**
	 * Track requested for playback, -1 for none; update starts it whenever it differs from
	 * currentTrack.
	 */
	int pendingTrack;
	int currentTrack;
	/**
	 * Track that was current when pause ran; resume turns it back into the pending track.
	 */
	int savedTrack;
	boolean fadingOut;
	boolean fadingIn;
	int fadeTarget;
	/**
	 * During a fade, fadeStep moves between 0 and fadeTarget, and the music volume is volume *
	 * fadeStep / fadeTarget.
	 */
	int fadeStep;
	boolean bgmActive;
	int volumeLevel;
	int maxVolume;

	SoundManager() {
		boolean productMatches;
		String product = Build.PRODUCT;

		// Only on these two products is useSoundPool false, so run() tries the per-sound
		// MediaPlayers first. Every other device starts on the SoundPool.
		if (product.equals("SH-02J") || product.equals("SH-L02")) {
			productMatches = true;
		} else {
			productMatches = false;
		}

		SoundManager.useSoundPool = !productMatches;

		bgmPlayer = new SoundPlayer(this);
		pendingTrack = -1;
		currentTrack = -1;
		savedTrack = -1;
		fadingOut = false;
		fadingIn = false;
		fadeStep = fadeTarget = 1;
		bgmActive = false;
		maxVolume = 1;
		volumeLevel = 0;
	}

	public static void releaseInstance() {
		if (instance != null) {
			instance.releasePlayers();
			instance = null;
		}
	}

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * Steps the level by delta and wraps at both ends. With maxVolume 4, level 4 plus 1 gives 5,
	 * which wraps to 0, while level 0 minus 1 gives -1, which wraps to 4.
	 */
	public int adjustVolume(int delta) {
		int level = volumeLevel + delta;
		if (level < 0) {
			level = maxVolume;
		}
		setVolumeLevel(maxVolume < level ? 0 : level);
		return volumeLevel;
	}

	/**
	 * Releases the BGM players, the SoundPool, and the per-sound MediaPlayers when useSoundPool
	 * is false.
	 */
	void releasePlayers() {

		if (musicPlayer != null) {
			musicPlayer.pause();
			musicPlayer = null;
		}
		if (bgmPlayer != null) {
			bgmPlayer.stopAndRelease();
			bgmPlayer = null;
		}

		int index;

		if (useSoundPool) {
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
		} else {
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
			if (mediaPlayers != null) {
				for (index = 0; index < soundCount; index++) {
					if (mediaPlayers[index] != null) {
						mediaPlayers[index].setVolume(0.0F, 0.0F);
						mediaPlayers[index].release();
						mediaPlayers[index] = null;
					}
				}
			}
			if (sound11Players != null) {
				for (index = 0; index < 3; index++) {
					if (sound11Players[index] != null) {
						sound11Players[index].setVolume(0.0F, 0.0F);
						sound11Players[index].release();
						sound11Players[index] = null;
					}
				}
			}
			if (sound7Players != null) {
				for (index = 0; index < 3; index++) {
					if (sound7Players[index] != null) {
						sound7Players[index].setVolume(0.0F, 0.0F);
						sound7Players[index].release();
						sound7Players[index] = null;
					}
				}
			}
		}
	}

	void fadeIn(int targetVolume) {
		beginFade(targetVolume);
	}

	public float getVolume() {
		return volume;
	}

	/**
	 * Stores the tables and takes soundCount from the row count of soundParameterTable. initSounds
	 * and the loader size everything from that count, so this must run first. It returns true in
	 * every case.
	 */
	boolean init(Context context, int[] soundLengthTable, int[] soundGroupTable, int[][] soundParameterTable) {
		this.context = context;
		soundLengths = soundLengthTable;
		soundGroups = soundGroupTable;
		soundTable = soundParameterTable;
		SoundManager.soundCount = soundParameterTable.length;
		volume = 0.6F;
		if (Build.VERSION.SDK_INT < 21) {
			useLegacyPool = true;
		}
		if (!useLegacyPool) {
			musicPlayer = new BgmController(this);
			musicPlayer.init(context);
		}
		return true;
	}

	/**
	 * BGMプレイヤーの再生状態を返します。
	 * 
	 * @return true:再生中 false:停止中
	 **/
	public boolean isBgmReady() {
		return bgmPlayer.isPlaying();
	}

	/**
	 * Builds the SoundPool with one stream per sound and allocates the per-sound arrays, with
	 * every loadedIds entry at -1. run() writes into these arrays, so this must run before
	 * startLoading.
	 */
	@TargetApi(21)
	boolean initSounds(int trackIndex) {
		int index;

		if (useLegacyPool) {
			// The legacy constructor takes stream type 3, which is AudioManager.STREAM_MUSIC.
			soundPool = new SoundPool(SoundManager.soundCount, 3, 0);
		} else {
			soundPool = new SoundPool.Builder()
					.setAudioAttributes(
							new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
									.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
					.setMaxStreams(SoundManager.soundCount).build();
		}
		streamIds = new int[8];
		streamIndex = 0;
		mediaPlayers = new MediaPlayer[SoundManager.soundCount];
		sound11Players = new MediaPlayer[3];
		sound7Players = new MediaPlayer[3];
		loadedIds = new int[SoundManager.soundCount];
		loadPending = new boolean[SoundManager.soundCount];
		for (index = 0; index < SoundManager.soundCount; index++) {
			loadedIds[index] = -1;
		}
		paused = false;
		long[] soundHandles = new long[SoundManager.soundCount];

		setBgmTrack(trackIndex);
		return true;
	}

	void startLoading() {
		loaded = false;
		// The loader thread is a daemon, so it does not keep the process alive while it is still
		// loading.
		Thread loaderThread = new Thread(this);

		loaderThread.setDaemon(true);
		loaderThread.start();
	}

	public void update() {
		// When music is no longer active, any fade is dropped. Otherwise a fade-in raises fadeStep
		// up to fadeTarget, and a fade-out lowers it by one per call and stops the track at 0.
		// With fadeTarget 20, a fadeStep of 10 plays at half the master volume.
		if (fadingOut | fadingIn) {
			if (!bgmActive) {
				fadingOut = false;
				fadingIn = false;
			} else {
				if (fadingIn) {
					if (fadeStep < fadeTarget) {
						fadeStep++;
					} else {
						fadeStep = fadeTarget;
						fadingIn = false;
					}
				} else if (fadeStep > 0) {
					fadeStep--;
				} else {
					fadeStep = 0;
					stopTrack();
					bgmActive = true;
					fadingOut = false;
				}
				// At step 0 the track has just been stopped, so no volume is set.
				if (fadeStep > 0) {
					float localVolume = volume * fadeStep / fadeTarget;

					bgmPlayer.setVolume(localVolume);
				}
			}
		}
		// Applies a queued track change. A pendingTrack of -1 stops the music; any other value
		// becomes currentTrack and starts at full volume, because fadeStep and fadeTarget are both
		// reset to 1.
		if (currentTrack != pendingTrack) {
			if (pendingTrack == -1) {
				stopTrack();
			} else {
				currentTrack = pendingTrack;
				fadeStep = fadeTarget = 1;
				startTrack();
			}
		}
	}

	/**
	 * The playing track is remembered only while music is enabled. No track is then queued, so
	 * update does not restart it, and every sound effect is silenced.
	 */
	public void pause() {
		paused = true;
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
		if (bgmEnabled) {
			savedTrack = currentTrack;
			pendingTrack = -1;
			stopBgm();
		} else {
			savedTrack = -1;
		}
		stopAll();
	}

	public void stopBgm() {
		try {
			// between the two players' turns none is playing, and the next turn must not come
			if (bgmActive) {
				bgmPlayer.stop();
				bgmActive = false;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Only queues the track, and update starts it. If an earlier request was still queued, it is
	 * first treated as current, so the new request differs from it and update switches to it.
	 */
	public void selectTrack(int trackIndex) {
		if (pendingTrack != trackIndex) {
			if (currentTrack != pendingTrack) {
				currentTrack = pendingTrack;
			}
			pendingTrack = trackIndex;
		}
	}

	public void playSound(int soundIndex) {
		if (!paused && seEnabled) {
			// Effect volume is the table percentage times the master volume: 100 at volume 0.6
			// gives 0.6, and 50 gives 0.3.
			float playVolume = soundTable[soundIndex][1] * volume / 100.0F;

			if (useSoundPool) {
				// If the sample is not loaded yet, it is flagged for the loader and polled every
				// 10 ms until it has an id or the loader has finished. If the loader finished
				// without loading it, it is loaded here.
				if (loadedIds[soundIndex] == -1) {
					loadPending[soundIndex] = true;
					while (loadedIds[soundIndex] == -1) {
						try {
							Thread.sleep(10L);
						} catch (Exception ex) {
						}
						if (loaded)
							break;
					}
					if (loaded && loadedIds[soundIndex] == -1)
						loadedIds[soundIndex] = soundPool.load(context, soundTable[soundIndex][0], 1);
				}
				// The ring slot is reused: a stream still recorded there is stopped first, so at
				// most 8 effects are tracked. The index advances only when play returns a nonzero
				// id, so a failed play leaves the slot free.
				if (streamIds[streamIndex] != 0) {
					soundPool.stop(streamIds[streamIndex]);
					streamIds[streamIndex] = 0;
				}
				streamIds[streamIndex] = soundPool.play(loadedIds[soundIndex], playVolume, playVolume, 0, 0, 1.0F);
				if (streamIds[streamIndex] != 0) {
					streamIndex = (streamIndex + 1) % 8;
				}
			} else if (mediaPlayers[soundIndex] != null) {
				// Each sound restarts from its start on its own player. Only sounds 11 and 7 can
				// overlap while playing, by taking the first idle one of their three spares. Any
				// other sound that is still playing is not replayed.
				if (!mediaPlayers[soundIndex].isPlaying()) {
					mediaPlayers[soundIndex].seekTo(0);
					mediaPlayers[soundIndex].setVolume(playVolume, playVolume);
					mediaPlayers[soundIndex].start();
				} else if (soundIndex == 11) {
					// 再生中なら予備のプレイヤーで鳴らす
					for (int cloneIndex = 0; cloneIndex < 3; cloneIndex++) {
						if (sound11Players[cloneIndex] != null && !sound11Players[cloneIndex].isPlaying()) {
							sound11Players[cloneIndex].seekTo(0);
							sound11Players[cloneIndex].setVolume(playVolume, playVolume);
							sound11Players[cloneIndex].start();
							break;
						}
					}
				} else if (soundIndex == 7) {
					for (int cloneIndex = 0; cloneIndex < 3; cloneIndex++) {
						if (sound7Players[cloneIndex] != null && !sound7Players[cloneIndex].isPlaying()) {
							sound7Players[cloneIndex].seekTo(0);
							sound7Players[cloneIndex].setVolume(playVolume, playVolume);
							sound7Players[cloneIndex].start();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * The saved track becomes pending and currentTrack is set to -1, so the next update sees a
	 * change and starts it. With no saved track both are -1 and nothing starts.
	 */
	public void resume() {
		if (paused) {
			if (musicPlayer != null) {
				musicPlayer.resume();
			}
			if (bgmEnabled) {
				pendingTrack = savedTrack;
				currentTrack = -1;
			}
			savedTrack = -1;
			paused = false;
		}
	}

	public void setBgmTrack(int trackIndex) {
		bgmPlayer.load(trackIndex);
	}

	/**
	 * Starts a fade-out whose length is the argument, because fadeStep and fadeTarget both take
	 * it. With 20, the volume drops by a twentieth per update and the track stops on the call
	 * after the step reaches 0. The call is ignored when music is inactive or already fading out.
	 */
	void beginFade(int targetVolume) {
		if (bgmActive && !fadingOut) {
			fadingOut = true;
			fadeStep = fadeTarget = targetVolume;
		}
	}

	public void run() {

		// Sounds 35 and 33 are created first. Any player that cannot be created switches
		// useSoundPool to true, which falls back to the SoundPool.
		if (!useSoundPool) {
			try {
				// MediaPlayer.create returns null when it fails, so setAudioAttributes then throws
				// and the catch leaves the slot null.
				mediaPlayers[35] = MediaPlayer.create(context, soundTable[35][0]);
				mediaPlayers[35].setAudioAttributes(
						new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
			} catch (Exception ex) {
				mediaPlayers[35] = null;
			}
			try {
				mediaPlayers[33] = MediaPlayer.create(context, soundTable[33][0]);
				mediaPlayers[33].setAudioAttributes(
						new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
			} catch (Exception ex) {
				mediaPlayers[33] = null;
			}
			int preloadIndex;
			// Slots that are already filled are skipped, so a null left above for 35 or 33 is
			// retried here. The loop ends early when GameActivity.exiting becomes true.
			for (preloadIndex = 0; preloadIndex < SoundManager.soundCount & !GameActivity.exiting; preloadIndex++) {
				if (mediaPlayers[preloadIndex] == null) {
					try {
						mediaPlayers[preloadIndex] = MediaPlayer.create(context, soundTable[preloadIndex][0]);
						mediaPlayers[preloadIndex].setAudioAttributes(new AudioAttributes.Builder()
								.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
					} catch (Exception ex) {
						mediaPlayers[preloadIndex] = null;
					}
					if (mediaPlayers[preloadIndex] == null) {
						useSoundPool = true;
						break;
					}
				}
			}
			if (!useSoundPool) {
				// The spare players for sounds 11 and 7 are built only if every per-sound player
				// was created.
				for (preloadIndex = 0; preloadIndex < 3 & !GameActivity.exiting; preloadIndex++) {
					try {
						sound11Players[preloadIndex] = MediaPlayer.create(context, soundTable[11][0]);
						sound11Players[preloadIndex].setAudioAttributes(new AudioAttributes.Builder()
								.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
					} catch (Exception ex) {
						sound11Players[preloadIndex] = null;
					}
					if (sound11Players[preloadIndex] == null) {
						useSoundPool = true;
						break;
					}
				}
			}
			if (!useSoundPool) {
				for (preloadIndex = 0; preloadIndex < 3 & !GameActivity.exiting; preloadIndex++) {
					try {
						sound7Players[preloadIndex] = MediaPlayer.create(context, soundTable[7][0]);
						sound7Players[preloadIndex].setAudioAttributes(new AudioAttributes.Builder()
								.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
					} catch (Exception ex) {
						sound7Players[preloadIndex] = null;
					}
					if (sound7Players[preloadIndex] == null) {
						useSoundPool = true;
						break;
					}
				}
			}
		}
		// Players made before a fallback are released here, so only the SoundPool remains in use.
		if (useSoundPool) {
			int clearIndex;

			for (clearIndex = 0; clearIndex < SoundManager.soundCount; clearIndex++) {
				if (mediaPlayers[clearIndex] != null) {
					mediaPlayers[clearIndex].setVolume(0.0F, 0.0F);
					mediaPlayers[clearIndex].release();
					mediaPlayers[clearIndex] = null;
				}
			}
			for (clearIndex = 0; clearIndex < 3; clearIndex++) {
				if (sound11Players[clearIndex] != null) {
					sound11Players[clearIndex].setVolume(0.0F, 0.0F);
					sound11Players[clearIndex].release();
					sound11Players[clearIndex] = null;
				}
			}
			for (clearIndex = 0; clearIndex < 3; clearIndex++) {
				if (sound7Players[clearIndex] != null) {
					sound7Players[clearIndex].setVolume(0.0F, 0.0F);
					sound7Players[clearIndex].release();
					sound7Players[clearIndex] = null;
				}
			}
			// Each early return also sets loaded, which releases any playSound caller still
			// polling for a sample.
			if (GameActivity.exiting) {
				loaded = true;
				return;
			}
			loadedIds[35] = soundPool.load(context, soundTable[35][0], 1);
			if (GameActivity.exiting) {
				loaded = true;
				return;
			}
			loadedIds[33] = soundPool.load(context, soundTable[33][0], 1);
			if (GameActivity.exiting) {
				loaded = true;
				return;
			}
			// For each index, sounds that playSound has flagged from that index onward are loaded
			// first. Then, after a 10 ms pause, the index itself is loaded if it is still missing.
			// This lets requested sounds jump the queue.
			for (int loadIndex = 0; loadIndex < SoundManager.soundCount; loadIndex++) {
				int groupIndex = loadIndex;
				while (groupIndex < SoundManager.soundCount) {
					if (loadPending[groupIndex] && loadedIds[groupIndex] == -1) {
						if (GameActivity.exiting) {
							break;
						}
						loadedIds[groupIndex] = soundPool.load(context, soundTable[groupIndex][0], 1);
					}
					if (GameActivity.exiting) {
						break;
					}
					groupIndex++;
				}
				if (GameActivity.exiting) {
					break;
				}
				try {
					Thread.sleep(10L);
				} catch (Exception ex) {
				}
				if (loadedIds[loadIndex] == -1) {
					if (GameActivity.exiting) {
						break;
					}
					loadedIds[loadIndex] = soundPool.load(context, soundTable[loadIndex][0], 1);
				}
			}
		}
		loaded = true;
	}

	/**
	 * BGMの再生状態を設定します。
	 * 
	 * @param enabled true:有効 false:無効
	 **/
	public void setBgmEnabled(boolean enabled) {
		// Acts only on a change. Enabling starts currentTrack if one is set, and disabling stops
		// the player.
		if (bgmEnabled != enabled) {
			bgmEnabled = enabled;
			if (enabled) {
				startTrack();
			} else {
				stopBgm();
			}
		}
	}

	/**
	 * SEの再生状態を設定します。
	 * 
	 * @param enabled true:有効 false:無効
	 **/
	public void setSeEnabled(boolean enabled) {
		seEnabled = enabled;
	}

	public void setVolumeLevel(int volumeSelect) {
		if (volumeSelect < 0) {
			volumeSelect = 0;
		}
		if (maxVolume < volumeSelect) {
			volumeSelect = maxVolume;
		}
		volumeLevel = volumeSelect;
		// Maps the level into (0, 0.6]: with maxVolume 4, level 0 gives 0.12 and level 4 gives
		// 0.6. The music volume is left alone during a fade-out, because update sets it then.
		volume = (volumeLevel + 1) * 0.6F / (maxVolume + 1);
		if (!fadingOut) {
			bgmPlayer.setVolume(volume);
		}
	}

	public void setMaxVolume(int maxVolume) {
		this.maxVolume = maxVolume;
	}

	/**
	 * Plays currentTrack, scaled by the fade ratio, when music is enabled. bgmActive is set for
	 * any non-negative track, even when music is disabled.
	 */
	void startTrack() {
		if (currentTrack >= 0) {
			if (bgmEnabled) {
				float localVolume = volume * fadeStep / fadeTarget;

				bgmPlayer.load(currentTrack);
				bgmPlayer.setVolume(localVolume);
				bgmPlayer.start(currentTrack);
			}
			bgmActive = true;
		}
	}

	/**
	 * Clearing both the current and the pending track leaves update no change to apply.
	 */
	public void stopTrack() {
		bgmPlayer.pause();
		currentTrack = -1;
		pendingTrack = -1;
		bgmActive = false;
	}

	/**
	 * The SoundPool path stops the 8 tracked streams, and returns early if initSounds has not yet
	 * made the pool. The MediaPlayer path mutes each player and calls prepare after stop, which a
	 * MediaPlayer needs before it can start again. playSound sets the volume again before each
	 * start.
	 */
	public void stopAll() {
		int index;

		if (useSoundPool) {
			if (soundPool == null) {
				return;
			}
			for (index = 0; index < 8; index++) {
				if (streamIds[index] != 0) {
					soundPool.stop(streamIds[index]);
					streamIds[index] = 0;
				}
			}
		} else {
			if (mediaPlayers != null) {
				for (index = 0; index < SoundManager.soundCount; index++) {
					if (mediaPlayers[index] != null) {
						mediaPlayers[index].setVolume(0.0F, 0.0F);
						if (mediaPlayers[index].isPlaying()) {
							mediaPlayers[index].stop();
							try {
								mediaPlayers[index].prepare();
							} catch (Exception ex) {
							}
						}
					}
				}
			}
			if (sound11Players != null) {
				for (index = 0; index < 3; index++) {
					if (sound11Players[index] != null) {
						sound11Players[index].setVolume(0.0F, 0.0F);
						if (sound11Players[index].isPlaying()) {
							sound11Players[index].stop();
							try {
								sound11Players[index].prepare();
							} catch (Exception ex) {
							}
						}
					}
				}
			}
			if (sound7Players != null) {
				for (index = 0; index < 3; index++) {
					if (sound7Players[index] != null) {
						sound7Players[index].setVolume(0.0F, 0.0F);
						if (sound7Players[index].isPlaying()) {
							sound7Players[index].stop();
							try {
								sound7Players[index].prepare();
							} catch (Exception ex) {
							}
						}
					}
				}
			}
		}
	}
}

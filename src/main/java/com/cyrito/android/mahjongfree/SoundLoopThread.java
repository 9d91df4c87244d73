package com.cyrito.android.mahjongfree;

import android.media.MediaPlayer;

import java.util.Timer;

class SoundLoopThread extends Thread {
	 
	/** The lock. */
	Object lock = new Object();
	
	/** The players. */
	MediaPlayer[] players;
	
	/** The player count. */
	int playerCount;
	
	/** The tick count. */
	int tickCount;
	
	/** The current index. */
	int currentIndex;
	
	/** The stopped. */
	boolean stopped;
    
    /** The volume. */
    float volume;
	
	/** The next tick. */
	long nextTick;
	
	/** The timer. */
	Timer timer;

	/**
	 * Instantiates a new sound loop thread.
	 *
	 * @param soundManager the sound manager
	 * @param mediaPlayers the media players
	 * @param playerCount the player count
	 * @param initialVolume the initial volume
	 */
	public SoundLoopThread(SoundManager soundManager, MediaPlayer[] mediaPlayers, int playerCount, float initialVolume) {
		this.players= mediaPlayers;
		this.playerCount= playerCount;
		this.tickCount= 0;
		this.currentIndex= 0;
		this.stopped= false;
		this.volume= initialVolume;
	}

	/**
	 * Stop.
	 */
	public void stopLoop(){
		// Repeat calls do nothing: the timer is cancelled once and then set to null.
		synchronized(lock){
			if(!this.stopped){
				stopped= true;
				if(timer != null){
					timer.cancel();
					timer.purge();
					timer= null;
				}
			}
		}
	}

	/**
	 * Sets the volume.
	 *
	 * @param volume the new volume
	 */
	public void setVolume(float volume) {
		synchronized(lock){
			this.volume= volume;
			// currentIndex & 1 only picks index 0 or 1, so the array needs at least two players.
			players[currentIndex & 1].setVolume(volume, volume);
		}
	}
	
	/**
	 * Run.
	 */
	@Override
	public void run() {
		// Starts a daemon Timer that runs the tick task every 16 ms from now; the thread itself
		// then ends at once.
		timer= new Timer(true);
		SequenceTickTask seqTask= new SequenceTickTask(this);
		timer.schedule(seqTask, 0L, 16L);
		nextTick= System.currentTimeMillis() + 3L;
	}
}

/*
 * Timer tick for a SoundLoopThread. Under the thread's lock, it adds the milliseconds since the
 * last tick to tickCount. Once that reaches playerCount, it moves to the next player slot and
 * starts that player at the current volume, unless the loop has been stopped.
 */
package com.cyrito.android.mahjongfree;

import java.util.TimerTask;

class SequenceTickTask extends TimerTask {

	final SoundLoopThread sequencer;

	SequenceTickTask(SoundLoopThread soundloopthread) {
		sequencer = soundloopthread;
	}

	@Override
	public void run() {
		synchronized (sequencer.lock) {
			long l = System.currentTimeMillis();
			sequencer.tickCount = sequencer.tickCount + (int)(l - sequencer.nextTick);
			// Once the elapsed time reaches the track length, start the other player.
			if (sequencer.playerCount <= sequencer.tickCount + 2L)
			{
				sequencer.currentIndex = sequencer.currentIndex + 1;
				sequencer.tickCount = 0;
				if (!sequencer.stopped)
				{
					// currentIndex & 1 alternates between slots 0 and 1.
					if (sequencer.players[sequencer.currentIndex & 1] != null)
					{
						sequencer.players[sequencer.currentIndex & 1].setVolume(sequencer.volume, sequencer.volume);
						sequencer.players[sequencer.currentIndex & 1].start();
					}
					// Read again after start, so the time that start took is not counted toward
					// the next track.
					l = System.currentTimeMillis();
				}
			}
			sequencer.nextTick = l;
		}
		return;
	}

}

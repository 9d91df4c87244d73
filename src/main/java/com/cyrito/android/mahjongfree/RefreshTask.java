/*
 * When run, has the record panel update its detail row colors.
 */
package com.cyrito.android.mahjongfree;

class RefreshTask implements Runnable {
	final RecordPanel host;

	RefreshTask(RecordPanel self) {
		host = self;
	}

	@Override
	public void run() {
		host.updateDetailRowColors();
	}
}

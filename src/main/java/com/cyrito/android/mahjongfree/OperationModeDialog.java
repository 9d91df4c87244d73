/*
 * Shows GameState's confirmation dialog warning that open mode stops records being saved.
 */
package com.cyrito.android.mahjongfree;

class OperationModeDialog implements Runnable {
	final GameState host;

	OperationModeDialog(GameState host) {
		this.host = host;
	}

	@Override
	public void run(){
		host.showConfirmDialog("オープンモード有効","　「オープンモード」が「オン」になっています。\n　戦績が反映されなくなりますが、よろしいですか？","このまま始める","オフにする");
	}
}

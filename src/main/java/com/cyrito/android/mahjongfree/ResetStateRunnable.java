/*
 * Reloads the yaku data and then sets readyFlag, so the flag becomes true only after loading
 * returns.
 */
package com.cyrito.android.mahjongfree;

final class ResetStateRunnable implements Runnable {
	@Override
	public void run() {
		RuleSettingsActivity.loadYakuData();
		RuleSettingsActivity.readyFlag = true;
	}
}

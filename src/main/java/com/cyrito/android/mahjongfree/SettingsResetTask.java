/*
 * Hides the BeginnerRuleList through onHide and then plays sound 2.
 */
package com.cyrito.android.mahjongfree;

class SettingsResetTask implements Runnable {
	final BeginnerRuleList owner;
	SettingsResetTask(BeginnerRuleList owner) { this.owner = owner; }
	public void run() {
		owner.onHide();
		SoundManager.getInstance().playSound( 2 );
	}
}

/*
 * Hides the owning GuidePanel, then plays sound 2 through the shared SoundManager.
 */
package com.cyrito.android.mahjongfree;

class DialogActionRunnable implements Runnable {

	final GuidePanel owner;

	DialogActionRunnable(GuidePanel guidepanel) {
		owner = guidepanel;
	}

	@Override
	public void run() {
		owner.onHide();
		SoundManager.getInstance().playSound(2);
	}
}

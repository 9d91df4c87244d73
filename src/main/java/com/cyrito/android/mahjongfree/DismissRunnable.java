/*
 * Runnable that hides the GameGuideDialog through onHide, then plays sound 2.
 */
package com.cyrito.android.mahjongfree;

class DismissRunnable implements Runnable {

  final GameGuideDialog host;

  DismissRunnable(GameGuideDialog d) {
    host = d;
  }

  @Override
  public void run() {
    host.onHide();
    SoundManager.getInstance().playSound(2);
  }
}

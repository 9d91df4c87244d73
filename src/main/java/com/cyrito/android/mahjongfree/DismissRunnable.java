package com.cyrito.android.mahjongfree;

class DismissRunnable implements Runnable {

  final GameGuideDialog host;

  DismissRunnable(GameGuideDialog d) {
    host = d;
  }

  @Override
  public void run() {
    host.dismiss();
    SoundManager.getInstance().playSound(2);
  }
}

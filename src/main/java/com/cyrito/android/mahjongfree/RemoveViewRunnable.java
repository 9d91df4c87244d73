/*
 * Detaches the panel's header view from its container, then calls the panel's destroy, in that
 * order.
 */
package com.cyrito.android.mahjongfree;

class RemoveViewRunnable implements Runnable {
  final CharacterSelectPanel owner;

  RemoveViewRunnable(CharacterSelectPanel panel) {
    owner = panel;
  }

  @Override
  public void run() {
    owner.container.removeView(owner.headerPanel);
    owner.destroy();
  }
}

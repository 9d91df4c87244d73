/*
 * Dismisses the game's current dialog, then sets its reference to null.
 */
package com.cyrito.android.mahjongfree;

class DismissDialogRunnable implements Runnable {
  final GameState game;

  DismissDialogRunnable(GameState game) {
    this.game = game;
  }

  @Override
  public void run() {
    game.dialog.dismiss();
    game.dialog = null;
  }
}

/*
 * Dialog button handler that first clears the game's dialogOpen flag and then calls
 * onDialogClosed, so the callback already sees the flag as false.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetStateClickListener implements DialogInterface.OnClickListener {
  final GameState screen;

  ResetStateClickListener(final GameState screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    screen.dialogOpen = false;
    screen.onDialogClosed();
  }
}

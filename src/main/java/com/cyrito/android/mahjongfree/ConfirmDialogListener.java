/*
 * Dialog button listener for RuleSettingsScreen that only clears the screen's dialogOpen flag and
 * plays sound 2; no rule setting is touched.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

  final RuleSettingsScreen host;

  ConfirmDialogListener(RuleSettingsScreen i) {
    host = i;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    host.dialogOpen = false;
    SoundManager.getInstance().playSound(2);
  }
}

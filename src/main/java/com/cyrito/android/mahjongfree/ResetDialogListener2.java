/*
 * Dialog button listener for RuleSettingsScreen that clears dialogOpen and plays sound 1. It
 * clears both edit flags before refreshSettings runs.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetDialogListener2 implements DialogInterface.OnClickListener {

  final RuleSettingsScreen host;

  ResetDialogListener2(RuleSettingsScreen i) {
    host = i;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    host.dialogOpen = false;
    SoundManager.getInstance().playSound(1);
    host.changed = false;
    host.localRuleEdited = false;
    host.refreshSettings();
  }
}

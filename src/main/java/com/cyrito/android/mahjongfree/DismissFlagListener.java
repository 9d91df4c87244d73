/*
 * Dialog button handler that plays sound 2 and then clears the dialogOpen flag on the rule
 * settings page.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DismissFlagListener implements DialogInterface.OnClickListener {
  final RuleSettingsPage host;

  DismissFlagListener(final RuleSettingsPage host) {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    SoundManager.getInstance().playSound(2);
    host.dialogOpen = false;
  }
}

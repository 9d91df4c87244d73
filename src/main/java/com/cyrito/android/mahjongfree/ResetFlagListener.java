/*
 * Dialog button handler that plays sound 2 and then sets the rule list view's confirmShown flag
 * back to false.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetFlagListener implements DialogInterface.OnClickListener {
  final RuleListView controller;

  ResetFlagListener(final RuleListView controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    SoundManager.getInstance().playSound(2);
    controller.confirmShown = false;
  }

}

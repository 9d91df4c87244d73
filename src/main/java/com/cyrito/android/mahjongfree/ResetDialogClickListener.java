/*
 * Dialog button handler that ignores which button was pressed: it clears the page's dialogOpen
 * flag, calls GameState.onDialogClosed and plays sound number 1.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetDialogClickListener implements DialogInterface.OnClickListener {
   final RuleSettingsPage page;
   ResetDialogClickListener(RuleSettingsPage page) {
      this.page = page;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.page.dialogOpen = false;
      GameState.onDialogClosed();
      SoundManager.getInstance().playSound(1);
   }
}

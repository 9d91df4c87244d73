/*
 * Runs on demand to call the owning RuleListView's bindRow with the game scale for each of
 * pendingMode rows counted up from pendingSlot.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

class BindRunnable implements Runnable {
  final RuleListView owner;

  BindRunnable(RuleListView view) {
    owner = view;
  }

  @Override
  public void run() {
    int i = 0;
    while (i < RuleListView.pendingMode) {
      owner.bindRow(GameActivity.scale, RuleListView.pendingSlot + i);
      i++;
    }
  }
}

/*
 * When run, calls onHide on the rule list view it was given.
 */
package com.cyrito.android.mahjongfree;

class InvokeRunnable implements Runnable {
  final RuleListView controller;

  InvokeRunnable(final RuleListView controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    controller.onHide();
  }

}

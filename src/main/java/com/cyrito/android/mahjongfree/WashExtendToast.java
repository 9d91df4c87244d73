/*
 * Runnable that shows a long toast saying a tap on the table center ends the wash extension,
 * keeping it in screen.toast.
 */
package com.cyrito.android.mahjongfree;

import android.view.Gravity;
import android.widget.Toast;

import com.cyrito.android.GameActivity;

class WashExtendToast implements Runnable {

  final GameState screen;

  WashExtendToast(GameState g) {
    screen = g;
  }

  @Override
  public void run() {
    // The vertical offset from center is a third of the gap between touch and logical heights,
    // e.g. (1280 - 1040) / 3 = 80 px below center.
    int margin = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
    screen.toast = Toast.makeText(screen.activity, "「卓中央」をタップすると、\n「洗牌延長」は終了します。",
        Toast.LENGTH_LONG);
    screen.toast.setGravity(Gravity.CENTER, 0, margin);
    screen.toast.show();
  }
}

/*
 * Shows a fixed success dialog on the owning GameState: a title, a message and one OK button.
 */
package com.cyrito.android.mahjongfree;

class RegisterSuccessRunnable implements Runnable {
  final GameState owner;

  RegisterSuccessRunnable(GameState state) {
    owner = state;
  }

  @Override
  public void run() {
    owner.showMessageDialog("登録成功", "　この牌譜を「お気に入り」に登録しました。","ＯＫ");
  }
}

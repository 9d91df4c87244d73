/*
 * Runnable asking GameState for a yes/no confirmation about switching from the customized theme to
 * the seasonal one.
 */
package com.cyrito.android.mahjongfree;

class ThemeChangeDialog implements Runnable {

  final GameState screen;

  ThemeChangeDialog(GameState g) {
    screen = g;
  }

  @Override
  public void run() {
    screen.showConfirmDialog("変更確認",
        "　現在のテーマは「カスタマイズ」設定されています。\n\n　季節のテーマに変更してもよろしいですか？",
        "はい", "いいえ");
  }
}

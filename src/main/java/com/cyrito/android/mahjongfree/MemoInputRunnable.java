package com.cyrito.android.mahjongfree;

import android.text.InputType;

class MemoInputRunnable implements Runnable {
  final GameState game;

  MemoInputRunnable(GameState game) {
    this.game = game;
  }

  @Override
  public void run() {
    // mode is set before the dialog opens. The memo is multi-line and capped at 200
    // characters.
    game.mode = 4;
    game.showInputDialog("メモ入力", "　この牌譜へのメモを入力して下さい（最大２００文字）。",
        game.ruleEditor.getMemo(), 200, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
  }

}

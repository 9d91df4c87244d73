/*
 * Runnable that asks the game state to show a fixed notice dialog with a title, a two-paragraph
 * message and a single button label.
 */
package com.cyrito.android.mahjongfree;

class NoticeDialogTask implements Runnable {
   final GameState gameState;
   NoticeDialogTask(GameState gameState) {
      this.gameState = gameState;
   }

   @Override
   public void run() {
      this.gameState.showMessageDialog("ご案内", "　新しいゲームモード、「勝ち抜き戦」を追加できます。\n\n　詳しくは「ガイド」をご覧ください。", "閉じる");
   }
}

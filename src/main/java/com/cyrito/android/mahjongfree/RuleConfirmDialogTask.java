/*
 * Runnable that asks the game state to show a fixed confirmation dialog made of a title, a message
 * and then two button labels.
 */
package com.cyrito.android.mahjongfree;

class RuleConfirmDialogTask implements Runnable {
   final GameState gameState;
   RuleConfirmDialogTask(GameState gameState) {
      this.gameState = gameState;
   }

   @Override
   public void run() {
      this.gameState.showConfirmDialog("ルール設定確認", "　ルール設定の一部が、特殊な設定になっています。\n\n　このまま始めますか？", "対局開始", "ルール確認");
   }
}

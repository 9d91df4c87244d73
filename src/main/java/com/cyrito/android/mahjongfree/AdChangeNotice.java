/*
 * Runnable that asks the shared GameState to open a two-button confirmation dialog describing ad
 * display types A and B; showConfirmDialog handles the user's choice.
 */
package com.cyrito.android.mahjongfree;

class AdChangeNotice implements Runnable {

  final GameState screen;

  AdChangeNotice(GameState g) {
    screen = g;
  }

  @Override
  public void run() {
    screen.showConfirmDialog("広告切替", "　現在表示されている広告タイプの変更を行います。\n\n（Ａ）「アプリ実行時に画面上部に常にバナー広告を表示する」かつ「１試合（東風戦、半荘、一荘）ごとに１回、全画面に広告を表示する」\n（Ｂ）「１局（「東一局」等の単位、「流局」を含む）ごとに１回、全画面に広告を表示する」（※バナー表示はありません）\n\n※現在は、Ｂタイプの広告表示です。なお、アプリ終了時のダイアログ内広告は何れも表示されます。", "Ｂタイプのまま", "Ａタイプに切替");
  }
}

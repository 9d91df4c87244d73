/*
 * A Runnable that, when run, asks the host GameState to show a fixed notice dialog with a title, a
 * body text and one close-button label.
 */
package com.cyrito.android.mahjongfree;

class HelpDialog implements Runnable {
    final GameState host;

    HelpDialog(GameState a_host) {
        host = a_host;
    }

    @Override
    public void run() {
        host
                .showMessageDialog(
                        "ご案内",
                        "　「メニュー」の「その他設定」から「打牌方式（牌の捨て方や、鳴いたときの牌選択操作）」を選択することができます。\n　「打牌方式」は全部で３種類以上ありますので、好みの設定でお楽しみください。\n\n\u203B詳しくは「ガイド」をご覧ください。",
                        "閉じる");
    }
}

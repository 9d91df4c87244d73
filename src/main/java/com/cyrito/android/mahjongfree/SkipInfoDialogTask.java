/*
 * Opens a one-button message dialog through the owner GameState; the title, text and button label
 * are fixed, so run takes no input and has no branches.
 */
package com.cyrito.android.mahjongfree;

/** ダイアログを表示.<br>
 *  「鳴きをスキップ」の説明。 */
class SkipInfoDialogTask implements Runnable {
    private final GameState owner;

    /**
     * @param owner outer instance
     */
    SkipInfoDialogTask(GameState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showMessageDialog("ご案内",
                "　「鳴きをスキップ」は、自分のツモ番までの全ての「鳴き」をスキップします。この為、「鳴き」ができなくなりますのでご注意ください（自分のツモ番の時に「鳴きスキップ解除」で、通常の操作に戻すことができます）。\n\n　今回だけスキップしたい場合は、その下の「パス」を選んで下さい。\n\n※詳しくは、「ガイド」をご確認ください。",
                "閉じる");
    }
}

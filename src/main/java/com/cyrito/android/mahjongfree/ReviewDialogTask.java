/*
 * Shows the guidance dialog. If getValue(1) on the first player record's first entry is positive,
 * a review request is appended and the dialog offers close and rate buttons; otherwise it offers
 * only a close button.
 */
package com.cyrito.android.mahjongfree;

/** ダイアログを表示. */
class ReviewDialogTask implements Runnable {
    private final GameState owner;

    /**
     * @param owner outer instance
     */
    ReviewDialogTask(GameState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.playerRecords[0].recordData[0].getValue(1) > 0) {
            owner.showChoiceDialog("ご案内", GameState.feedbackBase + "<br><br>※レビューをいただけますと今後の開発の励みとなります。ご意見・ご要望をお待ちしております。",
                    "閉じる", "評価する");
        } else {
            owner.showMessageDialog("ご案内", GameState.feedbackBase, "閉じる");
        }
    }
}

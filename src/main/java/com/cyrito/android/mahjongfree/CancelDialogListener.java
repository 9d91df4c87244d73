/*
 * Dialog button handler for an InputCodeErrorDialog: it clears dialogOpen on that dialog's host
 * screen, then plays sound 1.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final InputCodeErrorDialog owner;

    CancelDialogListener(InputCodeErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.host.dialogOpen = false;
        SoundManager.getInstance().playSound(1);
    }
}

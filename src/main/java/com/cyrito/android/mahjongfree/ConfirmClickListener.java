/*
 * Forwards a click on the dialog button it is attached to to the owning GameState's onConfirmed,
 * ignoring which button was pressed.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final GameState owner;

    ConfirmClickListener(GameState g) {
        owner = g;
    }

    @Override
    public void onClick(DialogInterface dialog, int unused) {
        owner.onConfirmed();
    }
}

/*
 * Dialog button handler that sets the host GameState's confirmed flag and then calls startGame.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

// DialogInterface.OnClickListener
class ConfirmStartListener implements DialogInterface.OnClickListener {
    final GameState host;

    ConfirmStartListener(GameState gameactivity) {
        host = gameactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Set first, so confirmed is already true while startGame runs.
        host.confirmed = true;
        host.startGame();
    }
}

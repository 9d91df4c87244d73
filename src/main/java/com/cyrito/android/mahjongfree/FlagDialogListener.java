/*
 * Dialog button handler that sets exitRequested on the GameState before calling requestExit, so
 * the flag is already set when the exit begins.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class FlagDialogListener implements DialogInterface.OnClickListener {

    final GameState activity;

    FlagDialogListener(GameState activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.exitRequested = true;
        this.activity.requestExit();
    }
}

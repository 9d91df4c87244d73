/*
 * Dialog button handler that clears dialogOpen and applies the rules. It recomputes changed from
 * hasChangedSettings before updateControls runs, then plays sound 34 and shows standardButton.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;
import android.view.View;

class ResumeGameListener implements DialogInterface.OnClickListener {

    final RuleSettingsScreen game;

    ResumeGameListener(RuleSettingsScreen game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.game.dialogOpen = false;
        this.game.applyRules();
        this.game.changed = this.game.hasChangedSettings();
        this.game.updateControls();
        SoundManager.getInstance()
                .playSound(34);
        this.game.standardButton.setVisibility(View.VISIBLE);
    }
}

/*
 * On confirm, plays sound 1 and copies the edit field's text to the page's label and to
 * GameState.setSutehaiEffectString. It then marks the page changed, refreshes its save button and
 * clears dialogOpen.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class NameConfirmListener implements DialogInterface.OnClickListener {
    NameConfirmListener(RuleSettingsPage y) { owner = y; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoundManager.getInstance().playSound(1);

        owner.sutehaiEffectStringText.setText(owner.inputEdit.getText().toString());

        GameState.setSutehaiEffectString(owner.inputEdit.getText().toString());

        owner.changed = true;
        owner.updateSaveButton();
        owner.dialogOpen = false;
    }

    final RuleSettingsPage owner;
}

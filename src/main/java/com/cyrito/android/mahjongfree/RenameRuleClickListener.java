/*
 * Dialog button handler that plays sound 1, copies the text typed in the input box into
 * playerNameEdit, and marks the rule page as changed.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class RenameRuleClickListener implements DialogInterface.OnClickListener
{
    final RuleSettingsPage ruleEditor;

    RenameRuleClickListener(RuleSettingsPage editor)
    {
        ruleEditor = editor;
    }

    public void onClick(DialogInterface arg0, int arg1)
    {
        SoundManager.getInstance().playSound(1);
        ruleEditor.playerNameEdit.setText(ruleEditor.inputEdit.getText().toString());
        ruleEditor.changed = true;
        // The save button is refreshed after changed is set, so it can see the new state.
        ruleEditor.updateSaveButton();
        ruleEditor.dialogOpen = false;
    }
}

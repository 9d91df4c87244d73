/*
 * Dialog button handler for the rule settings page that plays sound 2 and clears the page's
 * dialogOpen flag without changing any rule fields.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class CancelRuleClickListener implements DialogInterface.OnClickListener
{
    final RuleSettingsPage ruleEditor;

    CancelRuleClickListener(RuleSettingsPage editor)
    {
        ruleEditor = editor;
    }

    public void onClick(DialogInterface arg0, int arg1)
    {
        SoundManager.getInstance().playSound(2);
        // The flag is cleared on this path too, so the page stops treating a dialog as open.
        ruleEditor.dialogOpen = false;
    }
}

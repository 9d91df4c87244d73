/*
 * Dialog button handler that plays sound 2 and clears the rule page's dialogOpen flag while
 * leaving every field as it is.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class ResetRuleClickListener implements DialogInterface.OnClickListener
{
    final RuleSettingsPage ruleEditor;

    ResetRuleClickListener(RuleSettingsPage editor)
    {
        ruleEditor = editor;
    }

    public void onClick(DialogInterface arg0, int arg1)
    {
        SoundManager.getInstance().playSound(2);
        ruleEditor.dialogOpen = false;
    }
}

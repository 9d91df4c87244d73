/*
 * Dialog button handler for the rule list that plays sound 2 and clears the list's menuShown flag.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class DismissRuleClickListener implements DialogInterface.OnClickListener
{
    final RuleListView ruleList;

    DismissRuleClickListener(RuleListView list)
    {
        ruleList = list;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        SoundManager.getInstance().playSound(2);
        // Only the flag changes here, so the rule slots and pending state stay as they were.
        ruleList.menuShown = false;
    }
}

/*
 * Runnable that calls onHide on the RuleSettingsActivity it holds when it runs.
 */
package com.cyrito.android.mahjongfree;

class FinishScreenTask implements Runnable
{
    final RuleSettingsActivity screen;

    FinishScreenTask(RuleSettingsActivity host)
    {
        screen = host;
    }

    public void run()
    {
        screen.onHide();
    }
}

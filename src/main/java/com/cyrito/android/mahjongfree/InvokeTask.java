/*
 * Runnable that calls update on the rule settings screen when run.
 */
package com.cyrito.android.mahjongfree;

class InvokeTask
	implements Runnable
{
	InvokeTask(RuleSettingsScreen p0)
	{
		host = p0;
	}
	
	public void run()
	{
		host.update();
	}

	private final RuleSettingsScreen host;
}

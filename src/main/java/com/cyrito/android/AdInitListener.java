/*
 * Receives the ad SDK's initialization-complete callback and ignores the reported status, so
 * nothing here reacts to or waits on initialization finishing.
 */
package com.cyrito.android;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/* Called when ad initialization completes; nothing to do */
class AdInitListener implements OnInitializationCompleteListener
{
	final GameActivity activity;
	
	AdInitListener(GameActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onInitializationComplete(InitializationStatus status)
	{
		return;
	}
}

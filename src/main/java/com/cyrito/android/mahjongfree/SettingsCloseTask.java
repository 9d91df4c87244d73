/*
 * Runnable that takes down the BeginnerRuleList overlay. It restores full-size params, redraws the
 * surface, hides the root view, resets the system UI to match the device and destroys the ad.
 */
package com.cyrito.android.mahjongfree;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;

class SettingsCloseTask implements Runnable {
	final BeginnerRuleList owner;
	SettingsCloseTask(BeginnerRuleList owner) { this.owner = owner; }
	public void run() {
		// Clears the narrowed, centred params set by RuleSettingsLayoutTask before the surface is
		// filled again.
		owner.rootView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ) );
		GameActivity.fillSurface();
		owner.rootView.setVisibility( View.GONE );
		String model = android.os.Build.PRODUCT;
		// Exempt devices get all flags cleared. Others hide the bars. showSystemUi is reset on
		// both paths.
		if( model.equals( "HTL21" ) || model.equals( "KYY24_jp_kdi" ) || ViewConfiguration.get( GameActivity.instance ).hasPermanentMenuKey() || GameState.isSystemUiExempt() ) {
			GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility( 0 );
		} else GameActivity.hideSystemUi();
		GameActivity.showSystemUi = false;
		// Releasing the ad is the final step, done after the overlay is gone.
		owner.destroyAd();
	}
}

/*
 * Runnable that takes down the RuleSettingsScreen overlay. It puts back full-size layout params,
 * redraws the surface with fillSurface, hides the root view, resets the system UI for this device
 * and then destroys the screen's ad.
 */
package com.cyrito.android.mahjongfree;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.GameActivity;

class MenuScreenCloseTask implements Runnable {
	final RuleSettingsScreen owner;
	MenuScreenCloseTask(RuleSettingsScreen owner) { this.owner = owner; }
	public void run() {
		// Drops the narrowed, top-centred params that MenuScreenLayoutTask sets, so the next
		// layout pass starts from full size.
		owner.rootView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ) );
		GameActivity.fillSurface();
		// GONE, rather than INVISIBLE, so the view no longer takes up layout space over the game.
		owner.rootView.setVisibility( View.GONE );
		String model = android.os.Build.PRODUCT;
		// Exempt devices get all flags cleared. The rest hide the system bars again. showSystemUi
		// becomes false either way.
		if( model.equals( "HTL21" ) || model.equals( "KYY24_jp_kdi" ) || ViewConfiguration.get( GameActivity.instance ).hasPermanentMenuKey() || GameState.isSystemUiExempt() ) {
			GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility( 0 );
		} else GameActivity.hideSystemUi();
		GameActivity.showSystemUi = false;
		owner.destroyAd();
	}
}

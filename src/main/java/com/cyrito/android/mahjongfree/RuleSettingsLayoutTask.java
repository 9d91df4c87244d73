/*
 * Runnable that lays out and shows the BeginnerRuleList overlay. It follows the same steps as the
 * rule-settings layout: full-size params and fillSurface first, a wallpaper for the orientation,
 * and the system bars shown once loaded on non-exempt devices. The root view is then sized to
 * touchWidth times scale by the surface height and centred at the top. The task then lays out the
 * main content, sets the titles and a single back label, and enables buttons through setupButtons
 * only when autoStart is set.
 */
package com.cyrito.android.mahjongfree;

import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class RuleSettingsLayoutTask implements Runnable {
	final BeginnerRuleList owner;
	RuleSettingsLayoutTask(BeginnerRuleList owner) { this.owner = owner; }
	public void run() {
		// Starts from full-size params; the narrower final params are applied further down, once
		// the surface height can be read.
		owner.rootView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ) );
		GameActivity.fillSurface();
		boolean portrait = GameActivity.isPortraitMode();
		if( portrait ) owner.rootView.setBackgroundResource( R.drawable.wallpaper_v ); else owner.rootView.setBackgroundResource( R.drawable.wallpaper_h );
		float scale = GameActivity.scale;
		String model = android.os.Build.PRODUCT;
		if( owner.loaded && !model.equals( "HTL21" ) && !model.equals( "KYY24_jp_kdi" ) && !ViewConfiguration.get( GameActivity.instance ).hasPermanentMenuKey() && !GameState.isSystemUiExempt() ) {
			GameActivity.showSystemUi = true;
			GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility( 0 );
		}
		SurfaceView frame = (DrawingSurfaceView)owner.activity.findViewById( R.id.screen );
		// touchWidth is used in both orientations; the scaled value is truncated to an int, e.g.
		// 320 × 1.5 gives 480.
		int width = (int)( ( GameActivity.isPortraitMode() ? GameActivity.touchWidth : GameActivity.touchWidth ) * scale );
		FrameLayout.LayoutParams params;
		// Both branches produce the same width and height, so the device check does not change the
		// result.
		if( !model.equals( "HTL21" ) && !model.equals( "KYY24_jp_kdi" ) && !ViewConfiguration.get( GameActivity.instance ).hasPermanentMenuKey() ) {
			params = new FrameLayout.LayoutParams( width, frame.getHeight() );
		} else {
			params = new FrameLayout.LayoutParams( width, frame.getHeight() );
		}
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		owner.rootView.setLayoutParams( params );
		owner.rootView.setVisibility( View.VISIBLE );
		owner.layoutMain( width );
		owner.setTitles( "ガ イ ド", "ルール設定" );
		owner.setButtonTexts( "戻る", null, null );
		owner.maxScrollY = 0;
		owner.setWidth( width );
		// Without autoStart the buttons are set up disabled, but the left button still gets the
		// owner as its click listener below.
		if( owner.autoStart ) owner.setupButtons( owner, 1 ); else owner.setupDisabledButtons();
		owner.leftButton.setOnClickListener( owner );
	}
}

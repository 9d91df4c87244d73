/*
 * Runnable that lays out and shows the RuleSettingsScreen overlay on top of the drawing surface.
 * It picks a portrait or landscape wallpaper and may reveal the system bars once the screen is
 * loaded. It sizes the root view to touchWidth times scale wide and the surface's height tall,
 * centred at the top. It sets titles and buttons according to whether rules are editable, restores
 * the saved scroll offset and wires the three buttons to the owner as click listener.
 */
package com.cyrito.android.mahjongfree;

import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyrito.android.DrawingSurfaceView;
import com.cyrito.android.GameActivity;

class MenuScreenLayoutTask implements Runnable {
	final RuleSettingsScreen owner;
	MenuScreenLayoutTask(RuleSettingsScreen owner) { this.owner = owner; }
	public void run() {
		// Reset to full size before fillSurface. The final narrower width and height are set
		// further down.
		owner.rootView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ) );
		GameActivity.fillSurface();
		boolean portrait = GameActivity.isPortraitMode();
		if( portrait ) owner.rootView.setBackgroundResource( R.drawable.wallpaper_v ); else owner.rootView.setBackgroundResource( R.drawable.wallpaper_h );
		String model = android.os.Build.PRODUCT;
		// The bars are shown only when content is loaded and the device fails every exemption
		// check; otherwise the current system-UI flags stay as they are.
		if( owner.loaded && !model.equals( "HTL21" ) && !model.equals( "KYY24_jp_kdi" ) && !ViewConfiguration.get( GameActivity.instance ).hasPermanentMenuKey() && !GameState.isSystemUiExempt() ) {
			GameActivity.showSystemUi = true;
			GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility( 0 );
		}
		float scale = GameActivity.scale;
		// Both ternary branches read touchWidth, so orientation does not change the width; e.g.
		// touchWidth 320 at scale 1.5 gives 480 pixels after truncation.
		int width = (int)( ( GameActivity.isPortraitMode() ? GameActivity.touchWidth : GameActivity.touchWidth ) * scale );
		// Height is read from the drawing surface after fillSurface has run.
		SurfaceView frame = (DrawingSurfaceView)owner.activity.findViewById( R.id.screen );
		FrameLayout.LayoutParams params;
		// Both branches build identical params, so the device test does not affect the size.
		if( !model.equals( "HTL21" ) && !model.equals( "KYY24_jp_kdi" ) && !ViewConfiguration.get( GameActivity.instance ).hasPermanentMenuKey() ) {
			params = new FrameLayout.LayoutParams( width, frame.getHeight() );
		} else {
			params = new FrameLayout.LayoutParams( width, frame.getHeight() );
		}
		owner.layoutButtons( true, width );
		// Editable mode labels all three buttons; read-only mode passes null for the first two
		// texts and keeps only the back label.
		if( owner.editable ) { owner.setTitle( "ルール設定" ); owner.setButtonTexts( "更新", "保存リスト", "戻る" ); } else { owner.setTitle( "ルール確認" ); owner.setButtonTexts( null, null, "戻る" ); }
		owner.updateButtonEnabled();
		owner.maxScrollY = 0;
		owner.setWidth( width );
		boolean large = owner.loaded;
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		owner.rootView.setLayoutParams( params );
		owner.rootView.setVisibility( View.VISIBLE );
		// Rule views are refreshed and redrawn only after loading; before that, only the frame and
		// buttons are set up.
		if( owner.loaded ) { owner.refreshRuleViews(); owner.rootView.invalidate(); }
		owner.leftButton.setOnClickListener( owner );
		owner.rightButton.setOnClickListener( owner );
		owner.centerButton.setOnClickListener( owner );
		// Restores the vertical offset kept in the static counter, so the list reopens where it
		// was left.
		owner.scrollView.scrollTo( 0, RuleSettingsScreen.counter );
		large = owner.loaded;
	}
}

/*
 * Guide panel that becomes ready through a one-tick countdown and offers two buttons that add game
 * modes. startCountdown clears ready4, sets countdown to 1 and posts layout work to the main
 * handler, so the next tickCountdown call sets ready4. The dialogOpen flag keeps a second mode
 * dialog from opening while one is already showing.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import com.cyrito.android.GameActivity;

public class GameGuideDialog extends BaseScreenPanel
	implements View.OnClickListener
{
	GameGuideDialog(Activity p0, int p1, int p2)
	{
		super(p0, p1, R.layout.gameguide, p2);
	}
	
	void setActive(boolean p0)
	{
		loaded = p0;
		GameActivity.mainHandler.post(new LayoutRunnable(this));
	}
	
	/**
	 * Counts down only while the panel is not ready, and ready4 then stays true until onHide. When
	 * p0 is true, a dismiss is posted on every call, whether the panel is ready or not.
	 */
	boolean tickCountdown(boolean p0)
	{
		if(!ready4 && countdown > 0 && --countdown == 0) {
			ready4 = true;
		}
		if(p0) {
			GameActivity.mainHandler.post(new DismissRunnable(this));
		}
		return ready4;
	}
	
	void startCountdown(boolean p0)
	{
		keepOpen = p0;
		ready4 = false;
		countdown = 1;
		setActive(true);
	}
	
	protected AlertDialog dialog;
	int countdown;
	boolean ready4;
	boolean dialogOpen;
	Button kachinukiButton;
	Button addModeButton;
	boolean keepOpen;
	
	void updateView()
	{
		GameActivity.mainHandler.post(new ApplyFullscreenRunnable(this));
	}
	
	void hideView()
	{
		GameActivity.mainHandler.post(new LayoutRefreshRunnable(this));
	}
	
	@Override
	void onHide()
	{
		// The ad is hidden only if the panel had become ready. ready4 is reset so the ad is hidden
		// once per show.
		if(ready4) {
			ready4 = false;
			hideAd();
		}
	}
	
	public void onClick(View view)
	{
		// The mode buttons are handled only when the panel is not ready or the base class did not
		// consume the click.
		if((!ready4 || !onButtonClick(view)))
		{
		if(view == kachinukiButton)
		{
			if(!dialogOpen)
			{
				dialogOpen = true;
				SoundManager.getInstance().playSound(34);
				// The mode is added before the notice dialog is built. setCancelable(false) means
				// only its button closes it.
				GameState.addKachinukiMode();
				dialog = (new android.app.AlertDialog.Builder(activity)).setTitle("ご案内").setMessage("\u3000ゲームモード「勝ち抜き戦」を追加しました。\n\n\u203b「勝ち抜き戦」の詳細は、この「ガイド」を改めてご確認下さい。").setPositiveButton("はい", new ResetStatsListener(this)).setCancelable(false).create();
				dialog.show();
			}
		} else
		if(view == addModeButton && !dialogOpen)
		{
			dialogOpen = true;
			SoundManager.getInstance().playSound(35);
			dialog = (new android.app.AlertDialog.Builder(activity)).setTitle("追加確認").setMessage("\u3000「観戦モード」を追加します。\n\n\u3000よろしいですか？").setPositiveButton("はい", new ResetAllDialogListener(this)).setNegativeButton("いいえ", new ResetStatsCancelListener(this)).setCancelable(false).create();
			dialog.show();
		}
	}
	}
}

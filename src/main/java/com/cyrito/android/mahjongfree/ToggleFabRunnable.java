/*
 * Sets up or hides the owner's scroll-to-top button, depending on the owner's active flag. The
 * first run, while active is false, finds the button, sets its margins, attaches the owner's click
 * listener, hides it and sets active. Each later run resets the margins and hides the button if it
 * is shown.
 */
package com.cyrito.android.mahjongfree;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

//画面スクロールボタン初期化・非表示ハンドラ処理
class ToggleFabRunnable implements Runnable {
	final BaseScreenPanel owner;
	ToggleFabRunnable(BaseScreenPanel refObj) {
		owner = refObj;
	}
	@Override
	public void run() {
		if (owner.active) {
			owner.updateScrollButtonMargins();

			//ボタンが表示されていた場合だけ処理の対象
			if (owner.scrollTopButton.isShown()) owner.scrollTopButton.hide();
			
		} else {
			//ボタンのViewを保持
			owner.scrollTopButton = (FloatingActionButton)owner.activity.findViewById(R.id.topFAB);

			// Margins are applied before the first hide, so the button is already placed when it
			// is later shown.
			owner.updateScrollButtonMargins();
			
			owner.scrollTopButton.setVisibility(View.VISIBLE);
			owner.scrollTopButton.setOnClickListener(owner.clickListener);

			//初期状態でボタンを非表示に設定
			owner.scrollTopButton.hide();
			
			// Setting active last sends later runs down the margin-and-hide branch instead of
			// looking the button up again.
			owner.active = true;
		}
	}
}

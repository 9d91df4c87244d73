/*
 * Shows the owner's scroll-to-top button after a 10 ms pause, but only when it is not already
 * shown.
 */
package com.cyrito.android.mahjongfree;

//画面スクロールボタン表示ハンドラ処理
class HideFabRunnable implements Runnable {
	final BaseScreenPanel owner;
	HideFabRunnable(BaseScreenPanel refObj) {
		owner = refObj;
	}
	@Override
	public void run() {
		// An interrupted or failed sleep is ignored, and the show check still runs.
		try { Thread.sleep(10); } catch (Exception e) {}
		
		// ボタンが表示されていない場合だけ処理の対象
		if (!owner.scrollTopButton.isShown()) owner.scrollTopButton.show();
	}
}

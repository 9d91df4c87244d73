/*
 * Prepares RuleSettingsPage's window when run. The root view is stretched to fill its frame and
 * then hidden. The system UI is shown on two product codes, on devices with a menu key, or when
 * GameState reports a navigation bar; otherwise it is hidden. The page's ad is then destroyed, a
 * settings snapshot is built or dropped, and the anchors are cleared.
 */
package com.cyrito.android.mahjongfree;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

class FullscreenSetup implements Runnable {
	final RuleSettingsPage host;

	/**
	 * コンストラクタ
	 * @param host RuleSettingsPage
	 */
	FullscreenSetup(RuleSettingsPage host) {
		this.host = host;
	}

	@Override
	public void run(){
		//コンテンツエリアの設定
		host.rootView.setLayoutParams(
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		com.cyrito.android.GameActivity.fillSurface();
		host.rootView.setVisibility(View.GONE);

		//特定機種・メニューキー有りの端末ではシステムUIを表示、それ以外は隠す
		String strmodel = Build.PRODUCT;
		if(strmodel.equals("HTL21") ||
				strmodel.equals("KYY24_jp_kdi") ||
				ViewConfiguration.get(com.cyrito.android.GameActivity.instance).hasPermanentMenuKey() ||
				GameState.showsNavigationBar()){
			com.cyrito.android.GameActivity.instance.getWindow().getDecorView().setSystemUiVisibility(0);
		} else {
			com.cyrito.android.GameActivity.hideSystemUi();
		}
		// Cleared on both branches, whichever way the system UI was just set.
		com.cyrito.android.GameActivity.showSystemUi = false;

		host.destroyAd();// 表示更新

		// A selectedGuide of -1 sets pendingThemeCode to null, so any earlier snapshot is
		// discarded; any other value builds a new one from the page's current scene.
		if(RuleSettingsPage.selectedGuide != -1){
			RuleSettingsPage.pendingThemeCode = new SettingsSnapshot(host, host.configScene, host);
		} else {
			RuleSettingsPage.pendingThemeCode = null;
		}

		host.anchors = null;
	}
}

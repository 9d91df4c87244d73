/*
 * Handles OK on a RuleSettingsScreen dialog: it marks the dialog closed, restores default
 * settings, recomputes whether they differ, refreshes button enablement, plays a sound effect and
 * shows the standard button again.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;
import android.view.View;

class DialogOkListener implements DialogInterface.OnClickListener {
	final RuleSettingsScreen owner;

	/**
	 * コンストラクタ
	 * @param screen RuleSettingsScreen
	 */
	DialogOkListener(RuleSettingsScreen screen) {
		this.owner = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dialogOpen = false;
		//初期値に設定を戻す
		owner.resetToDefaults();

		//変更有無の判定
		owner.changed = owner.hasChangedSettings();

		// 最終的にボタンの表示を切り替える
		owner.updateButtonEnabled();

		//効果音
		SoundManager.getInstance().playSound(34);

		// 標準に戻すボタンを表示に戻す
		owner.standardButton.setVisibility(View.VISIBLE);
	}
}

/*
 * Resets the rule settings screen when its restart dialog is confirmed. It reinitializes the
 * settings, reloads them from GameState, recomputes the changed flag and the button states, and
 * shows the title view again.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;
import android.view.View;

//ダイアログボタン押下時リスナー
class ConfirmRestartListener implements DialogInterface.OnClickListener {
	final RuleSettingsScreen owner;
	ConfirmRestartListener(RuleSettingsScreen refObj) {
		owner = refObj;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		//ダイアログクローズ時の処理
		owner.dialogOpen = false;
		
		//設定内容初期化
		owner.reinitialize();
		
		// Loading must come after reinitialize, and changed is computed only after loading, so the
		// buttons reflect the reloaded values.
		owner.loadSettings(GameState.getSettings());
		
		//変更フラグ更新
		owner.changed = owner.hasChangedSettings();
		
		//ボタン活性状態更新
		owner.updateButtonEnabled();
		
		//効果音を鳴らす
		SoundManager.getInstance().playSound(34);

		//タイトルViewを表示
		owner.titleView2.setVisibility(View.VISIBLE);
	}
}

/*
 * Runnable that shows a one-button notice on the game state saying this feature only works in free
 * matches.
 */
package com.cyrito.android.mahjongfree;

class FeatureUnavailableNotice
	implements Runnable
{
	final GameState owner;
	FeatureUnavailableNotice(GameState w){
		owner = w;
	}
	
	@Override
	public void run() {
		owner.showMessageDialog("ご案内",
				"　この機能は「勝ち抜き戦」では使用できません。「フリー対戦」でのみ、ご利用になれます。",
				"閉じる");
	}
}

package com.cyrito.android.mahjongfree;

class NameInputDialog
	implements Runnable
{
	final GameState owner;
	NameInputDialog(GameState w){
		owner = w;
	}
	
	@Override
	public void run() {
		// promptType is set before the dialog opens. The field is prefilled with the current name,
		// limited to 8 characters.
		owner.promptType = 0;
		owner.showInputDialog("名前入力",
				"　アプリ内で使用する名前を入力して下さい（最大８文字）。",
				owner.profile.getName(), 8, 1);
	}
};

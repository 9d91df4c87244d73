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
		// mode is set before the dialog opens. The field is prefilled with the current name,
		// limited to 8 characters.
		owner.mode = 0;
		owner.showInputDialog("名前入力",
				"　アプリ内で使用する名前を入力して下さい（最大８文字）。",
				owner.settings.getUserName(), 8, 1);
	}
};

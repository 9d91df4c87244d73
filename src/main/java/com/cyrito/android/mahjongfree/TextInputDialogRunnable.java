/*
 * Opens one of three text-input dialogs, chosen by GameState.dialogMode. Each case passes a fixed
 * title and prompt, the current value from ruleEditor as the starting text, a length limit and an
 * input type. Any other mode shows nothing.
 */
package com.cyrito.android.mahjongfree;

class TextInputDialogRunnable implements Runnable {
	final GameState host;

	TextInputDialogRunnable(GameState host) {
		this.host = host;
	}

	@Override
	public void run() {
		// Modes 1 to 3 map to title, category and memo; any other value falls to default and does
		// nothing.
		switch (this.host.dialogMode) {
		case 1:
			// Limit 30. The literal 1 equals InputType.TYPE_CLASS_TEXT, so this is the same plain
			// text class as case 2.
			this.host.showTextInput(
					"\u30bf\u30a4\u30c8\u30eb\u5165\u529b",
					"\u3000\u3053\u306e\u724c\u8b5c\u306e\u30bf\u30a4\u30c8\u30eb\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\uff08\u6700\u5927\uff13\uff10\u6587\u5b57\uff09\u3002",
					this.host.ruleEditor.getTitle(),
					30,
					1);
			break;
		case 2:
			// The category is prefilled from ruleEditor and limited to 20 characters.
			this.host.showTextInput(
					"\u5206\u985e\u5165\u529b",
					"\u3000\u3053\u306e\u724c\u8b5c\u306e\u5206\u985e\uff08\u8868\u793a\u964d\u9806\uff09\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\uff08\u6700\u5927\uff12\uff10\u6587\u5b57\uff09\u3002",
					this.host.ruleEditor.getCategory(),
					20,
					android.text.InputType.TYPE_CLASS_TEXT);
			break;
		case 3:
			// The memo allows 200 characters and adds the multi-line flag, so line breaks can be
			// entered.
			this.host.showTextInput(
					"\u30e1\u30e2\u5165\u529b",
					"\u3000\u3053\u306e\u724c\u8b5c\u3078\u306e\u30e1\u30e2\u3092\u5165\u529b\u3057\u3066\u4e0b\u3055\u3044\uff08\u6700\u5927\uff12\uff10\uff10\u6587\u5b57\uff09\u3002",
					this.host.ruleEditor.getMemo(),
					200,
					android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			break;
		default:
			break;
		}
	}
}

/*
 * Handles a click on a text-input dialog. It sets game state 1, saves the input field's text
 * according to game.mode (user name, challenge comment, or playback title, category or memo), and
 * then calls the matching follow-up on the Mahjong activity. The view is refreshed last in every
 * case, including modes outside 0–4, which save nothing.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class NameDialogClickListener implements DialogInterface.OnClickListener {

	final GameState game;

	NameDialogClickListener(GameState gameState) {
		game = gameState;
	}

	public void onClick(DialogInterface dialogInterface, int which) {

		game.setState(1);
		switch (game.mode) {
		case 0:
			String sName = game.inputField.getText().toString();
			game.settings.setUserName(sName);

			// Slot 0 takes the value read back from the settings, not the raw input.
			GameState.playerNames[0] = game.settings.getUserName();
			game.refreshNames();
			break;
		case 1:
			game.saveChallengeComment(game.inputField.getText().toString());
			((Mahjong)game.activity).onNameApplied();
			break;
		case 2:
			game.savePlayBackTitle(game.inputField.getText().toString());
			((Mahjong)game.activity).startWithSelection(game.selectedId, game.selectedIndex);
			break;
		case 3:
			game.savePlayBackCategory(game.inputField.getText().toString());
			((Mahjong)game.activity).startWithSelection(game.selectedId, game.selectedIndex);
			break;
		case 4:
			game.savePlayBackMemo(game.inputField.getText().toString());
			// A memo save goes on to startWithSelection only when confirmMode is 0; otherwise it
			// just saves and refreshes.
			if( game.confirmMode == 0 ){
				((Mahjong)game.activity).startWithSelection(game.selectedId, game.selectedIndex);
			}
			break;
		}

		game.refreshView();
	}
}

package com.cyrito.android.mahjongfree;

/**
 * The saved settings as the match logic reads them. load() takes the current settings object, so a
 * change made on the settings screen reaches the match at the next round; the keys are
 * Settings.confVals indexes.
 */
class GameSettings {
	/** 鳴きスキップ: when set, only a possible ron stops the game after a discard. */
	static final int skipModeKey = Settings.OPTVALS_NAKISKIP;
	/** 回文（捨て牌エフェクト）: when set, the winner's hand is checked for its shapes and recorded. */
	static final int handRecordOption = Settings.OPTVALS_SUTEHAIEFFECT_KAIBUN;
	/** 王牌: the tiles left at the end of the wall that are never drawn. */
	static final int reservedTiles = 14;

	static Settings settings;

	static void load() {
		settings = GameState.getSettings();
	}

	static int getInt(int key) {
		return settings.confVals[key];
	}

	static boolean isOn(int key) {
		return getInt(key) != 0;
	}
}

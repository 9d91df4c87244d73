package com.cyrito.android.mahjongfree;

/**
 * Resource ids of the loaded art and sound: GameState fills them when it loads a theme and the
 * sound tables, and DrawCanvas, SoundManager and BgmController read them by slot.
 */
class MahjongFrameTables {
	/** Drawable id of each DrawCanvas image slot, for the current theme. */
	static int[] currentFrameIds;
	/** Raw id of each sound; [0] is the background music that BgmController plays. */
	static int[] soundResIds;
}

/*
 * Holds the text and image views of one playback list entry together with the PlaybackRow it
 * shows; the constructor assigns nothing, so every field is null after construction.
 */
package com.cyrito.android.mahjongfree;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PlaybackViews {
	PlaybackRow history;

	TextView titleView;

	TextView dateView;

	TextView statusView;

	TextView resultView;

	TextView nonRecView;

	TextView summaryView;

	TextView[] windViews;

	TextView[] scoreViews;

	TextView[] summaryViews;

	LinearLayout[] seatRows;

	ImageView[] seatMarks;

	TextView[] seatNames;

	ImageView[] seatIcons;

	ImageView titleIcon;

	ImageView statusIcon;

	PlaybackViews(PlayBackListPanel panel) {
	}
}

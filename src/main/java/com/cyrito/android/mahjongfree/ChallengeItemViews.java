package com.cyrito.android.mahjongfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one list row plus the record bound to it; the constructor keeps nothing, so the caller
 * fills every field.
 */
class ChallengeItemViews {
	
	/** The root. */
	View root;
	
	/** The overlay. */
	ImageView  overlay;
	
	/** The lock icon. */
	ImageView  lockIcon;
	
	/** The battle icon. */
	ImageView  battleIcon;
	
	/** The icon. */
	ImageView  icon;
	
	/** The title text. */
	TextView   titleText;
	
	/** The top row. */
	LinearLayout topRow;
	
	/** The bottom row. */
	LinearLayout bottomRow;
	
	/** The status text. */
	TextView   statusText;
	
	/** The wins text. */
	TextView   winsText;
	
	/** The result text. */
	TextView   resultText;
	
	/** The points text. */
	TextView   pointsText;
	
	/** The subtitle text. */
	TextView   subtitleText;
	
	/** The date text. */
	TextView   dateText;
	
	/** The comment text. */
	TextView   commentText;
	
	/** The condition text. */
	TextView   conditionText;
	
	/** The record. */
	ChallengeRecord record;
	
	ChallengeItemViews(RecordPanel panel) {
	}
}

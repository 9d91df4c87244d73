package com.cyrito.android.mahjongfree;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one favorite_row plus the RecordRowItem bound to it. The panel argument is not kept;
 * RecordListAdapter fills every field. The lock block carries this holder as its tag, so the
 * panel's click handler finds the row from the tapped view.
 */
class FavoriteRowHolder {
	RecordRowItem item;

	ImageView backOn;
	ImageView backOff;

	LinearLayout lock;
	ImageView lockOn;
	ImageView lockOff;

	TextView title;
	TextView category;
	TextView member0;
	TextView member1;
	TextView member2;
	TextView member3;
	TextView memo0;
	TextView memo1;
	TextView mode;
	TextView type;
	TextView round;
	TextView nonRec;
	TextView time;
	TextView result;
	TextView points;

	FavoriteRowHolder(PlayBackListPanel panel) {
	}
}

package com.cyrito.android.mahjongfree;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one round_row plus the RoundResultItem bound to it. The panel argument is not kept;
 * RoundRowAdapter fills every field. A drawn round shows ryuukyoku1 and ryuukyoku2, a won round
 * the foot with waryou1..waryou5.
 */
class MeldPanelTag {
	RoundResultItem item;

	ImageView backOn;
	ImageView backOff;

	TextView mark;
	TextView name;
	TextView type;
	TextView nonRec;
	TextView points;
	TextView comment;
	TextView ryuukyoku1;
	TextView ryuukyoku2;
	TextView waryou1;
	TextView waryou2;
	TextView waryou3;
	TextView waryou4;
	TextView waryou5;

	LinearLayout body;
	LinearLayout foot;

	MeldPanelTag(PlayBackListPanel panel) {
	}
}

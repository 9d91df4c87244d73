package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter over DialogState entries; each row's views are held in a DialogViews. Both take
 * the adapter as their constructor argument and do not keep it.
 */
class DialogListAdapter extends ArrayAdapter<DialogState> {

	DialogListAdapter(Context context, int resource, List<DialogState> states) {
		super(context, resource, states);
	}
}

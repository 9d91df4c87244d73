/*
 * Groups the title, message, button and container views of one dialog with the DialogState holding
 * its texts; the constructor fills none of these fields.
 */
package com.cyrito.android.mahjongfree;

import android.view.View;
import android.widget.TextView;

class DialogViews {
	DialogState state;
	TextView titleView;
	TextView messageView;
	View backgroundView;
	View contentView;
	TextView positiveButton;
	TextView negativeButton;
	TextView neutralButton;
	View closeButton;

	DialogViews(DialogListAdapter adapter) {}
}

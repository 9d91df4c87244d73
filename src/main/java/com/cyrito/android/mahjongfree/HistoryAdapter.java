/*
 * Builds the rows of a playback history list from PlaybackRow entries. A history row inflates
 * history_row once, sizes every part from the host's textScale, caches its child views in a
 * PlaybackViews holder stored as the view tag, and fills text from the entry; position 10 instead
 * carries the host's shared ad view. After binding, the host's bindHistoryRow receives the view
 * and holder, and entries whose valid flag is false become short, blank, unclickable rows.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrito.android.GameActivity;

import java.util.List;

class HistoryAdapter extends ArrayAdapter<PlaybackRow> {
	/**
	 * The panel that supplies textScale, frame images, the ID tables and the ad view, and that
	 * finishes each bound row in bindHistoryRow.
	 */
	final PlayBackListPanel host;
	private LayoutInflater inflater;

	HistoryAdapter(PlayBackListPanel host, Context context, int resource, List objects) {
		super(context, resource, objects);
		this.host = host;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// the eleventh row hosts the ad view
		if (10 == position) {
			// A recycled view that was the ad row has its placeholder emptied before a fresh
			// member_ad row is inflated, so the old container no longer holds the shared ad.
			if (convertView != null && convertView.findViewById(R.id.fl_adplaceholder) != null) {
				((LinearLayout) convertView.findViewById(R.id.fl_adplaceholder)).removeAllViews();
			}
			view = inflater.inflate(R.layout.member_ad, null);
			// Padding scales with textScale and truncates to whole pixels: at 1.5 the row gets 22
			// px left and right and 15 px top and bottom.
			float s = host.textScale;
			view.setPadding((int) (15.0f * s), (int) (10.0f * s), (int) (15.0f * s), (int) (10.0f * s));
			view.findViewById(R.id.frameBody).setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			host.adContainer = (LinearLayout) view.findViewById(R.id.fl_adplaceholder);
			FrameLayout adPlaceholder = host.adView;
			if (adPlaceholder != null) {
				// An Android view may have only one parent, so the ad is detached from whichever
				// container held it before being added here; adding it while still attached throws
				// IllegalStateException.
				LinearLayout parentLayout = (LinearLayout) adPlaceholder.getParent();
				if (null != parentLayout) {
					parentLayout.removeAllViews();
				}
				host.adContainer.addView(host.adView);
			}
			// The ad row returns before getItem, so the list item at position 10 is never
			// displayed.
			return view;
		}
		PlaybackRow entry = (PlaybackRow) getItem(position);
		PlaybackViews holder;
		// A new history row is inflated when nothing is recycled or when the recycled view is an
		// ad row, whose layout lacks the history views; any other recycled view is reused as is.
		if (convertView == null || convertView.findViewById(R.id.fl_adplaceholder) != null) {
			if (convertView != null && convertView.findViewById(R.id.fl_adplaceholder) != null) {
				((LinearLayout) convertView.findViewById(R.id.fl_adplaceholder)).removeAllViews();
			}
			view = inflater.inflate(R.layout.history_row, null);
			float s2 = host.textScale;
			view.setPadding((int) (15.0f * s2), (int) (10.0f * s2), (int) (15.0f * s2), (int) (10.0f * s2));
			// Caches the row's child views once, so rebinding a recycled row needs no further
			// findViewById calls for them.
			holder = new PlaybackViews(host);
			view.findViewById(R.id.head).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 33.0f)));
			view.findViewById(R.id.body).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 120.0f)));
			view.findViewById(R.id.tail).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 30.0f)));
			view.findViewById(R.id.front).setPadding((int) (10.0f * host.textScale), 0, (int) (10.0f * host.textScale), 0);
			holder.titleIcon = (ImageView) view.findViewById(R.id.back_on);
			holder.titleIcon.setImageResource(host.historyFrameOnId);
			holder.statusIcon = (ImageView) view.findViewById(R.id.back_off);
			holder.statusIcon.setImageResource(host.historyFrameOffId);
			holder.windViews = new TextView[4];
			holder.scoreViews = new TextView[4];
			holder.summaryViews = new TextView[4];
			holder.seatNames = new TextView[4];
			holder.seatRows = new LinearLayout[4];
			holder.seatIcons = new ImageView[4];
			holder.seatMarks = new ImageView[4];
			// Each of the four seat lines takes its seven views from parallel ID tables on
			// PlayBackListPanel, indexed by seat.
			for (int i = 0; i < 4; i++) {
				holder.seatRows[i] = (LinearLayout) view.findViewById(PlayBackListPanel.yakiFrameIds[i]);
				holder.seatIcons[i] = (ImageView) view.findViewById(PlayBackListPanel.yakiOnIds[i]);
				holder.seatMarks[i] = (ImageView) view.findViewById(PlayBackListPanel.yakiOffIds[i]);
				holder.seatNames[i] = (TextView) view.findViewById(PlayBackListPanel.nameIds[i]);
				holder.windViews[i] = (TextView) view.findViewById(PlayBackListPanel.rankIds[i]);
				holder.scoreViews[i] = (TextView) view.findViewById(PlayBackListPanel.scoreIds[i]);
				holder.summaryViews[i] = (TextView) view.findViewById(PlayBackListPanel.memoIds[i]);
			}
			holder.titleView = (TextView) view.findViewById(R.id.mode);
			holder.titleView.setTextSize(0, host.textScale * 20.0f);
			holder.summaryView = (TextView) view.findViewById(R.id.type);
			holder.summaryView.setTextSize(0, host.textScale * 20.0f);
			holder.nonRecView = (TextView) view.findViewById(R.id.nonrec);
			holder.nonRecView.setTextSize(0, host.textScale * 20.0f);
			holder.dateView = (TextView) view.findViewById(R.id.time);
			holder.dateView.setTextSize(0, host.textScale * 20.0f);
			holder.statusView = (TextView) view.findViewById(R.id.status);
			holder.statusView.setTextSize(0, host.textScale * 20.0f);
			holder.resultView = (TextView) view.findViewById(R.id.process);
			holder.resultView.setTextSize(0, host.textScale * 20.0f);
			// Column widths are design units times textScale in pixels, so at textScale 2 the
			// score column is 248 px wide; unit 0 in setTextSize means raw pixels.
			for (int i2 = 0; i2 < 4; i2++) {
				view.findViewById(PlayBackListPanel.lineIds[i2]).setLayoutParams(
					new LinearLayout.LayoutParams(-1, (int) (host.textScale * 30.0f)));
				holder.windViews[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 54.0f), -1));
				holder.windViews[i2].setPadding(0, 0, (int) (host.textScale * 10.0f), 0);
				holder.windViews[i2].setTextSize(0, host.textScale * 20.0f);
				holder.scoreViews[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 124.0f), -1));
				holder.scoreViews[i2].setTextSize(0, host.textScale * 20.0f);
				holder.summaryViews[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 94.0f), -1));
				holder.summaryViews[i2].setTextSize(0, host.textScale * 20.0f);
				holder.seatRows[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 43.0f), -1));
				holder.seatRows[i2].setPadding((int) (host.textScale * 10.0f), 0, 0, 0);
				holder.seatIcons[i2].setLayoutParams(
					new LinearLayout.LayoutParams((int) (host.textScale * 33.0f), (int) (host.textScale * 21.0f)));
				holder.seatMarks[i2].setLayoutParams(
					new LinearLayout.LayoutParams((int) (host.textScale * 33.0f), (int) (host.textScale * 21.0f)));
				holder.seatNames[i2].setPadding((int) (host.textScale * 10.0f), 0, 0, 0);
				// Marks take 40 units from the name column: 124 against 164 in portrait, 344
				// against 384 in landscape. The choice follows the entry bound to the row, and is
				// set again each time a row with data is bound.
				if (GameActivity.isPortraitMode()) {
					if (entry.yakitoriMode) {
						holder.seatNames[i2].setLayoutParams(
							new LinearLayout.LayoutParams((int) (host.textScale * 124.0f), -1));
					} else {
						holder.seatNames[i2].setLayoutParams(
							new LinearLayout.LayoutParams((int) (host.textScale * 164.0f), -1));
					}
				} else if (entry.yakitoriMode) {
					holder.seatNames[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 344.0f), -1));
				} else {
					holder.seatNames[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 384.0f), -1));
				}
				holder.seatNames[i2].setTextSize(0, host.textScale * 20.0f);
			}
			// Storing the holder as the tag is what lets the reuse branch below recover it.
			view.setTag(holder);
		} else {
			// Sizes set above persist on the recycled view; only the name width, which depends on
			// the entry, is set again in the bind loop for valid entries.
			holder = (PlaybackViews) convertView.getTag();
		}
		if (entry.valid) {
			// A valid entry gets the full 183-unit frame and a visible front; at textScale 1.5
			// that is 274 px, truncated from 274.5.
			view.findViewById(R.id.frameBody).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 183.0f)));
			view.findViewById(R.id.front).setVisibility(0);
			holder.titleView.setText(entry.title);
			holder.summaryView.setText(entry.matchName);
			holder.nonRecView.setText(entry.nonRecText);
			holder.dateView.setText(entry.dateText);
			holder.statusView.setText(entry.statusText);
			holder.resultView.setText(entry.resultText);
			for (int i3 = 0; i3 < 4; i3++) {
				holder.windViews[i3].setText(entry.seatWinds[i3]);
				holder.scoreViews[i3].setText(entry.scoreTexts[i3]);
				holder.summaryViews[i3].setText(entry.discardSummaries[i3]);
				holder.seatNames[i3].setText(entry.playerNames[i3]);
				holder.seatNames[i3].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale
					* (GameActivity.isPortraitMode() ? (entry.yakitoriMode ? 124.0f : 164.0f)
						: (entry.yakitoriMode ? 344.0f : 384.0f))), -1));
			}
		} else {
			view.findViewById(R.id.frameBody).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 93.0f)));
			// 4 is INVISIBLE, so the front keeps its layout space while hidden and the frame
			// shrinks to 93 units; the previous text stays in the views.
			view.findViewById(R.id.front).setVisibility(4);
		}
		// The holder points at the current entry before bindHistoryRow runs, so the host sees this
		// row's data.
		holder.history = entry;
		host.bindHistoryRow(view, holder);
		return view;
	}

	/**
	 * Rows whose entry is not valid are disabled for clicks; the ad row at position 10 follows the
	 * valid flag of the list item there.
	 */
	@Override
	public boolean isEnabled(int position) {
		return ((PlaybackRow) getItem(position)).valid;
	}
}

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

import com.cyrito.android.AppCommon;

import java.util.List;

/**
 * Adapter for play-history rows. Position 10 shows the shared ad view instead of an entry.
 */
class HistoryAdapter extends ArrayAdapter<HistoryEntry> {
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
			// An old ad row is emptied before it is dropped, so host.adView does not stay attached
			// to it.
			if (convertView != null && convertView.findViewById(R.id.fl_adplaceholder) != null) {
				((LinearLayout) convertView.findViewById(R.id.fl_adplaceholder)).removeAllViews();
			}
			// The ad row is always inflated fresh and never reused from convertView.
			view = inflater.inflate(R.layout.member_ad, null);
			float s = host.textScale;
			view.setPadding((int) (15.0f * s), (int) (10.0f * s), (int) (15.0f * s), (int) (10.0f * s));
			view.findViewById(R.id.frameBody).setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			host.adContainer = (LinearLayout) view.findViewById(R.id.fl_adplaceholder);
			FrameLayout adPlaceholder = host.adView;
			if (adPlaceholder != null) {
				// A view can have only one parent, and addView throws IllegalStateException
				// otherwise. That is why the ad view's current parent is cleared first; the cast
				// expects a LinearLayout.
				LinearLayout parentLayout = (LinearLayout) adPlaceholder.getParent();
				if (null != parentLayout) {
					parentLayout.removeAllViews();
				}
				host.adContainer.addView(host.adView);
			}
			return view;
		}
		HistoryEntry entry = (HistoryEntry) getItem(position);
		HistoryRowHolder holder;
		// Only non-ad rows are reused. An ad row arriving as convertView is emptied and replaced
		// with a new history row.
		if (convertView == null || convertView.findViewById(R.id.fl_adplaceholder) != null) {
			if (convertView != null && convertView.findViewById(R.id.fl_adplaceholder) != null) {
				((LinearLayout) convertView.findViewById(R.id.fl_adplaceholder)).removeAllViews();
			}
			view = inflater.inflate(R.layout.history_row, null);
			float s2 = host.textScale;
			view.setPadding((int) (15.0f * s2), (int) (10.0f * s2), (int) (15.0f * s2), (int) (10.0f * s2));
			holder = new HistoryRowHolder(host);
			// Each size is a base value times host.textScale. In LayoutParams, -1 is MATCH_PARENT
			// and -2 is WRAP_CONTENT.
			view.findViewById(R.id.head).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 33.0f)));
			view.findViewById(R.id.body).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 120.0f)));
			view.findViewById(R.id.tail).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 30.0f)));
			view.findViewById(R.id.front).setPadding((int) (10.0f * host.textScale), 0, (int) (10.0f * host.textScale), 0);
			holder.backOn = (ImageView) view.findViewById(R.id.back_on);
			holder.backOn.setImageResource(host.historyFrameOnId);
			holder.backOff = (ImageView) view.findViewById(R.id.back_off);
			holder.backOff.setImageResource(host.historyFrameOffId);
			holder.rankTexts = new TextView[4];
			holder.scoreTexts = new TextView[4];
			holder.pointTexts = new TextView[4];
			holder.nameTexts = new TextView[4];
			holder.markLayouts = new LinearLayout[4];
			holder.markImages = new ImageView[4];
			holder.markOverlays = new ImageView[4];
			for (int i = 0; i < 4; i++) {
				holder.markLayouts[i] = (LinearLayout) view.findViewById(PlayBackListPanel.markLayoutIds[i]);
				holder.markImages[i] = (ImageView) view.findViewById(PlayBackListPanel.markImageIds[i]);
				holder.markOverlays[i] = (ImageView) view.findViewById(PlayBackListPanel.markOverlayIds[i]);
				holder.nameTexts[i] = (TextView) view.findViewById(PlayBackListPanel.nameTextIds[i]);
				holder.rankTexts[i] = (TextView) view.findViewById(PlayBackListPanel.rankTextIds[i]);
				holder.scoreTexts[i] = (TextView) view.findViewById(PlayBackListPanel.scoreTextIds[i]);
				holder.pointTexts[i] = (TextView) view.findViewById(PlayBackListPanel.pointTextIds[i]);
			}
			holder.modeText = (TextView) view.findViewById(R.id.mode);
			// Unit 0 is pixels, since the value is already multiplied by textScale.
			holder.modeText.setTextSize(0, host.textScale * 20.0f);
			holder.typeText = (TextView) view.findViewById(R.id.type);
			holder.typeText.setTextSize(0, host.textScale * 20.0f);
			holder.nonrecText = (TextView) view.findViewById(R.id.nonrec);
			holder.nonrecText.setTextSize(0, host.textScale * 20.0f);
			holder.timeText = (TextView) view.findViewById(R.id.time);
			holder.timeText.setTextSize(0, host.textScale * 20.0f);
			holder.statusText = (TextView) view.findViewById(R.id.status);
			holder.statusText.setTextSize(0, host.textScale * 20.0f);
			holder.processText = (TextView) view.findViewById(R.id.process);
			holder.processText.setTextSize(0, host.textScale * 20.0f);
			for (int i2 = 0; i2 < 4; i2++) {
				view.findViewById(PlayBackListPanel.rowIds[i2]).setLayoutParams(
					new LinearLayout.LayoutParams(-1, (int) (host.textScale * 30.0f)));
				holder.rankTexts[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 54.0f), -1));
				holder.rankTexts[i2].setPadding(0, 0, (int) (host.textScale * 10.0f), 0);
				holder.rankTexts[i2].setTextSize(0, host.textScale * 20.0f);
				holder.scoreTexts[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 124.0f), -1));
				holder.scoreTexts[i2].setTextSize(0, host.textScale * 20.0f);
				holder.pointTexts[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 94.0f), -1));
				holder.pointTexts[i2].setTextSize(0, host.textScale * 20.0f);
				holder.markLayouts[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 43.0f), -1));
				holder.markLayouts[i2].setPadding((int) (host.textScale * 10.0f), 0, 0, 0);
				holder.markImages[i2].setLayoutParams(
					new LinearLayout.LayoutParams((int) (host.textScale * 33.0f), (int) (host.textScale * 21.0f)));
				holder.markOverlays[i2].setLayoutParams(
					new LinearLayout.LayoutParams((int) (host.textScale * 33.0f), (int) (host.textScale * 21.0f)));
				holder.nameTexts[i2].setPadding((int) (host.textScale * 10.0f), 0, 0, 0);
				// Marks take 40 units from the name column: 124 against 164 in portrait, 344
				// against 384 in landscape. The choice follows the entry bound when the row is
				// inflated.
				if (AppCommon.isPortrait()) {
					if (entry.hasMarks) {
						holder.nameTexts[i2].setLayoutParams(
							new LinearLayout.LayoutParams((int) (host.textScale * 124.0f), -1));
					} else {
						holder.nameTexts[i2].setLayoutParams(
							new LinearLayout.LayoutParams((int) (host.textScale * 164.0f), -1));
					}
				} else if (entry.hasMarks) {
					holder.nameTexts[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 344.0f), -1));
				} else {
					holder.nameTexts[i2].setLayoutParams(new LinearLayout.LayoutParams((int) (host.textScale * 384.0f), -1));
				}
				holder.nameTexts[i2].setTextSize(0, host.textScale * 20.0f);
			}
			view.setTag(holder);
		} else {
			holder = (HistoryRowHolder) convertView.getTag();
		}
		if (entry.hasData) {
			// 183 equals head 33 plus body 120 plus tail 30.
			view.findViewById(R.id.frameBody).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 183.0f)));
			view.findViewById(R.id.front).setVisibility(0);
			holder.modeText.setText(entry.modeLabel);
			holder.typeText.setText(entry.typeLabel);
			holder.nonrecText.setText(entry.nonrecLabel);
			holder.timeText.setText(entry.timeLabel);
			holder.statusText.setText(entry.statusLabel);
			holder.processText.setText(entry.processLabel);
			for (int i3 = 0; i3 < 4; i3++) {
				holder.rankTexts[i3].setText(entry.ranks[i3]);
				holder.scoreTexts[i3].setText(entry.scores[i3]);
				holder.pointTexts[i3].setText(entry.points[i3]);
				holder.nameTexts[i3].setText(entry.names[i3]);
			}
		} else {
			view.findViewById(R.id.frameBody).setLayoutParams(
				new LinearLayout.LayoutParams(-1, (int) (host.textScale * 93.0f)));
			// 4 is INVISIBLE, so the front keeps its space. Texts from an earlier entry remain but
			// are hidden.
			view.findViewById(R.id.front).setVisibility(4);
		}
		// updateRow runs on every bind, for rows with or without data.
		holder.entry = entry;
		host.updateRow(view, holder);
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows without data cannot be selected or clicked.
		return ((HistoryEntry) getItem(position)).hasData;
	}
}

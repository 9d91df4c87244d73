/*
 * Builds the rows of a RecordPanel list from ChallengeRecord items, with position 30 reserved for
 * a row that hosts the panel's shared ad view. Normal rows are inflated from a portrait or a
 * landscape layout and sized in pixels from owner.density. Their child views are cached in a
 * ChallengeItemViews holder that is stored as the view tag. A recycled view is reused only when it
 * lacks the ad placeholder. Each row is then passed to the owner's bindChallengeItem and
 * updateChallengeItemColor, and the owner's clickable flag controls both the ad row's visibility
 * and whether rows are enabled.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrito.android.GameActivity;

import java.util.List;

class ResultRowAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	final RecordPanel owner;

	ResultRowAdapter(RecordPanel recordpanel, Context context, int i, List list) {
		super(context, i, list);
		owner = recordpanel;
		// The string is Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater)context.getSystemService("layout_inflater");
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// view1 starts as the recycled view, so a reused normal row is returned as is.
		View view1 = view;
		// Row 30 holds the ad placeholder.
		if (i == 30) {
			// An ad row is always rebuilt, never reused. Emptying the recycled row's placeholder
			// first releases the shared adView from it.
			if (view != null && view.findViewById(R.id.fl_adplaceholder) != null)
				((LinearLayout)view.findViewById(R.id.fl_adplaceholder)).removeAllViews();
			// The holder comes from the recycled view, which may be either kind of row, or is
			// created fresh; its root is pointed at the new row below.
			ChallengeItemViews holder = view != null ? (ChallengeItemViews)view.getTag() : new ChallengeItemViews(owner);
			View adRow = inflater.inflate(R.layout.member_ad, null);
			// Padding is 15 by 10 dp, converted by hand. At density 2.0 that gives 30 px left and
			// right and 20 px top and bottom.
			adRow.setPadding((int)(15F * owner.density), (int)(10F * owner.density), (int)(15F * owner.density), (int)(10F * owner.density));
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to
			// the ad.
			adRow.findViewById(R.id.frameBody).setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			// The owner keeps this newest placeholder, replacing any earlier container.
			owner.adContainer = (LinearLayout)adRow.findViewById(R.id.fl_adplaceholder);
			if (owner.adView != null) {
				// An Android View can have only one parent, and addView on a view that is already
				// attached throws IllegalStateException. So the ad is first detached by emptying
				// its current container, which also clears any other children there.
				android.view.ViewParent viewparent = owner.adView.getParent();
				if (viewparent != null)
					((LinearLayout)viewparent).removeAllViews();
				owner.adContainer.addView(owner.adView);
			}
			// 4 is INVISIBLE and 0 is VISIBLE: while the owner is not clickable, the ad row keeps
			// its space but shows nothing.
			if (!owner.clickable)
				adRow.setVisibility(4);
			else
				adRow.setVisibility(0);
			adRow.setTag(holder);
			holder.root = adRow;
			return adRow;
		}
		// Normal rows from here on. The item is read before deciding whether the recycled view can
		// be reused.
		ChallengeRecord record = (ChallengeRecord)getItem(i);
		ChallengeItemViews holder;
		// Only a recycled normal row is reused, recognised by the absence of the ad placeholder.
		// Its holder comes from an earlier pass, and the icon is set again from the current
		// recordFrameRes.
		if (view != null && view.findViewById(R.id.fl_adplaceholder) == null) {
			holder = (ChallengeItemViews)view.getTag();
			holder.icon.setImageResource(owner.recordFrameRes);
		} else {
			// A recycled ad row is not reused: its placeholder is emptied, which frees the ad
			// view, and a new normal row is inflated.
			if (view != null && view.findViewById(R.id.fl_adplaceholder) != null)
				((LinearLayout)view.findViewById(R.id.fl_adplaceholder)).removeAllViews();
			// Portrait rows are 90 dp tall with a 90 dp left column. Landscape rows are 65 dp tall
			// with a 130 dp left column and 5 dp instead of 10 dp vertical padding.
			if (GameActivity.isPortraitMode()) {
				view1 = inflater.inflate(R.layout.kachinuki_row, null);
				view1.setPadding((int)(15F * owner.density), (int)(10F * owner.density), (int)(15F * owner.density), (int)(10F * owner.density));
				// At density 1.5, the portrait body is (int)(90 * 1.5) = 135 px tall.
				view1.findViewById(R.id.frameBody).setLayoutParams(new LinearLayout.LayoutParams(-1, (int)(90F * owner.density)));
				view1.findViewById(R.id.match_left).setLayoutParams(new LinearLayout.LayoutParams((int)(90F * owner.density), -1));
				view1.findViewById(R.id.match_left).setPadding((int)(8F * owner.density), (int)(3F * owner.density), (int)(3F * owner.density), (int)(3F * owner.density));
				view1.findViewById(R.id.match_right).setPadding((int)(10F * owner.density), (int)(3F * owner.density), (int)(10F * owner.density), (int)(3F * owner.density));
			} else {
				view1 = inflater.inflate(R.layout.kachinuki_row_h, null);
				view1.setPadding((int)(15F * owner.density), (int)(5F * owner.density), (int)(15F * owner.density), (int)(5F * owner.density));
				view1.findViewById(R.id.frameBody).setLayoutParams(new LinearLayout.LayoutParams(-1, (int)(65F * owner.density)));
				view1.findViewById(R.id.match_left).setLayoutParams(new LinearLayout.LayoutParams((int)(130F * owner.density), -1));
				view1.findViewById(R.id.match_left).setPadding((int)(8F * owner.density), (int)(3F * owner.density), (int)(3F * owner.density), (int)(3F * owner.density));
				view1.findViewById(R.id.match_right).setPadding((int)(10F * owner.density), (int)(3F * owner.density), (int)(10F * owner.density), (int)(3F * owner.density));
			}
			// A fresh holder caches each child view, so rebinding a reused row needs no
			// findViewById calls.
			holder = new ChallengeItemViews(owner);
			holder.icon = (ImageView)view1.findViewById(R.id.back_on);
			holder.icon.setImageResource(owner.recordFrameRes);
			holder.overlay = (ImageView)view1.findViewById(R.id.back_off);
			holder.titleText = (TextView)view1.findViewById(R.id.cnt_top);
			// Unit 0 is COMPLEX_UNIT_PX, so every text size is scaled by density here: 12 * 2.0
			// gives 24 px. Focus is turned off on every text view, because focusable children stop
			// a ListView row from receiving item clicks.
			holder.titleText.setTextSize(0, 12F * owner.density);
			holder.titleText.setFocusable(false);
			holder.titleText.setFocusableInTouchMode(false);
			holder.subtitleText = (TextView)view1.findViewById(R.id.condition);
			holder.subtitleText.setTextSize(0, 12F * owner.density);
			holder.subtitleText.setFocusable(false);
			holder.subtitleText.setFocusableInTouchMode(false);
			holder.pointsText = (TextView)view1.findViewById(R.id.cnt_bottom);
			holder.pointsText.setTextSize(0, 14F * owner.density);
			holder.pointsText.setFocusable(false);
			holder.pointsText.setFocusableInTouchMode(false);
			holder.winsText = (TextView)view1.findViewById(R.id.cnt);
			holder.winsText.setTextSize(0, 36F * owner.density);
			holder.winsText.setFocusable(false);
			holder.winsText.setFocusableInTouchMode(false);
			holder.resultText = (TextView)view1.findViewById(R.id.pointvalue);
			holder.resultText.setTextSize(0, 24F * owner.density);
			holder.resultText.setFocusable(false);
			holder.resultText.setFocusableInTouchMode(false);
			holder.commentText = (TextView)view1.findViewById(R.id.pointunit);
			holder.commentText.setTextSize(0, 20F * owner.density);
			holder.commentText.setFocusable(false);
			holder.commentText.setFocusableInTouchMode(false);
			holder.dateText = (TextView)view1.findViewById(R.id.result);
			holder.dateText.setTextSize(0, 23F * owner.density);
			holder.dateText.setFocusable(false);
			holder.dateText.setFocusableInTouchMode(false);
			holder.conditionText = (TextView)view1.findViewById(R.id.comment);
			holder.conditionText.setTextSize(0, 20F * owner.density);
			holder.conditionText.setFocusable(false);
			holder.conditionText.setFocusableInTouchMode(false);
			holder.statusText = (TextView)view1.findViewById(R.id.date);
			holder.statusText.setTextSize(0, 18F * owner.density);
			holder.statusText.setFocusable(false);
			holder.statusText.setFocusableInTouchMode(false);
			// The lock area is the only view given a click listener. It carries the holder as its
			// tag, so the owner's onClick can find the row's record.
			holder.topRow = (LinearLayout)view1.findViewById(R.id.lock);
			if (GameActivity.isPortraitMode()) {
				// Portrait: the lock area wraps its content width and has no side padding.
				// Landscape: a fixed 60 dp width, with 12 dp right and 10 dp bottom padding.
				holder.topRow.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
				holder.topRow.setPadding((int)(0F * owner.density), 0, (int)(0F * owner.density), 0);
			} else {
				holder.topRow.setLayoutParams(new LinearLayout.LayoutParams((int)(60F * owner.density), -1));
				holder.topRow.setPadding(0, 0, (int)(12F * owner.density), (int)(10F * owner.density));
			}
			holder.topRow.setTag(holder);
			holder.topRow.setOnClickListener(owner);
			holder.lockIcon = (ImageView)view1.findViewById(R.id.lock_on);
			// Both lock icons are 36 dp square.
			holder.lockIcon.setLayoutParams(new LinearLayout.LayoutParams((int)(36F * owner.density), (int)(36F * owner.density)));
			holder.battleIcon = (ImageView)view1.findViewById(R.id.lock_off);
			holder.battleIcon.setLayoutParams(new LinearLayout.LayoutParams((int)(36F * owner.density), (int)(36F * owner.density)));
			holder.bottomRow = (LinearLayout)view1.findViewById(R.id.match_right);
			// Stored as the row's tag, which the reuse branch above reads back.
			view1.setTag(holder);
		}
		// The record and root are refreshed on every call, whether or not the row was reused. The
		// owner then fills the text and then the colours from the holder.
		holder.record = record;
		holder.root = view1;
		owner.bindChallengeItem(holder, record);
		owner.updateChallengeItemColor(holder);
		return view1;
	}

	@Override
	public boolean isEnabled(int i) {
		// A row is enabled only if its record exists and the owner is clickable; disabled rows
		// receive no item clicks.
		return ((ChallengeRecord)getItem(i)).exists && owner.clickable;
	}

}

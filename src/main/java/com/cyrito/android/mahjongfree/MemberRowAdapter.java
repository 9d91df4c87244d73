/*
 * Builds list rows for a CharacterSelectPanel from a list of MemberData, scaling every padding,
 * height and text size by the panel's textScale. Position 30 always gets a freshly inflated ad row
 * that takes over the panel's shared adView. Other positions reuse a recycled member row when one
 * is given, or inflate a portrait or landscape layout. After name, comment, score and match text
 * are filled, each member row goes to the panel's bindItemView with its position and member.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrito.android.GameActivity;

import java.util.List;

class MemberRowAdapter extends ArrayAdapter {

	final CharacterSelectPanel owner;

	/**
	 * The same list handed to the superclass; getView reads each member from it by position.
	 */
	private List members;
	private LayoutInflater inflater;

	MemberRowAdapter(CharacterSelectPanel o, Context c, int id, List objects) {
		super(c, id, objects);
		owner = o;
		members = objects;
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MemberData member;
		View row = convertView;

		// Row 30 holds the ad placeholder instead of a member
		if(position == 30) {

			// Emptying a recycled ad row's container detaches the shared adView before a new row
			// adopts it.
			if(convertView != null)
				if(convertView.findViewById(R.id.fl_adplaceholder)!=null)
					((LinearLayout)convertView.findViewById(R.id.fl_adplaceholder)).removeAllViews();

			// A fresh row is inflated even when convertView is supplied.
			row = inflater.inflate(R.layout.member_ad,null);
			row.setPadding((int)(15.0f * owner.textScale),
					       (int)(10.0f * owner.textScale),
					       (int)(15.0f * owner.textScale),
					       (int)(10.0f * owner.textScale));

			row.findViewById(R.id.frameBody).setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			// The panel keeps this container; the adView is first removed from the LinearLayout
			// that holds it, because a view can have only one parent, and that parent must be a
			// LinearLayout or the cast throws.
			owner.adContainer = (LinearLayout)row.findViewById(R.id.fl_adplaceholder);
			if(owner.adView!=null) {
				LinearLayout f = (LinearLayout)owner.adView.getParent();
				if(f!=null)
					f.removeAllViews();
				owner.adContainer.addView(owner.adView);
			}
			return row;
		}

		// Inflates only when nothing was recycled or the recycled row is an ad row; an ordinary
		// member row is reused as it stands and only its texts are refreshed below. Each skill and
		// reach icon is made (24 * 10 / 12 = 20) * textScale pixels square.
		if(convertView == null || convertView.findViewById(R.id.fl_adplaceholder)!=null) {

			if(convertView != null)
				if(convertView.findViewById(R.id.fl_adplaceholder)!=null)
					((LinearLayout)convertView.findViewById(R.id.fl_adplaceholder)).removeAllViews();

			// Portrait rows are 123 * textScale tall with 10-unit vertical padding; textScale 1.5
			// gives 184 px after truncation.
			if(GameActivity.isPortraitMode()) {
				row = inflater.inflate(R.layout.member_row,null);
				row.setPadding((int)(15.0f * owner.textScale),
							   (int)(10.0f * owner.textScale),
							   (int)(15.0f * owner.textScale),
							   (int)(10.0f * owner.textScale));
				row.findViewById(R.id.frameBody).setLayoutParams(
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								(int)(123.0f * owner.textScale)));
				((LinearLayout)row.findViewById(R.id.front)).setPadding(
						(int)(10.0f * owner.textScale),
						0,
						(int)(10.0f * owner.textScale),
						0);
				((LinearLayout)row.findViewById(R.id.title)).setLayoutParams(
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								(int)(31.0f * owner.textScale)));
				((LinearLayout)row.findViewById(R.id.param)).setLayoutParams(
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								(int)(31.0f * owner.textScale)));
			}
			else {
				// Landscape rows are shorter (93 * textScale) with 5-unit vertical padding, and
				// the param block wraps its content instead of filling the width.
				row = inflater.inflate(R.layout.member_row_h,null);
				row.setPadding((int)(15.0f * owner.textScale),
							   (int)(5.0f * owner.textScale),
							   (int)(15.0f * owner.textScale),
							   (int)(5.0f * owner.textScale));
				row.findViewById(R.id.frameBody).setLayoutParams(
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								(int)(93.0f * owner.textScale)));
				((LinearLayout)row.findViewById(R.id.front)).setPadding(
						(int)(10.0f*owner.textScale),
						0,
						(int)(10.0f*owner.textScale),
						0);
				((LinearLayout)row.findViewById(R.id.title)).setLayoutParams(
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								(int)(31.0f*owner.textScale)));
				((LinearLayout)row.findViewById(R.id.param)).setLayoutParams(
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			((TextView)row.findViewById(R.id.skill)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0f*owner.textScale);
			((TextView)row.findViewById(R.id.reach)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0f*owner.textScale);
			((ImageView)row.findViewById(R.id.skill_1_on)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.skill_2_on)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.skill_3_on)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.skill_1_off)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.skill_2_off)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.skill_3_off)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.reach_1_on)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.reach_2_on)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.reach_3_on)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.reach_1_off)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.reach_2_off)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
			((ImageView)row.findViewById(R.id.reach_3_off)).setLayoutParams(new LinearLayout.LayoutParams((int)(24*10/12*owner.textScale), (int)(24*10/12*owner.textScale)));
		}

		// The list index is stored on the member itself; at position 30 the method returns
		// earlier, so members.get(30) is not read here.
		member = (MemberData)members.get(position);
		member.position = position;
		((TextView)row.findViewById(R.id.name)).setText(member.name);
		((TextView)row.findViewById(R.id.name)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f*owner.textScale);

		((TextView)row.findViewById(R.id.comment)).setText(member.comment);
		((TextView)row.findViewById(R.id.comment)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f*owner.textScale);
		// With no score, the score field is blank while match shows the plain dash; with a score,
		// match is wrapped in full-width parentheses, e.g. （１２）.
		if(member.hasScore) {
			((TextView)row.findViewById(R.id.score)).setText(member.scoreText);
		}
		else {
			((TextView)row.findViewById(R.id.score)).setText("");
		}
		((TextView)row.findViewById(R.id.score)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f*owner.textScale);
		if(member.hasScore) {
			((TextView)row.findViewById(R.id.match)).setText("（" + member.matchText + "）");
		}
		else {
			((TextView)row.findViewById(R.id.match)).setText(member.matchText);
		}
		((TextView)row.findViewById(R.id.match)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f*owner.textScale);

		// Runs last, after all texts and sizes are set.
		owner.bindItemView(row, position, member);

		return row;
	}
}

/*
 * Feeds RecordPanel's record list with ListItem rows plus one ad row. getView builds the ad row at
 * position RecordPanel.rowTable.length and moves host.adView into a new member_ad placeholder. For
 * other positions it inflates or reuses a personal_row and sizes it from the item's selected,
 * flagged and collapsed flags. It then hands the holder to host.bindRecordRow and
 * host.updateRecordRowColor. isEnabled and the ad row's visibility both read RecordPanel state, so
 * clickability follows the panel.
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

import java.util.List;

// personal_row を使う一覧のアダプタ
class PersonalAdapter extends ArrayAdapter {
    /**
     * Obtained once in the constructor and used for both ad rows and personal_row rows.
     */
    private LayoutInflater inflater;
    final RecordPanel host;

    PersonalAdapter(RecordPanel recordPanel, Context context, int i, List list) {
        super(context, i, list);
        host = recordPanel;
        inflater = (LayoutInflater) context.getSystemService(
            "layout_inflater");
    }

    /**
     * In mode 3 only the row at host.commentRow is enabled. Otherwise a row is enabled while
     * host.clickable is set and its item is not selected, so rows set through setFlagged or
     * setNormal never take clicks.
     */
    public boolean isEnabled(int i) {
        ListItem listItem = (ListItem) getItem(i);
        if (host.mode == 3)
            return host.commentRow == i;
        else
            return host.clickable && !listItem.selected;
    }

    // リスト１要素の取得(つまりビューの取得)
    public View getView(int i, View view, ViewGroup viewgroup) {

        // The position equal to rowTable.length shows the ad, so the list item stored at that
        // index is never read or displayed.
        if (i == RecordPanel.rowTable.length) {

            // 広告の場合
            if (view != null && view.findViewById(R.id.fl_adplaceholder) != null)
                ((LinearLayout)view.findViewById(R.id.fl_adplaceholder)).removeAllViews();
            // The tag of a recycled view, ad or normal, is reused as the holder; otherwise a new
            // one is made.
            PersonalViewHolder personalviewholder = view != null
                ? (PersonalViewHolder) view.getTag() : new PersonalViewHolder(host);
            // A new member_ad view is inflated on each call, even when a view is passed in, so ad
            // rows are not recycled.
            View mainView = inflater.inflate(R.layout.member_ad, null);
            // Padding is 15 by 10 dp scaled by density; at density 2 that is 30 px at the sides
            // and 20 px at top and bottom.
            mainView.setPadding(
                (int)(15F * host.density),
                (int)(10F * host.density),
                (int)(15F * host.density),
                (int)(10F * host.density));
            View frame = mainView.findViewById(R.id.frameBody);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            frame.setLayoutParams(params);
            // Reassigned to each newly built placeholder.
            host.adContainer = (LinearLayout) mainView.findViewById(R.id.fl_adplaceholder);
            // adView is first pulled out of its previous parent, since an Android view may have
            // only one parent.
            if (host.adView != null) {
                LinearLayout parent = (LinearLayout)host.adView.getParent();
                if (parent != null)
                    parent.removeAllViews();
                host.adContainer.addView(host.adView);
            }
            // INVISIBLE hides the ad but keeps the row's space while the list is not clickable.
            if (!host.clickable)
                mainView.setVisibility(View.INVISIBLE);
            else
                mainView.setVisibility(View.VISIBLE);
            mainView.setTag(personalviewholder);
            personalviewholder.row = mainView;
            return mainView;
        }

        // 通常行の場合
        ListItem listitem = (ListItem) getItem(i);
        PersonalViewHolder personalviewholder1;
        View row;
        // A recycled ad row cannot serve as a personal_row, so its placeholder is emptied to
        // release adView and a fresh row is built.
        if (view == null || view.findViewById(R.id.fl_adplaceholder) != null) {
            if (view != null && view.findViewById(R.id.fl_adplaceholder) != null)
                ((LinearLayout)view.findViewById(R.id.fl_adplaceholder)).removeAllViews();
            View newRow = inflater.inflate(R.layout.personal_row, null);
            personalviewholder1 = new PersonalViewHolder(host);

            View child = newRow.findViewById(R.id.decoImage);
            personalviewholder1.decoImage = (ImageView) child;
            // Child views are made non-focusable so they do not take focus from the list row.
            personalviewholder1.decoImage.setFocusable(false);
            personalviewholder1.decoImage.setFocusableInTouchMode(false);

            child = newRow.findViewById(R.id.item);
            personalviewholder1.itemText = (TextView) child;
            // Sizes are in pixels: 25 times density, e.g. 50 px at density 2.
            personalviewholder1.itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25F * host.density);
            personalviewholder1.itemText.setFocusable(false);
            personalviewholder1.itemText.setFocusableInTouchMode(false);

            child = newRow.findViewById(R.id.value);
            personalviewholder1.valueText = (TextView) child;
            personalviewholder1.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25F * host.density);
            personalviewholder1.valueText.setFocusable(false);
            personalviewholder1.valueText.setFocusableInTouchMode(false);

            child = newRow.findViewById(R.id.unit);
            personalviewholder1.unitText = (TextView) child;
            personalviewholder1.unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25F * host.density);
            personalviewholder1.unitText.setFocusable(false);
            personalviewholder1.unitText.setFocusableInTouchMode(false);

            child = newRow.findViewById(R.id.topSpace);
            personalviewholder1.topSpace = child;
            personalviewholder1.topSpace.setFocusable(false);
            personalviewholder1.topSpace.setFocusableInTouchMode(false);

            child = newRow.findViewById(R.id.bottomSpace);
            personalviewholder1.bottomSpace = child;
            personalviewholder1.bottomSpace.setFocusable(false);
            personalviewholder1.bottomSpace.setFocusableInTouchMode(false);

            row = newRow;
            row.setTag(personalviewholder1);
        } else {
            personalviewholder1 = (PersonalViewHolder) view.getTag();
            row = view;
        }
        // selected and flagged gives a 60 dp header with subjectLineRes; selected alone gives a 45
        // dp row with a 384 by 10 dp scoreLineRes image; collapsed wraps its content; others are
        // 45 dp.
        if (listitem.selected)
            if (listitem.flagged) {
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, (int)(60F * host.density));
                row.findViewById(R.id.frameLine).setLayoutParams(layoutparams);
                personalviewholder1.decoImage.setImageResource(host.subjectLineRes);
                personalviewholder1.decoImage.setLayoutParams(new LinearLayout.LayoutParams(-1, (int)(60F * host.density)));
            } else {
                LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, (int)(45F * host.density));
                row.findViewById(R.id.frameLine).setLayoutParams(layoutparams1);
                personalviewholder1.decoImage.setImageResource(host.scoreLineRes);
                personalviewholder1.decoImage.setLayoutParams(new LinearLayout.LayoutParams((int)(384F * host.density), (int)(10F * host.density)));
            }
        else if (listitem.collapsed)
            // 折りたたみ行
            row.findViewById(R.id.frameLine).setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        else
            // 通常行
            row.findViewById(R.id.frameLine).setLayoutParams(new LinearLayout.LayoutParams(-1, (int)(45F * host.density)));
        View dispLine = row.findViewById(R.id.dispLine);
        dispLine.setPadding((int)(30F * host.density), 0, (int)(30F * host.density), 0);
        // Refreshed on each call because a recycled holder may still point at an earlier item.
        personalviewholder1.item = listitem;
        personalviewholder1.row = row;

        // Texts are bound before updateRecordRowColor runs on the same holder.
        host.bindRecordRow(personalviewholder1, listitem);
        host.updateRecordRowColor(personalviewholder1);

        return row;
    }
}

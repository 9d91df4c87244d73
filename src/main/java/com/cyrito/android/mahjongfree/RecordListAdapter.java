/*
 * Supplies the rows of a record list from RecordRowItem objects, with sizes, lock clicks and the
 * ad view owned by the PlayBackListPanel host. getView builds one of two row kinds. Position 100
 * always gets a freshly inflated ad row that holds the host's adView. Every other position gets a
 * record row whose widgets are cached in a FavoriteRowHolder stored as the row's tag. After
 * filling a record row, getView hands the row and holder to host.bindFavoriteRow. isEnabled
 * reports disabled items as unselectable.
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

class RecordListAdapter extends ArrayAdapter {

    final PlayBackListPanel host;
    /**
     * Fetched once from the context in the constructor and used to inflate both row layouts.
     */
    private LayoutInflater inflater;

    RecordListAdapter(PlayBackListPanel host, Context context, int viewResourceId, List objects) {

        super(context, viewResourceId, objects);

        this.host = host;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        FavoriteRowHolder favHolder;

        // Position 100 is the ad row and is inflated again on every call, so convertView is only
        // checked here to empty an old ad container.
        if (100 == position) {

            // 広告行
            if (row != null && row.findViewById(R.id.fl_adplaceholder) != null) {
                ((LinearLayout) row.findViewById(R.id.fl_adplaceholder)).removeAllViews();
            }

            // 広告を表示するための行を生成
            row = inflater.inflate(R.layout.member_ad, null);
            // Every size is a design pixel value times host.textScale, and the int cast truncates;
            // with textScale 1.5 this padding becomes 22, 15, 22, 15 px.
            row.setPadding((int) (15.0f * host.textScale), (int) (10.0f * host.textScale), (int) (15.0f * host.textScale), (int) (10.0f * host.textScale));
            row.findViewById(R.id.frameBody).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The container of the newest ad row is published to the host, which keeps only this
            // latest one.
            host.adContainer = (LinearLayout) row.findViewById(R.id.fl_adplaceholder);

            if (host.adView != null) {
                // An Android view may have only one parent, so the shared adView is detached from
                // its old container first; adding a view that is still attached throws
                // IllegalStateException.
                LinearLayout parent2 = (LinearLayout) host.adView.getParent();
                if (parent2 != null) parent2.removeAllViews(); // AdViewが別の親を持つ場合
                host.adContainer.addView(host.adView);
            }

        } else {

            // お気に入り行
            RecordRowItem item = (RecordRowItem) getItem(position);

            // A recycled row is reused only if it is a record row. An old ad row carries no
            // FavoriteRowHolder tag, so it is emptied of the ad view and replaced by a new record
            // row.
            if (row == null || row.findViewById(R.id.fl_adplaceholder) != null) {

                if (row != null && row.findViewById(R.id.fl_adplaceholder) != null) {
                    ((LinearLayout) row.findViewById(R.id.fl_adplaceholder)).removeAllViews();
                }

                // お気に入り情報を表示するための行を生成
                row = inflater.inflate(R.layout.favorite_row, null);

                row.setPadding((int) (15.0f * host.textScale), (int) (10.0f * host.textScale), (int) (15.0f * host.textScale), (int) (10.0f * host.textScale));
                LinearLayout frontLayout = (LinearLayout) row.findViewById(R.id.front);
                frontLayout.setPadding((int) (10.0f * host.textScale), 0, (int) (10.0f * host.textScale), 0);

                // The holder caches every widget lookup, so later calls on a recycled row skip
                // findViewById.
                favHolder = new FavoriteRowHolder(host);
                favHolder.backOn = (ImageView) row.findViewById(R.id.back_on);
                favHolder.backOn.setImageResource(host.frameOnId);
                favHolder.backOff = (ImageView) row.findViewById(R.id.back_off);
                favHolder.backOff.setImageResource(host.favoriteFrameOffId);
                favHolder.lock = (LinearLayout) row.findViewById(R.id.lock);
                favHolder.lockOn = (ImageView) row.findViewById(R.id.lock_on);
                favHolder.lockOff = (ImageView) row.findViewById(R.id.lock_off);

                // The host handles lock clicks, and the clicked lock carries this holder as its
                // tag; the holder's item field is reassigned on every getView call.
                favHolder.lock.setOnClickListener(host);
                favHolder.lock.setTag(favHolder); // tagにholder自身を格納

                favHolder.title = (TextView) row.findViewById(R.id.title);
                favHolder.category = (TextView) row.findViewById(R.id.category);
                favHolder.member0 = (TextView) row.findViewById(R.id.member0);
                favHolder.member1 = (TextView) row.findViewById(R.id.member1);
                favHolder.member2 = (TextView) row.findViewById(R.id.member2);
                favHolder.member3 = (TextView) row.findViewById(R.id.member3);
                favHolder.memo0 = (TextView) row.findViewById(R.id.memo0);
                favHolder.memo1 = (TextView) row.findViewById(R.id.memo1);
                favHolder.mode = (TextView) row.findViewById(R.id.mode);
                favHolder.type = (TextView) row.findViewById(R.id.type);
                favHolder.round = (TextView) row.findViewById(R.id.round);
                favHolder.nonRec = (TextView) row.findViewById(R.id.nonrec);
                favHolder.time = (TextView) row.findViewById(R.id.time);
                favHolder.result = (TextView) row.findViewById(R.id.result);
                favHolder.points = (TextView) row.findViewById(R.id.points);

                favHolder.lock.setPadding((int) (16.0f * host.textScale), (int) (7.0f * host.textScale), (int) (0.0f * host.textScale), (int) (0.0f * host.textScale));
                // Lock icons are square, 36 design pixels per side scaled by textScale.
                favHolder.lockOn.setLayoutParams(new LinearLayout.LayoutParams((int) (36.0f * host.textScale), (int) (36.0f * host.textScale)));
                favHolder.lockOff.setLayoutParams(new LinearLayout.LayoutParams((int) (36.0f * host.textScale), (int) (36.0f * host.textScale)));

                row.findViewById(R.id.line0).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (31.5 * host.textScale)));

                row.findViewById(R.id.line1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (20.0f * 1.5f * host.textScale)));
                favHolder.member0.setLayoutParams(new LinearLayout.LayoutParams((int) (130.0f * host.textScale), LinearLayout.LayoutParams.WRAP_CONTENT));

                row.findViewById(R.id.line2).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (20.0f * 1.5f * host.textScale)));
                favHolder.member1.setLayoutParams(new LinearLayout.LayoutParams((int) (130.0f * host.textScale), LinearLayout.LayoutParams.WRAP_CONTENT));

                row.findViewById(R.id.line3).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (20.0f * 1.5f * host.textScale)));
                favHolder.member2.setLayoutParams(new LinearLayout.LayoutParams((int) (130.0f * host.textScale), LinearLayout.LayoutParams.FILL_PARENT));

                row.findViewById(R.id.line4).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (40.0f * 1.5f * host.textScale)));
                // Portrait uses narrower fixed widths than landscape: column0 is 380 design px
                // instead of 600, and round below is 205 instead of 430.
                if (GameActivity.isPortraitMode()) {
                    row.findViewById(R.id.column0).setLayoutParams(new LinearLayout.LayoutParams((int) (380.0f * host.textScale), (int) (40.0f * 1.5f * host.textScale)));
                } else {
                    row.findViewById(R.id.column0).setLayoutParams(new LinearLayout.LayoutParams((int) (600.0f * host.textScale), (int) (40.0f * 1.5f * host.textScale)));
                }

                row.findViewById(R.id.line40).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (20.0f * 1.5f * host.textScale)));
                favHolder.member3.setLayoutParams(new LinearLayout.LayoutParams((int) (130.0f * host.textScale), LinearLayout.LayoutParams.FILL_PARENT));

                if (GameActivity.isPortraitMode()) {
                    favHolder.round.setLayoutParams(new LinearLayout.LayoutParams((int) (205.0f * host.textScale), LinearLayout.LayoutParams.FILL_PARENT));
                } else {
                    favHolder.round.setLayoutParams(new LinearLayout.LayoutParams((int) (430.0f * host.textScale), LinearLayout.LayoutParams.FILL_PARENT));
                }
                row.findViewById(R.id.line41).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (20.0f * 1.5f * host.textScale)));

                // Text sizes use COMPLEX_UNIT_PX, so they follow textScale exactly rather than the
                // system font scale; every field is 20 design pixels.
                favHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.category.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);

                favHolder.member0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.member1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.member2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.member3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);

                favHolder.memo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.memo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);

                favHolder.mode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.type.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.round.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.nonRec.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);

                favHolder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.result.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);
                favHolder.points.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f * host.textScale);

                // Save the ViewHolder in the row's tag.
                row.setTag(favHolder);
            } else {
                // A reused record row already has a configured holder, so only its contents are
                // refreshed below.
                favHolder = (FavoriteRowHolder) row.getTag();
            }

            // Populate the widgets.
            if (item.enabled) {

                // Enabled rows are 183 design pixels tall (61 times 3) and show the front layout;
                // with textScale 2 that is 366 px.
                row.findViewById(R.id.frameBody).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (61.0f * 3.0f * host.textScale)));
                row.findViewById(R.id.front).setVisibility(LinearLayout.VISIBLE);

                favHolder.title.setText(item.title);
                favHolder.category.setText(item.category);
                favHolder.member0.setText(item.memberNames[0]);
                favHolder.member1.setText(item.memberNames[1]);
                favHolder.member2.setText(item.memberNames[2]);
                favHolder.member3.setText(item.memberNames[3]);
                favHolder.memo0.setText(item.memo);
                favHolder.memo1.setText(item.memoOverflow);
                favHolder.mode.setText(item.mode);
                favHolder.type.setText(item.matchType);
                favHolder.round.setText(item.rule);
                favHolder.nonRec.setText(item.nonRecText);
                favHolder.time.setText(item.timeText);
                favHolder.result.setText(item.result);
                favHolder.points.setText(item.points);
            } else {

                // Disabled rows shrink to 93 design pixels and hide the front with INVISIBLE.
                // Their text widgets keep earlier values but are not drawn.
                row.findViewById(R.id.frameBody).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (93.0f * host.textScale)));
                row.findViewById(R.id.front).setVisibility(LinearLayout.INVISIBLE);
            }

            // お気に入り
            favHolder.item = item;

            // Runs after the holder's item is set, so the host receives the current item along
            // with the row.
            host.bindFavoriteRow(row, favHolder);
        }

        return row;
    }

    @Override
    public boolean isEnabled(int position) {

        RecordRowItem item = (RecordRowItem) getItem(position);
        // An item whose enabled flag is false makes its row report false, which ListView treats as
        // not clickable or selectable.
        return item.enabled;
    }
}

/*
 * Feeds RecordPanel's ranking list with RankingItem rows and one ad row. getView returns a new
 * member_ad row at position host.visibleCount and moves host.adView into its placeholder, so the
 * list entry at that index is never displayed. Other positions inflate or reuse a ranking_row with
 * fixed sizes and pass the holder to host.bindRankingRow and then host.updateRankingRowColor.
 * Every size is a dp value multiplied by host.density.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

// ranking_row を使う一覧のアダプタ
class RankingAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    final RecordPanel host;

    /**
     * Adapter for ranking_row rows. The row at host.visibleCount shows the ad instead.
     */
    RankingAdapter(RecordPanel recordPanel, Context context, int i, List list) {
        super(context, i, list);
        host = recordPanel;
        inflater = (LayoutInflater) context.getSystemService(
            "layout_inflater");
    }

    /**
     * Every row, the ad row included, is enabled or disabled together by host.clickable.
     */
    public boolean isEnabled(int i) {
        return host.clickable;
    }

    // リスト１要素の取得(つまりビューの取得)
    public View getView(int i, View view, ViewGroup viewgroup) {

        // The ad slot is wherever host.visibleCount points, not a fixed index.
        if (host.visibleCount == i) {

            // 広告の場合
            if (view != null && view.findViewById(R.id.fl_adplaceholder) != null)
                ((LinearLayout)view.findViewById(R.id.fl_adplaceholder)).removeAllViews();
            // The tag of a recycled view, ad or normal, is reused as the holder; otherwise a new
            // one is made.
            RankingViewHolder rankingviewholder = view != null ? (RankingViewHolder) view.getTag() : new RankingViewHolder(host);
            // Inflated on each call even when a view is passed in, so ad rows are not recycled.
            View mainView = inflater.inflate(R.layout.member_ad, null);
            // 15 by 10 dp; at density 2 that is 30 px at the sides and 20 px at top and bottom.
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
            // INVISIBLE hides the ad but keeps its space while the list is not clickable.
            if (!host.clickable)
                mainView.setVisibility(View.INVISIBLE);
            else
                mainView.setVisibility(View.VISIBLE);
            mainView.setTag(rankingviewholder);
            rankingviewholder.row = mainView;
            return mainView;
        }

        // 通常行の場合
        RankingItem rankingitem = (RankingItem) getItem(i);
        RankingViewHolder rankingviewholder1;
        View row;
        // A recycled ad row cannot serve as a ranking_row, so its placeholder is emptied to
        // release adView and a fresh row is built.
        if (view == null || view.findViewById(R.id.fl_adplaceholder) != null) {
            if (view != null && view.findViewById(R.id.fl_adplaceholder) != null)
                ((LinearLayout)view.findViewById(R.id.fl_adplaceholder)).removeAllViews();
            row = inflater.inflate(R.layout.ranking_row, null);
            View child = row.findViewById(R.id.frameLine);
            LinearLayout frameLine = (LinearLayout) child;
            // The row is 45 dp tall with 5 dp left and 30 dp right padding; at density 2 that is
            // 90 px tall with 10 and 60 px padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int)(45F * host.density));
            frameLine.setLayoutParams(params);
            frameLine.setPadding((int)(5F * host.density), 0, (int)(30F * host.density), 0);
            rankingviewholder1 = new RankingViewHolder(host);

            child = row.findViewById(R.id.mark);
            rankingviewholder1.mark = (TextView) child;
            // mark is fixed at 30 dp wide and rank at 100 dp; name keeps the layout's own
            // parameters.
            params = new LinearLayout.LayoutParams((int)(30F * host.density), -1);
            rankingviewholder1.mark.setLayoutParams(params);
            // Text sizes are pixels: 25 times density.
            rankingviewholder1.mark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25F * host.density);
            rankingviewholder1.mark.setFocusable(false);
            rankingviewholder1.mark.setFocusableInTouchMode(false);

            child = row.findViewById(R.id.rank);
            rankingviewholder1.rank = (TextView) child;
            params = new LinearLayout.LayoutParams((int)(100F * host.density), -1);
            rankingviewholder1.rank.setLayoutParams(params);
            rankingviewholder1.rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25F * host.density);
            rankingviewholder1.rank.setFocusable(false);
            rankingviewholder1.rank.setFocusableInTouchMode(false);

            child = row.findViewById(R.id.name);
            rankingviewholder1.name = (TextView) child;
            rankingviewholder1.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25F * host.density);
            rankingviewholder1.name.setFocusable(false);
            rankingviewholder1.name.setFocusableInTouchMode(false);

            child = row.findViewById(R.id.value);
            rankingviewholder1.value = (TextView) child;
            rankingviewholder1.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25F * host.density);
            rankingviewholder1.value.setFocusable(false);
            rankingviewholder1.value.setFocusableInTouchMode(false);

            child = row.findViewById(R.id.unit);
            rankingviewholder1.unit = (TextView) child;
            rankingviewholder1.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25F * host.density);
            rankingviewholder1.unit.setFocusable(false);
            rankingviewholder1.unit.setFocusableInTouchMode(false);

            child = row.findViewById(R.id.topSpace);
            rankingviewholder1.topSpace = child;
            rankingviewholder1.topSpace.setFocusable(false);
            rankingviewholder1.topSpace.setFocusableInTouchMode(false);

            child = row.findViewById(R.id.bottomSpace);
            rankingviewholder1.bottomSpace = child;
            rankingviewholder1.bottomSpace.setFocusable(false);
            rankingviewholder1.bottomSpace.setFocusableInTouchMode(false);

            row.setTag(rankingviewholder1);
        } else {
            row = view;
            rankingviewholder1 = (RankingViewHolder) view.getTag();
        }
        // Refreshed on each call because a recycled holder may still point at an earlier item.
        rankingviewholder1.item = rankingitem;
        rankingviewholder1.row = row;

        // Texts are bound before updateRankingRowColor runs on the same holder.
        host.bindRankingRow(rankingviewholder1, rankingitem);
        host.updateRankingRowColor(rankingviewholder1);

        return row;
    }
}

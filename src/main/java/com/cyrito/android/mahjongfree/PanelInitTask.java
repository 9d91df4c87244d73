/*
 * Builds the owner's three list panels once. It inflates each layout from the owner's activity,
 * stores the header and text views in owner arrays that share the same index, and fills a row list
 * with placeholder items. Each list then gets an adapter, and the owner is registered as its click
 * and long-click listener. Index 0, 1 and 2 refer to the same panel in every owner array, which
 * lets PanelLayoutTask handle them uniformly. The inflated frames are not added to the container
 * here; PanelLayoutTask attaches them. owner.loaded is set only after every field below has been
 * assigned.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/** 一覧パネルのビューを生成する. */
class PanelInitTask implements Runnable {
    private final PlayBackListPanel owner;

    /**
     * @param owner outer instance
     */
    PanelInitTask(PlayBackListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Both come from owner.activity3, so that activity's content must already contain the
        // R.id.layer frame before this task runs.
        owner.inflater = (LayoutInflater) this.owner.activity3.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        owner.container = (FrameLayout) this.owner.activity3.findViewById(R.id.layer);
        // Favorite
        owner.yakiFrames[0] = (LinearLayout) this.owner.inflater.inflate(R.layout.favorite, null);
        owner.headerLayouts[0] = (LinearLayout) owner.yakiFrames[0].findViewById(R.id.memberHead);
        owner.titleViews[0] = (TextView) owner.yakiFrames[0].findViewById(R.id.memberTitle);
        owner.valueViews[0] = (TextView) owner.yakiFrames[0].findViewById(R.id.memberSelect1);
        owner.detailViews[0] = (TextView) owner.yakiFrames[0].findViewById(R.id.memberSelect2);

        // 101 placeholder rows in all: 100 from the loop plus one appended after it.
        owner.headRows = new ArrayList<RecordRowItem>();
        for (int i = 0; i < 100; i++) {
            owner.headRows.add(new RecordRowItem(owner));
        }
        owner.headRows.add(new RecordRowItem(owner));
        // The adapter is stored on the owner because PanelLayoutTask replaces it and later calls
        // notifyDataSetChanged on it.
        owner.sharedState = new RecordListAdapter(owner, owner.activity3, R.layout.favorite, owner.headRows);
        owner.listViews[0] = (ListView) owner.yakiFrames[0].findViewById(R.id.listView);
        owner.listViews[0].setAdapter(owner.sharedState);
        // The same owner object is the click and long-click listener for all three lists.
        owner.listViews[0].setOnItemClickListener(owner);
        owner.listViews[0].setOnItemLongClickListener(owner);
        // History
        owner.yakiFrames[1] = (LinearLayout) this.owner.inflater.inflate(R.layout.history, null);
        owner.headerLayouts[1] = (LinearLayout) owner.yakiFrames[1].findViewById(R.id.memberHead);
        owner.titleViews[1] = (TextView) owner.yakiFrames[1].findViewById(R.id.memberTitle);
        owner.valueViews[1] = (TextView) owner.yakiFrames[1].findViewById(R.id.memberSelect1);
        owner.detailViews[1] = (TextView) owner.yakiFrames[1].findViewById(R.id.memberSelect2);
        // Eleven history rows: ten from the loop plus one appended after it.
        owner.historyRows = new ArrayList<PlaybackRow>();
        for (int i = 0; i < 10; i++) {
            owner.historyRows.add(new PlaybackRow(owner));
        }
        owner.historyRows.add(new PlaybackRow(owner));
        owner.tabHost = new HistoryAdapter(owner, owner.activity3, R.layout.history, owner.historyRows);
        owner.listViews[1] = (ListView) owner.yakiFrames[1].findViewById(R.id.listView);
        owner.listViews[1].setAdapter(owner.tabHost);
        owner.listViews[1].setOnItemClickListener(owner);
        owner.listViews[1].setOnItemLongClickListener(owner);
        // Round
        owner.yakiFrames[2] = (LinearLayout) this.owner.inflater.inflate(R.layout.round, null);
        owner.headerLayouts[2] = (LinearLayout) owner.yakiFrames[2].findViewById(R.id.memberHead);
        owner.titleViews[2] = (TextView) owner.yakiFrames[2].findViewById(R.id.memberTitle);
        owner.valueViews[2] = (TextView) owner.yakiFrames[2].findViewById(R.id.memberSelect1);
        owner.detailViews[2] = (TextView) owner.yakiFrames[2].findViewById(R.id.memberSelect2);

        // The loop runs once, so the round list starts with a single row.
        owner.favoriteRows = new ArrayList<RoundResultItem>();
        for (int i = 0; i < 1; i++) {
            owner.favoriteRows.add(new RoundResultItem(owner));
        }
        owner.dialogHelper = new RoundRowAdapter(owner, owner.activity3, R.layout.round, owner.favoriteRows);
        owner.listViews[2] = (ListView) owner.yakiFrames[2].findViewById(R.id.listView);
        owner.listViews[2].setAdapter(owner.dialogHelper);
        owner.listViews[2].setOnItemClickListener(owner);
        owner.listViews[2].setOnItemLongClickListener(owner);
        // Set last, so a true value guarantees that the frames, views, row lists and adapters
        // above all exist.
        this.owner.loaded = true;
    }

}

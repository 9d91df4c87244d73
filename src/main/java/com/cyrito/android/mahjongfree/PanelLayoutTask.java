/*
 * Sizes and places the three list panels built by PanelInitTask, then shows only the one selected
 * by owner.tabIndex. On its first run it adds the three frames to the container and sets
 * reloadPending so that later runs skip that step. Each run rebuilds the three adapters over the
 * owner's existing row lists. For each panel it then reads GameActivity.scale and the orientation
 * and applies design-unit sizes multiplied by that scale. Finally it restores the selected tab's
 * titles and scroll position from owner.detailIndex and owner.detailOffset. The owner's views are
 * dereferenced without checks, so PanelInitTask must have run first.
 */
package com.cyrito.android.mahjongfree;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/** 一覧パネルのレイアウトを更新する. */
class PanelLayoutTask implements Runnable {
    private final PlayBackListPanel owner;

    /**
     * @param owner outer instance
     */
    PanelLayoutTask(PlayBackListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 上余白は倍率を更新する前の値で求める
        int topMargin = (int) (owner.textScale * 90.0F + com.cyrito.android.GameActivity.marginY);
        int panelHeight;
        int panelWidth;
        int cellWidth;
        // Adding a view that already has a parent throws an IllegalStateException, so the frames
        // are attached only while reloadPending is still false.
        if (!owner.reloadPending) {
            for (int i = 0; i < 3; i++) {
                owner.container.addView(owner.yakiFrames[i]);
            }
            owner.reloadPending = true;
        }
        // Favorite
        owner.sharedState = new RecordListAdapter(owner, owner.activity3, R.layout.favorite, owner.headRows);
        owner.listViews[0] = (ListView) owner.yakiFrames[0].findViewById(R.id.listView);
        owner.listViews[0].setAdapter(owner.sharedState);
        // History
        owner.tabHost = new HistoryAdapter(owner, owner.activity3, R.layout.history, owner.historyRows);
        owner.listViews[1] = (ListView) owner.yakiFrames[1].findViewById(R.id.listView);
        owner.listViews[1].setAdapter(owner.tabHost);
        // Round
        owner.dialogHelper = new RoundRowAdapter(owner, owner.activity3, R.layout.round, owner.favoriteRows);
        owner.listViews[2] = (ListView) owner.yakiFrames[2].findViewById(R.id.listView);
        owner.listViews[2].setAdapter(owner.dialogHelper);
        // ---
        owner.textScale = com.cyrito.android.GameActivity.scale;
        // Portrait takes 110 units off touchHeight and makes rows the full 480-unit width;
        // landscape rows are 705 units inside an 840-unit panel.
        if (com.cyrito.android.GameActivity.isPortraitMode()) {
            panelHeight = (com.cyrito.android.GameActivity.touchHeight) - 110;
            panelWidth = 480;
            cellWidth = 480;
        } else {
            panelHeight = com.cyrito.android.GameActivity.touchHeight;
            panelWidth = 840;
            cellWidth = 705;
        }
        FrameLayout.LayoutParams lpLayer = new FrameLayout.LayoutParams(
                (int) (panelWidth * owner.textScale),
                (int) (panelHeight * owner.textScale + com.cyrito.android.GameActivity.marginY));
        lpLayer.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        owner.yakiFrames[0].setLayoutParams(lpLayer);
        // Only top padding is set; it pushes the header and list down by the value computed before
        // the scale update.
        owner.yakiFrames[0].setPadding(0, topMargin, 0, 0);

        LinearLayout.LayoutParams lpHead = new LinearLayout.LayoutParams(
                (int) (cellWidth * owner.textScale),
                (int) (47 * owner.textScale)
        );
        lpHead.gravity = Gravity.TOP | Gravity.LEFT;
        owner.headerLayouts[0].setLayoutParams(lpHead);
        // 15 units of left and right inset inside the header row; the bottom term is always zero.
        owner.headerLayouts[0].setPadding((int) (15 * owner.textScale), 0,
                (int) (15 * owner.textScale), (int) (0 * owner.textScale));
        owner.sharedState.notifyDataSetChanged();
        // List height is the panel height minus the 47-unit header and the 90 units that also
        // appear in the top-padding factor.
        LinearLayout.LayoutParams lpD = new LinearLayout.LayoutParams(
                (int) (cellWidth * owner.textScale),
                (int) ((panelHeight - 47 - 90) * owner.textScale));
        lpD.gravity = Gravity.TOP | Gravity.LEFT;
        owner.listViews[0].setLayoutParams(lpD);
        owner.listViews[0].invalidateViews();
        // ---
        owner.textScale = com.cyrito.android.GameActivity.scale;
        if (com.cyrito.android.GameActivity.isPortraitMode()) {
            panelHeight = (com.cyrito.android.GameActivity.touchHeight) - 110;
            panelWidth = 480;
            cellWidth = 480;
        } else {
            panelHeight = com.cyrito.android.GameActivity.touchHeight;
            panelWidth = 840;
            cellWidth = 705;
        }
        FrameLayout.LayoutParams lpLayer2 = new FrameLayout.LayoutParams(
                (int) (panelWidth * owner.textScale),
                (int) (panelHeight * owner.textScale + com.cyrito.android.GameActivity.marginY));
        lpLayer2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        owner.yakiFrames[1].setLayoutParams(lpLayer2);
        owner.yakiFrames[1].setPadding(0, topMargin, 0, 0);

        LinearLayout.LayoutParams lpHead2 = new LinearLayout.LayoutParams(
                (int) (cellWidth * owner.textScale),
                (int) (47 * owner.textScale)
        );
        lpHead2.gravity = Gravity.TOP | Gravity.LEFT;
        owner.headerLayouts[1].setLayoutParams(lpHead2);
        owner.headerLayouts[1].setPadding((int) (15 * owner.textScale), 0,
                (int) (15 * owner.textScale), (int) (0 * owner.textScale));
        owner.tabHost.notifyDataSetChanged();
        LinearLayout.LayoutParams lpD2 = new LinearLayout.LayoutParams(
                (int) (cellWidth * owner.textScale),
                (int) ((panelHeight - 47 - 90) * owner.textScale));
        lpD2.gravity = Gravity.TOP | Gravity.LEFT;
        owner.listViews[1].setLayoutParams(lpD2);
        owner.listViews[1].invalidateViews();
        // ---
        owner.textScale = com.cyrito.android.GameActivity.scale;
        if (com.cyrito.android.GameActivity.isPortraitMode()) {
            panelHeight = (com.cyrito.android.GameActivity.touchHeight) - 110;
            panelWidth = 480;
            cellWidth = 480;
        } else {
            panelHeight = com.cyrito.android.GameActivity.touchHeight;
            panelWidth = 840;
            cellWidth = 705;
        }
        FrameLayout.LayoutParams lpLayer3 = new FrameLayout.LayoutParams(
                (int) (panelWidth * owner.textScale),
                (int) (panelHeight * owner.textScale + com.cyrito.android.GameActivity.marginY));
        lpLayer3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        owner.yakiFrames[2].setLayoutParams(lpLayer3);
        owner.yakiFrames[2].setPadding(0, topMargin, 0, 0);

        LinearLayout.LayoutParams lpHead3 = new LinearLayout.LayoutParams(
                (int) (cellWidth * owner.textScale),
                (int) (47 * owner.textScale)
        );
        lpHead3.gravity = Gravity.TOP | Gravity.LEFT;
        owner.headerLayouts[2].setLayoutParams(lpHead3);
        owner.headerLayouts[2].setPadding((int) (15 * owner.textScale), 0,
                (int) (15 * owner.textScale), (int) (0 * owner.textScale));
        owner.dialogHelper.notifyDataSetChanged();
        LinearLayout.LayoutParams lpD3 = new LinearLayout.LayoutParams(
                (int) (cellWidth * owner.textScale),
                (int) ((panelHeight - 47 - 90) * owner.textScale));
        lpD3.gravity = Gravity.TOP | Gravity.LEFT;
        owner.listViews[2].setLayoutParams(lpD3);
        owner.listViews[2].invalidateViews();
        // TabIndexの修復
        switch (owner.tabIndex) {
            default:
                break;
            case 0:
                owner.yakiFrames[0].setVisibility(View.VISIBLE);
                owner.yakiFrames[1].setVisibility(View.GONE);
                owner.yakiFrames[2].setVisibility(View.GONE);
                break;
            case 1:
                owner.yakiFrames[0].setVisibility(View.GONE);
                owner.yakiFrames[1].setVisibility(View.VISIBLE);
                owner.yakiFrames[2].setVisibility(View.GONE);
                break;
            case 2:
                owner.yakiFrames[2].setVisibility(View.VISIBLE);
                // On the round tab the adapter is rebuilt once more over favoriteRows and rebound
                // before the other two frames are hidden.
                owner.dialogHelper = new RoundRowAdapter(owner, owner.activity3, R.layout.round, owner.favoriteRows);
                owner.listViews[2] = (ListView) owner.yakiFrames[2].findViewById(R.id.listView);
                owner.listViews[2].setAdapter(owner.dialogHelper);
                owner.yakiFrames[0].setVisibility(View.GONE);
                owner.yakiFrames[1].setVisibility(View.GONE);
        }
        owner.updateTitles(owner.tabIndex);
        owner.listViews[owner.tabIndex].invalidateViews();
        // Scrolls the visible list so that row detailIndex sits detailOffset pixels below the
        // list's top edge.
        owner.listViews[owner.tabIndex].setSelectionFromTop(owner.detailIndex, owner.detailOffset);
        owner.yakiFrames[owner.tabIndex].invalidate();
    }
}

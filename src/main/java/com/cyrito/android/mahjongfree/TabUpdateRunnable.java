/*
 * Draws one step of a RecordPanel's switch between two list panels, driven by owner.phase from 0
 * to 8 and by owner.mode. It fades the two title views and the two label triples in opposite
 * directions and shows the panel for the current mode. Once phase reaches that mode's end value,
 * it hides the partner panel, turns on the target list's scroll bar and notifies its adapter.
 * Modes 0 and 1 pair panels 0 and 1 and also resize two tab views; modes 2 and 3 pair panels 2 and
 * 3.
 */
package com.cyrito.android.mahjongfree;

import android.widget.LinearLayout;

class TabUpdateRunnable implements Runnable {

	final RecordPanel owner;

	TabUpdateRunnable(RecordPanel rp) {
		owner = rp;
	}

	@Override
	public void run() {
		// Phase 0 gives 255 and phase 8 gives 0. At phase 3, listAlpha is 5 * 255 / 8 = 159 and
		// rankingAlpha is 3 * 255 / 8 = 95. The values stay within 0..255 only while phase is in
		// 0..8.
		owner.listAlpha = (8 - owner.phase) * 255 / 8;
		owner.rankingAlpha = owner.phase * 255 / 8;
		owner.challengeAlpha = (8 - owner.phase) * 255 / 8;
		owner.detailAlpha = owner.phase * 255 / 8;
		// alpha << 24 puts the value in the top byte of an ARGB colour. 0xffff00 is yellow and
		// 0xffffff is white, and each shadow is black with the same alpha.
		owner.titleViews[0].setTextColor(owner.listAlpha << 24 | 0xffff00);
		owner.titleViews[0].setShadowLayer(1.0F, 1.0F, 1.0F, owner.listAlpha << 24 | 0);
		owner.titleViews[1].setTextColor(owner.rankingAlpha << 24 | 0xffff00);
		owner.titleViews[1].setShadowLayer(1.0F, 1.0F, 1.0F, owner.rankingAlpha << 24 | 0);
		owner.tabLabels[0].setTextColor(owner.challengeAlpha << 24 | 0xffff00);
		owner.tabLabels[0].setShadowLayer(1.0F, 1.0F, 1.0F, owner.challengeAlpha << 24 | 0);
		owner.tabLabels[1].setTextColor(owner.challengeAlpha << 24 | 0xffffff);
		owner.tabLabels[1].setShadowLayer(1.0F, 1.0F, 1.0F, owner.challengeAlpha << 24 | 0);
		owner.tabLabels[2].setTextColor(owner.challengeAlpha << 24 | 0xffff00);
		owner.tabLabels[2].setShadowLayer(1.0F, 1.0F, 1.0F, owner.challengeAlpha << 24 | 0);
		owner.pageLabels[0].setTextColor(owner.detailAlpha << 24 | 0xffff00);
		owner.pageLabels[0].setShadowLayer(1.0F, 1.0F, 1.0F, owner.detailAlpha << 24 | 0);
		owner.pageLabels[1].setTextColor(owner.detailAlpha << 24 | 0xffffff);
		owner.pageLabels[1].setShadowLayer(1.0F, 1.0F, 1.0F, owner.detailAlpha << 24 | 0);
		owner.pageLabels[2].setTextColor(owner.detailAlpha << 24 | 0xffff00);
		owner.pageLabels[2].setShadowLayer(1.0F, 1.0F, 1.0F, owner.detailAlpha << 24 | 0);
		// Mode 0 completes at phase 0 and mode 1 at phase 8.
		if (owner.mode == 0)
		{
			// The target panel is shown, and its rows rebound, on the first tick that finds it
			// hidden; the partner list loses its scroll bar during the switch.
			if (owner.tabPanels[owner.mode].getVisibility() != 0)
			{
				owner.tabPanels[owner.mode].setVisibility(0);
				owner.rebindVisibleRows();
				owner.listViews[owner.mode + 1].setVerticalScrollBarEnabled(false);
			}
			// In both modes 0 and 1, tab 0 is phase * 10 px wide and tab 1 is (8 - phase) * 10 px,
			// both 10 px tall; at phase 3 that gives 30 and 50. On the final step, the partner tab
			// is not resized.
			owner.tabViews[owner.mode].setLayoutParams(new LinearLayout.LayoutParams(owner.phase * 10, 10));
			owner.tabViews[owner.mode].invalidate();
			// At phase 0 the switch ends: panel 1 becomes GONE (8) and personalAdapter is
			// notified.
			if (owner.phase == 0)
			{
				owner.listViews[owner.mode].setVerticalScrollBarEnabled(true);
				owner.tabPanels[owner.mode + 1].setVisibility(8);
				owner.personalAdapter.notifyDataSetChanged();
			} else
			{
				owner.tabViews[owner.mode + 1].setLayoutParams(new LinearLayout.LayoutParams((8 - owner.phase) * 10, 10));
				owner.tabViews[owner.mode + 1].invalidate();
			}
		} else
		if (owner.mode == 1)
		{
			if (owner.tabPanels[owner.mode].getVisibility() != 0)
			{
				owner.rebindVisibleRows();
				owner.tabPanels[owner.mode].setVisibility(0);
				owner.listViews[owner.mode - 1].setVerticalScrollBarEnabled(false);
			}
			owner.tabViews[owner.mode].setLayoutParams(new LinearLayout.LayoutParams((8 - owner.phase) * 10, 10));
			owner.tabViews[owner.mode].invalidate();
			if (owner.phase == 8)
			{
				owner.listViews[owner.mode].setVerticalScrollBarEnabled(true);
				owner.tabPanels[owner.mode - 1].setVisibility(8);
				owner.rankingAdapter.notifyDataSetChanged();
			} else
			{
				owner.tabViews[owner.mode - 1].setLayoutParams(new LinearLayout.LayoutParams(owner.phase * 10, 10));
				owner.tabViews[owner.mode - 1].invalidate();
			}
		} else
		if (owner.mode == 2)
		{
			// Modes 2 and 3 swap panels 2 and 3 with no tab resizing. Mode 2 ends at phase 0 and
			// notifies resultAdapter.
			if (owner.tabPanels[owner.mode].getVisibility() != 0)
			{
				owner.tabPanels[owner.mode].setVisibility(0);
				owner.rebindVisibleRows();
				owner.listViews[owner.mode + 1].setVerticalScrollBarEnabled(false);
			}
			if (owner.phase == 0)
			{
				owner.listViews[owner.mode].setVerticalScrollBarEnabled(true);
				owner.tabPanels[owner.mode + 1].setVisibility(8);
				owner.resultAdapter.notifyDataSetChanged();
			}
		} else
		if (owner.mode == 3)
		{
			if (owner.tabPanels[owner.mode].getVisibility() != 0)
			{
				owner.rebindVisibleRows();
				owner.tabPanels[owner.mode].setVisibility(0);
				owner.tabPanels[owner.mode].invalidate();
				owner.listViews[owner.mode - 1].setVerticalScrollBarEnabled(false);
			}
			// In mode 3, detailAdapter is notified on every tick, not only at the end.
			owner.detailAdapter.notifyDataSetChanged();
			if (owner.phase == 8)
			{
				owner.listViews[owner.mode].setVerticalScrollBarEnabled(true);
				owner.tabPanels[owner.mode - 1].setVisibility(8);
			}
		}
		// Row colours are refreshed on every tick, in any mode.
		owner.updateAllRowColors();
	}
}

package com.cyrito.android.mahjongfree;

import android.widget.LinearLayout;

/**
 * One step of an eight-step cross-fade between paired pages. Phase runs from 0 to 8, and indexes
 * 0/1 and 2/3 form the pairs.
 */
class TabUpdateRunnable implements Runnable {

	final RecordPanel owner;

	TabUpdateRunnable(RecordPanel rp) {
		owner = rp;
	}

	@Override
	public void run() {
		// Phase 0..8 keeps each alpha within 0..255. At phase 2, top is 6*255/8 = 191 and mid is
		// 2*255/8 = 63.
		owner.alphaTop = (8 - owner.phase) * 255 / 8;
		owner.alphaMid = owner.phase * 255 / 8;
		owner.alphaBottom = (8 - owner.phase) * 255 / 8;
		owner.fadeAlpha = owner.phase * 255 / 8;
		// Alpha shifted into the top byte OR an RGB value gives an ARGB color. Each shadow is
		// black at the same alpha.
		owner.titles[0].setTextColor(owner.alphaTop << 24 | 0xffff00);
		owner.titles[0].setShadowLayer(1.0F, 1.0F, 1.0F, owner.alphaTop << 24 | 0);
		owner.titles[1].setTextColor(owner.alphaMid << 24 | 0xffff00);
		owner.titles[1].setShadowLayer(1.0F, 1.0F, 1.0F, owner.alphaMid << 24 | 0);
		owner.subtitles[0].setTextColor(owner.alphaBottom << 24 | 0xffff00);
		owner.subtitles[0].setShadowLayer(1.0F, 1.0F, 1.0F, owner.alphaBottom << 24 | 0);
		owner.subtitles[1].setTextColor(owner.alphaBottom << 24 | 0xffffff);
		owner.subtitles[1].setShadowLayer(1.0F, 1.0F, 1.0F, owner.alphaBottom << 24 | 0);
		owner.subtitles[2].setTextColor(owner.alphaBottom << 24 | 0xffff00);
		owner.subtitles[2].setShadowLayer(1.0F, 1.0F, 1.0F, owner.alphaBottom << 24 | 0);
		owner.values[0].setTextColor(owner.fadeAlpha << 24 | 0xffff00);
		owner.values[0].setShadowLayer(1.0F, 1.0F, 1.0F, owner.fadeAlpha << 24 | 0);
		owner.values[1].setTextColor(owner.fadeAlpha << 24 | 0xffffff);
		owner.values[1].setShadowLayer(1.0F, 1.0F, 1.0F, owner.fadeAlpha << 24 | 0);
		owner.values[2].setTextColor(owner.fadeAlpha << 24 | 0xffff00);
		owner.values[2].setShadowLayer(1.0F, 1.0F, 1.0F, owner.fadeAlpha << 24 | 0);
		// Indexes 0 and 2 finish at phase 0 and hide page index+1. Indexes 1 and 3 finish at phase
		// 8 and hide page index-1.
		if (owner.index == 0)
		{
			// Only on the first step of a transition is the page shown, its list refreshed and the
			// neighbour's scrollbar turned off.
			if (owner.pages[owner.index].getVisibility() != 0)
			{
				owner.pages[owner.index].setVisibility(0);
				owner.refreshCurrentList();
				owner.lists[owner.index + 1].setVerticalScrollBarEnabled(false);
			}
			// The two bars are phase*10 and (8-phase)*10 px wide, so their widths always sum to
			// 80.
			owner.bars[owner.index].setLayoutParams(new LinearLayout.LayoutParams(owner.phase * 10, 10));
			owner.bars[owner.index].invalidate();
			if (owner.phase == 0)
			{
				owner.lists[owner.index].setVerticalScrollBarEnabled(true);
				owner.pages[owner.index + 1].setVisibility(8);
				owner.adapter0.notifyDataSetChanged();
			} else
			{
				owner.bars[owner.index + 1].setLayoutParams(new LinearLayout.LayoutParams((8 - owner.phase) * 10, 10));
				owner.bars[owner.index + 1].invalidate();
			}
		} else
		if (owner.index == 1)
		{
			if (owner.pages[owner.index].getVisibility() != 0)
			{
				owner.refreshCurrentList();
				owner.pages[owner.index].setVisibility(0);
				owner.lists[owner.index - 1].setVerticalScrollBarEnabled(false);
			}
			owner.bars[owner.index].setLayoutParams(new LinearLayout.LayoutParams((8 - owner.phase) * 10, 10));
			owner.bars[owner.index].invalidate();
			if (owner.phase == 8)
			{
				owner.lists[owner.index].setVerticalScrollBarEnabled(true);
				owner.pages[owner.index - 1].setVisibility(8);
				owner.adapter1.notifyDataSetChanged();
			} else
			{
				owner.bars[owner.index - 1].setLayoutParams(new LinearLayout.LayoutParams(owner.phase * 10, 10));
				owner.bars[owner.index - 1].invalidate();
			}
		} else
		if (owner.index == 2)
		{
			if (owner.pages[owner.index].getVisibility() != 0)
			{
				owner.pages[owner.index].setVisibility(0);
				owner.refreshCurrentList();
				owner.lists[owner.index + 1].setVerticalScrollBarEnabled(false);
			}
			// Index 2 has no bars to resize, only the fade and the page switch.
			if (owner.phase == 0)
			{
				owner.lists[owner.index].setVerticalScrollBarEnabled(true);
				owner.pages[owner.index + 1].setVisibility(8);
				owner.adapter2.notifyDataSetChanged();
			}
		} else
		if (owner.index == 3)
		{
			if (owner.pages[owner.index].getVisibility() != 0)
			{
				owner.refreshCurrentList();
				owner.pages[owner.index].setVisibility(0);
				owner.pages[owner.index].invalidate();
				owner.lists[owner.index - 1].setVerticalScrollBarEnabled(false);
			}
			// Unlike the other pages, adapter3 is notified on every step, not only at the end.
			owner.adapter3.notifyDataSetChanged();
			if (owner.phase == 8)
			{
				owner.lists[owner.index].setVerticalScrollBarEnabled(true);
				owner.pages[owner.index - 1].setVisibility(8);
			}
		}
		owner.refreshAllViews();
	}
}

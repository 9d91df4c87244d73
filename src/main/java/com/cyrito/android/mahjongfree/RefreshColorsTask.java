/*
 * Redraws the record panel for its current mode by notifying that mode's list adapter and
 * recoloring its title or label views with host.alpha as the alpha byte. Modes 0 and 1 recolor one
 * title each. Modes 2 and 3 recolor three labels, yellow on the outer two and white in the middle.
 * Any other mode does nothing.
 */
package com.cyrito.android.mahjongfree;

/**
 * 表示色を更新する
 */
class RefreshColorsTask implements Runnable {
	final RecordPanel host;

	RefreshColorsTask(RecordPanel self) {
		host = self;
	}

	@Override
	public void run() {
		switch (host.mode) {
		case 0:
			host.personalAdapter.notifyDataSetChanged();
			// alpha moves into the top byte; for example alpha 128 gives text 0x80FFFF00 and a
			// shadow 0x80000000, black at the same opacity.
			host.titleViews[0].setTextColor(0xffff00 | (host.alpha << 24));
			host.titleViews[0].setShadowLayer(1F, 1F, 1F, 0 | (host.alpha << 24));
			break;
		case 1:
			host.rankingAdapter.notifyDataSetChanged();
			host.titleViews[1].setTextColor(0xffff00 | (host.alpha << 24));
			host.titleViews[1].setShadowLayer(1F, 1F, 1F, 0 | (host.alpha << 24));
			break;
		case 2:
			host.resultAdapter.notifyDataSetChanged();
			host.tabLabels[0].setTextColor(0xffff00 | (host.alpha << 24));
			host.tabLabels[0].setShadowLayer(1F, 1F, 1F, 0 | (host.alpha << 24));
			host.tabLabels[1].setTextColor(0xffffff | (host.alpha << 24));
			host.tabLabels[1].setShadowLayer(1F, 1F, 1F, 0 | (host.alpha << 24));
			host.tabLabels[2].setTextColor(0xffff00 | (host.alpha << 24));
			host.tabLabels[2].setShadowLayer(1F, 1F, 1F, 0 | (host.alpha << 24));
			break;
		case 3:
			host.detailAdapter.notifyDataSetChanged();
			host.pageLabels[0].setTextColor(0xffff00 | (host.alpha << 24));
			host.pageLabels[0].setShadowLayer(1F, 1F, 1F, 0 | (host.alpha << 24));
			host.pageLabels[1].setTextColor(0xffffff | (host.alpha << 24));
			host.pageLabels[1].setShadowLayer(1F, 1F, 1F, 0 | (host.alpha << 24));
			host.pageLabels[2].setTextColor(0xffff00 | (host.alpha << 24));
			host.pageLabels[2].setShadowLayer(1F, 1F, 1F, 0 | (host.alpha << 24));
			break;
		}
	}
}

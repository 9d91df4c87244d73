/*
 * Runnable that builds the record panel's four tabbed lists and sizes them for the current
 * orientation. It adds the four tab panels to the container once, then binds one adapter per list:
 * personal, ranking, kachinuki result, and challenge detail, which reuses PersonalAdapter. All
 * sizes are design units multiplied by host.density. Colours and labels depend on
 * GameState.recordMode. Only the panel at host.mode is shown and wired to item clicks.
 */
package com.cyrito.android.mahjongfree;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.cyrito.android.GameActivity;

class LayoutSetupTask
	implements Runnable
{
	LayoutSetupTask(RecordPanel p0)
	{
		host = p0;
	}
	
	public void run()
	{
		// pendingRecord makes the panels be added only once. A later run only rebinds the adapters
		// and redoes the layout.
		if(!host.pendingRecord) {
			for(int i = 0; i < 4; i++) {
				host.adContainer2.addView(host.tabPanels[i]);
			}
			host.pendingRecord = true;
		}
		// Density is copied first because every size below is scaled by it.
		host.density = GameActivity.scale;
		host.personalAdapter = new PersonalAdapter(host, host.activity4, R.layout.personal, host.mainItems);
			host.listViews[0] = (ListView)host.activity4.findViewById(R.id.personalView);
		host.listViews[0].setAdapter(host.personalAdapter);
		host.rankingAdapter = new RankingAdapter(host, host.activity4, R.layout.ranking, host.ruleEntries);
			host.listViews[1] = (ListView)host.activity4.findViewById(R.id.rankingView);
		host.listViews[1].setAdapter(host.rankingAdapter);
		host.resultAdapter = new ResultRowAdapter(host, host.activity4, R.layout.kachinuki, host.challengeItems);
			host.listViews[2] = (ListView)host.activity4.findViewById(R.id.kachinukiView);
		host.listViews[2].setAdapter(host.resultAdapter);
		host.detailAdapter = new PersonalAdapter(host, host.activity4, R.layout.challenge, host.rowItems);
			host.listViews[3] = (ListView)host.activity4.findViewById(R.id.challengeView);
		host.listViews[3].setAdapter(host.detailAdapter);
		// i: panel height, j: panel width, k: list width
		int i;
		int j = 480;
		int k = 480;
		// Example: in portrait with touchHeight 800, the panel height is 690 and both widths are
		// 480. In landscape the height stays 800 and the widths become 840 and 705.
		if(GameActivity.isPortraitMode()) {
			i = GameActivity.touchHeight - 110;
		} else
		{
			i = GameActivity.touchHeight;
			j = 840;
			k = 705;
		}
		// At density 2, a width of 480 becomes 960 px. marginY is added after scaling and is not
		// scaled itself.
		FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams((int)(host.density * (float)j), (int)((float)i * host.density + GameActivity.marginY));
		// 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL (48 | 1), so the panels sit at the top
		// centre.
		layoutparams.gravity = 49;
		host.tabPanels[0].setLayoutParams(layoutparams);
		host.tabPanels[1].setLayoutParams(layoutparams);
		host.tabPanels[2].setLayoutParams(layoutparams);
		host.tabPanels[3].setLayoutParams(layoutparams);
		// -2 is WRAP_CONTENT. Each label row is 47 units tall.
		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-2, (int)(host.density * 47F));
		host.tabLabels[2].setLayoutParams(layoutparams1);
			// Unit 0 is COMPLEX_UNIT_PX, which is why the 30-unit text size is scaled by density
			// here.
			host.tabLabels[2].setTextSize(0, host.density * 30F);
		host.tabLabels[1].setLayoutParams(layoutparams1);
			host.tabLabels[1].setTextSize(0, host.density * 30F);
		host.tabLabels[0].setLayoutParams(layoutparams1);
			host.tabLabels[0].setTextSize(0, host.density * 30F);
		host.pageLabels[2].setLayoutParams(layoutparams1);
			host.pageLabels[2].setTextSize(0, host.density * 30F);
		host.pageLabels[1].setLayoutParams(layoutparams1);
			host.pageLabels[1].setTextSize(0, host.density * 30F);
		host.pageLabels[0].setLayoutParams(layoutparams1);
			host.pageLabels[0].setTextSize(0, host.density * 30F);
		// -1 is MATCH_PARENT, so the title views span the full width.
		layoutparams1 = new LinearLayout.LayoutParams(-1, (int)(host.density * 47F));
		host.titleViews[1].setLayoutParams(layoutparams1);
			host.titleViews[1].setTextSize(0, host.density * 30F);
		host.titleViews[0].setLayoutParams(layoutparams1);
			host.titleViews[0].setTextSize(0, host.density * 30F);
		// Sections get the height left after subtracting 135 units, and 110 more in portrait. For
		// example, touchHeight 800 at density 2 gives 1110 px in portrait and 1330 px in
		// landscape.
		if(GameActivity.isPortraitMode())
		{
			layoutparams1 = new LinearLayout.LayoutParams(-1, (int)((float)((GameActivity.touchHeight - 135) - 110) * host.density));
		} else
		{
			layoutparams1 = new LinearLayout.LayoutParams((int)((float)k * host.density), (int)((float)(GameActivity.touchHeight - 135) * host.density));
		}
		host.sectionPanels[0].setLayoutParams(layoutparams1);
		host.sectionPanels[1].setLayoutParams(layoutparams1);
		host.sectionPanels[2].setLayoutParams(layoutparams1);
		host.sectionPanels[3].setLayoutParams(layoutparams1);
		LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams((int)((float)k * host.density), (int)(host.density * 47F));
		host.sectionLayouts[2].setLayoutParams(layoutparams2);
		host.sectionLayouts[3].setLayoutParams(layoutparams2);
		if(GameState.recordMode == 0 || GameState.recordMode == 2) {
			// host.alpha fills the top byte over yellow 0xffff00, and the shadow is black at the
			// same alpha. For example, alpha 255 gives 0xFFFF00 at full opacity with a 0xFF000000
			// shadow.
			host.titleViews[0].setTextColor(host.alpha << 24 | 0xffff00);
				host.titleViews[0].setShadowLayer(1.0F, 1.0F, 1.0F, 0 | host.alpha << 24);
			TextView textview = host.titleViews[0];
			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append('\u3000');
			stringbuilder.append(host.recordTitle);
			textview.setText(stringbuilder.toString());
		} else {
			// In the other record modes, both label rows are coloured: yellow at indices 0 and 2,
			// and white at index 1, which shows pageLabel.
			host.tabLabels[2].setTextColor(host.alpha << 24 | 0xffff00);
				host.tabLabels[2].setShadowLayer(1.0F, 1.0F, 1.0F, 0 | host.alpha << 24);
			host.tabLabels[1].setTextColor(host.alpha << 24 | 0xffffff);
				host.tabLabels[1].setShadowLayer(1.0F, 1.0F, 1.0F, 0 | host.alpha << 24);
			host.tabLabels[1].setText(host.pageLabel);
			host.tabLabels[0].setTextColor(host.alpha << 24 | 0xffff00);
				host.tabLabels[0].setShadowLayer(1.0F, 1.0F, 1.0F, 0 | host.alpha << 24);
			host.pageLabels[2].setTextColor(host.alpha << 24 | 0xffff00);
				host.pageLabels[2].setShadowLayer(1.0F, 1.0F, 1.0F, 0 | host.alpha << 24);
			host.pageLabels[1].setTextColor(host.alpha << 24 | 0xffffff);
				host.pageLabels[1].setShadowLayer(1.0F, 1.0F, 1.0F, 0 | host.alpha << 24);
			host.pageLabels[1].setText(host.pageLabel);
			host.pageLabels[0].setTextColor(host.alpha << 24 | 0xffff00);
				host.pageLabels[0].setShadowLayer(1.0F, 1.0F, 1.0F, 0 | host.alpha << 24);
		}
		// In modes 0 and 2 only the ranking list gets a fixed width. Otherwise the personal and
		// ranking lists both do, and -1 makes them fill the height.
		if(GameState.recordMode == 0 || GameState.recordMode == 2) {
			host.listViews[0].setVerticalScrollBarEnabled(true);
			host.listViews[1].setLayoutParams(new LinearLayout.LayoutParams((int)((float)k * host.density), -1));
		} else
		{
			host.listViews[0].setLayoutParams(new LinearLayout.LayoutParams((int)((float)k * host.density), -1));
			host.listViews[1].setLayoutParams(new LinearLayout.LayoutParams((int)((float)k * host.density), -1));
			host.listViews[2].setVerticalScrollBarEnabled(true);
		}
		// Each tab view gets width 0 and height 10 px. invalidate requests a redraw at the new
		// size.
		host.tabViews[0].setLayoutParams(new LinearLayout.LayoutParams(0, 10));
		host.tabViews[0].invalidate();
		host.tabViews[1].setLayoutParams(new LinearLayout.LayoutParams(0, 10));
		host.tabViews[1].invalidate();
		host.tabViews[2].setLayoutParams(new LinearLayout.LayoutParams(0, 10));
		host.tabViews[2].invalidate();
		host.tabViews[3].setLayoutParams(new LinearLayout.LayoutParams(0, 10));
		host.tabViews[3].invalidate();
		// The list at host.mode gets the host as its click listener and a visible panel. The
		// others are GONE and lose their listener. If mode is outside 0 to 3, every panel is
		// hidden.
		for(int n = 0; n < 4; n++) {
			if(n == host.mode) {
				host.listViews[n].setOnItemClickListener(host);
				host.tabPanels[n].setVisibility(View.VISIBLE);
			} else {
				host.listViews[n].setOnItemClickListener(null);
				host.tabPanels[n].setVisibility(View.GONE);
			}
		}
		// Every list is scrolled back to its first row, so a reopened panel starts at the top.
		host.listViews[0].setSelectionFromTop(0, 0);
		host.listViews[1].setSelectionFromTop(0, 0);
		host.listViews[2].setSelectionFromTop(0, 0);
		host.listViews[3].setSelectionFromTop(0, 0);
	}

	private final RecordPanel host;
}

/*
 * Runnable that builds the four tabs of the RecordPanel from the personal, ranking, kachinuki and
 * challenge layouts. Each tab follows the same pattern: inflate the layout, keep its body panel,
 * create a backing list, bind the tab's ListView to an adapter over that list and keep a spacer
 * view. All of these are stored at the tab's index in the owner's parallel arrays. The last two
 * tabs also keep a header layout and three title labels and get prefilled rows. done is set only
 * as the final step.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class StatsTabsSetupTask implements Runnable {
	final RecordPanel owner;
	StatsTabsSetupTask(RecordPanel owner) { this.owner = owner; }
	public void run() {
		// One inflater is stored on the owner and used for all four layouts.
		owner.inflater = (LayoutInflater)owner.activity4.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		owner.adContainer2 = (FrameLayout)owner.activity4.findViewById( R.id.layer );
		// Index 0 in tabPanels, sectionPanels, titleViews, listViews and tabViews belongs to this
		// tab; indexes 1 to 3 follow the same order below.
		owner.tabPanels[0] = (LinearLayout)owner.inflater.inflate( R.layout.personal, null );
		owner.sectionPanels[0] = (LinearLayout)owner.tabPanels[0].findViewById( R.id.personalBody );
		owner.mainItems = new ArrayList<ListItem>();
		owner.titleViews[0] = (TextView)owner.tabPanels[0].findViewById( R.id.personalTitle );
		owner.personalAdapter = new PersonalAdapter( owner, owner.activity4, R.layout.personal, owner.mainItems );
		owner.listViews[0] = (ListView)owner.tabPanels[0].findViewById( R.id.personalView );
		owner.listViews[0].setAdapter( owner.personalAdapter );
		owner.tabViews[0] = owner.tabPanels[0].findViewById( R.id.personalSpace );
		owner.tabPanels[1] = (LinearLayout)owner.inflater.inflate( R.layout.ranking, null );
		owner.sectionPanels[1] = (LinearLayout)owner.tabPanels[1].findViewById( R.id.rankingBody );
		owner.ruleEntries = new ArrayList<RankingItem>();
		owner.titleViews[1] = (TextView)owner.tabPanels[1].findViewById( R.id.rankingTitle );
		owner.rankingAdapter = new RankingAdapter( owner, owner.activity4, R.layout.ranking, owner.ruleEntries );
		owner.listViews[1] = (ListView)owner.tabPanels[1].findViewById( R.id.rankingView );
		owner.listViews[1].setAdapter( owner.rankingAdapter );
		owner.tabViews[1] = owner.tabPanels[1].findViewById( R.id.rankingSpace );
		owner.tabPanels[2] = (LinearLayout)owner.inflater.inflate( R.layout.kachinuki, null );
		owner.sectionPanels[2] = (LinearLayout)owner.tabPanels[2].findViewById( R.id.kachinukiBody );
		owner.sectionLayouts[2] = (LinearLayout)owner.tabPanels[2].findViewById( R.id.kachinukiHead );
		owner.challengeItems = new ArrayList<ChallengeRecord>();
		// Thirty placeholder records plus the one added next give 31 rows before the adapter is
		// built.
		for( int i = 0; i < 30; i ++ ) owner.challengeItems.add( new ChallengeRecord( owner ) );
		owner.challengeItems.add( new ChallengeRecord( owner ) );
		owner.tabLabels[0] = (TextView)owner.tabPanels[2].findViewById( R.id.kachinukiTitle1 );
		owner.tabLabels[1] = (TextView)owner.tabPanels[2].findViewById( R.id.kachinukiTitle2 );
		owner.tabLabels[2] = (TextView)owner.tabPanels[2].findViewById( R.id.kachinukiTitle3 );
		owner.resultAdapter = new ResultRowAdapter( owner, owner.activity4, R.layout.kachinuki, owner.challengeItems );
		owner.listViews[2] = (ListView)owner.tabPanels[2].findViewById( R.id.kachinukiView );
		owner.listViews[2].setAdapter( owner.resultAdapter );
		// Only this tab's list listens for long clicks, and the owner handles them.
		owner.listViews[2].setOnItemLongClickListener( owner );
		owner.tabViews[2] = owner.tabPanels[2].findViewById( R.id.kachinukiSpace );
		owner.tabPanels[3] = (LinearLayout)owner.inflater.inflate( R.layout.challenge, null );
		owner.sectionPanels[3] = (LinearLayout)owner.tabPanels[3].findViewById( R.id.challengeBody );
		owner.sectionLayouts[3] = (LinearLayout)owner.tabPanels[3].findViewById( R.id.challengeHead );
		owner.rowItems = new ArrayList<ListItem>();
		// One ListItem per entry of allRows[1], plus the extra one added next; e.g. 12 entries
		// give 13 items.
		for( int i = 0; i < RecordPanel.allRows[1].length; i ++ ) owner.rowItems.add( new ListItem( owner ) );
		owner.rowItems.add( new ListItem( owner ) );
		owner.pageLabels[0] = (TextView)owner.tabPanels[3].findViewById( R.id.challengeTitle1 );
		owner.pageLabels[1] = (TextView)owner.tabPanels[3].findViewById( R.id.challengeTitle2 );
		owner.pageLabels[2] = (TextView)owner.tabPanels[3].findViewById( R.id.challengeTitle3 );
		// PersonalAdapter is reused here, but with the challenge layout and its own rowItems list.
		owner.detailAdapter = new PersonalAdapter( owner, owner.activity4, R.layout.challenge, owner.rowItems );
		owner.listViews[3] = (ListView)owner.tabPanels[3].findViewById( R.id.challengeView );
		owner.listViews[3].setAdapter( owner.detailAdapter );
		owner.tabViews[3] = owner.tabPanels[3].findViewById( R.id.challengeSpace );
		// Set last, after all four tabs have their panels, lists and adapters assigned.
		owner.done = true;
	}
}

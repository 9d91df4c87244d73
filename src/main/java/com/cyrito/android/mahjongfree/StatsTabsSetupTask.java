package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds the four record pages. Index i ties pageViews, bodyViews, titleViews or headViews,
 * listViews and spaceViews to one page.
 */
class StatsTabsSetupTask implements Runnable {
	final RecordPanel owner;
	StatsTabsSetupTask(RecordPanel owner) { this.owner = owner; }
	public void run() {
		owner.inflater = (LayoutInflater)owner.activity4.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		owner.adContainer2 = (FrameLayout)owner.activity4.findViewById( R.id.layer );
		// With a null root the page is not attached here, and the XML root's layout params are not
		// applied.
		owner.pageViews[0] = (LinearLayout)owner.inflater.inflate( R.layout.personal, null );
		owner.bodyViews[0] = (LinearLayout)owner.pageViews[0].findViewById( R.id.personalBody );
		owner.personalItems = new ArrayList<ListItem>();
		owner.titleViews[0] = (TextView)owner.pageViews[0].findViewById( R.id.personalTitle );
		owner.personalAdapter = new PersonalAdapter( owner, owner.activity4, R.layout.personal, owner.personalItems );
		owner.listViews[0] = (ListView)owner.pageViews[0].findViewById( R.id.personalView );
		owner.listViews[0].setAdapter( owner.personalAdapter );
		owner.spaceViews[0] = owner.pageViews[0].findViewById( R.id.personalSpace );
		owner.pageViews[1] = (LinearLayout)owner.inflater.inflate( R.layout.ranking, null );
		owner.bodyViews[1] = (LinearLayout)owner.pageViews[1].findViewById( R.id.rankingBody );
		owner.rankingItems = new ArrayList<ListItem>();
		owner.titleViews[1] = (TextView)owner.pageViews[1].findViewById( R.id.rankingTitle );
		owner.rankingAdapter = new RankingAdapter( owner, owner.activity4, R.layout.ranking, owner.rankingItems );
		owner.listViews[1] = (ListView)owner.pageViews[1].findViewById( R.id.rankingView );
		owner.listViews[1].setAdapter( owner.rankingAdapter );
		owner.spaceViews[1] = owner.pageViews[1].findViewById( R.id.rankingSpace );
		owner.pageViews[2] = (LinearLayout)owner.inflater.inflate( R.layout.kachinuki, null );
		owner.bodyViews[2] = (LinearLayout)owner.pageViews[2].findViewById( R.id.kachinukiBody );
		// headViews is filled only for pages 2 and 3. Slots 0 and 1 stay unset.
		owner.headViews[2] = (LinearLayout)owner.pageViews[2].findViewById( R.id.kachinukiHead );
		owner.kachinukiItems = new ArrayList<ChallengeRecord>();
		// 31 entries in all: 30 rows in the loop plus one more added after it.
		for( int i = 0; i < 30; i ++ ) owner.kachinukiItems.add( new ChallengeRecord( owner ) );
		owner.kachinukiItems.add( new ChallengeRecord( owner ) );
		owner.kachinukiTitles[0] = (TextView)owner.pageViews[2].findViewById( R.id.kachinukiTitle1 );
		owner.kachinukiTitles[1] = (TextView)owner.pageViews[2].findViewById( R.id.kachinukiTitle2 );
		owner.kachinukiTitles[2] = (TextView)owner.pageViews[2].findViewById( R.id.kachinukiTitle3 );
		owner.kachinukiAdapter = new ResultRowAdapter( owner, owner.activity4, R.layout.kachinuki, owner.kachinukiItems );
		owner.listViews[2] = (ListView)owner.pageViews[2].findViewById( R.id.kachinukiView );
		owner.listViews[2].setAdapter( owner.kachinukiAdapter );
		// Only this list responds to long presses, and the owner handles them.
		owner.listViews[2].setOnItemLongClickListener( owner );
		owner.spaceViews[2] = owner.pageViews[2].findViewById( R.id.kachinukiSpace );
		owner.pageViews[3] = (LinearLayout)owner.inflater.inflate( R.layout.challenge, null );
		owner.bodyViews[3] = (LinearLayout)owner.pageViews[3].findViewById( R.id.challengeBody );
		owner.headViews[3] = (LinearLayout)owner.pageViews[3].findViewById( R.id.challengeHead );
		owner.rowItems = new ArrayList<ListItem>();
		// One item per allRows[1] entry plus one extra, e.g. 12 rows give 13 items.
		for( int i = 0; i < RecordPanel.allRows[1].length; i ++ ) owner.rowItems.add( new ListItem( owner ) );
		owner.rowItems.add( new ListItem( owner ) );
		owner.challengeTitles[0] = (TextView)owner.pageViews[3].findViewById( R.id.challengeTitle1 );
		owner.challengeTitles[1] = (TextView)owner.pageViews[3].findViewById( R.id.challengeTitle2 );
		owner.challengeTitles[2] = (TextView)owner.pageViews[3].findViewById( R.id.challengeTitle3 );
		// The challenge page reuses PersonalAdapter with its own layout and item list.
		owner.challengeAdapter = new PersonalAdapter( owner, owner.activity4, R.layout.challenge, owner.rowItems );
		owner.listViews[3] = (ListView)owner.pageViews[3].findViewById( R.id.challengeView );
		owner.listViews[3].setAdapter( owner.challengeAdapter );
		owner.spaceViews[3] = owner.pageViews[3].findViewById( R.id.challengeSpace );
		// Set last, after all four pages and adapters exist, so a true value means setup finished.
		owner.done = true;
	}
}

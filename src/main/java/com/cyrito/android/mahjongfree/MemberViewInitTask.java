/*
 * Inflates the member panel layout and stores its views, an item list and a list adapter on the
 * shared CharacterSelectPanel. The host is then the list's click and long-click listener.
 * LayoutUpdateTask later reuses these fields to size and show the panel, and done tells callers
 * that this setup has finished.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class MemberViewInitTask implements Runnable
{
    final CharacterSelectPanel memberHost;

    MemberViewInitTask(CharacterSelectPanel host)
    {
        memberHost = host;
    }

    public void run()
    {
        memberHost.inflater = (LayoutInflater)memberHost.activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        memberHost.container = (FrameLayout)memberHost.activity2.findViewById(R.id.layer);
        // The layout is inflated with no parent, so it has no layout params until LayoutUpdateTask
        // sets them and adds it to the container.
        memberHost.headerPanel = (LinearLayout)memberHost.inflater.inflate(R.layout.member, null);
        memberHost.footerPanel = (LinearLayout)memberHost.headerPanel.findViewById(R.id.memberHead);

        memberHost.titleView = (TextView)memberHost.headerPanel.findViewById(R.id.memberTitle);
        memberHost.pointsView = (TextView)memberHost.headerPanel.findViewById(R.id.memberSelect1);
        memberHost.detailView = (TextView)memberHost.headerPanel.findViewById(R.id.memberSelect2);
        memberHost.rankView = (TextView)memberHost.headerPanel.findViewById(R.id.memberSelect3);
        // Thirty items are added in the loop and one more after it, so the list starts with 31
        // entries.
        memberHost.items = new ArrayList<MemberData>();

        for (int j = 0; j < 30; j = j + 1)
        {
            memberHost.items.add(new MemberData(memberHost));
        }

        memberHost.items.add(new MemberData(memberHost));
        memberHost.listAdapter = new MemberRowAdapter(memberHost, memberHost.activity2, R.layout.member, memberHost.items);
        memberHost.listView = (ListView)memberHost.headerPanel.findViewById(R.id.listView);
        memberHost.listView.setAdapter(memberHost.listAdapter);
        // The CharacterSelectPanel itself handles both taps and long presses on rows.
        memberHost.listView.setOnItemClickListener(memberHost);
        memberHost.listView.setOnItemLongClickListener(memberHost);
        // done is set only after every field above has been assigned.
        memberHost.done = true;
    }
}

/*
 * Sizes and shows the member panel that MemberViewInitTask built, scaling base sizes by
 * GameActivity.scale for portrait or landscape. It reads and writes the panel fields on the shared
 * CharacterSelectPanel, rebuilds the list adapter over the existing items, then sets the header
 * row and list sizes. It ends by refreshing the header and scrolling the list to the top, so the
 * views must already be built before this runs.
 */
package com.cyrito.android.mahjongfree;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrito.android.GameActivity;

class LayoutUpdateTask implements Runnable
{
    final CharacterSelectPanel memberHost;

    LayoutUpdateTask(CharacterSelectPanel host)
    {
        memberHost = host;
    }

    public void run()
    {
        // The header panel is added to the container only on the first run; a later addView on a
        // view that already has a parent would throw IllegalStateException.
        if (!memberHost.initialized)
        {
            memberHost.container.addView(memberHost.headerPanel);
            memberHost.initialized = true;
        }

        // A fresh adapter is bound on every run, but it wraps the same items list.
        memberHost.listAdapter = new MemberRowAdapter(memberHost, memberHost.activity2, R.layout.member, memberHost.items);
        memberHost.listView = (ListView)memberHost.headerPanel.findViewById(R.id.listView);
        memberHost.listView.setAdapter(memberHost.listAdapter);

        memberHost.textScale = GameActivity.scale;
        int baseWidth = 480;
        int baseHeight;
        // width of the header row and the list inside the panel
        int innerWidth;
        // Portrait uses a 480-wide panel 110 units shorter than the touch height. Landscape uses
        // 840 wide at the full height, with a 705-wide inner area.
        if (GameActivity.isPortraitMode())
        {
            baseHeight = GameActivity.touchHeight - 110;
            innerWidth = 480;
        }
        else
        {
            baseWidth = 840;
            baseHeight = GameActivity.touchHeight;
            innerWidth = 705;
        }

        // For example, scale 1.5 in landscape with touchHeight 480 gives a panel 1260 wide and 720
        // plus marginY high.
        FrameLayout.LayoutParams scrollRoot = new FrameLayout.LayoutParams((int)(baseWidth * memberHost.textScale), (int)(baseHeight * memberHost.textScale + GameActivity.marginY));
        scrollRoot.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        memberHost.headerPanel.setLayoutParams(scrollRoot);
        memberHost.headerPanel.setPadding(0, (int)(90.0F * memberHost.textScale + GameActivity.marginY), 0, 0);
        memberHost.headerPanel.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams((int)((float)innerWidth * memberHost.textScale), (int)(47.0F * memberHost.textScale));
        titleLayout.gravity = Gravity.TOP | Gravity.LEFT;
        memberHost.footerPanel.setLayoutParams(titleLayout);
        memberHost.footerPanel.setPadding((int)(15.0F * memberHost.textScale), 0, (int)(15.0F * memberHost.textScale), (int)(0.0F * memberHost.textScale));
        memberHost.updateHeader();
        memberHost.listAdapter.notifyDataSetChanged();
        // The list gets the height that is left after the 47-unit header row and the 90-unit top
        // padding. For example, portrait touchHeight 800 gives 690, then 643, then a list 553
        // units high before scaling.
        baseHeight = baseHeight - 47;
        LinearLayout.LayoutParams listWrapper = new LinearLayout.LayoutParams((int)((float)innerWidth * memberHost.textScale), (int)((float)(baseHeight - 90) * memberHost.textScale));
        listWrapper.gravity = Gravity.TOP | Gravity.LEFT;
        memberHost.listView.setLayoutParams(listWrapper);
        memberHost.listView.invalidateViews();
        // Scrolling runs last, after the list has its final size.
        memberHost.scrollToTop();
    }
}

package com.cyrito.android.mahjongfree;

import android.view.View;

// 表示中の各行を再設定してヘッダーを更新する
class ChildViewRefreshTask implements Runnable {
    ChildViewRefreshTask(CharacterSelectPanel d) { owner = d; }

    @Override
    public void run() {
        int offset = owner.listView.getFirstVisiblePosition();
        // Child i is bound to the item at offset + i, the position of the first visible row
        // plus the child index.
        for( int i = 0, end = owner.listView.getChildCount(); i < end; i++ ) {
            View child = owner.listView.getChildAt( i );
            MemberData mdata = owner.items.get( offset + i );
            owner.bindItemView( child, offset + i, mdata );

        }
        owner.updateHeader();
    }

    final CharacterSelectPanel owner;
}

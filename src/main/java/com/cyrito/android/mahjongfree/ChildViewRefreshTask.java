package com.cyrito.android.mahjongfree;

import android.view.View;

// 表示中の各行を再設定してヘッダーを更新する
class ChildViewRefreshTask implements Runnable {
    ChildViewRefreshTask(CharacterSelectPanel d) { owner = d; }

    @Override
    public void run() {
        int offset = 0;
        // The child index is used directly as the item index, so child 0 is always bound to
        // items[0].
        for( int i = offset, end = owner.listView.getChildCount(); i < end; i++ ) {
            View child = owner.listView.getChildAt( i );
            MemberData mdata = owner.items.get( i );
            owner.bindItemView( child, i, mdata );

        }
        owner.updateHeader();
    }

    final CharacterSelectPanel owner;
}

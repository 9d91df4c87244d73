/*
 * Prepares the owner panel's views. It looks up the layer frame into adContainer, inflates the
 * panel's layout type as rootView, and only after both sets ready, so code that checks ready finds
 * both views in place.
 */
package com.cyrito.android.mahjongfree;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

//画面Viewの初期化処理を担当するハンドラ
class InitLayerView implements Runnable {
	final BaseScreenPanel owner;
	InitLayerView(BaseScreenPanel refObj) {
		owner = refObj;
	}
	@Override
	public void run() {
		// レイヤー用のFrameLayout取得
		owner.adContainer = (FrameLayout)owner.activity.findViewById(R.id.layer);

		// ベースとなるViewをInflateする
		owner.rootView = (LinearLayout)owner.inflater.inflate(owner.type, null);

		// 初期化処理完了フラグをON
		owner.ready = true;
	}
}

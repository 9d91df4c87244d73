/*
 * Keeps together the RankingItem shown in one ranking row and the views of that row, including its
 * mark, rank, name, value and unit.
 */
package com.cyrito.android.mahjongfree;

import android.view.View;
import android.widget.TextView;

// ranking_row の各ビューを保持するクラス
class RankingViewHolder {
    RankingItem item;
    View row;
    TextView mark;
    TextView rank;
    TextView name;
    TextView value;
    TextView unit;
    View topSpace;
    View bottomSpace;

    RankingViewHolder(RecordPanel recordPanel) {
    }
}

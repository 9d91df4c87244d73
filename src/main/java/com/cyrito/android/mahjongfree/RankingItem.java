package com.cyrito.android.mahjongfree;

// 順位一覧の１要素を表すクラス
class RankingItem {
    boolean ownEntry;
    String rankText;
    String nameText;
    String valueText;
    String unitText;
    boolean highlighted;

    /**
     * The RecordPanel argument is not stored.
     */
    RankingItem(RecordPanel recordPanel) {
    }

    /**
     * Fills one ranking row. ownEntry marks the player's own row; highlighted is cleared, so only
     * a later setHighlighted marks the row.
     */
    void set(boolean own, String rank, String name, String value, String unit) {
        ownEntry = own;
        rankText = rank;
        nameText = name;
        valueText = value;
        unitText = unit;
        highlighted = false;
    }

    void setHighlighted() {
        highlighted = true;
    }
}

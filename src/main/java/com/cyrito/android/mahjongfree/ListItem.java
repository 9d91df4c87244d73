/*
 * Holds one record-list row: label, value and unit texts, a caption, and flags that
 * PersonalAdapter reads to choose the row's height, decoration and whether it takes clicks.
 */
package com.cyrito.android.mahjongfree;

// 一覧の１要素を表すクラス
class ListItem {
    String caption;
    String label;
    String unit;
    String value;
    boolean collapsed;
    boolean flagged;
    boolean selected;

    /**
     * The RecordPanel argument is ignored.
     */
    ListItem(RecordPanel recordPanel) {
    }

    void setCollapsed() {
        collapsed = true;
    }

    void setFlagged(String s) {
        selected = true;
        flagged = true;
        caption = s;
        collapsed = false;
    }

    void setLabels(String s, String s1, String s2) {
        label = s;
        value = s1;
        unit = s2;
        selected = false;
        collapsed = false;
    }

    void setNormal() {
        selected = true;
        flagged = false;
    }

    void setValue(String s) {
        value = s;
    }
}

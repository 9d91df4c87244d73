/*
 * Caches one list row's root, its child views and its current ListItem for PersonalAdapter; the
 * RecordPanel argument is ignored.
 */
package com.cyrito.android.mahjongfree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// personal_row の各ビューを保持するクラス
class PersonalViewHolder {
    ListItem item;
    View row;
    ImageView decoImage;
    TextView itemText;
    TextView valueText;
    TextView unitText;
    View topSpace;
    View bottomSpace;

    PersonalViewHolder(RecordPanel recordPanel) {
    }
}

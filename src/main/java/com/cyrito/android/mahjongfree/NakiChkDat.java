/*
 * A serializable record holding a tile, a requested action and a point value.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

//鳴き系アクションの追加チェック用の牌情報
class NakiChkDat implements Serializable {
    private static final long serialVersionUID = 1L;
    Pai pai;
    int reqact;
    int point;
}

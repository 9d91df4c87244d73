package com.cyrito.android.mahjongfree;

import java.io.Serializable;

// 牌評価用構造体
class PaiInfo implements Serializable
{
  private static final long serialVersionUID = 1L;	// シリアライズ

  boolean yaochu;	/* 么九牌かどうか */
  int type;		/* 牌の種類 */
  int no;		/* 牌の番号 */

  /**
   * Stores the values as passed, with no range check.
   */
  PaiInfo(boolean yaochu, int type, int no)
  {
    this.yaochu = yaochu;
    this.type = type;
    this.no = no;
  }
} // end of class PaiInfo

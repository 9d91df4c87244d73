package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * Serializable record that holds a 13-entry int count array in place of Pai slots, plus kind,
 * shanten, total, a disable flag and an atari Pai. The copy constructor copies the counts into a
 * fresh array, so the two instances never share it.
 */
class TehaiPatternK implements Serializable {
   private static final long serialVersionUID = 1L;
   int[] cnt;
   int kind;
   int shanten;
   int total;
   boolean disable;
   Pai atari = new Pai();

   TehaiPatternK(TehaiPatternK other) {
      this.cnt = new int[13];
      if(other != null) {
         this.disable = other.disable;
         this.shanten = other.shanten;
         this.kind = other.kind;
         this.total = other.total;
         this.atari = new Pai(other.atari);
         this.cnt = new int[13];
         if(other.cnt != null) {
            // Copies other.cnt.length entries, so that length must not exceed 13 or arraycopy
            // throws.
            System.arraycopy(other.cnt, 0, this.cnt, 0, other.cnt.length);
         }
      }

   }

   public TehaiPatternK() {
      this.cnt = new int[13];
   }
}

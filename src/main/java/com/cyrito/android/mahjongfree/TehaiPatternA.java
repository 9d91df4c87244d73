/*
 * Serializable record of a hand pattern with yonCnt, shanten, cnt, disable and onRule values, an
 * atari Pai and seven Pai slots. Both constructors fill every slot with a new Pai. The copy
 * constructor then copies the scalars and replaces atari and each slot with a new Pai built from
 * the other instance.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class TehaiPatternA implements Serializable {
   private static final long serialVersionUID = 1L;
   int yonCnt;
   int shanten;
   int cnt;
   boolean disable;
   boolean onRule;
   Pai atari = new Pai();
   Pai[] pai = new Pai[7];

   TehaiPatternA(TehaiPatternA other) {
      int i = 0;

      for(int j = 0; j < 7; ++j) {
         this.pai[j] = new Pai();
      }

      // With a null other every field keeps its default: zero, false and new empty Pai objects.
      if(other != null) {
         this.disable = other.disable;
         this.shanten = other.shanten;
         this.onRule = other.onRule;
         this.yonCnt = other.yonCnt;
         this.cnt = other.cnt;
         this.atari = new Pai(other.atari);
         if(other.pai != null) {
            while(i < 7) {
               this.pai[i] = new Pai(other.pai[i]);
               ++i;
            }
         }
      }

   }

   public TehaiPatternA() {
      for(int i = 0; i < 7; ++i) {
         this.pai[i] = new Pai();
      }

   }
}

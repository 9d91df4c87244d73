/*
 * Serializable record of a hand pattern: a count, a disable flag, a shanten value, an atari Pai
 * and seven Pai slots. Both constructors first fill every slot with a new Pai. The copy
 * constructor then replaces atari and the slots with copies of another instance's values, so the
 * two never share Pai objects.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class TehaiPattern7 implements Serializable {
   private static final long serialVersionUID = 1L;
   int cnt;
   boolean disable;
   int shanten;
   Pai atari = new Pai();
   Pai[] pai = new Pai[7];

   TehaiPattern7(TehaiPattern7 other) {
      int i = 0;

      for(int j = 0; j < 7; ++j) {
         this.pai[j] = new Pai();
      }

      if(other != null) {
         this.disable = other.disable;
         this.shanten = other.shanten;
         this.cnt = other.cnt;
         this.atari = new Pai(other.atari);
         this.pai = new Pai[7];
         if(other.pai != null) {
            while(i < 7) {
               this.pai[i] = new Pai(other.pai[i]);
               ++i;
            }
         }
      }

   }

   public TehaiPattern7() {
      for(int i = 0; i < 7; ++i) {
         this.pai[i] = new Pai();
      }

   }
}

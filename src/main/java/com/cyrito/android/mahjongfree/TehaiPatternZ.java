package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * Serializable record of a hand pattern with type, shanten, cnt, disable and onRule values, an
 * atari Pai and six Pai slots. Both constructors fill all six slots with new Pai objects. The copy
 * constructor then copies the scalars and rebuilds atari and each slot from the other instance.
 */
class TehaiPatternZ implements Serializable {
   private static final long serialVersionUID = 1L;
   int type;
   int shanten;
   int cnt;
   boolean disable;
   boolean onRule;
   Pai atari = new Pai();
   Pai[] pai = new Pai[6];

   TehaiPatternZ(TehaiPatternZ other) {
      int i = 0;

      for(int j = 0; j < 6; ++j) {
         this.pai[j] = new Pai();
      }

      // A null other leaves zero, false and the six new empty Pai objects.
      if(other != null) {
         this.disable = other.disable;
         this.shanten = other.shanten;
         this.onRule = other.onRule;
         this.type = other.type;
         this.cnt = other.cnt;
         this.atari = new Pai(other.atari);
         if(other.pai != null) {
            while(i < 6) {
               this.pai[i] = new Pai(other.pai[i]);
               ++i;
            }
         }
      }

   }

   public TehaiPatternZ() {
      for(int i = 0; i < 6; ++i) {
         this.pai[i] = new Pai();
      }

   }
}

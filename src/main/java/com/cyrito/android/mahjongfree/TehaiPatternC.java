package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * Serializable record of a hand pattern with kind, shanten, type, disable and onRule values, an
 * atari Pai and fourteen Pai slots. Both constructors fill all fourteen slots with new Pai
 * objects. The copy constructor then copies the scalars and rebuilds atari and each slot from the
 * other instance.
 */
class TehaiPatternC implements Serializable {
   private static final long serialVersionUID = 1L;
   int kind;
   int shanten;
   int type;
   boolean disable;
   boolean onRule;
   Pai atari = new Pai();
   Pai[] pai = new Pai[14];

   TehaiPatternC(TehaiPatternC other) {
      int i = 0;

      for(int j = 0; j < 14; ++j) {
         this.pai[j] = new Pai();
      }

      if(other != null) {
         this.disable = other.disable;
         this.shanten = other.shanten;
         this.onRule = other.onRule;
         this.kind = other.kind;
         this.type = other.type;
         this.atari = new Pai(other.atari);
         // If other.pai is null, the fourteen new Pai objects made above stay in place.
         if(other.pai != null) {
            while(i < 14) {
               this.pai[i] = new Pai(other.pai[i]);
               ++i;
            }
         }
      }

   }

   public TehaiPatternC() {
      for(int i = 0; i < 14; ++i) {
         this.pai[i] = new Pai();
      }

   }
}

package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * Serializable record of a hand pattern with ruleType, fusoku, shanten and disable values, an
 * atari Pai and ten Pai slots. Both constructors fill all ten slots with new Pai objects. The copy
 * constructor then copies the scalars and rebuilds atari and each slot from the other instance.
 */
class TehaiPatternN implements Serializable {
   private static final long serialVersionUID = 1L;
   int ruleType;
   int fusoku;
   int shanten;
   boolean disable;
   Pai atari = new Pai();
   Pai[] pai = new Pai[10];

   TehaiPatternN(TehaiPatternN other) {
      int i = 0;

      for(int j = 0; j < 10; ++j) {
         this.pai[j] = new Pai();
      }

      if(other != null) {
         this.disable = other.disable;
         this.shanten = other.shanten;
         this.ruleType = other.ruleType;
         this.atari = new Pai(other.atari);
         this.fusoku = other.fusoku;
         // If other.pai is null, the ten new Pai objects made above stay in place.
         if(other.pai != null) {
            while(i < 10) {
               this.pai[i] = new Pai(other.pai[i]);
               ++i;
            }
         }
      }

   }

   public TehaiPatternN() {
      for(int i = 0; i < 10; ++i) {
         this.pai[i] = new Pai();
      }

   }
}

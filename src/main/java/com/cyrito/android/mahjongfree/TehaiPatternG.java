package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * Serializable record of a hand pattern with type, shanten, disable and onRule values, an atari
 * Pai and two Pai slots. Both constructors fill the two slots with new Pai objects. The copy
 * constructor then copies the scalars and rebuilds atari and both slots from the other instance.
 */
class TehaiPatternG implements Serializable {
   private static final long serialVersionUID = 1L;
   int type;
   int shanten;
   boolean disable;
   boolean onRule;
   Pai atari = new Pai();
   Pai[] pai = new Pai[2];

   TehaiPatternG(TehaiPatternG other) {
      int i = 0;

      for(int j = 0; j < 2; ++j) {
         this.pai[j] = new Pai();
      }

      // A null other leaves zero, false and the new empty Pai objects.
      if(other != null) {
         this.disable = other.disable;
         this.shanten = other.shanten;
         this.onRule = other.onRule;
         this.type = other.type;
         this.atari = new Pai(other.atari);
         if(other.pai != null) {
            while(i < 2) {
               this.pai[i] = new Pai(other.pai[i]);
               ++i;
            }
         }
      }

   }

   public TehaiPatternG() {
      for(int i = 0; i < 2; ++i) {
         this.pai[i] = new Pai();
      }

   }
}

package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * Serializable record of type, shanten, disable and onRule values plus an atari Pai, with no slot
 * array. The copy constructor copies the values and builds a new Pai from the other's atari; a
 * null other leaves the defaults.
 */
class TehaiPatternS implements Serializable {
   private static final long serialVersionUID = 1L;
   int type;
   int shanten;
   boolean disable;
   boolean onRule;
   Pai atari = new Pai();

   TehaiPatternS(TehaiPatternS other) {
      if(other != null) {
         this.disable = other.disable;
         this.shanten = other.shanten;
         this.onRule = other.onRule;
         this.type = other.type;
         this.atari = new Pai(other.atari);
      }

   }

   public TehaiPatternS() {
   }
}

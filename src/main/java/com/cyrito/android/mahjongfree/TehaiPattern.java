/*
 * Serializable holder for one hand pattern, made of a MachiHai, a MentsuCountEx and four
 * MentsuPattern entries. The default constructor fills these with new empty objects, and the copy
 * constructor builds new copies of another pattern's parts.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class TehaiPattern implements Serializable {
   private static final long serialVersionUID = 1L;
   MachiHai machi;
   MentsuCountEx mcnt;
   MentsuPattern[] mpat;

   TehaiPattern(TehaiPattern other) {
      this.machi = new MachiHai();
      this.mcnt = new MentsuCountEx();
      this.mpat = new MentsuPattern[4];

      for(int i = 0; i < 4; ++i) {
         this.mpat[i] = new MentsuPattern();
      }

      // A null other keeps the freshly built defaults above.
      if(other != null) {
         this.machi = new MachiHai(other.machi);
         this.mcnt = new MentsuCountEx(other.mcnt);
         this.mpat = new MentsuPattern[4];
         if(other.mpat != null) {
            for(int i = 0; i < 4; ++i) {
               this.mpat[i] = new MentsuPattern(other.mpat[i]);
            }
         }
      }

   }

   public TehaiPattern() {
      this.machi = new MachiHai();
      this.mcnt = new MentsuCountEx();
      this.mpat = new MentsuPattern[4];

      for(int i = 0; i < 4; ++i) {
         this.mpat[i] = new MentsuPattern();
      }

   }
}

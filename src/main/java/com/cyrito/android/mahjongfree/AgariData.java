/*
 * Holds one winning hand's scoring result: yaku codes, the han for each, dora counts, fu and the
 * final point. setYakuList loads the yaku codes and leaves two spare slots. assignHanValues then
 * calls calculatePoint, which fixes dra, han, hosei, point and manganCnt using rules read from a
 * RoundController. After that it builds hansu in step with yaku and appends dora, hosei and alice
 * entries. The copy constructor gives the copy its own yaku and hansu arrays.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class AgariData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Final score written by calculatePoint, from a fixed level table, the fu/han formula, or the
     * fu == 0 multiplier path.
     */
    int point;
    boolean fuuro;
    int han;
    /**
     * Han before dora, alice and hosei; calculatePoint starts han from this value on both paths.
     */
    int han0;
    /**
     * Sum of the seven dora counters below, recomputed by calculatePoint; forced to 0 on the fu ==
     * 0 path.
     */
    int dra;
    int omoteDra;
    int uraDra;
    int akaDra;
    int mitateDra;
    int nagataDra;
    int pocchiDra;
    int hanaDra;
    /**
     * Zero selects the fixed-score path in calculatePoint; 20 with fuuro is raised to 30 before
     * the formula is applied.
     */
    int fu;
    /**
     * Number of used entries in yaku and hansu, counting appended dora, hosei and alice entries;
     * yakuLen counts only the codes given to setYakuList.
     */
    int yakuCnt;
    int[] yaku;
    int yakuLen;
    boolean aliceYakuFlag;
    int aliceCnt;

    /**
     * Copies every field from data; a null argument leaves the defaults, including a fresh
     * atariHai and fuData. fuData is never taken from the source.
     */
    AgariData(AgariData data) {
        if(data != null) {
            oya = data.oya;
            fuuro = data.fuuro;
            point = data.point;
            fu = data.fu;
            han = data.han;
            han0 = data.han0;
            dra = data.dra;
            omoteDra = data.omoteDra;
            uraDra = data.uraDra;
            akaDra = data.akaDra;
            mitateDra = data.mitateDra;
            nagataDra = data.nagataDra;
            pocchiDra = data.pocchiDra;
            hanaDra = data.hanaDra;
            machi = data.machi;
            manganCnt = data.manganCnt;
            yakuLen = data.yakuLen;
            yakuCnt = data.yakuCnt;
            pocchi = data.pocchi;
            chinitsuF = data.chinitsuF;
            janto = data.janto;
            aliceYakuFlag = data.aliceYakuFlag;
            aliceCnt = data.aliceCnt;
            aliceRev = data.aliceRev;
            aliceFull = data.aliceFull;
            hosei = data.hosei;
            baseKuriage = data.baseKuriage;
            tanDra = data.tanDra;
            reachFlag = data.reachFlag;
            yaku = data.yaku;
            // A new array of the same length keeps later writes to the copy's yaku, as
            // assignHanValues makes, from reaching the source.
            if(data.yaku != null) {
                yaku = new int[data.yaku.length];
                System.arraycopy(data.yaku, 0, yaku, 0, data.yaku.length);
            }
            hansu = data.hansu;
            if(data.hansu != null) {
                hansu = new int[data.hansu.length];
                System.arraycopy(data.hansu, 0, hansu, 0, data.hansu.length);
            }
            // Passes the source's atariHai to the Pai constructor instead of sharing the
            // reference.
            atariHai = new Pai(data.atariHai);
        }
    }

    /**
     * Han per entry, index-aligned with yaku. It is sized yakuLen + 2 and replaced by an array one
     * longer when the alice entry is added.
     */
    int[] hansu;
    /**
     * Not serialized and not set by the copy constructor; after deserialization it is null,
     * because field initializers do not run then.
     */
    transient FuData fuData = new FuData();

    /**
     * Requires setYakuList to have run first, so yaku has yakuLen + 2 slots. calculatePoint runs
     * first so dra and a possibly clamped hosei are final before they are written as entries.
     */
    void assignHanValues(RoundController a)
    {
        calculatePoint( a );

        hansu = new int[yakuLen + 2];//+2 is for dora & hosei
        for (int i = 0; i < yakuLen; i++)
        {
            int yakuVal = yaku[i];
            // Codes listed below get fixed han; unlisted codes of 40 or more keep the array
            // default of 0.
            switch (yakuVal)
            {
                case 58:
                case 223:
                    hansu[i] = 0;
                    break;
                // Writes nothing; the slot keeps the 0 from the freshly created array.
                case 61:
                    break;
                case 59:
                case 62:
                case 81:
                case 95:
                case 110:
                case 116:
                case 120:
                case 145:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 169:
                case 170:
                case 183:
                case 187:
                case 201:
                case 202:
                case 203:
                case 204:
                case 208:
                case 209:
                case 211:
                case 213:
                case 219:
                case 220:
                case 221:
                case 222:
                case 225:
                case 226:
                case 227:
                case 228:
                case 231:
                    hansu[i] = 1;
                    break;
                case 60:
                case 63:
                case 65:
                case 80:
                case 97:
                case 115:
                case 117:
                case 118:
                case 119:
                case 122:
                case 123:
                case 124:
                case 125:
                case 126:
                case 127:
                case 128:
                case 129:
                case 130:
                case 133:
                case 142:
                case 166:
                case 167:
                case 180:
                case 184:
                case 210:
                case 212:
                case 218:
                case 229:
                    hansu[i] = 2;
                    break;
                case 79:
                case 100:
                case 101:
                case 103:
                case 121:
                case 132:
                case 165:
                case 168:
                case 174:
                case 175:
                case 177:
                case 185:
                case 230:
                    hansu[i] = 3;
                    break;
                case 141:
                case 176:
                    hansu[i] = 4;
                    break;
                case 134:
                case 140:
                case 178:
                    hansu[i] = 5;
                    break;
                // 副露していると1翻下がる役
                case 64:
                case 214:
                case 215:
                case 216:
                    hansu[i] = 2;
                    if (this.fuuro)
                    {
                        --hansu[i];
                    }
                    break;
                case 68:
                case 136:
                case 137:
                case 143:
                case 217:
                    hansu[i] = 3;
                    if (this.fuuro)
                    {
                        --hansu[i];
                    }
                    break;
                case 144:
                    hansu[i] = 4;
                    if (this.fuuro)
                    {
                        --hansu[i];
                    }
                    break;
                case 138:
                case 151:
                case 152:
                    hansu[i] = 6;
                    if (this.fuuro)
                    {
                        --hansu[i];
                    }
                    break;
                default:
                    // Codes below 40 take their han from TileTable.yakuHanTable; codes 34 through
                    // 39 lose one han when the hand has fuuro.
                    if(yakuVal < 40)
                    {
                        hansu[i] = TileTable.yakuHanTable[yakuVal];
                        if(fuuro && yakuVal >= 0x22 && yakuVal <= 0x27)
                        {
                            --hansu[i];
                        }
                    }
                    break;
            }
        }
        int doraCnt = 0;
        // The dora entry, code 52 with dra han, goes in the first spare slot at index yakuLen.
        if( fu != 0 && dra > 0 ) {
            yaku[yakuLen] = 52;
            hansu[yakuLen] = dra;
            yakuCnt = yakuLen + 1;
            doraCnt = 1;
        }

        // The hosei entry follows the dora entry, or takes its slot when there is none. Example:
        // yakuLen 3, dra 2, hosei 1 gives yaku[3]=52, yaku[4]=224, yakuCnt 5.
        if( hosei != 0){
            yaku[yakuLen + doraCnt] = 224;
            hansu[yakuLen + doraCnt] = hosei;
            yakuCnt = yakuLen + doraCnt + 1;
        }

        // The spare slots may already be used, so new arrays exactly yakuCnt + 1 long are built,
        // copying the first yakuCnt entries. Any unused spare slots are dropped. Example: yakuCnt
        // 4 gives newLen 5 and code 186 at index 4.
        if( aliceYakuFlag ) {
            int newLen = yakuCnt + 1;
            int[] newYaku = new int[newLen];
            int[] newHansu = new int[newLen];

            int i = 0;
            // The bound newLen - 1 equals the old yakuCnt, so the loop leaves i pointing at the
            // last slot, where code 186 goes.
            for( int j = newLen - 1; i < j; i++ ) {
                newYaku[i] = yaku[i];
                newHansu[i] = hansu[i];
            }
            newYaku[i] = 186;
            newHansu[i] = aliceCnt;
            yaku = newYaku;
            hansu = newHansu;
            yakuCnt = newLen;
        }
    }

    /**
     * Drops both arrays; yakuLen and yakuCnt keep their values.
     */
    void clearYakuArrays()
    {
        if(yaku != null) {
            yaku = null;
        }

        if(hansu != null) {
            hansu = null;
        }
    }

    boolean isChinitsu()
    {
        return chinitsuF;
    }

    /**
     * Scans only the first yakuCnt entries and stops at the first match.
     */
    boolean containsYakuCode2() {
        boolean found = false;

        for(int i = 0; i < this.yakuCnt; ++i) {
            if(this.yaku[i] == 2) {
                found = true;
                break;
            }
        }

        return found;
    }

    boolean isJantoOfType(int i) {
        return TileEncoder.lowNibble(this.janto) == i;
    }

    boolean isMenzen() {
        return !this.fuuro;
    }

    boolean getPocchi() {
        return this.pocchi;
    }

    boolean hasPocchiDra() {
        return this.pocchiDra != 0;
    }

    boolean oya;
    int machi;
    /**
     * The level index j from calculatePoint: 0 means the computed point was kept, 1 to 4 index
     * TileTable.scoreLevels, and 0 on the fu == 0 path.
     */
    int manganCnt;
    boolean pocchi;
    boolean chinitsuF;
    int janto;
    int aliceRev;
    boolean aliceFull;
    /**
     * Extra han added in calculatePoint, clamped there so han plus hosei stays at most 5, and
     * cleared when han is already 5 or more.
     */
    int hosei;
    /**
     * True only when calculatePoint replaced a computed point with a different fixed value under
     * rules 0xef and 0xf0.
     */
    boolean baseKuriage;
    int tanDra;
    boolean reachFlag;
    Pai atariHai = new Pai();

    public AgariData() {
    }

    /**
     * Has two paths. fu == 0 uses a fixed multiplier. Otherwise dora, alice and hosei han are
     * added, and the point comes either from the fu/han formula or from TileTable.scoreLevels
     * indexed by han thresholds.
     */
    void calculatePoint(RoundController a) {
        int i;

        // Clears the dora counters and hosei, then sums a multiplier i over the yaku codes: the
        // listed codes add 2, code 154 adds 3, codes 92, 71, 105 and 109 add 2, and any other code
        // adds 1. Example: codes {75, 10} give i = 3, so a non-oya point is 32000 * 3 = 96000.
        if( fu == 0 ) {
            omoteDra = uraDra=akaDra=mitateDra=nagataDra=pocchiDra=hanaDra=dra=0;
            manganCnt = 0;
            hosei = 0;
            tanDra = 0;
            baseKuriage = false;
            han = han0;
            i = 0;
            for( int j = 0; j < yakuCnt; j++ ) {
                switch( yaku[j] ) {
                    case 75:
                    case 76:
                    case 77:
                    case 78:
                    case 150:
                    case 153:
                    case 155:
                    case 156:
                    case 232:
                        i += 2;
                    break;
                    case 154:
                        i += 3;
                    break;
                    default: {
                        if( yaku[j] != 92 && yaku[j] != 71 && yaku[j] != 105 && yaku[j] != 109 ) {
                            i++;
                        }
                        else {
                            i += 2;
                        }
                    break;
                    }
                }
            }
            // Rule 0x10a fixes the multiplier at 1, whatever the codes summed to.
            if( a.isRuleEnabled( 0x10a ) ) {
                i = 1;
            }
            if( oya ) {
                point = 12*4*1000*i;
            }
            else {
                point = 8*4*1000*i;
            }
        } else {
            // j starts at 5, so a han count at or above ruleValueD, when baseMangan is off, takes
            // scoreLevels[4].
            int j = 5;
            boolean baseMangan = a.isRuleEnabled( 0xdd );

            dra = omoteDra + uraDra + akaDra + mitateDra + nagataDra + pocchiDra + hanaDra;
            han = han0 + dra;
            if( aliceYakuFlag ) {
                han += aliceCnt;
            }
            if( hosei != 0 ) {
                // 補正は合計5翻までに抑える。
                if( han < 5 ) {
                    // Example: han 3 and hosei 4 give hosei 2 and han 5; with han 6, hosei becomes
                    // 0.
                    if( 5 < (hosei + han) ) {
                        hosei = 5 - han;
                    }
                    han += hosei;
                } else
                    hosei = 0;
            }

            baseKuriage = false;

            // Only han below ruleValueA uses the fu/han formula.
            if( han < RoundController.ruleValueA ) {
                if( fu == 20 && fuuro ) {
                    fu = 30;
                }
                // + binds tighter than <<, so this is fu * 2^(han+2). Example: 30 fu and 2 han
                // give 480, times 4 gives 1920 before roundUp100 for a non-oya hand.
                point = fu * (2 << han + 1);

                // Kan limit rule 1 flags 30 fu 4 han and 60 fu 3 han; rule 2 flags any han above
                // 3. A flagged hand keeps j = 1 and takes scoreLevels[0].
                boolean kanLimit = false;
                int limitRule = a.getKanLimitRule();
                if( limitRule == 1 ) {
                    if( (fu == 30 && han == 4) || (fu == 60 && han == 3) ) {
                        kanLimit = true;
                    }
                } else if( limitRule == 2 ) {
                    if( 3 < han ) {
                        kanLimit = true;
                    }
                }
                // 満貫に届かなければ0にする。
                j = 1;
                if( !kanLimit ) {
                    // The computed point is kept (j = 0) only while it stays under 12000 for oya
                    // or 8000 otherwise; reaching that bound leaves j = 1.
                    if( oya ) {
                        point = TileEncoder.roundUp100( point * 6 );
                        if( point < 12000 ) {
                            // With both rules on, an oya point is raised to 3000 at 2 han or 6000
                            // at 3 han and kept. At 4 han, j stays 1, so the scoreLevels value
                            // times 3/2 replaces the 12000.
                            if( a.isRuleEnabled( 0xef ) && a.isRuleEnabled( 0xf0 ) ) {
                                switch( han ) {
                                    case 2:
                                        if( point != 3000 ) {
                                            baseKuriage = true;
                                            point = 3000;
                                        }
                                        j = 0;
                                        break;
                                    case 3:
                                        if( point != 6000 ) {
                                            baseKuriage = true;
                                            point = 6000;
                                        }
                                        j = 0;
                                        break;
                                    case 4:
                                        if( point != 12000 ) {
                                            baseKuriage = true;
                                            point = 12000;
                                        }
                                        break;
                                    default:
                                        j = 0;
                                        break;
                                }                            } else {
                                j = 0;
                            }
                        }
                    } else {
                        point = TileEncoder.roundUp100( point * 4 );
                        if( point < 8000 ) {
                            // For non-oya, 3 han is raised to 4000 and kept; 4 han leaves j = 1; 2
                            // han keeps its computed point.
                            if( a.isRuleEnabled( 0xef ) && a.isRuleEnabled( 0xf0 ) ) {
                                switch( han ) {
                                    case 3:
                                        if( point != 4000 ) {
                                            baseKuriage = true;
                                            point = 4000;
                                        }
                                        j = 0;
                                        break;
                                    case 4:
                                        if( point != 8000 ) {
                                            baseKuriage = true;
                                            point = 8000;
                                        }
                                        break;
                                    default:
                                        j = 0;
                                        break;
                                }
                            } else {
                                j = 0;
                            }
                        }
                    }
                }
            } else if( han < RoundController.ruleValueB ) {
                // han from ruleValueA up to below ruleValueB selects level 2; the next band, below
                // ruleValueC, selects level 3.
                j = 2;
            } else if( han < RoundController.ruleValueC ) {
                j = 3;
            } else if( han < RoundController.ruleValueD || baseMangan ) {
                // Rule 0xdd caps every han at ruleValueC or above at level 4, skipping the
                // ruleValueD test.
                j = 4;
            }
            // Multiplying before dividing keeps the oya 3/2 exact for even table values.
            if( 0 < j ) {
                point = TileTable.scoreLevels[j-1];
                if( oya ) {
                    point = point * 3/2;
                }
            }
            // A value of 0 here records that the fu/han point was kept or raised as a fixed value.
            manganCnt = j;
        }
    }

    void setPocchi() {
        pocchi = true;
    }

    void setYakuList( int[] yakuVal, int yakuValLen ) {
        // The two extra slots are for the dora and hosei entries. hansu is not rebuilt here, so
        // assignHanValues must run afterwards.
        yaku = new int[yakuValLen + 2]; //2 extra for dora & hosei
        // Copies only the first yakuValLen codes, so yakuVal must hold at least that many.
        for (int i = 0; i < yakuValLen; i++)
        {
            yaku[i] = yakuVal[i];
        }
        yakuLen = yakuValLen;
        // Resetting yakuCnt drops any dora, hosei or alice entries counted earlier.
        yakuCnt = yakuLen;
    }
}

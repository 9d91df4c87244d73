/*
 * Holds the serializable state of one mahjong game: players, the 136-tile wall, dora lists, round
 * and turn counters, and a tally of seen tiles for each of the 34 tile kinds. addTile is the main
 * path. It adds to a kind's count, ORs flag bits into that kind and its neighbours in
 * commonHaiInf, sets the yakuman exclusion flags, and then notifies all four players. initHaiInfo
 * and initRound reset the tally and flags, and nextRound advances roundCnt and picks the round
 * wind from rule 1. The copy constructor rebuilds every array and object from another instance.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class MjWork implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Round-wind sequences indexed by roundCnt & 3; nextRound uses them for rule values 2 and 3.
     */
    static final int tonShaTBL[] = { 0, 2, 1, 3 };
    static final int tonPeiTBL[] = { 0, 3, 1, 2 };
    /**
     * Pairs of (offset, bits). When a suit tile reaches four copies, addTile ORs each bits value
     * into the kind that far away in the same suit, e.g. offset -1 gets 0x03 and offset +2 gets
     * 0x04.
     */
    static final int comInfShTbl[] = {
            -2, 0x01, -1, 0x03, 1, 0x06, 2, 0x04
    };
    static int testType;
    static {
        // Runs once when the class loads; the generator's output becomes the static tsumikomi data
        // shared by every instance.
        WallGenerator wg = new WallGenerator();
        testType = 0xba;
        testType = 0xb9;
        testType = 0xbb;
        testType = 0xbc;
        testType = 0xbd;
        testType = 0xbe;
        testType = 0xbf;
        testType = 0xc0;
        testType = 0xc1;
        testType = 0xc2;
        testType = 0xc3;
        testType = 0xc4;
        testType = 0xc5;
        testType = 0xc7;
        testType = 0xc8;
        testType = 0xc9;
        testType = 0xca;
        testType = 0xcc;
        testType = 0xcb;
        testType = 0xc6;
        testType = 0xce;
        testType = 0xcd;
        testType = 0xd0;
        testType = 0x37;
        testType = 0xcf;
        testType = 0xd2;
        testType = 0x93;
        testType = 0xd3;
        testType = 0xd5;
        testType = 0xd1;
        testType = 0xd6;
        testType = 0xd7;
        testType = 0xd8;
        testType = 0xd9;
        testType = 0xda;
        testType = 0xd4;
        testType = 0xdd;
        testType = 0xdf;
        testType = 0xdc;
        testType = 0x1d;
        testType = 0xdb;
        testType = 0xde;
        testType = 0xe0;
        testType = 0xe1;
        testType = 0xe2;
        testType = 0xe3;
        testType = 0xe4;
        testType = 0xe6;
        testType = 0xe7;
        testType = 0xe5;
        testType = 0xe8;

        wg.generate(testType);

        // These statics hold the generator's arrays themselves, not copies, and as static fields
        // they are not written when an instance is serialized.
        tsumikomiDat = wg.dat;
        tsumikomiDat2 = wg.dat2;

        tsumikomiChicha = wg.chicha;
        tsumikomiOyaban = wg.oyaban;
        tsumikomiBakaze = wg.bakaze;
    }
    /**
     * Being transient, this is not serialized and reads 0 after deserializing. It keeps the
     * request count from before the last clearActReq.
     */
    transient int actReqCntOld;
    /////////////////////////////////////////////
    // ボード共通データ
    /////////////////////////////////////////////
    PlayerClass player[] = new PlayerClass[4];  // プレイヤーワーク
    Pai[]       haiyama     = new Pai[136];      // 牌山
    boolean[]   tenches     = new boolean[136];
    PaiN draList[] = new PaiN[14];
    Pai draHanaList[] = new Pai[14];
    Pai lastSutehai = new Pai();
    Pai chankanHai = new Pai();
    Pai atariHai = new Pai();//あたり牌

    //牌種ごとの枚数
    int commonHaiCnt[] = new int[34];

    //牌種ごとの判定情報 0x80=以降の更新無効
    int commonHaiInf[] = new int[34];

    boolean tsuisoDisable;//字一色不可検出用
    boolean chishinDisable;
    boolean sushihoDisable;//四喜和検出用(小四喜含む)
    boolean daisangenDisable;//大三元不可検出用
    boolean chinrotoDisable;//清老頭用
    boolean kokushiDisable;//国士無双検出用
    boolean sevenDisable;//七対子

    boolean[] churenDisable = new boolean[3];//九蓮宝燈

    /**
     * Holds at most four packed (act, pno) requests; actReqCnt is the number filled.
     */
    int actReqBuf[] = new int[4];
    int actReqCnt;
    byte randBuf[] = new byte[32];//ランダム値バッファ

    /**
     * Clears both the current and the backup records for all four seats; every entry must be
     * non-null.
     */
    public void clearRecords() {
        for (int i = 0; i < 4; i++) {    //戦績のクリア
            recordData[i].clear();
        }
        for (int i = 0; i < 4; i++) {
            recordDataBak[i].clear();
        }
    }

    /**
     * Zeroes every count and seeds the flag bits by suit position: honors get 0x07, position 0
     * gets 0x06, position 8 gets 0x03, position 1 gets 0x44, position 7 gets 0x41 and positions
     * 2..6 get 0x40. No entry starts with 0x80 or with count bits.
     */
    void initHaiInfo() {
        //牌情報の初期化
        for (int i = 0; i < 34; i++) {
            commonHaiCnt[i] = 0;

            int info;
            // Type 3 covers kinds 27..33, which have no in-suit position.
            int type = i / 9, number;
            if (type == 3) {
                info = 0x07;
            } else {
                number = i % 9;
                if (number == 0) {
                    info = 0x06;
                } else if (number == 1) {
                    info = 0x40 | 0x04;
                } else if (number == 7) {
                    info = 0x40 | 0x01;
                } else if (number == 8) {
                    info = 0x03;
                } else {
                    info = 0x40;
                }
            }

            commonHaiInf[i] = info;
        }
    }

    //局開始時の役判定フラグ初期化
    void initRound() {
        // addTile only ever sets these, so each round starts them cleared. resetRoundState clears
        // kokushiDisable and chishinDisable itself.
        tsuisoDisable = false;
        // Only these five flags are reset here; kokushiDisable and chishinDisable keep their
        // values.
        sushihoDisable = false;
        daisangenDisable = false;
        chinrotoDisable = false;
        sevenDisable = false;
        // A new array gives all three suits false and shares nothing with any copy source.
        churenDisable = new boolean[3];
    }

    //指定した麻雀牌への牌カウンタ追加
    void addTile(int number, int addd) {
        // The new count is written back only after the four-copy block, which reads and writes
        // other kinds only.
        int cnt = commonHaiCnt[number];
        cnt += addd;
        // At four or more copies: an honor or a tile at position 0 or 8 sets kokushiDisable once
        // and adds 0x40 to all 13 terminalSetC kinds, and any suit tile marks its neighbours up to
        // two away.
        if (cnt >= 4) {
            int type = number / 9;
            int haiNum = number % 9;

            //国士の不可判定
            if (!kokushiDisable && (type == 3 || haiNum == 0 || haiNum == 8)) {
                kokushiDisable = true;
                for (int i = 0; i < 13; i++) {//１３種幺九牌を検出候補からマスク
                    int yaochu = TileTable.terminalSetC[i].getData();
                    int info2 = commonHaiInf[yaochu];
                    info2 |= 0x40;
                    // 0x7f means all seven low bits are set; 0x80 then freezes the entry so later
                    // updates skip it.
                    if ((info2 & 0x7f) == 0x7f) {//全ビットが立ったら無効化
                        info2 |= 0x80;
                    }
                    commonHaiInf[yaochu] = info2;
                }
            }
            if (type < 3) {//字牌以外
                for (int i = 0; i < 4; i++) {//前後の牌の情報を更新
                    // Example: number 4 (position 4 of suit 0) reaching four copies gives kinds 2,
                    // 3, 5 and 6 the bits 0x01, 0x03, 0x06 and 0x04; for position 0 only the +1
                    // and +2 offsets stay in range 0..8.
                    int haiTmp = haiNum + comInfShTbl[i * 2];
                    if (haiTmp >= 0 && haiTmp <= 8) {
                        // haiTmp += type * 9 turns the in-suit position into the absolute kind
                        // index, which the write below reuses.
                        int info2 = commonHaiInf[haiTmp += type * 9];
                        if ((info2 & 0x80) == 0) {
                            info2 |= comInfShTbl[i * 2 + 1];
                            if ((info2 & 0x7f) == 0x7f) {//全ビットが立ったら無効化
                                info2 |= 0x80;
                            }
                            commonHaiInf[haiTmp] = info2;
                        }
                    }
                }
            }
        }
        commonHaiCnt[number] = cnt;

        // Exclusion checks run only once a kind shows two or more copies, and each flag stays set
        // until initRound clears it.
        if (cnt > 1) {//役満の不可判定
            if (TileTable.isHonor(number)) {//字牌

                //字一色判定
                if (!tsuisoDisable) {
                    // Counts over the seven honor kinds 27..33: cnt0 counts kinds with 0 or 1
                    // seen, cnt1 counts kinds with exactly 2, and the rest have 3 or more.
                    int cnt1 = 0, cnt0 = 0;
                    for (int i = 0; i < 7; i++) {
                        int count = commonHaiCnt[27 + i];
                        if (count < 2) {
                            cnt0++;
                        } else if (count < 3) {
                            cnt1++;
                        }
                    }
                    // The flag is set, unless all seven show exactly two, when at least four kinds
                    // show two or more (cnt0 < 4) or at least three show three or more (cnt0 +
                    // cnt1 < 5). Example: kinds 27..30 each at 2 give cnt0 3 and cnt1 4, so the
                    // flag is set.
                    if (cnt1 < 7 && (cnt0 < 4 || cnt0 + cnt1 < 5)) {
                        tsuisoDisable = true;
                    }
                }

                //四喜和(小四喜含む)判定・大三元判定
                if (TileTable.getPaiNumber(number) <= 4) {//風牌
                    if (!sushihoDisable) {
                        int sCnt = 0;
                        for (int i = 0; i < 4; i++) {
                            int count = commonHaiCnt[27 + i];
                            // One kind with three or more forces sCnt to 2; otherwise each kind
                            // with exactly two adds one, so two such kinds also set the flag.
                            if (count > 2) {//刻子
                                sCnt = 2;
                                break;
                            } else if (count > 1) {//対子
                                sCnt++;
                            }
                        }
                        if (sCnt > 1) {
                            sushihoDisable = true;
                        }
                    }
                } else {//三元牌
                    if (!daisangenDisable) {
                        boolean f = false;
                        for (int i = 0; i < 3; i++) {
                            // Any of kinds 31..33 with two or more copies sets the flag.
                            if (commonHaiCnt[31 + i] > 1) {//対子
                                f = true;
                                break;
                            }
                        }
                        if (f) {
                            daisangenDisable = true;
                        }
                    }
                }
            } else {//数牌
                int type = TileTable.getPaiType(number);
                //九蓮宝燈判定
                if (!churenDisable[type]) {
                    boolean f = false;
                    int tOffset = TileTable.suitOffsets[type];
                    // Per suit, the flag is set when position 0 or 8 shows two or more copies, or
                    // any of positions 1..7 shows four.
                    if (commonHaiCnt[tOffset + 0] > 1
                            || commonHaiCnt[tOffset + 8] > 1) {
                        f = true;
                    } else {
                        for (int i = 1; i < 8; i++) {
                            if (commonHaiCnt[tOffset + i] > 3) {
                                f = true;
                                break;
                            }
                        }
                    }
                    if (f) {
                        churenDisable[type] = true;
                    }
                }

                //清老頭判定
                if (!chinrotoDisable) {
                    // Over the first six terminalSetC kinds, the flag is set when at least three
                    // show two or more copies (cnt0 < 4) or at least two show three or more (cnt0
                    // + cnt1 < 5).
                    int cnt1 = 0, cnt0 = 0;
                    for (int i = 0; i < 6; i++) {
                        int terminal = TileTable.terminalSetC[i].getData();
                        int count = commonHaiCnt[terminal];
                        if (count < 2) {
                            cnt0++;
                        } else if (count < 3) {
                            cnt1++;
                        }
                    }
                    if (cnt0 < 4 || cnt0 + cnt1 < 5) {
                        chinrotoDisable = true;
                    }
                }
            }
        }

        // Unless the entry is frozen, count bits 0x20, 0x30 or 0x38 are ORed in for one, two, or
        // three and more copies. Bits are only added, so a later lower count keeps them. Example:
        // 0x47 reaching three copies becomes 0x7f and is then frozen with 0x80.
        if ((commonHaiInf[number] & 0x80) == 0) {
            int cntBits;
            switch (cnt) {
                case 0:
                    cntBits = 0x0;
                    break;
                case 1:
                    cntBits = 0x20;
                    break;
                case 2:
                    cntBits = 0x30;
                    break;
                default:
                    cntBits = 0x38;
                    break;
            }
            int info = cntBits | commonHaiInf[number];
            if ((info & 0x7f) == 0x7f) {
                info |= 0x80;
            }
            commonHaiInf[number] = info;
        }

        // Players are notified only after the count, flags and bits are final.
        for (int i = 0; i < 4; i++) {
            player[i].onCommonHaiChanged(number);
        }
    }

    //指定した麻雀牌の枚数を返す
    int getHaiCount(int number) {
        return commonHaiCnt[number];
    }

    //局カウンタを進め、ルールに従って場風を決める
    void nextRound() {
        // roundCnt is advanced first, so the wind uses the new count. Rule value 0 cycles 0..3,
        // value 1 keeps 0, and values 2 and 3 map through the tables, so roundCnt 5 under rule 2
        // gives tonShaTBL[1] = 2. Any other value leaves bakaze unchanged.
        roundCnt++;
        switch (rules.getValue(1)) {
            case 0:
                bakaze = roundCnt & 3;
                break;
            case 1:
                bakaze = 0;
                break;
            case 2:
                bakaze = tonShaTBL[roundCnt & 3];
                break;
            case 3:
                bakaze = tonPeiTBL[roundCnt & 3];
                break;
        }
    }

    //レアボーナスの加算
    void addReabo(int type, boolean bonus) {
        // Type 0 adds 1, type 1 adds 5 and any other type adds 10; bonus adds 2 more, so type 1
        // with a bonus adds 7.
        if (type == 0) {
            reaboCnt++;
        } else if (type == 1) {
            reaboCnt += 5;
        } else {
            reaboCnt += 10;
        }
        if (bonus) {
            reaboCnt += 2;
        }
    }

    //上限99で加算
    void addShibaCnt() {
        // Pre-increment and then clamp, so from 99 the count stays at 99.
        if (++shibaCnt > 99) {
            shibaCnt = 99;
        }
    }

    //残りツモ数
    int getRemainTsumo() {
        // Example: rinshan 100 and yamaPos 90 with no extra wanpai give 11 minus
        // GameSettings.reservedTiles.
        return rinshan - yamaPos + 1 - doubleDragonWanpai - GameSettings.reservedTiles;
    }

    void clearActReq() {
        // Only the count is reset; the stored requests stay until later addActReq calls overwrite
        // them.
        actReqCntOld = actReqCnt;
        actReqCnt = 0;
    }

    void addActReq(int pno, int act) {
        // At most four calls may follow each clearActReq, because the buffer has four slots and
        // the index is not checked.
        actReqBuf[actReqCnt++] = TileEncoder.packPair(act, pno);
    }

    //アクション要求を昇順に並べ替える
    void sortActReq() {
        // Exchange sort over the first actReqCnt entries, ascending by packed value; which field
        // dominates the order depends on TileEncoder.packPair.
        for (int i = 0; i < actReqCnt - 1; i++) {
            for (int j = i + 1; j < actReqCnt; j++) {
                if (actReqBuf[i] > actReqBuf[j]) {
                    int tmp = actReqBuf[i];
                    actReqBuf[i] = actReqBuf[j];
                    actReqBuf[j] = tmp;
                }
            }
        }
    }

    int playerChrNo[];    //プレイヤーのキャラの並びのデータ
    ConfRules rules;    // ルールデータ

    int targetPno;

    int yamaPos;                // 山牌の引き取り位置
    int hanaCnt;                // 花牌の枚数
    boolean initHana;
    int doubleDragonCnt;
    int doubleDragonWanpai;     // 追加ワンパイ枚数
    int rinshan;                // 嶺上開始位置
    int reaboCnt;               // レアボーナス
    int shibaCnt;
    int chicha;                 // 起家
    int oyaban;                 // 親番
    int bakaze;                 // 場風
    int tsumoban;               // ツモ番
    int furikomi;

    int reachPCnt;              // リーチしたプレイヤーのカウンタ
    int kanPCnt;

    int kanCount;                 // 槓子カウンタ
    int kanRepeatCount;         // カンリピートカウンタ
    boolean firstKan;
    int draCount;               // 出ているドラ枚数
    int draListLen;             // ドラリストの長さ
    boolean uraDraOn;           // 裏ドラON

    boolean ponAble;            // ポンＯＫ
    boolean chiAble;            // チーＯＫ
    boolean kanAble;            // カンＯＫ
    boolean ronAble;            // ロンＯＫ

    int actionPno;              // アクション中のプレーヤー
    int actionNo;               // アクション中のアクション番号

    int ryuukyokuType;

    int lastAgari;
    int reachDori;
    int furikomiPno;


    ////////////////////////////////////////////////
    // ゲーム進行系カウンタ類
    ////////////////////////////////////////////////
    boolean lastTsumoF;        // ラストツモＦ

    boolean chankanFlg;        // 槍槓フラグ

    boolean firstTsumo;        // 初ツモマーカー
    boolean rinshanTsumo;        // 嶺上設定マーカー

    int topScore;               // トップ評価点

    int roundCnt;        // 局カウンタ

    int nokoriKyoku;              // 残り局
    boolean extraGame;          // 延長戦フラグ
    boolean dobonGame;          // 飛び終了時のチェック用
    boolean teppenGame;


    int randBufPos;

    // バックアップ
    int reaboCntBak;
    int shibaCntBak;

    boolean retryOn;        // リトライON

    int saikoro1, saikoro2; // サイコロの目


    // プレイヤーごとの戦績情報
    RecordData recordData[] = new RecordData[4];//半荘分の戦績
    RecordData recordDataBak[] = new RecordData[4];//戦績のバックアップ


    // 積み込みデータ
    static int tsumikomiDat[];
    static int tsumikomiDat2[];
    static int tsumikomiChicha;
    static int tsumikomiOyaban;
    static int tsumikomiBakaze;

    boolean skipMode;   // スキップモード
    boolean nonRecord;  // データを記録しない

    /**
     * Starts as the no-arg constructor does. With a non-null source it then replaces every array
     * with a new one and copies object elements through their copy constructors. actReqCntOld is
     * not copied.
     */
    public MjWork(MjWork srcMjData) {
        // ワークの初期化
        for (int i = 0; i < 4; i++) {
            recordData[i] = new RecordData();
            recordDataBak[i] = new RecordData();
        }
        playerChrNo = new int[4];
        rules = new ConfRules();

        // 引数があれば、内容をコピーする
        if (srcMjData != null) {
            player = new PlayerClass[4];
            for (int i = 0; i < 4; i++) {
                // If the source has no player array, all four entries stay null.
                if (srcMjData.player != null) {
                    player[i] = new PlayerClass(srcMjData.player[i]);
                }
            }

            if (srcMjData.haiyama != null) {
                haiyama = new Pai[srcMjData.haiyama.length];
                for (int i = 0; i < srcMjData.haiyama.length; i++) {
                    haiyama[i] = new Pai(srcMjData.haiyama[i]);
                }
            } else {
                // Without a source wall an empty 136-slot one is made, and tenches then matches
                // haiyama's length.
                haiyama = new Pai[136];
            }

            if (srcMjData.tenches != null) {
                tenches = new boolean[srcMjData.tenches.length];
                for (int i = 0; i < srcMjData.tenches.length; i++) {
                    tenches[i] = srcMjData.tenches[i];
                }
            } else {
                tenches = new boolean[haiyama.length];
            }

            // draList always gets 14 slots here; each source entry goes through the PaiN copy
            // constructor.
            draList = new PaiN[14];
            if (srcMjData.draList != null) {
                for (int i = 0; i < srcMjData.draList.length; i++) {
                    draList[i] = new PaiN(srcMjData.draList[i]);
                }
            }

            draHanaList = new Pai[14];

            if (srcMjData.draHanaList != null) {
                for (int i = 0; i < srcMjData.draHanaList.length; i++) {
                    draHanaList[i] = new Pai(srcMjData.draHanaList[i]);
                }
            } else if (srcMjData.draList != null) {
                for (int i = 0; i < srcMjData.draList.length; i++) {
                    if (srcMjData.draList[i] == null) {
                        continue;
                    }
                    draHanaList[i] = new Pai(srcMjData.draList[i].getData());
                }
            }

            lastSutehai = new Pai(srcMjData.lastSutehai);
            chankanHai = new Pai(srcMjData.chankanHai);
            atariHai = new Pai(srcMjData.atariHai);

            targetPno = srcMjData.targetPno;

            // Both 34-entry tallies start zeroed and take the source's entries only when the
            // source array exists.
            commonHaiCnt = new int[34];
            if (srcMjData.commonHaiCnt != null) {
                System.arraycopy(srcMjData.commonHaiCnt, 0, commonHaiCnt, 0, 34);
            }

            commonHaiInf = new int[34];
            if (srcMjData.commonHaiInf != null) {
                System.arraycopy(srcMjData.commonHaiInf, 0, commonHaiInf, 0, 34);
            }

            yamaPos = srcMjData.yamaPos;
            hanaCnt = srcMjData.hanaCnt;
            initHana = srcMjData.initHana;
            doubleDragonCnt = srcMjData.doubleDragonCnt;
            doubleDragonWanpai = srcMjData.doubleDragonWanpai;
            rinshan = srcMjData.rinshan;

            reaboCnt = srcMjData.reaboCnt;
            shibaCnt = srcMjData.shibaCnt;
            chicha = srcMjData.chicha;
            oyaban = srcMjData.oyaban;
            bakaze = srcMjData.bakaze;

            tsumoban = srcMjData.tsumoban;
            furikomi = srcMjData.furikomi;

            reachPCnt = srcMjData.reachPCnt;
            kanPCnt = srcMjData.kanPCnt;
            kanCount = srcMjData.kanCount;
            kanRepeatCount = srcMjData.kanRepeatCount;
            firstKan = srcMjData.firstKan;
            draCount = srcMjData.draCount;
            draListLen = srcMjData.draListLen;
            uraDraOn = srcMjData.uraDraOn;

            ponAble = srcMjData.ponAble;
            chiAble = srcMjData.chiAble;
            kanAble = srcMjData.kanAble;
            ronAble = srcMjData.ronAble;
            actionPno = srcMjData.actionPno;
            actionNo = srcMjData.actionNo;

            ryuukyokuType = srcMjData.ryuukyokuType;

            lastAgari = srcMjData.lastAgari;
            reachDori = srcMjData.reachDori;
            furikomiPno = srcMjData.furikomiPno;

            kokushiDisable = srcMjData.kokushiDisable;
            chishinDisable = srcMjData.chishinDisable;
            sevenDisable = srcMjData.sevenDisable;
            tsuisoDisable = srcMjData.tsuisoDisable;
            chinrotoDisable = srcMjData.chinrotoDisable;
            daisangenDisable = srcMjData.daisangenDisable;
            sushihoDisable = srcMjData.sushihoDisable;
            churenDisable = new boolean[3];
            if (srcMjData.churenDisable != null) {
                System.arraycopy(srcMjData.churenDisable, 0, churenDisable, 0, 3);
            }

            lastTsumoF = srcMjData.lastTsumoF;
            chankanFlg = srcMjData.chankanFlg;
            firstTsumo = srcMjData.firstTsumo;
            rinshanTsumo = srcMjData.rinshanTsumo;

            topScore = srcMjData.topScore;
            roundCnt = srcMjData.roundCnt;
            nokoriKyoku = srcMjData.nokoriKyoku;
            extraGame = srcMjData.extraGame;
            dobonGame = srcMjData.dobonGame;
            teppenGame = srcMjData.teppenGame;

            // The count and the buffer below are copied together, so sortActReq sees the same
            // requests as in the source.
            actReqCnt = srcMjData.actReqCnt;

            actReqBuf = new int[4];
            if (srcMjData.actReqBuf != null) {
                System.arraycopy(srcMjData.actReqBuf, 0, actReqBuf, 0, 4);
            }

            randBuf = new byte[32];
            if (srcMjData.randBuf != null) {
                System.arraycopy(srcMjData.randBuf, 0, randBuf, 0, 32);
            }
            randBufPos = srcMjData.randBufPos;

            // This replaces the default records made above; if the source array is null, the four
            // entries stay null.
            recordData = new RecordData[4];//半荘分の戦績
            if (srcMjData.recordData != null) {
                for (int i = 0; i < 4; i++) {
                    recordData[i] = new RecordData(srcMjData.recordData[i]);
                }
            }
            recordDataBak = new RecordData[4];//戦績のバックアップ
            if (srcMjData.recordDataBak != null) {
                for (int i = 0; i < 4; i++) {
                    recordDataBak[i] = new RecordData(srcMjData.recordDataBak[i]);
                }
            }

            reaboCntBak = srcMjData.reaboCntBak;
            shibaCntBak = srcMjData.shibaCntBak;
            retryOn = srcMjData.retryOn;
            saikoro1 = srcMjData.saikoro1;
            saikoro2 = srcMjData.saikoro2;

            playerChrNo = new int[4];
            if (srcMjData.playerChrNo != null) {
                System.arraycopy(srcMjData.playerChrNo, 0, playerChrNo, 0, 4);
            }
            // A new ConfRules is built from the source's rules, so the two instances do not hold
            // the same object.
            rules = new ConfRules(srcMjData.rules);
            skipMode = srcMjData.skipMode;
            nonRecord = srcMjData.nonRecord;
        }
    }

    /**
     * Player entries stay null and the tallies start at zero; initHaiInfo seeds the flag bits
     * before tiles are counted.
     */
    public MjWork() {
        // ワークの初期化
        for (int i = 0; i < 4; i++) {
            recordData[i] = new RecordData();
            recordDataBak[i] = new RecordData();
        }
        playerChrNo = new int[4];
        rules = new ConfRules();
    }
}

package com.cyrito.android.mahjongfree;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One seat: its PWork (hand, river, calls, riichi and furiten state, score), the agari data, and
 * the CPU's decisions. Shanten, waits and scores come from HandEvaluator; this class is its only
 * caller. The controller reference is transient, so init or restore must run after loading.
 */
class PlayerClass implements Serializable {
	private static final long serialVersionUID = 1L;

	/** リーチ棒: the stake for each reachType (addReabo adds 1, 5 and 10 sticks for them) */
	static final int POINT_REACH_TYPE[] = { 1000, 5000, 10000 };

	/** Tiles whose face looks the same upside down, so the wall never flags them as tenchi. */
	static final boolean noTenchi[] = new boolean[34];

	/** 役番号から役名(DealTables.statLabels)の番号へ: the labels are kept in yaku order. */
	static final int yakuStrCodeTBL[] = new int[233];

	/** 奇数牌 and 偶数牌 by tile kind; honours are neither. */
	static final boolean KisuuTbl[] = new boolean[34];
	static final boolean GuusuuTbl[] = new boolean[34];

	/** 世界一: the seven pairs 1m 1p 1s and the four winds */
	static final int sekaiichiTbl[] = { 0, 9, 18, 27, 28, 29, 30 };
	/** 風花雪月: 5p (flower), 白 (snow) and 1p (moon), with a wind yakuhai triplet */
	static final int fuukasetsugetsuTbl[] = { 13, 32, 9 };
	/** 花鳥風月: 5p (flower), 1s (bird) and 1p (moon), with a wind yakuhai triplet */
	static final int kachofuugetsuTbl[] = { 13, 18, 9 };
	/** 東北自動車道: east, north and 1p-9p */
	static final int touhokujidoushadouTbl[] = { 27, 30, 9, 10, 11, 12, 13, 14, 15, 16, 17 };
	/** 青の洞門: 2p, 4p, 8p and 白, with one wind */
	static final int aonodoumonTbl[] = { 10, 12, 16, 32 };
	/** 火山爆発B: a 中 triplet beside a nine triplet */
	static final int kazanbakuhatsuBTBL[] = { 33 };
	/** 火山爆発C: no 發 and no 白 */
	static final int kazanbakuhatsuCTBL[] = { 31, 32 };

	static {
		// the point-symmetric faces: 1234589 of pinzu, 245689 of souzu and 白
		int sym[] = { 9, 10, 11, 12, 13, 16, 17, 19, 21, 22, 23, 25, 26, 32 };
		for (int i = 0; i < sym.length; i++) noTenchi[sym[i]] = true;
		for (int i = 0; i < yakuStrCodeTBL.length; i++) yakuStrCodeTBL[i] = i;
		for (int i = 0; i < 27; i++) {
			KisuuTbl[i] = (i % 9) % 2 == 0;
			GuusuuTbl[i] = (i % 9) % 2 == 1;
		}
	}

	// Yaku added here rather than by HandEvaluator
	static final int YAKU_REACH = 0, YAKU_WREACH = 1, YAKU_IPPATSU = 2, YAKU_CHANKAN = 3, YAKU_RINSHAN = 4,
			YAKU_HAITEI = 5, YAKU_HOUTEI = 6, YAKU_TSUMO = 7, YAKU_TENHOU = 40, YAKU_CHIIHOU = 41,
			YAKU_KOKUSHI = 50, YAKU_RENHOU = 57, YAKU_KOKUSHI13 = 77, YAKU_MANEMAN = 83;

	// think() commands, read back by commandType/commandParam (RoundController.runCpuTurn)
	static final int CMD_NONE = 0, CMD_KAN = 3, CMD_REACH = 4, CMD_DISCARD = 5, CMD_TSUMO = 6, CMD_KYUSHU = 9;
	// getCallType() results, read back by getActionType/getActionValue (checkDiscardCalls)
	static final int CALL_CHI = 1, CALL_PON = 2, CALL_KAN = 3, CALL_RON = 7;

	PWork pwk;				// 実行時ワーク
	AgariData agariData;	// 和了データ
	int dataId;				// non-zero for a seat that discards by itself (the CPU's character)
	int paoID;				// 責任払いの相手 (-1 = none)
	int paoYakuCnt;
	int paoYakuList[];
	int atariStat;			// 待ち牌の残り枚数
	boolean tenpaiGuide[];	// 手牌ごとに、切ると聴牌になるか
	TehaiPatternN nanbokuTehai;
	TehaiPatternG greenTehai;
	TehaiPatternZ kazanTehai;
	TehaiPatternA americanTehai;

	transient RoundController game;
	transient TehaiPattern7 seven;
	transient TehaiPatternK kokushi;
	transient TehaiPatternC patC;
	transient TehaiPatternS patS;

	int pno;				// 席番号
	int chrNo;				// キャラ番号
	int oya;				// 親の席
	int mode = 2;			// 0 = the CPU is paused
	int state;				// 2 = the seat plays by itself
	int status;
	int flag;
	int cursor;				// 手牌のカーソル
	int thinkStep;			// 1 once the discard of this turn is chosen
	int thinkTile;			// the chosen discard
	int asked;				// declarations already offered this turn: 2 kyuushu, 4 kan
	int tsumoAction = -1;
	int callParam;			// 1 = show red fives in a pon
	int meldTile = 34;		// chi start tile, or the tile to kan
	int seatTile = 34;		// 場決めの風牌
	int finalPoint;			// 精算後の得点(千点単位)
	int matchCount;			// 捨て牌一致数 (-1 = off)
	int matchLevel = -1;
	int ownMatchPos;
	int oyaMatchPos;
	int flowerPending;		// 補充待ちの花牌
	int flowerBatch;
	int kuikaeTile = 34;	// the tile just called, which may not be discarded this turn
	int lastKanType = -1;	// 2 大明槓, 3 加槓, 4 暗槓
	int lastKanTile = 34;
	int aliceCount = -1;	// アリス of the win that applyAgari scores (-1 = a look at a tile)
	int meldFrom[];			// 副露ごとの放銃者 (-1 = own)
	boolean tsumoAble;		// ツモ和了できる
	boolean afterKan;		// 嶺上牌をツモった

	public PlayerClass() {
		pwk = new PWork();
		agariData = new AgariData();
		paoID = -1;
		paoYakuList = new int[4];
		tenpaiGuide = new boolean[14];
		meldFrom = new int[4];
		Arrays.fill(meldFrom, -1);
		nanbokuTehai = new TehaiPatternN();
		greenTehai = new TehaiPatternG();
		kazanTehai = new TehaiPatternZ();
		americanTehai = new TehaiPatternA();
	}

	/**
	 * Deep copy, as MjWork's copy constructor needs. A null source leaves a fresh seat.
	 */
	PlayerClass(PlayerClass src) {
		this();
		if (src != null) copyFrom(src);
	}

	void copyFrom(PlayerClass s) {
		pwk = new PWork(s.pwk);
		agariData = s.agariData == null ? null : new AgariData(s.agariData);
		if (agariData != null && s.agariData.fuData != null) agariData.fuData = new FuData(s.agariData.fuData);
		dataId = s.dataId;
		paoID = s.paoID;
		paoYakuCnt = s.paoYakuCnt;
		if (s.paoYakuList != null) paoYakuList = s.paoYakuList.clone();
		atariStat = s.atariStat;
		if (s.tenpaiGuide != null) tenpaiGuide = s.tenpaiGuide.clone();
		nanbokuTehai = new TehaiPatternN(s.nanbokuTehai);
		greenTehai = new TehaiPatternG(s.greenTehai);
		kazanTehai = new TehaiPatternZ(s.kazanTehai);
		americanTehai = new TehaiPatternA(s.americanTehai);
		game = s.game;
		pno = s.pno;
		chrNo = s.chrNo;
		oya = s.oya;
		mode = s.mode;
		state = s.state;
		status = s.status;
		flag = s.flag;
		cursor = s.cursor;
		thinkStep = s.thinkStep;
		thinkTile = s.thinkTile;
		asked = s.asked;
		tsumoAction = s.tsumoAction;
		callParam = s.callParam;
		meldTile = s.meldTile;
		seatTile = s.seatTile;
		finalPoint = s.finalPoint;
		matchCount = s.matchCount;
		matchLevel = s.matchLevel;
		ownMatchPos = s.ownMatchPos;
		oyaMatchPos = s.oyaMatchPos;
		flowerPending = s.flowerPending;
		flowerBatch = s.flowerBatch;
		kuikaeTile = s.kuikaeTile;
		lastKanType = s.lastKanType;
		lastKanTile = s.lastKanTile;
		if (s.meldFrom != null) meldFrom = s.meldFrom.clone();
		tsumoAble = s.tsumoAble;
		afterKan = s.afterKan;
	}

	/////////////////////////////////////////////
	// 生成・初期化
	/////////////////////////////////////////////

	void init(int no, RoundController rc) {
		game = rc;
		pno = no;
		pwk = new PWork();
		resetRound();
	}

	/** ロード: takes the seat saved in the game work (or the saved PWork when that is missing). */
	void restore(int no, RoundController rc, GameSaveData sd) {
		PlayerClass src = sd.gameWork.player[no];
		if (src != null) {
			copyFrom(src);
		} else if (sd.pWork[no] != null) {
			pwk = new PWork(sd.pWork[no]);
		}
		game = rc;
		pno = no;
	}

	/** Rebuilds the work arrays that are not saved. */
	void rebuild() {
		if (pwk.ponChkList == null) pwk.ponChkList = new int[3];
		if (meldFrom == null) {
			meldFrom = new int[4];
			Arrays.fill(meldFrom, -1);
		}
		if (tenpaiGuide == null) tenpaiGuide = new boolean[14];
		pwk.haiCount = counts();
	}

	/** Brings shanten, waits and the turn options up to date with the hand. */
	void refresh() {
		analyze();
	}

	/** A call or a kan ends the ippatsu chance. */
	void reset() {
		pwk.ippatsuFlg = false;
	}

	/** 局開始 */
	void resetRound() {
		pwk.initRound(pno, oya);
		agariData = new AgariData();
		paoID = -1;
		paoYakuCnt = 0;
		atariStat = 0;
		Arrays.fill(tenpaiGuide, false);
		Arrays.fill(meldFrom, -1);
		matchCount = 0;
		matchLevel = -1;
		ownMatchPos = 0;
		oyaMatchPos = 0;
		flowerPending = 0;
		flowerBatch = 0;
		lastKanType = -1;
		lastKanTile = 34;
		tsumoAble = false;
		cursor = 0;
		finishTurn();
		clearCallState();
	}

	/** The same-turn furiten ends with the player's own turn. */
	void resetTurn() {
		Arrays.fill(pwk.furitenChk2, false);
		updateFuriten();
	}

	/** Forgets this turn's decision, so the next think() decides afresh. */
	void resetTurnState() {
		thinkStep = 0;
		asked = 0;
		tsumoAction = -1;
	}

	void finishTurn() {
		resetTurnState();
		afterKan = false;
		pwk.afterFuuro = false;
		kuikaeTile = 34;
	}

	void clearSaveState() {
		thinkStep = 0;
		asked = 0;
	}

	void setPlayerNo(int no) {
		pno = no;
	}

	void setChrNo(int no) {
		chrNo = no;
		dataId = no;
	}

	void setCharacter(int no) {
		setChrNo(no);
	}

	void setDealer(int oyaban) {
		oya = oyaban;
		pwk.jikaze = (pno - oyaban) & 3;
	}

	void setStartScore(int score) {
		pwk.score = score;
		pwk.rank = 0;
		finalPoint = 0;
	}

	void setRelativeSeat(int seat) {
		pwk.jikaze = seat;
	}

	void setMode(int m) {
		mode = m;
	}

	void setState(int s) {
		state = s;
	}

	int getState() {
		return state;
	}

	void setStatus(int s) {
		status = s;
	}

	boolean isFlagged() {
		return status != 0;
	}

	void setFlag(int f) {
		flag = f;
	}

	boolean isFlagSet() {
		return flag != 0;
	}

	/** The pon claim value from getCallType: 1 = show the red fives. */
	void setValue(int v) {
		callParam = v;
	}

	void setValues(int score, int rank) {
		setScore(score);
		setRank(rank);
	}

	/** Non-zero makes the seat discard by itself (its CPU data). */
	void setParam(int id) {
		dataId = id;
	}

	/** 特殊立直の指定: open riichi, houchi, and whether to declare now. */
	void applyFlags(boolean openReach, boolean houchi, boolean declare) {
		pwk.openReachFlg = openReach;
		pwk.houchiFlg = houchi;
		if (declare && pwk.reachChk == 1) pwk.reachChk = 2;
	}

	/** A tile became visible on the table: the count of live waits changes. */
	void onCommonHaiChanged(int no) {
		if (pwk.atarihai != null && isWait(no)) atariStat = liveWaits(counts());
	}

	int getCode() {
		return chrNo;
	}

	/////////////////////////////////////////////
	// 場決め
	/////////////////////////////////////////////

	void addMeld(PaiN p) {
		seatTile = p.getData();
	}

	void addDealtTile(PaiN p) {
		addMeld(p);
	}

	Pai getSeatWind() {
		return new Pai(seatTile);
	}

	/////////////////////////////////////////////
	// 配牌・ツモ・打牌
	/////////////////////////////////////////////

	void dealTile(Pai p, boolean tenchi) {
		receive(p, tenchi);
		if (pwk.tehaisu == 13) {
			arrange(-1);
			analyze();
		}
	}

	void drawTile(Pai p, boolean tenchi) {
		receive(p, tenchi);
		afterKan = game.mjWork.rinshanTsumo;
		resetTurnState();
		cursor = Math.max(pwk.tehaisu - 1, 0);
		analyze();
	}

	/** A flower goes straight to the flower area and waits for its replacement. */
	void receive(Pai p, boolean tenchi) {
		if (p.getHana()) {
			pwk.fuuroInfo.addHana(p);
			pwk.hanaDra++;
			flowerPending++;
		} else {
			pwk.addDrawnTile(p, tenchi);
		}
	}

	/** Flowers to replace; starts a replacement batch that finishFlowerDraws closes. */
	int getFlowerCount() {
		flowerBatch = flowerPending;
		return flowerPending;
	}

	/** Flowers drawn during the replacements stay pending for the next batch. */
	void finishFlowerDraws() {
		flowerPending -= flowerBatch;
		flowerBatch = 0;
		if (pwk.tehaisu % 3 == 1) arrange(-1);
		analyze();
	}

	/** 花牌の数 */
	int getDiscardLimit() {
		FuuroData[] h = pwk.fuuroInfo.getHanas();
		return (h == null || h[0] == null) ? 0 : h[0].flen;
	}

	int getHanaWaitCount() {
		return getDiscardLimit();
	}

	boolean hasTenches() {
		for (int i = 0; i < pwk.tehaisu; i++) {
			if (pwk.tenchi[i]) return true;
		}
		return false;
	}

	/**
	 * 打牌. A riichi hand discards the drawn tile; auto takes the tile think() chose (the drawn tile
	 * when nothing was chosen); otherwise the tile under the cursor goes.
	 */
	Pai discard(boolean auto) {
		int n = pwk.tehaisu;
		int idx;
		if (pwk.reachChk == 3) {
			idx = n - 1;
		} else if (auto) {
			idx = n - 1;
			if (thinkStep == 1) {
				idx = (cursor >= 0 && cursor < n && pwk.tehai[cursor].getNo() == thinkTile) ? cursor : findPaiIndexLast(thinkTile);
			}
		} else {
			idx = cursor;
		}
		if (idx < 0 || idx >= n) idx = n - 1;
		Pai p = pwk.tehai[idx];
		boolean tsumogiri = idx == n - 1 && !pwk.afterFuuro;
		arrange(idx);
		pwk.suteCurPos = idx;
		pwk.suteInfo.addDiscard(p, tsumogiri, this);
		if (pwk.reachChk == 2) {
			pwk.suteInfo.setReached();
			pwk.reachIndex = pwk.suteInfo.length - 1;
		}
		pwk.lastSute = p;
		pwk.furitenChk[p.getNo()] = true;
		cursor = Math.min(idx, pwk.tehaisu - 1);
		analyze();
		return p;
	}

	void afterDiscard() {
		// ippatsu lasts until the discard after the riichi tile
		if (pwk.reachChk == 3) pwk.ippatsuFlg = false;
		resetTurn();
		finishTurn();
	}

	Pai[] getTehai() {
		return pwk.tehai;
	}

	int getTehaiNum() {
		return pwk.tehaisu;
	}

	Pai getLastPai() {
		return pwk.lastSute;
	}

	/** The discard now on the table, as this seat last saw it. */
	void setLastDiscard(Pai p) {
		pwk.lastCheck = p;
	}

	/** After a load, the tile on offer is shown again with this seat's ron option. */
	void setAtariPai(Pai p) {
		setLastDiscard(p);
		pwk.ronAble = canRon(p);
	}

	/** Another seat's discard went by: it counts for furiten (for good after riichi). */
	void markSeen(int no) {
		if (no < 0 || no >= 34) return;
		if (isReach()) pwk.furitenChkR[no] = true;
		pwk.furitenChk2[no] = true;
		updateFuriten();
	}

	/////////////////////////////////////////////
	// 捨て牌
	/////////////////////////////////////////////

	Pai[] getSutehai() {
		return pwk.suteInfo.getHai();
	}

	int getSutehaiCount() {
		return pwk.suteInfo.getLength();
	}

	/** Discard options: 4 tsumogiri, 1/2/3 called by chi/pon/kan. */
	int[] getSutehaiFlags() {
		return pwk.suteInfo.getOption();
	}

	Pai[] getHand() {
		return getSutehai();
	}

	Pai[] getHandPais() {
		return getSutehai();
	}

	int getHandCount() {
		return getSutehaiCount();
	}

	int getDiscardCount() {
		return getSutehaiCount();
	}

	int[] getHandFlags() {
		return getSutehaiFlags();
	}

	int[] getHandStates() {
		return getSutehaiFlags();
	}

	/** Marks this seat's last discard, e.g. as taken by a call (1 chi, 2 pon, 3 kan). */
	void setDiscardFlag(int f) {
		pwk.suteInfo.addOption(f);
	}

	void setAction(int f) {
		setDiscardFlag(f);
	}

	void setActionState(int f) {
		setDiscardFlag(f);
	}

	/** Index of the first of this seat's discards that another seat called, or -1. */
	int getRonIndex() {
		for (int i = 0; i < pwk.suteInfo.length; i++) {
			if ((pwk.suteInfo.option[i] & 3) != 0) return i;
		}
		return -1;
	}

	boolean isNagashi() {
		return pwk.suteInfo.length > 0 && pwk.suteInfo.isAllYaochu();
	}

	boolean hasDrawFlag() {
		return isNagashi();
	}

	/** 捨て牌演出: the first n tiles read the same both ways (回文). */
	boolean hasGroupOf(int n, Pai[] p) {
		if (n < 2) return false;
		for (int i = 0; i < n / 2; i++) {
			if (p[i].getNo() != p[n - 1 - i].getNo()) return false;
		}
		return true;
	}

	boolean canCall(int n, Pai[] p) {
		return hasGroupOf(n, p);
	}

	/**
	 * 捨て牌演出: the first n tiles run in steps of one (winds in 東南西北 order); returns the suit
	 * (3 for winds) or -1. With both, a falling run counts as well as a rising one.
	 */
	int findGroupType(boolean both, int n, Pai[] p) {
		if (n < 2) return -1;
		int k0 = p[0].getNo();
		int suit = k0 / 9;
		if (k0 >= 34 || (suit == 3 && k0 > 30)) return -1;
		for (int dir = 1; dir >= (both ? -1 : 1); dir -= 2) {
			int i = 1;
			while (i < n && p[i].getNo() == k0 + dir * i && p[i].getNo() / 9 == suit && p[i].getNo() < 31) i++;
			if (i == n) return suit;
		}
		return -1;
	}

	int chooseCall(boolean both, int n, Pai[] p) {
		return findGroupType(both, n, p);
	}

	/////////////////////////////////////////////
	// 鳴き
	/////////////////////////////////////////////

	static int packAction(int type, int value) {
		return (type << 8) | (value & 0xff);
	}

	static int getActionType(int a) {
		return a >> 8;
	}

	static int getActionValue(int a) {
		return a & 0xff;
	}

	static int commandType(int c) {
		return getActionType(c);
	}

	static int commandParam(int c) {
		return getActionValue(c);
	}

	/**
	 * What this seat does with the tile on offer (mjWork.atariHai): 4 = another seat's discard, 6 = a
	 * kan tile that may be robbed. Ron is taken whenever allowed; calls are the CPU's choice.
	 */
	int getCallType(int situation) {
		Pai p = game.mjWork.atariHai;
		if (canRon(p)) return packAction(CALL_RON, p.getNo());
		if (situation != 4 || mode == 0 || isReach()) return 0;
		return chooseCallAction(p.getNo());
	}

	/** A pon, chi or kan only when it lowers the shanten and the hand keeps a way to a yaku. */
	int chooseCallAction(int k) {
		MjWork mj = game.mjWork;
		if (k < 0 || k >= 34 || mj.getRemainTsumo() <= 0) return 0;
		int[] c = counts();
		int m = melds();
		int now = shanten(c, m);
		if (c[k] == 3 && pwk.fuuroFlg && mj.kanCount < 4 && hasYakuPath(c, k, -1)) {
			c[k] -= 3;
			int s = shanten(c, m + 1);
			c[k] += 3;
			if (s <= now) return packAction(CALL_KAN, k);
		}
		if (c[k] >= 2 && hasYakuPath(c, k, -1)) {
			c[k] -= 2;
			int s = shanten(c, m + 1);
			c[k] += 2;
			if (s < now) return packAction(CALL_PON, 0);
		}
		if (canChi(new Pai(k))) {
			int best = now, bestStart = -1;
			for (int i = 0; i < pwk.chiChkCnt0; i++) {
				int st = pwk.chiChkList[i];
				if (!hasYakuPath(c, k, st)) continue;
				for (int j = st; j < st + 3; j++) if (j != k) c[j]--;
				int s = shanten(c, m + 1);
				for (int j = st; j < st + 3; j++) if (j != k) c[j]++;
				if (s < best) {
					best = s;
					bestStart = st;
				}
			}
			if (bestStart >= 0) return packAction(CALL_CHI, bestStart);
		}
		return 0;
	}

	/** After calling k (a chi from start, or a pon when start is -1), is a yakuhai or tanyao left? */
	boolean hasYakuPath(int[] c, int k, int start) {
		if (start < 0 && isYakuhai(k)) return true;
		for (int y = 27; y < 34; y++) {
			if (isYakuhai(y) && c[y] >= 2 && y != k) return true;
		}
		FuuroInfo fi = pwk.fuuroInfo;
		for (int i = 0; i < fi.getLength(); i++) {
			FuuroData d = fi.getFuuro(i);
			if (d.type != 1 && isYakuhai(d.pai[0].getNo())) return true;
		}
		// 喰いタン is rule 7, as HandEvaluator reads it (rule 50 is the local yaku 百万石)
		if (!game.mjWork.rules.isEnabled(7)) return false;
		int[] all = allCounts(c);
		all[k]++;
		for (int i = 0; i < 34; i++) {
			if (all[i] > 0 && isYaochu(i)) return false;
		}
		return true;
	}

	boolean canRon(Pai p) {
		int k = p.getNo();
		if (k < 0 || k >= 34 || !isWait(k) || pwk.furitenFlg) return false;
		MjWork mj = game.mjWork;
		int act = (mj.chankanFlg && k == mj.chankanHai.getNo()) ? 7 : 0;
		int[] c = counts();
		c[k]++;
		AgariData ad = evalAgari(c, p, false, act);
		if (ad == null) return false;
		agariData = ad;
		return true;
	}

	boolean canPon(Pai p) {
		int k = p.getNo();
		pwk.ponChkCnt0 = 0;
		if (!callable(k) || counts()[k] < 2) return false;
		pwk.ponChkList[0] = k;
		pwk.ponChkCnt0 = 1;
		markCall(k, 2);
		return true;
	}

	boolean canKan(Pai p) {
		int k = p.getNo();
		if (!callable(k) || counts()[k] < 3 || game.mjWork.kanCount >= 4) return false;
		markCall(k, 3);
		return true;
	}

	/** チー: only from the seat before, with the chi start tiles in chiChkList. */
	boolean canChi(Pai p) {
		int k = p.getNo();
		pwk.chiChkCnt0 = 0;
		if (!callable(k) || k >= 27 || game.mjWork.tsumoban != ((pno + 3) & 3)) return false;
		int[] c = counts();
		for (int st = k - 2; st <= k; st++) {
			if (chiFits(c, st, k)) pwk.chiChkList[pwk.chiChkCnt0++] = st;
		}
		if (pwk.chiChkCnt0 == 0) return false;
		Arrays.fill(pwk.nakiCursor, false);
		int st = pwk.chiChkList[0];
		for (int j = st; j < st + 3; j++) {
			if (j != k) pwk.nakiCursor[findPaiIndex(j)] = true;
		}
		return true;
	}

	/** The run from st takes k and two tiles held in c. */
	static boolean chiFits(int[] c, int st, int k) {
		if (st < 0 || st > k || st + 2 < k || st / 9 != k / 9 || k >= 27 || st % 9 > 6) return false;
		for (int j = st; j < st + 3; j++) if (j != k && c[j] == 0) return false;
		return true;
	}

	boolean callable(int k) {
		return k >= 0 && k < 34 && !isReach() && game.mjWork.getRemainTsumo() > 0;
	}

	void markCall(int k, int n) {
		Arrays.fill(pwk.nakiCursor, false);
		for (int i = 0; i < pwk.tehaisu && n > 0; i++) {
			if (pwk.tehai[i].getNo() == k) {
				pwk.nakiCursor[i] = true;
				n--;
			}
		}
	}

	/** A call on p would be a ron on a furiten wait. */
	boolean isFuriten(Pai p) {
		return pwk.furitenFlg && isWait(p.getNo());
	}

	boolean isChiAble() {
		return pwk.chiChkCnt0 > 0;
	}

	boolean canCall() {
		return callable(0);
	}

	boolean isCallable(int tile) {
		Pai p = new Pai(tile);
		return canPon(p) || canKan(p) || canRon(p);
	}

	void clearCallState() {
		pwk.chiChkCnt0 = 0;
		pwk.ponChkCnt0 = 0;
		pwk.kanChkCnt0 = 0;
		Arrays.fill(pwk.nakiCursor, false);
		meldTile = 34;
		callParam = 0;
	}

	void setMeldTile(PaiN p) {
		meldTile = p.getData();
	}

	void setGivenTile(PaiN p) {
		setMeldTile(p);
	}

	/**
	 * Makes a call: 0 pon, 1 chi (start tile from setMeldTile), 2 kan on a discard from seat from,
	 * 4 own kan (added kan onto a pon, else concealed kan) of the setMeldTile tile. Returns the tile
	 * called or added.
	 */
	Pai processAction(int type, int from, Pai p) {
		int[] c = counts();
		int dir = from < 0 ? 0 : (from - pno) & 3;
		int ft, k = p.getNo();
		Pai[] use = null;
		Pai t = p;
		if (type == 0) {
			ft = 0;
			use = take(k, 2);
		} else if (type == 1) {
			ft = 1;
			int st = meldTile;
			if (!chiFits(c, st, k)) {
				canChi(p);
				st = pwk.chiChkList[0];
			}
			Pai[] a = take(st == k ? st + 1 : st, 1);
			Pai[] b = take(st + 2 == k ? st + 1 : st + 2, 1);
			use = new Pai[] { a[0], b[0], new Pai(st) };
		} else if (type == 2) {
			ft = 2;
			use = take(k, 3);
		} else {
			k = pwk.kanChkCnt0 > 0 ? pwk.kanChkList[0] : meldTile;
			for (int i = 0; i < pwk.kanChkCnt0; i++) {
				if (pwk.kanChkList[i] == meldTile) k = meldTile;
			}
			if (ponIndex(k) >= 0) {
				ft = 3;
				t = take(k, 1)[0];
			} else {
				ft = 4;
				use = take(k, 4);
				t = use[0];
			}
		}
		if (ft >= 2) {
			lastKanType = ft;
			lastKanTile = k;
		}
		int idx = pwk.fuuroInfo.getLength();
		pwk.fuuroInfo.addFuuro(ft, use, t, dir);
		if (ft != 3) meldFrom[idx] = ft == 4 ? -1 : from;
		if (ft != 4) pwk.fuuroFlg = true;
		if (ft <= 1) {
			pwk.afterFuuro = true;
			kuikaeTile = k;
		}
		arrange(-1);
		cursor = Math.max(pwk.tehaisu - 1, 0);
		thinkStep = 0;
		asked = 0;
		clearCallState();
		analyze();
		return t;
	}

	Pai registerCall(int type, int from, Pai p) {
		return processAction(type, from, p);
	}

	/** Takes n tiles of kind k out of the hand; red fives last unless callParam asks for them. */
	Pai[] take(int k, int n) {
		Pai[] out = new Pai[n];
		boolean[] drop = new boolean[14];
		int got = 0;
		for (int pass = 0; pass < 2 && got < n; pass++) {
			boolean wantAka = (pass == 0) == (callParam == 1);
			for (int i = 0; i < pwk.tehaisu && got < n; i++) {
				Pai q = pwk.tehai[i];
				if (!drop[i] && q.getNo() == k && q.getAka() == wantAka) {
					drop[i] = true;
					out[got++] = q;
				}
			}
		}
		compact(drop);
		return out;
	}

	int ponIndex(int k) {
		FuuroInfo fi = pwk.fuuroInfo;
		for (int i = 0; i < fi.getLength(); i++) {
			if (fi.getFuuro(i).isPonOf(k)) return i;
		}
		return -1;
	}

	/** The last kan (2 daiminkan, 3 kakan, 4 ankan) was an added kan of p, so it may be robbed (槍槓). */
	boolean canChankan(Pai p) {
		return lastKanType == 3 && lastKanTile == p.getNo();
	}

	/** The last kan was a concealed kan of p (robbed only by kokushi). */
	boolean canKanChankan(Pai p) {
		return lastKanType == 4 && lastKanTile == p.getNo();
	}

	int getKanState() {
		return pwk.fuuroInfo.kantsuCnt;
	}

	int getMeldCount() {
		return pwk.fuuroInfo.getLength();
	}

	FuuroData getFuuro(int i) {
		return pwk.fuuroInfo.getFuuro(i);
	}

	FuuroData[] getFuuros() {
		return pwk.fuuroInfo.getFuuroArray();
	}

	FuuroData[] getFuuroList() {
		return getFuuros();
	}

	FuuroInfo getFuuroInfo() {
		return pwk.fuuroInfo;
	}

	/////////////////////////////////////////////
	// リーチ・状態
	/////////////////////////////////////////////

	/** リーチ成立 (reachChk: 0 not possible, 1 possible, 2 declared, 3 established) */
	void setReach() {
		pwk.reachChk = 3;
		pwk.ippatsuFlg = true;
		pwk.doubleReachFlg = pwk.suteInfo.length == 1 && noCallsYet();
		pwk.score -= POINT_REACH_TYPE[pwk.reachType] + (pwk.houchiFlg ? 2000 : 0);
	}

	boolean isReach() {
		return pwk.reachChk == 3;
	}

	/** 1 while the riichi tile waits to pass, 2 once riichi stands. */
	int getDeclareState() {
		return pwk.reachChk >= 2 ? pwk.reachChk - 1 : 0;
	}

	boolean isReachLocked() {
		return pwk.reachChk == 0;
	}

	/** 2 riichi stands (the drawn tile goes), 1 a call was just made (discard only), 0 otherwise. */
	int getActionMode() {
		if (isReach() && canAct()) return 2;
		return pwk.afterFuuro ? 1 : 0;
	}

	/** A riichi hand that can win on the drawn tile waits for the player. */
	boolean isLocked() {
		return isReach() && tsumoAble;
	}

	/** A riichi hand that can kan waits for the player. */
	boolean isHolding() {
		return isReach() && pwk.kanAble;
	}

	void setTsumoAction(int a) {
		tsumoAction = a;
	}

	int getTsumoValue() {
		return tsumoAction;
	}

	void setPendingAction(int a) {
		setTsumoAction(a);
	}

	/** The seat holds 3n+2 tiles and must discard. */
	boolean canAct() {
		return pwk.tehaisu % 3 == 2;
	}

	boolean isTenpai() {
		return pwk.tenpaiFlg;
	}

	boolean isReady() {
		return isTenpai();
	}

	/** 門前 (ankan keeps it) */
	boolean isWaiting() {
		return !pwk.fuuroFlg;
	}

	void applyNoten() {
		pwk.tenpaiFlg = false;
	}

	boolean isSkipReady() {
		return isTenpai() || isReach();
	}

	/** 人和の候補: a non-dealer before its first discard, with no call made. */
	boolean isRonCandidate() {
		return pwk.jikaze != 0 && pwk.suteInfo.length == 0 && noCallsYet();
	}

	/**
	 * Tenpai check: extra (when a tile kind) is discarded first; strict drops waits whose four tiles
	 * are all in the hand; needYaku keeps only waits that win with a yaku.
	 */
	boolean checkTenpai(boolean strict, Pai extra, boolean needYaku) {
		int[] c = counts();
		int x = extra.getNo();
		if (x >= 0 && x < 34 && c[x] > 0) c[x]--;
		Pai[] w = new Pai[40];
		int wc = waits(c, melds(), w);
		for (int i = 0; i < wc; i++) {
			int k = w[i].getNo();
			if (strict && c[k] >= 4) continue;
			if (needYaku) {
				c[k]++;
				AgariData ad = evalAgari(c, w[i], false, 0);
				c[k]--;
				if (ad == null) continue;
			}
			return true;
		}
		return false;
	}

	/** Options of the own turn: 1 tsumo, 2 riichi, 4 kan, 8 kyuushu. */
	int getHandState() {
		int s = 0;
		if (tsumoAble) s |= 1;
		if (pwk.reachChk == 1) s |= 2;
		if (pwk.kanAble) s |= 4;
		if (canAct() && kyuushuPossible()) s |= 8;
		return s;
	}

	/////////////////////////////////////////////
	// 点数
	/////////////////////////////////////////////

	int getScore() {
		return pwk.score;
	}

	int getPoints() {
		return getScore();
	}

	int getPoint() {
		return getScore();
	}

	int getPoints2() {
		return getScore();
	}

	void setScore(int s) {
		pwk.score = s;
	}

	void setPoints(int s) {
		setScore(s);
	}

	void addScore(int s) {
		pwk.score += s;
	}

	void setRank(int r) {
		pwk.rank = r;
	}

	int getTsumoCount() {
		return pwk.rank;
	}

	void setFinalPoint(int p) {
		finalPoint = p;
	}

	int getSeatCode() {
		return finalPoint;
	}

	/** 自風 (0 = dealer) */
	int getSeatValue() {
		return pwk.jikaze;
	}

	int getKanCount() {
		return getSeatValue();
	}

	AgariData getAgariData() {
		return agariData;
	}

	int getYakuValue(int i) {
		return agariData.yaku[i];
	}

	int getWaitCount() {
		return pwk.atarihaiLen;
	}

	Pai[] getWaitTiles() {
		return pwk.atarihai;
	}

	int getCountValue() {
		return atariStat;
	}

	int getSecondaryValue() {
		return pwk.shantensu;
	}

	/** Player 0's waits: this seat holds harai[k] of wait k, and stays (1) when it holds none. */
	void applyRonPayment(int[] stay, int[] harai, int waitCount, Pai[] waits) {
		int[] all = allCounts(counts());
		int held = 0;
		for (int i = 0; i < waitCount; i++) {
			int k = waits[i].getNo();
			if (k < 34) {
				harai[i] += all[k];
				held += all[k];
			}
		}
		stay[pno] = held == 0 ? 1 : 0;
	}

	void applyNotenShares(int[] stay) {
		stay[pno] = isTenpai() ? 1 : 0;
	}

	int computeResult(int[] playerStart) {
		return pwk.score - playerStart[pno];
	}

	/**
	 * 和了: 0 ron, 7 chankan, 5/8 tsumo, 9 the matching-discards win. A ron tile joins the hand.
	 */
	void applyAgari(int actionNo) {
		MjWork mj = game.mjWork;
		boolean tsumo = actionNo == 5 || actionNo == 8;
		pwk.isTsumo = tsumo;
		AgariData ad;
		Pai win = tsumo ? pwk.tehai[pwk.tehaisu - 1] : mj.atariHai;
		if (actionNo != 9 && !tsumo) pwk.appendTile(new Pai(win));
		aliceCount = mj.rules.getValue(203) == 0 ? -1 : game.countVisibleWaits(pno, 0);
		if (actionNo == 9) {
			Stack st = new Stack();
			TileEncoder.pushValue(st, YAKU_MANEMAN);
			ad = finish(st, true, 0, 0, 4, 0, pwk.lastSute, false);
		} else {
			ad = evalAgari(counts(), win, tsumo, actionNo);
		}
		aliceCount = -1;
		if (ad != null) agariData = ad;
	}

	/** 責任払い: the seat that fed the last meld of yaku id, or this seat. */
	int getValue(int id) {
		FuuroInfo fi = pwk.fuuroInfo;
		int n = 0, from = -1;
		for (int i = 0; i < fi.getLength(); i++) {
			FuuroData d = fi.getFuuro(i);
			int k = d.pai[0].getNo();
			boolean hit;
			if (id == 45) hit = d.type != 1 && k >= 31 && k < 34;
			else if (id == 47 || id == 75 || id == 153 || id == 154) hit = d.type != 1 && k >= 27 && k < 31;
			else if (id == 43) hit = d.type >= 2;
			else hit = false;
			if (hit) {
				n++;
				from = (id == 43 && d.type != 2) ? -1 : meldFrom[i];
			}
		}
		int need = id == 45 ? 3 : 4;
		return (n >= need && from >= 0) ? from : pno;
	}

	void recordWinSource(int from, int cnt, int[] list) {
		paoID = from;
		paoYakuCnt = cnt;
		paoYakuList = new int[Math.max(cnt, 1)];
		for (int i = 0; i < cnt; i++) paoYakuList[i] = list[i];
	}

	/////////////////////////////////////////////
	// CPU
	/////////////////////////////////////////////

	boolean usesThinkMode9() {
		return isReach();
	}

	boolean usesThinkMode8() {
		return pwk.afterFuuro;
	}

	boolean usesThinkMode7() {
		return pwk.reachChk == 2;
	}

	boolean usesThinkMode5() {
		return afterKan;
	}

	boolean startsCursorMove() {
		return thinkStep == 0;
	}

	/**
	 * The CPU's move on its turn, packed for commandType/commandParam. mode 1 only brings the
	 * analysis up to date; 3 a normal turn, 5 after a kan, 7 riichi declared, 8 after a call,
	 * 9 riichi standing. Once a discard is chosen it is repeated until the tile goes.
	 */
	int think(int m) {
		if (m == 1 || mode == 0 || !canAct()) {
			analyze();
			return CMD_NONE;
		}
		if (thinkStep == 1) return packAction(CMD_DISCARD, thinkTile);
		if (m != 8 && tsumoAble) return packAction(CMD_TSUMO, 0);
		if (m == 3 && (asked & 2) == 0 && kyuushuPossible() && pwk.shantensuK > 2) {
			asked |= 2;
			return packAction(CMD_KYUSHU, 0);
		}
		if (m != 8 && m != 7 && (asked & 4) == 0) {
			int k = chooseKan();
			if (k >= 0) {
				asked |= 4;
				return packAction(CMD_KAN, k);
			}
		}
		if ((m == 3 || m == 5) && pwk.reachChk == 1) {
			pwk.reachChk = 2;
			pwk.reachType = 0;
			return packAction(CMD_REACH, 0);
		}
		thinkTile = chooseDiscard(m == 7 || pwk.reachChk == 2, m == 9);
		thinkStep = 1;
		return packAction(CMD_DISCARD, thinkTile);
	}

	boolean kyuushuPossible() {
		if (pwk.suteInfo.length != 0 || !noCallsYet() || pwk.tehaisu != 14) return false;
		int[] c = counts();
		int kinds = 0;
		for (int i = 0; i < 34; i++) if (c[i] > 0 && isYaochu(i)) kinds++;
		return kinds >= 9;
	}

	/** A kan that loses nothing: in riichi only a concealed kan of the drawn tile that keeps the waits. */
	int chooseKan() {
		int[] c = counts();
		int m = melds();
		for (int i = 0; i < pwk.kanChkCnt0; i++) {
			int k = pwk.kanChkList[i];
			boolean ankan = c[k] == 4;
			c[k] -= ankan ? 4 : 1;
			int s = shanten(c, ankan ? m + 1 : m);
			c[k] += ankan ? 4 : 1;
			if (isReach() || s <= pwk.shantensuMin) return k;
		}
		return -1;
	}

	/**
	 * The discard that keeps the lowest shanten; ties go to isolated honours and terminals. A riichi
	 * declaration keeps tenpai with the most live waits and value; with an opponent in riichi and
	 * the hand far off, safe tiles come first.
	 */
	int chooseDiscard(boolean declaring, boolean locked) {
		int n = pwk.tehaisu;
		if (locked) return pwk.tehai[n - 1].getNo();
		int[] c = counts();
		int m = melds();
		boolean defend = pwk.shantensuMin >= 2 && otherReach();
		boolean ngAll = pwk.tehaiNGcount >= n;
		boolean[] seen = new boolean[35];
		int bestTile = pwk.tehai[n - 1].getNo();
		long bestVal = Long.MIN_VALUE;
		for (int i = 0; i < n; i++) {
			int k = pwk.tehai[i].getNo();
			if (k >= 34 || seen[k] || (pwk.tehaiNGlist[i] && !ngAll) || (declaring && !tenpaiGuide[i])) continue;
			seen[k] = true;
			c[k]--;
			int s = shanten(c, m);
			long val = -s * 10000L + discardPriority(k, c);
			if (s <= 0) val += tenpaiValue(c, m);
			c[k]++;
			if (defend) val += safety(k) * 1000000L;
			if (val > bestVal) {
				bestVal = val;
				bestTile = k;
			}
		}
		return bestTile;
	}

	/** How much a tile is worth throwing away (c is the hand without it). */
	int discardPriority(int k, int[] c) {
		int p;
		if (k >= 27) {
			p = c[k] == 0 ? (isYakuhai(k) ? 300 : 400) : 0;
		} else {
			int num = k % 9;
			boolean isolated = c[k] == 0;
			for (int d = -2; d <= 2; d++) {
				int j = num + d;
				if (d != 0 && j >= 0 && j < 9 && c[k - num + j] > 0) isolated = false;
			}
			p = isolated ? (num == 0 || num == 8 ? 350 : 250) : (c[k] == 0 ? 100 : 0);
			p += Math.abs(num - 4) * 10;
		}
		if (isDoraKind(k)) p -= 150;
		return p;
	}

	/** Live waits and the best score of the tenpai concealed hand c, as one value. */
	int tenpaiValue(int[] c, int m) {
		Vector machi = HandEvaluator.collectWaits(evaluate(c, m, new int[2]));
		Pai[] w = new Pai[40];
		int[] wc = { 0 };
		HandEvaluator.collectMachi(machi, seven, kokushi, patC, patS, nanbokuTehai, greenTehai, kazanTehai,
				americanTehai, w, wc);
		int[] all = allCounts(c);
		int dora = countDora(all, 0, game.mjWork.draCount);
		int best = 0;
		if (machi.size() > 0 && wc[0] > 0) {
			best = HandEvaluator.maxScoreForWaits(all, game, pno, machi, w, wc[0], new int[wc[0]][4], dora);
		} else if (seven.shanten <= 0) {
			int[] s = new int[4];
			HandEvaluator.computeAgariScores(all, game, pno, seven, s, dora);
			best = s[2];
		}
		int live = 0;
		for (int i = 0; i < wc[0]; i++) live += live(w[i].getNo(), c);
		return live * 20 + best / 1000;
	}

	boolean otherReach() {
		for (int q = 0; q < 4; q++) {
			if (q != pno && game.mjWork.player[q].isReach()) return true;
		}
		return false;
	}

	/** 安全度: riichi seats for which the tile is already in their river, and honours a little. */
	int safety(int k) {
		int s = k >= 27 ? 1 : 0;
		for (int q = 0; q < 4; q++) {
			PlayerClass p = game.mjWork.player[q];
			if (q != pno && p.isReach() && p.pwk.suteInfo.containsHai(k)) s += 3;
		}
		return s;
	}

	/////////////////////////////////////////////
	// 手牌表示・カーソル
	/////////////////////////////////////////////

	int getCursor() {
		return cursor;
	}

	void setCursor(int c) {
		cursor = c;
	}

	void setSelectedIndex(int c) {
		setCursor(c);
	}

	void adjustCounter(int d) {
		int n = pwk.tehaisu;
		if (n > 0) cursor = ((cursor + d) % n + n) % n;
	}

	int findPaiIndex(int k) {
		for (int i = 0; i < pwk.tehaisu; i++) {
			if (pwk.tehai[i].getNo() == k) return i;
		}
		return -1;
	}

	int findPaiIndexLast(int k) {
		for (int i = pwk.tehaisu - 1; i >= 0; i--) {
			if (pwk.tehai[i].getNo() == k) return i;
		}
		return -1;
	}

	int getSlot(int i) {
		return pwk.dispIndex[i];
	}

	/** 手牌の状態: 1 the drawn tile, 2 may not be discarded, 4 leaves tenpai when discarded. */
	int getStateValue(int i) {
		int s = (canAct() && i == pwk.tehaisu - 1 && !pwk.afterFuuro) ? 1 : 0;
		if (pwk.tehaiNGlist[i]) s |= 2;
		if (tenpaiGuide[i]) s |= 4;
		return s;
	}

	/** Hand tiles whose discard leaves tenpai. */
	boolean[] getHandMarks() {
		return tenpaiGuide;
	}

	/** Hand tiles used by the call on offer. */
	boolean[] getCallMarks() {
		return pwk.nakiCursor;
	}

	/** Hand tiles already in the river of every seat in riichi (none when nobody is). */
	boolean[] getDiscardMarks() {
		boolean[] marks = new boolean[14];
		boolean any = otherReach();
		for (int i = 0; i < pwk.tehaisu && any; i++) {
			int k = pwk.tehai[i].getNo();
			marks[i] = true;
			for (int q = 0; q < 4; q++) {
				PlayerClass p = game.mjWork.player[q];
				if (q != pno && p.isReach() && !p.pwk.suteInfo.containsHai(k)) marks[i] = false;
			}
		}
		return marks;
	}

	/** Hand tiles that may not be discarded now. */
	boolean[] getFlags() {
		return pwk.tehaiNGlist;
	}

	void setKeepMask(boolean[] mask) {
		pwk.tehaiNGcount = 0;
		for (int i = 0; i < 14; i++) {
			pwk.tehaiNGlist[i] = mask[i];
			if (mask[i]) pwk.tehaiNGcount++;
		}
	}

	/** Puts a hand back (tiles up to the first empty one, display order, moves, tenchi marks). */
	void setHandInfo(boolean reanalyze, Pai[] tiles, int[] disp, int[] move, boolean[] tenchi) {
		int n = 0;
		while (n < 14 && n < tiles.length && tiles[n] != null && tiles[n].getNo() < 34) {
			pwk.tehai[n] = tiles[n];
			pwk.dispIndex[n] = disp[n];
			pwk.moveIndex[n] = move[n];
			pwk.tenchi[n] = tenchi[n];
			n++;
		}
		pwk.tehaisu = n;
		if (reanalyze) analyze();
	}

	/////////////////////////////////////////////
	// 捨て牌一致(まねまん)
	/////////////////////////////////////////////

	int getMatchCount() {
		return matchCount;
	}

	void setMatchCount(int n) {
		matchCount = n;
	}

	int getClaimIndex() {
		return getMatchCount();
	}

	int getMatchLevel() {
		return matchLevel;
	}

	void setMatchLevel(int n) {
		matchLevel = n;
	}

	int getOwnMatchPos() {
		return ownMatchPos;
	}

	int getOyaMatchPos() {
		return oyaMatchPos;
	}

	void setMatchPos(int own, int oyaPos) {
		ownMatchPos = own;
		oyaMatchPos = oyaPos;
	}

	/////////////////////////////////////////////
	// SutehaiInfo から
	/////////////////////////////////////////////

	/** 0 m, 1 p, 2 s, 3 honours */
	int getTileType(int no) {
		return Math.min(no / 9, 3);
	}

	boolean isDora(Pai p) {
		return p.getAka() || isDoraKind(p.getNo());
	}

	boolean isYakuhai(int no) {
		return no >= 31 || no == 27 + pwk.jikaze || (game != null && no == 27 + game.mjWork.bakaze);
	}

	/////////////////////////////////////////////
	// 解析
	/////////////////////////////////////////////

	/** Recomputes shanten, waits, furiten and the turn options from the hand. */
	void analyze() {
		if (game == null || pwk.tehai == null) return;
		ensurePatterns();
		int n = pwk.tehaisu;
		int[] c = counts();
		int m = melds();
		pwk.haiCount = c;
		Arrays.fill(tenpaiGuide, false);
		if (n % 3 != 2) {
			int[] o = new int[2];
			Vector machi = HandEvaluator.collectWaits(evaluate(c, m, o));
			Pai[] w = new Pai[40];
			int[] wc = { 0 };
			HandEvaluator.collectMachi(machi, seven, kokushi, patC, patS, nanbokuTehai, greenTehai, kazanTehai,
					americanTehai, w, wc);
			pwk.shantensuMin = o[0];
			pwk.shantensu = o[1];
			pwk.shantensu7 = seven.shanten;
			pwk.shantensuK = kokushi.shanten;
			pwk.shantensuC = patC.shanten;
			pwk.shantensuS = patS.shanten;
			pwk.shantensuN = nanbokuTehai.shanten;
			pwk.shantensuG = greenTehai.shanten;
			pwk.shantensuZ = kazanTehai.shanten;
			pwk.shantensuA = americanTehai.shanten;
			pwk.atarihaiLen = Math.min(wc[0], 13);
			for (int i = 0; i < pwk.atarihaiLen; i++) pwk.atarihai[i] = w[i];
			if (pwk.atarihaiLen < 13) pwk.atarihai[pwk.atarihaiLen] = new Pai(34);
			pwk.tenpaiFlg = pwk.atarihaiLen > 0;
			tsumoAble = false;
			pwk.kanAble = false;
			pwk.kanChkCnt0 = 0;
			if (pwk.reachChk < 2) pwk.reachChk = 0;
		} else {
			int[] o = new int[2];
			evaluate(c, m, o);
			pwk.shantensuMin = o[0];
			pwk.shantensu = o[1];
			pwk.shantensuK = kokushi.shanten;
			int[] sh = new int[34];
			boolean guide = false;
			for (int i = 0; i < n; i++) {
				int k = pwk.tehai[i].getNo();
				if (k >= 34) continue;
				if (sh[k] == 0) {
					c[k]--;
					sh[k] = shanten(c, m) + 100;
					c[k]++;
				}
				tenpaiGuide[i] = sh[k] <= 100;
				guide |= tenpaiGuide[i];
			}
			Pai last = pwk.tehai[n - 1];
			tsumoAble = !pwk.afterFuuro && o[0] < 0 && evalAgari(c, last, true, afterKan ? 8 : 5) != null;
			kanOptions(c, m, last.getNo());
			MjWork mj = game.mjWork;
			if (pwk.reachChk < 2) {
				pwk.reachChk = (guide && !pwk.fuuroFlg && pwk.score >= POINT_REACH_TYPE[0] && mj.getRemainTsumo() >= 4) ? 1 : 0;
			}
		}
		updateFuriten();
		atariStat = liveWaits(c);
		pwk.tehaiNGcount = 0;
		for (int i = 0; i < 14; i++) {
			pwk.tehaiNGlist[i] = i < n && canAct()
					&& (isReach() ? i != n - 1 : pwk.afterFuuro && pwk.tehai[i].getNo() == kuikaeTile);
			if (pwk.tehaiNGlist[i]) pwk.tehaiNGcount++;
		}
	}

	void updateWaits() {
		analyze();
	}

	/** Own kans now: concealed (4 held) and added (a pon and the fourth tile); in riichi only a concealed kan of the drawn tile that keeps the waits. */
	void kanOptions(int[] c, int m, int last) {
		pwk.kanChkCnt0 = 0;
		MjWork mj = game.mjWork;
		if (!pwk.afterFuuro && mj.getRemainTsumo() > 0 && mj.kanCount < 4) {
			for (int k = 0; k < 34 && pwk.kanChkCnt0 < 3; k++) {
				boolean ok = c[k] == 4 || (c[k] > 0 && ponIndex(k) >= 0);
				if (ok && isReach()) {
					ok = c[k] == 4 && k == last;
					if (ok) {
						c[k] -= 4;
						Pai[] w = new Pai[40];
						int wc = waits(c, m + 1, w);
						c[k] += 4;
						ok = wc == pwk.atarihaiLen;
						for (int i = 0; ok && i < wc; i++) ok = isWait(w[i].getNo());
					}
				}
				if (ok) pwk.kanChkList[pwk.kanChkCnt0++] = k;
			}
		}
		pwk.kanAble = pwk.kanChkCnt0 > 0;
	}

	void updateFuriten() {
		boolean f = false;
		for (int i = 0; i < pwk.atarihaiLen; i++) {
			int k = pwk.atarihai[i].getNo();
			if (k < 34) f |= pwk.furitenChk[k] || pwk.furitenChkR[k] || pwk.furitenChk2[k];
		}
		pwk.furitenFlg = f;
	}

	boolean isWait(int k) {
		for (int i = 0; i < pwk.atarihaiLen; i++) {
			if (pwk.atarihai[i].getNo() == k) return true;
		}
		return false;
	}

	/** Copies of tile k that this seat has not seen. */
	int live(int k, int[] c) {
		int v = 4 - game.mjWork.commonHaiCnt[k] - c[k];
		return v > 0 ? v : 0;
	}

	int liveWaits(int[] c) {
		int n = 0;
		for (int i = 0; i < pwk.atarihaiLen; i++) {
			int k = pwk.atarihai[i].getNo();
			if (k < 34) n += live(k, c);
		}
		return n;
	}

	boolean noCallsYet() {
		for (int q = 0; q < 4; q++) {
			PlayerClass p = game.mjWork.player[q];
			if (p != null && p.pwk.fuuroInfo.getLength() > 0) return false;
		}
		return true;
	}

	void ensurePatterns() {
		if (seven == null) {
			seven = new TehaiPattern7();
			kokushi = new TehaiPatternK();
			patC = new TehaiPatternC();
			patS = new TehaiPatternS();
		}
		if (nanbokuTehai == null) nanbokuTehai = new TehaiPatternN();
		if (greenTehai == null) greenTehai = new TehaiPatternG();
		if (kazanTehai == null) kazanTehai = new TehaiPatternZ();
		if (americanTehai == null) americanTehai = new TehaiPatternA();
	}

	/**
	 * Shanten of concealed counts c with m melds: out[0] the lowest of every shape, out[1] the
	 * standard form. Returns the standard-form patterns (HandEvaluator's shared vector).
	 */
	Vector evaluate(int[] c, int m, int[] out) {
		ensurePatterns();
		Vector[] sp = new Vector[4];
		int[] max = { 0 };
		for (int s = 0; s < 4; s++) {
			int[] sc = new int[9];
			System.arraycopy(c, s * 9, sc, 0, s < 3 ? 9 : 7);
			// analyzeSuit hands back one shared vector, so each suit keeps its own copy
			sp[s] = new Vector(HandEvaluator.analyzeSuit(sc, s == 3, max));
		}
		kokushi.disable = game.mjWork.kokushiDisable;
		int[] sh = { 13 };
		int[] normal = { 13 };
		Vector v = HandEvaluator.evaluateShanten(c, sp, m, sh, normal, seven, kokushi, patC, patS, nanbokuTehai,
				greenTehai, kazanTehai, americanTehai, pwk.fuuroInfo);
		out[0] = sh[0];
		if (out.length > 1) out[1] = normal[0];
		return v;
	}

	int shanten(int[] c, int m) {
		int[] o = new int[1];
		evaluate(c, m, o);
		return o[0];
	}

	/** Waits of a 3n+1 hand into w; returns how many. */
	int waits(int[] c, int m, Pai[] w) {
		int[] wc = { 0 };
		HandEvaluator.collectMachi(HandEvaluator.collectWaits(evaluate(c, m, new int[1])), seven, kokushi, patC,
				patS, nanbokuTehai, greenTehai, kazanTehai, americanTehai, w, wc);
		return wc[0];
	}

	/////////////////////////////////////////////
	// 和了評価
	/////////////////////////////////////////////

	/**
	 * The best agari of concealed counts c (the winning tile included) on win, or null when it is
	 * not complete or has no yaku. actionNo 7 is a robbed kan, 8 a tsumo after a kan.
	 */
	AgariData evalAgari(int[] c, Pai win, boolean tsumo, int actionNo) {
		int k = win.getNo();
		int m = melds();
		boolean keep = pwk.isTsumo;
		// HandEvaluator reads the tsumo flag of the seat
		pwk.isTsumo = tsumo;
		int[] all = allCounts(c);
		c[k]--;
		Vector machi = HandEvaluator.collectWaits(evaluate(c, m, new int[1]));
		c[k]++;
		AgariData best = null;
		for (int i = 0; i < machi.size(); i++) {
			TehaiPattern p = (TehaiPattern) machi.get(i);
			for (int j = 0; j < p.machi.len; j++) {
				if (p.machi.atari[j].getNo() == k) best = better(best, standard(p, all, win, tsumo, actionNo));
			}
		}
		if (seven.shanten <= 0 && seven.atari.getNo() == k) best = better(best, sevenPairs(c, all, win, tsumo, actionNo));
		if (kokushi.shanten <= 0 && (kokushi.atari.getNo() == k || (kokushi.atari.getNo() == 34 && isYaochu(k)))) {
			Stack st = new Stack();
			TileEncoder.pushValue(st, kokushi.atari.getNo() == 34 ? YAKU_KOKUSHI13 : YAKU_KOKUSHI);
			best = better(best, finish(st, true, 0, 0, 4, 0, win, tsumo));
		}
		pwk.isTsumo = keep;
		return best;
	}

	static AgariData better(AgariData a, AgariData b) {
		if (b == null) return a;
		if (a == null || b.point > a.point || (b.point == a.point && b.han > a.han)) return b;
		return a;
	}

	/** A standard-form agari, its groups coded as HandEvaluator.maxScoreForWaits codes them. */
	AgariData standard(TehaiPattern p, int[] all, Pai win, boolean tsumo, int actionNo) {
		MjWork mj = game.mjWork;
		int[] codes = new int[5];
		FuuroInfo fi = pwk.fuuroInfo;
		int m = fi.getLength();
		for (int f = 0; f < m; f++) {
			FuuroData d = fi.getFuuro(f);
			int no = d.type == 1 ? d.pai[3].getNo() : d.pai[0].getNo();
			int suit = no / 9, num = no % 9 + 1;
			if (d.type == 0) codes[f] = TileEncoder.encodeTileB(suit, num);
			else if (d.type == 1) codes[f] = TileEncoder.encodeRun(suit, num);
			else if (d.type == 4) codes[f] = TileEncoder.encodeSou(suit, num);
			else codes[f] = TileEncoder.encodeTileA(suit, num);
		}
		int mt = p.machi.type;
		int[] wi = new int[8];
		int idx = m, pi = 0, atama = 0;
		for (int suit = 0; suit < 4; suit++) {
			MentsuPattern mp = p.mpat[suit];
			for (int j = 0; j < mp.len; j++) {
				MentsuData d = mp.mdat[j];
				if (d.type == 1) codes[idx++] = TileEncoder.encodePin(suit, d.p0);
				else if (d.type == 2) codes[idx++] = TileEncoder.encodeRun(suit, d.p0);
				else if (d.type == 3 && mt == 3) {
					wi[pi++] = suit;
					wi[pi++] = d.p0;
				} else if (d.type == 3 || d.type == 5) atama = TileEncoder.encodeMan(suit, d.p0);
				else if (d.type == 4) wi[1] = d.p0;
			}
		}
		int suit = win.getNo() / 9, num = win.getNo() % 9 + 1;
		if (mt == 3) {
			if (wi[0] == suit && wi[1] == num) {
				atama = TileEncoder.encodeMan(wi[2], wi[3]);
				codes[idx] = TileEncoder.encodeTileB(suit, num);
			} else {
				atama = TileEncoder.encodeMan(suit, num);
				codes[idx] = TileEncoder.encodeTileB(wi[2], wi[3]);
			}
		} else if (mt != 4) {
			codes[idx] = TileEncoder.encodeRun(suit, Math.min(num, wi[1]));
		}
		codes[4] = atama;
		boolean menzen = isWaiting();
		int seat = pwk.jikaze, wind = mj.bakaze;
		int[] bits = { 0 };
		boolean[] pinfu = { false };
		int[] bonus = { 0 };
		int fu = HandEvaluator.calcFu(game, codes, wind, seat, menzen, tsumo, mt, bits, pinfu, bonus);
		Stack st = new Stack();
		if (tsumo && menzen) TileEncoder.pushValue(st, YAKU_TSUMO);
		if (pinfu[0]) TileEncoder.pushValue(st, mj.rules.isEnabled(253) && tsumo && menzen ? 223 : 24);
		boolean ym = HandEvaluator.addTileYaku(game, pno, st, all, bits[0])
				| HandEvaluator.addMentsuYaku(game, pno, st, all, codes, mt, win.getNo(), bits[0], wind, seat);
		if (st.size() > 0) {
			if (mj.rules.isEnabled(217) && menzen && tsumo && (mt == 4 || mt == 1) && has(st, 39)) {
				TileEncoder.pushValue(st, 195);
				ym = true;
			}
			if (mj.rules.isEnabled(162) && has(st, 39) && has(st, 37) && has(st, 32)) {
				TileEncoder.pushValue(st, mj.rules.isEnabled(163) && pinfu[0] ? 150 : 149);
				ym = true;
			}
			if (!ym) {
				HandEvaluator.addAkaYaku(game, st, pno);
				HandEvaluator.addHaiCountYaku(game, st, pno, mt, win.getNo());
			}
			if (mj.rules.isEnabled(226) && st.size() == 1 && has(st, 204)) {
				TileEncoder.pushValue(st, 205);
				ym = true;
			}
		}
		ym |= situational(st, tsumo, actionNo);
		return finish(st, ym, fu, bonus[0], mt, atama, win, tsumo);
	}

	/** 七対子 */
	AgariData sevenPairs(int[] c, int[] all, Pai win, boolean tsumo, int actionNo) {
		int bits = 0;
		for (int k = 0; k < 34; k++) {
			if (c[k] >= 2) bits |= TileEncoder.encodeMan(k / 9, k % 9 + 1);
		}
		Stack st = new Stack();
		TileEncoder.pushValue(st, game.mjWork.rules.getValue(254) == 2 ? 225 : 26);
		if (tsumo) TileEncoder.pushValue(st, YAKU_TSUMO);
		boolean ym = HandEvaluator.addTileYaku(game, pno, st, all, bits);
		if (!ym) {
			HandEvaluator.addAkaYaku(game, st, pno);
			HandEvaluator.addHaiCountYaku(game, st, pno, 4, win.getNo());
		}
		ym |= situational(st, tsumo, actionNo);
		return finish(st, ym, HandEvaluator.scoreBases[game.mjWork.rules.getValue(254)], 0, 4, 0, win, tsumo);
	}

	static boolean has(Stack st, int id) {
		for (int i = 0; i < st.size(); i++) {
			if (((Integer) st.get(i)).intValue() == id) return true;
		}
		return false;
	}

	/** 状況役: riichi, ippatsu, haitei/houtei, rinshan, chankan; tenhou, chiihou and renhou (yakuman). */
	boolean situational(Stack st, boolean tsumo, int actionNo) {
		MjWork mj = game.mjWork;
		boolean ym = false;
		if (tsumo && pwk.suteInfo.length == 0 && noCallsYet() && !afterKan) {
			TileEncoder.pushValue(st, pwk.jikaze == 0 ? YAKU_TENHOU : YAKU_CHIIHOU);
			ym = true;
		} else if (!tsumo && game.canPlayerCallRon(pno)) {
			TileEncoder.pushValue(st, YAKU_RENHOU);
			ym = true;
		}
		if (isReach()) {
			TileEncoder.pushValue(st, pwk.doubleReachFlg ? YAKU_WREACH : YAKU_REACH);
			if (pwk.ippatsuFlg) TileEncoder.pushValue(st, YAKU_IPPATSU);
		}
		if (tsumo) {
			if (actionNo == 8 || mj.rinshanTsumo) TileEncoder.pushValue(st, YAKU_RINSHAN);
			else if (mj.lastTsumoF) TileEncoder.pushValue(st, YAKU_HAITEI);
		} else if (actionNo == 7) {
			TileEncoder.pushValue(st, YAKU_CHANKAN);
		} else if (mj.getRemainTsumo() <= 0) {
			TileEncoder.pushValue(st, YAKU_HOUTEI);
		}
		return ym;
	}

	/** Sorts the yaku, checks the han needed and fills an AgariData with dora and points. */
	AgariData finish(Stack st, boolean ym, int fu, int hosei, int machi, int janto, Pai win, boolean tsumo) {
		int cnt = HandEvaluator.sortYaku(st, ym);
		if (cnt == 0) return null;
		boolean menzen = isWaiting();
		int han = HandEvaluator.calcHan(HandEvaluator.yakuIds, cnt, !menzen);
		if (!ym && han < (game.isAbortFlag() ? 2 : 1)) return null;
		AgariData ad = new AgariData();
		ad.setYakuList(HandEvaluator.yakuIds, cnt);
		ad.oya = pwk.jikaze == 0;
		ad.fuuro = !menzen;
		ad.han0 = han;
		ad.fu = ym ? 0 : fu;
		ad.hosei = ym ? 0 : hosei;
		ad.machi = machi;
		ad.janto = janto;
		ad.reachFlag = isReach();
		ad.atariHai = new Pai(win);
		ad.pocchi = win.getPocchi();
		if (!ym) {
			MjWork mj = game.mjWork;
			int[] c = counts();
			if (pwk.tehaisu % 3 == 1) c[win.getNo()]++;
			int[] all = allCounts(c);
			ad.omoteDra = countDora(all, 0, mj.draCount);
			ad.uraDra = (isReach() && mj.uraDraOn) ? countDora(all, mj.draCount, mj.draListLen) : 0;
			ad.akaDra = countAka(win);
			ad.hanaDra = mj.rules.isEnabled(92) ? getDiscardLimit() : 0;
		}
		if (aliceCount >= 0 && aliceApplies(ad)) {
			ad.aliceCnt = aliceCount;
			ad.aliceYakuFlag = game.mjWork.rules.getValue(203) == 1;
		}
		ad.assignHanValues(game);
		return ad;
	}

	/** アリス (rule 203) for win ad: a closed hand, in riichi with rule 204, not under 王牌無し; 翻数加算 not for a 0-fu win. */
	boolean aliceApplies(AgariData ad) {
		ConfRules r = game.mjWork.rules;
		return r.getValue(203) != 0 && ad.isMenzen() && (!r.isEnabled(204) || isReach()) && !(r.getValue(203) == 1 && ad.fu == 0)
				&& !(r.getValue(267) == 0 && r.isEnabled(270));
	}

	int countDora(int[] all, int from, int to) {
		int n = 0;
		PaiN[] list = game.mjWork.draList;
		for (int i = from; i < to; i++) {
			if (list[i] != null && list[i].getData() >= 0 && list[i].getData() < 34) n += all[list[i].getData()];
		}
		return n;
	}

	int countAka(Pai win) {
		int n = (pwk.tehaisu % 3 == 1 && win.getAka()) ? 1 : 0;
		for (int i = 0; i < pwk.tehaisu; i++) if (pwk.tehai[i].getAka()) n++;
		FuuroInfo fi = pwk.fuuroInfo;
		for (int i = 0; i < fi.getLength(); i++) n += fi.getFuuro(i).akaCnt;
		return n;
	}

	boolean isDoraKind(int k) {
		if (game == null) return false;
		MjWork mj = game.mjWork;
		for (int i = 0; i < mj.draCount; i++) {
			if (mj.draList[i] != null && mj.draList[i].getData() == k) return true;
		}
		return false;
	}

	static boolean isYaochu(int k) {
		return k >= 27 || k % 9 == 0 || k % 9 == 8;
	}

	/////////////////////////////////////////////
	// 手牌の並べ替え
	/////////////////////////////////////////////

	int[] counts() {
		int[] c = new int[34];
		for (int i = 0; i < pwk.tehaisu; i++) {
			int k = pwk.tehai[i].getNo();
			if (k >= 0 && k < 34) c[k]++;
		}
		return c;
	}

	int melds() {
		return pwk.fuuroInfo.getLength();
	}

	/** Concealed counts plus the tiles of the melds (four for a kan). */
	int[] allCounts(int[] c) {
		int[] a = c.clone();
		FuuroInfo fi = pwk.fuuroInfo;
		for (int i = 0; i < fi.getLength(); i++) {
			FuuroData d = fi.getFuuro(i);
			if (d.type == 1) {
				int st = d.pai[3].getNo();
				for (int j = st; j < st + 3; j++) a[j]++;
			} else {
				a[d.pai[0].getNo()] += d.type >= 2 ? 4 : 3;
			}
		}
		return a;
	}

	/** Drops the tile at skip (none when -1) and sorts the hand; moveIndex records where each tile went. */
	void arrange(int skip) {
		boolean[] drop = new boolean[14];
		if (skip >= 0) drop[skip] = true;
		compact(drop);
	}

	void compact(boolean[] drop) {
		int n = pwk.tehaisu;
		int[] order = new int[n];
		int len = 0;
		for (int i = 0; i < n; i++) {
			pwk.moveIndex[i] = i;
			if (!drop[i]) order[len++] = i;
		}
		for (int i = 1; i < len; i++) {
			int v = order[i], j = i;
			while (j > 0 && key(pwk.tehai[order[j - 1]]) > key(pwk.tehai[v])) {
				order[j] = order[j - 1];
				j--;
			}
			order[j] = v;
		}
		Pai[] t = new Pai[len];
		boolean[] f = new boolean[len];
		for (int i = 0; i < len; i++) {
			t[i] = pwk.tehai[order[i]];
			f[i] = pwk.tenchi[order[i]];
			pwk.moveIndex[order[i]] = i;
		}
		for (int i = 0; i < 14; i++) {
			pwk.tehai[i] = i < len ? t[i] : new Pai(34);
			pwk.tenchi[i] = i < len && f[i];
			pwk.dispIndex[i] = i;
		}
		pwk.tehaisu = len;
	}

	static int key(Pai p) {
		return p.getNo() * 2 + (p.getAka() ? 1 : 0);
	}

	/////////////////////////////////////////////
	// HandEvaluator から
	/////////////////////////////////////////////

	/** Suit-by-number counts [4][9] to counts by tile kind. */
	static void copyCounts(int[][] counts, int[] flat) {
		for (int t = 0; t < 34; t++) flat[t] = counts[t / 9][t % 9];
	}

	static void restoreCounts(int[] flat, int[][] counts) {
		for (int t = 0; t < 34; t++) counts[t / 9][t % 9] = flat[t];
	}

	/** Sorts the first n values in ascending order. */
	static void sortValues(int[] a, int n) {
		Arrays.sort(a, 0, n);
	}
}

package com.cyrito.android.mahjongfree;

import java.io.Serializable;

/**
 * 捨て牌の情報クラス
 */
class SutehaiInfo implements Serializable {
	/** シリアライズ識別ID */
	private static final long serialVersionUID = 1L;

	/** 捨て牌情報 */
	Pai[] hai;

	/** それぞれのオプション(配列は常に40個数分固定) */
	int[] option;

	/** 捨て牌数 */
	int length;

	/** 立直牌指定 **/
	int reachPos;

	/** 種類ごとの数 */
	int[] count;

	/** ヤオチュウ牌数 */
	int yaochuCnt;

	/** ドラ牌数 */
	int doraCnt;

	/** オタ風数 */
	int otaCnt;

	/** ツモ切り以外の数 */
	int tedashiCnt;

	/**
	 * 初期化メソッド
	 */
	void reset( ) {
		// The no-arg constructor leaves every array null; call reset or clear before adding
		// discards. Capacity is fixed at 40.
		hai = new Pai[ 40 ];
		for( int i = 0 ; i < 40 ; i ++ ) { hai[i] = new Pai(); }
		option = new int[ 40 ];
		length = 0;
		reachPos = 0;
		count = new int[ 4 ];
		yaochuCnt = 0;
		doraCnt = 0;
		otaCnt = 0;
		tedashiCnt = 0;
	}

    /** コンストラクタ
     */
	public SutehaiInfo( ) {
	}
	
	// ディープコピー用
	SutehaiInfo( SutehaiInfo info ) {
		if( null != info ) {
			hai = new Pai[40];
			if( null != info.hai ) {
				// Each slot gets a new Pai; a null source hai leaves 40 null slots, and a null
				// source leaves everything default.
				for( int i = 0 ; i < 40 ; i ++ ) { hai[i] = new Pai(info.hai[i]); }
			}
			option = new int[ 40 ];
			if( null != info.option )
			{
				System.arraycopy( info.option, 0, option, 0, 40 );
			}
			length = info.length;
			reachPos = info.reachPos;
			count = new int[ 4 ];
			if( null != info.count )
			{
				System.arraycopy( info.count, 0, count, 0, 4 );
			}
			yaochuCnt = info.yaochuCnt;
			doraCnt = info.doraCnt;
			otaCnt = info.otaCnt;
			tedashiCnt = info.tedashiCnt;
		}
	}

	/**
	 * 捨て牌追加
	 * @param p 追加する捨て牌
	 * @param isTsumo ツモ切りかどうか
	 * @param pi プレイヤーインスタンスクラス
	 */
	void addDiscard( final Pai p, final boolean isTsumo , final PlayerClass pi ) {

		// ツモ切りする場合
		if( true == isTsumo ) {
			// Bit 4 marks a tsumogiri discard; addOption ORs more bits into the latest slot. A
			// 41st discard throws.
			option[ length ] = 4;
		}

		// 捨て牌登録
		hai[ length ++ ] = p;

		// Once setReached stores a nonzero position, later discards are kept but skip all
		// counters; the riichi tile itself was counted.
		if(reachPos < 1){
			/** まだ立直後の切り出しでない場合だけ情報をカウントする **/
			// カウントを1増やす
			final int index = pi.getTileType( p.getNo( ) );
			count[ index ] ++;

			// ヤオチュウ牌
			if( true == TileTable.isYaochu( p.getNo() ) ) {
				yaochuCnt ++;
			}

			// ドラ牌かどうか
			if( true == pi.isDora( p ) ) {
				doraCnt ++;
			}

			// オタ風
			if( 3 == index ) {
				if( false == pi.isYakuhai( p.getNo() ) ) {
					otaCnt ++;
				}
			}

			// ツモ切り系以外の数を格納
			if( false == isTsumo ) {
				tedashiCnt ++;
			}
		}
	}

	/**
	 * クリアする
	 */
	void clear() {
		reset( );
	}

	/**
	 * オプション追加
	 * @param op 追加するオプション値
	 */
	void addOption( final int op ) {
		// Affects the latest discard only; with no discards the index is -1 and it throws.
		option[ length - 1 ] |= op;
	}
	
	/* ***************************************************************************** */
	/* ***************************************************************************** 
	 *                              情報取得系
	 * ***************************************************************************** */
	/* ***************************************************************************** */

	/**
	 * 捨て牌全ての情報を返す
	 * @return 捨て牌リスト
	 */
	Pai[] getHai() { return hai; }

	/**
	 * 捨て牌全てのオプションを返す
	 * @return 捨て牌オプション
	 */
	int[] getOption() { return option; }

	/**
	 * 立直捨て牌を指し示すインデックス値を返す
	 * @return 立直捨て牌のインデックス値 リーチ無_ない場合は(-1)を返す
	 */
	int getReachIndex() {
		// reachPos is 1-based: riichi on the third discard stores 3 and returns 2; none returns
		// -1.
		return ( reachPos - 1 );
	}

	/**
	 * 捨て牌カウントを返す
	 * @param index 配列インデックス
	 * @return カウント値
	 */
	int getCount( final int index ) { return count[ index ]; }

	/**
	 * 現在有している捨て牌数を返す
	 * @return 捨て牌数
	 */
	int getLength() { return length; }

	/**
	 * 指定牌を河に捨てたかどうか
	 * @param pai 牌
	 * @return 捨てたか_true
	 */
	boolean containsHai(final int pai) {
		final int max = length;
		boolean ret = false;
		for( int i = 0 ; i < max ; i ++ ) {
			if( hai[i].getNo() == pai ){
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 空か
	 * @return 空か
	 */
	boolean isEmpty() { return (0 == length); }

	/**
	 * 立直指定されているか
	 * @return 立直指定_true
	 */
	boolean isReached() { 
		// True only while the riichi tile is the latest discard; one more discard makes it false.
		return ( (0 < length) && (reachPos == length) );
	}

	/**
	 * 立直指定を行う
	 */
	void setReached() { reachPos = length; }

	/**
	 * 全てヤオチュウか
	 * @return 全てヤオチュウか
	 */
	boolean isAllYaochu( ) {
		for( int i = 0 ; i < length ; i ++ ) {
			// A discard with bit 1 or 2 set fails like a non-yaochu tile; an empty river returns
			// true.
			if( 0 != ((option[i]) & 3 ) || false == TileTable.isYaochu( hai[i].getNo( ) ) ) {
				return false;
			}
		}
		return true;
	}
}

/*
 * A growable array of Object references with stack helpers. Elements occupy buf[0..dataSize),
 * bufSize is the allocated length, and incSize is the step by which add grows it. The no-arg
 * constructor makes that step 16, so capacity goes 16, 32, 48. ensureCapacity and reserveDefault
 * empty the vector; the copy constructor rebuilds elements of known types, while copyFrom shares
 * references.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

public class Vector implements Serializable{

	private static final long serialVersionUID = 1L ;

	static final int VECTOR_INC_SIZE = 16 ;

	Object buf[] ;  // バッファ
	int incSize ;  // 配列増加分
	int bufSize ; // バッファの大きさ
	int dataSize ; // バッファ内のデータ量

	Vector() {
		buf = null ;

		incSize = 0 ;
		bufSize = 0 ;
		dataSize = 0 ;

		reserveDefault();

	}

	boolean add( Object obj )
	{
		if( dataSize >= bufSize )
		{
			int i ;
			int newBufSize = bufSize + incSize ;
			Object newBuf[] = new Object[newBufSize] ;
			for( i = 0 ; i < bufSize ; i++ ){
				newBuf[i] = buf[i] ;
			}
			buf = newBuf ;
			bufSize = newBufSize ;
		}
		buf[dataSize++] = obj ;
		return true ;
	}

	/**
	 * Copies src's allocated slots by reference. It reallocates only when src's buffer is longer,
	 * in which case incSize also becomes that length.
	 */
	void copyFrom( Vector src )
	{
		int i ;
		int size = src.bufSize ;
		if( size > bufSize ){
			buf = new Object[size] ;
			incSize = size ;
			bufSize = size ;
		}
		if( buf != null ){
			for( i = 0 ; i < size ; i++ ){
				buf[i] = src.buf[i] ;
			}
			dataSize = src.dataSize ;
		}else{
			incSize = 0 ;
			bufSize = 0 ;
			dataSize = 0 ;
		}
	}

	Object get( int index )
	{
		if( index >= dataSize ){
			return null ;
		}
		return buf[index] ;
	}

	void clear()
	{
		release(false) ;
	}

	/**
	 * Empties the vector and keeps it usable, unlike clear(), which releases the buffer and leaves
	 * incSize at 0.
	 */
	void reset()
	{
		reserveDefault() ;
	}

	void release( boolean clearBuff )
	{
		if( buf != null ){
			if( clearBuff ){
				int i ;
				for( i = 0 ; i < dataSize ; i++ ){
					buf[i] = null ;
				}
			}
			buf = null ;
		}
		incSize = 0 ;
		bufSize = 0 ;
		dataSize = 0 ;
	}

	void reserveDefault()
	{
		ensureCapacity( VECTOR_INC_SIZE ) ;
	}

	/**
	 * Both branches install a fresh buffer and zero dataSize, so the contents are discarded even
	 * when no growth is needed.
	 */
	void ensureCapacity( int size )
	{
		if( size > bufSize ){
			clear() ;
			buf = new Object[size] ;
			incSize = size ;
			bufSize = size ;
		}else{
			buf = new Object[bufSize];
		}
		dataSize = 0 ;
	}

	/**
	 * On an empty vector, get(-1) passes the index check and buf[-1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	Object pop()
	{
		Object obj = get(dataSize-1);
		removeAt(dataSize-1);
		return obj ;
	}

	boolean push( Object obj )
	{
		return add(obj);
	}

	void removeAt( int pos )
	{
		int i ;
		for( i = pos ; i < dataSize-1 ; i++ ){
			buf[i] = buf[i+1];
		}
		--dataSize ;
		buf[dataSize] = null ;
	}

	int size()
	{
		return dataSize ;
	}

	public Vector(Vector src) {

		int i ;
		if( src != null ){
			incSize = src.incSize ;
			bufSize = src.bufSize ;
			dataSize = src.dataSize ;
			if( src.buf != null ){
				buf = new Object[src.buf.length] ;
				for( i = 0 ; i < src.buf.length ; i++ ){
					if( src.buf[i] != null ){
						// MentsuPattern, MentsuData, TehaiPattern and Integer elements are rebuilt
						// through their own constructors. A non-null element of any other type
						// leaves its slot null, although dataSize is still copied.
						if( src.buf[i] instanceof MentsuPattern ){
							buf[i] = new MentsuPattern( (MentsuPattern)src.buf[i] ) ;
						}else if( src.buf[i] instanceof MentsuData ){
							buf[i] = new MentsuData( (MentsuData)src.buf[i] ) ;
						}else if( src.buf[i] instanceof TehaiPattern ){
							buf[i] = new TehaiPattern( (TehaiPattern)src.buf[i] ) ;
						}else if( src.buf[i] instanceof Integer ){
							buf[i] = new Integer( ((Integer)src.buf[i]).intValue() ) ;
						}
					}
				}
			}
		}

	}
}

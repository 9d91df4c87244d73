/*
 * Vector subclass with an empty constructor and a copy constructor that hands the source to
 * Vector.
 */
package com.cyrito.android.mahjongfree;

public class Stack extends Vector {

	/** シリアライズ識別ID */
	private static final long serialVersionUID = 1L;

	Stack() { }

	/**
	 * コピーコンストラクタ
	 */
	public Stack( Stack a ) {
		super( a );
	}
	
}

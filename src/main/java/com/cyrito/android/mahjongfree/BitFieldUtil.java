/*
 * Masks fixed bit fields of an int: the low two bits stay as they are, and bits 2 and 3 stay in
 * place without a shift. For example, 0xF gives 3 and 12.
 */
package com.cyrito.android.mahjongfree;

public class BitFieldUtil {
	static int extractLowBits(int value) {
		return value & 0x3;
	}
	
	static int extractHighBits(int value) {
		return (value & 0xc);
	}	
}

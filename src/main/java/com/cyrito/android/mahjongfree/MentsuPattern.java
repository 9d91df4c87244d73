/*
 * A serializable pattern of up to 12 MentsuData slots with a MentsuCount. add fills slots from pos
 * upward, and reset sets len and rewinds pos.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class MentsuPattern implements Serializable {
	private static final long serialVersionUID = 1L;

	byte len, pos;
	MentsuCount mcnt = new MentsuCount();
	MentsuData[] mdat = new MentsuData[12];

	/**
	 * Stores a copy, so later changes to src leave the slot as it is. A 13th add without reset
	 * throws ArrayIndexOutOfBoundsException.
	 */
	void add(MentsuData src) {mdat[pos++] = new MentsuData(src);}
	/**
	 * Only pos and the counts are reset. Entries already in mdat stay until add overwrites them.
	 */
	void reset(int sz) {len = (byte)sz; pos = 0; mcnt.clear();}

	public MentsuPattern() {
		for(int i = 0; i < 12; ++i) {mdat[i] = new MentsuData();}
		}
	MentsuPattern(MentsuPattern src) {
		for(int i = 0; i < 12; ++i) {mdat[i] = new MentsuData();}
		if(src != null) {
			len = src.len;
			pos = src.pos;
			mcnt = new MentsuCount(src.mcnt);
			mdat = new MentsuData[12];
			if(src.mdat != null) {
				for(int i = 0; i < 12; ++i) {
					// Each slot is a new MentsuData, so the copy shares no slot objects with src;
					// a null slot in src becomes a zeroed entry.
					mdat[i] = new MentsuData(src.mdat[i]);
					}
				}
			}
		}
	}

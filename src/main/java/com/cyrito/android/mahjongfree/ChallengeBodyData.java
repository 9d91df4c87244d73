/*
 * Pairs rules built from the given ConfRules with a new RecordData initialized with 0, so both
 * serialize together as one object.
 */
package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class ChallengeBodyData implements Serializable {
	private static final long serialVersionUID = 1L;

	ConfRules confRules;
	RecordData recordData;

	ChallengeBodyData(ConfRules c) {
		confRules = new ConfRules(c);
		recordData = new RecordData();
		recordData.initialize(0);
	}
}

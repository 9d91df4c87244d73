package com.cyrito.android.mahjongfree;

import java.io.Serializable;

class PaiN implements Serializable {
private static final long serialVersionUID = 1L;

int data;

// getter
int getData() { return data; }

PaiN(int data) {
	this.data = data;
}

/**
 * A null obj leaves data at 0.
 */
public PaiN(final PaiN obj) {
	if(obj == null) { return; }
	data = obj.data;
} // end of PaiN(obj)

} // end of class PaiN

/*
 * Static helpers that each add a fixed offset to an int; addOffset442 computes i + 443 - 1, which
 * equals i + 442.
 */
package com.cyrito.android.mahjongfree;

public class IntOffsets {
    static int addOffset53(int i) {
        return i + 53;
    }

    static int addOffset57(int i) {
        return i + 57;
    }

    static int addOffset624(int i) {
        return i + 624;
    }

    static int addOffset442(int i) {
        return i + 443 - 1;
    }

    static int addOffset169(int i) {
        return i + 169;
    }

    static int addOffset159(int i) {
        return i + 159;
    }
}

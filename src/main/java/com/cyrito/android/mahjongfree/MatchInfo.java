/*
 * Holds one entry's texts, a count, enabled and optional flags, a code, and two optional int
 * arrays. Every constructor chains to the seven-argument one; those taking an opcode then set
 * code, and the longer ones add extras and then table.
 */
package com.cyrito.android.mahjongfree;

class MatchInfo {
    String title;
    String subtitle;
    String note;
    String tag;
    int count;
    int code;
    int extras[];
    int table[][];
    boolean enabled;
    boolean optional;

    MatchInfo(boolean flag, String s, String s1, int i, String s2, boolean flag1, String s3, int ai[]) {
        this(flag, s, s1, i, s2, flag1, s3);
        // extras and table stay null unless a constructor that takes them is used.
        extras = ai;
    }

    MatchInfo(boolean flag, String s, String s1, int i, String s2, boolean flag1, String s3) {
        enabled = flag;
        title = s;
        subtitle = s1;
        count = i;
        note = s2;
        tag = s3;
        optional = flag1;
        // Entries built without an opcode keep code at -1.
        code = -1;
    }

    MatchInfo(boolean flag, String s, String s1, int i, String s2, boolean flag1, String s3, int ai[], int ai1[][]) {
        this(flag, s, s1, i, s2, flag1, s3, ai);
        table = ai1;
    }

    MatchInfo(boolean flag, int opcode, String s, String s1, int i, String s2, boolean flag1, String s3, int ai[], int ai1[][]) {
        this(flag, opcode, s, s1, i, s2, flag1, s3, ai);
        table = ai1;
    }

    MatchInfo(boolean flag, int opcode, String s, String s1, int i, String s2, boolean flag1, String s3, int ai[]) {
        this(flag, opcode, s, s1, i, s2, flag1, s3);
        extras = ai;
    }

    MatchInfo(boolean flag, int opcode, String s, String s1, int i, String s2, boolean flag1, String s3) {
        this(flag, s, s1, i, s2, flag1, s3);
        code = opcode;
    }
}

/*
 * Runnable that asks GameState to show a two-button confirm saying open mode is on and records
 * will not count.
 */
package com.cyrito.android.mahjongfree;

class DualChoiceAlertTask implements Runnable {
    DualChoiceAlertTask(GameState w) { owner = w; }

    @Override
    public void run() {
        owner.showConfirm( "オープンモード有効", "　「オープンモード」が「オン」になっています。\n　戦績が反映されなくなりますが、よろしいですか？", "このまま始める", "オフにする" );
    }

    final GameState owner;
}

/*
 * Drives the rule list (ルールリスト) through Robolectric as a player would, using the tap, dialog and
 * wait helpers inherited from RuleScreens. One test saves the current rules into row 0 with a
 * title and a memo. It then changes rule 0 to 2 and saves that, restarts the app, finds the row
 * still there, and applies the row back, so rule 0 returns to 0 in memory and on file. The other
 * test fills row 1 with a default title and deletes it only after the confirmation's はい.
 */
package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cyrito.android.GameActivity;

import java.io.ObjectInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ルールリスト: a slot saved with its title and memo outlives the app and loads back into the rules; a slot deleted. */
@RunWith(RobolectricTestRunner.class)
public class RuleListTest extends RuleScreens {

    /**
     * slot is an index into rowViews, and id must name a TextView inside that row, or the cast
     * fails.
     */
    static String text(RuleListView l, int slot, int id) {
        return ((TextView) l.rowViews[slot].findViewById(id)).getText().toString();
    }

    /** A slot's file, as the list reads it at its next start. */
    static RuleData slotFile(int slot) throws Exception {
        // Files are named "rulelist_" plus the index, so row 1 is read from "rulelist_1". The
        // object is cast to RuleData, and try-with-resources closes the stream.
        try (ObjectInputStream in = new ObjectInputStream(GameActivity.instance.openFileInput("rulelist_" + slot))) {
            return (RuleData) in.readObject();
        }
    }

    @Test
    public void slotSavedOutlivesTheAppAndLoadsBack() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        RuleSettingsScreen s = openRules(g);
        // 保存リスト: the current rules (東風戦) into slot 1, with a title and a memo
        host.tap(s.centerButton);
        waitShown(g, GameState.HOME_RULELIST);
        RuleListView l = list(g);
        // An empty row shows 未使用 in its text_nouse view.
        assertEquals("未使用", text(l, 0, R.id.text_nouse));
        // Tapping an empty row opens the title input directly. Once the row holds rules, a tap
        // opens メニュー instead, where item 1 is the memo input.
        tap(l, l.rowViews[0]);
        host.type("東風戦のルール");
        answer(dialog("タイトル入力"), DialogInterface.BUTTON_POSITIVE);
        tap(l, l.rowViews[0]);
        pick(dialog("メニュー"), 1);
        host.type("持ち点30000点");
        answer(dialog("メモ入力"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("東風戦のルール", text(l, 0, R.id.text_title));
        assertEquals("持ち点30000点", text(l, 0, R.id.text_memo));
        // 戻る goes back to the editor, where the rules become 一荘戦
        host.tap(l.leftButton);
        waitShown(g, GameState.HOME_RULE);
        s = rules(g);
        // Rule 0 is set to 2 and saved, so that after the restart only loading the row can bring
        // it back to 0.
        change(s, 0, "試合長", 2);
        update(g, s);
        assertEquals(2, savedRules().getValue(0));

        // The process ends and starts again, so everything checked after this comes from files.
        g = restartHome();
        tapItem(g, GameState.HOME_RULELIST);
        waitShown(g, GameState.HOME_RULELIST);
        l = list(g);
        // A visible list_use view marks the row as occupied.
        assertEquals(View.VISIBLE, l.rowViews[0].findViewById(R.id.list_use).getVisibility());
        assertEquals("東風戦のルール", text(l, 0, R.id.text_title));
        assertEquals("持ち点30000点", text(l, 0, R.id.text_memo));
        // ルール設定へ反映: the editor opens with the slot's rules, to be saved with 更新
        tap(l, l.rowViews[0]);
        // Item 3 of メニュー applies the row's rules to the editor.
        pick(dialog("メニュー"), 3);
        waitShown(g, GameState.HOME_RULE);
        s = rules(g);
        // Two frames let the editor fill its rows before the value is read.
        host.frames(2);
        assertEquals("東風戦", shown(s, 0));
        // 更新 is enabled because the loaded 0 differs from the saved 2.
        assertTrue(s.leftButton.isEnabled());
        update(g, s);
        assertEquals(0, g.saveData.rules.getValue(0));
        assertEquals(0, savedRules().getValue(0));
    }

    /**
     * g must be replaced by the returned state, since the old one belongs to the ended process.
     */
    GameState restartHome() throws Exception {
        host.restart();
        return home();
    }

    @Test
    public void slotDeletedAfterConfirmation() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        tapItem(g, GameState.HOME_RULELIST);
        waitShown(g, GameState.HOME_RULELIST);
        RuleListView l = list(g);
        tap(l, l.rowViews[1]);
        // Accepting the title dialog without typing gives a default title beginning 設定ルール（.
        answer(dialog("タイトル入力"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(text(l, 1, R.id.text_title).startsWith("設定ルール（"));
        // The file is written as soon as the title is accepted.
        assertTrue(slotFile(1).existFlag);
        // いいえ keeps it
        tap(l, l.rowViews[1]);
        // Item 4 of メニュー is the delete entry.
        pick(dialog("メニュー"), 4);
        answer(dialog("削除確認"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, l.rowViews[1].findViewById(R.id.list_use).getVisibility());
        // はい deletes it
        tap(l, l.rowViews[1]);
        pick(dialog("メニュー"), 4);
        answer(dialog("削除確認"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("未使用", text(l, 1, R.id.text_nouse));
        assertEquals(View.VISIBLE, l.rowViews[1].findViewById(R.id.list_nouse).getVisibility());
        // After deletion the file can still be read, but its existFlag is false.
        assertFalse(slotFile(1).existFlag);
    }
}

/*
 * Handles a choice from the rule slot menu. It records the chosen item index in the static
 * RuleListView.pendingAction and closes the menu, then acts on RuleListView.selectedSlot. Items 0
 * and 1 open text input dialogs, and items 2 and 4 open yes/no confirm dialogs. Item 3 loads that
 * slot's rules, and item 5 swaps the slot with the one above it and saves both slots.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;
import android.text.InputType;

class RuleDialogClickListener implements DialogInterface.OnClickListener
{
    final RuleListView ruleList;
    RuleDialogClickListener(RuleListView list)
    {
        ruleList = list;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The index is stored before the switch, so it is kept for every item, even those that
        // only open a follow-up dialog.
        RuleListView.pendingAction = which;
        ruleList.menuShown = false;

        switch (which)
        {
            // Any index outside 0 to 5 only updates pendingAction and menuShown.
            default:
                break;
            case 0:
                // The input box starts with the slot's current title and is limited to 30
                // characters.
                ruleList.showInputDialog("タイトル入力", "　保存するルール設定のタイトル名を入力して下さい（最大３０文字）。", RuleListView.ruleSlots[RuleListView.selectedSlot].title, 30, InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                // The memo allows up to 300 characters and multi-line text.
                ruleList.showInputDialog("メモ入力", "　保存するルール設定についてのメモを入力して下さい（最大３００文字）。", RuleListView.ruleSlots[RuleListView.selectedSlot].memo, 300, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case 2:
                ruleList.showConfirmDialog("上書き確認", "　既に設定ファイルが存在しています。\n\n　上書きしてもよろしいですか？", "はい", "いいえ");
                break;
            case 3:
                SoundManager.getInstance().playSound(4);
                // The slot's rules and edit type are copied into static fields, and ready2 is
                // cleared.
                RuleListView.currentRules = RuleListView.ruleSlots[RuleListView.selectedSlot].getRules();
                RuleListView.pendingIndex = RuleListView.ruleSlots[RuleListView.selectedSlot].getEditType();
                ruleList.ready2 = false;
                break;
            case 4:
                ruleList.showConfirmDialog("削除確認", "　ここの保存内容を削除します。\n\n　よろしいですか？", "はい", "いいえ");
                break;
            case 5:
                SoundManager.getInstance().playSound(4);
                RuleData s = RuleListView.ruleSlots[RuleListView.selectedSlot];
                // This swap reads index selectedSlot - 1, so selectedSlot must be at least 1. At 0
                // it would throw ArrayIndexOutOfBoundsException.
                RuleListView.ruleSlots[RuleListView.selectedSlot] = RuleListView.ruleSlots[RuleListView.selectedSlot - 1];
                RuleListView.ruleSlots[RuleListView.selectedSlot - 1] = s;
                ruleList.setPending(RuleListView.selectedSlot - 1, 2);
                // Each slot is saved under "rulelist_" plus its index. For example, selectedSlot 3
                // writes rulelist_3 and rulelist_2 with their new contents.
                ruleList.writeSerializable(RuleListView.ruleSlots[RuleListView.selectedSlot], "rulelist_" + RuleListView.selectedSlot);
                ruleList.writeSerializable(RuleListView.ruleSlots[RuleListView.selectedSlot - 1], "rulelist_" + (RuleListView.selectedSlot - 1));
        }
    }
}

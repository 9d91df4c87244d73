/*
 * Applies the colour chosen in the picker dialog to the colour row that was being edited. It
 * writes the colour as a six-digit hex code into that row's edit field and paints the row's swatch
 * with it. Then it flags the page as changed so the save button updates. The dialog flag is
 * cleared and the picker removed on every path, even when the colour did not change.
 */
package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

class RuleColorClickListener implements DialogInterface.OnClickListener
{
    final RuleSettingsPage ruleEditor;

    RuleColorClickListener(RuleSettingsPage editor)
    {
        ruleEditor = editor;
    }

    public void onClick(DialogInterface arg0, int which)
    {
        ruleEditor.dialogOpen = false;
        SoundManager.getInstance().playSound(1);
        // The picked value is compared with editColor, the colour the row had when editing began.
        int pickedColor = ruleEditor.colorPicker.getRgb();

        // If the colour is the same, nothing is marked changed, but the picker is still removed
        // below.
        if (ruleEditor.editColor != pickedColor)
        {
            // The row's code and swatch take the colour; the page's saved codes (mainColorCode
            // and the others) are left alone, so that hasChanges still sees the change.
            String code;
        	// The row is found by comparing colorEditView by reference with each make* view. If
        	// none of them match, no field is written, but the page is still marked changed.
        	if (ruleEditor.colorEditView == ruleEditor.makeMainColor)
            {
                // Five zeros are prepended so that a short hex string can be padded. For example,
                // 0x00FF00 gives "ff00", then "00000ff00", and the substring below keeps "00ff00".
                code = new String("00000" + Integer.toHexString(pickedColor));
                // Keeping only the last six digits also drops any digits above the 24 colour bits.
                code = code.substring(code.length() - 6);
                ruleEditor.mainColorEdit.setText(code);
                // OR-ing in 0xFF000000 makes the swatch fully opaque, because setBackgroundColor
                // takes an ARGB int.
                ruleEditor.mainColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(code, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeSubColor)
            {
                code = new String("00000" + Integer.toHexString(pickedColor));
                code = code.substring(code.length() - 6);
                ruleEditor.subColorEdit.setText(code);
                ruleEditor.subColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(code, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeBaseColor)
            {
                code = new String("00000" + Integer.toHexString(pickedColor));
                code = code.substring(code.length() - 6);
                ruleEditor.baseColorEdit.setText(code);
                ruleEditor.baseColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(code, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeBoardColor)
            {
                code = new String("00000" + Integer.toHexString(pickedColor));
                code = code.substring(code.length() - 6);
                ruleEditor.boardColorEdit.setText(code);
                ruleEditor.boardColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(code, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeFrameColor)
            {
                code = new String("00000" + Integer.toHexString(pickedColor));
                code = code.substring(code.length() - 6);
                ruleEditor.frameColorEdit.setText(code);
                ruleEditor.frameColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(code, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeInfoColor)
            {
                code = new String("00000" + Integer.toHexString(pickedColor));
                code = code.substring(code.length() - 6);
                ruleEditor.infoColorEdit.setText(code);
                ruleEditor.infoColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(code, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeOyaColor)
            {
                code = new String("00000" + Integer.toHexString(pickedColor));
                code = code.substring(code.length() - 6);
                ruleEditor.oyaColorEdit.setText(code);
                ruleEditor.oyaColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(code, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeDigitColor)
            {
                code = new String("00000" + Integer.toHexString(pickedColor));
                code = code.substring(code.length() - 6);
                ruleEditor.digitColorEdit.setText(code);
                ruleEditor.digitColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(code, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makePaiColor)
            {
                code = new String("00000" + Integer.toHexString(pickedColor));
                code = code.substring(code.length() - 6);
                ruleEditor.paiColorEdit.setText(code);
                ruleEditor.paiColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(code, 16));
            }

            // changed is set before updateSaveButton so that the button reflects the edit.
            ruleEditor.changed = true;
            ruleEditor.updateSaveButton();
        }

        // The picker view is taken out of its parent whether or not a colour was applied.
        ruleEditor.colorPicker.removeFromParent();
    }
}

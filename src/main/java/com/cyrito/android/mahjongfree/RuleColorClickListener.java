package com.cyrito.android.mahjongfree;

import android.content.DialogInterface;

/**
 * Applies the picker's color to whichever color box opened it: one of the eight rule colors or the
 * tile color.
 */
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
        int pickedColor = ruleEditor.colorPicker.getRgb();

        // An unchanged color writes nothing and does not mark the page unsaved. The picker is
        // still dismissed below.
        if (ruleEditor.editColor != pickedColor)
        {
        	if (ruleEditor.colorEditView == ruleEditor.makeMainColor)
            {
                // Pads with zeros and keeps the last six hex digits. 0xFF gives "00000ff", then
                // "0000ff". 0xFF175D33 gives "ff175d33", then "175d33", so alpha is dropped.
                ruleEditor.mainColorCode = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.mainColorCode = ruleEditor.mainColorCode.substring(ruleEditor.mainColorCode.length() - 6);
                ruleEditor.mainColorEdit.setText(ruleEditor.mainColorCode);
                // The stored hex holds only RGB, so full alpha is ORed back in for the preview.
                // Six hex digits always fit in an int.
                ruleEditor.mainColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.mainColorCode, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeSubColor)
            {
                // Same pad-and-trim as the first box, for box 2.
                ruleEditor.subColorCode = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.subColorCode = ruleEditor.subColorCode.substring(ruleEditor.subColorCode.length() - 6);
                ruleEditor.subColorEdit.setText(ruleEditor.subColorCode);
                ruleEditor.subColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.subColorCode, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeBaseColor)
            {
                ruleEditor.baseColorCode = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.baseColorCode = ruleEditor.baseColorCode.substring(ruleEditor.baseColorCode.length() - 6);
                ruleEditor.baseColorEdit.setText(ruleEditor.baseColorCode);
                ruleEditor.baseColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.baseColorCode, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeBoardColor)
            {
                ruleEditor.boardColorCode = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.boardColorCode = ruleEditor.boardColorCode.substring(ruleEditor.boardColorCode.length() - 6);
                ruleEditor.boardColorEdit.setText(ruleEditor.boardColorCode);
                ruleEditor.boardColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.boardColorCode, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeFrameColor)
            {
                ruleEditor.frameColorCode = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.frameColorCode = ruleEditor.frameColorCode.substring(ruleEditor.frameColorCode.length() - 6);
                ruleEditor.frameColorEdit.setText(ruleEditor.frameColorCode);
                ruleEditor.frameColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.frameColorCode, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeInfoColor)
            {
                ruleEditor.infoColorCode = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.infoColorCode = ruleEditor.infoColorCode.substring(ruleEditor.infoColorCode.length() - 6);
                ruleEditor.infoColorEdit.setText(ruleEditor.infoColorCode);
                ruleEditor.infoColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.infoColorCode, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeOyaColor)
            {
                ruleEditor.oyaColorCode = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.oyaColorCode = ruleEditor.oyaColorCode.substring(ruleEditor.oyaColorCode.length() - 6);
                ruleEditor.oyaColorEdit.setText(ruleEditor.oyaColorCode);
                ruleEditor.oyaColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.oyaColorCode, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makeDigitColor)
            {
                ruleEditor.digitColorCode = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.digitColorCode = ruleEditor.digitColorCode.substring(ruleEditor.digitColorCode.length() - 6);
                ruleEditor.digitColorEdit.setText(ruleEditor.digitColorCode);
                ruleEditor.digitColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.digitColorCode, 16));
            }
            else if (ruleEditor.colorEditView == ruleEditor.makePaiColor)
            {
                ruleEditor.paiColorCode = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.paiColorCode = ruleEditor.paiColorCode.substring(ruleEditor.paiColorCode.length() - 6);
                ruleEditor.paiColorEdit.setText(ruleEditor.paiColorCode);
                ruleEditor.paiColorDisp.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.paiColorCode, 16));
            }

            // The page is flagged as unsaved and the save button refreshed only when the picked
            // color differs from the value at open.
            ruleEditor.changed = true;
            ruleEditor.updateSaveButton();
        }

        // Runs whether or not the color changed.
        ruleEditor.colorPicker.removeFromParent();
    }
}

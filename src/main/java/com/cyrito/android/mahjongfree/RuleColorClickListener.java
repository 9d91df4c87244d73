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
        int pickedColor = ruleEditor.colorPicker.getColor();

        // An unchanged color writes nothing and does not mark the page unsaved. The picker is
        // still dismissed below.
        if (ruleEditor.colorPickValue != pickedColor)
        {
        	if (ruleEditor.colorPickView == ruleEditor.colorBox1)
            {
                // Pads with zeros and keeps the last six hex digits. 0xFF gives "00000ff", then
                // "0000ff". 0xFF175D33 gives "ff175d33", then "175d33", so alpha is dropped.
                ruleEditor.colorHex1 = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.colorHex1 = ruleEditor.colorHex1.substring(ruleEditor.colorHex1.length() - 6);
                ruleEditor.colorText1.setText(ruleEditor.colorHex1);
                // The stored hex holds only RGB, so full alpha is ORed back in for the preview.
                // Six hex digits always fit in an int.
                ruleEditor.colorPreview1.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.colorHex1, 16));
            }
            else if (ruleEditor.colorPickView == ruleEditor.colorBox2)
            {
                // Same pad-and-trim as the first box, for box 2.
                ruleEditor.colorHex2 = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.colorHex2 = ruleEditor.colorHex2.substring(ruleEditor.colorHex2.length() - 6);
                ruleEditor.colorText2.setText(ruleEditor.colorHex2);
                ruleEditor.colorPreview2.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.colorHex2, 16));
            }
            else if (ruleEditor.colorPickView == ruleEditor.colorBox3)
            {
                ruleEditor.colorHex3 = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.colorHex3 = ruleEditor.colorHex3.substring(ruleEditor.colorHex3.length() - 6);
                ruleEditor.colorText3.setText(ruleEditor.colorHex3);
                ruleEditor.colorPreview3.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.colorHex3, 16));
            }
            else if (ruleEditor.colorPickView == ruleEditor.colorBox4)
            {
                ruleEditor.colorHex4 = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.colorHex4 = ruleEditor.colorHex4.substring(ruleEditor.colorHex4.length() - 6);
                ruleEditor.colorText4.setText(ruleEditor.colorHex4);
                ruleEditor.colorPreview4.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.colorHex4, 16));
            }
            else if (ruleEditor.colorPickView == ruleEditor.colorBox5)
            {
                ruleEditor.colorHex5 = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.colorHex5 = ruleEditor.colorHex5.substring(ruleEditor.colorHex5.length() - 6);
                ruleEditor.colorText5.setText(ruleEditor.colorHex5);
                ruleEditor.colorPreview5.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.colorHex5, 16));
            }
            else if (ruleEditor.colorPickView == ruleEditor.colorBox6)
            {
                ruleEditor.colorHex6 = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.colorHex6 = ruleEditor.colorHex6.substring(ruleEditor.colorHex6.length() - 6);
                ruleEditor.colorText6.setText(ruleEditor.colorHex6);
                ruleEditor.colorPreview6.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.colorHex6, 16));
            }
            else if (ruleEditor.colorPickView == ruleEditor.colorBox7)
            {
                ruleEditor.colorHex7 = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.colorHex7 = ruleEditor.colorHex7.substring(ruleEditor.colorHex7.length() - 6);
                ruleEditor.colorText7.setText(ruleEditor.colorHex7);
                ruleEditor.colorPreview7.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.colorHex7, 16));
            }
            else if (ruleEditor.colorPickView == ruleEditor.colorBox8)
            {
                ruleEditor.colorHex8 = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.colorHex8 = ruleEditor.colorHex8.substring(ruleEditor.colorHex8.length() - 6);
                ruleEditor.colorText8.setText(ruleEditor.colorHex8);
                ruleEditor.colorPreview8.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.colorHex8, 16));
            }
            else if (ruleEditor.colorPickView == ruleEditor.makePaiColorBox)
            {
                ruleEditor.paiColorHex = new String("00000" + Integer.toHexString(pickedColor));
                ruleEditor.paiColorHex = ruleEditor.paiColorHex.substring(ruleEditor.paiColorHex.length() - 6);
                ruleEditor.editPaiColor.setText(ruleEditor.paiColorHex);
                ruleEditor.paiColorPreview.setBackgroundColor(0xFF000000 | Integer.parseInt(ruleEditor.paiColorHex, 16));
            }

            // The page is flagged as unsaved and the save button refreshed only when the picked
            // color differs from the value at open.
            ruleEditor.pendingSave = true;
            ruleEditor.updateSaveButton();
        }

        // Runs whether or not the color changed.
        ruleEditor.colorPicker.dismiss();
    }
}

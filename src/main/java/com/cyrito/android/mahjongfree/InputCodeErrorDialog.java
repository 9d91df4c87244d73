/*
 * A Runnable that plays sound 35, picks an error message for the host's codeErrorIndex through a
 * preset table, and shows it in an alert dialog stored on the host.
 */
package com.cyrito.android.mahjongfree;

import android.app.AlertDialog;

class InputCodeErrorDialog implements Runnable {
    final RuleSettingsPage host;

    InputCodeErrorDialog(RuleSettingsPage a_host) {
        host = a_host;
    }

    @Override
    public void run() {
        SoundManager.getInstance().playSound(35);
        // The index goes through two tables: codeErrorIndex selects a PRESET_VALUES entry, and
        // that value selects the message.
        String strMessage = RuleSettingsPage.CODE_ERROR_MESSAGES[RuleSettingsPage.PRESET_VALUES[host.codeErrorIndex]];
        // setCancelable(false) stops the back key from dismissing the dialog, so the OK button is
        // the way out.
        host.dialog = new AlertDialog.Builder(host.activity).setTitle("入力コードエラー").setMessage(strMessage).setPositiveButton(
                "ＯＫ", new CancelDialogListener(this)).setCancelable(false).create();
        host.dialog.show();
    }
}

package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The theme code of 各種設定: copied to the clipboard, read back, and refused when it is bad. */
@RunWith(RobolectricTestRunner.class)
public class ThemeCodeTest extends SettingsScreen {

    /** コードをコピー puts the edited theme's code on the clipboard; after another theme, 設定コードから読込 brings it back. */
    @Test
    public void copiedCodePastedBackRestoresTheTheme() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        RuleSettingsPage page = openSettings(g);
        choose(page, page.themeSpinner, 5);
        choose(page, page.themeDesignSpinner, 2);
        choose(page, page.themeTableSpinner, 4);
        choose(page, page.themeBoardSpinner, 4);
        // 卓天板's colour made in the colour editor: 赤 entered as 51 (33ffff), then 色合い as 85
        // of 255, a third of the circle (green)
        tap(page, page.makeBoardColor);
        AlertDialog editor = dialog("カラー編集（ 卓天板 ）　　　");
        enter(page.colorPicker, 3, "［赤］入力", "51");
        enter(page.colorPicker, 0, "色合い入力", "85");
        shot("theme-color-editor");
        answer(editor, DialogInterface.BUTTON_POSITIVE);
        assertEquals("33ff33", page.boardColorEdit.getText().toString());

        String code = copyCode(page);
        choose(page, page.themeSpinner, 0);
        answer(dialog("変更確認"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, page.themeDesignSpinner.getSelectedItemPosition());
        assertEquals(0, page.themeTableSpinner.getSelectedItemPosition());
        choose(page, page.themeSpinner, 6);
        AlertDialog read = dialog("読み込み完了");
        shot("theme-code-read");
        answer(read, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, page.themeDesignSpinner.getSelectedItemPosition());
        assertEquals(4, page.themeTableSpinner.getSelectedItemPosition());
        assertEquals(4, page.themeBoardSpinner.getSelectedItemPosition());
        assertEquals("33ff33", page.boardColorEdit.getText().toString());
        assertEquals(code, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        update(g, page);
        int[] v = GameState.settings.confVals;
        assertEquals(2, v[Settings.OPTVALS_THEME_DESIGN]);
        assertEquals(4, v[Settings.OPTVALS_THEME_BOARD]);
        assertEquals(0x33ff33, v[Settings.OPTVALS_THEME_BOARD_COLOR]);
    }

    /** A code whose checksum fails, and one typed without its brackets, are refused, each with its message. */
    @Test
    public void badCodesAreRefusedWithTheirMessages() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        RuleSettingsPage page = openSettings(g);
        String code = copyCode(page);
        int design = page.themeDesignSpinner.getSelectedItemPosition();
        // one character of the data changed
        char[] c = code.toCharArray();
        int k = c.length / 2;
        c[k] = c[k] == 'A' ? 'B' : 'A';
        clipboard().setPrimaryClip(ClipData.newPlainText("", new String(c)));
        choose(page, page.themeSpinner, 6);
        AlertDialog error = dialog("入力コードエラー");
        assertEquals(5, page.codeErrorIndex);
        assertEquals(RuleSettingsPage.CODE_ERROR_MESSAGES[0], message(error));
        answer(error, DialogInterface.BUTTON_POSITIVE);
        // nothing on the clipboard: the code is typed in, without its brackets
        clipboard().clearPrimaryClip();
        choose(page, page.themeSpinner, 6);
        AlertDialog paste = dialog("貼り付けエラー");
        host.type(code.substring(1, code.length() - 1));
        answer(paste, DialogInterface.BUTTON_POSITIVE);
        error = dialog("入力コードエラー");
        shot("theme-code-error");
        assertEquals(1, page.codeErrorIndex);
        assertEquals(RuleSettingsPage.CODE_ERROR_MESSAGES[1], message(error));
        answer(error, DialogInterface.BUTTON_POSITIVE);
        assertEquals(design, page.themeDesignSpinner.getSelectedItemPosition());
        assertFalse(page.dialogOpen);
    }

    /** A value of the colour editor tapped and typed in. */
    void enter(ColorPickerPanel picker, int row, String title, String value) throws Exception {
        host.tap(picker.digitFields[row]);
        AlertDialog input = dialog(title);
        picker.inputField.setText("");
        host.type(value);
        answer(input, DialogInterface.BUTTON_POSITIVE);
    }

    /** コードをコピー and the notice's OK: the code on the clipboard. */
    String copyCode(RuleSettingsPage page) throws Exception {
        tap(page, page.codeButton);
        answer(dialog("書き込み完了"), DialogInterface.BUTTON_POSITIVE);
        String code = clipboard().getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(code.startsWith("[") && code.endsWith("]"));
        return code;
    }

    ClipboardManager clipboard() {
        return (ClipboardManager) GameState.getInstance().activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}

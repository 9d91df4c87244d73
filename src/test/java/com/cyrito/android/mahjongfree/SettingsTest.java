/*
 * Drives 各種設定 through Robolectric using the SettingsScreen helpers, which end the app's process
 * after each test. The first test changes sound, theme, board colour and the player's name, then
 * saves with 更新. It checks SoundManager and the board bitmap at once, and the same values again
 * after a restart. It then switches from the custom theme to a season's theme, checking that the
 * switch waits for its confirmation. The second test saves non-default values, resets them with
 * 初期化 and checks every default after saving. The third checks that the back key asks before
 * dropping a changed volume, which has already been applied live.
 */
package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 各種設定 from the home menu: its rows saved with 更新 and used by the game, 初期化, and 戻る with changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SettingsScreen {

    /** 更新 applies the changed rows at once; started again, the game and the page have them. */
    @Test
    public void changedSettingsAreAppliedAndSurviveARestart() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        RuleSettingsPage page = openSettings(g);
        // One tap flips the BGM checkbox, and the checks after 更新 expect BGM off.
        tap(page, page.soundBgmCheck);
        choose(page, page.soundVolumeSpinner, 2);
        // 卓天板 in a colour of its own, its code typed in
        choose(page, page.themeSpinner, 5);
        choose(page, page.themeTableSpinner, 4);
        choose(page, page.themeBoardSpinner, 4);
        tap(page, page.boardColorEdit);
        AlertDialog input = dialog("カラーコード入力");
        // The input is cleared first, so the six typed hex digits are the whole colour code.
        page.inputEdit.setText("");
        host.type("336699");
        answer(input, DialogInterface.BUTTON_POSITIVE);
        tap(page, page.playerNameEdit);
        input = dialog("名前入力");
        page.inputEdit.setText("");
        host.type("山田");
        answer(input, DialogInterface.BUTTON_POSITIVE);
        shot("settings-changed");
        update(g, page);
        assertFalse(SoundManager.getInstance().bgmEnabled);
        assertEquals(2, SoundManager.getInstance().volumeLevel);
        // The code 336699 with full alpha is 0xff336699. Reading it from the board bitmap shows 更新
        // has already redrawn the board in that colour.
        assertEquals(0xff336699, boardPixel());

        host.restart();
        g = home();
        assertFalse(SoundManager.getInstance().bgmEnabled);
        assertEquals(2, SoundManager.getInstance().volumeLevel);
        assertEquals(0xff336699, boardPixel());
        page = openSettings(g);
        assertFalse(page.soundBgmCheck.isChecked());
        assertEquals(2, page.soundVolumeSpinner.getSelectedItemPosition());
        assertEquals(5, page.themeSpinner.getSelectedItemPosition());
        assertEquals("336699", page.boardColorEdit.getText().toString());
        assertEquals("山田", page.playerNameEdit.getText().toString());
        // The saved name is also copied into playerNames[0].
        assertEquals("山田", GameState.playerNames[0]);
        // 更新 stays disabled while the page matches what is saved.
        assertFalse(page.leftButton.isEnabled());

        // a season's theme instead of カスタム is asked first: いいえ keeps カスタム, はい takes the season's designs
        choose(page, page.themeSpinner, 2);
        AlertDialog ask = dialog("変更確認");
        shot("settings-theme-change");
        answer(ask, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, page.themeSpinner.getSelectedItemPosition());
        // いいえ leaves both the theme (5) and the board (4) as they were.
        assertEquals(4, page.themeBoardSpinner.getSelectedItemPosition());
        choose(page, page.themeSpinner, 2);
        answer(dialog("変更確認"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, page.themeSpinner.getSelectedItemPosition());
        // はい also moves the board spinner to the season's own design, 2.
        assertEquals(2, page.themeBoardSpinner.getSelectedItemPosition());
        update(g, page);
        assertEquals(2, GameState.settings.designNo);
        // The frame table's board image now uses that design's board id.
        assertEquals(GameState.boardIds[2], MahjongFrameTables.currentFrameIds[GameState.IMG_BOARD]);
    }

    /** 初期化 asks first, then shows every default; saved, they are what the page opens with. */
    @Test
    public void resetPutsBackTheDefaults() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        RuleSettingsPage page = openSettings(g);
        // Three non-default values are saved first, so 初期化 has something to put back.
        choose(page, page.themeSpinner, 2);
        tap(page, page.nakarehaiHyoujiCheck);
        choose(page, page.replaySpeedSpinner, 1);
        update(g, page);
        assertEquals(2, GameState.settings.designNo);

        page = openSettings(g);
        // 初期化 is enabled only while the page differs from the defaults; it is disabled again once
        // they are restored.
        assertTrue(page.centerButton.isEnabled());
        host.tap(page.centerButton);
        answer(dialog("設定変更確認"), DialogInterface.BUTTON_POSITIVE);
        // The defaults are theme 4, 鳴かれ牌表示 off and replay speed position 4.
        assertEquals(4, page.themeSpinner.getSelectedItemPosition());
        assertFalse(page.nakarehaiHyoujiCheck.isChecked());
        assertEquals(4, page.replaySpeedSpinner.getSelectedItemPosition());
        assertFalse(page.centerButton.isEnabled());
        shot("settings-reset");
        update(g, page);
        assertEquals(4, GameState.settings.designNo);
        assertFalse(GameState.settings.confDisps[Settings.OPTDISP_NAKAREHAI]);
        // Replay speed position 4 gives getReplaySpeed() 5.
        assertEquals(5, GameState.getReplaySpeed());
        page = openSettings(g);
        assertTrue(page.isDefault());
        assertFalse(page.centerButton.isEnabled());
    }

    /** 戻る with a change asks before dropping it: いいえ stays, はい closes and puts back the volume tried. */
    @Test
    public void backWithChangesAsksBeforeDroppingThem() throws Exception {
        host.start(1080, 1920);
        GameState g = home();
        RuleSettingsPage page = openSettings(g);
        // The chosen volume reaches SoundManager at once, before any save.
        choose(page, page.soundVolumeSpinner, 3);
        assertEquals(3, SoundManager.getInstance().volumeLevel);
        host.back();
        answer(dialog("取り消し確認"), DialogInterface.BUTTON_NEGATIVE);
        // いいえ keeps the page open with its change flag still set.
        assertTrue(page.changed);
        host.back();
        AlertDialog ask = dialog("取り消し確認");
        shot("settings-revert");
        answer(ask, DialogInterface.BUTTON_POSITIVE);
        // Twenty frames give the page time to close before home is checked.
        host.frames(20);
        assertEquals(-1, g.openScreen);
        // The tried volume is put back to 0, the saved soundVol.
        assertEquals(0, SoundManager.getInstance().volumeLevel);
        assertEquals(0, GameState.settings.soundVol);
    }

    /**
     * Reads the centre pixel of the board bitmap as an ARGB int, the colour the board is drawn in.
     */
    int boardPixel() {
        android.graphics.Bitmap board = DrawCanvas.getInstance().bitmaps[GameState.IMG_BOARD];
        return board.getPixel(board.getWidth() / 2, board.getHeight() / 2);
    }
}

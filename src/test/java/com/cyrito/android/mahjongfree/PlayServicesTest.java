/*
 * Launches the Mahjong activity while GoogleApiAvailability.availability is 1, and checks that an
 * alert dialog is showing whose positive button reads 更新.
 */
package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {
    @Test
    public void missingPlayServicesShowTheUpdateDialog() throws Exception {
        // This static value outlives the test, so the finally block puts it back to 0 for the
        // tests that run after this one.
        GoogleApiAvailability.availability = 1;
        try {
            // setup() takes the activity through create, start and resume, so any dialog opened
            // during launch exists before the next line reads it.
            Robolectric.buildActivity(Mahjong.class).setup();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        } finally {
            GoogleApiAvailability.availability = 0;
        }
    }
}

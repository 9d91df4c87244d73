package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 役一覧: each row with its sample tiles; the button between 標準役 and ローカル役. */
@RunWith(RobolectricTestRunner.class)
public class YakuListTest extends GuideScreens {

    @Test
    public void aYakuRowShowsItsTilesAndTheLocalYakuFollow() throws Exception {
        GameState g = home();
        openOthers(g, GameState.HOME_YAKU);
        assertEquals("標準役", text(R.id.subTitle));
        View row = firstRow();
        assertEquals("立直", ((android.widget.TextView) row.findViewById(R.id.yaku_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.sampleGroup).getVisibility());
        // the picture is the row of tiles drawn from the tile images: wider than high, and not blank
        Bitmap tiles = ((RoundedBitmapDrawable) ((ImageView) row.findViewById(R.id.sample)).getDrawable()).getBitmap();
        assertTrue(tiles.getWidth() > tiles.getHeight() * 10);
        assertNotEquals(0, tiles.getPixel(tiles.getWidth() / 28, tiles.getHeight() / 2) >>> 24);
        host.tap(view(R.id.centerBT));
        for (int f = 0; f < 60 && !(g.screenShown && RuleSettingsActivity.hasPendingChanges); f++) {
            host.frames(1);
        }
        host.frames(2);
        assertEquals("ローカル役", text(R.id.subTitle));
        assertEquals("オープン立直", ((android.widget.TextView) firstRow().findViewById(R.id.yaku_name)).getText().toString());
    }

    /** The first yaku of the first han group. */
    View firstRow() {
        ViewGroup group = (ViewGroup) ((ViewGroup) view(R.id.yaku_list)).getChildAt(0);
        return ((ViewGroup) group.findViewById(R.id.yaku_unit)).getChildAt(0);
    }
}

/*
 * Two その他 screens are driven through the helpers of GuideScreens: ヘルプセンター, where an FAQ row is
 * opened and closed and the contact button is tapped, and 更新情報, where the shown version and the
 * review button are checked. Each tap's outgoing intent is read from Robolectric's record of
 * started activities.
 */
package com.cyrito.android.mahjongfree;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.cyrito.android.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** ヘルプセンター and 更新情報: an FAQ answer opened and closed, the contact mail, and the release notes of this version. */
@RunWith(RobolectricTestRunner.class)
public class HelpInfoTest extends GuideScreens {

    @Test
    public void aQuestionOpensItsAnswerAndTheContactButtonWritesAMail() throws Exception {
        GameState g = home();
        openOthers(g, GameState.HOME_HELP);
        // The first row of the FAQ group stands for every question; its answer block starts
        // hidden.
        View item = ((ViewGroup) view(R.id.faq_group)).getChildAt(0);
        View answer = item.findViewById(R.id.answerBlock);
        assertEquals(View.GONE, answer.getVisibility());
        host.tap(item.findViewById(R.id.questionBlock));
        assertEquals(View.VISIBLE, answer.getVisibility());
        // A tap on the answer itself hides it again, so the question is not the only way to close
        // it.
        host.tap(answer);
        assertEquals(View.GONE, answer.getVisibility());
        // a mail app on the device takes the mail
        ResolveInfo mailer = new ResolveInfo();
        mailer.activityInfo = new android.content.pm.ActivityInfo();
        mailer.activityInfo.packageName = "com.example.mail";
        mailer.activityInfo.name = "Compose";
        // Registered so that a SENDTO intent for a mailto URI resolves to an activity in the
        // test's package manager, which otherwise knows no mail app.
        Shadows.shadowOf(GameActivity.instance.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailer);
        // Scrolled first so the button sits in the page's middle, as a finger would find it.
        scrollTo(view(R.id.mailToBT));
        host.tap(view(R.id.mailToBT));
        // The intent the tap started, taken off Robolectric's queue; null here would mean nothing
        // was started.
        Intent mail = Shadows.shadowOf(GameActivity.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("【四人麻雀】問い合わせ（アプリから）", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theUpdateInfoShowsTheAppsVersion() throws Exception {
        GameState g = home();
        openOthers(g, GameState.HOME_INFO);
        // Read from the package manager, so the check follows whatever versionName the build
        // carries.
        String versionName = GameActivity.instance.getPackageManager().getPackageInfo(GameActivity.instance.getPackageName(), 0).versionName;
        assertEquals(versionName, text(R.id.topVersion));
        scrollTo(view(R.id.reviewBT));
        host.tap(view(R.id.reviewBT));
        Intent store = Shadows.shadowOf(GameActivity.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.cyrito.android.mahjongfree", store.getDataString());
    }
}

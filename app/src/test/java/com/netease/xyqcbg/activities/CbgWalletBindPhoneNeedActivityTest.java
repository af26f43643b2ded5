/*
 * Enters xyq, taps the bind button, and expects a plain ACTION_VIEW intent whose data is the
 * binding page's address. The notice must finish in the same click. Unlike the tip page, the
 * binding page here goes out as a view intent rather than inside the app's web activity.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Games;

/** The wallet's bind-a-phone notice hands the binding to the game config's page and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CbgWalletBindPhoneNeedActivityTest {
    @Test
    public void buttonOpensTheConfiguredBindingPage() {
        Games.enter("xyq");
        CbgWalletBindPhoneNeedActivity activity = Robolectric.buildActivity(CbgWalletBindPhoneNeedActivity.class).setup().get();
        activity.findViewById(R.id.btn_to_bind).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // String.valueOf turns the Uri into text and gives "null" instead of throwing when no data
        // was set, so a missing address fails as a mismatch.
        assertEquals("https://reg.account.example/minerex/controller/mob/index.jsp", String.valueOf(opened.getData()));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Runs under NewUser, a TestApp whose agreedBefore returns false, so the launcher starts as if
 * consent was never given. It builds the launcher page, takes the latest dialog as the consent
 * dialog, checks its title and text, taps its agree button, then checks that the dialog closed,
 * the agreement setting is stored, and AppGlobals.analytics was set by the start-up the tap
 * released.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.dialog.LicenseDialog;
import com.netease.cbg.setting.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.AppGlobals;

/** The first start: the start-up that reads device ids waits for the user's consent to the privacy policy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstStartTest.NewUser.class)
public class FirstStartTest {
    public static class NewUser extends TestApp {
        @Override
        protected boolean agreedBefore() {
            return false;
        }
    }

    @Test
    public void startUpRunsOnceTheUserAgrees() {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(AppGlobals.analytics); // CbgApp's start-up hasn't run
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        // The cast fails with ClassCastException if any other dialog was shown after the consent
        // dialog during setup.
        LicenseDialog consent = (LicenseDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // assertSame ties the seen text to the dialog's own title view, not to any text elsewhere
        // in its window.
        assertSame(consent.titleView, Tap.seen(consent.getWindow().getDecorView(), "隐私政策"));
        assertTrue(consent.contentView.getText().toString().contains("设备标识"));

        Tap.view(consent.rightButton, "the agree button");
        assertFalse(consent.isShowing());
        assertTrue(AppSettings.getInstance().isAgreementUrlChecked.value());
        // Null before the tap and set after it: the start-up ran on consent, not at launch.
        assertNotNull(AppGlobals.analytics);
    }
}

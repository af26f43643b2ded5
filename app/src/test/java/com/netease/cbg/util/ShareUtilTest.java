/*
 * Starts saving a long screenshot from a bare activity, using a web poster provider whose page
 * never finishes loading here. The latest dialog is captured as the saving dialog, and then six
 * seconds of main-looper time pass. By then the failure toast must be shown and that dialog must
 * be closed.
 */
package com.netease.cbg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.netease.cbg.unishare.WebPosterProvider;
import com.netease.ps.unisharer.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import run.TestApp;
import run.Views;

/** Saving a long screenshot whose poster page never finishes loading: the failure toast, and the saving dialog closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShareUtilTest {
    @Test
    public void aPosterThatIsNotReadyClosesTheSavingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent("邀请下载");
        ShareUtil.INSTANCE.saveLongScreenshot(activity, content, new WebPosterProvider("https://cbg.example.com/poster.html"), false);
        // Read straight after the call and before any looper time passes, so the latest dialog is
        // the one saveLongScreenshot opened.
        Dialog saving = ShadowDialog.getLatestDialog();
        // Moves the main looper's clock six seconds ahead, running every task due within that
        // span, so any timed give-up up to six seconds has taken effect before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("生成失败，请稍后重试", Views.toast());
        assertFalse(saving.isShowing());
    }
}

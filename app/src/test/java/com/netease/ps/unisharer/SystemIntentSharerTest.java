/*
 * Exercises SystemIntentSharer through its two entry points. One is an action created for one
 * resolved target app, whose execute starts an ACTION_SEND intent aimed at that app's activity.
 * The other is the static createShareIntent builder, which picks the text and MIME type from the
 * content's kind. Robolectric records started activities instead of launching them, so each check
 * reads the intent back from the shadow.
 */
package com.netease.ps.unisharer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemIntentSharerTest {

    /**
     * Builds the minimal ResolveInfo a share-target query would return, with only the package and
     * activity class set. The class is the package plus ".SendActivity", so the expected id below
     * takes the short form with a leading dot after the slash.
     */
    private static ResolveInfo app(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".SendActivity";
        return info;
    }

    @Test
    public void sharesALinkToTheChosenApp() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent content = new ShareContent("equip http://cbg.test/equip/1").setTitle("Equip");
        content.contentType = 1;
        ShareProvider sharer = new SystemIntentSharer(context);

        ShareAction action = sharer.createActionFor(content, app("com.example.chat"));
        assertEquals("com.example.chat/.SendActivity", action.getId());
        action.execute();

        // getNextStartedActivity removes the intent from Robolectric's queue and returns null if
        // execute started nothing, in which case the next assertion throws rather than failing
        // cleanly.
        Intent sent = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName("com.example.chat", "com.example.chat.SendActivity"), sent.getComponent());
        assertEquals("equip http://cbg.test/equip/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The content's title is expected as the subject, while its text goes unchanged into
        // EXTRA_TEXT.
        assertEquals("Equip", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void textSendsTheSummaryAndAnImageShareNeedsItsImage() {
        Application context = RuntimeEnvironment.getApplication();
        // With a summary set, the summary is expected as EXTRA_TEXT, so the constructor's
        // "ignored" text never reaches the intent.
        ShareContent text = new ShareContent("ignored").setSummary("summary");
        Intent intent = SystemIntentSharer.createShareIntent(context, text, true);
        assertEquals("text/plain", intent.getType());
        assertEquals("summary", intent.getStringExtra(Intent.EXTRA_TEXT));

        ShareContent image = new ShareContent("pic");
        image.contentType = 4;
        // The try ends with its own AssertionError so that a silent return fails the test;
        // AssertionError is an Error, not a RuntimeException, so the catch below cannot swallow
        // it.
        try {
            SystemIntentSharer.createShareIntent(context, image, true);
            throw new AssertionError("an image share without an image must fail");
        } catch (RuntimeException expected) {
            assertEquals("You must specify image field for image type", expected.getMessage());
        }
    }
}

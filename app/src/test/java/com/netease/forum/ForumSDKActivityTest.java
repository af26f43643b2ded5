/*
 * Checks the forum SDK's entry and its page screen under Robolectric. The first test runs
 * AsyncTasks inline and idles the main looper so openGameForum finishes at once, then expects a
 * showing dialog and no started screen. The second sets a theme with a 120-pixel action bar, opens
 * the post page through createIntent, and reads the title, the bar height and the back icon size
 * before pressing back. clearTheme resets the static theme after each test so one test's theme
 * never reaches the next.
 */
package com.netease.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.netease.forum.widget.RIdentifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ForumSDKActivityTest {

    @After
    public void clearTheme() {
        // Resetting to null keeps the 120-pixel theme of one test out of the others.
        ThemeManager.setThemeConfig(null);
    }

    @Test
    public void openGameForumShowsTheConfigErrorAndOpensNoScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ForumApi.init(host);
        // Running each task on the calling thread makes openGameForum's background work finish
        // before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ForumApi(host, "xyq", "player", "cbg1").openGameForum();
        // Idling delivers any posted work so the dialog is already showing when checked.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void postPageGetsTheThemedActionBarAndBackFinishes() {
        // The host is only created, not set up; here it just serves as the context for init, the
        // api and createIntent.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        ForumApi.init(host);
        ForumApi api = new ForumApi(host, "xyq", "player", "cbg1");
        ThemeConfig theme = api.createDefaultTheme();
        // The height set here is expected back as the action bar's layout height.
        theme.mActionBarHeight = 120;
        api.setTheme(theme);
        Bundle args = new Bundle();
        // The hint extra is expected to become the action bar title.
        args.putString("hint", "发表新帖");

        ForumSDKActivity activity = Robolectric.buildActivity(ForumSDKActivity.class,
                ForumSDKActivity.createIntent(host, "post", args)).setup().get();

        assertEquals("发表新帖", ((TextView) activity.findViewById(RIdentifier.id.forum_sdk__action_title)).getText().toString());
        assertEquals(120, activity.findViewById(RIdentifier.id.forum_sdk__actionbar).getLayoutParams().height);
        // An icon size of -1 makes the back icon as tall as the bar.
        assertEquals(120, activity.findViewById(RIdentifier.id.forum_sdk__action_bar_back_icon).getLayoutParams().width);
        activity.findViewById(RIdentifier.id.forum_sdk__action_bar_back_bt).performClick();
        // The back button click alone is enough to finish the page.
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks both sides of the handoff to the bare web page. The start helper packs the url, user
 * agent and landscape flag into an intent, and that captured intent is fed to a freshly built
 * PureWebActivity, which must read all three back.
 */
package com.netease.cbg.react.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.netease.cbgbase.web.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/** The bare web page loads the given url with the given user agent, in landscape when asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PureWebActivityTest {

    @Test
    public void loadsTheUrlWithTheGivenAgentInLandscape() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The final true is the landscape request, checked against the page's requested
        // orientation.
        PureWebActivity.Companion.start(caller, "https://cbg.test/game.html", "cbg-rn", true);
        PureWebActivity page = Robolectric.buildActivity(PureWebActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // The web view is expected as the first child of the content frame; any other layout makes
        // this cast fail.
        BaseWebView web = (BaseWebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://cbg.test/game.html", web.getLastUrl());
        assertEquals("cbg-rn", web.getUserAgentString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }
}

/*
 * Starts the H5 container the way callers do, through WebActivity.start, and builds the page from
 * the started intent. It checks that the WebView loaded the url and that the title is shown.
 * Before any handler is registered, the options menu has no share item. Once a handler is
 * registered for the same url and the main looper has run, the share item appears and clicking its
 * action view calls that handler.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;
import run.Views;

/**
 * The H5 container (as the wallet's help button opens it) loads the url under the given title; a
 * share handler that a page registers for its url shows the share item, and the item calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WebActivityTest {
    @Test
    public void loadsTheUrlAndSharesThroughTheRegisteredHandler() {
        Games.enter("xyq");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://cbg.example.com/help/index.html";
        WebActivity.start(host, url, "帮助中心");
        // WebActivity.start only starts the activity from the host; the intent is taken back here
        // so the page can be built from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = Views.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(Views.texts(page.getWindow().getDecorView()).contains("帮助中心"));
        Menu menu = shadowOf(page).getOptionsMenu();
        // No share item yet: it must appear only after a handler is registered below.
        assertNull(menu.findItem(R.id.action_share));

        // The lambda can only change an element of a final array, so the call is recorded in this
        // one-slot array.
        boolean[] shared = {false};
        page.setMenuItemListener(url, item -> shared[0] = true);
        // Running the main looper lets the page rebuild its options menu; before that, the share
        // item would not be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MenuItem share = shadowOf(page).getOptionsMenu().findItem(R.id.action_share);
        share.getActionView().performClick();
        assertTrue(shared[0]);
    }
}

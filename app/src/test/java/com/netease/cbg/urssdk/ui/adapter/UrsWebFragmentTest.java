/*
 * Opens UrsWebFragment inside FragmentContainerActivity through NavigationHelper's intent, then
 * drives the fragment directly. setUrl must reach the page's WebView, whose shadow records the
 * last loaded URL. The same WebView's client is then handed a link of another scheme: it must
 * claim the link by returning true and start an ACTION_VIEW activity with it.
 */
package com.netease.cbg.urssdk.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.netease.cbg.urssdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import navigation.FragmentContainerActivity;
import navigation.NavigationHelper;

/** The older URS web page (nothing opens it: the fragment page shows it); links of other schemes go to other apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class UrsWebFragmentTest {
    @Test
    public void loadsTheUrlAndHandsOtherSchemesToOtherApps() {
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class,
                NavigationHelper.createIntent(RuntimeEnvironment.getApplication(), UrsWebFragment.class, null)).setup().get();
        // The container shows only this fragment, so index 0 is it; the cast fails if the
        // container shows anything else.
        UrsWebFragment web = (UrsWebFragment) page.getSupportFragmentManager().getFragments().get(0);
        web.setUrl("http://127.0.0.1/help");
        WebView view = page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/help", shadowOf(view).getLastLoadedUrl());

        // Returning true means the WebView does not load the link itself; the activity start is
        // recorded on the page's shadow, where the next line reads it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business"));
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("weixin://dl/business", other.getDataString());
    }
}

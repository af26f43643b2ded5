/*
 * Builds an advert of type webview and lets the advert click listener start the ad page from a
 * plain host activity. That page is then built from the started intent to check its title and the
 * URL it loaded. Finishing the page is expected to start LoadingActivity.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.netease.cbg.R;
import com.netease.cbg.common.AdvertiseClickListener;
import com.netease.cbg.models.Advertise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/** A "webview" advert opens its page in the ad web page under its title; closing it brings the launcher back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AdvertiseWebviewActivityTest {
    @Test
    public void showsTheAdvertsPageAndReturnsToTheLauncher() {
        // A bare activity is enough as host, since only the intent it is asked to start is read.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Advertise ad = new Advertise();
        ad.type = "webview";
        ad.title = "春节活动";
        ad.url = "http://127.0.0.1/activity/spring.html";
        // The click is made with no view passed in.
        new AdvertiseClickListener(host, ad, null).onClick(null);
        Intent intent = shadowOf(host).getNextStartedActivity();

        AdvertiseWebviewActivity page = Robolectric.buildActivity(AdvertiseWebviewActivity.class, intent).setup().get();
        assertEquals("春节活动", page.getTitle().toString());
        // The web view's last loaded URL must be exactly the advert's URL.
        assertEquals(ad.url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        page.finish();
        assertEquals(LoadingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

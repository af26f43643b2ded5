/*
 * Each test builds an activity straight from its intent and reads the URL that webView1 last
 * loaded, through the Robolectric WebView shadow. The notification page is also checked for a blue
 * bar, found as the parent of title_bar, and for starting LoadingActivity when it finishes.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;

import com.netease.cbg.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older web pages on the older base (only the manifest names them: opened by their intents). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class OlderWebPagesTest {
    @Test
    public void myEpayOpensThePaySite() {
        MyEpayActivity page = Robolectric.buildActivity(MyEpayActivity.class).setup().get();
        assertEquals("我的网易宝", page.getTitle().toString());
        // The pay page is built without extras, so this URL is fixed by the page itself.
        assertEquals("https://epay.163.com/", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void notificationDetailShowsItsPageAndReturnsToTheLauncher() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)
                .putExtra("url", "http://127.0.0.1/notice/1");
        NotificationDetailActivity page = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        assertEquals("消息详情", page.getTitle().toString());
        assertEquals("http://127.0.0.1/notice/1", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        View bar = (View) page.findViewById(R.id.title_bar).getParent();
        assertEquals(Color.BLUE, ((ColorDrawable) bar.getBackground()).getColor());

        // After finish() is called directly, the shadow records LoadingActivity as the next
        // started activity.
        page.finish();
        assertEquals(LoadingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Starts the SDK's feedback activity, calls its JavaScript bridge's openPage with a url, and
 * expects the next started activity to be BannerActivity. That recorded intent is then used to
 * build and show BannerActivity, and after idling the main looper its banner WebView's last loaded
 * url must be the one passed to openPage.
 */
package com.netease.cc.activity.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.cc.activity.more.feedback.FeedBackActivity;
import com.netease.cc.js.WebViewJavascriptBridge;
import com.netease.cc.sdkwrapper.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The live-room SDK's web page: a web page of the SDK (here its feedback page) opens a link in it
 * through the JS bridge's openPage, and it loads that link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BannerActivityTest {

    @Test
    public void aWebPageOpensALinkInIt() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        WebView feedbackWeb = feedback.findViewById(R.id.webview_feedback_index);
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(feedbackWeb.getView())
                .getJavascriptInterface("WebViewJavascriptBridgeNative");
        // The payload holds only the url to open.
        bridge.callNative("openPage", "{\"url\":\"http://127.0.0.1/event\"}", "1");
        // Idled so any bridge work posted to the main thread runs before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Robolectric records started activities instead of launching them, so the intent is read
        // from the feedback activity's shadow.
        Intent opened = shadowOf(feedback).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the recorded intent, so the page gets whatever openPage put in it.
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, opened).setup().visible().get();
        // Five 100 ms idles let chained posts to the main looper run before the url is read.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        WebView web = page.findViewById(R.id.webview_banner);
        assertEquals("http://127.0.0.1/event", shadowOf(web.getView()).getLastLoadedUrl());
    }
}

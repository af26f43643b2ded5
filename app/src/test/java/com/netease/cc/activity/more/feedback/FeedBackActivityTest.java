package com.netease.cc.activity.more.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.netease.cc.constants.UrlHelper;
import com.netease.cc.constants.WebUrlConstants;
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
 * The live-room SDK's feedback page (nothing in the build starts it; its manifest entry opens it
 * by its intent): it loads the SDK's feedback web page under its title, and the web page may set
 * the title through the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FeedBackActivityTest {

    @Test
    public void theFeedbackWebPageLoadsAndSetsItsTitle() {
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView title = page.findViewById(R.id.text_toptitle);
        WebView web = page.findViewById(R.id.webview_feedback_index);
        assertEquals(page.getString(R.string.title_feedback), title.getText().toString());
        assertEquals(UrlHelper.getFullUrl(WebUrlConstants.FEEDBACK_PAGE), shadowOf(web.getView()).getLastLoadedUrl());

        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(web.getView())
                .getJavascriptInterface("WebViewJavascriptBridgeNative");
        bridge.callNative("setTitle", "{\"title\":\"My reports\"}", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("My reports", title.getText().toString());
    }
}

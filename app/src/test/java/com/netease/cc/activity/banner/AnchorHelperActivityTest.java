/*
 * Starts AnchorHelperActivity, fetches the JavaScript bridge object its WebView registered under
 * WebViewJavascriptBridgeNative, and calls it with a deliverData update-cover command. The test
 * subscribes itself to EventBus after setup and collects each CoverResultEvent message, expecting
 * exactly the delivered url, once.
 */
package com.netease.cc.activity.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.cc.js.CoverUploadController;
import com.netease.cc.js.WebViewJavascriptBridge;
import com.netease.cc.sdkwrapper.R;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The anchor helper web page (nothing in the build starts it; its manifest entry opens it by its
 * intent): when its web page delivers an updated cover, the cover's new url is announced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AnchorHelperActivityTest {
    /**
     * Messages of each CoverResultEvent seen while the test is registered.
     */
    private final List<String> covers = new ArrayList<>();

    @Subscribe
    public void onEvent(CoverUploadController.CoverResultEvent event) {
        covers.add(event.message);
    }

    @Test
    public void anUpdatedCoverIsAnnounced() {
        AnchorHelperActivity page = Robolectric.buildActivity(AnchorHelperActivity.class).setup().get();
        // Registered after setup so only events from the bridge call below are collected.
        EventBus.getDefault().register(this);
        WebView web = page.findViewById(R.id.webview_banner);
        // The shadow of the wrapped view keeps the JavaScript interfaces added to it, so the
        // bridge can be fetched by its registered name.
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(web.getView())
                .getJavascriptInterface("WebViewJavascriptBridgeNative");

        // The JSON payload names the update-cover command and the new url.
        bridge.callNative("deliverData", "{\"cmd\":\"update-cover\",\"url\":\"http://127.0.0.1/cover.png\"}", "1");
        // Bridge work may be posted to the main thread, so the looper is idled before
        // unregistering.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EventBus.getDefault().unregister(this);

        assertEquals(List.of("http://127.0.0.1/cover.png"), covers);
    }
}

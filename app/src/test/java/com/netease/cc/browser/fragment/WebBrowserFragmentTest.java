package com.netease.cc.browser.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.sdkwrapper.R;
import com.netease.cc.services.global.model.WebBrowserModel;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The live-room SDK's in-room browser (the room's browser service that shows it has no module
 * here): it loads its link; when the load fails it shows the retry view, and a tap loads again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class WebBrowserFragmentTest {

    @Test
    public void aFailedLoadOffersARetry() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebBrowserFragment browser = WebBrowserFragment.newInstance(new WebBrowserModel().setLink("http://127.0.0.1/act"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, browser).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        WebView web = browser.getView().findViewById(R.id.webview_banner);
        assertEquals("http://127.0.0.1/act", shadowOf(web.getView()).getLastLoadedUrl());

        shadowOf(web.getView()).getWebViewClient().onReceivedError(web.getView(), -2, "offline", "http://127.0.0.1/act");
        View retry = browser.getView().findViewById(R.id.layout_loading_fail);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
    }
}

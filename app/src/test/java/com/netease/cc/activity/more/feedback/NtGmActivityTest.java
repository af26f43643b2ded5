package com.netease.cc.activity.more.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.sdkwrapper.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The live-room SDK's GM page (nothing in the build starts it; its manifest entry opens it by its
 * intent): it asks the live server (the in-memory stand-in) for the GM page's address, which its
 * operators have set, and opens the web page it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class NtGmActivityTest {

    @Test
    public void theServersAddressOpensInAWebView() {
        LiveServer.setGmPage("http://127.0.0.1/gm");
        NtGmActivity page = Robolectric.buildActivity(NtGmActivity.class).setup().get();
        TextView title = page.findViewById(R.id.text_toptitle);
        assertEquals(page.getString(R.string.text_nt_gm_title), title.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        FrameLayout container = page.findViewById(R.id.layout_webview_container);
        WebView web = (WebView) container.getChildAt(0);
        assertEquals("http://127.0.0.1/gm", shadowOf(web.getView()).getLastLoadedUrl());
    }

    @Test
    public void withNoGmPageSetNothingOpens() {
        LiveServer.setGmPage("");
        NtGmActivity page = Robolectric.buildActivity(NtGmActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        FrameLayout container = page.findViewById(R.id.layout_webview_container);
        assertEquals(0, container.getChildCount());
    }
}

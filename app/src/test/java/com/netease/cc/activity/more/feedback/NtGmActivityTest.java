package com.netease.cc.activity.more.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.event.SID40Event;
import com.netease.cc.sdkwrapper.R;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The live-room SDK's GM page (nothing in the build starts it; its manifest entry opens it by its
 * intent): it asks the live server for the GM page's address and opens the web page it names. No
 * live server is here: the test answers as it would, with the reply the TCP client posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class NtGmActivityTest {

    @Test
    public void theServersAddressOpensInAWebView() throws Exception {
        NtGmActivity page = Robolectric.buildActivity(NtGmActivity.class).setup().get();
        TextView title = page.findViewById(R.id.text_toptitle);
        assertEquals(page.getString(R.string.text_nt_gm_title), title.getText().toString());

        SID40Event reply = new SID40Event();
        reply.cid = 51;
        reply.mData = JsonData.obtain(new JSONObject().put("data", new JSONObject().put("refer", "http://127.0.0.1/gm")));
        EventBus.getDefault().post(reply);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        FrameLayout container = page.findViewById(R.id.layout_webview_container);
        WebView web = (WebView) container.getChildAt(0);
        assertEquals("http://127.0.0.1/gm", shadowOf(web.getView()).getLastLoadedUrl());
    }
}

/*
 * Sends two requests with the same sid 41 and cid 7 through the TcpHelper singleton. It builds a
 * reply that carries only the context number found under TcpContextHelper.KEY in the second
 * request's data, feeds it to processTcpRecv, and checks that only the handler call tagged
 * "second" happened.
 */
package com.netease.cc.common.tcp.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.cc.common.tcp.JsonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The live room's TCP waiters: a reply reaches the request whose context number it carries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class TcpHelperTest {

    @Test
    public void aReplyReachesOnlyItsOwnRequest() throws Exception {
        List<String> got = new ArrayList<>();
        TcpResponseHandler handler = new TcpResponseHandler() {
            @Override
            public void onResponse(String tag, int sid, int cid, JsonData data) {
                got.add(tag);
            }

            @Override
            public void onTimeout(String tag, int sid, int cid) {
                got.add("timeout " + tag);
            }
        };
        JsonData first = JsonData.obtain();
        JsonData second = JsonData.obtain();
        TcpHelper.getInstance().send("first", 41, 7, first, false, false, handler);
        TcpHelper.getInstance().send("second", 41, 7, second, false, false, handler);

        // send() has written a context number into second's JSON under KEY, and echoing that
        // number in the reply is what selects the request.
        JsonData reply = JsonData.obtain(new JSONObject().put(TcpContextHelper.KEY,
                second.mJsonData.getInt(TcpContextHelper.KEY)));
        TcpHelper.getInstance().processTcpRecv(41, 7, reply);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Although both requests share sid and cid, "first" gets neither the reply nor a timeout
        // within the 100 ms idle.
        assertEquals(List.of("second"), got);
    }
}

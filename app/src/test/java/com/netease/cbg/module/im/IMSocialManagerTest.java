package com.netease.cbg.module.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.cbg.react.xrouter.RouterRequest;
import com.netease.cbg.react.xrouter.SocialIMRouterDispatcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.TestApp;

/**
 * The RN page's IM connect route: a connect without an IM token is answered as a failure with
 * its reason, and no IM login is tried. (The IM network library is native: the JVM cannot load it.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IMSocialManagerTest {

    @Test
    public void aConnectWithoutATokenFailsWithItsReason() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> replies = new CopyOnWriteArrayList<>();
        new SocialIMRouterDispatcher().dispatch(new RouterRequest(page, "xrouter://cbg_im/connect",
                new JSONObject(), replies::add, null));
        Await.until(() -> !replies.isEmpty());

        assertEquals(false, replies.get(0)[0]);
        Map<?, ?> result = (Map<?, ?>) replies.get(0)[1];
        assertEquals(-1, result.get("errorCode"));
        assertEquals("Token is empty", result.get("errorMsg"));
    }
}

package com.netease.cbg.react.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/**
 * The RN login bridge hands the login service's refusals to JS as (false, {code, msg, message}).
 * (Its successes carry RN's native maps, which the JVM cannot build.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UrsLoginBridgeTest {

    @Test
    public void aWrongSmsCodeAndAStaleTokenReachJsAsFailuresWithTheServicesMessage() throws Exception {
        List<Object[]> replies = new ArrayList<>();
        UrsLoginBridge.INSTANCE.verifySmsCode("13800000001", "000000", replies::add);
        UrsLoginBridge.INSTANCE.checkToken("stale-token", "normal", replies::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, replies.size());
        for (Object[] reply : replies) assertEquals(false, reply[0]);
        JSONObject sms = (JSONObject) replies.get(0)[1];
        assertEquals("验证码错误", sms.getString("msg"));
        assertEquals("验证码错误", sms.getString("message"));
        assertEquals("登录已失效，请重新登录", ((JSONObject) replies.get(1)[1]).getString("msg"));
    }
}

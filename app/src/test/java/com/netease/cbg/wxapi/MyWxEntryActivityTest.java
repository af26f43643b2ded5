/*
 * reply() builds the answer the WeChat SDK sends back: MMessageActV2 packs a response bundle into
 * an intent aimed at MyWxEntryActivity, and the test takes that intent from the application's
 * shadow, adds the token extra and builds the activity from it. The share test registers the app's
 * WeChat receiver and sets a friend provider as the current share. A cancelled share reply must
 * reach the listener once and close the entry page, and a later auth reply must not reach it. The
 * auth test sends an auth request and then replies with a foreign state, the matching state and a
 * denial. Only the matching code and an empty value for the denial may reach the
 * wechat_authorize_login event.
 */
package com.netease.cbg.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.WechatSdkHelper;
import com.netease.ps.unisharer.ShareManager;
import com.netease.ps.unisharer.WeixinFriendProvider;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWxEntryActivityTest {

    /** The reply WeChat sends back to the app's entry activity: the SDK's message with WeChat's token. */
    private static MyWxEntryActivity reply(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = MyWxEntryActivity.class.getName();
        // The content names the appid wx1, the same id the friend provider is created with in the
        // share test.
        args.content = "weixin://sendresp?appid=wx1";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // send returns true once it has started the intent, which the application's shadow records
        // for the next line to take.
        assertTrue(MMessageActV2.send(app, args));
        // The token extra is added to the captured intent before the entry activity is built from
        // it.
        Intent fromWx = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(MyWxEntryActivity.class, fromWx).setup().get();
    }

    @Test
    public void aShareReplyReachesTheProviderThatShared() {
        Application app = RuntimeEnvironment.getApplication();
        WechatSdkHelper.Companion.getInstance().registerWxReceiver(Robolectric.buildActivity(Activity.class).setup().get());
        WeixinFriendProvider weixin = new WeixinFriendProvider(app, "wx1");
        List<Integer> results = new ArrayList<>();
        ShareManager.ShareListener listener = (provider, result) -> {
            assertEquals(weixin, provider);
            results.add(result);
        };
        // setCurrent picks the provider the reply belongs to; the finally block clears it and
        // removes the listener so later tests start without either.
        ShareManager.getInstance().setCurrent(weixin);
        ShareManager.getInstance().addListener(listener);
        try {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            MyWxEntryActivity entry = reply(resp);
            // The cancel reply reaches the listener as the single result 1.
            assertEquals(List.of(1), results);
            assertTrue(entry.isFinishing());
            reply(new SendAuth.Resp());
            // Still one entry: the auth reply did not reach the share listener.
            assertEquals(List.of(1), results);
        } finally {
            ShareManager.getInstance().removeListener(listener);
            ShareManager.getInstance().setCurrent(null);
        }
    }

    @Test
    public void anAuthReplyWithTheRequestsStateSendsTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WechatSdkHelper helper = WechatSdkHelper.Companion.getInstance();
        helper.registerWxReceiver(activity);
        helper.sendAuthRequest(activity);
        List<Object> codes = new ArrayList<>();
        BikeHelper.INSTANCE.observeForever("wechat_authorize_login", codes::add);

        SendAuth.Resp other = new SendAuth.Resp();
        other.code = "c0";
        other.state = "another";
        reply(other);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        // randomStateValue returns the state the helper sent with its request, so this reply
        // matches and c1 passes through, while the reply with the state "another" is dropped.
        resp.state = helper.randomStateValue();
        reply(resp);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        reply(denied);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Posted events arrive only after idling; the denial, which has no code, shows up as an
        // empty string after c1.
        assertEquals(List.of("c1", ""), codes);
    }
}

package com.netease.epay.sdk.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.epay.sdk.face.ui.FaceBeginGZTActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's sign-in with the pay server that comes before a business (Epay.prepareLoading). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class RegisterControllerTest {
    private final List<EpayEvent> events = new ArrayList<>();
    private FragmentActivity host;
    private HttpServer payServer;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EpayHelper.initParams(new EpayInitParams(UserCredentials.initWithToken("urs:buyer@163.com", "dev1", "key1"),
                "{\"orderPlatformId\":\"p1\",\"timeStamp\":\"1700000000000\"}", "sign1"));
    }

    @After
    public void tearDown() {
        if (payServer != null) {
            payServer.stop(0);
        }
        SdkConfig.reSetUrl();
        ControllerRouter.clearAllControllers();
        ExitUtil.clearCallBacks();
        BaseData.getBus().sessionId = null;
    }

    /** The app's face raise of the pay limit: the loading page signs the SDK in, then the face step opens. */
    private RegisterActivity startFaceLimitRaise() {
        new EpayHelper(events::add).updatePayLimitByFace(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, page).setup().get();
    }

    @Test
    public void aSignedInSdkKeepsItsPaySessionAndGoesOnToTheBusinessesPage() throws Exception {
        payServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payServer.createContext("/sdk_api/v1/register.htm", exchange -> {
            byte[] bytes = "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"sessionId\":\"s-1\",\"accountId\":\"acc-1\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        payServer.start();
        SdkConfig.setEpaySdkUrl(host, "http://127.0.0.1:" + payServer.getAddress().getPort() + "/sdk_api/v1/");
        RegisterActivity loading = startFaceLimitRaise();
        Intent next = null;
        for (int i = 0; i < 750 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(loading).getNextStartedActivity();
        }

        assertEquals(FaceBeginGZTActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s-1", BaseData.getBus().sessionId);
        assertEquals("acc-1", BaseData.getBus().accountId);
        assertTrue(loading.isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void withoutThePayServerTheBusinessEndsWithTheNetworkError() throws Exception {
        RegisterActivity loading = startFaceLimitRaise();
        for (int i = 0; i < 750 && events.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("FC0002", events.get(0).code);
        assertFalse(events.get(0).isSucc);
        assertTrue(loading.isFinishing());
    }
}

package com.netease.epay.sdk.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.epay.sdk.core.UserCredentials;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PayingActivityTest {
    private final List<EpayEvent> events = new ArrayList<>();
    private final List<JSONObject> payRequests = new ArrayList<>();
    private HttpServer payServer;
    private FragmentActivity host;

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
        PayData.nowPayChooser = null;
    }

    /** The app's pay of an order (EpayHelper.pay) opens this page; it is the page the test gets. */
    private PayingActivity openPayPage(String orderId) {
        new EpayHelper(events::add).pay(host, orderId);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(PayingActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(PayingActivity.class, page).setup().get();
    }

    private void waitForEnd() throws InterruptedException {
        for (int i = 0; i < 750 && events.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void withoutThePayServerThePayEndsUnpaidOnTheAppsCallbackAndThePageCloses() throws Exception {
        PayingActivity page = openPayPage("EP1");

        waitForEnd();

        assertEquals(1, events.size());
        assertFalse(events.get(0).isSucc);
        assertEquals("FC0002", events.get(0).code);
        assertTrue(page.isFinishing());
    }

    private void answer(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void theShortPasswordIsSentWithTheOrderAndTheServersRefusalEndsThePayWithItsCode() throws Exception {
        // A pay server that offers the balance for the order and refuses every pay (billing: unpaid).
        payServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payServer.createContext("/sdk_api/v1/get_pay_method.htm", exchange -> answer(exchange,
                "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"defaultPayMethod\":\"balance\","
                        + "\"balanceInfo\":{\"balance\":\"100.00\",\"isUsable\":true}}"));
        payServer.createContext("/sdk_api/v1/pay.htm", exchange -> {
            try {
                payRequests.add(new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()));
            } catch (Exception e) {
                payRequests.add(new JSONObject());
            }
            answer(exchange, "{\"retcode\":\"060001\",\"retdesc\":\"订单未支付\"}");
        });
        payServer.start();
        SdkConfig.setEpaySdkUrl(host, "http://127.0.0.1:" + payServer.getAddress().getPort() + "/sdk_api/v1/");
        PayingActivity page = openPayPage("EP2");
        for (int i = 0; i < 750 && page.getSupportFragmentManager().findFragmentByTag("PayShortyFragment") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        PayShortyFragment pwd = (PayShortyFragment) page.getSupportFragmentManager().findFragmentByTag("PayShortyFragment");
        ((EditText) pwd.getView()).setText("123456");
        waitForEnd();

        assertEquals("123456", payRequests.get(0).getString("shortPwd"));
        assertEquals("EP2", payRequests.get(0).getString("orderId"));
        assertEquals("060001", events.get(0).code);
        assertFalse(events.get(0).isSucc);
        assertTrue(page.isFinishing());
    }
}

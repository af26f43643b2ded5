package com.netease.epay.sdk.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.event.EpayEvent;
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
public class H5OnLineBankPayActivityTest {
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
    }

    /** The app's online bank pay of an order (EpayHelper.openH5OnLineBankPay) opens the page, which looks the bank's page up. */
    private H5OnLineBankPayActivity open(String orderId) {
        new EpayHelper(events::add).openH5OnLineBankPay(host, orderId, null);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(H5OnLineBankPayActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(H5OnLineBankPayActivity.class, page).setup().get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A pay server that knows the bank's web pay page; the page is open once it is loaded. */
    private H5OnLineBankPayActivity openWithBankPage() throws Exception {
        payServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payServer.createContext("/sdk_api/v1/query_H5_ebank_url.htm", exchange -> {
            byte[] bytes = "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"h5EbankUrl\":\"https://bank.example/pay?order=EP1\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        payServer.start();
        SdkConfig.setEpaySdkUrl(host, "http://127.0.0.1:" + payServer.getAddress().getPort() + "/sdk_api/v1/");
        H5OnLineBankPayActivity page = open("EP1");
        waitFor(() -> page.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        return page;
    }

    @Test
    public void theBanksPageIsLookedUpAndLoadedAndItsPayResultEndsThePayWithThePagesCode() throws Exception {
        H5OnLineBankPayActivity page = openWithBankPage();
        WebView web = (WebView) page.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("https://bank.example/pay?order=EP1", shadowOf(web).getLastLoadedUrl());

        ((WebPayFullFragment.Bridge) shadowOf(web).getJavascriptInterface("epaySdk"))
                .call("cyberBankPayResult", "{\"code\":\"060001\",\"message\":\"未支付\"}");
        ShadowLooper.idleMainLooper();

        assertEquals("060001", events.get(0).code);
        assertFalse(events.get(0).isSucc);
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutThePayServerTheLookupEndsThePayUnpaid() throws Exception {
        H5OnLineBankPayActivity page = open("EP1");
        waitFor(() -> !events.isEmpty());

        assertFalse(events.get(0).isSucc);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backLeavesThePayAsCancelled() throws Exception {
        H5OnLineBankPayActivity page = openWithBankPage();

        page.onBackPressed();

        assertEquals("FC0000", events.get(0).code);
        assertTrue(page.isFinishing());
    }
}

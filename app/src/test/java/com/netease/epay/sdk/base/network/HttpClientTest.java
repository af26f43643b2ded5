package com.netease.epay.sdk.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base_pay.model.GetPayAmount;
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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private final List<String> bodies = new ArrayList<>();
    private final List<Object> answers = new ArrayList<>();
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // A pay server answering the amount of order "o1" and nothing else.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk_api/v1/get_pay_amount.htm", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            bodies.add(body);
            String answer;
            try {
                answer = "o1".equals(new JSONObject(body).optString("orderId"))
                        ? "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"amount\":{\"orderAmount\":\"12.50\"}}"
                        : "{\"retcode\":\"050001\",\"retdesc\":\"no such order\"}";
            } catch (Exception e) {
                answer = "{}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The SDK starts as the app starts it: signed in, a pay begun (it ends unpaid).
        EpayHelper.initParams(new EpayInitParams(UserCredentials.initWithToken("urs:buyer@163.com", "dev1", "key1"),
                "{\"orderPlatformId\":\"p1\",\"timeStamp\":\"1700000000000\"}", "sign1"));
        new EpayHelper(event -> { }).pay((Activity) activity, "order-1");
        SdkConfig.setEpaySdkUrl(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk_api/v1/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        SdkConfig.reSetUrl();
    }

    private void request(String orderId) throws Exception {
        HttpClient.startRequest("get_pay_amount.htm", new JSONObject().put("orderId", orderId), false, activity,
                new NetCallback<GetPayAmount>() {
                    @Override
                    public void success(FragmentActivity activity, GetPayAmount response) {
                        answers.add(response);
                    }

                    @Override
                    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                        answers.add(response);
                    }
                }, false);
        for (int i = 0; i < 750 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void anAnswerReachesItsCallbackParsedAsTheCallbacksType() throws Exception {
        request("o1");

        assertTrue(new JSONObject(bodies.get(0)).has("orderId"));
        assertEquals("12.50", ((GetPayAmount) answers.get(0)).amount.orderAmount);
    }

    @Test
    public void aRefusedRequestReachesTheCallbackAsUnhandledWithTheServersMessage() throws Exception {
        request("o2");

        NewBaseResponse failed = (NewBaseResponse) answers.get(0);
        assertEquals("050001", failed.retcode);
        assertEquals("no such order", failed.retdesc);
    }
}

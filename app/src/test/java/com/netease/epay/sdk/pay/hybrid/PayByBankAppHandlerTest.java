package com.netease.epay.sdk.pay.hybrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PayByBankAppHandlerTest {
    @Rule
    public final EpaySession pay = new EpaySession();

    /**
     * Bridge arguments: the bank id ABC, and a bank app config given as a JSON string nested
     * inside the JSON.
     */
    private static final String CALL = "{\"availableAppBankId\":\"ABC\",\"bankAppConfig\":\"{}\"}";

    @Test
    public void theBanksTokenOpensTheBankAppAndThePageIsAnsweredZero() throws Exception {
        PackageInfo bankApp = new PackageInfo();
        bankApp.packageName = "com.android.bankabc";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bankApp);
        // The bankUrl is built from the port this request came in on, so it points back at the
        // same server's "bank" path served below.
        pay.serve("get_bank_app_pay_info.htm", exchange -> EpaySession.answer(exchange, "{\"retcode\":\"000000\",\"retdesc\":\"ok\","
                + "\"bankUrl\":\"http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/sdk_api/v1/bank\",\"epccGwMsg\":\"m1\"}"));
        pay.serve("bank", exchange -> {
            // A 302 with no body (length -1), whose Location carries the token t1 that the bank
            // app must receive.
            exchange.getResponseHeaders().add("Location", "bankabc://pay?TOKEN=t1");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        WebView web = pay.openWebPayPage();
        Activity page = (Activity) web.getContext();

        EpaySession.callBridge(web, "payByBankApp", CALL);
        Await.until(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent bank = shadowOf(page).getNextStartedActivity();
        assertEquals("com.android.bankabc", bank.getComponent().getPackageName());
        assertEquals("t1", bank.getStringExtra("tokenID"));
        assertEquals("0", answerCode(shadowOf(web).getLastEvaluatedJavascript()));
    }

    @Test
    public void withoutTheBankAppThePageIsAnsweredSeven() throws Exception {
        WebView web = pay.openWebPayPage();

        // The script returned by the bridge call is read directly here, with no wait for an
        // evaluated script.
        assertEquals("7", answerCode(EpaySession.callBridge(web, "payByBankApp", CALL)));
    }

    /**
     * Pulls "code" from an answer script shaped like fn({...}): the text between the first '(' and
     * the last ')' is parsed as JSON. For example, cb({"code":"7"}) gives "7". A script without
     * that shape makes the substring or the parse throw.
     */
    private static String answerCode(String script) throws Exception {
        return new org.json.JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getString("code");
    }
}

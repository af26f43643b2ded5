/*
 * Robolectric tests of the universal cashier opened by the app's dcepPay of an order. openCashier
 * opens UniversalPayActivity, waits for its fragment in the content area and keeps the activity in
 * cashier for later checks. The tests cover four cases: a balance pay handed to PayingActivity and
 * refused by the pay server; a folded WeChat item in the other-pay list, paid through the channel
 * token; an Alipay item whose order address is asked for with the risk token and loaded in
 * AlipayWebActivity; and a refused method lookup that ends the pay at once. PayData's static state
 * is reset after each test.
 */
package com.netease.epay.sdk.universalpay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.model.WechatPayInfo;
import com.netease.epay.sdk.pay.ui.PayShortyFragment;
import com.netease.epay.sdk.pay.ui.PayingActivity;
import com.netease.epay.sdk.universalpay.R;
import com.netease.epay.sdk.universalpay.view.PayItemLayout;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class UniversalPayActivityTest {
    @Rule
    public final EpaySession pay = new EpaySession();

    @After
    public void tearDown() {
        // Both the pay data and the chosen method are static, so both are cleared to keep the
        // tests apart.
        PayData.resetData();
        PayData.nowPayChooser = null;
    }

    /**
     * The cashier activity of the current test, set by openCashier or directly; the asserts check
     * that it finishes.
     */
    private UniversalPayActivity cashier;

    /** The pay SDK's universal pay of an order (EpayHelper.dcepPay): the cashier it opens, shown. */
    private View openCashier(String home) throws Exception {
        // Serves the method answer as fixed text before the cashier opens and asks for it.
        pay.serve("get_pay_method.htm", home);
        return openCashier();
    }

    /**
     * Opens without serving get_pay_method.htm, for a test that has already served it through a
     * handler.
     */
    private View openCashier() {
        pay.helper().dcepPay(pay.host, "EP3");
        cashier = pay.open(UniversalPayActivity.class);
        // Waits for the cashier's fragment; its view is what the tests search for buttons and
        // lists.
        Await.until(() -> cashier.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        return cashier.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    @Test
    public void theCashierListsTheBalanceForTheOrderAndItsRefusedPayEndsThePayUnpaid() throws Exception {
        pay.serve("pay.htm", "{\"retcode\":\"060001\",\"retdesc\":\"订单未支付\"}");
        View page = openCashier("{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"defaultPayMethod\":\"balance\","
                + "\"amount\":{\"orderAmount\":\"88.00\"},\"balanceInfo\":{\"amount\":\"100.00\",\"useable\":\"USEABLE\",\"display\":true}}");
        // The order amount 88.00 is shown, not the balance of 100.00.
        assertEquals("88.00", ((TextView) page.findViewById(R.id.tvMoney)).getText().toString());
        // A balance marked USEABLE and displayed leaves the pay button enabled.
        assertTrue(page.findViewById(R.id.btnToPay).isEnabled());

        page.findViewById(R.id.btnToPay).performClick();
        // Paying by balance starts PayingActivity; the test builds that page from the intent
        // itself.
        Intent next = shadowOf(cashier).getNextStartedActivity();
        assertEquals(PayingActivity.class.getName(), next.getComponent().getClassName());
        PayingActivity paying = Robolectric.buildActivity(PayingActivity.class, next).setup().get();
        Await.until(() -> paying.getSupportFragmentManager().findFragmentByTag("PayShortyFragment") != null);
        PayShortyFragment pwd = (PayShortyFragment) paying.getSupportFragmentManager().findFragmentByTag("PayShortyFragment");
        ((EditText) pwd.getView()).setText("123456");
        // Typing the password submits the pay, which pay.htm refuses with 060001.
        Await.until(() -> !pay.events.isEmpty());

        assertEquals("060001", pay.events.get(0).code);
        assertFalse(pay.events.get(0).isSucc);
        // The refusal finishes the cashier as well as the paying page.
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void aFoldedWechatPayShowsUnderMoreAndItsChannelPayEndsThePayUnpaid() throws Exception {
        // Amount and token answers for lookups the WeChat path may make; the token is what the
        // channel pay gets.
        pay.serve("get_pay_amount.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"amount\":{\"orderAmount\":\"88.00\"}}");
        pay.serve("get_back_pay_token.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"token\":\"wx-token-2\"}");
        View page = openCashier("{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"amount\":{\"orderAmount\":\"88.00\"},"
                + "\"weixinInfo\":{\"useable\":\"USEABLE\",\"fold\":true}}");
        LinearLayout others = page.findViewById(R.id.llOtherPay);
        // The folded WeChat item is the only child of llOtherPay.
        assertEquals(1, others.getChildCount());

        others.getChildAt(0).performClick();
        PayItemLayout wechat = (PayItemLayout) others.getChildAt(0);
        // After both clicks, the wait below holds until PayData's chosen method is the WeChat
        // info.
        wechat.performClick();
        Await.until(() -> PayData.nowPayChooser instanceof WechatPayInfo);
        page.findViewById(R.id.btnToPay).performClick();
        Await.until(() -> !pay.events.isEmpty());

        // The pay ends with FAIL_ERROR's pay code as a string, the same code the "otherpay" route
        // reports.
        assertEquals(String.valueOf(NEPAggregatePayResult.PayCode.FAIL_ERROR.getPayCode()), pay.events.get(0).code);
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void alipayGetsTheChannelsPayAddressWithTheRiskTokenAndOpensItsPayPage() throws Exception {
        // The query string of each request to alipay_order.
        List<String> queries = new ArrayList<>();
        pay.serve("get_risk_info.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"uxToken\":\"ux-1\"}");
        pay.serve("alipay_order", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // channelBizData is itself a JSON string holding the qrCode address, hence the double
            // escaping.
            EpaySession.answer(exchange, "{\"errorCode\":\"000000\",\"data\":{\"channelBizData\":\"{\\\"qrCode\\\":\\\"https://qr.example/1\\\"}\"}}");
        });
        // Served through a handler so unionxOrderUrl can use this server's port, where
        // alipay_order is served.
        pay.serve("get_pay_method.htm", exchange -> EpaySession.answer(exchange, "{\"retcode\":\"000000\",\"retdesc\":\"ok\","
                + "\"amount\":{\"orderAmount\":\"88.00\"},\"alipayInfo\":{\"useable\":\"USEABLE\",\"unionxOrderUrl\":\"http://127.0.0.1:"
                + exchange.getLocalAddress().getPort() + "/sdk_api/v1/alipay_order\"}}"));
        View page = openCashier();

        ((LinearLayout) page.findViewById(R.id.llOtherPay)).getChildAt(0).performClick();
        // With the Alipay item chosen, paying asks the order address instead of opening a paying
        // page.
        page.findViewById(R.id.btnToPay).performClick();
        Await.until(() -> shadowOf(cashier).peekNextStartedActivity() != null);

        Intent alipay = shadowOf(cashier).getNextStartedActivity();
        assertEquals(AlipayWebActivity.class.getName(), alipay.getComponent().getClassName());
        AlipayWebActivity alipayPage = Robolectric.buildActivity(AlipayWebActivity.class, alipay).setup().get();
        Await.until(() -> alipayPage.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        WebView web = (WebView) alipayPage.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // The page loads the qrCode address from the channel's answer.
        assertEquals("https://qr.example/1", shadowOf(web).getLastLoadedUrl());
        // The single order request carried token=ux-1, the uxToken from get_risk_info.htm.
        assertEquals(List.of("token=ux-1"), queries);
    }

    @Test
    public void aRefusedListOfWaysToPayEndsThePayWithTheServersCode() throws Exception {
        // A non-zero retcode for the method lookup.
        pay.serve("get_pay_method.htm", "{\"retcode\":\"070001\",\"retdesc\":\"订单已关闭\"}");
        // openCashier would wait for the content fragment; this test waits for the app's event
        // instead.
        pay.helper().dcepPay(pay.host, "EP4");
        cashier = pay.open(UniversalPayActivity.class);
        Await.until(() -> !pay.events.isEmpty());

        // The lookup's retcode reaches the app unchanged, and the cashier closes.
        assertEquals("070001", pay.events.get(0).code);
        assertTrue(cashier.isFinishing());
    }
}

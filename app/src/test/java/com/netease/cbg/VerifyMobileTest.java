/*
 * Follows a sale whose price needs phone confirmation. PutOnSaleActivity, started with
 * PutOnSaleActivityTest.intent for item 3 at 500, starts VerifyMobile for a result after the
 * confirmation dialog instead of finishing. VerifyMobile is built from that same intent, refuses
 * to complete without a code, and finishes with RESULT_OK once the server's code is entered.
 * Handing that result back to the sale page completes the sale.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Login;
import run.Views;

/** A new price for an item on sale is confirmed by the SMS code sent to the seller's phone; then the sale goes through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class VerifyMobileTest {
    @Test
    public void theSmsCodeConfirmsThePriceChange() {
        Screens.pickGame("xyq", "梦幻西游");
        Screens.login(Login.SELLER, "xyq", 1);
        PutOnSaleActivity sale = Robolectric.buildActivity(PutOnSaleActivity.class, PutOnSaleActivityTest.intent("3", "龙鳞剑")).setup().get();
        ((EditText) sale.findViewById(R.id.put_on_sale_price)).setText("500");
        sale.findViewById(R.id.put_on_sale_btn).performClick();
        Screens.until(() -> Screens.alert("上架价格：500.00元"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right_btn).performClick();
        // The verify page is started only after the server answers, so the test waits with peek,
        // which leaves the entry in place for the get below.
        Screens.until(() -> shadowOf(sale).peekNextStartedActivityForResult() != null);
        Intent verify = shadowOf(sale).getNextStartedActivityForResult().intent;
        assertEquals(VerifyMobile.class.getName(), verify.getComponent().getClassName());

        VerifyMobile page = Robolectric.buildActivity(VerifyMobile.class, verify).setup().get();
        Screens.text(page.getWindow().getDecorView(), "完成").performClick();
        assertEquals("请输入手机验证码", Views.toast());
        page.findViewById(R.id.btn_send_sms_code).performClick();
        Screens.until(() -> stubs.server.Server.lastSms("13800000002") != null);
        ((EditText) page.findViewById(R.id.edit_text_sms_code)).setText(stubs.server.Server.lastSms("13800000002"));
        Screens.text(page.getWindow().getDecorView(), "完成").performClick();
        Screens.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // receiveResult hands the verify page's outcome to the sale page as the system would after
        // VerifyMobile finishes; only then does the sale complete and the page close.
        shadowOf(sale).receiveResult(verify, Activity.RESULT_OK, null);
        Screens.until(sale::isFinishing);
        assertEquals("上架成功！", Views.toast());
    }
}

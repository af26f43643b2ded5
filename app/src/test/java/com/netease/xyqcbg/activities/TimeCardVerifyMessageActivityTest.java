package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;
import run.Views;
import stubs.server.Server;

/**
 * 点卡购买的短信验证: the code goes to the pay mobile; a wrong code keeps the page, the right one
 * sends the purchase, whose answer (the pay service is refused here) shows on the result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class TimeCardVerifyMessageActivityTest {
    @Test
    public void theRightCodeSendsThePurchaseAndShowsItsResult() {
        Login.as(Login.BUYER, "xyq", 1);
        // as the time-card page opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeCardVerifyMessageActivity.class)
                .putExtra("key_phone_number", "138****0001").putExtra("key_time_pay_type", 1)
                .putExtra("key_time_pay_num", 2);
        TimeCardVerifyMessageActivity activity = Robolectric.buildActivity(TimeCardVerifyMessageActivity.class, intent).setup().get();
        Await.until(() -> Server.lastSms("13800000001") != null);
        EditText code = activity.findViewById(R.id.et_captcha);

        code.setText("000000".equals(Server.lastSms("13800000001")) ? "111111" : "000000");
        activity.findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        Await.until(() -> Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("验证码错误"));
        assertFalse(activity.isFinishing());

        code.setText(Server.lastSms("13800000001"));
        activity.findViewById(R.id.btn_confirm).performClick();
        Await.until(activity::isFinishing);
        Intent result = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (TimeCardPayResultActivity.class.getName().equals(i.getComponent().getClassName())) result = i;
        }
        assertNotNull(result);
        assertFalse(result.getBooleanExtra("key_pay_result", true));
        assertEquals("支付服务暂不可用，点卡未购买", result.getStringExtra("key_pay_result_tip"));
    }
}

package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.TimeCardPayResultActivity;
import com.netease.xyqcbg.activities.TimeCardVerifyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Server;

/**
 * A signed-in buyer who chose the native app follows the link to 点卡充值 and pays 50 points from
 * the wallet balance (the row shows it once the user data is in): the SMS step refuses a wrong code;
 * with the right one the purchase goes to the pay service, which pays nothing here, and the result
 * page shows its refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.netease.cbg.activities.WalletContainerActivityTest.NativeUser.class)
public class TimeCardWalletJourneyTest {
    @Test
    public void paysATimeCardFromTheWallet() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Activity card = Journey.next(Journey.link("marketplace://time_card"));
        View page = card.getWindow().getDecorView();
        GridView nums = card.findViewById(R.id.gv_time_card_num);
        Items.tapRow(nums, "其他点数");
        Journey.until(() -> Views.find(nums, EditText.class).isShown());
        Views.find(nums, EditText.class).setText("50");
        Journey.until(() -> Views.texts(page).contains("应付金额： ¥5.00"));
        Journey.until(() -> Views.texts(page).contains("余额5000.00元，可支付"));
        Tap.seen(card, "余额5000.00元，可支付");
        Tap.text(card, "钱包余额支付");
        Tap.text(card, "支付");

        Activity sms = Journey.next(card);
        assertEquals(TimeCardVerifyMessageActivity.class, sms.getClass());
        Journey.until(() -> Server.lastSms("13800000001") != null);
        EditText code = sms.findViewById(R.id.et_captcha);
        code.setText("000000".equals(Server.lastSms("13800000001")) ? "111111" : "000000");
        Tap.text(sms, "确认支付");
        Journey.until(() -> ShadowDialog.getLatestDialog() != null
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("验证码错误"));
        code.setText(Server.lastSms("13800000001"));
        Tap.text(sms, "确认支付");

        Activity result = Journey.next(sms);
        while (!(result instanceof TimeCardPayResultActivity)) result = Journey.next(sms);
        Activity shown = result;
        Journey.until(() -> Views.texts(shown.getWindow().getDecorView()).contains("支付服务暂不可用，点卡未购买"));
        Tap.seen(shown, "支付服务暂不可用，点卡未购买");
    }
}

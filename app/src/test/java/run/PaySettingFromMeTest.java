package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** yys: 我 → 设置 → 支付设置 opens the pay settings page under its title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PaySettingFromMeTest {
    @Test
    public void paySettingsOpenFromMe() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        home.findViewById(R.id.login_btn).performClick();
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        home.findViewById(R.id.btn_setting).performClick();
        Activity settings = Journey.next(home);
        Tap.text(settings, "支付设置");
        Activity page = Journey.next(settings);
        Journey.until(() -> page.findViewById(R.id.item_alipay_setting) != null);
        Toolbar bar = page.findViewById(R.id.toolbar);
        assertEquals("支付设置", String.valueOf(bar.getTitle()));
        assertTrue(bar.isShown());
    }
}

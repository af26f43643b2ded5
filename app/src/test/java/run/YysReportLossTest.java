package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.netease.cbg.R;
import com.netease.cbg.activities.LostMobileActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A yys user's mobile service (the go_mobile_service link): 手机服务 shows the bound number, its 挂失手机
 * opens the report-loss page, whose 挂失 reports the bound number lost (no code on this path) and
 * opens the report's progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YysReportLossTest {
    @Test
    public void reportsTheBoundNumberLost() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);

        Activity service = Journey.next(Journey.link("marketplace://go_mobile_service"));
        Journey.until(() -> Views.texts(service.getWindow().getDecorView()).contains("13800000001"));
        Tap.text(service, "挂失手机");
        Activity loss = Journey.next(service);
        Journey.until(() -> Tap.find(loss.getWindow().getDecorView(), "挂失") != null);
        Tap.text(loss, "挂失");
        Activity result = Journey.next(loss);
        assertTrue(result instanceof LostMobileActivity);
        Journey.until(() -> Views.texts(result.getWindow().getDecorView()).contains("您绑定的手机：13800000001正在申请挂失。"));
        MobileServiceLinkTest.seenPart(result, "您绑定的手机：13800000001正在申请挂失。");
    }
}

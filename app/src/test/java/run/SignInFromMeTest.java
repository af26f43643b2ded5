package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A returning xyq user signs in from 我: the URS mail page (an empty password refused, an unknown account refused by the server), the role choice, 我 shows the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SignInFromMeTest {
    @Test
    public void signsInFromTheMeTab() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "我");
        home.findViewById(R.id.login_btn).performClick();
        Activity urs = Journey.next(home);
        urs.findViewById(com.netease.cbg.urssdk.R.id.btn_login_urs).performClick();
        Activity mail = Journey.next(urs);
        ((EditText) mail.findViewById(com.netease.cbg.urssdk.R.id.et_user)).setText("nobody@example.com");
        mail.findViewById(com.netease.cbg.urssdk.R.id.iv_checkbox).setSelected(true);
        mail.findViewById(com.netease.cbg.urssdk.R.id.btn_login).performClick();
        Journey.settle(Duration.ofMillis(300));
        assertEquals("密码为空", Views.toast());
        assertFalse(mail.isFinishing());

        // an account the server does not know: the page closes on the server's refusal, which shows
        ((EditText) mail.findViewById(com.netease.cbg.urssdk.R.id.et_pwd)).setText("secret");
        mail.findViewById(com.netease.cbg.urssdk.R.id.btn_login).performClick();
        Journey.until(mail::isFinishing);
        assertEquals("登录失败，账号或凭证无效", Views.toast());

        home.findViewById(R.id.login_btn).performClick();
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        Journey.chooseRole(home);
        assertEquals(Login.BUYER, text(home, R.id.tv_urs));
        assertEquals("逍遥小明", text(home, R.id.xyq_role_name));
        assertEquals("紫禁城", text(home, R.id.xyq_role_server_name));
        Journey.until(() -> Views.texts(home.findViewById(R.id.my_wallet_balance)).contains("5000")); // the balance, 5000.00
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}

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
        Tap.id(home, R.id.login_btn);
        Activity urs = Journey.next(home);
        Tap.id(urs, com.netease.cbg.urssdk.R.id.btn_login_urs);
        Activity mail = Journey.next(urs);
        ((EditText) mail.findViewById(com.netease.cbg.urssdk.R.id.et_user)).setText("nobody@example.com");
        mail.findViewById(com.netease.cbg.urssdk.R.id.iv_checkbox).setSelected(true);
        Tap.id(mail, com.netease.cbg.urssdk.R.id.btn_login);
        assertEquals("密码为空", Views.toast());
        assertFalse(mail.isFinishing());

        // an account the server does not know: the page closes on the server's refusal, which shows
        ((EditText) mail.findViewById(com.netease.cbg.urssdk.R.id.et_pwd)).setText("secret");
        Tap.id(mail, com.netease.cbg.urssdk.R.id.btn_login);
        Journey.until(mail::isFinishing);
        assertEquals("登录失败，账号或凭证无效", Views.toast());

        Tap.id(home, R.id.login_btn);
        Login.signIn(Journey.nextIntent(home), Login.BUYER);
        Journey.chooseRole(home);
        shows(home, R.id.tv_urs, Login.BUYER);
        shows(home, R.id.xyq_role_name, "逍遥小明");
        shows(home, R.id.xyq_role_server_name, "紫禁城");
        Journey.until(() -> Views.texts(home.findViewById(R.id.my_wallet_balance)).contains("5000")); // the balance, 5000.00
        Tap.drawn(home.findViewById(R.id.my_wallet_balance), "the balance");
    }

    /** 我's view shows the text, drawn. */
    static void shows(HomeActivity home, int id, String text) {
        assertEquals(text, ((TextView) home.findViewById(id)).getText().toString());
        Tap.drawn(home.findViewById(id), text);
    }
}

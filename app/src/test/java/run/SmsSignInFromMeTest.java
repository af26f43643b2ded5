/*
 * Signs the seed buyer in with its phone. From 我's login, the URS page's 手机账号登录 opens the phone
 * page, and an SMS code is requested for PHONE. A wrong code keeps the page open, and the right
 * one leads on to the role choice. The code is read back from UrsSignInService, never typed from a
 * message.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.loginapi.UrsSignInService;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A returning xyq user signs in from 我 with the phone: 手机账号登录, an SMS code (a wrong one refused), the role choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SmsSignInFromMeTest {
    private static final String PHONE = "13800000001"; // the seed buyer's phone

    @Test
    public void signsInWithAnSmsCode() {
        HomeActivity home = Journey.start();
        Journey.tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Activity urs = Journey.next(home);
        Tap.word(urs.getWindow().getDecorView(), "手机账号登录");
        Activity phone = Journey.next(urs);
        ((EditText) phone.findViewById(com.netease.cbg.urssdk.R.id.et_phone)).setText(PHONE);
        phone.findViewById(com.netease.cbg.urssdk.R.id.iv_checkbox).setSelected(true);
        Tap.id(phone, com.netease.cbg.urssdk.R.id.tv_request_sms);
        // The code arrives only once the request is answered, so the test waits until the service
        // holds one for this phone.
        Journey.until(() -> UrsSignInService.lastSmsCode(PHONE) != null); // the code reaches the phone
        String code = UrsSignInService.lastSmsCode(PHONE);

        EditText codeEdit = phone.findViewById(com.netease.cbg.urssdk.R.id.et_pwd);
        // The typed code always differs from the real one: a real 000000 gets 111111, and any
        // other code, such as 123456, gets 000000.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        Tap.id(phone, com.netease.cbg.urssdk.R.id.btn_login);
        Journey.settle(Duration.ofMillis(200));
        // A refused code must leave the phone page open, while a finishing page would mean the
        // code was taken.
        assertFalse(phone.isFinishing());

        codeEdit.setText(code);
        Tap.id(phone, com.netease.cbg.urssdk.R.id.btn_login);
        // Only now is the real code sent, so the role choice and then 我's account and role name
        // follow.
        Journey.chooseRole(home);
        SignInFromMeTest.shows(home, R.id.tv_urs, Login.BUYER);
        SignInFromMeTest.shows(home, R.id.xyq_role_name, "逍遥小明");
    }
}

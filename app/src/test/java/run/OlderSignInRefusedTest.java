/*
 * Opens the older login page after an anonymous visit of 紫禁城 and fills in only the password, which
 * must be refused locally with the empty-name toast. It then adds an unknown name, which must come
 * back as the server's error in an alert while the page stays open.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.cbg.LoginActivity;
import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older login page checks its fields, and shows the server's refusal of an unknown account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OlderSignInRefusedTest {
    @Test
    public void anEmptyNameThenAnUnknownAccountAreRefused() {
        LoginActivity login = OlderPages.login(Journey.start());
        OlderPages.type(login, R.id.login_password, "secret");
        Tap.id(login, R.id.login_btn);
        assertEquals("用户名不能为空", Views.toast());
        OlderPages.type(login, R.id.login_urs, "nobody@example.com");
        Tap.id(login, R.id.login_btn);
        // Polls until the latest dialog shows the message.
        OlderPages.alerted("账号或密码错误");
        assertFalse(login.isFinishing());
    }
}

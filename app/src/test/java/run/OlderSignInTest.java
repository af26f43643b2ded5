package run;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.CbgApp;
import com.netease.cbg.LoginActivity;
import com.netease.cbg.R;
import com.netease.cbg.RoleSelectActivity;
import com.netease.cbg.common.ProductFactory;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older sign-in: a server visited without an account, then the account signed in on it with a role. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OlderSignInTest {
    @Test
    public void aServerVisitedThenSignedInWithARole() {
        LoginActivity login = OlderPages.login(Journey.start());
        assertEquals(1, ProductFactory.getCurrent().Session.getServerId()); // the visit kept the server
        OlderPages.type(login, R.id.login_urs, "buyer@example.com");
        OlderPages.type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_btn).performClick();
        Intent choice = Journey.nextIntent(login);
        Activity roles = Robolectric.buildActivity(RoleSelectActivity.class, choice).setup().get();
        Journey.settle(Duration.ofMillis(300));
        Tap.text(roles, "逍遥小明");
        Journey.until(roles::isFinishing);
        shadowOf(login).receiveResult(choice, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("2001", CbgApp.loginInfo.roleId);
    }
}

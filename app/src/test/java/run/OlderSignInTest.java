package run;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.netease.cbg.CbgApp;
import com.netease.cbg.LoginActivity;
import com.netease.cbg.common.ProductFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older sign-in: a server visited without an account, then the account signed in on it with a role. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OlderSignInTest {
    @Test
    public void aServerVisitedThenSignedInWithARole() {
        LoginActivity login = OlderPages.signIn(Journey.start());
        assertEquals(1, ProductFactory.getCurrent().Session.getServerId()); // the visit kept the server
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("2001", CbgApp.loginInfo.roleId);
    }
}

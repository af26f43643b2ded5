package run;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.cbg.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older show-period item's 收藏 sends a visitor of the server (no account) to the login page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OlderFairShowVisitorTest {
    @Test
    public void visitorIsSentToLogin() {
        Activity home = Journey.start();
        OlderPages.visit(home);
        Activity item = OlderFairShowTest.item(home);
        assertEquals(LoginActivity.class.getName(), Journey.nextIntent(item).getComponent().getClassName());
    }
}

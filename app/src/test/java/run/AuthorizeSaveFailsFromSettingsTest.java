package run;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.CompoundButton;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Server;

/**
 * Settings (from 我) → 系统权限设置: a switch whose save fails on the network is shown back as it was.
 * Its own class, as a start in the JVM of AuthorizeFromSettingsTest finds the user signed in already.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AuthorizeSaveFailsFromSettingsTest {
    @Test
    public void theSwitchGoesBackWhenItsSaveFailsOnTheNetwork() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.id(home, R.id.btn_setting);
        Activity settings = Journey.next(home);
        Tap.text(settings, "系统权限设置");
        Activity page = Journey.next(settings);
        Journey.settle(Duration.ofMillis(500));
        CompoundButton share = page.findViewById(R.id.switch_share_pyq);
        assertFalse(share.isChecked());
        // the network is gone: the save can't reach the server
        Server.stop();
        Tap.view(share, "the sharing switch");
        Journey.until(() -> !share.isChecked());
        assertFalse(share.isChecked());
    }
}

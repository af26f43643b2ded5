/*
 * Signs in, opens 系统权限设置, switches on the sharing authorisation and closes the page. Reopening it
 * must show the switch on, which shows that the server stored the change.
 */
package run;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings (from 我) → 系统权限设置: a sharing authorisation switched on is kept by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AuthorizeFromSettingsTest {
    @Test
    public void anAuthorisationSwitchedOnIsKept() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.id(home, R.id.btn_setting);
        Activity settings = Journey.next(home);
        Tap.text(settings, "系统权限设置");
        Activity page = Journey.next(settings);
        // Waits for the page to load the server's current state before reading the switch.
        Journey.settle(Duration.ofMillis(500));
        CompoundButton share = page.findViewById(R.id.switch_share_pyq);
        assertFalse(share.isChecked());
        Tap.view(share, "the sharing switch");
        Journey.settle(Duration.ofMillis(500));
        // Closing and reopening forces the state to come from the server rather than from the
        // tapped view.
        page.finish();
        Tap.text(settings, "系统权限设置");
        Activity again = Journey.next(settings);
        // The new page's switch is off until its load completes, so the test polls for it.
        Journey.until(() -> ((CompoundButton) again.findViewById(R.id.switch_share_pyq)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_share_pyq)).isChecked());
    }
}

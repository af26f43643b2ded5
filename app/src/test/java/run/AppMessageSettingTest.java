/*
 * Signs in, opens the in-app reminder switches from settings and turns off 交易消息. Reopening the
 * page from settings must show that switch still off. tradeSwitch finds the toggle inside the row
 * labelled 交易消息, using the row helper from MessagesFromMeTest.
 */
package run;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ToggleButton;

import com.netease.cbg.R;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings (from 我) → App消息通知: the in-app reminder switches; one switched off stays off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppMessageSettingTest {
    @Test
    public void aReminderSwitchedOffStaysOff() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.BUYER);
        Tap.id(home, R.id.btn_setting);
        Activity settings = Journey.next(home);
        Tap.text(settings, "App消息通知");
        Activity reminders = Journey.next(settings);
        Tap.seen(reminders, "系统消息"); // the rows stack: the second is drawn below 交易消息
        ToggleButton trade = tradeSwitch(reminders);
        assertTrue(trade.isChecked());
        Tap.view(trade, "交易消息's switch");
        // Gives the change time to be saved before the page is opened again.
        Journey.settle(java.time.Duration.ofMillis(500));
        // A fresh page reads the stored state, not the toggled view.
        Tap.text(settings, "App消息通知");
        assertFalse(tradeSwitch(Journey.next(settings)).isChecked());
    }

    private static ToggleButton tradeSwitch(Activity page) {
        return Views.find(MessagesFromMeTest.row(page.findViewById(R.id.layout_container), "交易消息"), ToggleButton.class);
    }
}

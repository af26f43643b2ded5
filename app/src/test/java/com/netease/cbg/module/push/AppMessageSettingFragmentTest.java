/*
 * Checks the in-app reminder settings as the buyer. The page is opened through ContainerActivity
 * and the test waits for the server's rows, switches the first reminder off, waits, then reopens
 * the page to see the saved state come back. The open helper is used for both openings, so each
 * one waits for the rows the same way.
 */
package com.netease.cbg.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;

/** The in-app reminder settings list the account's reminders from the server; a switch turned off stays off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppMessageSettingFragmentTest {

    /**
     * Builds the page from the intent that showFragment recorded, then waits until
     * layout_container has a child, because the rows arrive from the server after setup.
     */
    private static ContainerActivity open(Application app) {
        ContainerActivity.showFragment(app, AppMessageSettingFragment.class);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup rows = page.findViewById(R.id.layout_container);
        Await.until(() -> rows.getChildCount() > 0);
        return page;
    }

    @Test
    public void aReminderTurnedOffIsOffWhenThePageOpensAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Login.as(Login.BUYER, "xyq", 1);
        ContainerActivity page = open(app);
        ViewGroup rows = page.findViewById(R.id.layout_container);
        assertEquals("交易消息", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_label)).getText().toString());
        ToggleButton trade = rows.getChildAt(0).findViewById(R.id.toggle_button);
        // The first row starts on, so one click turns it off.
        assertTrue(trade.isChecked());

        trade.performClick();
        // the save goes out at once; the local server answers well within half a second
        long sent = System.currentTimeMillis();
        // Await.until keeps polling the clock until 500 ms have passed since the click.
        Await.until(() -> System.currentTimeMillis() > sent + 500);

        // A fresh page reloads its rows from the server, so this reads the saved value rather than
        // the old toggle.
        ContainerActivity again = open(app);
        ViewGroup rowsAgain = again.findViewById(R.id.layout_container);
        assertFalse(((ToggleButton) rowsAgain.getChildAt(0).findViewById(R.id.toggle_button)).isChecked());
        // The third row (index 2) still being on shows the click changed only its own switch.
        assertTrue(((ToggleButton) rowsAgain.getChildAt(2).findViewById(R.id.toggle_button)).isChecked());
    }
}

/*
 * Opens the time-card payment result page with the two extras it reads, key_pay_result and
 * key_pay_result_tip, and checks each outcome's texts and buttons. On success the tip line is
 * gone, the icon is enabled, and the detail button opens WalletPaymentsActivity. On failure the
 * tip passed in replaces the result text, the tip line shows, the icon is disabled, and the action
 * bar title reads the failure string; the treasure-hunt button goes to HomeActivity. Each button
 * also finishes the page.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.WalletPaymentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The time-card purchase result: success and failure pages, and where their buttons lead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class TimeCardPayResultActivityTest {

    /**
     * success fills key_pay_result. tip may be null, as the success case passes it, since no tip
     * is shown then.
     */
    private static TimeCardPayResultActivity open(boolean success, String tip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeCardPayResultActivity.class)
                .putExtra("key_pay_result", success)
                .putExtra("key_pay_result_tip", tip);
        return Robolectric.buildActivity(TimeCardPayResultActivity.class, intent).setup().get();
    }

    private static String text(TimeCardPayResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void successShowsTheResultAndDetailOpensWalletPayments() {
        TimeCardPayResultActivity activity = open(true, null);
        // Success shows fixed strings for both the headline and the result line.
        assertEquals(activity.getString(R.string.time_card_pay_success), text(activity, R.id.tv_pay));
        assertEquals(activity.getString(R.string.time_card_pay_result), text(activity, R.id.tv_pay_result));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tip_pay_result).getVisibility());
        // The icon's enabled state tells the two outcomes apart: enabled on success, disabled on
        // failure.
        assertTrue(activity.findViewById(R.id.iv_pay_icon).isEnabled());

        activity.findViewById(R.id.btn_see_time_card_detail).performClick();
        assertEquals(WalletPaymentsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureShowsTheServersTipAndTreasureHuntGoesHome() {
        TimeCardPayResultActivity activity = open(false, "余额不足");
        // The failure headline and the action bar title both use time_card_pay_fair, while the
        // result line shows the tip passed in.
        assertEquals(activity.getString(R.string.time_card_pay_fair), text(activity, R.id.tv_pay));
        assertEquals("余额不足", text(activity, R.id.tv_pay_result));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tip_pay_result).getVisibility());
        assertFalse(activity.findViewById(R.id.iv_pay_icon).isEnabled());
        assertEquals(activity.getString(R.string.time_card_pay_fair), activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.btn_treasure_hunt).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

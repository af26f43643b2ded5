package com.netease.cbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.TimeCardPayActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Views;

/**
 * The older time card pay-success page (nothing in the program shows it; shown as the app shows
 * a fragment page, ContainerActivity.showFragment): it says the payment succeeded, and its button
 * goes home and to the time card page and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class TimeCardPaySuccessFragmentTest {
    @Test
    public void continueGoesHomeAndToTheTimeCardPage() {
        HomeActivity home = Journey.start();
        ContainerActivity.showFragment(home, TimeCardPaySuccessFragment.class);
        Activity page = Journey.next(home);
        Journey.until(() -> page.findViewById(R.id.btn_continue) != null);
        assertTrue(Views.texts(page.getWindow().getDecorView()).contains("支付成功"));

        page.findViewById(R.id.btn_continue).performClick();
        Set<String> started = new HashSet<>();
        started.add(Journey.nextIntent(page).getComponent().getClassName());
        started.add(Journey.nextIntent(page).getComponent().getClassName());
        assertEquals(Set.of(HomeActivity.class.getName(), TimeCardPayActivity.class.getName()), started);
        assertTrue(page.isFinishing());
    }
}

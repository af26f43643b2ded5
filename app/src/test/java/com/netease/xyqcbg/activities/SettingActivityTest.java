package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;

/** The xyq settings: logging out (after the confirm dialog) ends the login and hides the row; rows open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SettingActivityTest {
    @Test
    public void logoutEndsTheLoginAndFeedbackOpensTheTypeList() {
        Login.as(Login.BUYER, "xyq", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = activity.findViewById(R.id.logout_view);
        assertEquals(View.VISIBLE, logout.getVisibility());

        activity.findViewById(R.id.item_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        logout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Await.until(() -> logout.getVisibility() == View.GONE);
        assertFalse(LoginInformation.getInstance().isLoggedIn());
    }
}

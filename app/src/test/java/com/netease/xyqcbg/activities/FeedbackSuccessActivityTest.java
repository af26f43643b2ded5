/*
 * Checks that the feedback_success route, opened from the application context, resolves to
 * FeedbackSuccessActivity. It then builds that activity from the very intent the router produced,
 * so whatever extras the route adds reach the page. The page must stay open after setup and close
 * only when its finish button is tapped.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xrouter.XRouter;

/** The feedback-sent page, opened by its page route; its button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FeedbackSuccessActivityTest {
    @Test
    public void routeOpensThePageAndItsButtonClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the Application, the intent is recorded on the application's shadow rather
        // than on an activity's, which is where the next line reads it.
        XRouter.INSTANCE.open(app, "xrouter://cbg_page/feedback_success");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackSuccessActivity.class.getName(), started.getComponent().getClassName());

        FeedbackSuccessActivity activity = Robolectric.buildActivity(FeedbackSuccessActivity.class, started).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_commit_feedback_finish).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Builds the xyq login-limit page and checks that its login button starts the URS sign-in page. It
 * then takes the page through stop, signs a user in while it is stopped, and brings it back
 * through restart, start and resume. On its return the page should see the signed-in user and
 * finish itself.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import run.Games;
import run.Login;
import run.TestApp;

/** xyq's login limit: 账号登录 opens the sign-in page; once signed in, the page closes when it shows again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class XyqLoginLimitActivityTest {
    @Test
    public void signsInAndCloses() {
        Games.enter("xyq");
        ActivityController<XyqLoginLimitActivity> controller = Robolectric.buildActivity(XyqLoginLimitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XyqLoginLimitActivity.class)).setup();
        // The login button is clicked on the live page, and the next started activity is read from
        // it, so this checks the page's own launch.
        controller.get().findViewById(R.id.btn_login).performClick();
        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UrsLoginActivity.class.getName(), login.getComponent().getClassName());

        // Pausing and stopping copies what happens when the sign-in page covers this one; the user
        // signs in while it is stopped.
        controller.pause().stop();
        Login.as(Login.BUYER, "xyq", 1);
        // On the way back the page checks the login again; with BUYER now signed in, it finishes.
        controller.restart().start().resume();
        assertTrue(controller.get().isFinishing());
    }
}

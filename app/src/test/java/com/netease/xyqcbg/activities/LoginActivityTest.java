package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.models.Server;

import java.lang.ref.Reference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import account.login.LoginManager;
import login.LoginCallback;
import run.Await;
import run.Games;
import run.Login;

/** A login asked for from a context that is no product page: the trampoline starts the login, finishes, and the caller hears the outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class LoginActivityTest {
    @Test
    public void startsTheLoginAndTellsTheCallerItSucceeded() {
        Games.enter("yys");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        int[] outcome = {0};
        // LoginActivity holds the caller's callback weakly until it starts: the caller keeps it
        LoginCallback callback = Login.outcome(outcome);
        LoginManager.startLoginActivity(from, new CbgLoginOptions().setServer(new Server(11, ""))
                .setIsIgnoreRecentlyUserLogin(true).setTargetUrs(Login.BUYER), callback);
        Intent intent = shadowOf(from).getNextStartedActivity();
        LoginActivity trampoline = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(trampoline.isFinishing());

        // the URS sign-in page it opened signs the buyer in
        Login.signIn(shadowOf(trampoline).getNextStartedActivity(), Login.BUYER);
        Await.until(() -> outcome[0] != 0);
        Reference.reachabilityFence(callback);

        assertEquals(1, outcome[0]);
        assertTrue(LoginInformation.getInstance().hasLoggedInRole());
    }
}

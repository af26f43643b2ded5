package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.models.Server;
import com.netease.cbg.urssdk.R;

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
        String[] outcome = {null};
        // LoginActivity holds the caller's callback weakly until it starts: the caller keeps it
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onLoginFail() {
                outcome[0] = "fail";
            }

            @Override
            public void onLoginCancel() {
                outcome[0] = "cancel";
            }
        };
        LoginManager.startLoginActivity(from, new CbgLoginOptions().setServer(new Server(11, ""))
                .setIsIgnoreRecentlyUserLogin(true).setTargetUrs(Login.BUYER), callback);
        Intent intent = shadowOf(from).getNextStartedActivity();
        LoginActivity trampoline = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(trampoline.isFinishing());

        // the URS sign-in page it opened: its mail login, filled and sent
        Activity page = start(shadowOf(trampoline).getNextStartedActivity());
        Await.until(() -> page.findViewById(R.id.et_pwd) != null || page.findViewById(R.id.btn_login_urs) != null);
        Activity mail = page;
        if (page.findViewById(R.id.et_pwd) == null) {
            page.findViewById(R.id.btn_login_urs).performClick();
            mail = start(shadowOf(page).getNextStartedActivity());
            ((EditText) mail.findViewById(R.id.et_user)).setText(Login.BUYER);
        }
        ((EditText) mail.findViewById(R.id.et_pwd)).setText("secret");
        mail.findViewById(R.id.iv_checkbox).setSelected(true);
        mail.findViewById(R.id.btn_login).performClick();
        Await.until(() -> outcome[0] != null);
        Reference.reachabilityFence(callback);

        assertEquals("success", outcome[0]);
        assertTrue(LoginInformation.getInstance().hasLoggedInRole());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

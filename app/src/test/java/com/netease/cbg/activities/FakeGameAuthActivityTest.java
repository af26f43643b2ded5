package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.react.xrouter.RouterRequest;
import com.netease.cbg.react.xrouter.XRouterRegistry;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;

/**
 * The game's channel sign-in as an RN page asks for it with the test tool (fake_login): the tool
 * asks the server for the channel account's login token and hands it to the login-auth page,
 * which gives it back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FakeGameAuthActivityTest {
    @Test
    public void theChannelTokenReachesTheCaller() throws Exception {
        Games.enter("yys");
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] result = {null};
        // the RN bridge's router call (its maps are native: the route's own JSON comes back here)
        new XRouterRegistry().dispatch(new RouterRequest(front, "xrouter://account/login_channel_auth",
                new JSONObject().put("fake_login", true), args -> result[0] = args, null));

        FakeGameAuthActivity tool = Robolectric.buildActivity(FakeGameAuthActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
        ((EditText) tool.findViewById(R.id.et_aid)).setText("5001");
        ((EditText) tool.findViewById(R.id.et_user_name)).setText("gamer@channel.example");
        tool.findViewById(R.id.btn_auth).performClick();
        Await.until(tool::isFinishing);

        Intent back = shadowOf(tool).getNextStartedActivity();
        assertEquals(LoginAuthActivity.class.getName(), back.getComponent().getClassName());
        LoginAuthActivity auth = Robolectric.buildActivity(LoginAuthActivity.class, back).setup().get();
        assertTrue(auth.isFinishing());
        assertEquals(true, result[0][0]);
        assertEquals(back.getStringExtra("cbgToken"), ((JSONObject) result[0][1]).getString("token"));
        assertTrue(back.getStringExtra("cbgToken").length() > 0);
    }
}

/*
 * Drives the XRouter turbo module as RN would: it is fetched from its package by the name JS uses,
 * then given a route map holding a url and a JSON string of params. The route runs later on the
 * main looper, not inside the call. It acts on the activity built last, and the test reads the
 * started intent's extras.
 */
package com.netease.cbg.react.turbomodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.netease.cbg.react.XRouterTurboPackage;
import com.netease.cbg.react.activity.PureWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** An RN page's XRouter call runs the named native route on the page in front. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class XRouterTurboModuleTest {

    @Test
    public void aRouteCallOpensTheLandscapeWebPageOnTheFrontPage() {
        Application app = RuntimeEnvironment.getApplication();
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through the package by name covers the same lookup the RN host uses, not only the
        // module class.
        XRouterTurboModule module = (XRouterTurboModule) new XRouterTurboPackage()
                .getModule("RTNXRouter", new ReactApplicationContext(app));

        // The params travel as a JSON string. Their url and initialUA come out as the KEY_URL and
        // KEY_UA extras, and push_landscape_webview adds KEY_IS_LANDSCAPE as true.
        module.router(JavaOnlyMap.of("url", "xrouter://common/push_landscape_webview",
                "params", "{\"url\":\"https://cbg.test/game.html\",\"initialUA\":\"cbg-rn\"}"), null, null);
        // Nothing has started yet because the route is posted to the main thread rather than run
        // inside router().
        assertTrue(shadowOf(front).peekNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idle();

        // The intent is read from the activity built above, the front page that the route starts
        // from.
        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals(PureWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://cbg.test/game.html", started.getStringExtra("KEY_URL"));
        assertEquals("cbg-rn", started.getStringExtra("KEY_UA"));
        assertTrue(started.getBooleanExtra("KEY_IS_LANDSCAPE", false));
    }
}

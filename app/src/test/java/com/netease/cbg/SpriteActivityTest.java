/*
 * Starts SpriteActivity with a url extra after picking xyq and signing the buyer in, then checks
 * that its WebView loaded exactly that url and that the page shows the 精灵 title.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The 精灵 helper page loads the url the "me" page hands it, in the current game's bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class SpriteActivityTest {
    @Test
    public void loadsTheHelperPage() {
        // The game is picked and the buyer signed in first because the page's bar is built for the
        // current game.
        Screens.pickGame("xyq", "梦幻西游");
        Screens.loginBuyer();
        String url = "http://127.0.0.1/sprite/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpriteActivity.class).putExtra("url", url);
        SpriteActivity page = Robolectric.buildActivity(SpriteActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        // The loaded url must equal the extra unchanged, so any query or path the page appended
        // would fail here.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("精灵", Screens.text(page.getWindow().getDecorView(), "精灵").getText().toString());
    }
}

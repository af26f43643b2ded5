package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Login;
import run.Views;

/** The older xyq web page (XyqWebActivity, all of it WebActivity; opened by its own intent, as its manifest entry allows): the page's url loaded, with the share item asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class XyqWebActivityTest {
    @Test
    public void opensTheUrlWithTheShareItem() {
        Login.as(Login.BUYER, "xyq", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XyqWebActivity.class)
                .putExtra("key_param_url", "https://xyq.example/help.html")
                .putExtra("key_param_show_share", true);
        XyqWebActivity page = Robolectric.buildActivity(XyqWebActivity.class, intent).setup().get();
        assertEquals("https://xyq.example/help.html", shadowOf(Views.find(page.findViewById(R.id.container_web_view), WebView.class)).getLastLoadedUrl());
        Menu menu = shadowOf(page).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_share).isEnabled());
    }
}

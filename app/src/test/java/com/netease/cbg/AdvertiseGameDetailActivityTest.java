/*
 * Opens AdvertiseGameDetailActivity with a Server url for a game JSON file, then waits until the
 * app bar title and the game's description text show. Both tests run this same path with different
 * files, one of them a landscape game without screenshots.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.Server;

/** An advertised game's detail page fetches the game's JSON from the ad's url and shows it under the app bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AdvertiseGameDetailActivityTest {
    @Test
    public void showsTheFetchedGame() {
        showsTheGameOf("xyq.json");
    }

    @Test
    public void showsALandscapeGameWithoutScreenshots() {
        showsTheGameOf("landscape.json");
    }

    private static void showsTheGameOf(String file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertiseGameDetailActivity.class)
                .putExtra(AdvertiseGameDetailActivity.PARAM_NAME_GAME_DATA_URL, Server.url() + "/static/gamecenter/" + file);
        AdvertiseGameDetailActivity page = Robolectric.buildActivity(AdvertiseGameDetailActivity.class, intent).setup().get();
        // The title is polled rather than read at once, because it appears only after the fetch
        // returns; the description is asserted after that.
        Screens.until(() -> "梦幻西游".equals(((TextView) page.findViewById(R.id.txt_bar_title)).getText().toString()));
        assertNotNull(Screens.text(page.findViewById(android.R.id.content), "经典回合制角色扮演网游"));
    }
}

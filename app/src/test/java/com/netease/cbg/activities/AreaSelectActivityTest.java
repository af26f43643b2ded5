/*
 * Opens the area picker for xyq with a white list that holds only server 2, and checks that just
 * that server's area is listed. It taps that area and checks that the server list it opens carries
 * only server 2. The server list's answer is then fed back to the area picker, which finishes with
 * that server as its result.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;
import run.Views;

/** The area picker with a white list: only the areas of the listed servers, a tapped area opens its listed servers, whose pick is the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AreaSelectActivityTest {
    @Test
    public void showsOnlyTheWhiteListedServersAndReturnsThePick() throws Exception {
        Games.enter("xyq");
        // as the coin buy's server switch opens it, with a white list of server 2
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaSelectActivity.class)
                .putExtra("product", "xyq").putExtra("key_hide_no_limit", true).putExtra("white_list", "[2]");
        AreaSelectActivity page = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.list);
        // Only one area holds a white-listed server, so the other areas are dropped.
        assertEquals(1, Views.rows(list));
        // The row's text doubles as the failure message.
        assertTrue(Views.row(list, 0), Views.row(list, 0).contains("西北区"));

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent servers = shadowOf(page).getNextStartedActivity();
        assertEquals(ServerSelectActivity.class.getName(), servers.getComponent().getClassName());
        // The tapped area goes to the server list as JSON, with its servers already cut down to
        // the white list.
        JSONObject area = new JSONObject(servers.getStringExtra("area_item"));
        assertEquals(1, area.getJSONArray("servers").length());
        assertEquals(2, area.getJSONArray("servers").getJSONObject(0).getInt("serverid"));

        // The server picker's answer is delivered directly. The area picker is expected to finish
        // at once and pass server 2 on.
        shadowOf(page).receiveResult(servers, Activity.RESULT_OK, new Intent().putExtra("server_id", 2));
        assertTrue(page.isFinishing());
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("server_id", 0));
        // The result also carries server_select_type 1 beside the server id.
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("server_select_type", 0));
    }
}

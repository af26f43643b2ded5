/*
 * Opens the single-area server picker with a two-server 华北区 area, passed as the area list would
 * pass it, and checks both selection modes. By default the grid lists the servers in pinyin order,
 * and one tap ends the activity with RESULT_OK and that server's JSON. With server_select_type 2,
 * a tap only marks a cell selected and the page stays open. The confirm menu item then returns the
 * marked servers as a JSON array.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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

/** The server picker of one area: its servers; the tapped one is the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ServerSelectActivityTest {
    /**
     * The JSON lists 紫禁城 (id 1, zijincheng) before 天坛 (id 3, tiantan), so any other order on
     * screen shows the grid sorted them. selected_servers starts as an empty array, so no cell is
     * pre-marked.
     */
    private static Intent northChina() {
        // as the area list opens it for 华北区
        return new Intent(RuntimeEnvironment.getApplication(), ServerSelectActivity.class)
                .putExtra("area_item", "{\"areaid\":1,\"area_name\":\"华北区\",\"servers\":[{\"serverid\":1,\"server_name\":\"紫禁城\","
                        + "\"pinyin\":\"zijincheng\",\"areaid\":1,\"area_name\":\"华北区\"},{\"serverid\":3,\"server_name\":\"天坛\","
                        + "\"pinyin\":\"tiantan\",\"areaid\":1,\"area_name\":\"华北区\"}]}")
                .putExtra("selected_servers", "[]");
    }

    @Test
    public void tappedServerIsTheResult() throws Exception {
        Games.enter("xyq");
        ServerSelectActivity activity = Robolectric.buildActivity(ServerSelectActivity.class, northChina()).setup().get();
        // under 20 servers: a grid, in pinyin order
        GridView grid = activity.findViewById(R.id.gv_server);
        // Two cells, one for each server in area_item.
        assertEquals(2, grid.getAdapter().getCount());
        // Cell 1 is 紫禁城 because tiantan sorts before zijincheng.
        View second = Views.rowView(grid, 1);
        assertEquals("紫禁城", ((TextView) second.findViewById(R.id.tv_server_name)).getText().toString());
        // The result's serverid of 1 shows that the tapped cell's server was returned, not the
        // first in the grid.
        grid.performItemClick(second, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("selected_servers")).getInt("serverid"));
    }

    @Test
    public void aFilterThatTakesSeveralServersCollectsTheTappedOnes() throws Exception {
        Games.enter("xyq");
        // Type 2 lets the picker take several servers, so neither tap below finishes it.
        ServerSelectActivity activity = Robolectric.buildActivity(ServerSelectActivity.class,
                northChina().putExtra("server_select_type", 2)).setup().get();
        GridView grid = activity.findViewById(R.id.gv_server);
        for (int i = 0; i < 2; i++) {
            View cell = Views.rowView(grid, i);
            grid.performItemClick(cell, i, i);
            // The selected state is set on the name view inside the cell, and that is where a
            // taken server is checked.
            assertTrue(cell.findViewById(R.id.tv_server_name).isSelected());
        }
        assertTrue(!activity.isFinishing());
        // Confirming is a menu action. A RoboMenuItem carrying action_confirm's id calls the
        // handler directly, as a toolbar tap would.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_confirm));
        // Both tapped servers come back, as a JSON array of length 2.
        assertEquals(2, new org.json.JSONArray(shadowOf(activity).getResultIntent().getStringExtra("selected_servers")).length());
    }
}

/*
 * Builds a 20-server area by hand and opens the area's server picker with it, to check the layout
 * the shared picker base gives a list of that length. Because the ids alternate initials, the list
 * is expected to fold into four rows: an A header, one row holding the ten even-id servers, a B
 * header, then one row of the ten odd-id servers. Tapping a server inside a row ends the activity
 * with RESULT_OK and that server's JSON under selected_servers. The header and text helpers reach
 * into rows through Views.rowView.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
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

/**
 * The server picker base, through the area's server picker: a long list (20 and more) gets a
 * header row for each initial, with that initial's servers in one row after it; the tapped
 * server is the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ServerListBaseTest {
    @Test
    public void longListIsIndexedByInitialAndTheTappedServerIsTheResult() throws Exception {
        Games.enter("xyq");
        StringBuilder servers = new StringBuilder();
        // Twenty is the length the class comment gives for the indexed layout.
        // ServerSelectActivityTest's two-server area gets a grid instead.
        for (int i = 1; i <= 20; i++) {
            // initials b (odd ids) and a (even ids), e.g. "bc03"
            servers.append(i > 1 ? "," : "").append("{\"serverid\":").append(i).append(",\"server_name\":\"服").append(i)
                    .append("\",\"pinyin\":\"").append(i % 2 == 0 ? "a" : "b").append(100 + i).append("\",\"pinyin_initial\":\"").append(i % 2 == 0 ? "a" : "b").append(String.format("c%02d", i)).append("\",\"areaid\":1,\"area_name\":\"华北区\"}");
        }
        // The area goes in as a JSON string under area_item, the same key the single-area picker
        // test uses. No selected_servers extra is passed here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerSelectActivity.class)
                .putExtra("area_item", "{\"areaid\":1,\"area_name\":\"华北区\",\"servers\":[" + servers + "]}");
        ServerSelectActivity activity = Robolectric.buildActivity(ServerSelectActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.list);
        // The rows are grouped by the first letter of each server's initial, giving 2 letters ×
        // (header + row) = 4 adapter rows.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("A", header(list, 0));
        ViewGroup aServers = (ViewGroup) Views.rowView(list, 1).findViewById(R.id.area_item_flow_layout);
        assertEquals(10, aServers.getChildCount());
        assertEquals("B", header(list, 2));
        // Row 3 holds the odd ids in ascending pinyin order (b101, b103, …), so child 1 is server
        // 3, shown as 服3.
        TextView third = text(list, 3, 1);
        assertEquals("服3", third.getText().toString());
        third.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // In single-choice mode the result is one server object, not an array, so it is parsed as
        // a JSONObject.
        assertEquals(3, new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("selected_servers")).getInt("serverid"));
    }

    /**
     * Returns the label of a header row's text1 view. That label holds the initial upper-cased:
     * pinyin a shows as A.
     */
    private static String header(ListView list, int row) {
        return ((TextView) Views.rowView(list, row).findViewById(R.id.text1)).getText().toString();
    }

    /** The text view of the row's n-th server. */
    private static TextView text(ListView list, int row, int n) {
        // A row's servers are the children of its flow layout, each with its own text1 view; n
        // counts from 0.
        ViewGroup flow = Views.rowView(list, row).findViewById(R.id.area_item_flow_layout);
        return flow.getChildAt(n).findViewById(R.id.text1);
    }
}

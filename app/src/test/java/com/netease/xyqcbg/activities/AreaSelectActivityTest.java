/*
 * Opens AreaSelectActivity for the xyq game, finds an area row by its visible text and taps it.
 * The activity must then start ServerSelectActivity with the area's JSON. When that returns
 * RESULT_OK with a chosen server, the activity must finish with the selection plus the product.
 * receiveResult delivers the server page's result straight to the activity, so no second activity
 * is built.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

/** 区服选择: the game's areas; a tapped area opens its server list, whose pick comes back as the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AreaSelectActivityTest {
    @Test
    public void tappedAreaOpensItsServersAndThePickedServerIsTheResult() throws Exception {
        // The game entered here is the product the result extra is later expected to carry.
        Games.enter("xyq");
        // as the item list's server switch opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaSelectActivity.class);
        AreaSelectActivity activity = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
        // Rows are matched by displayed text rather than adapter position, so the test does not
        // depend on where this area sits in the list.
        TextView area = find(activity.findViewById(R.id.list), "西北区");
        assertNotNull(area);
        area.performClick();

        Intent servers = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerSelectActivity.class.getName(), servers.getComponent().getClassName());
        // The area travels as a JSON string extra, and the tapped area is expected to carry areaid
        // 2.
        assertEquals(2, new JSONObject(servers.getStringExtra("area_item")).getInt("areaid"));
        // The pick comes back as a JSON string under "selected_servers", which the activity is
        // expected to pass on in its own result, as checked by serverid below.
        Intent picked = new Intent().putExtra("selected_servers", "{\"serverid\":2,\"server_name\":\"长安城\",\"areaid\":2,\"area_name\":\"西北区\"}");
        shadowOf(activity).receiveResult(servers, Activity.RESULT_OK, picked);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("xyq", shadowOf(activity).getResultIntent().getStringExtra("product"));
        assertEquals(2, new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("selected_servers")).getInt("serverid"));
    }

    /** The list row's text view that shows the text (as laid out). */
    private static TextView find(ListView list, String text) {
        // Returns the first match found while walking rows in order, or null when no row shows the
        // text.
        for (int i = 0; i < Views.rows(list); i++) {
            TextView found = find(Views.rowView(list, i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // contentEquals compares directly with the view's CharSequence, so styled text still
        // matches. The search descends depth-first and stops at the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

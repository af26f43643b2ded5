/*
 * Opens ChoseRoleActivity through getStartIntent with a game and a server's JSON, after choosing
 * the game and signing in the buyer. On server 1 it waits for the role row, clicks it through the
 * ListView's item-click path, and reads the result's role extra as JSON. On server 2 it waits for
 * the alert carrying the server's message.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * Picking my role on a server: the server's roles of the account are listed and the picked one is
 * handed back as role JSON with its server; a server without a role of mine shows the server's
 * message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class ChoseRoleActivityTest {
    @Test
    public void listsMyRolesAndHandsThePickBack() throws Exception {
        Screens.pickGame("xyq", "梦幻西游");
        Screens.loginBuyer();
        ChoseRoleActivity page = Robolectric.buildActivity(ChoseRoleActivity.class, ChoseRoleActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), "xyq", "{\"serverid\":1,\"server_name\":\"紫禁城\",\"areaid\":1,\"area_name\":\"华北区\"}", false)).setup().get();
        ListView roles = page.findViewById(R.id.listview_roles);
        Screens.until(() -> Screens.text(roles, "逍遥小明") != null);
        // performItemClick needs both the row view and its list position, so the row is found by
        // its text and its position is asked of the list.
        roles.performItemClick(Screens.row(roles, "逍遥小明"), roles.getPositionForView(Screens.row(roles, "逍遥小明")), 0);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONObject role = new JSONObject(shadowOf(page).getResultIntent().getStringExtra("role"));
        assertEquals("2001", role.getString("roleid"));
        // The handed-back role carries the picked server under serverInfo, with the serverid taken
        // from the start intent's JSON.
        assertEquals(1, role.getJSONObject("serverInfo").getInt("serverid"));

        ChoseRoleActivity none = Robolectric.buildActivity(ChoseRoleActivity.class, ChoseRoleActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), "xyq", "{\"serverid\":2,\"server_name\":\"长安城\",\"areaid\":2,\"area_name\":\"西北区\"}", false)).setup().get();
        Screens.until(() -> Screens.alert("您在该服务器没有角色"));
    }
}

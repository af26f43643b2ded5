/*
 * Opens the search page with a form file and title, finds its ClientWebView, and calls the
 * JavaScript bridge registered as Android through reflection, as the page's script would. A search
 * call must start EquipListActivity with the JSON fields as bundle entries, and a select_server
 * call must start AreaSelectActivity; the picker's result is fed back and must reach the web view
 * as a set_select_servers call.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.R;
import com.netease.cbg.widget.ClientWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;
import run.Views;

/** The www search form (as the search tab opens a form): its search call opens the item list with the form's values; its server call opens the area picker, whose pick goes back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class OverallSearchActivityTest {
    @Test
    public void theFormsCallsOpenTheListAndTheAreaPicker() throws Exception {
        Games.enter("xyq");
        OverallSearchActivity page = Robolectric.buildActivity(OverallSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OverallSearchActivity.class)
                        .putExtra("file", "overall_search_role.html").putExtra("title", "角色搜索")).setup().get();
        ClientWebView web = Views.find(page.findViewById(R.id.layout_con), ClientWebView.class);
        // The loaded URL doubles as the failure message, so a wrong path shows what was loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/xyq/www/overall_search_role.html"));
        // The bridge object's type is not needed here, so loadMethod is looked up by reflection.
        Object js = shadowOf(web).getJavascriptInterface("Android");

        js.getClass().getMethod("loadMethod", String.class, String.class).invoke(js, "search", "{\"act\":\"overall_search_role\",\"level_min\":109}");
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(EquipListActivity.class.getName(), list.getComponent().getClassName());
        Bundle query = list.getBundleExtra("key_query_params");
        assertEquals("overall_search_role", query.getString("act"));
        // The number 109 in the JSON comes out as the string 109, so level_min is read with
        // getString.
        assertEquals("109", query.getString("level_min"));

        js.getClass().getMethod("loadMethod", String.class, String.class).invoke(js, "select_server", "{\"servers\":\"[]\"}");
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(AreaSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("server_select_type", 0));
        // receiveResult delivers the picker's answer as onActivityResult would; the
        // selected_servers string reaches the page unchanged, inside the javascript: URL below.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_servers", "[{\"serverid\":2}]"));
        assertEquals("javascript:set_select_servers([{\"serverid\":2}])", shadowOf(web).getLastLoadedUrl());
    }
}

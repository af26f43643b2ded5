package com.netease.cbg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.AreaSelectActivity;
import com.netease.cbg.R;
import com.netease.cbg.ServerSelectActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;
import run.Views;

/**
 * The old game selection's server picker base, through its area picker (as the game selection
 * opens it for a game with no server yet): the game's areas under "不限", a tapped area opens its
 * servers, and the server picked there is handed on to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ServerListBaseTest {
    @Test
    public void aTappedAreaOpensItsServersAndTheirPickIsTheResult() throws Exception {
        Games.enter("xyq"); // its files fetched, as the game selection does before it asks for a server
        AreaSelectActivity page = Robolectric.buildActivity(AreaSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AreaSelectActivity.class).putExtra("product", "xyq")).setup().get();
        ListView list = page.findViewById(R.id.list);
        assertEquals("不限", Views.row(list, 0).trim());
        assertEquals("华北区", Views.row(list, 1).trim());
        list.performItemClick(null, 1, 1);

        Intent servers = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ServerSelectActivity.class.getName(), servers.getComponent().getClassName());
        ServerSelectActivity serverPage = Robolectric.buildActivity(ServerSelectActivity.class, servers).setup().get();
        ListView serverList = serverPage.findViewById(R.id.list);
        String name = Views.row(serverList, 0).trim();
        serverList.performItemClick(null, 0, 0);
        Intent picked = shadowOf(serverPage).getResultIntent();
        assertEquals(name, picked.getStringExtra("server_name"));
        assertEquals(new JSONObject(servers.getStringExtra("area_item")).getInt("areaid"), picked.getIntExtra("area_id", -1));

        shadowOf(page).receiveResult(servers, Activity.RESULT_OK, picked);
        assertTrue(page.isFinishing());
        assertEquals(name, shadowOf(page).getResultIntent().getStringExtra("server_name"));
    }

    @Test
    public void searchingAfterTheServerListFailedToLoadKeepsThePage() {
        // the game's server list is missing from the device's files, so it can't be read
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "updatable/xyq/config/app_server_list2.json").delete());
        AreaSelectActivity page = Robolectric.buildActivity(AreaSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AreaSelectActivity.class).putExtra("product", "xyq")).setup().get();
        assertEquals("获取服务器列表数据错误", Views.toast());
        ((EditText) page.findViewById(R.id.search_tv)).setText("华");
        assertFalse(page.isFinishing());
        assertEquals(0, Views.rows((ListView) page.findViewById(R.id.list)));
    }
}

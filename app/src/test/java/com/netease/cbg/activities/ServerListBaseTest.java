/*
 * Exercises the search filter of ServerListBase through ServerSelectActivity, built from an area
 * JSON with two servers and the xyq product. Text typed into the search field narrows the list
 * with no wait in between, so the test expects the filter to run synchronously as the text
 * changes.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;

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
 * The server pickers' base (through the area's server picker): the search keeps the servers whose name or pinyin initials hold the text.
 * Job of {@link ServerListBase}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ServerListBaseTest {
    @Test
    public void searchKeepsTheMatchingServers() {
        Games.enter("xyq");
        // The area holds two servers of area 1, each with a name, full pinyin and initials: 紫禁城
        // (zjc) and 天坛 (tt). That is enough to tell the name match apart from the initials match.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerSelectActivity.class)
                .putExtra("area_item", "{\"areaid\":1,\"area_name\":\"华北区\",\"servers\":["
                        + "{\"serverid\":1,\"server_name\":\"紫禁城\",\"pinyin\":\"zijincheng\",\"pinyin_initial\":\"zjc\",\"areaid\":1},"
                        + "{\"serverid\":3,\"server_name\":\"天坛\",\"pinyin\":\"tiantan\",\"pinyin_initial\":\"tt\",\"areaid\":1}]}")
                .putExtra("product", "xyq");
        ServerSelectActivity page = Robolectric.buildActivity(ServerSelectActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.list);
        // Both servers show before any text is typed.
        assertEquals(2, Views.rows(list));

        ((EditText) page.findViewById(R.id.search_tv)).setText("tt");
        // "tt" matches only 天坛's initials; neither 紫禁城's name nor its initials zjc contain it, so
        // one row remains.
        assertEquals(1, Views.rows(list));
        assertEquals("天坛", Views.row(list, 0).trim());
        ((EditText) page.findViewById(R.id.search_tv)).setText("城");
        assertEquals("紫禁城", Views.row(list, 0).trim());
    }
}

/*
 * Opens CbgAdvertiseGameDetailActivity through open(), which puts a Server path under the
 * game_json_data_url extra. One test waits for the fetched game's name and description, then
 * finishes the page and expects LoadingActivity to be started. The other points at a JSON file
 * with no game in it and waits for the parse-error toast.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.activities.CbgAdvertiseGameDetailActivity;
import com.netease.cbg.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;

/**
 * The game center's advertised game (the page a broadcast of type 4 names, with the game's JSON url):
 * it fetches the game and shows it; leaving it brings the launcher page back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CbgAdvertiseGameDetailActivityTest {
    private static CbgAdvertiseGameDetailActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CbgAdvertiseGameDetailActivity.class)
                .putExtra("game_json_data_url", Server.url() + path);
        return Robolectric.buildActivity(CbgAdvertiseGameDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFetchedGameAndReturnsHome() {
        CbgAdvertiseGameDetailActivity page = open("/static/gamecenter/xyq.json");
        Screens.until(() -> Screens.text(page.findViewById(R.id.ntes_ps_gamecenter__app_name), "梦幻西游") != null);
        assertNotNull(Screens.text(page.findViewById(android.R.id.content), "经典回合制角色扮演网游"));
        // The launcher page is checked as the next activity started after finish(), so no other
        // start may come between them.
        page.finish();
        assertEquals(LoadingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dataWithoutAGameIsAParseError() {
        // global_manual.json is served but holds no game, so the fetch succeeds and only parsing
        // fails, which the toast reports.
        open("/static/appstatic/global_manual.json");
        Screens.until(() -> "数据解析错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Serves a fixed game center JSON from a local HTTP server and launches the center activity with
 * that URL in "key_update_url". The activity is expected to fetch the JSON asynchronously and fill
 * its views: a recommend entry becomes a view tagged "banner", and each app becomes a row tagged
 * "app:" plus its package. Clicking the banner whose target names an app's package is expected to
 * start the details activity with that app's GameAppInfo, and so is clicking the row. The tests
 * wait with run.Await.until before clicking.
 */
package com.netease.ps.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {

    /**
     * One app and no recommends, tools or screenshots. Every asset URL points at loopback port 1,
     * where nothing from this test listens.
     */
    private static final String JSON = "{\"version\":\"2\",\"recommends\":[],\"game_tools\":[],\"apps\":[{\"id\":\"g1\","
            + "\"name\":\"Game A\",\"package\":\"com.example.notinstalled\",\"icon_url\":\"http://127.0.0.1:1/icon.png\","
            + "\"short_description\":\"intro A\",\"detail_description\":\"about A\",\"landscape\":0,\"screen_shots\":[],"
            + "\"download_tips\":\"\",\"download_url\":\"http://127.0.0.1:1/a.apk\",\"visit_url\":\"http://127.0.0.1:1/v\",\"extra_info\":\"\"}]}";

    @Test
    public void aBannerReferringToAGameOpensThatGamesDetails() throws Exception {
        // Inserts one "reference" banner whose target is the app's package. This relies on the
        // exact text "\"recommends\":[]" appearing in JSON.
        String json = JSON.replace("\"recommends\":[]", "\"recommends\":[{\"action\":\"reference\","
                + "\"image_url\":\"http://127.0.0.1:1/banner.png\",\"target\":\"com.example.notinstalled\","
                + "\"url\":\"http://127.0.0.1:1/page\"}]");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler captures this test's json, and the declared length equals the UTF-8 byte
        // count that is written.
        server.createContext("/gamecenter.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Intent intent = new Intent().putExtra("key_update_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/gamecenter.json");
            // setClassName gives the intent an explicit component for the activity being built.
            intent.setClassName("com.netease.cbg", GameCenterActivity.class.getName());
            GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();

            View banners = center.findViewById(R.id.ntes_ps_gamecenter__banner);
            // Blocks until the fetched data has been bound into a banner, so the click does not
            // land on an empty view.
            run.Await.until(() -> banners.findViewWithTag("banner") != null);
            banners.findViewWithTag("banner").performClick();
            // getNextStartedActivity takes the first intent the activity started; an earlier start
            // would be read here instead.
            Intent opened = shadowOf(center).getNextStartedActivity();
            assertEquals(GameDetailsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("com.example.notinstalled", ((GameAppInfo) opened.getSerializableExtra("app_info")).packageName);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theCenterListsTheFetchedGamesAndOpensAGamesDetails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gamecenter.json", exchange -> {
            byte[] body = JSON.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // MeFragment starts the center with the configured json url.
            Intent intent = new Intent().putExtra("key_update_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/gamecenter.json");
            intent.setClassName("com.netease.cbg", GameCenterActivity.class.getName());
            GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class, intent).setup().get();

            LinearLayout games = center.findViewById(R.id.ntes_ps_gamecenter__games);
            // Waits for the row tagged with the app's package, which exists only after the fetch
            // completes.
            run.Await.until(() -> games.findViewWithTag("app:com.example.notinstalled") != null);
            View row = games.findViewWithTag("app:com.example.notinstalled");
            assertNotNull(row);
            // The row's name and intro come from the JSON's "name" and "short_description" fields.
            assertEquals("Game A", ((TextView) row.findViewById(R.id.ntes_ps_gamecenter__app_name)).getText().toString());
            assertEquals("intro A", ((TextView) row.findViewById(R.id.ntes_ps_gamecenter__app_intro)).getText().toString());

            row.performClick();
            // Clicking the row is expected to start the same details activity that the banner test
            // starts.
            Intent details = shadowOf(center).getNextStartedActivity();
            assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("com.example.notinstalled", ((GameAppInfo) details.getSerializableExtra("app_info")).packageName);
        } finally {
            server.stop(0);
        }
    }
}

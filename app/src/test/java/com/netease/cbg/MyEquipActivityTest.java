/*
 * Two tests of the seller's list. The first waits for rows, opens the filter drawer and picks a
 * status row, expecting one row to remain. The second pauses the page and sends an onsale request
 * straight to the stub server, then broadcasts the stale signal. After resuming, it waits for the
 * item's row to read 上架中. row() returns the first row text containing a name, or an empty string.
 */
package com.netease.cbg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import run.Await;
import run.Journey;
import run.Login;
import run.Tap;
import run.Views;
import stubs.server.Server;

/** 我的出售 lists the seller's items from the server; the drawer's status narrows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MyEquipActivityTest {
    @Test
    public void listsTheSellersItemsByStatus() {
        Screens.login(Login.SELLER);
        MyEquipActivity page = Robolectric.buildActivity(MyEquipActivity.class).setup().get();
        ListView list = Views.find(page.findViewById(R.id.container), ListView.class);
        Await.until(() -> Views.rows(list) > 0);
        assertTrue(Views.row(list, 0), Views.row(list, 0).contains("109级大唐官府"));

        Tap.text(page, "筛选"); // opens the drawer
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        Journey.drawnUntil(page, () -> drawer.isDrawerOpen(Gravity.END));
        // The drawer is the DrawerLayout's second child, after the main content, and is used as a
        // ListView of statuses.
        ListView statuses = (ListView) drawer.getChildAt(1); // the drawer
        Views.rowView(statuses, 1).performClick(); // 未上架
        // Only one of the seller's items is unlisted, so the list shrinks to exactly one row.
        Await.until(() -> Views.rows(list) == 1);
        assertTrue(Views.row(list, 0).contains("泡泡"));
    }

    /** DataInValidReceiver: an item put on sale elsewhere marks the list stale; it reloads when the page shows again. */
    @Test
    public void invalidReceiverReloadsOnResume() {
        // Logs in for xyq on server 1, the same serverid the onsale request below sends.
        Screens.login(Login.SELLER, "xyq", 1);
        ActivityController<MyEquipActivity> c = Robolectric.buildActivity(MyEquipActivity.class).setup();
        ListView list = Views.find(c.get().findViewById(R.id.container), ListView.class);
        Await.until(() -> Views.rows(list) > 0);
        // Pausing first means the broadcast arrives while the page is not resumed, which is the
        // case under test: the reload is expected only after resume.
        c.pause();
        // the sale page puts 泡泡 on sale (user_trade.py onsale), then tells the list (as the item page does)
        Map<String, String> params = new HashMap<>();
        params.put("serverid", "1");
        params.put("equipid", "5");
        params.put("price", "15.00");
        params.put("days", "14");
        // A one-element array lets the anonymous handler set a flag the Await lambda can read,
        // since locals captured there must be effectively final.
        boolean[] done = {false};
        CbgHttpRequest.getUrl(Server.url() + "/xyq/user_trade.py?act=onsale", params, new CbgAsyncHttpResponseHandler(c.get()) {
            @Override
            public void onvalidResult(JSONObject response) {
                done[0] = true;
            }
        });
        Await.until(() -> done[0]);
        LocalBroadcastManager.getInstance(c.get()).sendBroadcast(new Intent(MyEquipActivity.ACTION_MYEQUIP_INVALID));
        shadowOf(Looper.getMainLooper()).idle();
        c.resume();
        // row() yields an empty string when no row matches, so the wait keeps polling instead of
        // failing on null.
        Await.until(() -> row(list, "泡泡").contains("上架中"));
    }

    private static String row(ListView list, String name) {
        for (int i = 0; i < Views.rows(list); i++) {
            if (Views.row(list, i).contains(name)) return Views.row(list, i);
        }
        return "";
    }
}

/*
 * Covers 我的收藏 for a signed-in yys buyer: one case reads the loaded list, the other adds a
 * favourite while the page is paused and checks that the invalidation broadcast makes the list
 * reload on resume with one more row. Both read rows from the ListView found under layout_con.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.helper.CollectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** 我的收藏 lists the signed-in user's favourites from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyFavorActivityTest {
    @Test
    public void listsTheUsersFavourites() {
        Login.as(Login.BUYER, "yys", 11);
        // as the 我 page opens it
        MyFavorActivity page = Robolectric.buildActivity(MyFavorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavorActivity.class)).setup().get();
        ListView list = Views.find(page.findViewById(R.id.layout_con), ListView.class);
        Await.until(() -> Views.rows(list) > 0);
        // The expected favourite sits in the last row, whatever number of rows the server returns.
        assertTrue(Views.row(list, Views.rows(list) - 1).contains("六星破势"));
    }

    /** InvalidReceiver: a favourite changed elsewhere marks the list stale; it reloads when the page shows again. */
    @Test
    public void invalidReceiverReloadsTheListOnResume() {
        Login.as(Login.BUYER, "yys", 11);
        ActivityController<MyFavorActivity> controller = Robolectric.buildActivity(MyFavorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavorActivity.class)).setup();
        ListView list = Views.find(controller.get().findViewById(R.id.layout_con), ListView.class);
        Await.until(() -> Views.rows(list) > 0);
        // The starting count is kept so the reload can be checked as exactly one more row.
        int before = Views.rows(list);

        // the item page favours another item, then tells the favourites page (as EquipInfoActivity does)
        Equip other = new Equip();
        other.product = "yys";
        other.serverid = 11;
        other.game_ordersn = "311-11-CCCC01";
        boolean[] done = {false};
        // The page is paused before the favourite and the broadcast, like a page left in the
        // background while the item page is used.
        controller.pause();
        // With false passed, the call adds other as a favourite, as the count check later shows;
        // the callback stores its success flag.
        new CollectHelper(controller.get(), other, ok -> done[0] = ok).toggleCollect(false);
        Await.until(() -> done[0]);
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent(MyFavorActivity.invalidAction));
        // LocalBroadcastManager delivers through the main looper, so idling it runs the receiver
        // before resume, while the page is still paused.
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();

        Await.until(() -> Views.rows(list) == before + 1);
        // The new favourite shows first, in row 0.
        assertTrue(Views.row(list, 0).contains("60级全图鉴账号"));
    }
}

/*
 * Logs in as a user with no favourites and waits for the empty text. It pauses the page, adds one
 * favourite through CollectHelper and sends the stale broadcast before resuming. The ListView is
 * taken from layout_con before the change, so the final wait shows that the same list reloaded to
 * one row.
 */
package com.netease.cbg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.helper.CollectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.Views;

/** DataInValidReceiver: a favourite added elsewhere marks the (empty) older favourites list stale; it loads again when the page shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MyFavorActivityTest {
    @Test
    public void invalidReceiverReloadsTheEmptyListOnResume() {
        Login.as("fan@example.com", "xyq", 1); // a new user: no favourites yet
        ActivityController<MyFavorActivity> c = Robolectric.buildActivity(MyFavorActivity.class).setup();
        View root = c.get().findViewById(R.id.layout_con);
        Screens.until(() -> Screens.text(root, "您没有收藏物品") != null);
        ListView list = Views.find(root, ListView.class);

        // This order number is the item whose row is expected to read 龙鳞剑 after the reload.
        Equip other = new Equip();
        other.product = "xyq";
        other.serverid = 1;
        other.game_ordersn = "201-1-AAAA03";
        boolean[] done = {false};
        c.pause();
        // The callback sets the flag only to the success value it reports, so a failed toggle
        // leaves the wait polling.
        new CollectHelper(c.get(), other, ok -> done[0] = ok).toggleCollect(false);
        Await.until(() -> done[0]);
        LocalBroadcastManager.getInstance(c.get()).sendBroadcast(new Intent(MyFavorActivity.ACTION_MY_FAVOR_INVALID));
        // Idling delivers the broadcast while the page is paused, before resume triggers the
        // reload.
        shadowOf(Looper.getMainLooper()).idle();
        c.resume();
        Await.until(() -> Views.rows(list) == 1);
        assertTrue(Views.row(list, 0), Views.row(list, 0).contains("龙鳞剑"));
    }
}

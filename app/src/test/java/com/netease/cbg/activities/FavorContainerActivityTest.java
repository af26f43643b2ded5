/*
 * Favours an xyq item through CollectHelper while yys is the entered game, then opens the
 * favourites page on tab 1 as a single page and waits for its list to fill. It then makes yys
 * current and sends the switch-game broadcast, and expects a new ListView in the fragment that
 * lists yys favourites.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.helper.CollectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Login;
import run.TestApp;
import run.Views;

/** 我的收藏 (as the toolbar menu opens it) lists the game's favourites, and the other game's after a game switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FavorContainerActivityTest {
    @Test
    public void listsANewFavouriteAndRebuildsOnAGameSwitch() {
        Games.enter("yys");
        // The login is for xyq server 1 while yys is entered, so the favourite belongs to a game
        // other than the current one.
        Login.as(Login.BUYER, "xyq", 1);
        // the item page favours 泡泡
        Equip equip = new Equip();
        equip.product = "xyq";
        equip.serverid = 1;
        equip.game_ordersn = "201-1-AAAA04";
        boolean[] done = {false};
        new CollectHelper(Login.productPage("xyq"), equip, ok -> done[0] = ok).toggleCollect(false);
        // The callback sets done only when the helper reports success, so the page opens after the
        // favourite is stored.
        Await.until(() -> done[0]);

        FavorContainerActivity page = Robolectric.buildActivity(FavorContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavorContainerActivity.class).putExtra("key_is_collect_data_load", true)
                        .putExtra("tab_index_select", 1).putExtra("is_single_page", true)).setup().get();
        ListView xyq = Views.find(page.findViewById(R.id.layout_fragment), ListView.class);
        Await.until(() -> Views.rows(xyq) == 2);
        assertEquals("泡泡", Views.row(xyq, 0).split("\n")[0]);

        // The current game changes before the broadcast, so the rebuild that the broadcast
        // triggers sees yys.
        ProductSelector.getInstance().setCurrentIdentifier("yys");
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent(ActionBroadcasts.switchGameSuccessAction));
        shadowOf(Looper.getMainLooper()).idle();
        ListView yys = Views.find(page.findViewById(R.id.layout_fragment), ListView.class);
        // Comparing the list objects checks that a new ListView replaced the old one, rather than
        // the old list being refilled.
        Await.until(() -> yys != xyq && Views.rows(yys) > 0);
        assertEquals("六星破势", Views.row(yys, 0).split("\n")[0]);
    }
}

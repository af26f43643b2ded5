/*
 * Opens 上架成功 through its static startIntent from a bare host, with the signed-in seller's item,
 * builds the page from the recorded intent, and waits for the share grid to fill. The first test
 * only needs some channel to be offered. The second sets supportShareToGameFriend on the xyq
 * config before the page is built, then lists every offered ShareTarget name to show that 游戏朋友圈 is
 * not among them.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.ps.unisharer.ShareTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Login;

/** 上架成功: the listed item's detail comes from the server and the share channels are offered for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class PutOnSaleSuccessActivityTest {
    @Test
    public void loadsTheListedItemAndOffersItsShare() {
        Games.enter("xyq");
        Login.as(Login.SELLER, "xyq", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the put-on-sale page opens it after a listing
        PutOnSaleSuccessActivity.startIntent(host, 1, "201-1-AAAA02", "xyq-e2", "{}", "{}", false, false, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PutOnSaleSuccessActivity page = Robolectric.buildActivity(PutOnSaleSuccessActivity.class, intent).setup().get();
        GridView share = page.findViewById(R.id.gv_share);
        // the item's share channels, once its detail is in
        Await.until(() -> share.getAdapter() != null && share.getAdapter().getCount() > 0);
        // The grid is checked for visibility as well, because an adapter with items does not by
        // itself make the grid visible.
        assertEquals(View.VISIBLE, share.getVisibility());
    }

    @Test
    public void aKindTheGameMomentsDoNotTakeIsNotOfferedThere() {
        Games.enter("xyq");
        Login.as(Login.SELLER, "xyq", 1);
        // the product shares to game friends, but its config takes no kind into the game's moments
        ProductContext.getOrCreateFactory("xyq").getProductConfig().supportShareToGameFriend = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PutOnSaleSuccessActivity.startIntent(host, 1, "201-1-AAAA02", "xyq-e2", "{}", "{}", false, false, null);
        PutOnSaleSuccessActivity page = Robolectric.buildActivity(PutOnSaleSuccessActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GridView share = page.findViewById(R.id.gv_share);
        Await.until(() -> share.getAdapter() != null && share.getAdapter().getCount() > 0);
        StringBuilder offered = new StringBuilder();
        // Names are joined with '|' so that the assertion message lists every channel that was
        // offered.
        for (int i = 0; i < share.getAdapter().getCount(); i++) offered.append(((ShareTarget) share.getAdapter().getItem(i)).getName()).append('|');
        assertFalse(offered.toString(), offered.toString().contains("游戏朋友圈"));
    }
}

package com.netease.cc.roomplay.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.sdkwrapper.R;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.LiveRoom;
import run.Views;

/**
 * The room mall (nothing in the repo opens it: the room's play bar is SDK code in no file), shown
 * over a live room: it lists the live server's bags; a sold-out bag shows its tip and opens no
 * purchase; another opens its purchase, whose 购买 without a live-room login sends nothing. In a
 * landscape room it opens as a side panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MallDialogFragmentTest {

    @Test
    public void theMallListsTheBagsAndABagOpensItsPurchase() {
        LiveServer.openRoom(101, 202);
        LiveServer.addBag(7, "Starter bag", 50, 3, 0);
        LiveServer.addBag(8, "Gone bag", 80, 2, 2);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        MallDialogFragment mall = new MallDialogFragment();
        DialogUtil.show(room, mall);
        Journey.until(() -> mall.adapter != null);
        GridView grid = mall.gridView.getRefreshableView();
        assertEquals(2, Views.rows(grid));
        assertTrue(Views.row(grid, 0).startsWith("Starter bag"));

        grid.performItemClick(null, 1, 8);
        Journey.settle(Duration.ofMillis(300));
        assertTrue(Views.texts(mall.tipsOverlayView).contains("Tip bag sold out"));
        assertNull(DialogUtil.findFragment(mall.getChildFragmentManager(), MallPurchaseDialogFragment.class));

        grid.performItemClick(null, 0, 7);
        Journey.settle(Duration.ofMillis(500));
        MallPurchaseDialogFragment purchase = DialogUtil.findFragment(mall.getChildFragmentManager(), MallPurchaseDialogFragment.class);
        View page = purchase.getView();
        assertTrue(Views.texts(page).contains("Starter bag"));
        assertEquals("50", ((android.widget.TextView) page.findViewById(R.id.tv_total_price)).getText().toString());

        purchase.purchaseButton.performClick();
        Journey.settle(Duration.ofMillis(300));
        assertFalse(Views.texts(purchase.tipsOverlayView).contains("Tip purchase doing"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_purchase).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void inALandscapeRoomTheMallIsASidePanel() {
        LiveServer.openRoom(101, 202);
        CCGRoomActivity room = LiveRoom.open(101, 202);
        MallDialogFragment mall = new MallDialogFragment();
        DialogUtil.show(room, mall);
        Journey.until(() -> mall.getDialog() != null && mall.getDialog().isShowing());
        assertEquals(Gravity.END, mall.getDialog().getWindow().getAttributes().gravity);
    }
}

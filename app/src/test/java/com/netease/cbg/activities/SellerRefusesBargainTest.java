/*
 * Walks the seller's flow from the home screen: sign in as the seller from 我, build 我的出售 from the
 * intent the home queued, find 超级神猪 on the first tab and tap its 收到的还价(1) label. The bargain list
 * must show exactly one row, and tapping its 待卖家回复 opens the detail, where 拒绝还价 is tapped. The
 * test then waits for 卖家已拒绝, checks that the refuse button is gone, and waits for the still-open
 * bargain list to empty.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Tap;
import run.TestApp;
import run.Views;

/**
 * 我的出售 from 我: 超级神猪's 收到的还价 opens the buyer's bargain (made on the newer bargain page);
 * the seller's 拒绝还价 answers it, the bargain shows 卖家已拒绝 and leaves the pending list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SellerRefusesBargainTest {
    @Test
    public void theSellerRefusesABargain() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.SELLER);
        Tap.text(home, "我的出售");
        // MyEquipActivity is built from the intent the home queued, so the test drives its
        // lifecycle itself.
        MyEquipActivity mine = Robolectric.buildActivity(MyEquipActivity.class, Journey.nextIntent(home)).setup().get();
        ListView onSale = MyEquipActivityTest.tab(mine, 0);
        Journey.until(() -> Tap.row(onSale, "超级神猪") != null);
        Tap.word(Tap.row(onSale, "超级神猪"), "收到的还价(1)");
        Activity bargains = Journey.next(mine);
        ListView list = ((FlowListView) bargains.findViewById(R.id.flow_listview)).getListView();
        // Exactly one row is awaited, matching the (1) on the tapped label.
        Journey.until(() -> Views.rows(list) == 1);
        Tap.text(list.getChildAt(0), "待卖家回复");
        View detail = Journey.next(bargains).getWindow().getDecorView();
        Journey.until(() -> Tap.find(detail, "拒绝还价") != null);
        Tap.word(detail, "拒绝还价");
        Journey.until(() -> Views.texts(detail).contains("卖家已拒绝"));
        // Once the refusal shows, the detail no longer offers 拒绝还价.
        assertNull(Tap.find(detail, "拒绝还价"));
        // This is the same list view read earlier and it was not rebuilt, so reaching zero rows
        // requires the list page to reload after the refusal.
        Journey.until(() -> Views.rows(list) == 0); // the pending bargains, listed again
    }
}

package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.activities.EquipBargainListActivity;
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
 * 我's 收到还价 lists the bargains on the seller's items; 我的出售 from 我: an item on sale's 收到的还价 lists the buyers' bargains on it, each with its
 * status; the seller accepts one (接受还价: the price-change page at the bargain's price) and the
 * item is on sale at that price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SellerBargainsJourneyTest {
    @Test
    public void anItemsBargainsShowWithTheirStatus() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.SELLER);
        Tap.text(home, "收到还价"); // 我's entry: the pending bargains on the seller's items
        ListView received = ((FlowListView) Journey.next(home).findViewById(R.id.flow_listview)).getListView();
        Journey.until(() -> Views.rows(received) == 2);
        Tap.text(home, "我的出售");
        MyEquipActivity mine = Robolectric.buildActivity(MyEquipActivity.class, Journey.nextIntent(home)).setup().get();
        ListView onSale = MyEquipActivityTest.tab(mine, 0);
        Journey.until(() -> Tap.row(onSale, "109级大唐官府") != null);
        Tap.word(Tap.row(onSale, "109级大唐官府"), "收到的还价(1)");
        Activity bargains = Journey.next(mine);
        assertTrue(bargains instanceof EquipBargainListActivity);
        ListView list = ((FlowListView) bargains.findViewById(R.id.flow_listview)).getListView();
        Journey.until(() -> Views.rows(list) > 0);
        assertEquals(1, Views.rows(list));
        assertTrue(Views.row(list, 0), Views.row(list, 0).contains("待卖家回复"));

        Tap.text(list.getChildAt(0), "待卖家回复");
        Activity detail = Journey.next(bargains);
        Journey.until(() -> Tap.find(detail.getWindow().getDecorView(), "接受还价") != null);
        Tap.word(detail.getWindow().getDecorView(), "接受还价");
        Tap.dialog("立即前往");
        ModifyPriceActivity price = (ModifyPriceActivity) Journey.next(detail);
        assertEquals("1600", ((EditText) price.findViewById(R.id.put_on_sale_price)).getText().toString());
        Journey.until(() -> price.findViewById(R.id.put_on_sale_btn).isEnabled());
        price.findViewById(R.id.put_on_sale_btn).performClick();
        Journey.until(price::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(price).getResultCode());
        // 我的出售 opened again lists the item at the bargain's price
        Tap.text(home, "我的出售");
        ListView again = MyEquipActivityTest.tab(Robolectric.buildActivity(MyEquipActivity.class, Journey.nextIntent(home)).setup().get(), 0);
        Journey.until(() -> Tap.row(again, "109级大唐官府") != null && Views.texts(Tap.row(again, "109级大唐官府")).contains("¥1,600"));
    }
}

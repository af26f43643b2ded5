package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import com.netease.cbg.R;
import com.netease.cbg.adapter.ListFragmentStateAdapter;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Tap;
import run.TestApp;
import run.Views;

/**
 * 我的出售 from 我: the seller puts an item not on sale on sale (an empty price refused), finds it
 * under 上架中, changes its price and takes it off sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyEquipActivityTest {
    @Test
    public void sellerPutsOnSaleChangesThePriceAndTakesOffSale() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.SELLER);
        Tap.text(home, "我的出售");
        ActivityController<MyEquipActivity> page = Robolectric.buildActivity(MyEquipActivity.class, Journey.nextIntent(home)).setup();
        MyEquipActivity mine = page.get();

        Tap.word(mine.findViewById(R.id.tab_layout), "未上架");
        ListView notOnSale = tab(mine, 1);
        Journey.until(() -> Tap.row(notOnSale, "泡泡") != null);
        Tap.word(Tap.row(notOnSale, "泡泡"), "上架");
        PutOnSaleActivity sale = (PutOnSaleActivity) Journey.next(mine);
        Journey.until(() -> sale.findViewById(R.id.put_on_sale_btn).isEnabled());
        Tap.word(sale.getWindow().getDecorView(), "上架");
        assertEquals("请输入价格", Views.texts(sale.findViewById(R.id.tv_price_error)).trim());
        assertFalse(sale.isFinishing());
        sell(page, sale, "15");

        Tap.word(mine.findViewById(R.id.tab_layout), "上架中");
        ListView onSale = tab(mine, 0);
        Journey.until(() -> Tap.row(onSale, "泡泡") != null);
        assertTrue(Views.texts(Tap.row(onSale, "泡泡")).contains("¥15"));

        // a price change takes the item off sale and puts it on sale again at the new price
        Tap.word(Tap.row(onSale, "泡泡"), "改价");
        Tap.dialog("继续");
        sell(page, (PutOnSaleActivity) Journey.next(mine), "20");
        Journey.until(() -> Tap.row(onSale, "泡泡") != null && Views.texts(Tap.row(onSale, "泡泡")).contains("¥20"));

        Tap.word(Tap.row(onSale, "泡泡"), "下架");
        Tap.dialog("确定下架");
        Journey.until(() -> "商品下架成功".equals(Views.toast()) && Tap.row(onSale, "泡泡") == null);
        assertEquals(4, Views.rows(onSale));
    }

    static ListView tab(MyEquipActivity page, int index) {
        ListFragmentStateAdapter tabs = (ListFragmentStateAdapter) ((ViewPager2) page.findViewById(R.id.viewpager2)).getAdapter();
        Journey.until(() -> tabs.getFragments().get(index).getView() != null);
        return Views.find(tabs.getFragments().get(index).getView(), ListView.class);
    }

    /** Enters the price on the sale page and sends it; the page closes on the server's answer and 我的出售 shows again. */
    private static void sell(ActivityController<MyEquipActivity> page, PutOnSaleActivity sale, String price) {
        Journey.until(() -> sale.findViewById(R.id.put_on_sale_btn).isEnabled());
        ((EditText) sale.findViewById(R.id.put_on_sale_price)).setText(price);
        Tap.word(sale.getWindow().getDecorView(), "上架");
        Journey.until(sale::isFinishing);
        assertEquals("上架成功", Views.toast());
        page.pause().resume();
    }
}

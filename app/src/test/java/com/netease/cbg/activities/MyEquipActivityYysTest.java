package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
 * 我的出售 of a yys seller (the other games' list): an item on sale gets a new price (改价) and is
 * taken off sale from its row, which opens its item page; a tap on the other opens its item page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyEquipActivityYysTest {
    @Test
    public void yysSellerChangesThePriceTakesOffSaleAndOpensTheItems() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        home.findViewById(R.id.login_btn).performClick();
        Login.signIn(Journey.nextIntent(home), Login.SELLER);
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        Tap.text(home, "我的出售");
        ActivityController<MyEquipActivity> page = Robolectric.buildActivity(MyEquipActivity.class, Journey.nextIntent(home)).setup();
        MyEquipActivity mine = page.get();

        ListFragmentStateAdapter tabs = (ListFragmentStateAdapter) ((ViewPager2) mine.findViewById(R.id.viewpager2)).getAdapter();
        Journey.until(() -> tabs.getFragments().get(0).getView() != null);
        ListView onSale = Views.find(tabs.getFragments().get(0).getView(), ListView.class);
        Journey.until(() -> Tap.row(onSale, "六星破势") != null);
        // a price change takes the item off sale and puts it on sale again at the new price
        Tap.word(Tap.row(onSale, "六星破势"), "改价");
        Tap.dialog("继续");
        PutOnSaleActivity sale = (PutOnSaleActivity) Journey.next(mine);
        Journey.until(() -> sale.findViewById(R.id.put_on_sale_btn).isEnabled());
        ((EditText) sale.findViewById(R.id.put_on_sale_price)).setText("88");
        Tap.word(sale.getWindow().getDecorView(), "上架");
        Journey.until(sale::isFinishing);
        page.pause().resume();
        Journey.until(() -> Tap.row(onSale, "六星破势") != null && Views.texts(Tap.row(onSale, "六星破势")).contains("¥88"));

        Tap.word(Tap.row(onSale, "六星破势"), "下架");
        Tap.dialog("确定下架");
        Journey.until(() -> "商品下架成功".equals(Views.toast()) && Tap.row(onSale, "六星破势") == null);
        assertEquals(1, Views.rows(onSale));
        // the off-sale opens the item on the game's item page (not the xyq one)
        Activity item = Journey.next(mine);
        assertEquals(EquipInfoActivity.class, item.getClass());
        Journey.until(() -> Tap.find(item.getWindow().getDecorView(), "六星破势") != null);

        Tap.text(Tap.row(onSale, "60级全图鉴账号"), "60级全图鉴账号");
        assertEquals(EquipInfoActivity.class.getName(), Journey.nextIntent(mine).getComponent().getClassName());
    }
}

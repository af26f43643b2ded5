package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import com.netease.cbg.R;
import com.netease.cbg.adapter.ListFragmentAdapter2;
import com.netease.xyqcbg.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Tap;
import run.TestApp;
import run.Views;

/**
 * 我的出售 of a yys seller (the other games' list): an item on sale is taken off sale from its row, a
 * tap on the other opens its item page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyEquipActivityYysTest {
    @Test
    public void yysSellerTakesAnItemOffSaleAndOpensTheOther() {
        HomeActivity home = Journey.start("yys");
        Journey.tab(home, "我");
        home.findViewById(R.id.login_btn).performClick();
        Login.signIn(Journey.nextIntent(home), Login.SELLER);
        Journey.until(home.findViewById(R.id.login_user_info_layout)::isShown);
        Tap.text(home, "我的出售");
        MyEquipActivity mine = (MyEquipActivity) Journey.next(home);

        ListFragmentAdapter2 tabs = (ListFragmentAdapter2) ((ViewPager2) mine.findViewById(R.id.viewpager2)).getAdapter();
        Journey.until(() -> tabs.getFragments().get(0).getView() != null);
        ListView onSale = Views.find(tabs.getFragments().get(0).getView(), ListView.class);
        Journey.until(() -> Tap.row(onSale, "六星破势") != null);
        Tap.word(Tap.row(onSale, "六星破势"), "下架");
        Tap.dialog("确定下架");
        Journey.until(() -> "下架成功！".equals(Views.toast()) && Tap.row(onSale, "六星破势") == null);
        assertEquals(1, Views.rows(onSale));

        Tap.text(Tap.row(onSale, "60级全图鉴账号"), "60级全图鉴账号");
        Activity item = Journey.next(mine);
        assertEquals(EquipInfoActivity.class, item.getClass());
        // the page shows the item once the server's detail is in
        Journey.until(() -> Tap.find(item.getWindow().getDecorView(), "60级全图鉴账号") != null);
    }
}

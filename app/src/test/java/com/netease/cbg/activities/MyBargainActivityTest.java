/*
 * Makes a bargain first, through BargainActivity with a hand-built yys Equip, so the buyer's
 * bargain list has an entry, then opens 我的还价 through NavigationUtil and searches its RecyclerView
 * rows. The final row text joins the offered price, the item's own price and the bargain's state.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.RecyclerRows;
import run.TestApp;
import run.Views;

/** 我的还价, opened from the user page's entry, lists the item the buyer bargained for, with the offered price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyBargainActivityTest {
    @Test
    public void listsTheBuyersBargain() {
        Login.as(Login.BUYER, "yys", 11);
        Application app = RuntimeEnvironment.getApplication();
        Equip e = new Equip();
        e.product = "yys";
        e.serverid = 11;
        e.game_ordersn = "311-11-CCCC01";
        // The price is held in hundredths: 266600 shows later in the row as 2666.
        e.price = 266600;
        BargainActivity bargain = Robolectric.buildActivity(BargainActivity.class,
                new Intent(app, BargainActivity.class).putExtra("key_equip", (Parcelable) e)).setup().get();
        ((EditText) bargain.findViewById(R.id.edit_txt_bargain)).setText("2000");
        bargain.findViewById(R.id.btn_confirm_bargain).performClick();
        // Waiting for the bargain page to finish makes sure the offer was sent before the list is
        // opened.
        Await.until(bargain::isFinishing);

        NavigationUtil.openBargainPage(bargain, ProductContext.getOrCreateFactory("yys"));
        MyBargainActivity page = Robolectric.buildActivity(MyBargainActivity.class, shadowOf(bargain).getNextStartedActivity()).setup().get();
        // The list sits inside the view pager's page, so it is found by type under R.id.viewpager
        // rather than by its own id.
        RecyclerView list = Views.find(page.findViewById(R.id.viewpager), RecyclerView.class);
        Await.until(() -> RecyclerRows.all(list).contains("60级全图鉴账号"));
        // the offered price, the item's price struck through, and the bargain's state
        assertTrue(RecyclerRows.all(list).contains("¥2,000\n2666\n卖家未处理"));
    }
}

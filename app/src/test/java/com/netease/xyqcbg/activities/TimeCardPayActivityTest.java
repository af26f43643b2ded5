package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.cbg.R;
import com.netease.cbg.activities.TimeCardDeskActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Games;
import run.Login;
import run.TestApp;
import run.Views;

/** 点卡充值 (as the wallet's time card entry opens it): the signed-in account, a typed amount and its price; pay hands that card order to the pay desk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TimeCardPayActivityTest {
    @Test
    public void handsTheTypedCardOrderToThePayDesk() {
        Games.enter("xyq");
        Login.as(Login.BUYER, "xyq", 1);
        AppCompatActivity wallet = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProductRouter.INSTANCE.openTimeCard(wallet, ProductContext.getOrCreateFactory("xyq"), null);
        TimeCardPayActivity page = Robolectric.buildActivity(TimeCardPayActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        GridView nums = page.findViewById(R.id.gv_time_card_num);
        int other = nums.getAdapter().getCount() - 1;
        nums.performItemClick(nums.getChildAt(other), other, other);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) nums.getChildAt(other).findViewById(R.id.et_num_input)).setText("50");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.texts(page.getWindow().getDecorView()).contains("应付金额： ¥5.00"));

        page.findViewById(R.id.btn_time_card_pay).performClick();
        Intent desk = shadowOf(page).getNextStartedActivity();
        assertEquals(TimeCardDeskActivity.class.getName(), desk.getComponent().getClassName());
        assertEquals(Login.BUYER, desk.getStringExtra("key_time_card_urs"));
        assertEquals(50, desk.getIntExtra("key_time_card_num", 0));
        assertEquals(500L, desk.getLongExtra("key_time_card_price", 0));
    }
}

package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.model.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;

/** 我的优惠券: the user's unused coupons of the game, from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MyCouponActivityTest {
    @Test
    public void listsMyUnusedCoupons() {
        Login.as(Login.BUYER, "xyq", 1);
        // as the wallet page opens it
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class)).setup().get();
        ListView list = ((FlowListView) activity.findViewById(R.id.flow_listview)).getListView();
        Await.until(() -> rows(list) > 0);

        // the unused coupon only (the used one and the red packet are other filters)
        assertEquals(1, rows(list));
        assertEquals("c1", ((Coupon) list.getItemAtPosition(list.getHeaderViewsCount())).coupon_id);
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

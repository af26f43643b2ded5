package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.model.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import run.Await;
import run.Login;

/** 优惠券: the unused, used and expired tabs list the user's coupons of that state from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CouponActivityTest {
    @Test
    public void eachTabListsTheCouponsOfItsState() {
        Login.as(Login.BUYER, "xyq", 1);
        // as the coupon entry of 我的优惠 opens it
        CouponActivity page = Robolectric.buildActivity(CouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("KEY_COUPON_TYPE", 0)).setup().get();
        List<Fragment> tabs = page.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        ListView unused = list(tabs.get(0));
        ListView used = list(tabs.get(1));
        Await.until(() -> rows(unused) > 0 && rows(used) > 0);
        assertEquals(1, rows(unused));
        assertEquals("c1", ((Coupon) unused.getItemAtPosition(unused.getHeaderViewsCount())).coupon_id);
        assertEquals(1, rows(used));
        assertEquals("c2", ((Coupon) used.getItemAtPosition(used.getHeaderViewsCount())).coupon_id);
        // none expired: the empty tip
        TextView tip = tabs.get(2).getView().findViewById(R.id.tv_empty_tip);
        Await.until(tip::isShown);
        assertEquals(0, rows(list(tabs.get(2))));
        assertEquals(String.format(page.getString(R.string.tip_empty_coupon_2), page.getString(R.string.coupon_favor)), tip.getText().toString());
    }

    private static ListView list(Fragment tab) {
        return ((FlowListView) tab.getView().findViewById(R.id.flow_listview)).getListView();
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

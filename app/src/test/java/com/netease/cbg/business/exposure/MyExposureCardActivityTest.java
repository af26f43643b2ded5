package com.netease.cbg.business.exposure;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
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
 * 我的曝光卡 from the wallet's 我的优惠券 (the count of usable cards shown): the seller's unused card
 * first, the one in use under 使用中 with its exposures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyExposureCardActivityTest {
    @Test
    public void listsTheSellersCardsByState() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.SELLER);
        Tap.text(home, "我的钱包");
        Activity wallet = Journey.next(home);
        Journey.until(() -> Tap.find(wallet.getWindow().getDecorView(), "我的优惠券") != null);
        Tap.text(wallet, "我的优惠券");
        Activity coupons = Journey.next(wallet);
        Journey.until(() -> Tap.find(coupons.getWindow().getDecorView(), "1张") != null); // the usable card

        Tap.text(coupons, "曝光卡");
        Activity page = Journey.next(coupons);
        RecyclerView list = Views.find(page.findViewById(R.id.my_exposure_card_recyclerview), RecyclerView.class);
        Journey.until(() -> list.getAdapter().getItemCount() > 0 && bound(list, 0).contains("+500"));
        assertTrue(bound(list, 0).contains("2027-01-31"));

        Tap.text(page, "使用中");
        Journey.until(() -> list.getAdapter().getItemCount() > 0 && bound(list, 0).contains("+300次"));
        assertTrue(bound(list, 0).contains("145次"));
    }

    @SuppressWarnings("unchecked")
    private static String bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return Views.texts(h.itemView);
    }
}

package com.netease.cbg.business.exposure;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** 我的曝光卡 lists the seller's cards by state: the unused one first, the one in use under 使用中 with its exposures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MyExposureCardActivityTest {
    @Test
    public void listsTheSellersCardsByState() {
        Login.as(Login.SELLER, "xyq", 1);
        // as the coupon page's exposure-card entry opens it
        MyExposureCardActivity page = Robolectric.buildActivity(MyExposureCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyExposureCardActivity.class)).setup().get();
        RecyclerView list = Views.find(page.findViewById(R.id.my_exposure_card_recyclerview), RecyclerView.class);
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        String unused = bound(list, 0);
        assertTrue(unused, unused.contains("+500") && unused.contains("2027-01-31"));

        page.findViewById(R.id.tv_using_tab).performClick();
        Await.until(() -> list.getAdapter().getItemCount() > 0 && bound(list, 0).contains("+300次"));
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

package com.netease.cbg.module.cart;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.fragments.CartFragment;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;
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

/** The cart page, opened from an item's cart entry, lists the user's unpaid order under its toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShoppingCartFragmentTest {

    @Test
    public void listsTheUnpaidOrder() {
        Login.as(Login.BUYER, "xyq", 1);
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        Equip equip = new Equip();
        equip.eid = "xyq-e2";
        equip.serverid = 1;
        boolean[] added = {false};
        OrderApi.INSTANCE.addOrder(ProductContext.getOrCreateFactory("xyq"), equip, "cart", null, new BaseHttpCallback(host) {
            @Override
            protected void onSuccess(@NonNull JSONObject resp) {
                added[0] = true;
            }
        });
        Await.until(() -> added[0]);

        CartFragment.open(app);
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertNotNull(page.findViewById(R.id.toolbar));
        RecyclerView list = ((FlowRecyclerView) page.findViewById(R.id.flowRecyclerView)).getRecyclerView();
        Await.until(() -> Views.texts(list).contains("超级神猪"));
    }
}

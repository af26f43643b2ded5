package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;

/** The seller changes the price of an item on sale (as a price-change message opens the page); the item's detail shows the new price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ModifyPriceActivityTest {
    @Test
    public void changesThePriceOfTheListing() {
        Login.as(Login.SELLER, "yys", 11);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModifyPriceActivity.start(host, detail(host), 8800, false);
        ModifyPriceActivity page = Robolectric.buildActivity(ModifyPriceActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText price = page.findViewById(R.id.put_on_sale_price);
        assertEquals("88", price.getText().toString());
        // the listing's terms are in: the page takes the change
        Await.until(() -> page.findViewById(R.id.put_on_sale_btn).isEnabled());
        page.findViewById(R.id.put_on_sale_btn).performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(8800, detail(host).optLong("price"));
    }

    private static JSONObject detail(Activity host) {
        JSONObject[] equip = {null};
        EquipApi.INSTANCE.queryEquipDetail(ProductContext.getOrCreateFactory("yys"), 11, "yys-e2", "311-11-CCCC02", 0, new BaseHttpCallback(host) {
            @Override
            protected void onSuccess(JSONObject result) {
                equip[0] = result.optJSONObject("equip");
            }
        }, null);
        Await.until(() -> equip[0] != null);
        return equip[0];
    }
}

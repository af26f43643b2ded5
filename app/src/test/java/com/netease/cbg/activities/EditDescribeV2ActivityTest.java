/*
 * Picks a selling point on the highlight page for yys listing 12 and confirms that the server's
 * item detail carries it. The page is started from a live host activity, and the test waits for
 * its unselected tags. The first tag's text is remembered before the tag is clicked and submitted.
 * Once the page finishes with RESULT_OK, an item-detail query for order sn 311-11-CCCC02 on server
 * 11 must list that text as the first entry of diy_sell_points.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** 亮点设置: the seller picks one of the item's selling points (as the item page's highlight entry opens it); the item carries it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EditDescribeV2ActivityTest {
    @Test
    public void savesThePickedSellingPoint() {
        Login.as(Login.SELLER, "yys", 11);
        // the page that opens it is in front while it starts
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditDescribeV2Activity page = Robolectric.buildActivity(EditDescribeV2Activity.class,
                new Intent(host, EditDescribeV2Activity.class)
                        .putExtra("is_pay_diy", false).putExtra("is_need_pay", false).putExtra("product", "yys")
                        .putExtra("key_equip_id", "12").putExtra("key_game_order_sn", "311-11-CCCC02").putExtra("server_id", 11)).setup().get();
        ViewGroup points = page.findViewById(R.id.layout_diy_tag_unselected_container);
        // The tags are added as child views once loaded, so a child count above zero means there
        // is something to pick.
        Await.until(() -> points.getChildCount() > 0);
        TextView first = (TextView) points.getChildAt(0);
        // The text is taken before the click, and it is the name the server must later return.
        String picked = first.getText().toString();
        first.performClick();
        page.findViewById(R.id.btn_submit).performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        JSONObject[] equip = {null};
        // The detail is looked up by server 11 and the same game order sn the page was opened
        // with.
        EquipApi.INSTANCE.queryEquipDetail(ProductContext.getOrCreateFactory("yys"), 11, "yys-e2", "311-11-CCCC02", 0, new BaseHttpCallback(page) {
            @Override
            protected void onSuccess(JSONObject result) {
                equip[0] = result.optJSONObject("equip");
            }
        }, null);
        Await.until(() -> equip[0] != null);
        // Only the first entry is compared, because exactly one point was picked.
        assertEquals(picked, equip[0].optJSONArray("diy_sell_points").optJSONObject(0).optString("name"));
    }
}

/*
 * Covers the seller's custom-description page for listing 12 on yys server 11, in two tests that
 * share the open helper. The helper signs in the seller, opens the page with the listing's extras,
 * and waits until the page reports three remaining changes. Saving with the agreement ticked
 * finishes the page with RESULT_OK. The on-sale info request then returns the new text, and the
 * remaining count has dropped from 3 to 2. Without the tick, the page refuses with a toast and
 * stays open.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.common.ProductContext;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/** The seller writes a description for a listing (as the item page's description entry opens it); the server keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EditDescribeActivityTest {
    @Test
    public void savesTheSellersDescription() {
        EditDescribeActivity page = open();
        page.getBinding().editDiyDesc.setText("满级御魂，秒发货");
        page.getBinding().agreeCheck.setChecked(true);
        page.getBinding().submitButton.performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // the listing's terms as the page reads them next time
        JSONObject[] info = {null};
        // These are the identifiers the page was opened with (server 11, equip id 12), so the
        // stored terms belong to the same listing.
        Map<String, String> params = new HashMap<>();
        params.put("serverid", "11");
        params.put("equipid", "12");
        ProductContext.getOrCreateFactory("yys").getHttp().get("app-api/user_trade.py?act=get_equip_onsale_info", params, new BaseHttpCallback(page) {
            @Override
            protected void onSuccess(JSONObject result) {
                // Only the result object is kept, and the wait below ends as soon as it is
                // non-null.
                info[0] = result.optJSONObject("result");
            }
        });
        Await.until(() -> info[0] != null);
        assertEquals("满级御魂，秒发货", info[0].optString("diy_desc"));
        // One save used up one change: 3 before the save, 2 after it.
        assertEquals(2, info[0].optInt("remain_modify_desc_times"));
    }

    @Test
    public void refusesToSubmitWithoutTheAgreement() {
        EditDescribeActivity page = open();
        page.getBinding().editDiyDesc.setText("满级御魂，秒发货");
        // agreeCheck is left unticked, which is the only difference from the saving test.
        page.getBinding().submitButton.performClick();
        assertEquals("开启自定义描述需勾选同意相关说明", Views.toast());
        assertFalse(page.isFinishing());
    }

    /** The page as the seller's item page opens it, once the listing's terms (three changes a day) are in. */
    private static EditDescribeActivity open() {
        Login.as(Login.SELLER, "yys", 11);
        EditDescribeActivity page = Robolectric.buildActivity(EditDescribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditDescribeActivity.class)
                        .putExtra("is_pay_diy", false).putExtra("is_need_pay", false).putExtra("product", "yys")
                        .putExtra("key_equip_id", "12").putExtra("key_game_order_sn", "311-11-CCCC02").putExtra("server_id", 11)).setup().get();
        // A value of 3 means the page has read the listing's terms from the server, and it is the
        // baseline that the first test counts down from.
        Await.until(() -> page.getRemainModifyTimes() == 3);
        return page;
    }
}

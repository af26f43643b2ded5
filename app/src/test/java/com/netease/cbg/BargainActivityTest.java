package com.netease.cbg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import run.Games;
import run.Login;
import run.TestApp;
import run.Views;

/** The older bargain page (as the item page's 还价 opens it): the item's price, and the offered price (yuan, sent as fen) recorded as the buyer's bargain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BargainActivityTest {
    @Test
    public void sendsTheOfferedPriceAndCloses() {
        Games.enter("xyq");
        Login.as(Login.BUYER, "xyq", 1);
        BargainActivity page = Robolectric.buildActivity(BargainActivity.class, new Intent(RuntimeEnvironment.getApplication(), BargainActivity.class)
                .putExtra("product", "xyq").putExtra("serverid", 1).putExtra("equipid", "2").putExtra("price_desc", "366.00")).setup().get();
        assertEquals("¥366.00", ((TextView) page.findViewById(R.id.txt_current_price)).getText().toString());
        ((EditText) page.findViewById(R.id.edit_txt_bargain)).setText("300");
        page.findViewById(R.id.btn_confirm_bargain).performClick();
        Await.until(page::isFinishing);
        assertEquals("还价成功", Views.toast());

        // the buyer's bargains, as 我的还价 asks for them
        JSONObject[] mine = {null};
        Map<String, String> params = new HashMap<>();
        params.put("act", "bargain_equips");
        ProductContext.getOrCreateFactory("xyq").getNetworkClient().request("bargain.py", params, new BaseHttpCallback(page) {
            @Override
            protected void onSuccess(JSONObject result) {
                mine[0] = result;
            }
        });
        Await.until(() -> mine[0] != null);
        JSONObject item = mine[0].optJSONArray("result").optJSONObject(0);
        assertEquals("xyq-e2", item.optString("eid"));
        assertEquals(30000, item.optJSONObject("bargain").optLong("price"));
    }
}

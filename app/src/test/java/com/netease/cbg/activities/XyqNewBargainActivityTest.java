package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.module.collect.viewbinder.BargainInfoCallback;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import run.Await;
import run.Games;
import run.Login;
import run.TestApp;

/** The xyq bargain page, opened from an item's bargain terms (as the collect list does), sends the typed price; the server records the bargain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class XyqNewBargainActivityTest {
    @Test
    public void sendsTheTypedPriceToTheSeller() {
        Games.enter("xyq");
        Login.as(Login.BUYER, "xyq", 1);
        NewActivityBase host = Robolectric.buildActivity(NewActivityBase.class,
                new Intent(RuntimeEnvironment.getApplication(), NewActivityBase.class).putExtra("product", "xyq")).setup().get();
        ProductContext xyq = ProductContext.getOrCreateFactory("xyq");
        EquipApi.INSTANCE.queryEquipDetail(xyq, 1, "xyq-e4", "202-2-BBBB01", 0, new BargainInfoCallback(host), null);
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        XyqNewBargainActivity page = Robolectric.buildActivity(XyqNewBargainActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_price)).setText("60");
        page.findViewById(R.id.btn_sure_bargain).performClick();
        // the page closes a moment after the server's answer
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // the buyer's bargains, as 我的还价 asks for them
        JSONObject[] mine = {null};
        Map<String, String> params = new HashMap<>();
        params.put("act", "bargain_equips");
        xyq.getNetworkClient().request("bargain.py", params, new BaseHttpCallback(host) {
            @Override
            protected void onSuccess(JSONObject result) {
                mine[0] = result;
            }
        });
        Await.until(() -> mine[0] != null);
        JSONObject item = mine[0].optJSONArray("result").optJSONObject(0);
        assertEquals("xyq-e4", item.optString("eid"));
        assertEquals(6000, item.optJSONObject("bargain").optLong("price"));
    }
}

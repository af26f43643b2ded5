/*
 * Signs in as a yys buyer on server 11 and builds the bargain page for a fixed item. One test
 * enters 2000 and reads the stored offer back through the same list request that 我的还价 makes. The
 * other clicks confirm with an empty price and then a non-numeric one, and expects a toast each
 * time while the page stays open. item() and myBargains() are shared with BargainActivityV2Test.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;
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

/** The bargain page sends the entered price (yuan, as fen) for the item; the server records the buyer's bargain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BargainActivityTest {
    @Test
    public void sendsTheOfferedPriceAndCloses() {
        Login.as(Login.BUYER, "yys", 11);
        // The cast makes Java pick the putExtra overload that takes a Parcelable for the Equip.
        BargainActivity page = Robolectric.buildActivity(BargainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BargainActivity.class).putExtra("key_equip", (android.os.Parcelable) item())).setup().get();
        ((EditText) page.findViewById(R.id.edit_txt_bargain)).setText("2000");
        page.findViewById(R.id.btn_confirm_bargain).performClick();
        Await.until(page::isFinishing);

        JSONObject item = myBargains(page).optJSONArray("result").optJSONObject(0);
        assertEquals("yys-e1", item.optString("eid"));
        // 2000 yuan entered comes back as 200000, that is, times 100 in fen.
        assertEquals(200000, item.optJSONObject("bargain").optLong("price"));
    }

    @Test
    public void refusesAnEmptyOrNonNumericPrice() {
        Login.as(Login.BUYER, "yys", 11);
        BargainActivity page = Robolectric.buildActivity(BargainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BargainActivity.class).putExtra("key_equip", (android.os.Parcelable) item())).setup().get();
        page.findViewById(R.id.btn_confirm_bargain).performClick();
        // The empty field is refused at once: the toast is read right after the click with no
        // wait.
        assertEquals("还价的价格不能为空", Views.toast());
        ((EditText) page.findViewById(R.id.edit_txt_bargain)).setText("两千");
        page.findViewById(R.id.btn_confirm_bargain).performClick();
        assertEquals("请输入正确的价格", Views.toast());
        // Neither refusal closes the page.
        assertFalse(page.isFinishing());
    }

    /** The yys item on sale that the buyer bargains for (the bargain pages of BargainActivityV2Test too). */
    static Equip item() {
        Equip e = new Equip();
        e.product = "yys";
        e.serverid = 11;
        e.game_ordersn = "311-11-CCCC01";
        // yys-e1 is the eid the stored bargain is checked against afterwards; serverid 11 matches
        // the server the buyer signs in on.
        e.eid = "yys-e1";
        e.price = 266600;
        return e;
    }

    /** The signed-in buyer's bargains, as 我的还价 asks for them. */
    static JSONObject myBargains(Context context) {
        // A one-element array, so the anonymous callback can set the result while the reference
        // stays effectively final.
        JSONObject[] mine = {null};
        Map<String, String> params = new HashMap<>();
        params.put("act", "bargain_equips");
        // The request goes through the yys network client to bargain.py with act=bargain_equips;
        // only onSuccess fills the holder.
        ProductContext.getOrCreateFactory("yys").getNetworkClient().request("bargain.py", params, new BaseHttpCallback(context) {
            @Override
            protected void onSuccess(JSONObject result) {
                mine[0] = result;
            }
        });
        // Polls until the callback has run, so the returned object is never null.
        Await.until(() -> mine[0] != null);
        return mine[0];
    }
}

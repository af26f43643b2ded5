/*
 * Puts a seller's item on sale through PutOnSaleActivity, started with the extras that intent
 * builds. Entering a price and tapping the button shows a confirmation dialog with the price and
 * the fee. Confirming sends the sale to the server, after which the page finishes with RESULT_OK
 * and toasts. VerifyMobileTest also uses intent, so changing its extras changes both tests.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.netease.cbg.activities.EquipInfoActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Login;
import run.Views;

/** The seller puts an item on sale: price, fee and confirmation; the server takes it, the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class PutOnSaleActivityTest {
    @Test
    public void putsTheItemOnSale() {
        Screens.pickGame("xyq", "梦幻西游");
        Screens.login(Login.SELLER, "xyq", 1);
        PutOnSaleActivity page = Robolectric.buildActivity(PutOnSaleActivity.class, intent("5", "泡泡")).setup().get();
        ((EditText) page.findViewById(R.id.put_on_sale_price)).setText("15");
        page.findViewById(R.id.put_on_sale_btn).performClick();
        // The dialog appears after a server round trip, so it is polled for; with a price of 15,
        // five per cent is 0.75, so the fee line shows the 1.00 minimum.
        Screens.until(() -> Screens.alert("上架价格：15.00元"));
        assertTrue(Screens.alert("信息费：1.00元")); // 5 %, at least 1 yuan
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right_btn).performClick();
        Screens.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("上架成功！", Views.toast());
    }

    /** The intent the item page builds for one of the seller's xyq items (server 1). */
    static Intent intent(String equipid, String name) {
        HashMap<String, String> detail = new HashMap<>();
        detail.put("equipid", equipid);
        detail.put("equip_name", name);
        detail.put("level_desc", "");
        detail.put("last_price_desc", "12.00元");
        Bundle extras = new Bundle();
        // EquipDetailParam carries the game and server 1, the same pair both tests sign the seller
        // in to.
        extras.putBundle("equip_detail_param", new EquipInfoActivity.EquipDetailParam("xyq", 1, "").toBundle());
        extras.putSerializable("detail_equip_info", detail);
        return new Intent(RuntimeEnvironment.getApplication(), PutOnSaleActivity.class).putExtras(extras);
    }
}

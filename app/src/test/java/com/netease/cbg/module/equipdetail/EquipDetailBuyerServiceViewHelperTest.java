/*
 * Opens a FairshowActivity for yys as host and inflates the buyer service area binding. It binds
 * the area to an item sold in parts with status 2 on server 11 with id E11. Tapping the
 * see-on-sale layout must start a page whose key_param_url contains seller/products/11/E11.
 */
package com.netease.cbg.module.equipdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.cbg.activities.FairshowActivity;
import com.netease.cbg.databinding.LayoutEquipDetailBuyerServiceAreaV3aBinding;
import com.netease.cbg.models.Equip;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;

/** The buyer's service area of an item's detail: its see-on-sale button opens the seller's items on sale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EquipDetailBuyerServiceViewHelperTest {
    @Test
    public void theSeeOnsaleButtonOpensTheOnsalePage() {
        Games.enter("yys");
        FairshowActivity page = Robolectric.buildActivity(FairshowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FairshowActivity.class).putExtra("product", "yys")).setup().get();
        LayoutEquipDetailBuyerServiceAreaV3aBinding area = LayoutEquipDetailBuyerServiceAreaV3aBinding.inflate(page.getLayoutInflater());
        // an item sold in parts, on sale
        Equip equip = new Equip();
        equip.is_split_sale = true;
        equip.status = 2;
        // Server 11 and eid E11 are the two parts the opened URL must contain.
        equip.serverid = 11;
        equip.eid = "E11";
        EquipDetailBuyerServiceViewHelper.INSTANCE.bind(page, area, equip, new JSONObject());

        area.layoutSeeOnsale.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        // The failure message carries the URL, or null when no page started, so a failed run shows
        // which case happened.
        assertTrue(String.valueOf(opened == null ? null : opened.getStringExtra("key_param_url")),
                opened != null && opened.getStringExtra("key_param_url").contains("seller/products/11/E11"));
    }
}

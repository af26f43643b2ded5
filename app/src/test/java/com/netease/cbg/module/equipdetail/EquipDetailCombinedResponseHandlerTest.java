/*
 * Wraps an EntityResponseHandler, which parses the equip object and keeps the whole response, in
 * an EquipDetailCombinedResponseHandler told to take the description from the CDN. requestEquip
 * starts the CDN request for server 1 and the serial. queryEquipDetail asks for the same item with
 * exclude_equip_desc set. The wrapped handler then receives the joined response, and the test
 * checks its equip_desc.
 */
package com.netease.cbg.module.equipdetail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.models.EquipDetail;
import com.netease.xyqcbg.net.EntityResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;

/** An item's detail asked without its description: the description fetched beside it from the CDN request joins the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class EquipDetailCombinedResponseHandlerTest {
    @Test
    public void theCdnDescriptionJoinsTheDetail() {
        Games.enter("xyq");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ProductFactory product = ProductFactory.getCurrent();
        // A one-element array lets the anonymous handler store a value that the lambda below can
        // read.
        JSONObject[] parsed = new JSONObject[1];
        EntityResponseHandler<EquipDetail> raw = new EntityResponseHandler<EquipDetail>(page, "加载中...") {
            @Override
            public EquipDetail parseEntity(JSONObject data) throws Exception {
                return EquipDetail.parse(data.getJSONObject("equip"));
            }

            @Override
            public void onEntityParsed(EquipDetail entity, JSONObject response) {
                parsed[0] = response;
            }
        };
        EquipDetailCombinedResponseHandler handler = new EquipDetailCombinedResponseHandler(page, product, raw);
        // Tells the handler to take equip_desc from the CDN answer.
        handler.useEquipDescFromCdn(true);
        handler.requestEquip(1, "201-1-AAAA01", null);
        HashMap<String, String> withoutDesc = new HashMap<>();
        withoutDesc.put("exclude_equip_desc", "1");
        // exclude_equip_desc set to 1 keeps the description out of the detail answer, so the CDN
        // request is the only source of equip_desc.
        EquipApi.INSTANCE.queryEquipDetail(product, 1, null, "201-1-AAAA01", 0, handler, withoutDesc);
        // Waits until the wrapped handler has received the joined response.
        Await.until(() -> parsed[0] != null);
        // asked without it, the description came from the CDN request
        assertEquals("109级大唐官府，人物修炼 25/25/25/25", parsed[0].optJSONObject("equip").optString("equip_desc"));
    }
}

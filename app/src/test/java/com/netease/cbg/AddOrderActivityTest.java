package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.activities.EquipInfoActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Views;

/** 下单: a role must be picked first; then the server creates the order and its payment page opens for the order's sum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class AddOrderActivityTest {
    @Test
    public void ordersForThePickedRoleAndOpensThePayment() {
        Screens.pickGame("xyq", "梦幻西游");
        Screens.loginBuyer();
        // as the item page's buy button opens it
        HashMap<String, String> detail = new HashMap<>();
        detail.put("equipid", "2");
        detail.put("equip_name", "超级神猪");
        detail.put("price_desc", "366.00");
        detail.put("storage_type", "2");
        detail.put("areaid", "1");
        detail.put("area_name", "华北区");
        detail.put("server_name", "紫禁城");
        Bundle extras = new Bundle();
        extras.putBundle("equip_detail_param", new EquipInfoActivity.EquipDetailParam("xyq", 1, "201-1-AAAA02").toBundle());
        extras.putSerializable("detail_equip_info", detail);
        AddOrderActivity page = Robolectric.buildActivity(AddOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOrderActivity.class).putExtras(extras)).setup().get();
        page.findViewById(R.id.btn_add_order).performClick();
        assertEquals("请先选择角色", Views.toast());

        page.findViewById(R.id.layout_chose_role).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        ChoseRoleActivity roles = Robolectric.buildActivity(ChoseRoleActivity.class, pick).setup().get();
        ListView list = roles.findViewById(R.id.listview_roles);
        Screens.until(() -> Screens.text(list, "逍遥小明") != null);
        View row = Screens.row(list, "逍遥小明");
        list.performItemClick(row, list.getPositionForView(row), 0);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        assertEquals("逍遥小明", ((TextView) page.findViewById(R.id.nickname)).getText().toString());

        page.findViewById(R.id.btn_add_order).performClick();
        Screens.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        assertEquals("366.00元", ((TextView) page.findViewById(R.id.txt_total_money)).getText().toString());
        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WalletPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(36600, pay.getIntExtra("price_fen", 0));
    }
}

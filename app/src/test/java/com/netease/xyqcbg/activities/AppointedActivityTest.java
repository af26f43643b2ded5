package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbg.models.Equip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;

/** 预约我的: the items that sellers appointed to my role, from the server; a tap opens the item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class AppointedActivityTest {
    @Test
    public void listsTheItemsAppointedToMeAndOpensOne() {
        Login.as(Login.BUYER, "xyq", 1);
        AppointedActivity activity = Robolectric.buildActivity(AppointedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointedActivity.class)).setup().get();
        ListView list = ((FlowListView) activity.findViewById(R.id.flow_listview)).getListView();
        Await.until(() -> rows(list) > 0);

        assertEquals(1, rows(list));
        assertEquals("龙鳞剑", ((Equip) list.getItemAtPosition(0)).equip_name);
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("xyq-e3", detail.getStringExtra("key_param_eid"));
    }

    /** The list's item rows (the flow list adds a footer). */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

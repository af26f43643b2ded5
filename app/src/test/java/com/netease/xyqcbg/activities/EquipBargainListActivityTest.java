package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.Views;

/** 还价消息 of a seller's item: the buyers' bargains from the server, each with its status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class EquipBargainListActivityTest {
    @Test
    public void listsTheBargainsOnMyItemWithTheirStatus() {
        Login.as(Login.SELLER, "xyq", 1);
        Bundle param = new Bundle();
        param.putString("eid", "xyq-e1");
        EquipBargainListActivity activity = Robolectric.buildActivity(EquipBargainListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquipBargainListActivity.class)
                        .putExtra("key_title", "还价消息")
                        .putExtra("key_cgi_act", "message.py?act=equip_bargain_msg_list")
                        .putExtra("key_cgi_param", param)).setup().get();
        ListView list = ((FlowListView) activity.findViewById(R.id.flow_listview)).getListView();
        Await.until(() -> Views.rows(list) > 0);

        assertEquals(1, Views.rows(list));
        assertTrue(Views.row(list, 0), Views.row(list, 0).contains("待卖家回复"));
    }
}
